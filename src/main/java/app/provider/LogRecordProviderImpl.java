/*
 * Starts log recording by calling start(null) on the LogRecorder instance for the given context.
 */
package app.provider;

import android.content.Context;

import com.common.route.log.LogRecordProvider;

import logrecord.LogRecorder;

public class LogRecordProviderImpl implements LogRecordProvider {
	@Override
	public void startRecord(Context context) {
		LogRecorder.getInstance(context).start(null);
	}
}
