package com.common.game;

import com.common.common.UserApp;

/**
 * The Application of a Cocos2d-x game on the SDK: the SDK's UserApp, with the game app type
 * (app.config.AppConfig2.appType) that it starts with.
 */
public class GameApp extends UserApp {
}
