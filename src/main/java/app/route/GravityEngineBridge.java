/*
 * Singleton that forwards payment events to a GravityEngineProvider resolved once when the
 * instance is first created. Both methods do nothing if that lookup found no provider.
 */
package app.route;

import com.common.route.ge.GravityEngineProvider;

import service.ServiceLocator;

/**
 * Gravity Engine 桥接类
 */
public class GravityEngineBridge {
    /**
     * This static field is set only by the one-time constructor, so a provider registered after
     * the first getInstance call is never seen.
     */
    private static GravityEngineProvider gravityProvider;
    private static volatile GravityEngineBridge instance;

    private GravityEngineBridge() {
        gravityProvider = ServiceLocator.getInstance().get(GravityEngineProvider.class);
    }

    public static GravityEngineBridge getInstance() {
        if (instance == null) {
            synchronized (GravityEngineBridge.class) {
                if (instance == null) {
                    instance = new GravityEngineBridge();
                }
            }
        }
        return instance;
    }

    /**
     * 支付事件
     */
    public void onPayEvent(int type, String currency, String info1, String info2, String info3) {
        if (gravityProvider != null) {
            gravityProvider.onPayEvent(type, currency, info1, info2, info3);
        }
    }

    /**
     * 详细支付事件
     */
    public void onPayEventDetailed(int type, String currency, String info1, String info2, String info3,
                                   int amount, String info4, String info5) {
        if (gravityProvider != null) {
            // The detailed overload adds amount, info4 and info5 after the five shared arguments,
            // in that order.
            gravityProvider.onPayEvent(type, currency, info1, info2, info3, amount, info4, info5);
        }
    }
}
