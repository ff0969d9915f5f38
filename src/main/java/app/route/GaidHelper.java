/*
 * Holds a GaidProvider found by initGaid and reads the GAID from it afterwards.
 */
package app.route;

import com.common.route.gaid.GaidProvider;

import service.ServiceLocator;

public class GaidHelper {

    private static GaidProvider provider;

    /**
     * 初始化获取GAID的环境
     */
    public static void initGaid() {
        provider = ServiceLocator.getInstance().getService(GaidProvider.class);
        if (provider != null) {
            provider.initGaid();
        }
    }

    /**
     * 获取GAID的值
     *
     * @return GAID的字符串信息
     */
    public static String getGaid() {
        // initGaid must run first; until it stores a provider, or if none was found, this returns
        // null.
        if (provider != null) {
            return provider.getGAID();
        }
        return null;
    }
}
