/*
 * Cocos2d-x game activity that, after the base setup in onCreate, calls isRestored on the current
 * UserApp and ignores its result.
 */
package brain.guess.word.quiz.puzzle;

import android.os.Bundle;

import com.common.common.UserApp;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameAct extends Cocos2dxActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserApp.curApp().isRestored();
    }
}
