/*
 * Forwards requests for the Banhao panel and its in-game hint text to a BanhaoProvider looked up
 * on each call.
 */
package app.route;

import android.app.Activity;
import android.content.Context;

import com.common.route.banhao.BanhaoProvider;

import service.ServiceLocator;

public class BanhaoHelper {

    /**
     * 显示"办号"面板
     */
    public static void showBanhao(Context context) {
        BanhaoProvider banhao = ServiceLocator.getInstance().getService(BanhaoProvider.class);
        if (banhao != null) {
            banhao.showBanhao(context);
        }

    }

    /**
     * 获取办号提示信息
     */
    public static String getBanhaoInGame(Activity activity) {
        BanhaoProvider banhao = ServiceLocator.getInstance().getService(BanhaoProvider.class);
        if (banhao != null) {
            return banhao.getBanhaoInGame(activity);
        } else {
            // An empty string rather than null is returned when no provider exists, so callers can
            // use the text directly.
            return "";
        }
    }
}
