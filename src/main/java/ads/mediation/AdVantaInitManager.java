/*
 * Initializes the AdVanta SDK on a background task: a named task on TaskExecutor copies the
 * AdVanta id set from DauAdzManager into a new HashSet and passes it to AdvantaConfigManager as
 * the local ad config. It then reports success through the base class.
 */
package ads.mediation;

import threadpool.NamedTask;
import android.content.Context;

import com.renralin.advanta.net.config.AdvantaConfigManager;

import java.util.HashSet;


import threadpool.TaskExecutor;
import ad.dau.DauAdzManager;
import com.synovan.adapters.AppBaseInitManager;

public class AdVantaInitManager extends AppBaseInitManager {

    /**
     * Double-checked locking with a volatile field, so other threads see the instance only after
     * it is fully built.
     */
    private volatile static AdVantaInitManager instance;

    public static AdVantaInitManager getInstance() {
        if (instance == null) {
            synchronized (AdVantaInitManager.class) {
                if (instance == null) {
                    instance = new AdVantaInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(final Context context) {
        TaskExecutor.submit(new NamedTask("AdVantaInitManager-init-ads") {
            @Override
            public void execute() {
                // 初始化AdVanta SDK
                AdvantaConfigManager.initLocalAdConfig(new HashSet<>(DauAdzManager.getInstance().getAdVantaSet()));
                // Success is reported with an empty message on the executor thread, and only after
                // the config call returns.
                OnInitSuccess("");
            }
        });
    }
}
