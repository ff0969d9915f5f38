/*
 * Gives out one scheduler bound to the main Looper. The holder class is loaded only when the
 * Callable passed to SchedulerHooks.initialize reads it, so the main-thread Handler is built on
 * first use rather than at class load.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import hooks.SchedulerHooks;

import reactive.BannerAdapter;

import java.util.concurrent.Callable;

public final class MainScheduler {
    private static final BannerAdapter mainScheduler;
    
    static {
        mainScheduler = SchedulerHooks.initialize(new Callable<BannerAdapter>() {
            @Override
            public BannerAdapter call() throws Exception {
                return MainSchedulerHolder.scheduler;
            }
        });
    }
    
    public static BannerAdapter getMainScheduler() {
        return SchedulerHooks.getOrInit(mainScheduler);
    }
    
    /**
     * Lazy holder: JVM class loading makes the HandlerScheduler be created once, with no locking.
     */
    private static final class MainSchedulerHolder
    {
        static final BannerAdapter scheduler;
        
        static {
            scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()));
        }
    }
}
