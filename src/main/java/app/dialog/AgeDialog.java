package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.common.route.age.ShowAgeCallBack;

/**
 * Asks whether the user is 13 or older. The answer goes to the callback as "1" (13 or older), "2" (younger) or
 * "3" (closed without an answer).
 */
public class AgeDialog {
    private final Activity activity;

    public AgeDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(final ShowAgeCallBack callBack) {
        final String[] answer = {"3"};
        new AlertDialog.Builder(activity)
                .setTitle("How old are you?")
                .setMessage("Please confirm your age to continue.")
                .setPositiveButton("13 or older", (d, w) -> answer[0] = "1")
                .setNegativeButton("Under 13", (d, w) -> answer[0] = "2")
                .setOnDismissListener(d -> callBack.ageFinish(answer[0], true))
                .show();
    }
}
