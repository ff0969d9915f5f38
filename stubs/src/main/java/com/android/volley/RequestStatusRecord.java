/*
 * Stand-in for the Volley HTTP library in the fork that the game SDK uses (com.android.volley with the
 * fork's extra classes and members). Written from the SDK's calls; it does real HTTP.
 */
package com.android.volley;

/** Fork: what became of the most recent request. */
public class RequestStatusRecord {
    private static volatile RecentStatus recent;

    public static class RecentStatus {
        private final String bizName;
        private final boolean requestSuccess;

        public RecentStatus(String bizName, boolean requestSuccess) {
            this.bizName = bizName;
            this.requestSuccess = requestSuccess;
        }

        public String getBizName() {
            return bizName;
        }

        public boolean getRequestSuccess() {
            return requestSuccess;
        }
    }

    static void record(String bizName, boolean success) {
        recent = new RecentStatus(bizName, success);
    }

    public static RecentStatus getRecent() {
        return recent;
    }
}
