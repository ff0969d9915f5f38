/*
 * Sends every tracked session event to two places, in order: the inherited session tracking built
 * on the EventTracker passed to the constructor, and then a BidMachineEventTracker owned by this
 * instance.
 */
package io.bidmachine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.tracking.EventData;
import io.bidmachine.tracking.EventTracker;
import io.bidmachine.tracking.SessionTrackerImpl;
import io.bidmachine.tracking.TrackEventInfo;
import io.bidmachine.tracking.TrackingObject;
import io.bidmachine.utils.BMError;

class ExtendedSessionTracker extends SessionTrackerImpl {

    /**
     * Created once per tracker and kept for its whole lifetime, so all events from this session
     * reach the same instance.
     */
    @NonNull
    private final BidMachineEventTracker bidMachineEventTracker = new BidMachineEventTracker();

    ExtendedSessionTracker(@NonNull EventTracker eventTracker) {
        super(eventTracker);
    }

    @Override
    public void trackEvent(@NonNull TrackingObject trackingObject,
                           @NonNull TrackEventType trackEventType,
                           @Nullable TrackEventInfo trackEventInfo,
                           @Nullable AdsType adsType,
                           @Nullable BMError bmError,
                           @Nullable EventData eventData) {
        super.trackEvent(trackingObject, trackEventType, trackEventInfo, adsType, bmError, eventData);
        // Runs after the superclass call with the same arguments, so if super throws, this second
        // dispatch is skipped.
        bidMachineEventTracker.trackEvent(trackingObject, trackEventType, trackEventInfo, adsType, bmError, eventData);
    }

}
