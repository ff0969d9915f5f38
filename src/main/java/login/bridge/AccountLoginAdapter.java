/*
 * Implements AccountLoginProvider by forwarding each call, without keeping any state, to the
 * GameSdkFacade, GameLoginManager or SessionManager singletons, or to AccountLoginCallbacks. Most
 * calls go to GameSdkFacade. The 1_5 data calls, loginComStatic and the UI variant of user info go
 * to GameLoginManager instead. Several interface method names differ from the call they make, so
 * the call, not the name, shows the effect.
 */
package login.bridge;

import session.SessionManager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.login.AccountLoginCallbacks;
import app.sdk.GameSdkFacade;
import com.common.route.account.AccountLoginProvider;
import login.GameLoginManager;

public class AccountLoginAdapter implements AccountLoginProvider {
    @Override
    public void doAccountLoginOff() {
        GameSdkFacade.getInstance().cancelAccount();
    }

    @Override
    public void init(Application application) {
        GameSdkFacade.getInstance().initLoginAdapter(application);
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        // Maps the first-scene-loaded hook to the facade's preInit, a step separate from init's
        // initLoginAdapter.
        GameSdkFacade.getInstance().preInit(context);
    }

    @Override
    public void loginComStatic(int providerId, String caller) {
        GameLoginManager.getInstance().loginByType(providerId, caller);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameSdkFacade.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void serverChangeLoginAccount() {
        // Changing the account goes through SessionManager rather than the facade.
        SessionManager.getInstance().changeAccount();
    }

    @Override
    public void serverClearUserData() {
        // Makes the same call as serverLoginClearInfoStatic, so both entry points clear the same
        // login info.
        GameSdkFacade.getInstance().clearLoginInfo();
    }

    @Override
    public void serverLoginApp() {
        GameSdkFacade.getInstance().loginWithUi();
    }

    @Override
    public void serverLoginAppOtherType(int type) {
        GameSdkFacade.getInstance().loginNoUiByType(type);
    }

    @Override
    public void serverLoginClearInfoStatic() {
        GameSdkFacade.getInstance().clearLoginInfo();
    }

    @Override
    public void serverLoginExit() {
        GameSdkFacade.getInstance().logoutSdk();
    }

    @Override
    public void serverLoginGetData(String key) {
        GameSdkFacade.getInstance().downloadUserData(key);
    }

    @Override
    public void serverLoginGetData1_5(String key) {
        // The 1_5 variants store game documents through GameLoginManager, while the plain GetData
        // and UploadData methods use the facade's user data calls.
        GameLoginManager.getInstance().downloadGameDoc(key);
    }

    @Override
    public void serverLoginGetUnionCode(String state, String scopes) {
        GameSdkFacade.getInstance().loginWithOpenId(state, scopes);
    }

    @Override
    public String serverLoginGetUserInfo(boolean noUi) {
        // When noUi is true, user info is read from the facade; when it is false, it is read from
        // GameLoginManager.
        return noUi ? GameSdkFacade.getInstance().getUserInfo() : GameLoginManager.getInstance().getUserInfo();
    }

    @Override
    public void serverLoginShowUserCenter() {
        GameSdkFacade.getInstance().showUserCenter();
    }

    @Override
    public int serverLoginState() {
        return GameSdkFacade.getInstance().getLoginState();
    }

    @Override
    public String serverLoginSupportItemInfo() {
        return GameSdkFacade.getInstance().getSupportedLoginTypes();
    }

    @Override
    public void serverLoginUploadData(String key, String value) {
        GameSdkFacade.getInstance().uploadUserData(key, value);
    }

    @Override
    public void serverLoginUploadData1_5(String key, String value) {
        GameLoginManager.getInstance().uploadGameDoc(key, value);
    }

    @Override
    public void serverNoUiLoginApp(String account, String scopes, String state) {
        GameSdkFacade.getInstance().loginServerNoUi(account, scopes, state);
    }

    @Override
    public void serverSwitchAccount() {
        // Switching account is done by logging in as a guest through the facade.
        GameSdkFacade.getInstance().loginGuest();
    }

    @Override
    public void serverTouristBindThridLogin() {
        GameSdkFacade.getInstance().bindVisitorAccount();
    }

    @Override
    public void forceLogin() {
        // Passes this adapter as the source. forceLogin raises the logout notification,
        // removeInterruptView raises the login notification, and serverLoginThirdSDK raises the
        // login-cancel notification.
        AccountLoginCallbacks.notifyLogout(this);
    }

    @Override
    public void removeInterruptView() {
        AccountLoginCallbacks.notifyLogin(this);
    }

    @Override
    public void serverLoginThirdSDK() {
        AccountLoginCallbacks.notifyLoginCancel(this);
    }
}
