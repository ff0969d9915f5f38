/*
 * Static entry points for redeem operations: each method looks up the RedeemProvider from
 * ServiceLocator at call time and forwards its arguments and callback unchanged. When no provider
 * is registered, the call returns silently and the callback is never invoked, so callers waiting
 * on it get no response.
 */
package redeem;

import com.common.route.redeem.RedeemCallback;
import com.common.route.redeem.RedeemProvider;

import service.ServiceLocator;

public class RedeemHelper {

    /**
     *  获取全部兑换商品接口
     */
    public static void queryAll(RedeemCallback callback){
        // The provider is looked up on every call rather than cached, so one registered later is
        // picked up.
        RedeemProvider provider = ServiceLocator.getInstance().retrieve(RedeemProvider.class);
        if(provider != null){
            provider.redeemGetAllInfo(callback);
        }
    }

    /**
     *  获取兑换码接口
     */
    public static void getCode(String tag, RedeemCallback callback){
        RedeemProvider provider = ServiceLocator.getInstance().retrieve(RedeemProvider.class);
        if(provider != null){
            provider.redeemGetCode(tag,callback);
        }
    }

    /**
     *  下架兑换商品
     */
    public static void offCode(String code,String tag,RedeemCallback callback){
        RedeemProvider provider = ServiceLocator.getInstance().retrieve(RedeemProvider.class);
        if(provider != null){
            provider.redeemOffCode(code,tag,callback);
        }
    }

    /**
     *  验证兑换码接口
     */
    public static void verifyCode(String tag,RedeemCallback callback){
        RedeemProvider provider = ServiceLocator.getInstance().retrieve(RedeemProvider.class);
        if(provider != null){
            provider.redeemVerifyCode(tag,callback);
        }
    }
}
