/*
 * Supplies settings to the ihh_2 interface. Most methods return null, false or constants. Two
 * string methods pass their input, with the key from KeyProvider, to sg_2, and vj hands out the
 * shared log-save executor.
 */
package com.bytedance.sdk.openadsdk.mediation.config.impl;

import android.content.Context;

import com.bytedance.sdk.component.utils.uj;
import com.bytedance.sdk.component.zua.qlc.sg.ihh_2;
import com.bytedance.sdk.component.zua.qlc.sg.xgc_2;
import com.bytedance.sdk.component.zua.qlc.sg.zua_2;
import com.bytedance.sdk.openadsdk.mediation.crypto.KeyProvider;
import com.bytedance.sdk.openadsdk.mediation.thread.pool.ThreadPoolManager;

import java.util.concurrent.Executor;

import org.json.JSONObject;

public class SdkSettings implements ihh_2 {

  private final String TAG = "[PAGM_8160]";

  @Override
  public xgc_2 ek() {
    return null;
  }

  @Override
  public Executor ihh() {
    return null;
  }

  @Override
  public com.bytedance.sdk.component.zua.qlc.sg.vj.sg_2 sg(JSONObject data) {
    return null;
  }

  @Override
  public boolean sg() {
    return false;
  }

  @Override
  public boolean qlc() {
    return false;
  }

  @Override
  public zua_2 mdf() {
    return null;
  }

  @Override
  public String sg(String input) {
    // Uses the same key as qlc(String), but calls sg_2.qlc where qlc(String) calls sg_2.sg.
    return com.bytedance.sdk.component.vj.sg_2.qlc(input, KeyProvider.getKey());
  }

  @Override
  public boolean zf() {
    return false;
  }

  @Override
  public Executor vj() {
    return ThreadPoolManager.getLogsaveExecutor();
  }

  @Override
  public String qlc(String input) {
    return com.bytedance.sdk.component.vj.sg_2.sg(input, KeyProvider.getKey());
  }

  @Override
  public int zua() {
    return 1;
  }

  @Override
  public long mbw() {
    // 40 * 1000 gives 40000; the long suffix keeps the product a long.
    return 40 * 1000L;
  }

  @Override
  public boolean xgc() {
    return false;
  }

  @Override
  public boolean sg(Context context) {
    // Hands the check on the context to uj.sg.
    return uj.sg(context);
  }

  @Override
  public String qvw() {
    return TAG;
  }
}
