/*
 * Loads ad and app configuration from bundled assets or from AdzConfig.json in the app's files
 * directory, runs the text through getDecryptConfig, and parses it with the shared Gson instance
 * into AppConfig, AdzConfig or Adzs, returning null when reading or parsing fails. Writing goes
 * the other way: saveAssetsFile encrypts and overwrites the files-dir config, while
 * modifyNetConfig writes the given text to a temp file and then swaps it in by renames, keeping
 * the previous file as a backup. The class is reached through a lazily created singleton and holds
 * no per-instance state.
 */
package ad.config.storage;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.crypto.XorCodec;
import app.util3.AppHelper;
import app.util3.CryptoUtil;

import ad.dau.DauAdzManager;

import ads.GsonUtil;
import ads.LogUtil;

import gson.config.bean.local.AdzConfig;
import gson.config.bean.local.Adzs;
import gson.config.bean.newconfig.AppConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

//管理本地AdzConfig配置接口
public class AdzConfigFileManager {

    private static final String TAG = "DAUConfigFileManger";
    private static AdzConfigFileManager instance = null;
    public static final String JSON_NAME = ".json";
    public static final String ADZ_CONFIG_FILE = "AdzConfig" + JSON_NAME;
    public static final String ADZ_CONFIG_FILE_BK = "AdzConfigbk" + JSON_NAME;
    public static final String ADZ_CONFIG_FILE_TEMP = "AdzConfigtemp" + JSON_NAME;
    private static final String ADZ_CONFIG_FILE_A_NAME = "app";
    // 替换为真实的密钥字节
    private static String API_KEY =  XorCodec.xorDecode(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new byte[]{0});

    //单例
    public static AdzConfigFileManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (instance == null) {
            synchronized (AdzConfigFileManager.class) {
                if (instance == null) {
                    instance = new AdzConfigFileManager();
                }
            }
        }
        return instance;
    }

    private AdzConfigFileManager() {
    }


    public static String getAdzConfigAppId(Context context) {
        String appId = "";
        // Never returns null: a null or empty appId on DauAdzManager gives "".
        if (!TextUtils.isEmpty(DauAdzManager.getInstance().appId)) {
            return DauAdzManager.getInstance().appId;
        }
        return appId;
    }


    /**
     * @param adzConfig 内容
     */
    private String getAppId(AdzConfig adzConfig) {
        String appId = "";
        // A null config and a config without an app id both map to "", so either one fails the app
        // id match in readLocalAdzJson unless that expected id is also empty.
        if (adzConfig == null || TextUtils.isEmpty(adzConfig.getAppId())) {
            return appId;
        }
        return adzConfig.getAppId();
    }

    /**
     * 获取app.json
     *
     * @param context 上下文
     */
    public AppConfig readAssetsAppJson(Context context) {
        log("readAssetsAppJson");
        // Reads the asset "app.json"; a missing asset comes back from getAsset as "".
        String content = getAsset(context, ADZ_CONFIG_FILE_A_NAME + JSON_NAME);
        String decryptConfig  = getDecryptConfig(content);
        Gson gson = GsonUtil.getInstance();
        try {
            AppConfig config = gson.fromJson(decryptConfig, AppConfig.class);
            return config;
        } catch (Exception e) {
            log("readAssetsAppJson" + " error : " + e.getMessage());
        }
        return null;
    }


    //获取本地广告的json配置文件
    public AdzConfig  readLocalAdzJson(Context context) {
        log("getConfigFile");
        File file = new File(context.getFilesDir(), ADZ_CONFIG_FILE);
        String content = readConfigContant(file);
        String decryptConfig  = getDecryptConfig(content);
        // A missing file yields null content, which passes through getDecryptConfig unchanged and
        // makes parseJsonToAdzConfig return null.
        AdzConfig adzConfig = parseJsonToAdzConfig(decryptConfig);
        //校验
        String appId = getAppId(adzConfig);
        // The config is returned only when its app id equals AppHelper.getDauAppId(), so a missing
        // file, unparsable text or a config for another app id all give null.
        if (TextUtils.equals(AppHelper.getDauAppId(), appId)) {
            return adzConfig;
        }
        return null;
    }

    /**
     * 读取本地json返回config
     *
     * @param context     上下文
     * @param configCache 广告缓存id
     */
    public Adzs readLocalAdzJson(Context context, String configCache) {
        log("readAssetAdzJson RotaId : " + configCache);
        // Despite the overload's name, this reads an asset named configCache + ".json", not a file
        // in the files directory.
        String content = getAsset(context, configCache + JSON_NAME);
        String decryptConfig  = getDecryptConfig(content);
        Gson gson = GsonUtil.getInstance();
        try {
            Adzs adzs = gson.fromJson(decryptConfig, Adzs.class);
            // If Gson returns null here, the getFlowGroupId call throws NullPointerException,
            // which the catch below logs, so the method still returns null.
            log("readAssetAdzJson groupId : " + adzs.getFlowGroupId());
            return adzs;
        } catch (Exception e) {
            log("readAssetAdzJson" + " error : " + e.getMessage());
        }
        return null;
    }

    /**
     * 获取本地assets中的文件内容
     *
     * @param context  asset的上下文
     * @param fileName 文件名
     * @return 文件内容
     */
    private String getAsset(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // readLine drops line terminators, so lines are joined with no separator; this reader uses
        // the platform default charset, unlike readConfigContant, which uses UTF-8.
        try (InputStream inputStream = assetManager.open(fileName); BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            log("getAsset" + " error");
            return "";
        }
        return stringBuilder.toString();
    }

    /**
     * 解析传递过来的json字符串，将它变成AdzConfigBean
     *
     * @param readStr readStr是从文件中读取出来的数据
     */
    private AdzConfig parseJsonToAdzConfig(String readStr) {
        AdzConfig adzConfig = null;
        // Null or empty text returns null without calling Gson; parse exceptions are logged and
        // also give null.
        if (TextUtils.isEmpty(readStr)) {
            return adzConfig;
        }
        try {
            adzConfig = GsonUtil.getInstance().fromJson(readStr, AdzConfig.class);
        } catch (Exception e) {
            LogUtil.LogE("parseJsonToAdzConfig error: " + e.getMessage());
        }
        return adzConfig;
    }

    private String readConfigContant(File file) {
        if (!file.exists()) {
            return null;
        }
        String line;
        StringBuilder result = new StringBuilder();
        try (InputStreamReader fileReader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
             BufferedReader reader = new BufferedReader(fileReader)) {
            while ((line = reader.readLine()) != null) {
                // Each line is trimmed and joined, so lines "{ " and "  \"a\":1}" become
                // "{\"a\":1}".
                result.append(line.trim().replaceAll("\r|\n", ""));
            }
            return result.toString();
        } catch (IOException e) {
            LogUtil.LogE("readConfigContant error: " + e.getMessage());
        }

        return null;
    }

    private void log(String msg) {
        final String TAG = "DAUConfigFileManger";
        LogUtil.LogDByDebug(TAG + "-" + msg);
    }


    /**
     * 保存文件内容
     */
    public boolean saveAssetsFile(String content, Context context) {
        //1.校验参数
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        // If encryption throws, getEncryptConfig hands back its input, so the plaintext is
        // written.
        content = getEncryptConfig(content);
        File file = new File(context.getFilesDir(), ADZ_CONFIG_FILE);

        // FileWriter opened this way truncates any existing file and uses the platform default
        // charset.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            // 捕获可能发生的 IOException，并打印错误信息
            log("Error: Failed to write content to file. " + e.getMessage());
        }

        return false;
    }

    private String getEncryptConfig(String configContent){
        if(!TextUtils.isEmpty(configContent)) {
            try {
                configContent = CryptoUtil.encryptString(configContent, API_KEY, null);
            } catch (Exception e) {
                log("getEncryptConfig e : " + e.getMessage());
            }
        }
        return configContent;
    }

    public String getDecryptConfig(String configContent){
        // Text containing a double quote is taken as plain JSON and left undecrypted, so both
        // plain and encrypted files load; if decryption throws, the original text is returned and
        // goes on to the parser.
        if(!TextUtils.isEmpty(configContent) && !configContent.contains("\"")) {
            try {
                configContent = CryptoUtil.decryptString(configContent, API_KEY, null);
            } catch (Exception e) {
                log("getDecryptConfig e : " + e.getMessage());
            }
        }
        return configContent;
    }

    private boolean hasCountry(String configContent) {
        if (configContent == null) {
            return false;
        }
        // Matches the substrings anywhere, in key names or values alike, so "regionCode" also
        // counts.
        if (configContent.contains("country") || configContent.contains("region")) {
            return true;
        }
        return false;
    }

    public boolean modifyNetConfig(Context context, String content) {
        File linkFile = new File(context.getFilesDir(), ADZ_CONFIG_FILE);
        File temp = new File(context.getFilesDir(), ADZ_CONFIG_FILE_TEMP);
        // Null content short-circuits to false before any file is touched.
        boolean success = content != null && writeConfigContent(context, temp, content);
        // Writing to the temp file first leaves AdzConfig.json as it was if the write fails; the
        // renames then move the live file to the backup name and the temp file to the live name.
        // The content is stored as given, not passed through getEncryptConfig.
        if (success) {
            File bakFile = new File(context.getFilesDir(), ADZ_CONFIG_FILE_BK);
            linkFile.renameTo(bakFile);
            temp.renameTo(linkFile);
            return true;
        }
        return false;
    }

    public boolean writeConfigContent(Context context, File file, String content) {
        // Null content counts as success without writing anything; modifyNetConfig checks for null
        // before calling this.
        if(content == null){
            // Null content counts as success and nothing is written.
            return true;
        }
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, false))) {
            writer.write(content);
            // The trailing newline is dropped again on reading, because readConfigContant reads
            // line by line.
            writer.newLine();
            writer.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
