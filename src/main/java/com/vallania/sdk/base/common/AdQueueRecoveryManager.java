/*
 * Restores stored banner ads from the local campaign database into a controller's show path, and
 * counts stored ads for tracking. Recoveries and checks run on one single-thread executor owned by
 * the manager, so queued tasks run one after another. recoveryImpl takes the recovering flag and
 * asks queryValidAdResponses for unused ads of the unit, which it returns only for banner owners.
 * convertAdsToSessions then checks each ad and its session and passes ready ones to the owner's
 * showSession, stopping after one in the synchronous flow. Each finished recovery and each check
 * ends with a tracking event holding counts and duration.
 */
package com.vallania.sdk.base.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vallania.sdk.base.common.campaign.db.CampaignDao;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.logging.log.DeveloperLog;
import com.vallania.sdk.base.common.setting.AdTypeSettingManagerHolder;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.common.setting.model.AdTypeSettingResponse;
import com.vallania.sdk.base.common.setting.model.BannerSettingResponse;
import com.vallania.sdk.base.common.util.AdResponseComparator;
import com.vallania.sdk.base.common.util.AdSessionUtils;
import com.vallania.sdk.base.common.util.ObjectUtils;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告队列恢复管理器
 * <p>
 * 负责两个功能：
 * 1. recoverFromDatabase: 从数据库恢复广告到会话队列
 * 2. checkDatabaseAsync: 异步检查数据库中的广告并上报
 */
public final class AdQueueRecoveryManager {

    /**
     * One worker thread; tasks from startRecovery, checkDatabaseAsync and recoveryBannerSession
     * queue on it in submit order.
     */
    public final ExecutorService executor;

    /**
     * Controller whose ads are recovered; the query and conversion steps do work only when it is a
     * BannerAdController, and sessions are built through its createSession.
     */
    public final AdController owner;

    /**
     * Guard against overlapping recoveries. It is read and then set under a lock on this manager,
     * so only one thread can pass at a time.
     */
    public volatile boolean recovering = false;

    public AdQueueRecoveryManager(AdController ctl) {
        this.owner = ctl;
        executor = Executors.newSingleThreadExecutor();
    }


    /**
     * Looks for a stored ad of a banner unit on the executor; the callback gets a session, or null.
     */
    public final void recoveryBannerSession(String unitId, BannerRecoveryCallback callback) {
        // The unit id is handed on as given; unlike startRecovery, no empty-id check is done
        // before queuing.
        executor.submit(new RecoveryBannerTask(this, callback, unitId));
    }

    public final void startRecovery(String unitId) {
        // TextUtils.isEmpty treats null and "" alike, so either ends the call before anything is
        // queued.
        if (TextUtils.isEmpty(unitId)) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager" + "recovery_init" + " >> UnitId is empty, skip recovery");
            return;
        }

        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager" + "recovery_init" + " >> Starting database recovery for unitId: " + unitId);

        // 异步执行
        executor.submit(() -> {
            // The task catches its own exceptions, so a failure is logged and later queued tasks
            // still run.
            try {
                recoverFromDatabase(unitId, "recovery_init");
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "AdQueueRecoveryManager" + "recovery_init" + " >> Database recovery failed", e);
            }
        });
    }

    /**
     * Runs a recovery on the calling thread and shows at most one ad (isHandleRecovery is true);
     * returns false for an empty id, a busy manager or an escaped exception, and otherwise the
     * result of recoveryImpl.
     */
    public final boolean recoverAdFromDatabaseSync(String unitId, String recoveryScene) {

        if (TextUtils.isEmpty(unitId)) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager" + recoveryScene + " >> UnitId is empty, skip recovery");
            return false;
        }

        try {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager" + recoveryScene + " >> Starting database recovery for unitId: " + unitId);
            int recoverySize = SettingsHolder.instance.settings.recoveryFromDbSize;
            // A configured size of zero or less falls back to 3; e.g. recoveryFromDbSize = 0
            // queries at most 3 rows, so this path always reaches the query in recoveryImpl.
            if (recoverySize <= 0) {
                recoverySize = 3;
            }

            return recoveryImpl(true, unitId, recoveryScene, recoverySize);

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "AdQueueRecoveryManager" + recoveryScene + " >> recoverAdFromDatabaseSync ", e);
            return false;
        }
    }


    /**
     * 从数据库恢复广告到队列
     */
    public final void recoverFromDatabase(String unitId, String recoveryScene) {

        // Unlike the synchronous path, the configured size is passed as is, so zero or less makes
        // recoveryImpl log and return false without querying; conversion here does not stop after
        // the first ad.
        try {
            // 获取最大恢复数量配置
            int recoverySize = SettingsHolder.instance.settings.recoveryFromDbSize;
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager" + recoveryScene + " >> recovery page size: " + recoverySize);

            recoveryImpl(false, unitId, recoveryScene, recoverySize);

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "AdQueueRecoveryManager" + recoveryScene + " >> Recovery process failed", e);
        }
    }


    /**
     * Shared body of both recovery paths. Returns true whenever maxRecoverySize was positive and
     * the query, conversion and tracking finished without an exception, even if no ad was shown; a
     * busy manager or a non-positive size gives false.
     */
    public final boolean recoveryImpl(boolean isHandleRecovery, String unitId, String recoveryScene, int maxRecoverySize) {

        // Check and set happen in one synchronized block, so two threads cannot both see false; a
        // second caller gets false at once instead of waiting.
        synchronized (this) {
            if (recovering) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager" + recoveryScene + " >> Starting recovery, but current is recovering, return, unitId: " + unitId);
                return false;
            }

            recovering = true;
        }
        boolean recoveryResult = false;

        try {

            if (maxRecoverySize > 0) {
                long startTime = System.currentTimeMillis();
                // An empty list comes back both for non-banner owners and on query errors, so both
                // cases take the no-valid-ads branch and still send a tracking event.
                ArrayList<AdResponse> validAdResponses = queryValidAdResponses(maxRecoverySize, unitId, recoveryScene);

                // adResponseSize counts rows after filtering and recoverySize counts sessions
                // actually shown; e.g. 3 rows with one not ready gives 3 and 2, or 3 and 1 on the
                // synchronous path.
                int recoverySize = 0;
                int adResponseSize = 0;
                if (!validAdResponses.isEmpty()) {
                    adResponseSize = validAdResponses.size();
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager" + recoveryScene + " >> Found " + validAdResponses.size() + " valid ads in database");
                    // isHandleRecovery decides whether conversion stops after the first shown
                    // session.
                    recoverySize = convertAdsToSessions(validAdResponses, isHandleRecovery, recoveryScene);
                } else {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager" + recoveryScene + " >> No valid ads found in database");
                }

                long cost = System.currentTimeMillis() - startTime;
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager" + recoveryScene + " >> recovery cost = " + cost);

                // Tracked on every pass that had a positive size, including passes that found
                // nothing (sizes 0 and 0).
                TrackEventData trackEventData = new TrackEventData(null, "recovery_ad")
                        .addData("unit_id", unitId)
                        .addData("recovery_scene", recoveryScene)
                        .addData("ad_response_size", Integer.valueOf(adResponseSize))
                        .addData("recovery_size", Integer.valueOf(recoverySize))
                        .addData("duration", Long.valueOf(cost));

                //埋点
                TrackManager.getInstance().track(trackEventData);

                // Set only after tracking, so an exception reaching the catch below leaves the
                // result false.
                recoveryResult = true;
            } else {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager" + recoveryScene + " >> Max recovery size is less zero, stop recovery");
            }


        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "AdQueueRecoveryManager" + recoveryScene + " >> Recovery recoveryImpl failed", e);
        }

        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager" + recoveryScene + " >> finish recovery, recoveryResult: " + recoveryResult);
        // Cleared on every exit after the guard was taken, including the failure path, because the
        // catch above swallows exceptions; without this no later recovery could pass the guard.
        recovering = false;
        return recoveryResult;
    }


    /**
     * Counts non-expired stored ads for a unit and how many of them pass the readiness check, logs
     * both and sends a check_database event; it shows no ad and does not touch the recovery guard.
     */
    public static void checkDatabaseForUnit(final String unitId, final String recoveryScene, boolean isHandleRecovery) {

        long t1 = System.currentTimeMillis();
        CampaignDao campaignDao = CampaignDaoHolder.instance.getCampaignDao();
        final ArrayList<AdResponse> ads = new ArrayList<>();
        // 查询未过期的广告，按价格降序
        String sql = "SELECT * FROM zm_campaign WHERE unit_id = ?  AND campaign_status = 1 AND (create_time + expire) > "
                + System.currentTimeMillis() + " ORDER BY price DESC";
        // In the query above, a row is live when campaign_status is 1 and create_time + expire is
        // later than now; now is taken once and written into the SQL text, while unit_id is bound
        // as an argument. Example: create_time 1000 and expire 500 is live only while now < 1500.
        // Rows come highest price first.
        Cursor cursor = null;
        try {
            SQLiteDatabase readableDatabase = campaignDao.dbHelper.getReadableDatabase();
            // A null or closed database leaves ads empty, so both counts come out as 0 and the
            // event is still tracked.
            if (!ObjectUtils.isNull(readableDatabase) && readableDatabase.isOpen()) {
                cursor = readableDatabase.rawQuery(sql, new String[]{unitId});
                while (cursor != null && cursor.moveToNext()) {
                    // Each row's campaign_data text is parsed into a simple AdResponse; a missing
                    // column throws and is caught below, keeping the rows already read.
                    ads.add(AdResponse.toSimpleAdResponse(cursor.getString(cursor.getColumnIndexOrThrow("campaign_data"))));
                }
            }
        } catch (Exception e) {
            // Query errors are only logged; counting carries on with whatever was collected.
            DeveloperLog.LogD("CampaignDao", e.getMessage());
        } finally {
            // Closing in finally releases the cursor on both success and failure; an error from
            // close is ignored.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
        int notExpiredCount = ads.size();

        int readyResponseCount = 0;
        for (AdResponse adResponse : ads) {
            // Each ad is checked with a new, empty AdContext, the same call convertAdsToSessions
            // makes before building a session.
            if (AdSessionUtils.isReady(adResponse,new AdContext(),true)) {
                readyResponseCount++;
            }
        }
        final String message = "AdQueueRecoveryManager >> check database for unitId: " + unitId +
                "   notExpiredCount = " + notExpiredCount +
                "  readyResponseCount = " + readyResponseCount;

        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, message);

        // Duration covers the query and the readiness loop, not the tracking call.
        long cost = System.currentTimeMillis() - t1;

        TrackEventData trackEventData = new TrackEventData(null, "check_database")
                .addData("unit_id", unitId)
                .addData("ad_response_size", Integer.valueOf(notExpiredCount))
                .addData("ready_size", Integer.valueOf(readyResponseCount))
                .addData("check_scene", recoveryScene)
                .addData("is_handle_recovery", Boolean.valueOf(isHandleRecovery))
                .addData("duration", Long.valueOf(cost));

        //埋点
        TrackManager.getInstance().track(trackEventData);
    }


    /**
     * 异步检查数据库中的广告
     *
     * @param unitId           广告单元ID
     * @param scene            检查场景
     * @param isHandleRecovery 是否为手动恢复
     */
    public final void checkDatabaseAsync(String unitId,
                                         String scene,
                                         boolean isHandleRecovery) {

        // Empty or null ids are dropped before queuing, so no check_database event is sent for
        // them.
        if (TextUtils.isEmpty(unitId)) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager >> UnitId is empty, skip check");
            return;
        }

        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager >> Starting check database for unitId: " + unitId);

        // Runs on the same single worker as recoveries, so a check waits behind any recovery
        // queued before it.
        executor.submit(() -> {
            try {
                checkDatabaseForUnit(unitId, scene, isHandleRecovery);
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "AdQueueRecoveryManager >> Database recovery failed", e);
            }
        });
    }


    /**
     * 查询有效的广告响应列表
     *
     * @param maxRecoverySize 最大恢复数量
     * @return 广告响应列表
     */
    public final ArrayList<AdResponse> queryValidAdResponses(int maxRecoverySize, String unitId, String recoveryScene) {

        try {
            // 查询有效的广告响应
            ArrayList<AdResponse> result = new ArrayList<>();

            // Only BannerAdController owners are queried. Any other owner gets an empty list, so
            // no recovery happens for it.
            if (owner instanceof BannerAdController) {
                BannerAdController bannerController = (BannerAdController) owner;
                // The controller's excluded responses and the limit go to the DAO query, so at
                // most maxRecoverySize rows come back before the used-id filter below.
                ArrayList<AdResponse> excludedResponses = bannerController.getExcludedResponses();

                ArrayList<AdResponse> noUsedissionAdResponses = CampaignDaoHolder.instance.getCampaignDao().
                        queryValidCampaigns(unitId, excludedResponses, maxRecoverySize);

                //排序Ad
                AdFormat adFormat = AdFormat.fromValue(owner.sessionType);
                // Sorting with AdResponseComparator happens only when the owner's session type
                // maps to BANNER and its type setting has sortRule 1; otherwise the DAO's order is
                // kept.
                if (adFormat == AdFormat.BANNER) {
                    AdTypeSettingResponse adTypeSetting = AdTypeSettingManagerHolder.manager
                            .getSetting(adFormat);
                    // A missing bannerSetting is replaced by a default object written back into
                    // the setting, so later reads of it see a non-null value.
                    if (adTypeSetting.bannerSetting == null) {
                        adTypeSetting.bannerSetting = new BannerSettingResponse();
                    }
                    if (adTypeSetting.bannerSetting.sortRule == 1) {
                        Collections.sort(noUsedissionAdResponses, new AdResponseComparator());
                    }
                }

                // Ids the controller already reports as used are dropped, so the list can be
                // shorter than the limit; e.g. limit 3 with one used id gives 2.
                for (AdResponse response : noUsedissionAdResponses) {
                    if (!bannerController.isResponseUsed(response.getId())) {
                        result.add(response);
                    }
                }
            }


            return result;

        } catch (Exception e) {
            // Any failure yields an empty list, which recoveryImpl treats as no ads found.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "AdQueueRecoveryManager" + recoveryScene + " >> Failed to query database", e);
            return new ArrayList<>();
        }
    }

    /**
     * 转换广告响应为会话对象并添加到临时队列
     *
     * @param adResponses 广告响应列表
     * @return 转换的广告数量
     */
    public final int convertAdsToSessions(ArrayList<AdResponse> adResponses, boolean isHandleRecovery, String recoveryScene) {

        // Counted only after showSession, so the catch path still returns how many ads were shown
        // before the failure.
        int recoveryCount = 0;
        try {
            // Only banner owners convert; others return 0 and recoveryImpl tracks a recovery size
            // of 0.
            if (!(owner instanceof BannerAdController)) {
                return 0;
            }

            BannerAdController bannerController = (BannerAdController) owner;

            // Each ad must pass, in order, the used check, the ad readiness check, session
            // creation and the session readiness check, then the used check once more before it is
            // shown.
            for (AdResponse adResponse : adResponses) {

                // 去重检查
                if (adResponse != null &&
                        adResponse.getId() != null &&
                        owner instanceof BannerAdController &&
                        ((BannerAdController) owner).isResponseUsed(adResponse.getId())) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager" + recoveryScene + " >> Skipping duplicate ad, adResponseId: " + adResponse.getId());
                    continue;
                }

                // Each ad is checked with its own new context.
                final AdContext context = new AdContext();

                //检查广告是否可用
                if (!AdSessionUtils.isReady(adResponse, context, true)) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager" + recoveryScene + " >> Skipping not ready ad, adResponseId: " + adResponse.getId());
                    continue;
                }

                //构建session
                final AdSession session = owner.createSession(adResponse, recoveryScene);
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager" + recoveryScene + " >> create recovery session , adResponseId: " + adResponse.getId());

                // A null session is skipped without a log line.
                if (session == null) {
                    continue;
                }

                //检查session是否可用
                if (!AdSessionUtils.isSessionReady(session)) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager" + recoveryScene + " >> Skipping not ready Session, adResponseId: " + adResponse.getId());
                    continue;
                }

                // 去重检查
                if (adResponse.getId() != null &&
                        owner instanceof BannerAdController &&
                        ((BannerAdController) owner).isResponseUsed(adResponse.getId())) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager" + recoveryScene + " >> Skipping duplicate ad 2, adResponseId: " + adResponse.getId());
                    continue;
                }


                // The second used check above runs after the session is built, so an id marked
                // used in between is not shown; showSession then dispatches show on the session's
                // flow.
                bannerController.showSession(session);
                recoveryCount++;

                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager" + recoveryScene + " >> Converted ad: " + adResponse.getId()
                        + " (price: " + adResponse.getPrice() + "), sessionId: " + session.sessionId);

                //只转化一条数据
                if (isHandleRecovery) {
                    // With isHandleRecovery the loop ends after the first shown ad, so the
                    // synchronous path shows at most one; the other path shows every ad that
                    // passes.
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager" + recoveryScene + " >> Converted one ad to SessionQueue, break");
                    break;
                }
            }
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "AdQueueRecoveryManager" + recoveryScene + " >> Added " + recoveryCount + " sessions to temp queue");
            return recoveryCount;

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "AdQueueRecoveryManager" + recoveryScene + " >> Failed to convert ads to sessions", e);
        }
        return recoveryCount;
    }
}
