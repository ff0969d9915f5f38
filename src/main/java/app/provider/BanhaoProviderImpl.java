package app.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.common.route.banhao.BanhaoProvider;

import java.util.ArrayList;
import java.util.List;

import app.config.ConstantsLookup;

/**
 * The game's publishing licence (its approval number and code) and the app's filing number, as the app's constants
 * "Banhao", "BanhaoCode" and "AppFilings" hold them.
 */
public class BanhaoProviderImpl implements BanhaoProvider {

    @Override
    public void showBanhao(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Licence")
                .setMessage(getBanhaoInGame((Activity) context))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public String getBanhaoString() {
        return ConstantsLookup.getAdsString("Banhao", "");
    }

    @Override
    public String getBanhaoCode() {
        return ConstantsLookup.getAdsString("BanhaoCode", "");
    }

    @Override
    public String getAppFilingsString() {
        return ConstantsLookup.getAdsString("AppFilings", "");
    }

    @Override
    public List<String> getBanhaoByPrivacy(Activity activity) {
        List<String> lines = new ArrayList<>();
        for (String line : new String[]{getBanhaoString(), getBanhaoCode(), getAppFilingsString()}) {
            if (!TextUtils.isEmpty(line)) {
                lines.add(line);
            }
        }
        return lines;
    }

    @Override
    public String getBanhaoInGame(Activity activity) {
        return TextUtils.join("\n", getBanhaoByPrivacy(activity));
    }
}
