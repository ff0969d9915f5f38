/*
 * Holds the source (user_param4) and plan (user_param3) values parsed from attribution JSON
 * supplied by AttrProvider. The constructor parses whatever config is available at that time. init
 * registers a callback only when that string was empty or lacked the source key. The callback
 * applies new media only while setRequestSwitch(true) is in effect, and then notifies the
 * listener. The getters return "" instead of null.
 */
package ads;

import uatt.MediaDataCallback;
import android.text.TextUtils;

import org.json.JSONObject;

import uatt.AttrProvider;


public class EncryptSouHelper {
    private static final String TAG = "EncryptSouHelper";

    private String mSou = "";
    private String mPl = "";
    private String mMediaStr;
    private boolean requestSwitch;
    private final static String SOURCE_KEY = "user_param4";
    private final static String PLAN_KEY = "user_param3";

    private EncryptSouListener encryptSouListener;


    private static volatile EncryptSouHelper INSTANCE;


    private EncryptSouHelper(){
        mMediaStr = AttrProvider.getUattConfig();
        if(!TextUtils.isEmpty(mMediaStr)){
            parseMediaData(mMediaStr);
        }
    }

    public static EncryptSouHelper getInstance(){
        if (INSTANCE == null){
            synchronized (EncryptSouHelper.class) {
                if (INSTANCE == null){
                    INSTANCE = new EncryptSouHelper();
                }
            }
        }
        return INSTANCE;
    }


    private void parseMediaData(String mMediaStr) {
        try {
            // optString gives "" for a missing key. A parse failure is swallowed, so the earlier
            // values stay.
            JSONObject jsonObject = new JSONObject(mMediaStr);
            mSou = jsonObject.optString(SOURCE_KEY);
            mPl = jsonObject.optString(PLAN_KEY);
        }catch (Exception e){
        }
    }



    private void setCallBack() {
        AttrProvider.registerCallback(new MediaDataCallback() {
            @Override
            public void result(String media) {
                // Media arriving while the switch is off is dropped, and the listener is not
                // called.
                if (requestSwitch && !TextUtils.isEmpty(media)) {
                    parseMediaData(media);
                    if(encryptSouListener != null){
                        encryptSouListener.onMediaSuccess();
                    }
                }
            }
        });
    }


    public String getmPl() {
        return mPl == null?"":mPl;
    }

    public String getmSou() {
        return mSou == null?"":mSou;
    }

    public interface EncryptSouListener {
        void onMediaSuccess();
    }


    private void log(String s) {
    }


    public void init(EncryptSouListener encryptSouListener){
        this.encryptSouListener = encryptSouListener;
        // The check uses the string read at construction; later callback updates never change
        // mMediaStr.
        if (TextUtils.isEmpty(mMediaStr)||(!mMediaStr.contains(SOURCE_KEY))) {
            setCallBack();
        }
    }

    public void setRequestSwitch(boolean requestSwitch) {
        this.requestSwitch = requestSwitch;
        AttrProvider.setSupportUatt(requestSwitch);
    }
}
