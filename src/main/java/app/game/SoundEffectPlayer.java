/*
 * Plays named sound effects through an Android SoundPool, loading each file on first use from an
 * absolute path, an APK expansion zip or the app's assets. play reuses a cached sample id when one
 * exists. Otherwise it starts a load, parks a SoundEntry in pendingLoads and waits briefly until
 * SoundLoadListener plays the sample and hands back the stream id. Every started stream is
 * recorded per name in playingIds under lock, and the pause, resume, stop and volume methods walk
 * that map. reset releases the pool and rebuilds it, dropping all cached ids.
 */
package app.game;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.common.common.UserApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.util3.SdkLog;

public class SoundEffectPlayer {
  private final Context context;
  private SoundPool soundPool;

  /**
   * Static, so every instance shares it and each initPool overwrites it; if opening the zip
   * throws, it keeps its earlier value.
   */
  private  static com.android.vending.expansion.zipfile.ZipResourceFile expansionFile;
  private boolean enabled = true;
  private float volumeLeft;
  private float volumeRight;

  /**
   * Maps sound name to stream ids and is guarded by lock; entries are added on every play and
   * removed only by stopSound, unloadSound, stopAll and reset.
   */
  private final HashMap<String, ArrayList<Integer>> playingIds = new HashMap<>();
  private final Object lock = new Object();

  /**
   * Maps sound name to SoundPool sample id; failed loads are never stored, so they are retried on
   * the next request.
   */
  private final HashMap<String, Integer> loadedIds = new HashMap<>();

  /**
   * Maps sample id to the entry a play call is waiting on; the load listener looks entries up here
   * by the id SoundPool reports.
   */
  private ConcurrentHashMap<Integer, SoundEntry> pendingLoads = new ConcurrentHashMap<>();

  public SoundEffectPlayer(Context applicationContext) {
    context = applicationContext;
    initPool();
  }

  private void applyVolume(float volumeLeft, float volumeRight) {
    synchronized (lock) {
      if (!playingIds.isEmpty()) {
        for (Map.Entry<String, ArrayList<Integer>> entry : playingIds.entrySet()) {
          for (int id: entry.getValue()) {
            soundPool.setVolume(id, volumeLeft, volumeRight);
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
          }
        }
      }
    }
  }

  private void refreshVolume() {

    AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

    try {
      // Maps the music stream level to 0..1, e.g. 7 of 15 gives about 0.467; a zero result is
      // raised to 0.1 below, so this level is never 0.
      volumeLeft = (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (volumeLeft == 0.0f) {
      volumeLeft = 0.1f;
    }
    volumeRight = volumeLeft;
  }

  private float clamp(float value, float min, float max) {
    return  Math.max(min, Math.min(value, max));
  }

  /**
   * soundId starts at -1 and is overwritten with the stream id once the listener has played the
   * sound, so -1 after the wait means it never played.
   */
  private class SoundEntry {
    public String name;
    public boolean looping;
    public float rate;
    public float pan;
    public float volume;
    public int soundId;

    public SoundEntry(String name, boolean looping, float rate, float pan, float volume) {
      this.name = name;
      this.looping = looping;
      this.rate = rate;
      this.pan = pan;
      this.volume = volume;
      this.soundId = -1;
    }
  }

  public class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    @Override
    public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
      // Status 0 is SoundPool's success value; a failed load is ignored, which leaves the waiting
      // play call to time out.
      if (status == 0) {
        SoundEntry sound;
        synchronized (pendingLoads) {
          sound = pendingLoads.get(soundId);
        }
        if (sound != null) {
          int id = playSound(sound.name, soundId, sound.looping, sound.rate, sound.pan, sound.volume);
          sound.soundId = id;
          synchronized (sound) {
            sound.notifyAll();
          }

        }
      }
    }
  }

  private void initPool() {
    // The GT-I9100 model gets 30 concurrent streams and every other model gets 50.
    int maxStreams = Build.MODEL.contains("GT-I9100") ?  30 : 50;
    AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder();
    attributesBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
    AudioAttributes attributes = attributesBuilder.build();
    SoundPool.Builder sb = new SoundPool.Builder();
    sb.setMaxStreams(maxStreams);
    sb.setAudioAttributes(attributes);
    soundPool = sb.build();

    soundPool.setOnLoadCompleteListener(new SoundLoadListener());

    refreshVolume();
    try {
      expansionFile = com.android.vending.expansion.zipfile.APKExpansionSupport.getAPKExpansionZipFile(context, UserApp.getVersionCode(context), 0);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  static public com.android.vending.expansion.zipfile.ZipResourceFile getExpansionFile() {
    return expansionFile;
  }

  private synchronized int playSound(String name, int soundId, boolean looping, float rate, float pan, float gain) {
    // Refreshing first means each new play takes its base level from the system music volume,
    // replacing any value setVolume stored.
    refreshVolume();

    float left = volumeLeft;
    float right = volumeRight;

    // Positive pan lowers the left channel and negative pan lowers the right: base 0.4, gain 1 and
    // pan 0.5 give left 0.4*(1-0.5)=0.2 and right 0.4*(1-0)=0.4.
    left = left * gain * (1 - clamp(pan, 0.0f, 1.0f));
    right = right * gain * (1 - clamp(-pan, 0.0f, 1.0f));
    if (!enabled) {
      left = right = 0;
    }
    rate *= 1.0f;
    // Rate is kept within SoundPool's 0.5 to 2.0 range; loop -1 repeats until stopped and 0 plays
    // once.
    rate = clamp(rate, 0.5f, 2.0f);
    int loop = 0;
    if (looping) {
      loop = -1;
    }
    int stream_id = soundPool.play(soundId, clamp(left, 0,1), clamp(right, 0f, 1f), 1, loop, rate);

    synchronized (lock) {
      ArrayList<Integer> soundIds = playingIds.get(name);
      if (soundIds == null) {
        soundIds = new ArrayList<Integer>();
        playingIds.put(name, soundIds);
      }
      soundIds.add(stream_id);
    }
    return stream_id;
  }

  private int loadSound(String name) {
    int id = -1;
    try {
      if (name.startsWith("/")) {
        id = soundPool.load(name, 0);
      } else  if (getExpansionFile() != null) {
        AssetFileDescriptor afd = getExpansionFile().getAssetFileDescriptor(name);
        id = soundPool.load(afd, 0);
        afd.close();
      } else {
        AssetFileDescriptor afd = context.getAssets().openFd(name);
        id = soundPool.load(afd, 0);
        afd.close();
      }
    } catch (Exception e) {
      SdkLog.errorWithException("C2dxSound", "error: " + e.getMessage(), e);
    }

    // Folds a 0 id into -1 so callers test a single failure value.
    if (id == 0) {
      id = -1;
    }

    return id;
  }


  /**
   * Clamps to 0..1, e.g. 1.3 becomes 1; when disabled, the value is stored but not applied, so
   * setEnabled(true) applies it later.
   */
  public void setVolume(float volume) {
    if (volume < 0) {
      volume = 0;
    }

    if (volume > 1) {
      volume = 1;
    }

    volumeLeft = volumeRight = volume;
    if (!enabled) {
      return;
    }
    applyVolume(volumeLeft, volumeRight);
  }

  public void stopAll() {
    synchronized (lock) {
      if (!playingIds.isEmpty()) {
        for (Map.Entry<String, ArrayList<Integer>> entry : playingIds.entrySet()) {
          for (int id: entry.getValue()) {
            soundPool.stop(id);
          }
        }
      }

      playingIds.clear();
    }
  }

  public int getOrLoadSoundId(String name) {
    Integer soundId = loadedIds.get(name);
    if (soundId == null) {
      soundId = loadSound(name);
      if (soundId != -1) {
        loadedIds.put(name, soundId);
      }
    }

    return soundId;
  }

  public  void pauseSound(int soundId) {
    soundPool.pause(soundId);
  }

  public void pauseAll() {
    synchronized (lock) {
      if (!playingIds.isEmpty()) {
        for (Map.Entry<String, ArrayList<Integer>> entry : playingIds.entrySet()) {
          for (int id: entry.getValue()) {
            soundPool.pause(id);
          }
        }
      }
    }
  }

  public void unloadSound(String name) {
    synchronized (lock) {
      ArrayList<Integer> soundIds = playingIds.get(name);
      if (soundIds != null) {
        for (int id: soundIds) {
          soundPool.stop(id);
        }
      }
      playingIds.remove(name);
    }

    Integer soundId = loadedIds.get(name);
    if (soundId != null) {
      soundPool.unload(soundId);
      loadedIds.remove(name);
    }
  }

  /**
   * Uncached names block the calling thread for up to 500 ms. If the load callback ran before wait
   * began, the notify is missed, but sound.soundId already holds the stream id; a timeout returns
   * -1.
   */
  public int play(String name, boolean looping, float rate, float pan, float gain) {
    Integer soundId = loadedIds.get(name);
    if (soundId != null) {
      return playSound(name, soundId, looping, rate, pan, gain);
    } else {
      SoundEntry sound = new SoundEntry(name, looping, rate, pan, gain);
      synchronized (pendingLoads) {
        soundId = getOrLoadSoundId(name);
        if (soundId == -1) {
          return -1;
        }
        pendingLoads.putIfAbsent(soundId, sound);
      }
      synchronized (sound) {
        try {
          sound.wait(500);
        } catch (InterruptedException e) {
          e.printStackTrace();
          Thread.currentThread().interrupt();
        }
      }
      int streamId = sound.soundId;
      // The entry is dropped after the wait either way, so a load that completes later no longer
      // plays anything.
      pendingLoads.remove(soundId);

      return streamId;
    }
  }



  public void resumeSound(int soundId) {
    soundPool.resume(soundId);
  }

  public void reset() {
    soundPool.release();
    synchronized (lock) {
      playingIds.clear();
    }
    loadedIds.clear();
    pendingLoads.clear();
    // These 0.5 values are overwritten by refreshVolume inside initPool.
    volumeLeft = 0.5f;
    volumeRight = 0.5f;

    initPool();
  }

  public void stopSound(int soundId) {
    soundPool.stop(soundId);
    synchronized (lock) {
      for (String key: playingIds.keySet()) {
        if (playingIds.get(key).contains(soundId)) {
          // Removing by index keeps ArrayList.remove(int) from treating the id as a position; only
          // the first name whose list holds the id is updated.
          playingIds.get(key).remove(playingIds.get(key).indexOf(soundId));
          break;
        }
      }
    }
  }

  public void resumeAll() {
    synchronized (lock) {
      if (!playingIds.isEmpty()) {
        for (Map.Entry<String, ArrayList<Integer>> entry : playingIds.entrySet()) {
          for (int id: entry.getValue()) {
            soundPool.resume(id);
          }
        }
      }
    }
  }

  /**
   * Disabling mutes only the playing streams and leaves volumeLeft and volumeRight alone, so
   * enabling restores the stored level; new plays while disabled start at 0.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    if (enabled) {
      applyVolume(volumeLeft, volumeRight);
    } else {
      applyVolume(0, 0);
    }
  }

  public float getVolume() {
    // Left and right are always set equal in this class, so this average is just that shared
    // level.
    return (volumeLeft + volumeRight) / 2.0f;
  }
}
