/*
 * Lays a transparent full-screen layer over an activity's content. For the first 5 seconds the
 * layer consumes every touch; after that, a touch on it notifies the registered listener and
 * passes through to the views below. addFullScreenView stores the listener and builds the layer on
 * the main thread, and removeFullScreenView detaches it through the activity's UI thread. Both
 * share fullScreenView and the handler, and removing an attached layer cancels its pending
 * 5-second task.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class FullScreenHelper {

	private static final String TAG = "FullScreenViewUtil  ";
	private RelativeLayout fullScreenView;
	private final Context mContext;

	/**
	 * Bound to the main looper, so posted work and the delayed listener swap run on the UI thread,
	 * where views may be changed.
	 */
	private final Handler mHandler;

	public FullScreenHelper(Context context) {
		mContext = context;
		mHandler = new Handler(Looper.getMainLooper());
	}

	public interface OnTouchCloseAdListener {
		void onTouchCloseAd();
	}

	/**
	 * Volatile because it is written on the caller's thread and read on the UI thread by the touch
	 * handler.
	 */
	private volatile OnTouchCloseAdListener onTouchCloseAdListener = null;

	public void addFullScreenView(OnTouchCloseAdListener onTouchCloseAdListener) {
		this.onTouchCloseAdListener = onTouchCloseAdListener;
		// Views may only be built and attached on the main thread, so calls from other threads are
		// posted.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			addView();
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					addView();
				}
			});
		}
	}

	private void log(String message) {
	}

	private void addView() {
		if (mContext == null || ((Activity) mContext).isFinishing())
			return;
		// Removing any earlier layer first keeps a single overlay attached and cancels its pending
		// task before a new one is scheduled.
		removeView();
		fullScreenView = new RelativeLayout(mContext);
		fullScreenView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes each touch, so nothing beneath the overlay receives
				// input until fullViewTask swaps this listener.
				return true;
			}
		});
		((Activity) mContext).addContentView(fullScreenView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mHandler.postDelayed(fullViewTask, 5000);
	}

	private Runnable fullViewTask = new Runnable() {
		@Override
		public void run() {
			if (fullScreenView != null) {
				fullScreenView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Notifies only while the layer is still attached; returning false leaves
						// the event unconsumed so views below still handle it.
						if (fullScreenView != null && fullScreenView.getParent() != null)
							onTouchCloseAdListener.onTouchCloseAd();
						return false;
					}
				});
			}
		}
	};

	public void removeFullScreenView() {
		// Does nothing once the activity is finishing.
		if (mContext == null || ((Activity) mContext).isFinishing())
			return;
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				removeView();
			}
		});
	}

	private void removeView() {
		if (fullScreenView != null && fullScreenView.getParent() != null
				&& fullScreenView.getParent() instanceof ViewGroup) {
			// Cancelled first so the delayed swap never rewires a layer that is being detached.
			mHandler.removeCallbacks(fullViewTask);
			try {
				((ViewGroup) fullScreenView.getParent()).removeView(fullScreenView);
				fullScreenView = null;
			} catch (Exception e) {
				// If detaching throws, the layer stays in place but stops consuming touches.
				if (fullScreenView != null) {
					fullScreenView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return false;
						}
					});
				}
			}
		}
	}

}
