package callback;

import android.content.Context;

public interface LoginCallback2 extends BaseListener {
    /**
     * onSelect receives a Context along with the selected package name.
     */
    void onSelect(Context context, String packageName);

    @Override
    void onDisMiss();

}
