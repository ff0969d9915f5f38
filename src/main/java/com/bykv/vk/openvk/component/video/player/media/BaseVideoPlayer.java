/*
 * Keeps one callback per playback event for concrete players, so subclasses only report events and
 * never touch listener fields. Listeners are installed through the final setters and cleared
 * together by resetListeners. Subclasses fire them through the protected notify and dispatch
 * helpers, and each helper does nothing when no listener is set and swallows anything the listener
 * throws. The muted flag is stored here for subclasses to read.
 */
package com.bykv.vk.openvk.component.video.player.media;

public abstract class BaseVideoPlayer implements VideoPlayer {
    private OnInfoListener infoListener;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnErrorListener errorListener;
    private OnBufferingUpdateListener bufferingUpdateListener;
    /**
     * Protected so subclasses can read it; it starts false, so a player is unmuted until
     * setMuted(true) is called.
     */
    protected boolean muted = false;

    @Override
    public final void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    /**
     * Returns the listener's answer, or false when no listener is set or it throws. The field is
     * copied to a local first, so the null check and the call use the same listener even if the
     * setter runs in between.
     */
    protected final boolean dispatchInfo(int what, int extra) {
        boolean rtn = false;
        try {
            OnInfoListener l;
            if ((l = infoListener) != null) {
                rtn = l.onInfo(this, what, extra);
            }
        } catch (Throwable ignored) {
        }
        return rtn;
    }

    @Override
    public final void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    @Override
    public final void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    /**
     * Exceptions from the listener are caught and dropped, so a failing callback cannot break the
     * subclass's event path.
     */
    protected final void notifyCompletion() {
        try {
            OnCompletionListener l;
            if ((l = completionListener) != null) {
                l.onCompletion(this);
            }
        } catch (Throwable ignored) {
        }
    }

    protected final void notifyPrepared() {
        try {
            OnPreparedListener l;
            if ((l = preparedListener) != null) {
                l.onPrepared(this);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    @Override
    public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        videoSizeChangedListener = l;
    }

    protected final void notifySeekComplete() {
        try {
            OnSeekCompleteListener l;
            if ((l = seekCompleteListener) != null) {
                l.onSeekComplete(this);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The four values are forwarded unchanged, with no range or zero check on any of them.
     */
    protected final void notifyVideoSizeChanged(int width, int height, int sar_num, int sar_den) {
        try {
            OnVideoSizeChangedListener l;
            if ((l = videoSizeChangedListener) != null) {
                l.onVideoSizeChanged(this, width, height, sar_num, sar_den);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same contract as dispatchInfo: the caller gets true only when a set listener returns true,
     * so "no listener", "unhandled" and "listener threw" all come back as false.
     */
    protected final boolean notifyError(int what, int extra) {
        boolean rtn = false;
        try {
            OnErrorListener l;
            if ((l = errorListener) != null) {
                rtn = l.onError(this, what, extra);
            }
        } catch (Throwable ignored) {
        }
        return rtn;
    }

    protected final void notifyBufferingUpdate(int percent) {
        try {
            OnBufferingUpdateListener l;
            if ((l = bufferingUpdateListener) != null) {
                l.onBufferingUpdate(this, percent);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    @Override
    public final void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        bufferingUpdateListener = l;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Nulls all seven listeners so later notify and dispatch calls become no-ops; the muted flag
     * keeps its value.
     */
    public void resetListeners() {
        infoListener = null;
        preparedListener = null;
        completionListener = null;
        seekCompleteListener = null;
        videoSizeChangedListener = null;
        errorListener = null;
        bufferingUpdateListener = null;
    }
}
