/*
 * Holds database and logging API providers, created lazily, behind one shared instance.
 * initProviders creates each provider only while its field is still null.
 */
package com.vallania.sdk.flow.api;

public class ApiProviderManager {
    public DatabaseApiProvider databaseProvider;
    public LoggingApiProvider loggingProvider;


    private ApiProviderManager() {
    }

    public static ApiProviderManager getInstance() {
        return ApiProviderManager.ClassHolder.instance;
    }

    public final void initProviders() {
        if (this.databaseProvider == null) {
            this.databaseProvider = new DatabaseApiProvider();
        }

        if (this.loggingProvider == null) {
            this.loggingProvider = new LoggingApiProvider();
        }

    }

    /**
     * The JVM initializes this holder class once, on the first access from getInstance, so the
     * instance is created lazily without an explicit lock.
     */
    public static final class ClassHolder {
        public static final ApiProviderManager instance = new ApiProviderManager();

        private ClassHolder() {
        }
    }
}
