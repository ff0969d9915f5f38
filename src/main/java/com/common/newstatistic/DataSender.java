/*
 * Collects statistics payloads on Android, stores them in a local database and uploads them in
 * batches on background handler threads, with one DataSender per application context. Callers pass
 * JSON to saveData or queueUpload, and the SaveWorker thread inserts rows. Once the row count
 * reaches the configured maximum, or after the upload interval, the SaveWorker asks the SendWorker
 * thread to send. The SendWorker reads batches, adds device fields, posts them through a
 * RemoteService and deletes rows that were sent or could not be sent; it repeats while rows remain
 * and then reschedules itself at the upload interval. A RequestFailHandler singleton per data type
 * saves the in-flight request to SharedPreferences before each post, so an unconfirmed batch is
 * resent unchanged before any new batch. sendNow skips the database and posts a single event
 * directly.
 */
package com.common.newstatistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.common.newstatistic.utils.DefaultRemoteService;
import com.common.newstatistic.utils.RemoteService;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import util.EventReporter;
import util.JsonMerger;
import util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSender {

    private static final String LOGTAG = "NDStatistic.DataHandle";

    /**
     * This is always the application context, the same object that keys the instance maps and that
     * is passed to the failure handlers.
     */
    private final Context appContext;
    private final DeviceInfo settings;
    private final DatabaseAdapter database;
    /**
     * Each worker owns its own HandlerThread, so saves and sends run on two separate threads. The
     * threads coordinate only through handler messages and locks on the database and the send
     * lock.
     */
    private final SendWorker sendWorker;
    private final SaveWorker saveWorker;

    /**
     * Keyed by application context, so every context of one app maps to the same sender.
     * getInstance guards it by synchronizing on the map itself.
     */
    private static final Map<Context, DataSender> instances = new HashMap<Context, DataSender>();
    private static final Map<Context, DataSender> sharedInstances = new HashMap<Context, DataSender>();

    /**
     * Builds an event-type sender: it uses the event database and untyped workers, whose data type
     * then resolves to "event".
     */
    DataSender(Context context) {
        appContext = context.getApplicationContext();
        NDQuitSafelyService.getInstance(appContext).start();
        settings = DeviceInfo.getInstance(appContext);
        database = createEventDatabase(appContext);
        sendWorker = new SendWorker();
        saveWorker = new SaveWorker();
    }

    /**
     * Overridable, so a subclass can supply another database. Because the constructor calls it, an
     * override runs before the subclass's own field initialisers.
     */
    protected DatabaseAdapter createEventDatabase(Context context) {
        return DatabaseAdapter.getEventInstance(context);
    }

    /**
     * Builds a typed sender backed by the cache database. The type string goes to both workers and
     * selects the thread names, log prefix, _data_source value and failure handler. "ads" and
     * "apm" are recognised; any other value behaves as "event".
     */
    DataSender(Context context, String _dataType) {
        appContext = context.getApplicationContext();
        NDQuitSafelyService.getInstance(appContext).start();
        settings = DeviceInfo.getInstance(appContext);
        database = createCacheDatabase(appContext);
        sendWorker = new SendWorker(_dataType);
        saveWorker = new SaveWorker(_dataType);
    }

    protected DatabaseAdapter createCacheDatabase(Context context) {
        return DatabaseAdapter.getCacheInstance(context);
    }

    protected DatabaseAdapter createDatabase(Context context) {
        return DatabaseAdapter.getInstance(context);
    }

    /**
     * Backed by the general database; dataTypeCache sets the worker type in the same way as the
     * two-argument constructor.
     */
    DataSender(Context context, String dataTypeCache, String typeStore) {
        appContext = context.getApplicationContext();
        NDQuitSafelyService.getInstance(appContext).start();
        settings = DeviceInfo.getInstance(appContext);
        database = createDatabase(appContext);
        sendWorker = new SendWorker(dataTypeCache);
        saveWorker = new SaveWorker(dataTypeCache);
    }

    /**
     * Get (and create if necessary) the instance of DataSender
     * tied to the application context of the given context.
     *
     * @param context a context of the application
     */
    static DataSender getInstance(Context context) {
        // The whole look-up-or-create step runs under the map's lock. Without it, two threads
        // asking at once could build two senders, and two pairs of worker threads, for the same
        // app.
        synchronized (instances) {  //同步锁
            Context appContext = context.getApplicationContext();
            DataSender ret;
            if (!instances.containsKey(appContext)) {
                ret = new DataSender(appContext);
                instances.put(appContext, ret);

            } else {
                ret = instances.get(appContext);

            }
            return ret;
        }
    }

    /**
     * Posts to the send thread and returns at once. The payload goes to the server without
     * touching the database, and a failed post is only logged, so the payload is lost.
     */
    void sendNow(JSONObject params, String token) {
        sendWorker.sendNow(params, token);
    }

    /**
     * Queued on the send thread, which stores the payload through saveData only when collection is
     * enabled in the token's config.
     */
    void queueUpload(JSONObject params, String token) {
        sendWorker.queueUpload(params, token);
    }

    /**
     * Asynchronous: the row is inserted later on the save thread, which then schedules a send.
     */
    void saveData(JSONObject params, String token) {
        saveWorker.saveAsync(params, token);
    }

    /**
     * Requests an upload of everything stored for the token, ordered after any saves still waiting
     * in the save queue.
     */
    void flush(String token) {
        saveWorker.flushQueued(token);
    }

    protected RemoteService createRemoteService() {
        return new DefaultRemoteService();
    }

    /**
     * Milliseconds between periodic sends; 60000, one minute, when no config exists for the token.
     */
    protected int getUploadInterval(String token) {
        NDConfig config = getConfig(token);
        return config == null ? 60000 : config.getTimeoutMillis();
    }

    /**
     * The row count at which an insert triggers an immediate send instead of a delayed one; 20
     * when no config exists.
     */
    protected int getMaxCacheCount(String token) {
        NDConfig config = getConfig(token);
        return config == null ? 20 : config.getMaxEntries();
    }

    public static interface ErrorCallback {
        public void onError(String info);
    }

    /**
     * 数据上传失败处理工具类
     */
    public static class RequestFailHandler {
        /**
         * Volatile so that the unlocked null check in the getInstance methods reads the current
         * reference.
         */
        private static volatile RequestFailHandler instance;
        /**
         * Opened lazily by readPref and writePref, which call getPrefsName at that moment, so each
         * subclass's override selects its own preferences file.
         */
        protected SharedPreferences preferences;
        /**
         * State of one upload that has not been confirmed. token holds the database id of the last
         * row in that batch (sendOldData sets it from lastId; it is not a config token). uuid is
         * the _uuid written into the payload, and postData is the full payload text. A non-null
         * token marks a request waiting to be resent.
         */
        protected String token;
        protected String uuid;
        protected String postData;
        /**
         * Holds "0" or "1" after loading. It is sent as the serial field of each new batch and
         * flipped each time a batch's rows are deleted, so consecutive batches alternate between
         * the two values.
         */
        protected String localSerial;

        protected Context context;

        private RequestFailHandler() {

        }
        /**
         * The context from the first caller is kept for all later calls. loadFailData runs once,
         * inside the lock, to restore a request left by an earlier process.
         */
        public static RequestFailHandler getInstance(Context context) {
            if (instance == null) {
                synchronized (RequestFailHandler.class) {
                    if (instance == null) {
                        instance = new RequestFailHandler();
                        instance.context = context;
                        instance.loadFailData();
                    }
                }

            }
            return instance;
        }

        protected String getPrefsName() {
            return "NSStatistics_DataHandler_RequestFail";
        }

        private String readPref(String key) {
            if (preferences == null) {
                preferences = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
            }
            return preferences.getString(key, null);
        }

        private void writePref(String key, String value) {
            if (preferences == null) {
                preferences = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
            }
            preferences.edit().putString(key, value).apply();
        }

        /**
         * Writing null removes the key in SharedPreferences, so a later loadFailData finds nothing
         * to resend.
         */
        public void clearFailData() {
            token = null;
            uuid = null;
            postData = null;
            writePref("NDRequestFailDataKey", null);
        }

        /**
         * Flips between "0" and "1" and saves the new value. Any value other than "1" counts as
         * not "1" and becomes "1".
         */
        public void toggleLocalSerial() {
            if(localSerial.equals("1")) {
                localSerial = "0";
            } else {
                localSerial = "1";
            }
            writePref("NDRequestLocalSerialKey", localSerial);
        }
        /**
         * Restores the three fields only when the stored string splits into at least three pieces
         * and the first three are all non-empty; otherwise the fields keep their current values
         * (null on first load). Example: "57###Separator###ab-12###Separator###{...}" gives token
         * "57", uuid "ab-12" and postData "{...}".
         */
        protected void loadFailData() {
            String data = readPref("NDRequestFailDataKey");
            if (!TextUtils.isEmpty(data)) {
                String[] array = data.split("###Separator###");
                if (array.length >= 3) {
                    String token = array[0];
                    String uuid = array[1];
                    String postData = array[2];
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(postData)) {
                        this.token = token;
                        this.uuid = uuid;
                        this.postData = postData;
                    }
                }

            }

           // A missing serial starts at "0".
           data = readPref("NDRequestLocalSerialKey");
            if (!TextUtils.isEmpty(data)) {
                localSerial = data;
            } else {
                localSerial = "0";
            }
        }

        /**
         * Saves the pending request so that it survives a process restart. It writes only when all
         * three fields are set and the payload text contains the uuid, which holds for payloads
         * built in sendOldData because _uuid is put into them. Otherwise the callback, if any,
         * receives an error text and nothing is written.
         */
        public void saveFailData(ErrorCallback callback) {
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uuid) &&
                    !TextUtils.isEmpty(postData)) {
                if (postData.contains(uuid)) {
                    String dataString = String.format("%s###Separator###%s###Separator###%s", token, uuid, postData);
                    writePref("NDRequestFailDataKey", dataString);
                } else {
                    if (callback != null) {
                        callback.onError("UUID NOT CONTAIN IN POSTDATA");
                    }
                }
            } else {
                if (callback != null) {
                    callback.onError("=" + token + "=" + uuid);
                }
            }

        }
    }

    /**
     * Uses the same resend mechanism with its own singleton and preferences file, so ads uploads
     * keep a pending request and serial separate from event and apm uploads.
     */
    public static class AdsRequestFailHandler extends RequestFailHandler {
        private static volatile AdsRequestFailHandler instance;

        private AdsRequestFailHandler() {

        }
        public static AdsRequestFailHandler getAdsInstance(Context context) {
            if (instance == null) {
                synchronized (AdsRequestFailHandler.class) {
                    if (instance == null) {
                        instance = new AdsRequestFailHandler();
                        instance.context = context;
                        instance.loadFailData();
                    }
                }

            }
            return instance;
        }

        @Override
        protected String getPrefsName() {
            return "NSStatistics_DataHandler_Ads_RequestFail";
        }
    }

    /**
     * The apm counterpart, again with a separate singleton and preferences file.
     */
    public static class ApmRequestFailHandler extends RequestFailHandler {
        private static volatile ApmRequestFailHandler instance;

        private ApmRequestFailHandler() {

        }

        public static ApmRequestFailHandler getApmInstance(Context context) {
            if (instance == null) {
                synchronized (ApmRequestFailHandler.class) {
                    if (instance == null) {
                        instance = new ApmRequestFailHandler();
                        instance.context = context;
                        instance.loadFailData();
                    }
                }

            }
            return instance;
        }

        @Override
        protected String getPrefsName() {
            return "NSStatistics_DataHandler_Apm_RequestFail";
        }
    }

    ///////////////////////////////////////////////


    protected NDConfig getConfig(String token) {
        // Returns null when no config is registered for the token. Callers then skip the work, as
        // SendHandler does, or fall back to defaults, as the interval and cache-count getters do.
        return NDConfig.getInstanceOrNull(appContext, token);
    }

    ///////////////////////////////////////////////
    // Workers and their Handlers

    private class SendWorker {
        /**
         * Null after the no-argument constructor; getDataType maps null and unknown values to
         * "event".
         */
        public String dataType;

        /**
         * The HandlerThread must be started before getLooper, which waits for the thread's looper.
         * deviceInfo is copied once here, so screen and model fields in every upload come from
         * this snapshot.
         */
        SendWorker() {
            HandlerThread thread = new HandlerThread("NData.sdk.sendMessageWorker", Thread.MIN_PRIORITY);
            thread.start();
            handler = new SendHandler(thread.getLooper());
            remoteService = createRemoteService();
            deviceInfo = new JSONObject(settings.getDeviceInfo());
        }

        /**
         * Same setup with the type appended to the thread name; for example, type "ads" gives
         * "NData.sdk.sendMessageWorkerads.".
         */
        SendWorker(String _type) {
            dataType = _type;
            String prefix = "";
            if (_type != null) {
                prefix = _type + ".";
            }
            HandlerThread thread = new HandlerThread("NData.sdk.sendMessageWorker" + prefix, Thread.MIN_PRIORITY);
            thread.start();
            handler = new SendHandler(thread.getLooper());
            remoteService = createRemoteService();
            deviceInfo = new JSONObject(settings.getDeviceInfo());
        }

        /**
         * Posts an immediate SEND unless a send for the token is already running. Android's
         * hasMessages compares the token by reference, so only the same String object counts as a
         * match. The lock stops this check-then-post from interleaving with the SEND case, which
         * adds and removes the marker.
         */
        void scheduleSend(String token) {
            synchronized (lock) {
                if (null == handler) return;
                if (!handler.hasMessages(SEND_IN_PROGRESS, token)) {
                    Message m = Message.obtain();
                    m.what = SEND;
                    m.obj = token;

                    handler.sendMessage(m);
                }
            }
        }

        /**
         * Adds a delayed SEND only when none is pending or running, so repeated saves do not pile
         * up timers. For example, ten saves within one interval, with the default maximum of 20,
         * leave a single delayed SEND.
         */
        void scheduleSendDelayed(String token, long milliseconds) {
            synchronized (lock) {
                if (null == handler) return;
                if (!handler.hasMessages(SEND, token)
                        && !handler.hasMessages(SEND_IN_PROGRESS, token)
                ) {
                    Message m = Message.obtain();
                    m.what = SEND;
                    m.obj = token;

                    try {
                        handler.sendMessageDelayed(m, milliseconds);
                    } catch (IllegalStateException e) {
                        Logger.warn(LOGTAG, getLogPrefix() + "The app might be quiting: " + e.getMessage());
                    }
                }
            }
        }

        /**
         * The JSON is converted to a string in the Bundle, so later changes to params by the
         * caller do not alter what was queued. Null input is ignored.
         */
        void queueUpload(JSONObject params, String token) {
            if (params == null) return;
            Message message = Message.obtain();
            message.what = QUEUE_EVENT;
            message.obj = token;
            Bundle bundle = new Bundle();
            bundle.putString("dataString", params.toString());
            message.setData(bundle);
            handler.sendMessage(message);
        }

        void sendNow(JSONObject params,String token) {
            if (params == null) return;
            Message message = Message.obtain();
            message.what = SEND_NOW;
            message.obj = token;
            Bundle bundle = new Bundle();
            bundle.putString("dataString", params.toString());
            message.setData(bundle);
            handler.sendMessage(message);
        }

        /**
         * Posted at the front of the queue so it runs before any SEND already waiting for this
         * token. An empty token is ignored.
         */
        void cancelPending(String token) {
            if (!TextUtils.isEmpty(token)) {
                Message message = Message.obtain();
                message.what = CANCEL_SEND;
                message.obj = token;
                handler.sendMessageAtFrontOfQueue(message);
            }
        }

        //////////////////////////////////////////////

        private class SendHandler extends Handler {
            SendHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                // Every message carries the token. When no config exists for it, the message is
                // dropped; the same happens to the SEND_IN_PROGRESS marker, which otherwise
                // reaches the default case.
                String sendToken = (String) msg.obj;
                NDConfig sendConfig = getConfig(sendToken);
                if (null == sendConfig) {
                    Logger.warn(LOGTAG, getLogPrefix() + "Could found config object for token. Canceling...");
                    return;
                }

                switch (msg.what) {
                    case SEND:
                        // The marker goes to this handler's own queue and stays there while the
                        // send runs, so both schedule methods see the token as busy. Any other
                        // pending SEND for the token is removed, which merges duplicate requests
                        // into this one run.
                        synchronized (lock) {

                            Message m = Message.obtain();
                            m.what = SEND_IN_PROGRESS;
                            m.obj = sendToken;

                            handler.sendMessage(m);

                            removeMessages(SEND, sendToken);
                        }

                        // Runtime failures are logged so that the reschedule below still happens
                        // and periodic sending continues.
                        try {
                            sendConfig(sendConfig);
                        } catch (RuntimeException e) {
                            Logger.warn(LOGTAG,
                                    getLogPrefix() + "Send data to server failed due to unexpected exception: " +
                                            e.getMessage());
                            e.printStackTrace();
                        }

                        // The marker must be removed before scheduling; otherwise
                        // scheduleSendDelayed would see the send as running and skip it. The new
                        // delayed SEND keeps uploads repeating at the configured interval.
                        synchronized (lock) {
                            removeMessages(SEND_IN_PROGRESS, sendToken);
                            scheduleSendDelayed(sendToken, getUploadInterval(sendToken));
                        }
                        break;

                    // Uses an empty token, so the batch query filters by "" instead of by the
                    // config's token.
                    case SEND_OLD_DATA: {
                        try {
                            sendOldData("", sendConfig);
                        } catch (RuntimeException e) {
                            Logger.warn(LOGTAG,
                                    getLogPrefix() + "Send old data failed due to unexpected exception: " +
                                            e.getMessage());
                            e.printStackTrace();
                        }
                        break;
                    }
                    case CANCEL_SEND:
                    {
                        synchronized (lock) {
                            removeMessages(SEND, sendToken);
                        }
                        break;
                    }
                    case SEND_NOW:
                        try {
                            // A missing payload ends handling with no upload.
                            String paramsString = msg.getData().getString("dataString");
                            if (paramsString == null) {
                                return;
                            }
                            JSONObject dataObj = new JSONObject(paramsString);

                            uploadEvent(sendConfig, dataObj);
                        } catch (Exception e) {
                            Logger.error(LOGTAG,
                                    getLogPrefix() + "Exception occurred when sending message to Server: " + e.getMessage());

                        }
                        break;
                    case QUEUE_EVENT: {
                        try {
                            String paramsString = msg.getData().getString("dataString");
                            if (paramsString == null) {
                                return;
                            }
                            JSONObject dataObj = new JSONObject(paramsString);
                            // Stores the event through the save thread when collection is enabled.
                            cacheEvent(sendConfig, dataObj);
                        } catch (Exception e) {
                            Logger.error(LOGTAG,
                                    getLogPrefix() + "Exception occurred when sending message to Server: " + e.getMessage());
                            // On failure in debug mode, the exception is rethrown as
                            // NDDebugException on this thread. Otherwise, unless the config
                            // discards on error, the payload is parsed again and passed to
                            // saveData directly, which skips cacheEvent's collection check.
                            if (sendConfig.isDebug()) {
                                throw new NDDebugException(e);
                            }
                            if (!sendConfig.isDiscardOnError()) {
                                String paramsString = msg.getData().getString("dataString");
                                if (paramsString == null) {
                                    return;
                                }
                                JSONObject dataObj = null;
                                try {
                                    dataObj = new JSONObject(paramsString);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                saveData(dataObj, sendToken);
                            }
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        }



        /**
         * Uploads stored rows for the token in batches until none are left or a pass does not
         * delete. Each pass either resends the pending request or builds a new one from the next
         * batch, saves it, posts it and, when deletion is decided, removes the covered rows and
         * resets the failure state. It returns early when reporting is disabled or the network is
         * down or of a disallowed type; an exception while checking the network is printed and
         * sending goes ahead.
         */
        private void sendOldData(String token, NDConfig sendConfig) {
            if (null == sendConfig) {
                Logger.warn(LOGTAG, getLogPrefix() + "Could found config object for sendToken. Canceling...");
                return;
            }
            if (TextUtils.isEmpty(sendConfig.token)) {
                return;
            }
            if (!sendConfig.isReportEnabled()) {
                return;
            }
            try {
                if (!DataSender.this.settings.isNetworkConnected()) {
                    return;
                }
                if (!sendConfig.isNetworkTypeAllowed(DataSender.this.settings.getNetworkType())) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Keep sending batches while events are left after a flush
            int count;
            do {
                // Read on each pass, so a change to the agent's maximum takes effect from the next
                // batch.
                int sendMax = StatisticsAgent.getInstance().getMaxSize();
                // Reset on each pass: a pass that does not delete ends the loop, so a failed post
                // is tried again only at the next scheduled send.
                count = 0;

                if (Logger.enabled) {
                    Logger.debug(LOGTAG, String.format(Locale.CHINA, getLogPrefix() + "PKG MAX SIZE == %s", sendMax));
                }

                String[] eventsData;
                synchronized (database) {
                    // As used below, index 0 is the id of the batch's last row and index 1 is the
                    // events' JSON array text. A null result ends sending.
                    eventsData = database.queryBatch(DatabaseAdapter.Table.EVENTS, token, sendMax);
                }

                if (null == eventsData) return;
                String lastId = eventsData[0];
                String rawMessage = eventsData[1];

                boolean isFailData = false;
                // A pending token means an earlier request of this data type was never confirmed.
                // That exact request is resent instead of a new one built from the batch just
                // read.
                if (getFailHandler(appContext).token != null) {
                    isFailData = true;
                }

                if (isFailData == false) {
                    // Records the batch's last row id before posting, so after a failure the
                    // handler still knows which rows this request covers.
                    getFailHandler(appContext).token = lastId;
                    if (Logger.enabled) {
                        Logger.debug(LOGTAG, String.format(Locale.CHINA, getLogPrefix() + "Update Local Request Local DB_LAST_ID Flag == %s", lastId));
                    }
                } else {
                    if (Logger.enabled) {
                        Logger.debug(LOGTAG, String.format(Locale.CHINA, getLogPrefix() + "Get Last Fail Request DB_LAST_ID == %s", getFailHandler(appContext).token));
                    }
                }

                String logMessage = null;
                // Events are only deleted once the request has been built
                boolean deleteEvents = false;
                try {
                    JSONObject dataObj;

                    if (isFailData == true) {
                        String uuid = getFailHandler(appContext).uuid;
                        String requestSourceData = getFailHandler(appContext).postData;
                        if (Logger.enabled) {
                            Logger.debug(LOGTAG, String.format(Locale.CHINA, getLogPrefix() + "Get Last Fail Request Local UUID == %s", uuid));
                        }

                        // The stored text is reused unchanged, keeping its _uuid and serial, and
                        // retry is set to 1. The retry flag is not written back to postData.
                        dataObj = new JSONObject(requestSourceData);
                        dataObj.put("retry", 1);
                        if (Logger.enabled) {
                            Logger.debug(LOGTAG, getLogPrefix() + "Before send to Server. Get last Fail Post, upload message:\n" + dataObj.toString(4));
                        }

                    } else {
                        JSONArray eventsArray = null;
                        try {
                            // An unparseable batch is rethrown to the outer JSONException handler,
                            // which deletes these rows so they cannot block later batches.
                            eventsArray = new JSONArray(rawMessage);

                        } catch (JSONException e) {
                            Logger.warn(LOGTAG, getLogPrefix() + "The filter data is invalid: " + rawMessage);
                            throw e;
                        }

                        // Make the upload message format
                        dataObj = new JSONObject();
                        try {
                            dataObj.put("data", eventsArray);
                            addDeviceFields(dataObj);
                            // The uuid goes into both the payload and the fail handler, because
                            // saveFailData requires the payload text to contain it.
                            String uuid = UUID.randomUUID().toString();
                            dataObj.put("_uuid", uuid);
                            // The serial comes from the fail handler and changes only after a
                            // batch's rows are deleted.
                            dataObj.put("serial", getFailHandler(appContext).localSerial);
                            dataObj.put("_data_source", getDataType());
                            getFailHandler(appContext).uuid = uuid;
                            if (Logger.enabled) {
                                Logger.debug(LOGTAG, String.format(Locale.CHINA, getLogPrefix() + "Update Local Request Local UUID == %s", uuid));
                            }

                            JSONObject supplierProps = StatisticsAgent.getInstance().getProperties();
                            if (null != supplierProps) JsonMerger.merge(supplierProps, dataObj);
                        } catch (JSONException e) {
                            if (Logger.enabled) {
                                Logger.warn(LOGTAG, getLogPrefix() + "Invalid data: " + dataObj.toString());
                            }
                            throw e;
                        }

                        // Stored before stripInternalFields runs, so the saved text still contains
                        // _data_ver, and a resend checks and strips it again.
                        getFailHandler(appContext).postData = dataObj.toString();
                        if (Logger.enabled) {
                            Logger.debug(LOGTAG, String.format(Locale.CHINA, getLogPrefix() + "Update Local Request Post Data"));
                        }


                        // Saved before the post, so a request cut off by process death is reloaded
                        // by loadFailData and resent first. If saving fails, a SaveFail event is
                        // reported and sending continues with only the in-memory state.
                        getFailHandler(appContext).saveFailData(new ErrorCallback() {
                            @Override
                            public void onError(String msg) {
                                JSONObject properties2 = new JSONObject();
                                try {
                                    properties2.put("errorMsg", msg);
                                    EventReporter.report("SaveFail", properties2);
                                } catch (JSONException f) {
                                    f.printStackTrace();
                                }
                            }
                        });


                    }

                    // Checked before stripping, because stripInternalFields removes the _data_ver
                    // marker that this check looks for.
                    boolean isValidData = isValidEventData(dataObj);
                    stripInternalFields(dataObj, sendConfig.isStripAppVersion());
                    String str = dataObj.toString();

                    // Set before the post on purpose. A JSONException or MalformedURLException
                    // thrown from here on still leads to deletion. ServiceUnavailableException and
                    // IOException reset the flag, so those rows stay for another try.
                    deleteEvents = true;
                    String response = remoteService.send(sendConfig.getBaseUrl(), str,
                            isValidData, sendConfig.getSslSocketFactory(),
                            getDataType());

                    // The code is only logged. Any response that parses as JSON with a code counts
                    // as delivered; one that does not parse leads to the JSONException branch,
                    // which also deletes.
                    String code = new JSONObject(response).getString("code");
                    if (Logger.enabled) {
                        Logger.debug(LOGTAG, getLogPrefix() + "ret code: " + code + ", upload message:\n" + dataObj.toString(4));
                    }
                } catch (JSONException e) {
                    deleteEvents = true;
                    if (!TextUtils.isEmpty("Cannot post message due to JSONException, the data will be deleted")
                            && Logger.enabled) {
                        Logger.error(LOGTAG, getLogPrefix() + "Cannot post message due to JSONException, the data will be deleted");
                    }

                } catch (RemoteService.ServiceUnavailableException e) {
                    // Service-unavailable and IO errors keep both the rows and the pending
                    // request, so the next send resends the request unchanged.
                    deleteEvents = false;
                    logMessage = "Cannot post message to " + sendConfig.getBaseUrl();
                } catch (MalformedURLException e) {
                    logMessage = "Cannot interpret " + sendConfig.getBaseUrl() + " as a URL. The data will be deleted.";
                } catch (IOException e) {
                    deleteEvents = false;
                    logMessage = "Cannot post message to server,because 【 " + e.getMessage() + "】";
                } finally {
                    // Runs for every outcome. This includes a runtime exception thrown after the
                    // flag was set, which still deletes before propagating to handleMessage.
                    if (!TextUtils.isEmpty(logMessage) && Logger.enabled) {
                        Logger.error(LOGTAG, getLogPrefix() + logMessage);
                    }


                    if (deleteEvents) {
                        // For a resent request, the stored id replaces the one just queried, so
                        // only the rows that request covered are removed. Example: the failed
                        // request covered rows up to id 40 and rows up to 55 now exist. 40 is
                        // passed, the count reports rows 41 to 55 as left, and the loop builds a
                        // fresh batch from them.
                        if (isFailData) {
                            if (Logger.enabled) {
                                Logger.debug(LOGTAG, String.format(Locale.CHINA, getLogPrefix() + "Request Success，Empty DB Use Last Fail Request DBID == %s", getFailHandler(appContext).token));
                            }
                            lastId = getFailHandler(appContext).token;
                        }

                        synchronized (database) {
                            count = database.deleteUpTo(lastId, DatabaseAdapter.Table.EVENTS, token);
                        }

                        // Clears the pending request and flips the serial, so the next batch
                        // carries the other serial value.
                        resetFailState();
                        if (Logger.enabled) {
                            String logMsg = String.format(Locale.CHINA, getLogPrefix() + "Events flushed. [left = %d]", count);
                            Logger.debug(LOGTAG, logMsg);
                        }
                    }
                }
            } while (count > 0);
        }

        /**
         * Wraps the single event as a data array of one element plus device fields. It posts with
         * the validity flag false and type "event", whatever this worker's data type is. A config
         * without a token skips the upload.
         */
        private void uploadEvent(NDConfig sendConfig, JSONObject dataObj) throws IOException, RemoteService.ServiceUnavailableException, JSONException {
            if (TextUtils.isEmpty(sendConfig.token)) {
                return;
            }

            JSONArray newarr = new JSONArray();
            newarr.put(dataObj);

            JSONObject uploadObj = new JSONObject();
            uploadObj.put("data", newarr);
            addDeviceFields(uploadObj);

            String jsonMessage = uploadObj.toString();
            String response = remoteService.send(sendConfig.getBaseUrl(), jsonMessage,
                    false, sendConfig.getSslSocketFactory(),
                    "event");

            String code = new JSONObject(response).getString("code");
            if (Logger.enabled) {
                Logger.debug(LOGTAG, getLogPrefix() + "ret code: " + code + ", upload message:\n" + uploadObj.toString(4));
            }
        }

        /**
         * Saves only when collection is enabled; otherwise the event is dropped without a log.
         */
        private void cacheEvent(NDConfig sendConfig, JSONObject dataObj) throws IOException, RemoteService.ServiceUnavailableException, JSONException {
            if (sendConfig.isCollectEnabled()) {
                saveData(dataObj, sendConfig.token);
            }
        }

        /**
         * For the event type, returns false only when the first event lacks _data_ver; only that
         * first event is inspected. The other types, an empty data array and JSON errors all
         * return true.
         */
        private boolean isValidEventData(JSONObject dataObj) {
            if (getDataType().equals("event")) {
                try {
                    JSONArray data = dataObj.getJSONArray("data");
                    if (data != null && data.length() > 0) {
                        JSONObject event = (JSONObject) data.get(0);
                        boolean isTestData = event.has("_data_ver");
                        if (!isTestData) {
                            return false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * Removes _data_ver from every event. With app-version stripping on, an event's
         * properties._app_ver is removed when it equals the top-level _app_ver; for example, a
         * top-level "2.1" removes an event's "2.1" but keeps "2.0". A JSONException, such as an
         * event without properties, stops the loop at that event and leaves later events
         * unchanged.
         */
        private void stripInternalFields(JSONObject dataObj, boolean isStripAppVersion) {
            try {
                JSONArray data = dataObj.getJSONArray("data");
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject event = (JSONObject) data.get(i);

                        boolean isTestData = event.has("_data_ver");
                        if (isTestData) {
                            event.remove("_data_ver");
                        }

                        if (isStripAppVersion) {
                            JSONObject properties = event.getJSONObject("properties");
                            boolean hasAppVersion = properties.has("_app_ver");
                            boolean namesake = false;
                            if (hasAppVersion) {
                                String eventAppVersion = (String) properties.get("_app_ver");
                                String activeAppVersion = dataObj.getString("_app_ver");
                                namesake = eventAppVersion.equals(activeAppVersion);
                            }

                            if (namesake) {
                                properties.remove("_app_ver");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Clearing first erases the pending request from memory and preferences; the serial is
         * then flipped and saved.
         */
        private void resetFailState() {
            getFailHandler(appContext).clearFailData();
            getFailHandler(appContext).toggleLocalSerial();
        }

        /**
         * Screen size and model come from the snapshot taken when the worker was built, and a
         * missing key throws JSONException. Device and OS type are fixed at 1, and network type is
         * read live on each call.
         */
        void addDeviceFields(JSONObject dataObj) throws JSONException {
            dataObj.put("_scr_width", deviceInfo.get("_scr_width"));
            dataObj.put("_scr_height", deviceInfo.get("_scr_height"));
            dataObj.put("_dev_model", deviceInfo.get("_dev_model"));
            dataObj.put("_dev_type", 1);
            dataObj.put("_os_type", 1);
            dataObj.put("_network_type", settings.getNetworkType());
        }

        private void sendConfig(NDConfig sendConfig) {
            sendOldData(sendConfig.token, sendConfig);
        }

        /**
         * Selects the failure singleton by data type, so ads, apm and event uploads each keep
         * their own pending request and serial.
         */
        RequestFailHandler getFailHandler(Context context) {
            if (getDataType().equals("ads")) {
                return AdsRequestFailHandler.getAdsInstance(context);
            } else if (getDataType().equals("apm")) {
                return ApmRequestFailHandler.getApmInstance(context);
            } else {
                return RequestFailHandler.getInstance(context);
            }
        }

        /**
         * Guards the check-then-post steps in the schedule methods against the SEND case. The SEND
         * case runs on the handler thread, while saves schedule sends from the save thread.
         */
        private final Object lock = new Object();

        //
        //////////////////////////////////////////////////

        private static final int SEND = 0; // Try to send events
        /**
         * handleMessage does nothing with this code and lets it fall to the default case. It
         * exists only to be found by hasMessages and then removed after the send.
         */
        private static final int SEND_IN_PROGRESS = 1; // Marks a send that is running
        private static final int SEND_OLD_DATA = 2;
        private static final int CANCEL_SEND = 3;
        /**
         * SEND_NOW posts one payload without the database; QUEUE_EVENT routes one payload through
         * the save thread.
         */
        private static final int SEND_NOW = 4;
        private static final int QUEUE_EVENT = 5;


        private Handler handler;
        private Map<String, Boolean> tokenStates = new HashMap<String, Boolean>();

        private final RemoteService remoteService;
        private final JSONObject deviceInfo;

        /**
         * Normalises dataType: "ads" and "apm" pass through, and null or any other value becomes
         * "event". The result selects the payload's _data_source, the send type, the validity rule
         * and the failure singleton.
         */
        String getDataType() {
            if ("ads".equals(dataType)) {
                return "ads";
            } else if ("apm".equals(dataType)) {
                return "apm";
            } else {
                return "event";
            }
        }

        String getLogPrefix() {
            String prefix = "";
            String type = getDataType();
            if (type.equals("ads")) {
                prefix = "[ADS] ";
            } else if (type.equals("apm")) {
                prefix = "[APM]";
            } else {
                prefix = "[EVENT] ";
            }
            return prefix;
        }
    } // SendWorker


    private class SaveWorker {
        /**
         * Message codes of the save thread. Each message carries the token in obj, which
         * hasMessages and removeMessages compare by reference.
         */
        private static final int CACHE_SAVE = 0;
        private static final int CACHE_CLEAR = 1;
        private static final int CACHE_FLUSH = 2;

        private final Handler handler;

        SaveWorker() {
            HandlerThread thread = new HandlerThread("NData.sdk.saveMessageWorker", Thread.MIN_PRIORITY);
            thread.start();
            handler = new SaveHandler(thread.getLooper());
        }

        /**
         * Typed variant: the type goes into the thread name and the handler's dataType, which
         * affects only log prefixes.
         */
        SaveWorker(String _type) {
            String prefix = "";
            if (_type != null) {
                prefix = _type + ".";
            }
            HandlerThread thread = new HandlerThread("NData.sdk.saveMessageWorker" + prefix, Thread.MIN_PRIORITY);
            thread.start();
            handler = new SaveHandler(thread.getLooper());
            ((SaveHandler) handler).dataType = _type;
        }

        // Pending saves are handled first, then the send is scheduled
        void flushQueued(String token) {
            // Saves for this token still in the save queue would be inserted after an immediate
            // send. A CACHE_FLUSH posted behind them runs once they are stored and then schedules
            // the send. With none pending, the send is scheduled directly.
            if (handler.hasMessages(CACHE_SAVE, token)) {
                Message m = Message.obtain();
                m.what = CACHE_FLUSH;
                m.obj = token;
                handler.sendMessage(m);
            } else {
                sendWorker.scheduleSend(token);
            }

        }

        /**
         * params must be non-null, because toString is called before posting. A null handler drops
         * the message.
         */
        void saveAsync(JSONObject params, String token) {
            Message m = Message.obtain();
            m.what = CACHE_SAVE;
            m.obj = token;
            Bundle b = new Bundle();
            b.putString("dataString", params.toString());
            m.setData(b);
            if (handler != null) {
                handler.sendMessage(m);
            }
        }

        /**
         * Sends at once when the insert's returned count reaches the maximum; otherwise schedules
         * a delayed send at the upload interval. Example with the default 20: a count of 19
         * schedules a delayed send (skipped if one is pending), and 20 sends now. A failed insert
         * returns a negative count and so only schedules the delayed send.
         */
        private void flushIfFull(String token, int messageCount) {
            if (messageCount >= getMaxCacheCount(token)) {
                sendWorker.scheduleSend(token);
            } else {
                sendWorker.scheduleSendDelayed(token, getUploadInterval(token));
            }
        }

        //////////////////////////////////////////////

        private class SaveHandler extends Handler {
            SaveHandler(Looper looper) {
                super(looper);
            }

            public String dataType;

            String getDataType() {
                if ("ads".equals(dataType)) {
                    return "ads";
                } else if ("apm".equals(dataType)) {
                    return "apm";
                }
                return "event";
            }

            String getLogPrefix() {
                String prefix = "";
                String type = getDataType();
                if (type.equals("ads")) {
                    prefix = "[ADS] ";
                } else if (type.equals("apm")) {
                    prefix = "[APM]";
                } else {
                    prefix = "[EVENT] ";
                }
                return prefix;
            }

            @Override
            public void handleMessage(Message msg) {
                // Clearing cancels pending sends first, then removes flush and save messages
                // queued for the token, so none of them adds rows back after the delete.
                if (msg.what == CACHE_CLEAR) {
                    String token = (String) msg.obj;
                    sendWorker.cancelPending(token);
                    synchronized (handler) {
                        handler.removeMessages(CACHE_FLUSH, token);
                        handler.removeMessages(CACHE_SAVE, token);
                    }
                    synchronized (database) {
                        database.deleteByToken(DatabaseAdapter.Table.EVENTS, (String) msg.obj);
                    }
                } else if (msg.what == CACHE_FLUSH) {
                    sendWorker.scheduleSend((String) msg.obj);
                } else if (msg.what == CACHE_SAVE) {
                    try {

                        String token = (String) msg.obj;
                        String jsonString = msg.getData().getString("dataString");
                        if (jsonString == null) {
                            return;
                        }

                        JSONObject message = new JSONObject(jsonString);
                        int messageCount;
                        synchronized (database) {
                            // The count returned here drives flushIfFull; the log below treats a
                            // negative value as a failed insert.
                            messageCount = database.insert(message, DatabaseAdapter.Table.EVENTS, token);
                        }

                        if (Logger.enabled) {
                            if (messageCount < 0) {
                                Logger.warn(LOGTAG, getLogPrefix() + "Save data to database failed.");
                            } else {
                                Logger.debug(LOGTAG, getLogPrefix() + "Data enqueued():\n" + message.toString(4));
                            }
                        }

                        flushIfFull(token, messageCount);
                    } catch (Exception ex) {
                        if (Logger.enabled) {
                            Logger.warn(LOGTAG, getLogPrefix() + "handleData error: " + ex.getMessage());
                        }
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}
