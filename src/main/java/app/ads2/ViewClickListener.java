/*
 * Forwards each click on the view to the holder's handleClick through the given
 * CountDownListenerImpl.
 */
package app.ads2;

import android.view.View;

import com.tp.adx.sdk.ui.views.CountDownListenerImpl;

public final class ViewClickListener implements View.OnClickListener {
    public final CountDownListenerImpl viewHolder;

    public ViewClickListener(CountDownListenerImpl viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        viewHolder.holder.handleClick();
    }
}
