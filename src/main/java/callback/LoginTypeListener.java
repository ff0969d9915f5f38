package callback;

import android.content.Context;

public interface LoginTypeListener extends BaseListener {
    /**
     * onLoginType receives a Context along with the selected login type.
     */
    void onLoginType(Context context, String loginType);

    @Override
    void onDisMiss();

}
