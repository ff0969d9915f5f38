/*
 * Stand-in for the Play In-App Review library, com.google.android.play.core.review: ReviewInfo, the handle of one
 * review flow.
 */
package com.google.android.play.core.review;

public final class ReviewInfo {
    private final String packageName;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
