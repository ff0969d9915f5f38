/*
 * Receives FCM push messages through two entry points: a RemoteMessage while the app is active,
 * and a Bundle of extras otherwise. Both build the same map of google.message_id plus optional
 * CM_TYPE, CM_ACTION and CM_DATAFEILD. dispatchCmMessage drops ids it has already seen, then, when
 * CM_TYPE is present, packs the fields into JSON and passes it to CommonConfig.setGlobeIntent.
 * fcmInit must run first, because it creates the id list; until then dispatch does nothing. Each
 * accepted message also reports a cm_message event tagged active or inactive.
 */
package app.provider;

import android.os.Bundle;

import com.common.common.CommonConfig;
import com.common.route.statistic.firebase.FCMProvider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.SdkLog;
import app.util3.ValueConverter;

/**
 * FcmMessageReceiver - Firebase Cloud Messaging消息接收器
 * 实现 {@link FCMProvider} 接口，负责接收和处理来自FCM的推送消息。
 *
 * <h3>消息处理流程：</h3>
 * <ol>
 *   <li>{@link #fcmInit()} - 初始化FCM自动初始化（除非禁用）</li>
 *   <li>{@link #receiveMessageFromRemoteMessage(Object)} - 前台消息处理</li>
 *   <li>{@link #receiveMessageFromBundle(Bundle)} - 后台/启动消息处理</li>
 * </ol>
 *
 * <h3>CM协议消息字段：</h3>
 * <ul>
 *   <li>CM_TYPE: 消息类型</li>
 *   <li>CM_ACTION: 动作指令</li>
 *   <li>CM_DATAFEILD: 业务数据</li>
 * </ul>
 *
 * <h3>消息去重：</h3>
 * 使用 google.message_id 进行消息去重，避免重复处理。
 *
 * @see FCMProvider FCM提供者框架接口
 */
public class FcmMessageReceiver implements FCMProvider {

    /** FCM消息ID列表（用于去重） */
    private List<String> mFcmMessageList;

    /**
     * CM消息数据类
     * <p>
     * 用于存储FCM推送的CM协议消息字段。
     */
    static class CmMessage {
        /** CM消息类型 */
        private String type;
        /** CM动作指令 */
        private String action;
        /** CM业务数据字段 */
        private String dataField;

        public CmMessage() {
        }

        public String getAction() {
            return action;
        }

        public String getDataField() {
            return dataField;
        }

        public String getType() {
            return type;
        }

        public void setDataField(String dataField) {
            this.dataField = dataField;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }

    /**
     * 分发CM消息
     * <p>
     * 去重检查后将消息转换为JSON格式并设置为全局意图。
     *
     * @param data 包含消息字段的Map
     */
    private void dispatchCmMessage(Map<String, String> data) {
        String messageId = data.get("google.message_id");
        // Before fcmInit creates the list, every message is ignored. The list is never trimmed, so
        // every id stays for the object's lifetime, and contains does a linear scan.
        if (mFcmMessageList == null || mFcmMessageList.contains(messageId)) {
            return;
        }
        mFcmMessageList.add(messageId);
        // A message without CM_TYPE is recorded as seen but not published.
        if (data.containsKey("CM_TYPE")) {
            CmMessage cm = new CmMessage();
            cm.setType(data.get("CM_TYPE"));
            if (data.containsKey("CM_ACTION")) {
                cm.setAction(data.get("CM_ACTION"));
            }
            if (data.containsKey("CM_DATAFEILD")) {
                cm.setDataField(data.get("CM_DATAFEILD"));
            }
            this.publishJsonIntent(cm);
        }
    }

    /**
     * 发布JSON格式的CM意图
     *
     * @param cm CM消息对象
     */
    private void publishJsonIntent(CmMessage cm) {
        // A missing action or data field stays null in CmMessage. org.json's put with a null value
        // removes the key, so such keys are absent from the JSON rather than set to null.
        JSONObject jsonObject = new JSONObject();
        String jsonmessage;
        try {
            jsonObject.put("CM_TYPE", cm.getType());
            jsonObject.put("CM_ACTION", cm.getAction());
            jsonObject.put("CM_DATAFEILD", cm.getDataField());
            jsonmessage = jsonObject.toString();
            SdkLog.debugWithTag("COM-FCMProvider", "==jsonmessage==" + jsonmessage);
            CommonConfig.setGlobeIntent(jsonmessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * FCM初始化
     * <p>
     * 1. 创建消息ID缓存列表（容量8）
     * 2. 检查在线参数 disable_fcm 是否禁用FCM
     * 3. 如未禁用，启用FCM自动初始化
     */
    @Override
    public void fcmInit() {
        // The list is recreated on each call, so calling fcmInit again forgets previously seen
        // ids.
        mFcmMessageList = new ArrayList<>(8);
        // Only a value converted to 1 counts as disabled. In that case auto-init is left as it was
        // rather than turned off.
        boolean disable = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("disable_fcm"), 0) == 1;
        if(!disable) {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        }
    }

    /**
     * 验证FCM消息格式
     * <p>
     * 检查Bundle中是否包含google.message_id字段。
     *
     * @param extras 待验证的Bundle
     * @return true表示是有效的FCM消息
     */
    @Override
    public boolean isValidFCMBundle(Bundle extras) {
        // A null bundle throws on keySet; the exception is caught and false is returned.
        try {
            return extras.keySet().contains("google.message_id");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 接收并处理来自Bundle的消息
     * <p>
     * 用于处理后台消息和启动意图中携带的FCM数据。
     *
     * @param extras 包含FCM消息字段的Bundle
     */
    @Override
    public void receiveMessageFromBundle(Bundle extras) {
        SdkLog.debugWithTag("COM-FCMProvider", "receiveMessageFromBundle");
        if(isValidFCMBundle(extras)) {
            // Concatenating with "" turns the id into text whatever its type, so a non-string id
            // still works for deduplication.
            String google_message_id = "" + extras.get("google.message_id");
            Map<String, String> messageMap = new HashMap<>(8);
            messageMap.put("google.message_id", google_message_id);
            // The CM values must be strings, since they are cast directly.
            String cmType = (String) extras.get("CM_TYPE");
            String cmAction = (String) extras.get("CM_ACTION");
            String cmDataFeild = (String) extras.get("CM_DATAFEILD");
            if (cmType != null) {
                messageMap.put("CM_TYPE", cmType);
            }
            if (cmAction != null){
                messageMap.put("CM_ACTION", cmAction);
            }
            if (cmDataFeild != null){
                messageMap.put("CM_DATAFEILD", cmDataFeild);
            }
            this.dispatchCmMessage(messageMap);

            HashMap<String, Object> theParams = new HashMap<String, Object>();
            theParams.put("type", "fcm");
            theParams.put("appState", "inactive");
            // This event is reported for every valid bundle, even when dispatchCmMessage dropped
            // it as a duplicate.
            CommonConfig.onNewEvent("cm_message", theParams, new int[]{1});
        }
    }

    /**
     * 接收并处理来自RemoteMessage的消息
     * <p>
     * 用于处理前台消息，从RemoteMessage对象中提取数据。
     *
     * @param obj RemoteMessage对象
     */
    @Override
    public void receiveMessageFromRemoteMessage(Object obj) {
        SdkLog.debugWithTag("COM-FCMProvider", "receiveMessageFromRemoteMessage");
        // obj must be a RemoteMessage, or this cast fails.
        RemoteMessage remoteMessage = (RemoteMessage) obj;
        String google_message_id = remoteMessage.getMessageId();
        // A message without an id is ignored entirely, including the event reported below.
        if(google_message_id == null) {
            return;
        }
        Map<String, String> mapData = remoteMessage.getData();
        Map<String, String> messageMap = new HashMap<>();
        messageMap.put("google.message_id", google_message_id);
        String cmType = mapData.get("CM_TYPE");
        String cmAction = mapData.get("CM_ACTION");
        String cmDataFeild = mapData.get("CM_DATAFEILD");
        if (cmType != null) {
            messageMap.put("CM_TYPE", cmType);
        }
        if (cmAction != null){
            messageMap.put("CM_ACTION", cmAction);
        }
        if (cmDataFeild != null){
            messageMap.put("CM_DATAFEILD", cmDataFeild);
        }
        this.dispatchCmMessage(messageMap);

        HashMap<String, Object> theParams = new HashMap<String, Object>();
        theParams.put("type", "fcm");
        theParams.put("appState", "active");
        // Same event as the Bundle path, but with appState set to "active" for messages received
        // this way.
        CommonConfig.onNewEvent("cm_message", theParams, new int[]{1});
    }
}
