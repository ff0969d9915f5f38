/*
 * Measures elapsed realtime, including deep sleep, from construction until run and passes it to
 * onElapsed.
 */
package com.bytedance.runtime;

import android.os.SystemClock;

public abstract class ElapsedTimeTask implements Runnable {
	private final long startTime = SystemClock.elapsedRealtime();

	@Override
	public void run() {
		onElapsed(SystemClock.elapsedRealtime() - startTime);
	}

	protected abstract void onElapsed(long elapsedRealtime);
}
