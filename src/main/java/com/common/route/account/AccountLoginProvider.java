/*
 * Declares the account and login contract behind a route provider. It covers setup through init
 * and a first-scene hook, forwarding of activity results, then login, binding, user-data upload
 * and retrieval, account switching, logout and account removal. Only signatures are declared and
 * no state is held. Every method is abstract, so adding or changing one forces each implementing
 * class to change with it.
 */
package com.common.route.account;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import route.RouteProvider;

public interface AccountLoginProvider extends RouteProvider {

    void init(Application application);

    void initInGameFirstSceneLoadEnd(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void serverLoginAppOtherType(int type); // 注册登录界面
    void serverLoginApp(); // 常规登录接口
    void serverNoUiLoginApp(String account, String scopes, String state); //静默登录
    void serverLoginThirdSDK(); // 三方登录
    void serverTouristBindThridLogin(); // 游客绑定三方登录
    void serverLoginShowUserCenter(); // 显示用户中心界面 ， 个人中心
    void serverClearUserData(); // 服务器用户注销
    String serverLoginGetUserInfo(boolean b); // 获取用户信息
    void serverLoginUploadData(String data1, String data2); // 上传用户数据
    /**
     * Has the same parameters as serverLoginUploadData, and serverLoginGetData1_5 mirrors
     * serverLoginGetData in the same way. The interface gives no rule that tells either pair
     * apart.
     */
    void serverLoginUploadData1_5(String data1, String data2); // 上传用户数据

    void serverLoginGetData(String data); // 获取用户数据
    void serverLoginGetData1_5(String data); // 获取用户数据
    void forceLogin(); // 支持游客的情况 , 游客是否需要登录判断
    void serverSwitchAccount(); //  切换账号
    void serverLoginClearInfoStatic(); //  登录注销 清理服务器缓存
    void loginComStatic(int code, String params); //50001 显示登录界面 50002 显示绑定界面 50003 切换账号

    int serverLoginState(); // 登录类型状态

    void serverChangeLoginAccount(); // 账号绑定 登录切换

    String serverLoginSupportItemInfo();

    void serverLoginExit(); //退出 quit

    void serverLoginGetUnionCode(String userid, String rolename); // 获取unionCode

    void removeInterruptView();

    void doAccountLoginOff();
}
