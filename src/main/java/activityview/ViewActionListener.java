/*
 * Callback contract for a generic action, view clicks and integer state changes.
 */
package activityview;

import android.view.View;

public interface ViewActionListener {

    void onAction();

    void onViewClick(View view);

    void onStateChange(int state);
}
