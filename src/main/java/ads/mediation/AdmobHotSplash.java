/*
 * Loads and shows a Google Mobile Ads app-open ad for the hot-splash flow on top of HotSplashBase.
 * startRequestAd takes the ad unit id into mPid and calls loadAd, which clears the held ad and
 * issues the load on the UI thread. appOpenAdLoadCallback stores the result, decides which
 * reporting path applies, notifies the base class and attaches fullScreenContentCallback plus a
 * paid-event listener. isLoaded is just whether an ad is held, and startShowAd shows it only then.
 * If an ad resolves to a sub pid different from mPid, its load, paid, click, show and close events
 * go to ReportManager under that sub pid.
 */
package ads.mediation;

import ad.listeners.HotSplashListener;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.renralin.core.AdsManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.AdRevenueReporter;
import ads.LogUtil;
import ads.NetworkNames;
import ads.report.ReportManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.SplashAdConfig;
import app.util3.ValueConverter;


public class AdmobHotSplash extends HotSplashBase {
	public static final int ADPLAT_ID = 108;
	private static final String TAG = "------Admob HotSplash ";
	private String mPid;
	private AppOpenAd mAppOpenAd;
	private String mSplashLoadName;

	public AdmobHotSplash(ViewGroup adViewOrigin, Context context, SplashAdConfig adzConfig, AdPlatConfig adPlatConfig, HotSplashListener adListener) {
		super(adViewOrigin, context, adzConfig, adPlatConfig, adListener);
	}

	@Override
	public boolean isLoaded() {
		return mAppOpenAd != null;
	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
	}

	@Override
	public void requestTimeOut() {
		log("requestTimeOut");
		finish();
	}

	@Override
	public boolean startRequestAd() {
		// Returns early when the context is missing or its activity is finishing; ctx is cast to
		// Activity here and in every later UI-thread call.
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}

		log("广告开始");
		// Only the first comma-separated id is used. "a,b" gives mPid "a", ",b" gives an empty
		// mPid that is rejected below, and "," splits to an empty array, which the length check
		// catches.
		String[] adIdObject = adPlatConfig.adIdVals.split(",");
		if (adIdObject.length < 1) { // 广告id缺失
			return false;
		}
		mPid = adIdObject[0];
		log("pid : " + mPid);
		if (TextUtils.isEmpty(mPid)) { // 广告id缺失
			return false;
		}

		loadAd(); // 先预加载
		return true;
	}

	public AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
		@Override
		public void onAdLoaded(AppOpenAd appOpenAd) {
			log("onAdLoaded ");
			// The field is set before the null check, so a null ad leaves isLoaded false and
			// reports no request or success.
			mAppOpenAd = appOpenAd;
			if(mAppOpenAd == null){ // 广告获取成功, 但是返回了null; 不上报请求点和成功点
				return;
			}
			ResponseInfo responseInfo = mAppOpenAd.getResponseInfo();
			if(responseInfo != null){
				String adSourceId = responseInfo.getResponseId();
				log("creativeId:"+adSourceId);
				setCreativeId(adSourceId);
				mSplashLoadName = responseInfo.getMediationAdapterClassName();
				log("  Loaded name : " + mSplashLoadName);
				// There are three reporting paths. A main Admob adapter with a distinct sub pid
				// reports request and success through ReportManager under that sub pid and turns
				// base reporting off. A main adapter without one reports through the base class.
				// Any other adapter turns base reporting off.
				if (NetworkNames.isAdmobMainClassName(mSplashLoadName)) { // 属于admob主类型
					String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(responseInfo);
					if (!TextUtils.isEmpty(subAdmobPid) && !subAdmobPid.equals(mPid)) {
						canReportData = false;
						ReportManager.getInstance().reportRequestAd(subAdmobPid, mPid);
						ReportManager.getInstance().reportRequestAdScucess(subAdmobPid, mPid);
					} else {
						canReportData = true;
						reportRequestAd();
					}
				} else {
					canReportData = false;
				}
				// Success is signalled only after the reporting path is decided, and the show and
				// paid callbacks are attached to this ad instance.
				notifyRequestAdSuccess();
				mAppOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
				mAppOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
					@Override
					public void onPaidEvent(@NonNull AdValue adValue) {
						LogUtil.LogE(" onPaidEvent mHotSplash adValue.getValueMicros() : " + adValue.getValueMicros());
						// The value arrives in micros, so 1,500,000 micros gives a revenue of 1.5.
						double revenue = adValue.getValueMicros() / 1000000d;
						AdRevenueReporter.AdRevenueBean adRevenueBean = new AdRevenueReporter.AdRevenueBean(revenue,adPlatConfig.platId,adzConfig.adzCode,mSplashLoadName);
						adRevenueBean.setPrecisionType(adValue.getPrecisionType());
						adRevenueBean.setSecond_price_max(getMaxSecondPrice());
						adRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
						adRevenueBean.setRotaMessage(adzConfig.setId,adzConfig.flowGroupId,adzConfig.rotaId);
						// When the filter denies reporting, nothing below runs, not even the saved
						// price or the eCPM callback.
						boolean canReport = AdRevenueReporter.getInstance().canReportAdmobPurchase(adRevenueBean,adzConfig.priceFilterMap);
						if (!canReport) { // 没有上报权限
							return;
						}
						if (!isBidding()) { // 非竞价广告才需要保存价格
							saveUserValueGroupPrice(revenue);
						}
						AdsManager.getInstance().ecpmCallBack(adzConfig.adzType,adValue.getValueMicros()/1000000d);
						// A zero or negative value still reaches the eCPM callback above but sends
						// no price report.
						if (adValue.getValueMicros() <= 0) {
							return;
						}
						String priceStr = ValueConverter.toStringOrNull(adValue.getValueMicros());
						// The price goes to the sub pid when one differs from mPid, or to the base
						// report for the main Admob pid. For other adapters it goes to the stored
						// show id, or is saved against the adz id when there is none.
						if (NetworkNames.isAdmobMainClassName(mSplashLoadName)) { // 属于admob主类型
							String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(responseInfo);
							if (!TextUtils.isEmpty(subAdmobPid) && !subAdmobPid.equals(mPid)) {
								ReportManager.getInstance().reportPrice(subAdmobPid, priceStr, mPid);
							} else { // 上报admob主平台价格
								reportAdvPrice(priceStr, 1);
							}
						} else { // 属于备用填充平台
							String reportId = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
							if (!TextUtils.isEmpty(reportId)) {
								ReportManager.getInstance().reportPrice(reportId, priceStr, mPid);
							} else {
								ReportManager.getInstance().saveShowPrice(adzConfig.adzId, priceStr);
							}
						}
					}
				});
			}
		}

		@Override
		public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
			log("onAdFailedToLoad errorCode: "+loadAdError.getCode()+" errorMsg: "+loadAdError.getMessage());
			mAppOpenAd = null;
			// A failed load is always reported as a request by the base class, whatever the
			// earlier flags were.
			canReportData = true;
			reportRequestAd();
			notifyRequestAdFail(loadAdError.getCode(), loadAdError.getMessage());
		}
	};

	public FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
		@Override
		public void onAdClicked() {
			// Called when a click is recorded for an ad.
			log("onAdClicked ");
			notifyClickAd();

			// Click, close and show events reach ReportManager only when the ad resolved to a sub
			// pid other than mPid; otherwise the base notification covers them.
			String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(mAppOpenAd.getResponseInfo());

			if (!TextUtils.isEmpty(subAdmobPid) && !subAdmobPid.equals(mPid)) {
				ReportManager.getInstance().reportClickAd(subAdmobPid, creativeId, mPid);
			}
		}

		@Override
		public void onAdDismissedFullScreenContent() {
			// Called when ad is dismissed.
			log("onAdDismissedFullScreenContent");
			notifyCloseAd();
			String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(mAppOpenAd.getResponseInfo());
			if (!TextUtils.isEmpty(subAdmobPid) && !subAdmobPid.equals(mPid)) {
				ReportManager.getInstance().reportCloseAd(subAdmobPid, mPid);
			}
		}

		@Override
		public void onAdFailedToShowFullScreenContent(AdError adError) {
			// Called when ad fails to show.
			log("onAdFailedToShowFullScreenContent adError : " + adError.getCode() + " " + adError.getMessage());
			// canOnMain is true only for the main Admob adapter without a distinct sub pid, and it
			// is passed to the base class before the error is notified.
			boolean canOnMain = false;
			if (NetworkNames.isAdmobMainClassName(mSplashLoadName)) { // 属于admob主类型
				String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(mAppOpenAd.getResponseInfo());
				if (!TextUtils.isEmpty(subAdmobPid) && !subAdmobPid.equals(mPid)) {
					ReportManager.getInstance().reportShowAdAdError(subAdmobPid, adError.getCode(), adError.getMessage(), mPid);
				} else {
					canOnMain = true;
				}
			}
			setShowFailMainPlat(canOnMain);
			notifyShowAdError(adError.getCode(),adError.getMessage());
		}

		@Override
		public void onAdShowedFullScreenContent() {
			// Called when ad is shown.
			log("onAdShowedFullScreenContent");
			notifyShowAd();
			String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(mAppOpenAd.getResponseInfo());
			if (!TextUtils.isEmpty(subAdmobPid) && !subAdmobPid.equals(mPid)) {
				ReportManager.getInstance().reportShowAd(subAdmobPid, creativeId, mPid);
			}
		}
	};

	@Override
	public void startShowAd() {
		log("startShowAd ");
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Showing runs on the UI thread and is skipped silently when no ad is held; for a
				// sub pid the show timeout is posted before show is called.
				if (isLoaded()) {
					String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(mAppOpenAd.getResponseInfo());
					if (!TextUtils.isEmpty(subAdmobPid) && !subAdmobPid.equals(mPid)) {
						ReportManager.getInstance().postShowTimeOut(subAdmobPid, mPid);
					}
					mAppOpenAd.show(((Activity) ctx));
				}
			}
		});
	}

	@Override
	public boolean isCacheRequest() {
		return false;
	}

	private void loadAd(){
		AdRequest request = new AdRequest.Builder().build();
		// Clearing the old ad first keeps isLoaded false until the new load callback stores a
		// result.
		mAppOpenAd = null;
		((Activity) ctx).runOnUiThread(new Runnable() {
			public void run() {
				AppOpenAd.load(ctx, mPid,request, appOpenAdLoadCallback);
				setRotaRequestTime();
			}
		});
	}
	private void log(String msg) {
		LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
	}
}
