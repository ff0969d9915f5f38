package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks whether to leave the game: the exit button runs the positive listener, the other closes the dialog.
 */
public class ExitConfirmDialog extends Dialog {
    private View.OnClickListener positiveListener;
    private DialogStateListener stateListener;

    public ExitConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setStateListener(DialogStateListener listener) {
        stateListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(context);
        message.setText("Do you want to exit the game?");
        message.setGravity(Gravity.CENTER);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> dismiss());
        Button exit = new Button(context);
        exit.setText("Exit");
        exit.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(v);
            }
        });
        buttons.addView(cancel);
        buttons.addView(exit);
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (stateListener != null) {
            stateListener.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (stateListener != null) {
            stateListener.onStop();
        }
    }
}
