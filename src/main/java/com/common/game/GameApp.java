package com.common.game;

import com.common.common.UserApp;

import app.util3.ConsentChecker;

/**
 * The Application of a Cocos2d-x game on the SDK: the SDK's UserApp. Without the user's consent,
 * UserApp.onCreate holds back the launch tasks; once the user agrees to the privacy terms, they run.
 */
public class GameApp extends UserApp {
    private boolean launched;

    @Override
    public void onCreate() {
        super.onCreate();
        launched = ConsentChecker.isConsentGiven(this);
    }

    @Override
    public boolean initAfterPrivacy() {
        if (!launched) {
            launched = true;
            initApp();
        }
        return true;
    }
}
