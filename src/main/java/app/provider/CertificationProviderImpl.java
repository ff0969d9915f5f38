package app.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.certification.CertificationProvider;
import com.common.route.certification.CertificationResultCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.config.AppHelper;
import app.crypto.XorCodec;
import app.util3.CryptoUtil;
import app.util3.SdkLog;
import app.util3.ValueConverter;

/**
 * Real-name certification: the player's name and ID number go to the real-name server (HostConstants.RN), which
 * answers whether they are certified and whether they are an adult; the answer is kept, and a minor's game and pay
 * are limited.
 */
public class CertificationProviderImpl implements CertificationProvider {
    static final String URL = "https://rn.server.example/RealNameServ/certification/verify";
    private static final String KEY_CERTIFIED = "rn_certified";
    private static final String KEY_ADULT = "rn_adult";

    private boolean underageLimit = true;

    private boolean stored(String key) {
        return SharedPreferencesUtil.getInstance().getBoolean(AppHelper.getApplication(), key, false);
    }

    @Override
    public void startCheck(Context context) {
        startCheckForResult(context, true, null);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        // the certification dialog is a plain AlertDialog, which lays itself out again
    }

    @Override
    public void startCheckFromPayLimit(Context context) {
        startCheckForResult(context, true, (certified, limited) -> {
            if (certified && limited) {
                showLimitPayDialog(context);
            }
        });
    }

    @Override
    public void startCheckForResult(Context context, boolean isStartLogin, CertificationResultCallback callBack) {
        if (stored(KEY_CERTIFIED)) {
            if (callBack != null) {
                callBack.onResult(true, underageLimit && !stored(KEY_ADULT));
            }
            return;
        }
        // the game's calls pass the app's context: the form shows on the page that is up
        Context page = context instanceof Activity ? context : AppHelper.getInstance().getAppContext();
        if (!isStartLogin || !(page instanceof Activity)) {
            if (callBack != null) {
                callBack.onResult(false, false);
            }
            return;
        }
        showCertificationDialog((Activity) page, callBack);
    }

    private void showCertificationDialog(Activity activity, CertificationResultCallback callBack) {
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(activity);
        name.setHint("Name");
        final EditText idNumber = new EditText(activity);
        idNumber.setHint("ID number");
        idNumber.setInputType(InputType.TYPE_CLASS_TEXT);
        form.addView(name);
        form.addView(idNumber);
        new AlertDialog.Builder(activity)
                .setTitle("Real-name certification")
                .setView(form)
                .setCancelable(false)
                .setPositiveButton("Submit", (d, w) -> verify(name.getText().toString().trim(),
                        idNumber.getText().toString().trim(), callBack))
                .setNegativeButton("Later", (d, w) -> {
                    if (callBack != null) {
                        callBack.onResult(false, false);
                    }
                })
                .show();
    }

    private void verify(String name, String idNumber, CertificationResultCallback callBack) {
        final String json;
        try {
            json = new JSONObject().put("name", name).put("idNumber", idNumber)
                    .put("deviceId", DevicesUtils.getDeviceId()).toString();
        } catch (Exception e) {
            return;
        }
        VolleySingleton.getInstance(AppHelper.getApplication()).getRequestQueue().add(new StringRequest(Request.Method.POST, URL,
                response -> {
                    boolean certified = false;
                    boolean adult = false;
                    try {
                        JSONObject answer = new JSONObject(CryptoUtil.decryptString(response, XorCodec.xorDecode(new byte[]{}, new byte[]{}), "0000000000000000"));
                        JSONObject data = answer.optJSONObject("data");
                        certified = "0000".equals(answer.optString("code")) && data != null && data.optBoolean("certified");
                        adult = certified && data.optBoolean("adult");
                    } catch (Exception e) {
                        SdkLog.debugWithTag(TAG, "certification answer: " + e);
                    }
                    if (certified) {
                        SharedPreferencesUtil.getInstance().setBoolean(AppHelper.getApplication(), KEY_CERTIFIED, true);
                        SharedPreferencesUtil.getInstance().setBoolean(AppHelper.getApplication(), KEY_ADULT, adult);
                    }
                    if (callBack != null) {
                        callBack.onResult(certified, certified && underageLimit && !adult);
                    }
                },
                error -> {
                    SdkLog.debugWithTag(TAG, "certification failed: " + error);
                    if (callBack != null) {
                        callBack.onResult(false, false);
                    }
                }) {
            @Override
            public String getBizName() {
                return HostConstants.RN.getBizName();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("ENCODE_DATA", ValueConverter.toStringOrNull(UserAppEnv.getAppEnv().jniCall("3", json)));
                return params;
            }
        });
    }

    @Override
    public void setManualUnderageLimitInfo(boolean isManualInput, boolean isUnderageLimit, int underageRestrictionLevel) {
        underageLimit = isUnderageLimit;
    }

    @Override
    public void showLimitPayDialog(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Purchase limit")
                .setMessage("Players under 18 can only make limited purchases.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
