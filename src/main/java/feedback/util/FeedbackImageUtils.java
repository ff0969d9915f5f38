/*
 * Helpers for a feedback screen that copy chosen images into a "feedback" cache folder, decode
 * them downsampled to save memory, clear that folder again, and fill a JSON request with device,
 * app and language fields. copyImageToFeedback writes into the external cache when there is one
 * and the internal cache otherwise, so clearFeedbackCache sweeps both. decodeSampledBitmap reads
 * bounds first and relies on calculateInSampleSize for the power-of-two factor. fillRequestParams
 * calls getLanguageCode for its "lang" field, and dpToPx scales by getScaleFactor before
 * converting.
 */
package feedback.util;

import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.gate.DomainConfig;
import app.util3.UnionIdUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.common.common.AppType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

public class FeedbackImageUtils {

    /**
     * 计算图片解码的采样率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int size = 1;
        // Images already within the target in both dimensions keep size 1. Otherwise size doubles
        // while both halves divided by it still reach the target. Example: 3000x4000 with a
        // 1000x1000 target gives halves 1500 and 2000; at size 2, 750 < 1000 stops the loop, so
        // the result is 2.
        if (height > targetHeight || width > targetWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / size) >= targetHeight && (halfWidth / size) >= targetWidth) {
                size *= 2;
            }
        }
        return Math.max(1, size);
    }

    /**
     * 清理所有的反馈图片临时文件夹
     */
    public static void clearFeedbackCache(Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        File cacheDir = context.getCacheDir();
        // Both locations are built because the copy may have landed in either one; a null cache
        // dir yields null, which deleteRecursively ignores.
        File feedbackDirExternal = externalCacheDir == null ? null : new File(externalCacheDir, "feedback");
        File feedbackDirInternal = cacheDir == null ? null : new File(cacheDir, "feedback");
        deleteRecursively(feedbackDirExternal);
        deleteRecursively(feedbackDirInternal);
    }

    /**
     * 根据屏幕尺寸进行适配
     */
    public static int dpToPx(Context context, int dp) {
        float scale = getScaleFactor(context);
        // The dp value is scaled and rounded before the helper's conversion, e.g. 10dp on a
        // 720dp-wide device becomes round(15.56) = 16.
        return app.util3.AppHelper.dpToPx(context, Math.round(dp * scale));
    }

    /**
     * 把图片拷贝到FeedBack文件夹
     *
     * @return 拷贝成功的新文件路径，失败时为空字符串
     */
    public static String copyImageToFeedback(String originalPath, int index, Activity activity) {
        // Returns "" when the path is empty, does not point to an existing regular file, or the
        // copy throws IOException.
        if (!TextUtils.isEmpty(originalPath)) {
            File originalFile = new File(originalPath);
            if (originalFile.exists() && originalFile.isFile()) {
                File externalCacheDir = activity.getExternalCacheDir(); // 外部cache目录
                File targetDir = externalCacheDir != null ? externalCacheDir : activity.getCacheDir(); // 内部cache目录作为备用
                File feedbackDir = new File(targetDir, "feedback");
                if (!feedbackDir.exists()) {
                    feedbackDir.mkdirs();
                }

                // The millisecond timestamp plus the caller's index keeps names distinct when
                // several images are copied in the same millisecond.
                File targetFile = new File(feedbackDir, "fb_" + System.currentTimeMillis() + "_" + index + ".jpg");
                FileInputStream fis = null;
                FileOutputStream fos = null;
                try {
                    fis = new FileInputStream(originalFile);
                    fos = new FileOutputStream(targetFile);

                    byte[] buffer = new byte[8192]; // 8KB缓冲区
                    int length;
                    while ((length = fis.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                    }
                    fos.flush();
                    // The return runs before the finally block, so both streams are closed after
                    // the path is taken but before the caller receives it.
                    return targetFile.getAbsolutePath();
                } catch (IOException e) {
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * 根据屏幕 dp 宽度自动匹配系数
     * - < 600dp: 1.0
     * - 600dp: 1.33
     * - 720dp: 1.56
     * - 840dp: 1.78
     */
    private static float getScaleFactor(Context context) {
        // Uses the smallest width, so the chosen factor does not change when the device rotates.
        int screenWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;

        if (screenWidthDp >= 840) {
            return 1.7777778f;
        } else if (screenWidthDp >= 720) {
            return 1.5555556f;
        } else if (screenWidthDp >= 600) {
            return 1.3333334f;
        } else {
            return 1.0f;
        }
    }

    /**
     * 递归删除目录中的文件，目录本身保留。
     * 如果传入的是普通文件或不存在，则不执行任何操作。
     *
     * @param fileOrDirectory 要清理的目录
     */
    public static void deleteRecursively(File fileOrDirectory) {
        try {
            if (fileOrDirectory != null && fileOrDirectory.exists()) {
                // A plain file passed in is left untouched; only the contents of a directory are
                // removed.
                if (fileOrDirectory.isFile()) {
                    return;
                }
                File[] files = fileOrDirectory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file != null) {
                            // Subdirectories are emptied through recursion but never deleted
                            // themselves, so the folder tree stays in place.
                            if (file.isDirectory()) {
                                deleteRecursively(file);
                            } else {
                                file.delete();
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // 忽略异常
        }
    }

    /**
     * 获取语言代码（zh/zh-TW/en/fr/it/de/ko/ja/ru/es/pt/ms/in/el/cs），其余语言为 other
     */
    public static String getLanguageCode() {
        Locale locale;
        // From API 24 the first entry of the user's locale list is used, which can differ from
        // Locale.getDefault().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();
        String lang = "en";
        if (language.contains("zh")) {
            lang = "zh";
            String str = locale.toString();
            // Traditional-script regions are detected from the full locale string, so "zh_HK" and
            // "zh_TW" both report "zh-TW", while "zh_CN" stays "zh".
            if (str.contains("zh_TW") || str.contains("zh_HK")) {
                lang = "zh-TW";
            }
        } else if (Locale.ENGLISH.getLanguage().equals(language) ||
                Locale.UK.getLanguage().equals(language) ||
                Locale.US.getLanguage().equals(language)) {
            lang = "en";
        } else if (Locale.FRANCE.getLanguage().equals(language) || Locale.FRENCH.getLanguage().equals(language)) {
            lang = "fr";
        } else if (Locale.ITALIAN.getLanguage().equals(language) || Locale.ITALY.getLanguage().equals(language)) { //意大利
            lang = "it";
        } else if (Locale.GERMAN.getLanguage().equals(language) ||
                Locale.GERMANY.getLanguage().equals(language) ||
                Locale.GERMAN.getLanguage().equals(language)) { //德语
            lang = "de";
        } else if (Locale.KOREAN.getLanguage().equals(language) || Locale.KOREA.getLanguage().equals(language)) {
            lang = "ko";
        } else if (Locale.JAPAN.getLanguage().equals(language) || Locale.JAPANESE.getLanguage().equals(language)) { //日本
            lang = "ja";
        } else if ("ru".equalsIgnoreCase(language)) { //俄语
            lang = "ru";
        } else if ("es".equalsIgnoreCase(language)) { //西班牙
            lang = "es";
        } else if ("pt".equalsIgnoreCase(language)) { //葡萄牙
            lang = "pt";
        } else if ("ms".equalsIgnoreCase(language)) { //马来语
            lang = "ms";
        } else if ("in".equalsIgnoreCase(language) || "id".equalsIgnoreCase(language)) { //印度尼西亚
            lang = "in";
        } else if ("el".equalsIgnoreCase(language)) { //希腊
            lang = "el";
        } else if ("cs".equalsIgnoreCase(language)) {
            lang = "cs";
        } else {
            lang = "other";
        }
        return lang;
    }

    /**
     * 压缩
     */
    public static Bitmap decodeSampledBitmap(String imagePath, int targetWidth, int targetHeight) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        try {
            // 第一步：只解码图片边界，不加载到内存
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
            // outHeight for the sample-size step.
            BitmapFactory.decodeFile(imagePath, options);

            // 第二步：计算缩放比例
            options.inSampleSize = FeedbackImageUtils.calculateInSampleSize(options, targetWidth, targetHeight);

            // 第三步：加载实际图片
            options.inJustDecodeBounds = false;
            // RGB_565 stores two bytes per pixel instead of four, at the cost of the alpha
            // channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565; // 减少内存占用
            options.inDither = true;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            // A null result falls through to the retry below, as does any Throwable, including an
            // OutOfMemoryError.
            if (bitmap != null) {
                return bitmap;
            }
        } catch (Throwable th) {
            // 压缩异常
        }

        // 压缩失败，再次尝试
        try {
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options2);
            // The retry doubles the computed factor, e.g. 4 becomes 8. A factor of 1 becomes 2,
            // and the max call keeps it at 2 or more.
            int sampleSize = FeedbackImageUtils.calculateInSampleSize(options2, targetWidth, targetHeight) * 2; // 增加压缩比例
            // A fresh Options object resets inJustDecodeBounds to false, so this decode returns
            // pixels; it may still return null, which is passed on.
            options2 = new BitmapFactory.Options();
            options2.inSampleSize = Math.max(2, sampleSize);
            options2.inPreferredConfig = Bitmap.Config.RGB_565;
            options2.inDither = true;
            return BitmapFactory.decodeFile(imagePath, options2);
        } catch (Throwable th) {
            // 压缩二次尝试异常
        }
        return null;
    }

    /**
     * 提交反馈的公共参数
     */
    public static void fillRequestParams(JSONObject json, Context context) {
        try {
            // The caller's object is filled in place; nothing is returned.
            JSONObject params = json;
            params.put("deviceid", AppHelper.getOrCreateDeviceId(false));
            // SDK-type apps mark the request as a proxy and take appid from UnionIdUtils, while
            // other apps use the union id.
            if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
                params.put("proxy", "1");
                params.put("appid", UnionIdUtils.getUmengAppKey(context));
            } else {
                params.put("appid", AppHelper.getUnionId());
            }
            params.put("pkgid", AppHelper.getPackageName(context));
            params.put("appver", AppHelper.getVersionName(context));
            params.put("devver", "1.1");
            // Joins four build fields with commas; Locale.ENGLISH fixes the formatting locale for
            // the string.
            params.put("devicemodel", String.format(Locale.ENGLISH, "%s,%s,%s,%s", Build.MANUFACTURER, Build.PRODUCT, Build.BRAND, Build.MODEL));
            params.put("os", "1");
            params.put("osver", AppHelper.getDeviceId());
            params.put("chnl", AppHelper.getChannel());
            params.put("lang", getLanguageCode());
            params.put("isroot", AppHelper.isRooted() ? "1" : "0");
            params.put("version", "1.0");

            boolean isSupport = ConstantsLookup.getAdsBoolean("isFeedbackSupportImage", false);
            // When image feedback is disabled, "fileNames" is sent empty alongside feedsupport
            // "2".
            if (isSupport) {
                params.put("feedsupport", "1");
            } else {
                params.put("feedsupport", "2");
                params.put("fileNames", "");
            }

            String group = DomainConfig.getInstance().getGroup();
            // "styletype" is only added when a group is set.
            if (!TextUtils.isEmpty(group)) {
                params.put("styletype", group);
            }
        } catch (Exception e) {
            // If any put or lookup throws, the keys after it are skipped and the object keeps only
            // what was added so far.
            e.printStackTrace();
        }
    }
}
