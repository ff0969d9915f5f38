/*
 * Loads SharedPreferences off the caller's thread. load wraps the lookup in a FutureTask and
 * queues it on a single background worker, so tasks complete in submission order and callers block
 * only when they call get.
 */
package com.common.newstatistic;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

class PreferenceLoader{
    private final Executor executor;

    public PreferenceLoader(){
        // One worker thread serializes every load made through this loader.
        executor = Executors.newSingleThreadExecutor();
    }

    //在单独线程中异步加载SharedPreferences
    public Future<SharedPreferences> load(Context context,String name){
        PreferenceCallable callable = new PreferenceCallable(context,name);
        FutureTask<SharedPreferences> task = new FutureTask<>(callable);
        executor.execute(task);
        return task;
    }

    private static class PreferenceCallable implements Callable<SharedPreferences>{
        private final Context appContext;
        private final String prefsName;

        public PreferenceCallable(Context context , String prefsName){
            // Stored as given; it is not converted to the application context.
            this.appContext = context;
            this.prefsName = prefsName;
        }

        @Override
        public SharedPreferences call(){
            return appContext.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        }
    }
}
