/*
 * Forwards platform events such as order start, payment success or failure, video failure and
 * comments to the game as keyed maps, and asks the game for values such as gold, game id and
 * install state. Events go through dispatchCallback, which queues the delivery on the host
 * activity's GL surface view. Queries instead call the game synchronously through callGameWithMap
 * and parse the string it returns. Both paths look up the host activity on every call, so nothing
 * reaches the game while no host view is registered.
 */
package app.gamecallback;

import lifecycle.GameActivityHelper;

import com.common.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏回调实现：经 GL 线程派发到游戏
 */
public class GameCallbackBridge extends GameCallbackHelper {

    // 统一回调到游戏
    // 处理Map对象直接回调的功能
    private static void dispatchMapCallback(MainGameAct mainGameAct, String callbackKey, HashMap<String, Object> callbackData) {
        // Runs inside the queued event, and the string the game returns is ignored here, unlike in
        // callGameWithMap.
        mainGameAct.commonCallbackByMap(callbackKey, callbackData);
    }

    // 处理List集合回传功能
    private static void deliverListCallback(MainGameAct mainGameAct, String callbackKey, List<Map<String, String>> mapList) {
        mainGameAct.commonCallbackByList(callbackKey, mapList);
    }

    @Override
    public void onPlatSucceed(String orderId, String message) {
        logCallback("platSucceedCallback(buyProductCallBack 32)---orderId:" + orderId + ",json:" + message);
        HashMap<String, Object> hashMap = new HashMap<>(4);
        hashMap.put("type", 3);
        hashMap.put("orderID", orderId);
        hashMap.put("errorMsg", message);
        // Key 32 is shared by the new-order, success and failure events, and the type value 2, 3
        // or 4 tells the game which one it is.
        dispatchCallback("32", hashMap);
    }

    @Override
    public void onAfterVideoFailed(int videoFlag) {
        logCallback("afterVideoFailed(75)---videoFlag:" + videoFlag);
        HashMap<String, Object> hashMap = new HashMap<>(2);
        hashMap.put("videoFlag", videoFlag);
        dispatchCallback("75", hashMap);
    }

    @Override
    public void dispatchCallback(String callbackKey, HashMap<String, Object> callbackData) {
        // The host view is read again on each dispatch, and if it or its GL surface view is null
        // the event is dropped with no log and no retry.
        MainGameAct mainGameAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        if (mainGameAct != null && mainGameAct.getGameGLSurfaceView() != null) {
            // The lambda captures the map reference, so the game sees the map's contents as they
            // are when the queued event runs.
            mainGameAct.getGameGLSurfaceView().queueEvent(() -> dispatchMapCallback(mainGameAct, callbackKey, callbackData));
        }
    }

    @Override
    public void onPayFailed(String orderId, int errorCode, String errMsg) {
        logCallback("payFailedCallback(buyProductCallBack 32)---orderId:" + orderId + ",errorMsg:" + errMsg);
        HashMap<String, Object> hashMap = new HashMap<>(4);
        hashMap.put("type", 4);
        hashMap.put("orderID", orderId);
        // An errorCode of -1 means there is no code, so the key is left out and only the message
        // reaches the game.
        if (errorCode != -1) {
            hashMap.put("errorCode", errorCode);
        }
        hashMap.put("errorMsg", errMsg);
        dispatchCallback("32", hashMap);
    }

    @Override
    public void dispatchListCallback(String callbackKey, List<Map<String, String>> mapList) {
        MainGameAct mainGameAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        if (mainGameAct != null && mainGameAct.getGameGLSurfaceView() != null) {
            // Lists follow the same rule as maps: they are queued on the GL view and silently
            // dropped when either the host or its view is missing.
            mainGameAct.getGameGLSurfaceView().queueEvent(() -> deliverListCallback(mainGameAct, callbackKey, mapList));
        }
    }

    @Override
    public int launcherMiniGame(int code, String message) {
        logCallback("launcherMiniGameCallback(99)---code:" + code + ",msg:" + message);
        HashMap<String, Object> hashMap = new HashMap<>(4);
        hashMap.put("code", code);
        hashMap.put("msg", message);
        // Unlike the events, this query runs on the caller's thread and waits for the game's
        // answer, which is then parsed as an integer.
        String callGameWithMapResult = this.callGameWithMap("99", hashMap);
        int intResult = parseIntResult(callGameWithMapResult);
        logCallback("launcherMiniGameCallback(99)---result:" + intResult);
        return intResult;
    }

    @Override
    public void onStartNewOrder(String orderId) {
        logCallback("startNewOrderCallback(buyProductCallBack 32), orderId:" + orderId);
        HashMap<String, Object> hashMap = new HashMap<>(4);
        hashMap.put("type", 2);
        hashMap.put("orderID", orderId);
        // An empty errorMsg is still sent, so this map carries the same keys as the success case.
        hashMap.put("errorMsg", "");
        dispatchCallback("32", hashMap);
    }


    @Override
    public boolean isInstallVersion() {
        logCallback("isInstallVersion(101)");
        String callGameWithMapResult = this.callGameWithMap("101", null);
        // Only the exact string 1 counts as installed, so an empty reply from a missing host reads
        // as false.
        boolean booleanResult = parseBooleanResult(callGameWithMapResult);
        logCallback("isInstallVersion(101)---result:" + booleanResult);
        return booleanResult;
    }

    @Override
    public void onAfterComment() {
        logCallback("afterComment(85)");
        // This event carries no data, so a null map is queued for key 85.
        dispatchCallback("85", null);
    }

    @Override
    public int getTotalUserGold() {
        logCallback("getTotalUserGold(103)");
        String callGameWithMapResult = this.callGameWithMap("103", null);
        int intResult = parseIntResult(callGameWithMapResult);
        logCallback("getTotalUserGold(103)---result:" + intResult);
        return intResult;
    }

    @Override
    public int getGameId() {
        logCallback("getGameID(105)");
        String callGameWithMapResult = this.callGameWithMap("105", null);
        int intResult = parseIntResult(callGameWithMapResult);
        logCallback("getGameID(105)---result:" + intResult);
        return intResult;
    }

    @Override
    public int changeUserGold(int number) {
        logCallback("changeUserGold(104)---number:" + number);
        HashMap<String, Object> hashMap = new HashMap<>(2);
        hashMap.put("number", number);
        String callGameWithMapResult = this.callGameWithMap("104", hashMap);
        int intResult = parseIntResult(callGameWithMapResult);
        logCallback("changeUserGold(104)---result:" + intResult);
        return intResult;
    }


    /**
     * 调用游戏回调的方法
     *
     * @param typeCode 标识回调类型的代码
     * @param data     与回调相关的数据
     * @return 调用结果的字符串表示
     */
    private String callGameWithMap(String typeCode, HashMap<String, Object> data) {
        // When no host view exists this returns an empty string, which the parse helpers turn into
        // 0 or false.
        MainGameAct mainGameAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        // 判断mainGameAct是否为空
        if (mainGameAct != null) {
            // 调用Map回调的方法，并将结果返回
            return mainGameAct.commonCallbackByMap(typeCode, data);
        }
        // 返回空字符串作为默认返回值
        return "";
    }

    /**
     * 解析字符串结果为整数
     *
     * @param stringResult 待解析的字符串
     * @return 解析后的整数结果
     */
    private int parseIntResult(String stringResult) {
        // The value stays 0 when parsing fails, so an empty, null or non-numeric reply such as abc
        // yields 0, while 42 yields 42.
        int defaultResult = 0; // 默认返回值

        try {
            // 尝试将字符串转换为整数
            defaultResult = Integer.parseInt(stringResult);
        } catch (NumberFormatException e) {
            // 捕获数字格式异常，并打印错误信息
            e.printStackTrace();
        }

        // 返回解析后的整数结果
        return defaultResult;
    }


    /**
     * 解析字符串结果为布尔值
     *
     * @param result 待解析的字符串
     * @return 解析后的布尔值
     */
    private boolean parseBooleanResult(String result) {
        // 记录解析前的字符串结果
        logCallback("getBooleanResult---before:" + result);
        // 判断是否为"1"，如果是则转换为true，否则为false
        boolean booleanResult = "1".equals(result);
        // 记录解析后的布尔值结果
        logCallback("getBooleanResult---result:" + booleanResult);
        return booleanResult;
    }

}
