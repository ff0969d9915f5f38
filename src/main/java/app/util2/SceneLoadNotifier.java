/*
 * Delivers a one-shot first-scene-loaded event to the listeners held in a static list.
 * notifyFirstSceneLoaded empties the list as it fires, so each listener is called at most once per
 * registration.
 */
package app.util2;

import com.common.game.GameActHelper;

import java.util.ArrayList;
import java.util.List;

import app.util3.SdkLog;

/**
 * 场景加载通知器
 * 定义场景加载事件的接口和通知
 */
public class SceneLoadNotifier
{
    //首帧加载完成的监听器
    private static List<SceneLoadListener> listeners;

    /**
     * 通知首帧场景加载完成
     */
    public static void notifyFirstSceneLoaded()
    {
        // With no list allocated, the call returns before logging.
        if(listeners==null)return;
        SdkLog.debugWithTag(GameActHelper.TAG, "notifyFirstSceneLoadEnd - 通知首帧加载完成");

        // 复制监听器列表后清空原列表，每个监听器只通知一次
        List<SceneLoadListener> listenersCopy = new ArrayList<>(listeners);
        // Looping over the copy lets a listener register again during its callback without
        // altering the list being iterated.
        listeners.clear();

        for (SceneLoadListener listener : listenersCopy)
        {
            try
            {
                // Each listener's exception is caught so that the remaining listeners still get
                // notified.
                listener.onFirstSceneLoaded();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    // 监听器接口
    public interface SceneLoadListener
    {
        void onFirstSceneLoaded();
    }
}
