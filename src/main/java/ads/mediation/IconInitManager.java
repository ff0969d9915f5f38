/*
 * Starts the icon cache as this platform's init step and reports success from the cache's onFinish
 * callback. Nothing here reports failure, so init stays pending until the cache calls back.
 */
package ads.mediation;

import android.content.Context;

import com.synovan.adapters.AppBaseInitManager;
import com.self.api.icon.IconCache;

public class IconInitManager extends AppBaseInitManager{
    private volatile static IconInitManager instance = null;
    /**
     * Lazily creates the single instance with double-checked locking on the class. The volatile
     * field keeps other threads from seeing a half-built instance.
     */
    public static IconInitManager getInstance(){
        if (instance == null){
            synchronized (IconInitManager.class) {
                if (instance == null) {
                    instance = new IconInitManager() ;
                }
            }
        }
        return instance ;
    }
    @Override
    public void initPlatforSDK(Context ctx) {
        super.initPlatforSDK(ctx);
        IconCache.getInstance().initCache(ctx, new IconCache.InitCacheListener() {
            @Override
            public void onFinish() {
                log("init finish");
                OnInitSuccess("");
            }
        });
    }
}
