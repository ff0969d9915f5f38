/*
 * Passes notification requests to the NotificationHelper singleton with the application from
 * AppHelper. The show path hands the type string to scheduleFromJson, cancel passes a tag that may
 * be null, and the open state is read from the helper.
 */
package app.provider;

import androidx.annotation.Nullable;

import app.config.AppHelper;
import com.common.route.notification.NotificationProvider;
import elvalin.NotificationHelper;

public class NotificationProviderImpl implements NotificationProvider {
	@Override
	public void showDelayNotify(String type) {
		NotificationHelper.getInstance().scheduleFromJson(AppHelper.getApplication(),type);
	}

	@Override
	public void cancelCurNotify(@Nullable String notifyTag) {
		NotificationHelper.getInstance().cancel(AppHelper.getApplication(),notifyTag);
	}

	@Override
	public boolean getNotifyOpenState() {
		return NotificationHelper.getInstance().isOpen();
	}
}
