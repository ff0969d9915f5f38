/*
 * Collects analytics events in memory, persists them to a local SQLite store and uploads them in
 * encrypted batches from one scheduled background thread. onEvent builds a record with status 1
 * and a fresh uuid and caches it; once polling has started, each event also submits a task that
 * moves the cache into the database. A poll, started by onBackground, writes any cached events,
 * picks one batch sharing an upid, posts it and deletes those rows only when the server answers
 * code "0". Successful polls reschedule after the online-configured interval, while fifteen failed
 * runs back off for a minute. init must run first; until then onEvent and onBackground do nothing.
 */
package com.common.common.statistic2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.AppHelper;
import app.gate.NetworkUtils;
import com.common.common.net.ServerConfig;
import com.common.common.utils.AppConfig;
import com.common.common.utils.ChannelInfo;
import app.util3.CryptoUtils;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.InstallInfo;
import com.common.common.utils.InstallTime;
import com.common.common.utils.Logger;
import threadpool.NamedThreadFactory;
import com.google.gson.Gson;
import config.OnlineConfig;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 统计管理类
 * <p>
 * 负责事件的入队缓存、DB持久化、网络上报以及轮询调度。
 */
public class StatisticsReporter {
    /**
     * Published through double-checked locking in getInstance; volatile keeps other threads from
     * seeing a partly constructed instance.
     */
    private static volatile StatisticsReporter instance = null;
    /**
     * Set by init; onEvent and onBackground return early while it is false.
     */
    private static boolean initialized = false;
    private Context context;
    private RequestQueue requestQueue;
    private Gson gson;
    private ExecutorService executor;
    /**
     * 是否已启动过轮询
     */
    private boolean pollingStarted = false;
    /**
     * Counts events since the last flush; reset by checkEventThreshold and by flushCacheToDb.
     */
    private int eventCount;
    /**
     * Events not yet written to the database, keyed by their own uuid in arrival order; writes and
     * flushes synchronize on the map itself.
     */
    private LinkedHashMap<String, StatisticsBean2> cacheMap;
    private StatisticsDbHelper dbHelper;
    private CacheFlushTask flushTask;
    /**
     * Batches read from the database but not yet sent, keyed by upid; getPendingData hands out one
     * group per poll.
     */
    private LinkedHashMap<String, ArrayList<StatisticsBean2>> pendingMap;

    //轮询用到变量
    private ScheduledExecutorService scheduler;
    /**
     * The current poll schedule; it is cancelled before each new schedule so the new one replaces
     * it.
     */
    private ScheduledFuture<?> pollFuture;

    private StatisticsReporter() {
    }


    /**
     * Static synchronized, so events arriving on different threads create and cache their records
     * one at a time.
     */
    public static synchronized void onEvent(String event_id, String label) {
        // 未初始化则直接返回
        if (!isInitialized()) return;

        getInstance().log("触发事件统计onEvent  event_id(事件ID)/label(事件名称)：" + event_id + "/" + label);
        String dateString = getInstance().getDateString();

        //事件编码，事件名称，时间戳，日期：单次上报的【根节点】
        //存库，（单次上报）-入队
        StatisticsBean2 bean = getInstance().createBean(event_id, label, dateString);
        // The bean's own uuid is the cache key, so every event gets its own entry in cacheMap.
        String cacheKey = bean.getUuid();

        getInstance().putCache(cacheKey, bean);

        // 如果已启动轮询，确保 DB 已初始化，然后检查阈值触发 flush
        if (getInstance().pollingStarted) {
            // ensureDb recreates the helper if it is null; in that case isDbReady has also cleared
            // pollingStarted.
            getInstance().ensureDb(AppHelper.getAppContext());
            getInstance().checkEventThreshold();
        }
    }

    /**
     * Must be called before events are recorded; the executor passed here runs CacheFlushTask, and
     * a null queue is replaced by a new Volley queue on each upload.
     */
    public static StatisticsReporter init(Context context, RequestQueue requestQueue, ExecutorService executor) {

        getInstance().context = context;
        getInstance().requestQueue = requestQueue;
        getInstance().executor = executor;

        // 初始化DB
        getInstance().initDb(context);

        getInstance().log("初始化完成");
        // Set only after the database has been opened, so an earlier onEvent is ignored instead of
        // reaching a null helper.
        initialized = true;
        return getInstance();
    }

    /**
     * The outer check avoids locking once the instance exists; the inner one stops two threads
     * that both saw null from each constructing one.
     */
    public static StatisticsReporter getInstance() {
        if (instance == null) {
            synchronized (StatisticsReporter.class) {
                if (instance == null) {
                    instance = new StatisticsReporter();
                }
            }
        }
        return instance;
    }

    private static boolean isInitialized() {
        return initialized;
    }

    private static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(AppHelper.getAppContext());
    }

    /**
     * The only public method here that schedules polling; it starts or restarts the cycle at once.
     */
    public void onBackground() {
        if (!isInitialized()) return;
        pollNow();
    }

    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * 获取当前日期字符串 yyyyMMdd
     */
    private String getDateString() {
        //获取北京时间的年月日
        TimeZone tz = TimeZone.getTimeZone("GMT+8");
        Calendar c = Calendar.getInstance(tz, Locale.CHINA);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DATE);
        // Packs the date into digits, e.g. month 3 and day 7 add 300 and 7 to year*10000, giving
        // the year followed by 0307.
        int dint = year * 10000 + month * 100 + date;
        String dce = dint + "";
        String tmp = dce;
        if (tmp.length() == 8) {
            return tmp;
        }
        // Reached only when the packed number is not eight digits, such as a year without four
        // digits; the format zero-pads month and day.
        return String.format(Locale.CHINA, "%d%02d%02d", year, month, date);
    }

    /**
     * 将缓存的数据保存到数据库中
     */
    private void checkEventThreshold() {
        eventCount++;
        // With a threshold of 1 this branch runs on every call, so each event after polling starts
        // submits a flush.
        if (eventCount >= 1) {
            log("点击次数超过阈值" + 1);
            //执行写到数据库，(异步)
            if (this.flushTask == null) {
                // One task instance is reused; it reads cacheMap when it runs, so queued
                // submissions flush whatever is cached then and later ones find the map empty and
                // return.
                this.flushTask = new CacheFlushTask();
            }

            // 放入线程池执行
            this.executor.execute(this.flushTask);

            eventCount = 0;
        }
    }

    void pollNow() {
        // 立即执行：取消当前轮询任务，用 delay=0, period=2000ms 重新调度
        // 立即执行一次，然后每 2000ms 执行一次，直到 finished=true
        log("应用切到后台立即上报一次");
        if (pollFuture != null) {
            pollFuture.cancel(false);
        }
        // scheduleWithFixedDelay: the first run starts at once, then each next run starts 2000 ms
        // after the previous one ends, until PollTask marks itself finished.
        schedulePoll(0, 2000);
    }

    /**
     * 调度轮询任务
     *
     * @param delay  首次延迟(ms)
     * @param period 执行间隔(ms)
     */
    private void schedulePoll(long delay, long period) {
        String appId = AppConfig.getInstance().getAppId();
        // Without an app id nothing is scheduled, so events stay cached or stored until a later
        // poll request.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        if (scheduler == null) {
            // One thread runs every poll, so uploadData and getPendingData never overlap with each
            // other.
            scheduler = Executors.newScheduledThreadPool(1, new NamedThreadFactory("Statistics2ThreadPool"));
        }
        PollTask pollTask = new PollTask();
        pollFuture = scheduler.scheduleWithFixedDelay(pollTask, delay, period, TimeUnit.MILLISECONDS);
    }


    /**
     * 放入缓存
     */
    private void putCache(String key, StatisticsBean2 bean) {
        if (cacheMap == null) {
            cacheMap = new LinkedHashMap<>();
        }
        // Locking the map keeps a concurrent flush from clearing it mid-insert.
        synchronized (cacheMap) {
            cacheMap.put(key, bean);
        }
    }

    private RequestQueue getRequestQueue() {
        if (this.requestQueue == null) {
            // The new queue is not stored, so each upload without an injected queue creates
            // another one.
            return Volley.newRequestQueue(this.context);
        }
        return this.requestQueue;
    }


    private String uploadToServer(RqStatisBean2 base) throws Exception {
        log("开始上传到服务器");
        RequestFuture<String> future = RequestFuture.newFuture();

        ReportRequest stringRequest = new ReportRequest(Request.Method.POST, getUrl("/EventStatSeqRTServ/report.do"), buildStatParams(base), future, future);
        stringRequest.setTag("Statistics2Thread");
        getRequestQueue().add(stringRequest);

        // Blocks the poll thread until Volley delivers the response or 10 s pass; a Volley error
        // surfaces as ExecutionException and a slow reply as TimeoutException, both caught in
        // uploadData.
        String result = future.get(10000, TimeUnit.MILLISECONDS);
        log("服务器返回：" + result);
        return result;
    }


    private StatisticsBean2 createBean(String event_id, String label, String dateString) {
        //事件编码，事件名称，时间戳，日期：单次上报的【根节点】
        StatisticsBean2 bean = new StatisticsBean2();
        bean.setUuid(generateUuid());
        bean.setEvent(event_id);
        bean.setLabel(label);
        bean.setTstamp(System.currentTimeMillis());
        bean.setDate(dateString);
        // Status 1 is the value that the database queries in getPendingData select on.
        bean.setStatus(1);
        // The version at event time is kept per record, which lets getPendingData send rows of
        // another version in their own batch.
        bean.setVer(getAppVersion(AppHelper.getAppContext()));

        return bean;
    }

    /**
     * 核心
     * <p>
     * 同步网络数据到服务器:
     * 1.将缓存的数据写入到数据库
     * 2.获取数据库中的数据当作请求的参数上报到服务器
     * 3.接收到服务器响应后再看是不是要删除之前数据
     */
    private int uploadData() {
        //判断网络状态
        boolean networkAvailable = isNetworkAvailable();

        //缓存数据写入数据库
        flushCacheToDb(networkAvailable);
        // Returns 1 when the batch was accepted or there was nothing to send, and -1 on no
        // network, a non-"0" code or any upload exception; PollTask treats only 1 as success.
        // Cached events are written to the database first in either case.
        if (networkAvailable) {
            //查询待上传的数据

            ArrayList<StatisticsBean2> beans2s = getPendingData();
            if (beans2s != null && !beans2s.isEmpty()) {
                //公共参数
                RqStatisBean2 bean = buildRequestBean();
                if (bean == null) {
                    // Returning 1 ends the retry cycle as a success; the rows of this batch are
                    // not deleted here.
                    return 1;
                }
                //使用upid作为本次上报的uuid
                bean.setUuid(beans2s.get(0).getUpid());
                //获取版本号
                if (TextUtils.isEmpty(beans2s.get(0).getVer())) {
                    // Rows stored without a version fall back to the current app version.
                    bean.setAppVer(getAppVersion(AppHelper.getAppContext()));
                } else {
                    bean.setAppVer(beans2s.get(0).getVer());
                }
                // All rows of a batch share one upid, so the first row's upid and version stand
                // for the whole request, and a retried batch reaches the server under the same
                // uuid.
                bean.setData(beans2s);
                try {
                    //上传数据
                    String result = uploadToServer(bean);
                    //如果成功，删除之前已经上传的数据
                    if ("0".equals(parseResultCode(result))) {
                        log("上传服务器成功");

                        //删除数据库中已上传的数据
                        deleteUploaded(beans2s);

                        log("删除已同步的本地数据");
                    } else {
                        log("同步失败");
                        return -1;
                    }
                } catch (InterruptedException e) {
                    log("同步失败，InterruptedException:" + e.getMessage());
                    // Restores the interrupt flag so the scheduler thread can still see it.
                    Thread.currentThread().interrupt();
                    return -1;
                } catch (ExecutionException e) {
                    log("同步失败，ExecutionException:" + e.getMessage());
                    return -1;
                } catch (TimeoutException e) {
                    log("同步失败 TimeoutException:" + e.getMessage());
                    return -1;
                } catch (Exception e) {
                    log("同步程序异常，err:" + e);
                    return -1;
                }
            } else {
                log("没有要同步的数据");
            }
        } else {
            log("没有网络");
            return -1;
        }
        return 1;
    }

    private void flushCacheToDb(boolean networkAvailable) {
        if (cacheMap != null && !cacheMap.isEmpty()) {
            log("将缓存写入到本地DB cache size:" + cacheMap.size());
            synchronized (cacheMap) {
                // saveAll receives the live values view, so it runs under the map lock before
                // clear empties it.
                dbHelper.saveAll(cacheMap.values());
                cacheMap.clear();
            }
            eventCount = 0;
        }
    }

    private ArrayList<StatisticsBean2> getPendingData() {
        List<StatisticsBean2> beans = new ArrayList<>();

        if (pendingMap != null && !pendingMap.isEmpty() && pendingMap.size() > 0) {
            // Takes the oldest group, since LinkedHashMap keeps insertion order.
            String err_uppid = (String) pendingMap.keySet().toArray()[0];

            log("发现有上传不成功的缓存数据key：" + err_uppid);
            ArrayList<StatisticsBean2> pending = pendingMap.get(err_uppid);
            // Removed before sending; the group is not put back into the map if the upload fails.
            pendingMap.remove(err_uppid);
            log("发现有上传不成功的缓存数据条数：" + pending.size());
            return pending;
        } else {
            List<StatisticsBean2> errBeans = dbHelper.queryByStatus(1);
            if (errBeans != null && !errBeans.isEmpty()) {
                log("查询本地DB上传不成功的数据条数：" + errBeans.size());
                String firstUpid = "";

                if (pendingMap == null) {
                    pendingMap = new LinkedHashMap<>();
                }

                // Groups rows by upid, e.g. rows with upids A, A, B give {A: two rows, B: one
                // row}; A is returned now and B waits in pendingMap for the next poll.
                for (StatisticsBean2 tmp : errBeans) {
                    if (TextUtils.isEmpty(firstUpid)) {
                        firstUpid = tmp.getUpid();
                    }
                    if (pendingMap.containsKey(tmp.getUpid())) {
                        pendingMap.get(tmp.getUpid()).add(tmp);
                    } else {
                        ArrayList<StatisticsBean2> group = new ArrayList<>();
                        group.add(tmp);
                        pendingMap.put(tmp.getUpid(), group);
                    }

                }
                beans = pendingMap.remove(firstUpid);//得到第一条upid对应的pending数据
            } else {

                // Runs only when queryByStatus(1) returned nothing; passes status 1, a limit of
                // 100 and the current version.
                List<StatisticsBean2> finalData = dbHelper.queryOtherVersions(1, 100, getAppVersion(AppHelper.getAppContext()));

                // 查询上一版本是否有没有上传的数据
                if (finalData != null && !finalData.isEmpty()) {
                    log("发现上一版本有没有上传的数据(最大条数100)条数:" + finalData.size());
                    String oldVersion = "";

                    for (StatisticsBean2 temp : finalData) {
                        if (TextUtils.isEmpty(oldVersion)) {
                            oldVersion = temp.getVer();
                            log("上一版本的版本号:" + oldVersion);
                        }

                        // Keeps only rows matching the first row's version, so one request never
                        // mixes versions; the other rows are left untouched.
                        if (temp.getVer().equals(oldVersion)) {
                            beans.add(temp);
                        }
                    }
                } else {
                    // Last source: up to 100 rows with status 1, regardless of version.
                    finalData = dbHelper.queryByStatusLimit(1, 100);
                    log("查询本地DB未上传的数据条数(最大条数100)：" + finalData.size());
                    beans = finalData;
                }

                if (!beans.isEmpty()) {
                    log("最终准备上报的数据条数(最大条数100)：" + beans.size());
                    // A fresh upid ties this batch together and is written back through saveAll so
                    // the rows carry it in the database.
                    String upid = generateUuid();
                    for (StatisticsBean2 tem : beans) {
                        tem.setUpid(upid);
                    }
                    //将upid保存到数据库
                    dbHelper.saveAll(beans);
                }
            }


        }

        log("准备上传的数据条数：" + beans.size());

        // queryByStatusLimit may return any List, so a copy is made when it is not an ArrayList.
        if (beans instanceof ArrayList) {
            return (ArrayList<StatisticsBean2>) beans;
        } else {
            ArrayList<StatisticsBean2> result = new ArrayList<>();
            result.addAll(beans);
            return result;
        }
    }

    private String parseResultCode(String result) {
        String tagResult = "-1";
        try {
            // Success needs a JSON object whose code field reads "0"; a numeric 0 also passes
            // because optString converts it to text.
            if ("0".equals(new JSONObject(result).optString("code"))) {
                tagResult = "0";
            } else {
                tagResult = "-1";
            }
        } catch (Exception e) {
            // Unparseable responses leave the result at -1, which uploadData treats as a failure.
            log("同步程序异常，返回数据解析异常:" + e);

        }
        return tagResult;
    }

    private void deleteUploaded(List<StatisticsBean2> beans) {
        //删除数据库中已上传的数据
        dbHelper.deleteAll(beans);
    }


    private RqStatisBean2 buildRequestBean() {
        RqStatisBean2 bean = null;
        try {
            String channel = ChannelInfo.getInstance().getChannel();

            // The bean stays null only if getChannel throws before this line; a later exception
            // returns a partly filled bean.
            bean = new RqStatisBean2();
            bean.setAdId(ChannelInfo.getInstance().getAdId() + "");
            bean.setOriChnl(ChannelInfo.getInstance().getOriginChannel());
            bean.setAppId(AppConfig.getInstance().getAppId());
            bean.setPkg(AppHelper.getAppContext().getPackageName());
            bean.setChnl(channel);
            bean.setDevType("1");
            bean.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
            bean.setDeviceId(DevicesUtils.getDeviceId(false));
            bean.setAdrid(DevicesUtils.getAndroidId());
            bean.setImei(DevicesUtils.getImei());
            bean.setImsi(DevicesUtils.getImsi());
            bean.setDevsn(DevicesUtils.getSerial());
            bean.setMac(DevicesUtils.getMac(null));
            bean.setAfid(AppConfig.getAfid(AppHelper.getAppContext()));

            long skipTime = InstallTime.getFirstInstallTime(context);

            bean.setFstTime(skipTime);
            //安装版本号信息
            bean.setInstallVer(InstallInfo.getInstance().getInstallVersion(context));
            String oaid = DevicesUtils.getOaid();

            bean.setOaid(oaid != null ? oaid : "");
            bean.setTimeSp(System.currentTimeMillis());
        } catch (Exception e) {
            log("构建requestBean出错，" + e.getMessage());
        }
        return bean;
    }


    private HashMap<String, String> buildStatParams(RqStatisBean2 base) throws Exception {
        String jsonStr = getGson().toJson(base, RqStatisBean2.class);

        log("入参json：" + jsonStr);
        // The request object is serialized to JSON, then encrypted and signed, with statVer set to
        // 3.1.
        return buildEncodedParams(jsonStr, "3.1", "statVer");
    }

    private HashMap<String, String> buildEncodedParams(String jsonStr, String version, String labelName) throws Exception {

        HashMap<String, String> map = new HashMap<>();
        // The version label is sent in clear next to the encrypted payload and its signature,
        // which is computed over the unencrypted JSON.
        map.put(labelName, version);
        map.put("ENCODE_DATA", CryptoUtils.encrypt(jsonStr));
        map.put("sign", CryptoUtils.sign(jsonStr));
        log("加密后：" + map.toString());
        return map;
    }

    /**
     * 从OnlineConfig获取轮询间隔(毫秒)
     */
    private long getPollIntervalMs() {
        // The online value is in seconds, e.g. "30" becomes 30000 ms; an empty or non-numeric
        // value falls back to 60000 ms.
        String s = OnlineConfig.getString("eventfreq_s");
        if (TextUtils.isEmpty(s)) {
            return 60 * 1000;
        }
        log("获取在线参数的轮询时间(秒)：" + s);
        try {
            return Integer.valueOf(s) * 1000L;
        } catch (Exception e) {
            log("在线参数转换失败：" + s);
            return 60 * 1000;
        }
    }

    /**
     * Called from a PollTask after a success: the current schedule is cancelled and a new task
     * starts after the configured interval.
     */
    void scheduleNextPoll() {
        long delay = getPollIntervalMs();
        log("成功后延迟：" + delay + "再次轮询");
        if (pollFuture != null) {
            // cancel(false) does not interrupt the task that is calling this, so its run completes
            // normally.
            pollFuture.cancel(false);
        }
        schedulePoll(delay, 2000);
    }

    /**
     * Called after 15 failures; waits a fixed 60 s before a fresh task with a zeroed retry count
     * starts.
     */
    void scheduleRetryPoll() {
        long delay = 60 * 1000;
        log("失败了" + 15 + "次后，延迟：" + delay + "再次轮询");
        if (pollFuture != null) {
            pollFuture.cancel(false);
        }
        schedulePoll(delay, 2000);
    }

    public String getAppVersion(Context context) {
        return AppHelper.getVersionName(context);
    }

    private void log(String msg) {
        Logger.log("COM-Statistics2", msg);
    }

    private boolean isDbReady() {
        // Besides checking, clears pollingStarted so onEvent stops submitting flushes until a poll
        // finds the database again.
        if (dbHelper == null) {
            // DB未初始化，重置轮询状态
            pollingStarted = false;
            return false;
        }
        return true;
    }

    private void ensureDb(Context context) {
        if (!isDbReady()) {
            initDb(context);
        }
    }

    private void initDb(Context context) {
        // The helper is assigned before opening, so a failure inside the try still leaves
        // isDbReady true.
        dbHelper = new StatisticsDbHelper(context, null);
        StatisticsDao2 dao = new StatisticsDao2();

        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            dbHelper.createTable(database, dao);
        } catch (Exception e) {
        }

    }

    private String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        // Strips the dashes, giving a 32-character hex id used for both event uuids and batch
        // upids.
        return uuid.replaceAll("-", "");
    }


    /**
     * Both branches resolve the same "oldevent" server entry and then append the action path.
     */
    private String getUrl(String action) {
        if (AppHelper.isTestEnv()) {
            return ServerConfig.getInstance().getServerUrl("oldevent") + action;
        }
        return ServerConfig.getInstance().getServerUrl("oldevent") + action;
    }

    /**
     * Run as a plain Runnable by the scheduler; each schedule gets a new instance, so retryCount
     * and finished start fresh.
     */
    private class PollTask extends TimerTask {
        public PollTask() {
        }

        int retryCount = 0;
        /**
         * Set once this task hands off to a new schedule, so a run that fires before the cancel
         * takes effect returns at once.
         */
        boolean finished = false;

        @Override
        public void run() {
            log("子线程轮询开始");

            if (finished) {
                log("子线程已结束");
                return;
            }

            // 检查DB是否已初始化
            if (!isDbReady()) {
                log("没有初始化");
                return;
            }

            // Marks polling as live, which lets onEvent begin flushing each event to the database.
            pollingStarted = true;

            try {
                int result = uploadData();
                if (result == 1) {
                    log("数据上报成功");
                    finished = true;
                    getInstance().scheduleNextPoll();
                } else {
                    retryCount++;
                    log("上报失败，重试次数：" + retryCount);
                    // Fifteen failed runs, spaced 2 s apart plus upload time, end this task and
                    // switch to the one-minute retry schedule.
                    if (retryCount >= 3 * 5) {
                        log("上报失败，重试大于了要求次数：" + 15);
                        finished = true;
                        getInstance().scheduleRetryPoll();
                    }
                }
            } catch (Exception e) {
                // Exceptions from uploadData are logged but not counted as retries; catching them
                // keeps the scheduled executor from suppressing later runs.
                log("轮询程序异常：" + e.getMessage());
            }

            log("等待下一次轮询");
        }
    }

    private class ReportRequest extends StringRequest {
        private HashMap<String, String> params;

        public ReportRequest(int method, String url, HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            // Stored for getParams, which Volley reads to build the form-encoded POST body; the 10
            // s no-retry policy matches the 10 s wait in uploadToServer.
            this.params = params;
            // 设置超时时间为10秒，不重试
            this.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            if (params != null) {
                return params;
            }
            return super.getParams();
        }
    }

    /**
     * Runs on the executor given to init; moves the cache into the database like flushCacheToDb
     * but leaves eventCount alone.
     */
    private class CacheFlushTask implements Runnable {
        @Override
        public void run() {
            // 确保DB和缓存有效
            if (!isDbReady() || cacheMap == null || cacheMap.isEmpty()) {
                return;
            }
            log("将缓存写入本地DB size: " + cacheMap.size());
            synchronized (cacheMap) {
                dbHelper.saveAll(cacheMap.values());
                cacheMap.clear();
            }
        }
    }
}
