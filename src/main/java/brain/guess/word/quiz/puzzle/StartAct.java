/*
 * Start screen that opens GameAct once resource setup ends, whether setup succeeded or failed.
 * Only the failure path first returns early if the activity is already finishing.
 */
package brain.guess.word.quiz.puzzle;

import com.common.common.UserApp;

import app.game.ResourceBase;

public class StartAct extends ResourceBase {
    @Override
    public void initFail() {
        if (isFinishing()) {
            return;
        }
        UserApp.startActivity(StartAct.this, GameAct.class, true, null);
    }

    @Override
    public void initSuccess() {
        UserApp.startActivity(StartAct.this, GameAct.class, true, null);
    }
}
