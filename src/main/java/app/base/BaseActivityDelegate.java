/*
 * Makes a class stand in for an Android activity in two ways. Context-style calls for resources,
 * window, intents, files and results are forwarded to the activity held by GameActivityHelper.
 * Lifecycle and input events are relayed to callbacks, and each event has two overloads: the one
 * taking a ValueProvider stores it in a per-event field, then calls the plain overload, which
 * invokes the stored provider if one is set. onCreate also runs initControls, which builds
 * baseHelper. View-state calls go to a ViewActionListener that setNotifyState must supply first.
 */
package app.base;

import activityview.ValueProvider;
import activityview.ViewActionListener;

import lifecycle.GameActivityHelper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public abstract class BaseActivityDelegate
{
  /**
   * Null until initBaseActivityHelper runs during onCreate; each later run replaces it with a
   * fresh CommonConfig initialised with the current activity.
   */
  public com.common.common.CommonConfig baseHelper = null;
  /**
   * Receives push, state and view notifications and stays null until setNotifyState is called, so
   * notifyPushAction and the setContentView(int) and setContentView(View) overloads throw
   * NullPointerException before then.
   */
  private ViewActionListener mStateListener = null;

  public void addContentView(View view, ViewGroup.LayoutParams params) {
    getAct().addContentView(view, params);
  }//addContentView()

  //增加回调方法
  public boolean dispatchKeyEvent(KeyEvent event, ValueProvider<Boolean> dispatchKeyEventCall) {
    // The provider stays stored after this call returns, so a later direct call to
    // dispatchKeyEvent(KeyEvent) reuses it until another provider, possibly null, replaces it.
    this.dispatchKeyEventCall = dispatchKeyEventCall;
    return dispatchKeyEvent(event);
  }//dispatchKeyEvent()

  /**
   * Despite the parameter name, the provider is stored in dispatchTouchEventCall and is read only
   * by dispatchTouchEvent(MotionEvent).
   */
  public boolean dispatchTouchEvent(MotionEvent event, ValueProvider<Boolean> dispatchKeyEventCall) {
    this.dispatchTouchEventCall = dispatchKeyEventCall;
    return dispatchTouchEvent(event);
  }//dispatchTouchEvent()
  
  public View findViewById(int id) {
      return getAct().findViewById(id);
  }//findViewById()
  
  public void finish() {
    getAct().finish();
  }//finish()

  /**
   * Goes through this class's finish(), so a subclass override of finish also changes what
   * finishAct does.
   */
  public void finishAct() {
    finish();
  }//finishAct()

  /**
   * Looks the activity up from the GameActivityHelper singleton on every call instead of caching
   * it, so each forwarding method follows whichever activity the helper currently returns; if that
   * is null, the forwarding methods throw NullPointerException.
   */
  public Activity getAct() {
    return GameActivityHelper.getInstance().getActivity();
  }//getAct()

  public ApplicationInfo getApplicationInfo() {
    return getAct().getApplicationInfo();
  }//getApplicationInfo()

  public AssetManager getAssets() {
    return getAct().getAssets();
  }//getAssets()

  public com.common.common.CommonConfig getBaseHelper() {
    return baseHelper;
  }//getBaseHelper()

  public ClassLoader getClassLoader() {
    return getAct().getClassLoader();
  }//getClassLoader()

  public File getFilesDir() {
    return getAct().getFilesDir();
  }//getFilesDir()

  public Intent getIntent() {
    return getAct().getIntent();
  }//getIntent()

  public PackageManager getPackageManager() {
    return getAct().getPackageManager();
  }//getPackageManager()

  public String getPackageName() {
    return getAct().getPackageName();
  }//getPackageName()

  public Resources getResources() {
    return getAct().getResources();
  }//getResources()

  public Resources getResources(ValueProvider<Resources> getResourcesCall) {
    return null;
  }//getResources(ValueProvider)

  public String getString(int resId) {
    return getAct().getString(resId);
  }//getString()

  public Object getSystemService(String name) {
    return getAct().getSystemService(name);
  }//getSystemService()

  public Window getWindow() {
    return getAct().getWindow();
  }//getWindow()

  public void initBaseActivityHelper() {
    // Builds a new config on every call rather than reusing the existing one, then hands it the
    // current activity.
    baseHelper = new com.common.common.CommonConfig();
    baseHelper.init(getAct());
  }//initBaseActivityHelper()

  public void initControls() {
    // setContentView() runs before initBaseActivityHelper, so a subclass override of that hook
    // sees baseHelper still null on the first onCreate, or the previous instance on a repeat call.
    setContentView();

    initBaseActivityHelper();
  }//initControls()

  public boolean isDestroyed() {
    return getAct().isDestroyed();
  }//isDestroyed()

  public boolean isFinishing() {
    return getAct().isFinishing();
  }//isFinishing()

  public boolean isTaskRoot() {
    return getAct().isTaskRoot();
  }//isTaskRoot()

  public void notifyPushAction() {
    mStateListener.onAction();
  }//notifyPushAction()

  public void onActivityResult(int requestCode, int resultCode, Intent data, ValueProvider<Object> onActivityResultCall) {
    // The void overloads discard whatever the provider returns; only the Boolean providers'
    // results reach a caller.
    this.onActivityResultCall = onActivityResultCall;
    onActivityResult(requestCode, resultCode, data);
  }//onActivityResult()Void

  public void onBackPressed(ValueProvider<Object> onBackPressedCall) {
      this.onBackPressedCall = onBackPressedCall;
      onBackPressed();
  }  //onBackPressed()Void

  public void onConfigurationChanged(@NonNull Configuration newConfig, ValueProvider<Object> onConfigurationChangedCall) {
    this.onConfigurationChangedCall = onConfigurationChangedCall;
    onConfigurationChanged(newConfig);
  }//onConfigurationChanged()Void

  public void onCreate(Bundle savedInstanceState, ValueProvider<Object> onCreateCall) {
    // Because the provider is stored before delegating, it runs ahead of initControls, so it
    // executes before setContentView() and before baseHelper is created.
    this.onCreateCall = onCreateCall;
    onCreate(savedInstanceState);
  }//onCreate()Void

  public void onDestroy(ValueProvider<Object> onDestroyCall) {
    this.onDestroyCall = onDestroyCall;
    onDestroy();
  }//onDestroy()

  public boolean onGenericMotionEvent(MotionEvent event, ValueProvider<Boolean> onGenericMotionEventCall) {
    this.onGenericMotionEventCall = onGenericMotionEventCall;
    return onGenericMotionEvent(event);
  }//onGenericMotionEvent()

  public boolean onKeyDown(int keyCode, KeyEvent event, ValueProvider<Boolean> onKeyDownCall) {
    this.onKeyDownCall = onKeyDownCall;
    return onKeyDown(keyCode, event);
  }//onKeyDown()

  public boolean onKeyUp(int keyCode, KeyEvent event, ValueProvider<Boolean> onKeyUpCall) {
    this.onKeyUpCall = onKeyUpCall;
    return onKeyUp(keyCode, event);
  }//onKeyUp()

  public void onLowMemory(ValueProvider<Object> onLowMemoryCall) {
    this.onLowMemoryCall = onLowMemoryCall;
    onLowMemory();
  }//onLowMemory()

  public void onNewIntent(Intent intent, ValueProvider<Object> onNewIntentCall) {
    this.onNewIntentCall = onNewIntentCall;
    onNewIntent(intent);
  }//onNewIntent()

  public void onPause(ValueProvider<Object> onPauseCall) {
    this.onPauseCall = onPauseCall;
    onPause();
  }//onPause()

  public void onPointerCaptureChanged(boolean hasCapture, ValueProvider<Object> onPointerCaptureChangedCall) {
    this.onPointerCaptureChangedCall = onPointerCaptureChangedCall;
    onPointerCaptureChanged(hasCapture);
  }//onPointerCaptureChanged()

  public void onRequestPermissionsResult(
          int requestCode, @NonNull String[] permissions,
          @NonNull int[] grantResults, ValueProvider<Object> onRequestPermissionsResultCall) {
    this.onRequestPermissionsResultCall = onRequestPermissionsResultCall;
    onRequestPermissionsResult(requestCode, permissions, grantResults);
  }//onRequestPermissionsResult()

   public void onRestart(ValueProvider<Object> onRestartCall) {
    this.onRestartCall = onRestartCall;
    onRestart();
  }//onRestart()

  public void onRestoreInstanceState(Bundle savedInstanceState, ValueProvider<Object> onRestoreInstanceStateCall) {
    this.onRestoreInstanceStateCall = onRestoreInstanceStateCall;
    onRestoreInstanceState(savedInstanceState);
  }//onRestoreInstanceState()

  public void onResume(ValueProvider<Object> onResumeCall) {
    this.onResumeCall = onResumeCall;
    onResume();
  }//onResume()

  public void onSaveInstanceState(Bundle outState, ValueProvider<Object> onSaveInstanceStateCall) {
    this.onSaveInstanceStateCall = onSaveInstanceStateCall;
    onSaveInstanceState(outState);
  }//onSaveInstanceState()

  public void onStart(ValueProvider<Object> onStartCall) {
    this.onStartCall = onStartCall;
    onStart();
  }//onStart()

  public void onStartRun() {}//onStartRun()Void

  public void onStop(ValueProvider<Object> onStopCall) {
    this.onStopCall = onStopCall;
    onStop();
  }//onStop()

  public boolean onTouchEvent(MotionEvent event, ValueProvider<Boolean> onTouchEventCall) {
    this.onTouchEventCall = onTouchEventCall;
    return onTouchEvent(event);
  }//onTouchEvent()

  public void onDetachedFromActivity() {
  }//onDetachedFromActivity()

  public void onTrimMemory(int level, ValueProvider<Object> onTrimMemoryCall) {
    this.onTrimMemoryCall = onTrimMemoryCall;
    onTrimMemory(level);
  }//onTrimMemory()

  public void onWindowFocusChanged(boolean hasFocus, ValueProvider<Object> onWindowFocusChangedCall) {
    this.onWindowFocusChangedCall = onWindowFocusChangedCall;
    onWindowFocusChanged(hasFocus);
  }//onWindowFocusChanged()

  public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
    return getAct().openFileOutput(name, mode);
  }//openFileOutput()

  public boolean requestWindowFeature(int featureId) {
    return true;
  }//requestWindowFeature()

  public void sendBroadcast(Intent intent) {
    getAct().sendBroadcast(intent);
  }//sendBroadcast()

  //以下方法调用由带回调参数的重载方法保存的回调(若有)
  public boolean dispatchKeyEvent(KeyEvent event) {
    // A stored provider alone decides the result, and its Boolean is unboxed, so a provider
    // returning null throws NullPointerException. Without a provider the event is reported as not
    // handled (false).
    if (dispatchKeyEventCall != null) return dispatchKeyEventCall.get();
    return false;
  }//dispatchKeyEvent()

  public boolean dispatchTouchEvent(MotionEvent event) {
    if (dispatchTouchEventCall != null) return dispatchTouchEventCall.get();
    return false;
  }//dispatchTouchEvent()

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The provider is called with no arguments, so requestCode, resultCode and data are not passed
    // on to it.
    if (onActivityResultCall != null) onActivityResultCall.get();
  }//onActivityResult()

  public void onBackPressed() {
    if (onBackPressedCall != null) onBackPressedCall.get();
  }//onBackPressed()

  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    // newConfig is not forwarded; the provider only learns that a configuration change happened.
    if (onConfigurationChangedCall != null) onConfigurationChangedCall.get();
  }//onConfigurationChanged()

  public void onCreate(Bundle savedInstanceState) {
    // Runs the stored provider first, then initControls; an override that skips super.onCreate
    // also skips creating baseHelper.
    if (onCreateCall != null) onCreateCall.get();
    
    initControls();
  }//onCreate()

  public void onDestroy() {
    if (onDestroyCall != null) onDestroyCall.get();
  }//onDestroy()

  public boolean onGenericMotionEvent(MotionEvent event) {
    // Same pattern as the key handlers: the event itself is not consulted, and false is returned
    // when no provider is stored.
    if (onGenericMotionEventCall != null) return onGenericMotionEventCall.get();
    return false;
  }//onGenericMotionEvent()

  public boolean onKeyDown(int keyCode, KeyEvent event){
    // keyCode and event are not consulted; the stored provider decides the result, e.g. a provider
    // returning true makes every key-down report true regardless of which key was pressed.
    if (onKeyDownCall != null) return onKeyDownCall.get();
    return false;
  }//onKeyDown()

  public boolean onKeyUp(int keyCode, KeyEvent event){
    if (onKeyUpCall != null) return onKeyUpCall.get();
    return false;
  }//onKeyUp()

  public void onLowMemory() {
    if (onLowMemoryCall != null) onLowMemoryCall.get();
  }//onLowMemory()

  public void onNewIntent(Intent intent) {
    if (onNewIntentCall != null) onNewIntentCall.get();
  }//onNewIntent()

  public void onPause() {
    if (onPauseCall != null) onPauseCall.get();
  }//onPause()

  public void onPointerCaptureChanged(boolean hasCapture) {
    if (onPointerCaptureChangedCall != null) onPointerCaptureChangedCall.get();
  }//onPointerCaptureChanged()

  public void onRequestPermissionsResult(
          int requestCode, @NonNull String[] permissions,
          @NonNull int[] grantResults) {
    // The permission names and grant results are not passed to the provider.
    if (onRequestPermissionsResultCall != null) onRequestPermissionsResultCall.get();
  }//onRequestPermissionsResult()

   public void onRestart() {
    if (onRestartCall != null) onRestartCall.get();
  }//onRestart()

  public void onRestoreInstanceState(Bundle savedInstanceState) {
    if (onRestoreInstanceStateCall != null) onRestoreInstanceStateCall.get();
  }//onRestoreInstanceState()

  public void onResume() {
    if (onResumeCall != null) onResumeCall.get();
  }//onResume()

  public void onSaveInstanceState(Bundle outState) {
    if (onSaveInstanceStateCall != null) onSaveInstanceStateCall.get();
  }//onSaveInstanceState()

  public void onStart() {
    if (onStartCall != null) onStartCall.get();
  }//onStart()

  public void onStop() {
    if (onStopCall != null) onStopCall.get();
  }//onStop()

  public boolean onTouchEvent(MotionEvent event) {
      // Returns the provider's unboxed Boolean, or false without a provider; the MotionEvent is
      // not inspected.
      if (onTouchEventCall != null) return onTouchEventCall.get();
      return false;
  }//onTouchEvent()

  public void onTrimMemory(int level) {
    // level is not forwarded, so the provider cannot tell which trim level triggered it.
    if (onTrimMemoryCall != null) onTrimMemoryCall.get();
  }//onTrimMemory()

  public void onWindowFocusChanged(boolean hasFocus) {
    if (onWindowFocusChangedCall != null) onWindowFocusChangedCall.get();
  }//onWindowFocusChanged()

  /**
   * Empty hook called from initControls during onCreate; overriding it lets a subclass run code
   * just before baseHelper is created.
   */
  public void setContentView() {}//setContentView()Void

  public void setContentView(int state) {
    // Does not change the activity layout; the int is passed to the listener's onStateChange.
    mStateListener.onStateChange(state);
  }//setContentView()

  public void setContentView(View view) {
    // The view goes to the listener's onViewClick rather than being set on the activity.
    mStateListener.onViewClick(view);
  }//setContentView()

  public void setNotifyState(ViewActionListener ils) {
    // Replaces any earlier listener; passing null makes the listener-based methods throw
    // NullPointerException again.
    mStateListener = ils;
  }//setNotifyState()

  public void setResult(int resultCode, Intent data) {
    getAct().setResult(resultCode, data);
  }//setResult()

  public void setVolumeControlStream(int streamType) {
    getAct().setVolumeControlStream(streamType);
  }//setVolumeControlStream()

  /**
   * Per-event providers written by the callback-taking overloads and read by the plain overloads.
   * All start null, so until a provider is supplied each void event does nothing and each boolean
   * event returns false.
   */
  private ValueProvider<Boolean> dispatchKeyEventCall;
  private ValueProvider<Boolean> dispatchTouchEventCall;
  private ValueProvider<Object> finishCall;
  private ValueProvider<Object> onActivityResultCall;
  private ValueProvider<Object> onBackPressedCall;
  private ValueProvider<Object> onConfigurationChangedCall;
  private ValueProvider<Object> onCreateCall;
  private ValueProvider<Object> onDestroyCall;
  private ValueProvider<Boolean> onGenericMotionEventCall;
  private ValueProvider<Boolean> onKeyDownCall;
  private ValueProvider<Boolean> onKeyUpCall;
  private ValueProvider<Object> onLowMemoryCall;
  private ValueProvider<Object> onNewIntentCall;
  private ValueProvider<Object> onPauseCall;
  private ValueProvider<Object> onPointerCaptureChangedCall;
  private ValueProvider<Object> onRequestPermissionsResultCall;
  private ValueProvider<Object> onRestartCall;
  private ValueProvider<Object> onRestoreInstanceStateCall;
  private ValueProvider<Object> onResumeCall;
  private ValueProvider<Object> onSaveInstanceStateCall;
  private ValueProvider<Object> onStartCall;
  private ValueProvider<Object> onStopCall;
  private ValueProvider<Boolean> onTouchEventCall;
  private ValueProvider<Object> onTrimMemoryCall;
  private ValueProvider<Object> onWindowFocusChangedCall;
}//class
