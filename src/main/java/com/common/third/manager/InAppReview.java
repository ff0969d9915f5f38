/*
 * Asks Google Play for an in-app review and, if the request succeeds, shows it over the current
 * activity. Request and launch both run asynchronously and are chained through two completion
 * listeners. The outcome is only logged, and nothing is returned to the caller.
 */
package com.common.third.manager;

import app.config.AppHelper;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.util3.SdkLog;

@Keep
public class InAppReview {

    /**
     * 引导用户去google商店评分
     */
    public static void reviewToGooglePlay() {
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        // The review flow needs a live activity. If there is none, or it is finishing, the method
        // returns without a request or a log line.
        if(activity != null && !activity.isFinishing()) {
            final ReviewManager  reviewManager = ReviewManagerFactory.create(activity);
            Task<ReviewInfo> request = reviewManager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(@NonNull Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = task.getResult();
                        // Uses the same manager and activity captured before the request. The
                        // ReviewInfo from this request is passed straight to the launch.
                        Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                SdkLog.debugWithTag("Review","谷歌应用内评价完成onComplete,如果你么有看到评价说明已调起过了评价或者不是正式版本");
                            }
                        });
                    } else {
                        // If the request fails, no review is launched; only the exception is
                        // logged.
                        SdkLog.debugWithTag("Review","谷歌应用内评价请求失败:" + task.getException());
                    }
                }

            });
        }
    }

}
