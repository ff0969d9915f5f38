/*
 * Copies a configuration zip bundled in the app's assets into local storage, unpacks it through
 * ZipUtil, and reads the unpacked files back as text. initZipAdsApiConfig runs the unpack at most
 * once per stored marker: it checks a shared-preference value under KEY_ASSETS_ZIP, unpacks only
 * when that value is empty, then stores loadZipCount as a string so later calls return early.
 * readApiConfigFile then reads from the document folder ZipUtil produced. The asset name is always
 * API_CONFIG_ZIP_NAME followed by _ZIP.
 */
package assets.config;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.UserApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import ad.dau.DauAdzManager;
import ads.LogUtil;
import api.ApiLog;

public class AssetFile {
	private static final String TAG = "ComAssetsFile";

	// 读取assets下的文件是
	public static String API_CONFIG_ZIP_NAME = "521";
	public static String _EN = "_en";
	public static String _ZH = "_zh";
	public static String _ZIP = ".zip";
	
	private static String BANNER = "banner";
	private static String INSERT = "insert";
	private static String FEED = "feed";
	private static String SPLASH = "splash";

	/**
	 * Static counter raised once for each successful unpack in loadAdsApiConfigZip; its string
	 * form becomes the stored marker.
	 */
	private static int loadZipCount = 0;
	
	
	private static final String KEY_ASSETS_ZIP = "key_assets_zip";
	
	public static void initZipAdsApiConfig(Context context) {
		String loadNum = UserApp.curApp().getSharePrefParamValue(KEY_ASSETS_ZIP, null);

		ApiLog.LogD(TAG, "initLocalZip loadNum : " + loadNum);

		// Any non-empty stored value counts as already done, including "0" written after a failed
		// unpack.
		if (!TextUtils.isEmpty(loadNum)) {
			ApiLog.LogD(TAG, "initLocalZip loadNum no init : " + loadNum);
			return;
		}

		loadAdsApiConfigZip(context);

		ApiLog.LogD(TAG, "initLocalImg loadZipCount : " + loadZipCount);

		AssetFile.setZipFileExists(String.valueOf(loadZipCount));
	}

	
	/**
	 * Opens the asset only to test that it is present. An open failure leaves stream null and
	 * gives false, and a failure while closing also gives false.
	 */
	public static boolean isContainOfflineAdsApiConfigZip(Context context){
		String filePath = API_CONFIG_ZIP_NAME + _ZIP;
		InputStream stream  = null;
        try {
            stream = context.getAssets().open(filePath);
        } catch (IOException e) {}
        
        if(stream == null){
        	LogUtil.LogD(" isContainOfflineAdsApiConfigZip stream null ");
        	return false;
        }else{
        	try {
    			stream.close();
    			LogUtil.LogD(" isContainOfflineAdsApiConfigZip stream true ");
    			return true;
    		} catch (Exception e) {
    			LogUtil.LogD(" isContainOfflineAdsApiConfigZip stream false ");
    			return false;
    		}
        }
		
	}
	
	
	private static void loadAdsApiConfigZip(Context context) {
		String filePath = API_CONFIG_ZIP_NAME + _ZIP;
		InputStream stream  = null;
		try {
			stream = context.getAssets().open(filePath);
		} catch (IOException e) {
			ApiLog.LogD(TAG, "loadAdsApiConfigZip error 1 : " + e.getMessage());
		}

		if (stream == null) {
			return;
		}
		// Passing false selects the api_save_zip and api_save_document folders in ZipUtil.
		boolean result = ZipUtil.unPackApiConfigZipFile(API_CONFIG_ZIP_NAME, false, stream);
		if (result) {
			loadZipCount++;
		}
	}
	
	
	
	/**
	 * 加载本地通道配置信息
	 */
	public static boolean loadOfflineAdsApiConfigZip(Context context) {
		// Same unpack as loadAdsApiConfigZip, but it returns the result and leaves loadZipCount
		// and the stored marker untouched.
		String filePath = API_CONFIG_ZIP_NAME + _ZIP;
		InputStream stream = null;
		try {
			stream = context.getAssets().open(filePath);
		} catch (IOException e) {
		}
		if (stream == null) {
			return false;
		}
		return ZipUtil.unPackApiConfigZipFile(API_CONFIG_ZIP_NAME, false, stream);
	}
	
	
	public static String readApiConfigFile(Context context, String fileName) throws IOException {
		// For a local dir "/d", an appId "A" and a fileName "x", the path is
		// "/d/api_save_document/" + API_CONFIG_ZIP_NAME + "/A_x".
		String filePath = ZipUtil.getDocumentPath(API_CONFIG_ZIP_NAME, false) + File.separator + DauAdzManager.getInstance().appId + "_"+ fileName;
		ApiLog.LogD(TAG, "readApiConfigFile filePath: " + filePath);
		File file = new File(filePath);
		ApiLog.LogD(TAG, "readApiConfigFile file.exists(): " + file.exists());
		if (file.exists()) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), "UTF-8"));
			StringBuffer strBuffer = new StringBuffer();
			String line = "";
			try {
				// readLine drops line breaks, so the lines come back joined with no separator. A
				// missing file returns null rather than throwing.
				while ((line = reader.readLine()) != null) {
					strBuffer.append(line);
				}
			} finally {
				reader.close();
			}
			ApiLog.LogD(TAG, "readFileContent strBuffer: " + strBuffer);
			return strBuffer.toString();
		} else {
			return null;
		}
	}

	/**
	 * Any non-empty string stored here makes initZipAdsApiConfig skip the unpack.
	 */
	public static void setZipFileExists(String sdcard) {
		UserApp.curApp().setSharePrefParamValue(KEY_ASSETS_ZIP, sdcard);
	}

}
