/*
 * Declares a contract for finishing an activity and returning its instance.
 */
package activityview;

import android.app.Activity;

public interface ActivityController {
    void finishAct();

    Activity getAct();
}
