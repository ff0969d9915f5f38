/*
 * Implements the same game callbacks without the GL thread: events are handed to the host activity
 * directly on the calling thread, with keys 23, 24, 25 and 84 and orderId-style map keys. Queries
 * such as gold, game id, install state and mini-game launch never reach the game and return fixed
 * values instead.
 */
package app.gamecallback;

import lifecycle.GameActivityHelper;

import com.common.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏回调实现：直接派发到游戏，部分接口返回默认值
 */
public class GameCallbackFallback extends GameCallbackHelper {



    @Override
    public void onPlatSucceed(String orderId, String message) {
        logCallback("platSucceedCallback(24), orderId:" + orderId + ",json:" + message);
        HashMap<String, Object> hashMap = new HashMap<>(4);
        hashMap.put("orderId", orderId);
        hashMap.put("json", message);
        dispatchCallback("24", hashMap);
    }

    @Override
    public void onAfterVideoFailed(int videoFlag) {
        // Forwards to onVideoPlayResult with 1 as its second argument instead of building a map
        // here.
        onVideoPlayResult(videoFlag, 1);
    }

    @Override
    public void dispatchCallback(String callbackKey, HashMap<String, Object> callbackData) {
        MainGameAct ref = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        // When no host view is registered, the event is dropped without a log.
        if (ref != null) {
            ref.commonCallbackByMap(callbackKey, callbackData);
        }
    }

    @Override
    public void onPayFailed(String orderId, int errorCode, String errMsg) {
        logCallback("payFailedCallback(25), orderId:" + orderId + ",erroMsg:" + errMsg);
        HashMap<String, Object> hashMap = new HashMap<>(4);
        hashMap.put("orderId", orderId);
        // An errorCode of -1 stands for no code, so only orderId and msg are sent.
        if (errorCode != -1) {
            hashMap.put("errorCode", errorCode);
        }
        hashMap.put("msg", errMsg);
        dispatchCallback("25", hashMap);
    }

    @Override
    public void dispatchListCallback(String callbackKey, List<Map<String, String>> mapList) {
        MainGameAct ref = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        if (ref != null) {
            ref.commonCallbackByList(callbackKey, mapList);
        }
    }


    // 默认实现
    @Override
    public int launcherMiniGame(int code, String message) {
        return 0;
    }

    // 默认实现
    @Override
    public int getGameId() {
        return 0;
    }

    @Override
    public void onStartNewOrder(String orderId) {
        logCallback("startNewOrderCallback(23), orderId:" + orderId);
        HashMap<String, Object> hashMap = new HashMap<>(2);
        hashMap.put("orderId", orderId);
        dispatchCallback("23", hashMap);
    }

    @Override
    public boolean isInstallVersion() {
        // Reports the app as installed without asking the game.
        return true;
    }
    @Override
    public void onAfterComment() {
        logCallback("好评回调了");
        dispatchCallback("84", null);
    }

    @Override
    public int getTotalUserGold() {
        // Reports zero gold without consulting the game, and changeUserGold below likewise returns
        // 0 and changes nothing.
        return 0;
    }


    @Override
    public int changeUserGold(int number) {
        return 0;
    }


}
