/*
 * Gathers what each report task needs: the application context, the shared TrackDao and the batch
 * size, which ReportTask overwrites from settings under this manager's lock. The DAO lives in
 * TrackingRegistry.dbContext and is created on first use, so every manager works on the same
 * instance.
 */
package com.vallania.sdk.track.api;

import android.content.Context;

import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.TrackDbContext;
import com.vallania.sdk.base.common.TrackingRegistry;
import com.vallania.sdk.base.common.util.ObjectUtils;
import com.vallania.sdk.track.db.TrackDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TrackManager extends TrackBase {
    public final TrackDao dao;
    public int batchSize = 20;
    public final Context context;
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public TrackManager() {
        this.context = AppContextHolder.getInstance().getContext();
        TrackDbContext context = TrackingRegistry.dbContext;
        if (ObjectUtils.isNull(context.trackDatabase)) {
            context.trackDatabase = new TrackDao(context.context);
        }

        this.dao = context.trackDatabase;
    }
}
