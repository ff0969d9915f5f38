/*
 * Keeps process-wide lookup tables of store package names and channel identifiers, filled once by
 * the static initializer when the class first loads. It also holds two settings that any code can
 * reassign at run time.
 */
package app.config;

import com.common.common.AppType;

public class AppConstants {
    public static final String[] adChannels;
    public static final String[] adMarketPackages;
    /**
     * Not final, so the app type can be switched at run time; it starts as C_GAME_APP.
     */
    public static AppType appType = AppType.C_GAME_APP;
    public static final String[] channelNames;
    public static final String[] huaweiChannels;
    public static boolean debug = false;

    static {
        // The final modifier fixes only the array references; any caller can still overwrite
        // elements.
        adMarketPackages = new String[]{"app.aligame.cn", "cn.goapk.market", "com.baidu.appsearch", "com.aspire.mm", "com.egame", "com.infinit.wostore.ui", "com.gionee.aora.market", "com.android.vending", "com.hiapk.marketpho", "com.huawei.appmarket", "com.qiyi.video", "com.lenovo.leos.appstore", "com.letv.app.appstore", "com.market2345", "com.qihoo.appstore", "com.m4399.gamecenter", "com.meizu.store", "com.mumayi.market.ui", "cn.ninegame.gamemanager.yz", "com.oppo.market", "com.sec.android.app.samsungapps", "com.sogou.androidtool", "com.tencent.android.qqdownloader", "com.bbk.appstore", "com.wandoujia.phoenix2", "com.xiaomi.market", "com.yingyonghui.market", "com.joinme.maindaemon", "com.amazon.venezia", "com.xmcy.hykb", "com.taptap", "com.hihonor.appmarket"};
        // Holds 32 entries, the same count as adMarketPackages, so an index valid in one array is
        // valid in the other.
        channelNames = new String[]{"ali", "anzhi", "baidu", "yidong", "tianyi", "liantong", "jinli", "google", "anzhuo", "huawei", "iqiyi", "lianxiang", "letv", "2345", "360", "4399", "meizu", "mumayi", "jiuyou", "oppo", "samsung", "sougou", "tencent", "vivo", "wandoujia", "xiaomi", "yingyonghui", "zte", "amazon", "hykb", "tap", "honor"};
        adChannels = new String[]{"oppo", "vivo", "xiaomi", "360", "ali", "9you", "uc", "wandoujia", "youku", "meizu", "4399", "amazon", "bilibili", "honor", "tencent", "gdt", "tencent_pay"};
        huaweiChannels = new String[]{"huawei", "huaweicar", "huaweicarbm", "huaweicy", "hwt", "hwdt", "hwpps", "huawei_foreign"};
    }

}
