/*
 * Declares a single method that supplies an Android Activity instance.
 */
package activityview;

import android.app.Activity;

public interface ActivityProvider {

    Activity getAct();
}
