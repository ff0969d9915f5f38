package com.common.common.ct;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Keep;

import com.common.common.UserAppHelper;
import app.gate.NetworkUtils;
import com.common.common.utils.LogUtil;

/**
 * 处理URL中带有特殊标志的信息，转换为实际的值
 *
 */
@Keep
public class CtUrlHelper {
    private static final String TAG = "COM-CtUrlHelper";
    public static final String CLICK_TARGET_URL = "Click_Target_Url";

    /**
     * Filled once by initRes; pkgName is the package used when a reference names none.
     */
    private static Resources ress;
    private static String pkgName = "";

    /**
     * 解析URL信息，转换为Android中的资源ID
     * @param url 形如 res://包名:类型/名称，包名与类型可省略
     */
    public static int getAndroidResourceIdOfURL(String url) {
        if (url == null || url.length() == 0) {
            return 0;
        }

        String resourcePath = url.trim();
        if (resourcePath == null || resourcePath.length() == 0) {
            return 0;
        }
        if (ress == null) {
            initRes();
        }
        if (ress == null) {
            return 0;
        }

        if (resourcePath.startsWith("res://") == false) {
            return 0;
        }
        resourcePath = resourcePath.substring(6);

        int pkgsplit = resourcePath.indexOf(':');
        String packageName = pkgName;
        if (pkgsplit > 0) {
            packageName = resourcePath.substring(0, pkgsplit);
            resourcePath = resourcePath.substring(pkgsplit + 1);
        }

        String defType = null;
        int typesplit = resourcePath.indexOf('/');
        if (typesplit > 0) {
            defType = resourcePath.substring(0, typesplit);
            resourcePath = resourcePath.substring(typesplit + 1);
        }

        return ress.getIdentifier(resourcePath, defType, packageName);
    }


    public static String getAndroidResourceString(Context context, String name) {
        // Builds a string-typed reference in the default package; a null context falls back to the
        // current application, and a missing resource gives an empty string rather than null.
        int rid = getAndroidResourceIdOfURL("res://string/" + name);

        String str = null;
        if (rid > 0) {
            if (context == null) {
                context = UserAppHelper.curApp();
            }
            str = context.getResources().getString(rid);
        }
        return str == null ? "" : str;
    }

    /**
     * @param classNml 资源类型
     * @param resName 资源名称
     * @return 资源ID，失败返回-1
     */
    public static int getIdByName(String classNml, String resName) {
        Class r = null;
        int id = -1;
        String pName = UserAppHelper.curApp().getPackageName();//包名
        try {
            // Nested classes of <package>.R are named like R$layout, so the part after '$' is
            // compared with classNml, then the static field resName is read; any reflection
            // failure is logged and -1 returned.
            Class[] localClasses = Class.forName(pName + ".R").getClasses();
            for (int i = 0; i < localClasses.length; i++) {
                if (localClasses[i].getName().split("\\$")[1].equals(classNml)) {
                    r = localClasses[i];
                    break;
                }
            }
            if (r != null) {
                return r.getField(resName).getInt(r);
            }
        } catch (Exception e) {
            LogUtil.log(TAG, "getIdByName error:" + e.getLocalizedMessage());
        }
        return id;
    }

    /**
     * @param classNml 资源类型
     * @param resName 资源名称
     * @return 资源字段的值，失败返回null
     */
    public static Object getIdsByName(String classNml, String resName) {
        Class r = null;
        Object ids = null;
        String pName = UserAppHelper.curApp().getPackageName();//包名
        try {
            Class[] localClasses = Class.forName(pName + ".R").getClasses();
            for (int i = 0; i < localClasses.length; i++) {
                if (localClasses[i].getName().split("\\$")[1].equals(classNml)) {
                    r = localClasses[i];
                    break;
                }
            }
            if (r != null) {
                // Unlike getIdByName, the field comes back as an Object, so non-int fields can be
                // read too; failures return null without logging.
                return r.getField(resName).get(r);
            }
        } catch (Exception e) {

        }
        return ids;
    }

    /**
     * 取URL的参数Value值。
     *
     * @param url       url完整地址.
     * @param paramName 参数的名称.
     * @return url的参数Value值
     */
    public static String getUrlParamValue(String url, String paramName) {
        if (url == null) {
            return null;
        }
        //有特殊的可能：data里有&符，这样只能将data的值整个用[[ ]]包裹起来
        String flag;
        // The bracketed form name=[[...]] lets a value contain '&'; the match must follow '?' or
        // '&', so a longer name ending in paramName is not taken.
        flag = "?" + paramName + "=[[";
        int idx = url.indexOf(flag);
        if (idx < 0) {
            flag = "&" + paramName + "=[[";
            idx = url.indexOf(flag);
        }
        if (idx >= 0) {
            // Appending '&' lets a value closed by ]] at the very end of the URL still match ]]&,
            // e.g. a?d=[[x&y]] gives x&y; without a closing ]]& the code falls through to the
            // plain form.
            String value = url.substring(idx + flag.length()) + "&";
            idx = value.indexOf("]]&");
            if (idx >= 0) {
                value = value.substring(0, idx);
                //有特殊字符的需要自动解析为原始数据
                value = android.net.Uri.decode(value);

                return value;
            }
        }


        flag = "?" + paramName + "=";
        idx = url.indexOf(flag);
        if (idx < 0) {
            flag = "&" + paramName + "=";
            idx = url.indexOf(flag);
        }
        if (idx < 0) {
            return null;
        }

        // Plain form: the value runs to the next '&' or the end and is URL-decoded, e.g.
        // a?id=5&b=2 gives 5; a missing parameter gives null.
        String value = url.substring(idx + flag.length());
        idx = value.indexOf('&');
        if (idx >= 0) {
            value = value.substring(0, idx);
        }

        //有特殊字符的需要自动解析为原始数据
        value = android.net.Uri.decode(value);

        return value;
    }

    public static void initRes() {
        if (ress == null && UserAppHelper.curApp() != null) {
            ress = UserAppHelper.curApp().getResources();
            pkgName = UserAppHelper.curApp().getPackageName();
        }
    }
}
