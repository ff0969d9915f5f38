/*
 * Static facade over a VoiceControlProvider for microphone support, recording-permission requests
 * and ambient volume sampling. The provider is fetched lazily by getProvider and cached in a
 * static field, so start, read and stop calls all go to that same instance.
 */
package app.route;

import com.common.route.voicecontrol.VoiceControlProvider;

import service.ServiceLocator;

public class VoiceControlHelper {
    private static VoiceControlProvider provider;

    private static VoiceControlProvider getProvider() {
        // Only a non-null result is kept, so a failed lookup is retried on the next call.
        if (provider == null) {
            provider = ServiceLocator.getInstance().getService(VoiceControlProvider.class);
        }
        return provider;
    }

    /**
     * 校验麦克风是否存在，是否有麦克风权限
     */
    public static int getMicSupportStatus() {
        VoiceControlProvider provider = getProvider();
        if (provider != null) {
            return provider.getMicSupportStatus();
        } else {
            // -1 marks a missing provider; other status values come from the provider.
            return -1;
        }
    }

    /**
     * 开始获取麦克风环境音量
     */
    public static boolean startGetAudioDecibel() {
        VoiceControlProvider provider = getProvider();
        if (provider != null) {
            // Returns the provider's own success flag; false also covers a missing provider.
            return provider.startGetAudioDecibelStatic();
        } else {
            return false;
        }
    }


    /**
     * 获取当前麦克风环境音量
     */
    public static int getAudioDecibel() {
        VoiceControlProvider provider = getProvider();
        if (provider != null) {
            return provider.getAudioDecibelStatic();
        } else {
            // Returns 0 without a provider; getMicSupportStatus returning -1 is what tells that
            // case apart.
            return 0;
        }
    }

    /**
     * 停止获取当前麦克风环境音量
     */
    public static boolean stopGetAudioDecibel() {
        VoiceControlProvider provider = getProvider();
        if (provider != null) {
            return provider.stopGetAudioDecibelStatic();
        } else {
            return false;
        }
    }

    /**
     * 请求麦克风音频权限
     */
    public static void requestRecordAudioPermission() {
        VoiceControlProvider provider = getProvider();
        if (provider != null) {
            provider.requestRecordAudioPermission();
        }
    }

    /**
     * 转发权限请求结果
     */
    public static void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                                  final int[] grantResults) {
        // Passes the permission result arrays through unchanged.
        VoiceControlProvider provider = getProvider();
        if (provider != null) {
            provider.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
