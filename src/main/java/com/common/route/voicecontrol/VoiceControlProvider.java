/*
 * Declares the microphone contract: support status, a record-audio permission request and its
 * result handler, and starting, stopping and reading a decibel level as an int.
 */
package com.common.route.voicecontrol;

import provider.BaseProvider;

public interface VoiceControlProvider extends BaseProvider {
    int getMicSupportStatus();
    void requestRecordAudioPermission();
    void onRequestPermissionsResult(int requestCode, String[] strings, int[] ints);
    boolean startGetAudioDecibelStatic();
    boolean stopGetAudioDecibelStatic();
    int getAudioDecibelStatic();
}
