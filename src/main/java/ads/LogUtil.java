/*
 * Static wrappers that send log messages to SdkLog under fixed tags, one method per tag, so
 * callers choose a category by method instead of passing a tag. Debug channels go through
 * debugWithTag, while the two error methods log under TAG through error and errorTagged
 * respectively.
 */
package ads;

import app.util3.SdkLog;

public class LogUtil {
	private static final String TAG = "DAU";
	private static final String DEBUGTAG = "DAU-DEBUG";

	private static final String DEBUGADS = "ADSIMP-DEBUG";
	private static final String DETIMERBUGTAG = "ADS-TIMER";

	private static final String CONFIGTAG = "DAU-CONFIG";
	private static final String DEBUGMAX = "MAX-DEBUG";
	private static final String DEBUGADMOB = "ADMOB-DEBUG";
	private static final String DEBUGBIDDING = "BIDDING-DEBUG";

	/**
	 * Forwards to LogDByDebug, so it logs under DEBUGTAG rather than TAG.
	 */
	public static void LogD(String posId) {
		LogDByDebug(posId);
	}

	public static void LogDByAdsDebug(String message) {
		SdkLog.debugWithTag(DEBUGADS, message);
	}

	public static void LogE(String content) {
		SdkLog.error(TAG, content);
	}

	public static void noRemoveLogE(String posId) {
		SdkLog.errorTagged(TAG, posId);
	}

	public static void LogDByDebug(String message) {
		SdkLog.debugWithTag(DEBUGTAG, message);
	}

	public static void LogDByTimerDebug(String message) {
		SdkLog.debugWithTag(DETIMERBUGTAG, message);
	}

	public static void LogDForConfig(String message) {
		SdkLog.debugWithTag(CONFIGTAG, message);
	}

	public static void LogDByMaxDebug(String message) {
		SdkLog.debugWithTag(DEBUGMAX, message);
	}

	public static void LogDByAdMobDebug(String message) {
		SdkLog.debugWithTag(DEBUGADMOB, message);
	}

	public static void LogDByBiddingDebug(String message) {
		SdkLog.debugWithTag(DEBUGBIDDING, message);
	}
}
