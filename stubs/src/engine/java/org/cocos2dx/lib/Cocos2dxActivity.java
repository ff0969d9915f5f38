/*
 * Stand-in for the Cocos2d-x engine's Java glue (org.cocos2dx.lib.Cocos2dxActivity). The SDK hosts
 * the game page as a delegate of its game activity, so the glue is that delegate: it extends the
 * SDK's MainGameAct. This file is compiled with the app (it extends the app's class); the engine
 * itself, its renderer and its native game are not here: its GL view runs queued events on the
 * main thread, the game's answers to the SDK's callbacks come from the Engine set here, its sound
 * player is the SDK's (GameAppBridge.initGame), and when the game ends the page closes.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.common.game.MainGameAct;

import game.bridge.GameAppBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cocos2dxActivity extends MainGameAct {

    /** The game behind the glue: it hears each callback that the SDK sends and answers it. */
    public interface Engine {
        String onCallback(String eventName, Object params);
    }

    public static volatile Engine engine;

    private GLSurfaceView glView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glView = new EngineView(getAct());
        // the engine's helper: its sound player
        GameAppBridge.initGame(getAct());
    }

    /** The game ends: the engine closes its page. */
    @Override
    public void onExitGame() {
        getAct().finish();
    }

    @Override
    public GLSurfaceView getGameGLSurfaceView() {
        return glView;
    }

    @Override
    public String commonCallbackByMap(String eventName, HashMap<String, Object> params) {
        Engine game = engine;
        return game == null ? "" : game.onCallback(eventName, params);
    }

    @Override
    public String commonCallbackByList(String eventName, List<Map<String, String>> params) {
        Engine game = engine;
        return game == null ? "" : game.onCallback(eventName, params);
    }

    /** The engine's view: events queued for its GL thread run on the main thread here. */
    static final class EngineView extends GLSurfaceView {
        private final Handler handler = new Handler(Looper.getMainLooper());

        EngineView(Context context) {
            super(context);
        }

        @Override
        public void queueEvent(Runnable r) {
            handler.post(r);
        }
    }
}
