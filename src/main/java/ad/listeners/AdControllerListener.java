/*
 * Callbacks through which a GroupExploratoryController reports load success or failure, show and
 * close, plus a video-state event with no arguments; the controller can also ask for a
 * string-keyed map of second prices for a given adapter.
 */
package ad.listeners;

import ads.mediation.BaseAdAdapter;
import app.bid.GroupExploratoryController;

import java.util.HashMap;

public interface AdControllerListener {
    void onAdLoadSuccess(GroupExploratoryController groupExploratoryController);
    void onAdLoadFail(String error, GroupExploratoryController groupExploratoryController);
    void onVideoStateCallBack();
    void onAdClose(GroupExploratoryController groupExploratoryController);
    void onShowController(GroupExploratoryController groupExploratoryController);

    HashMap<String, Double> getOtherSecondPriceMap(GroupExploratoryController groupExploratoryController, BaseAdAdapter currAdapter);
}
