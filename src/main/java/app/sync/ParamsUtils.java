/*
 * Helpers shared by the sync code: symmetric encryption and decryption of payloads with one fixed
 * key, plain-text file storage in the app's private files directory, lenient JSON-to-map
 * conversion, and tagged debug logging. Output from encrypt has the shape decryptPrefixed expects,
 * the union id followed by the ciphertext, so the two round-trip as long as the union id stays the
 * same.
 */
package app.sync;

import app.config.AppHelper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.crypto.XorCodec;
import app.util3.CryptoUtil;
import app.util3.SdkLog;

/**
 * 请求参数工具类
 */
public class ParamsUtils {
    /**
     * 请求响应数据加密密钥
     */
    private static final String cipherKey = XorCodec.xorDecode(
            new byte[]{-102, -120, -33, -35, -33, -36, -35, -39, -35, -44, -119, -126, -113, -120, -98, -103},
            new byte[]{-19});

    /**
     * 解析带前缀的加密密文
     *
     * @param str String
     * @return String
     */
    public static String decryptPrefixed(String str) {
        // Empty input, or input not starting with the current union id, is returned unchanged, so
        // plain text passes through. Otherwise the prefix is cut off before decryption: with union
        // id "u1", input "u1XYZ" decrypts "XYZ".
        String tokenFix = AppHelper.getUnionId();
        String result = str;
        if (!TextUtils.isEmpty(str) && str.startsWith(tokenFix)) {
            result = CryptoUtil.decryptString(str.substring(tokenFix.length()), cipherKey, "0000000000000000");
        }
        return result;
    }

    /**
     * 解析加密密文
     *
     * @param str String
     * @return String
     */
    public static String decrypt(String str) {
        // Expects bare ciphertext with no union-id prefix, unlike decryptPrefixed.
        return CryptoUtil.decryptString(str, cipherKey, "0000000000000000");
    }

    public static String encrypt(String str) {
        // The result is the union id followed by the ciphertext, which is the form decryptPrefixed
        // strips and decrypts.
        return AppHelper.getUnionId() + CryptoUtil.encryptStringDefaultIv(str, cipherKey);
    }

    /**
     * 读取本地数据
     *
     * @param context  Context
     * @param fileName String
     * @return String
     */
    public static String readFile(Context context, String fileName) {
        FileInputStream inputStream = null;
        StringBuilder content = new StringBuilder();
        try {
            // A missing file throws FileNotFoundException, which is an IOException; it is logged
            // and an empty string is returned.
            inputStream = context.openFileInput(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            while (true) {
                // readLine drops line terminators, so a multi-line file comes back with its lines
                // joined and no separators between them.
                String str = reader.readLine();
                if (str == null) {
                    break;
                }
                content.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content.toString();
    }

    /**
     * 写入本地数据
     *
     * @param context  Context
     * @param fileName String
     * @param content  String
     */
    public static void writeFile(Context context, String fileName, String content) {
        FileOutputStream outputStream = null;
        try {
            // MODE_PRIVATE replaces any existing file. On any failure the partly written file is
            // deleted, so a later read finds no file rather than truncated content.
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(content.getBytes());
        } catch (Exception e) {
            deleteFile(context, fileName);
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean deleteFile(Context context, String fileName) {
        return context.deleteFile(fileName);
    }

    public static boolean fileExists(Context context, String fileName) {
        // Checks the same files directory that openFileInput and openFileOutput use.
        return new File(context.getFilesDir(), fileName).exists();
    }


    /**
     * 转HashMap
     *
     * @param jsonStr JSON字符串
     * @return 解析后的Map，失败时为空Map
     */
    public static Map<String, Object> parseJsonToMap(String jsonStr) {
        // Null or empty input, the JSON literal null and parse errors all yield an empty mutable
        // map, never null. Under Gson's Object mapping, numbers come back as Double, so 1 becomes
        // 1.0.
        if (TextUtils.isEmpty(jsonStr)) {
            return new HashMap<String, Object>();
        }
        Gson gson = new Gson();
        Map<String, Object> map = null;
        try {
            Type typeOfObjectsMap = new TypeToken<Map<String, Object>>() {
            }.getType();
            map = gson.fromJson(jsonStr, typeOfObjectsMap);
            if (map == null) {
                map = new HashMap<String, Object>();
            }
        } catch (Exception e) {
            ParamsUtils.log("JSON转ObjectMap失败: " + e.getMessage());
            map = new HashMap<String, Object>();
        }
        return map;
    }

    /**
     * Every sync log line goes through this tag, so filtering on it shows the whole request flow.
     */
    public static void log(String info) {
        SdkLog.debugWithTag("COM-NewOnlineParams", info);
    }

    public static void logCallback(String info) {
        SdkLog.debugWithTag("COM-NewOnlineParams_gameCallback", info);
    }
}
