/*
 * Static helpers that look up FIAMProvider from ServiceLocator on every call and forward to it;
 * when no provider is found, each call does nothing.
 */
package app.inapp;

import com.common.route.statistic.firebase.FIAMProvider;

import service.ServiceLocator;

public class InAppMessagingHelper {

    public static void registerListener(){
        FIAMProvider fiamProvider = ServiceLocator.getInstance().getService(FIAMProvider.class);
        if(fiamProvider!=null) {
            // Initialises in-app messaging before registering the listener.
            fiamProvider.initInAppMsg();
            fiamProvider.registerFIAMListener();
        }
    }

    public static void setOpenState(boolean open){
        FIAMProvider fiamProvider = ServiceLocator.getInstance().getService(FIAMProvider.class);
        if(fiamProvider!=null) fiamProvider.setInAppMsgOpenState(open);
    }

    public static void triggerEvent(String event){
        FIAMProvider fiamProvider = ServiceLocator.getInstance().getService(FIAMProvider.class);
        if(fiamProvider!=null) fiamProvider.triggerEvent(event);
    }

}
