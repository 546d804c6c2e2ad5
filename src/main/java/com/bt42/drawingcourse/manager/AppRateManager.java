/*
 * Asks the Play in-app review service for a review flow and, only when that request succeeds,
 * launches the review dialog over the held activity, logging both results.
 */
package com.bt42.drawingcourse.manager;

import com.bt42.drawingcourse.libs.activity.BaseFragmentActivity;
import com.bt42.drawingcourse.libs.utils.AppLog;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class AppRateManager {

    private final BaseFragmentActivity activity;

    public AppRateManager(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    public void showAppRate() {
        try {
            ReviewManager manager = ReviewManagerFactory.create(activity);
            Task<ReviewInfo> task = manager.requestReviewFlow();
            // The listener runs later, after the request finishes; if the request failed, nothing
            // is launched and nothing is retried.
            task.addOnCompleteListener(task1 -> {
                if (task1.isSuccessful()) {
                    ReviewInfo reviewInfo = task1.getResult();
                    AppLog.e("COURSE_APPS", "======>showAppRate=" + reviewInfo);
                    Task<Void> taskLaunch = manager.launchReviewFlow(activity, reviewInfo);
                    taskLaunch.addOnCompleteListener(task3 -> AppLog.e("COURSE_APPS", "======>taskLaunch=" + task3.isSuccessful()));
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while creating the manager or starting the request land here,
            // not failures that occur later inside the listeners.
            e.printStackTrace();
        }
    }
}
