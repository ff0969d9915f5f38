/*
 * Event bus subscriber that relays video report events to a VideoAdCallback, calling the matching
 * method on the main thread. It receives events only while registered with an EventBus.
 */
package videoevent;

import ads.video.VideoAdCallback;

import com.renralin.ortb.video.event.VideoReportEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：广告事件汇报
 */
public class VideoReportListener {

    private VideoAdCallback target;

    public VideoReportListener(VideoAdCallback target) {
        this.target = target;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoReportEvent(VideoReportEvent event) {
        // Only six event values are mapped and any other value is ignored; a null event would
        // throw when the switch reads it.
        switch (event){
            case CLICK_EVENT:
                target.onClick();
                break;
            case DISPLAY_EVENT:
                target.onDisplay();
                break;
            case CLOSE_EVENT:
                target.onClose();
                break;
            case COMPLETE_EVENT:
                target.onComplete();
                break;
            case REWARD_EVENT:
                target.onReward();
                break;
            case SHOW_ERROR_EVENT:
                target.onShowError();
                break;
        }
    }

}
