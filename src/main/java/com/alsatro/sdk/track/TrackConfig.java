package com.alsatro.sdk.track;

/**
 * Process-wide tracking switches and limits; fields are public, so the setters are not the only
 * writers.
 */
public class TrackConfig {
  public boolean adEnabled = true;

  public boolean crashEnabled = true;

  /**
   * Timeout, presumably in milliseconds; the default is 10000.
   */
  public long timeout = 10000L;

  /**
   * Kept as the caller's raw text; ratioEnabled holds the parsed result.
   */
  public String sampleRate = "0";

  public boolean ratioEnabled = true;

  public int logLevel = 1;

  /**
   * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
   */
  public volatile static TrackConfig instance;

  public static TrackConfig getInstance() {
    if (instance == null) {
      synchronized (TrackConfig.class) {
        if (instance == null) {
          instance = new TrackConfig();
        }
      }
    }
    return instance;
  }

  public int getLogLevel() {
    return logLevel;
  }

  public void setLogLevel(int logLevel) {
    this.logLevel = logLevel;
  }

  public void setAdEnabled(boolean adEnabled) {
    this.adEnabled = adEnabled;
  }

  public void setCrashEnabled(boolean crashEnabled) {
    this.crashEnabled = crashEnabled;
  }

  /**
   * Null, blank or unparsable input falls back to "0" with sampling disabled. Otherwise sampling
   * is enabled only for a value strictly above zero: "0.5" enables it, while "0" and "-1" disable
   * it.
   */
  public void setSampleRate(String sampleRate) {
    if (sampleRate == null || sampleRate.trim().isEmpty()) {
      this.sampleRate = "0";
      this.ratioEnabled = false;
    } else {
      // The untrimmed text is stored, but the trimmed text is parsed, so " 0.2 " is kept as given
      // and still enables sampling.
      this.sampleRate = sampleRate;
      try {
        this.ratioEnabled = Double.parseDouble(sampleRate.trim()) > (double)0;
      }catch (NumberFormatException e) {
        this.ratioEnabled = false;
      }
    }
  }

  public void setTimeout(long timeout) {
    this.timeout = timeout;
  }

  public String getSampleRate() {
    return sampleRate;
  }

  public long getTimeout() {
    return timeout;
  }

  public boolean getCrashEnabled() {
    return crashEnabled;
  }

  public boolean getAdEnabled() {
    return adEnabled;
  }
  public boolean getRatioEnabled() {
    return ratioEnabled;
  }
}
