/*
 * Priority task named ADS_READ_ASSET that runs the all-process ad init and then the application ad
 * init.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.tasker.PriorityTask;

public class AdsReadAssetTask extends PriorityTask {

    public static final String NAME = "ADS_READ_ASSET";

    public AdsReadAssetTask() {
        this(true);
    }

    public AdsReadAssetTask(boolean shouldRun) {
        // The one flag is passed for both boolean arguments of the PriorityTask constructor; the
        // no-argument constructor passes true.
        super(NAME, shouldRun, shouldRun);
    }

    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAdsInAllProcess(UserApp.curApp());
        AdsManagerHelper.getInstance().initAds(UserApp.curApp());
    }


}
