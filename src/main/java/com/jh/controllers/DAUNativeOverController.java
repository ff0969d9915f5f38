/*
 * Runs a native-over (audio interstitial) ad slot. It builds loader adapters by reflection, passes
 * their events to a NativeOverCallback, and decides when to show through a delayed runnable on the
 * inherited handler. The customParams strings pick one of two pacing modes and a game-name filter;
 * setAdsControlMessage parses them at construction and again in reSetConfig. show, onCloseAd and
 * playNativeOverAds all go through postShowNativeOverAdsRunnable, and each caller checks
 * isPostRunnable first. Before asking the base class to show a loaded ad, the runnable checks
 * remove-ads, an active show, the mode-one play count and the game filter.
 */
package com.jh.controllers;

import ad.listeners.NativeOverCallback;
import ads.mediation.BaseAdAdapter;
import ad.listeners.AdsListener;
import android.content.Context;
import android.text.TextUtils;

import ad.dau.DauAdzManager;
import ads.AdsRulesControllerUtils;



import ads.mediation.BaseAdLoader;
import analytics.StatisticFilter;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzBaseConfig;
import app.ads.config.NativeAdConfig;
import app.bid.SetUtils;
import app.util3.ValueConverter;

import com.utils.AdsBidType;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DAUNativeOverController extends DauGroupController implements AdsListener {
	public String TAG = "DAUNativeOverController-Odeeo";
	public Context ctx;
	public NativeOverCallback callbackListener;

	/**
	 * 音频插屏的两种控制模式
	 */
	private enum AudioAdsControlMode{
		CONTROL_MODE_ONE,
		CONTROL_MODE_TWO;

		/**
		 * Matches by ordinal position, so CONTROL_MODE_ONE equals whichever AdsBidType constant is
		 * declared first, and CONTROL_MODE_TWO equals the second.
		 */
		public boolean equals(AdsBidType type) {
			return ordinal() == type.ordinal();
		}
	}
	/**
	 * 音频插屏控制模式，默认为第一种模式
	 */
	private AudioAdsControlMode currentAdsControlMode = AudioAdsControlMode.CONTROL_MODE_ONE;
	/**
	 * 音频插屏控制参数 N
	 */
	private int audioAdsParameterN = 5;
	/**
	 * 音频插屏控制参数 M
	 */
	private int audioAdsParameterM = 3;

	private int getAudioAdsParameterM() {
		return audioAdsParameterM;
	}

	private void setAudioAdsParameterM(int audioAdsParameterM) {
		this.audioAdsParameterM = audioAdsParameterM;
	}

	private int getAudioAdsParameterN() {
		return audioAdsParameterN;
	}

	private void setAudioAdsParameterN(int audioAdsParameterN) {
		this.audioAdsParameterN = audioAdsParameterN;
	}

	private AudioAdsControlMode getCurrentAdsControlMode() {
		return currentAdsControlMode;
	}

	private void setCurrentAdsControlMode(AudioAdsControlMode currentAdsControlMode) {
		this.currentAdsControlMode = currentAdsControlMode;
	}

	/**
	 * 当前是否已经投放了延迟刷新任务。
	 */
	private volatile boolean isPostRunnable = false;
	/**
	 * true：停止音频插屏展示
	 */
	private volatile boolean stopNativeOverAds = false;
	/**
	 * 是否需要忽略延迟时间。如果当前处于主界面，则到达主界面后立刻展示音频插屏
	 */
	private volatile boolean isNeedIgnoreDelayTime = false;
	/**
	 * 是否除了白名单外的所有游戏均展示音频插屏
	 */
	private volatile boolean isAllGameShow = true;
	/**
	 * 白名单匹配时是否使用游戏名称（否则使用模式名称）
	 */
	private volatile boolean isUseGameInterFace = true;
	/**
	 * 游戏白名单列表
	 */
	private Set<String> showGameName = new CopyOnWriteArraySet<String>(SetUtils.singletonSet("GameHome"));

	/**
	 * Config, context and listener are stored before init and initBid. setAdsControlMessage runs
	 * last so that it reads the customParams of the config just stored. Adapter classes are looked
	 * up under "native_over", the same key written into config.AdType.
	 */
	public DAUNativeOverController(NativeAdConfig config, Context ctx, NativeOverCallback listener){
		this.config = config;
		this.ctx = ctx;
		this.callbackListener = listener;
		AdType = "native_over";
		config.AdType = AdType;
		adapters = (List) DauAdzManager.getInstance().getAdapterClass().get(AdType);
		init(ctx);
		initBid(ctx);
		setAdsControlMessage();
	}

	/**
	 * Each adapter class must expose a public constructor taking exactly (Context, NativeAdConfig,
	 * AdPlatConfig, AdsListener). This controller is passed as the listener, so adapter events
	 * come back to the on* methods below. Any reflection or cast failure is printed and yields
	 * null.
	 */
	@Override
	public BaseAdAdapter newDAUAdsdapter(Class<?> classObj, AdPlatConfig platConfig)
	{
		try
		{
			Constructor<?> cons = classObj.getConstructor(
					new Class[] { Context.class, NativeAdConfig.class,
							AdPlatConfig.class, AdsListener.class });
			BaseAdLoader adapter = (BaseAdLoader) cons
					.newInstance(new Object[] { ctx, config, platConfig, this });
			return adapter;
		} catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void close() {
		super.close();
	}

	@Override
	public void onBidPrice(BaseAdLoader adView) {
		super.onAdBidPrice(adView);
	}

	@Override
	public void onClickAd(BaseAdLoader adView) {
		callbackListener.onClickAd();
	}

	@Override
	public void onCloseAd(BaseAdLoader adView) {
		callbackListener.onCloseAd();
		super.onAdClosed(adView);
		// Only in mode two does a close schedule the next show, M seconds later (M=180 gives
		// 180000 ms). It is skipped when a post is already pending or the current game is filtered
		// out. Mode one instead waits for the shared play count.
		if (!isControlModeOne(currentAdsControlMode) && !isPostRunnable && !isGameHome()){
			postShowNativeOverAdsRunnable(getAudioAdsParameterM() * 1_000L);
		}
		// Reloads so that another ad is ready for the next scheduled show.
		requestAdapters();
	}

	@Override
	public void onReceiveAdFailed(BaseAdLoader adView, String msg) {
		super.onAdFailedToLoad(adView, msg);
	}

	@Override
	public void onReceiveAdSuccess(BaseAdLoader adView) {
		super.onAdLoaded(adView);
		callbackListener.onReceiveAdSuccess();
	}

	@Override
	public void onShowAd(BaseAdLoader adView) {
		// Resetting the shared play count means mode one needs M more counted plays before the
		// runnable lets the next ad through.
		if (isControlModeOne(currentAdsControlMode)) {
			DauAdzManager.getInstance().setAudioAdsRecordShowInt(0);
		}
		// Cancels the show-timeout runnable that onAdSuccessShow posted.
		if (mHandler != null) {
			mHandler.removeCallbacks(TimeShowRunnable);
		}
		reportNativeOverBack();
		callbackListener.onShowAd();
	}

	/**
	 * Clears the flag set by stopNativeOverAds. If an earlier run was blocked by the home/stop
	 * check, it left isNeedIgnoreDelayTime set, so the ad is scheduled right away with zero delay.
	 */
	public void playNativeOverAds() {
		resume();
		stopNativeOverAds = false;
		if (isNeedIgnoreDelayTime && !isGameHome()){
			show();
		}
	}

	@Override
	public void reSetConfig(AdzBaseConfig config){
		super.reSetConfig(config);
		AudioAdsControlMode oldAdsControlMode = getCurrentAdsControlMode();
		setAdsControlMessage();
		// Only a change from mode two into mode one clears the play count, so mode one counts from
		// zero rather than from whatever piled up before.
		if (!isControlModeOne(oldAdsControlMode) && isControlModeOne(currentAdsControlMode)){
			DauAdzManager.getInstance().setAudioAdsRecordShowInt(0);
		}
	}

	/**
	 * true 当前模式为：播多少次穿插一次音频插屏 <p>
	 * false 当前模式为：播放音频xx秒后穿插一次音频插屏
	 * @return 传入的模式是否为第一种模式
	 */
	public boolean isControlModeOne(AudioAdsControlMode otherMode){
		return otherMode == AudioAdsControlMode.CONTROL_MODE_ONE;
	}

	/**
	 * Sends an error callback when config or handler is missing, a post is pending, an ad is
	 * showing or the game is filtered. Otherwise it waits N seconds (default 5, so 5000 ms), or
	 * zero when isNeedIgnoreDelayTime is set.
	 */
	public void show() {
		if(config == null || isPostRunnable || mHandler == null || mShowAdapter != null || isGameHome()) {
			callbackListener.onShowAdError("已投放延时刷新任务 或 正在展示音频广告 isPostRunnable " + isPostRunnable + " mShowAdapter " + mShowAdapter + " isGameHome " + isGameHome());
			return;
		}
		postShowNativeOverAdsRunnable(getAudioAdsParameterN() * 1_000L);
	}

	private void postShowNativeOverAdsRunnable(long delayMillis){
		// Set before posting so other callers see the pending flag; every exit of the runnable
		// clears it again. A negative delay becomes zero.
		isPostRunnable = true;
		if (isNeedIgnoreDelayTime || delayMillis < 0) delayMillis = 0;
		mHandler.postDelayed(showNativeOverAdsRunnable, delayMillis);
	}

	/**
	 * Each failed check reports onShowAdError and clears isPostRunnable so a later show can post
	 * again.
	 */
	private final Runnable showNativeOverAdsRunnable = new Runnable() {
		@Override
		public void run() {
			//去广：去广生效中,回调给开发查看
			if(AdsRulesControllerUtils.isOpenRemoveAds()){
				callbackListener.onShowAdError(" remove ads ");
				isPostRunnable = false;
				isNeedIgnoreDelayTime = false;
				return;
			}
			//校验是否可播放
			if (config == null || mShowAdapter != null){
				callbackListener.onShowAdError("正在展示音频广告中");
				isPostRunnable = false;
				isNeedIgnoreDelayTime = false;
				return;
			}

			//判断是否到达应该弹出的插屏次数
			if (isControlModeOne(getCurrentAdsControlMode()) && DauAdzManager.getInstance().getAudioAdsRecordShowInt() < getAudioAdsParameterM()){
				callbackListener.onShowAdError("方式1 未到达应该展示的插屏数据 不展示");
				isPostRunnable = false;
				isNeedIgnoreDelayTime = false;
				return;
			}

			//不是主界面、没有停止播放音频插屏
			if (isGameHome() || stopNativeOverAds){
				// Unlike the other exits, this one leaves isNeedIgnoreDelayTime true. The next
				// playNativeOverAds or post then fires without delay once the game is no longer
				// filtered.
				callbackListener.onShowAdError("当前处于主界面/正在展示其他广告（插屏视频热开），不展示广告");
				isPostRunnable = false;
				isNeedIgnoreDelayTime = true;
				return;
			}

			//上报基准打点
			reportNativeOverRequest();
			//加载成功调用展示
			if(isLoaded()){
				// Calls the base show, because this class's show would only schedule the runnable
				// again. On success the timeout runnable is posted, and onShowAd cancels it.
				DAUNativeOverController.super.show(new ShowListener() {
					@Override
					public void onAdSuccessShow(double price) {
						mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
					}

					@Override
					public void onAdFailedToShow(String msg) {
						callbackListener.onShowAdError(msg);
					}
				});
			}else {
				callbackListener.onShowAdError("isLoaded false");
			}
			// Reached whether or not the ad was loaded, so a failed attempt still frees the slot
			// for the next post.
			isPostRunnable = false;
			isNeedIgnoreDelayTime = false;
		}
	};

	public void stopNativeOverAds() {
		pause();
		stopNativeOverAds = true;
	}

	private void reportNativeOverRequest() {
		super.reportPlatformRequest();
	}


	private void reportNativeOverBack() {
		if(config == null){
			return;
		}
		super.reportPlatformBack();
	}

	private void log(String msg) {
	}

	/**
	 * Reads newConfig when present, else config. audio_ads_mode_control must have three
	 * underscore-separated fields; otherwise mode one with N=5 and M=3 is used. A first field that
	 * does not convert to 1 selects mode two. Example "2_30_0": mode two, N=30, and M=0 is below
	 * mode two's minimum of 1, so M becomes 180.
	 */
	private void setAdsControlMessage(){
		String controllerMode;
		AdzBaseConfig inner_config = config;
		if (this.newConfig != null){
			inner_config = this.newConfig;
		}
		if (inner_config == null) return;
		//下发示例 audio_ads_mode_control ： 1_5_3
		//前面的控制模式 1 表示第一种 2 表示第二种。
		//如果是第一种，5 为音频播放完的5秒后穿一首音频插屏。
		//上面的例子表示：播了 3首音频穿一首音频插屏
		controllerMode = inner_config.customParams.get("audio_ads_mode_control");
		if (!TextUtils.isEmpty(controllerMode)) {
			String[] params = controllerMode.split("_");
			if (params.length != 3) {
				setDefaultAdsControlMessage();
			} else {
				//判定当前模式
				controllerMode = params[0];
				AudioAdsControlMode mode = ValueConverter.toIntOrDefault(controllerMode, 1) == 1 ? AudioAdsControlMode.CONTROL_MODE_ONE : AudioAdsControlMode.CONTROL_MODE_TWO;
				setCurrentAdsControlMode(mode);
				//判定 N 的值
				controllerMode = params[1];
				setAudioAdsParameterN(ValueConverter.toIntOrDefault(controllerMode, 5));
				// An N outside 1..10000 falls back to 5.
				if (getAudioAdsParameterN() <= 0 || getAudioAdsParameterN() > 10_000) setAudioAdsParameterN(5);
				//判定 M 的值
				int defaultM = isControlModeOne(getCurrentAdsControlMode()) ? 3 : 180;
				int minM = isControlModeOne(getCurrentAdsControlMode()) ? 0 : 1;
				controllerMode = params[2];
				setAudioAdsParameterM(ValueConverter.toIntOrDefault(controllerMode, defaultM));
				if (getAudioAdsParameterM() < minM || getAudioAdsParameterM() > 10_000){
					if (isControlModeOne(getCurrentAdsControlMode())){
						setAudioAdsParameterM(3);
					} else {
						setAudioAdsParameterM(180);
					}
				}
			}
		} else {
			setDefaultAdsControlMessage();
		}

		//param key:audio_ads_game_parameter
		//param value: 0;0;gameName1,gameName2
		//第一位代表 白名单列表以外的游戏都不弹音频广告（开关）; 0: 不打开， 1：打开
		//第二位代表 是否使用模式名称; 0: 使用游戏名称， 1：使用模式名称
		//第三位代表 名称列表，以逗号分隔
		controllerMode = inner_config.customParams.get("audio_ads_game_parameter");
		// Example "1;1;A,B": isAllGameShow becomes false, mode names are used, and the list is
		// {A,B}. A field count other than three restores the defaults.
		if (!TextUtils.isEmpty(controllerMode)){
			String[] params = controllerMode.split(";");
			if (params.length != 3) {
				setDefaultAudioAdsGameParameter();
			} else {
				//除白名单外的游戏都不展示
				String useParams = ValueConverter.toStringOrDefault(params[0], "0");
				isAllGameShow = !TextUtils.equals(useParams, "1");
				//调用游戏内的接口
				useParams = ValueConverter.toStringOrDefault(params[1], "0");
				isUseGameInterFace = !TextUtils.equals(useParams, "1");
				//白名单
				String gameNames = ValueConverter.toStringOrDefault(params[2], "");
				// An empty list, or one holding only empty entries, resets the set to {"GameHome"}
				// rather than leaving it empty.
				if (TextUtils.isEmpty(gameNames)){
					showGameName.clear();
					showGameName.add("GameHome");
				} else {
					String[] gameNameList = gameNames.split(",");
					HashSet<String> inner_gameName = new HashSet<String>();
					for (String gameName : gameNameList) {
						if (TextUtils.isEmpty(gameName)) continue;
						inner_gameName.add(gameName);
					}
					if (inner_gameName.isEmpty()){
						showGameName.clear();
						showGameName.add("GameHome");
					} else {
						showGameName.clear();
						showGameName.addAll(inner_gameName);
					}
				}
			}
		} else {
			setDefaultAudioAdsGameParameter();
		}
	}

	private void setDefaultAdsControlMessage(){
		setCurrentAdsControlMode(AudioAdsControlMode.CONTROL_MODE_ONE);
		setAudioAdsParameterN(5);
		setAudioAdsParameterM(3);
	}
	private void setDefaultAudioAdsGameParameter(){
		isAllGameShow = true;
		isUseGameInterFace = true;
		showGameName.clear();
		showGameName.add("GameHome");
	}
	/**
	 * True means showing is blocked. With isAllGameShow true (the default), listed names block:
	 * "GameHome" gives true == true, so true, and any other name gives false. With isAllGameShow
	 * false the set acts as a whitelist: a listed name gives false and an unlisted one gives true.
	 */
	private boolean isGameHome() {
		String mGameName;
		if (isUseGameInterFace){
			mGameName = StatisticFilter.getInstance().getGameName();
		} else {
			mGameName = StatisticFilter.getInstance().getModeName();
		}
		return this.isAllGameShow == showGameName.contains(mGameName);
	}

	/**
	 * Both overrides do nothing, so stopNativeOverAds and playNativeOverAds take effect only
	 * through the stopNativeOverAds flag.
	 */
	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
}
