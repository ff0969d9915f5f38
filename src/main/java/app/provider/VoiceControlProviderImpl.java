package app.provider;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.common.route.UserGameHelperRoute;
import com.common.route.voicecontrol.VoiceControlProvider;

import app.config.AppHelper;
import app.util3.SdkLog;

/**
 * The microphone's loudness for the game: a recording thread measures each buffer's level in decibels (0 for
 * silence, about 90 for a full-scale 16-bit signal).
 */
public class VoiceControlProviderImpl implements VoiceControlProvider {
    private static final String TAG = "COM-VoiceControl";
    private static final int REQUEST_RECORD_AUDIO = 7150;
    private static final int RATE = 8000;

    private volatile AudioRecord record;
    private volatile int decibel;

    /**
     * 1 when the device has a microphone and the app may record, 0 when recording is not allowed yet, -1 without
     * a microphone.
     */
    @Override
    public int getMicSupportStatus() {
        Context context = AppHelper.getApplication();
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
            return -1;
        }
        return hasPermission(context) ? 1 : 0;
    }

    private static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestRecordAudioPermission() {
        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        // asked even when it is granted: the system answers at once, and the answer goes to the game
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strings, int[] ints) {
        if (requestCode == REQUEST_RECORD_AUDIO) {
            UserGameHelperRoute.getInstance().requestRecordAudioPermissionCallback(ints.length > 0 && ints[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    @Override
    public synchronized boolean startGetAudioDecibelStatic() {
        if (record != null) {
            return true;
        }
        if (!hasPermission(AppHelper.getApplication())) {
            return false;
        }
        final int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 1024);
        final AudioRecord recorder;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            recorder.startRecording();
        } catch (Exception e) {
            SdkLog.debugWithTag(TAG, "recording failed: " + e);
            return false;
        }
        record = recorder;
        Thread reader = new Thread(() -> {
            short[] buffer = new short[size / 2];
            while (record == recorder) {
                int read = recorder.read(buffer, 0, buffer.length);
                if (read > 0) {
                    decibel = level(buffer, read);
                }
            }
            recorder.stop();
            recorder.release();
        }, "COM-VoiceControl");
        reader.setDaemon(true);
        reader.start();
        return true;
    }

    static int level(short[] samples, int count) {
        double sum = 0;
        for (int i = 0; i < count; i++) {
            sum += (double) samples[i] * samples[i];
        }
        double rms = Math.sqrt(sum / count);
        return rms < 1 ? 0 : (int) Math.round(20 * Math.log10(rms));
    }

    @Override
    public synchronized boolean stopGetAudioDecibelStatic() {
        if (record == null) {
            return false;
        }
        record = null;
        decibel = 0;
        return true;
    }

    @Override
    public int getAudioDecibelStatic() {
        return decibel;
    }
}
