package app.gift;

import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * The gifts of the last query, and the orders marked as sent, kept in the app's preferences.
 */
public class GivenGiftCache {
    private static final String GIFTS_KEY = "given_gift_list";
    private static final String SENT_KEY = "given_gift_sent";

    public static void saveGifts(List<Map<String, String>> gifts) {
        SharedPreferencesUtil.getInstance().setString(GIFTS_KEY, new Gson().toJson(gifts));
    }

    public static void markSent(String orderNo) {
        String sent = SharedPreferencesUtil.getInstance().getString(SENT_KEY, "");
        SharedPreferencesUtil.getInstance().setString(SENT_KEY, sent.isEmpty() ? orderNo : sent + "," + orderNo);
    }
}
