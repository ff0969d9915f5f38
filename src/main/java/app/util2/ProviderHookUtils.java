/*
 * Holds back two content providers, matched by class-name text, from the list the platform
 * installs at application start, and installs them later on request. init reads the bound
 * application data from ActivityThread by reflection and splits its provider list into held-back
 * and kept entries. It then writes the kept list back and looks up installContentProviders;
 * installYandexProviders calls that method with the held-back list. Both steps share static
 * fields, so init must succeed before the install call, and the split only takes effect if init
 * runs before the platform installs providers.
 */
package app.util2;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.util.Log;

import com.common.common.utils.LocationUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

//将 Yandex 相关的 ContentProvider 从启动时安装的列表中移出，之后再单独安装
public class ProviderHookUtils
{

    private static volatile ProviderHookUtils instance;

    public static Class<?> activityThreadClass;

    public static Object activityThread;



    public static List<ProviderInfo> yandexProviders = new ArrayList<>();
    public static List<ProviderInfo> pendingProviders = new ArrayList<>();
    public static List<ProviderInfo> keptProviders = new ArrayList<>();

    public static Method installMethod;

    /**
     * Set before the reflection runs, so if the first init fails, later calls do not retry it.
     */
    public boolean initialized = false;

    public static ProviderHookUtils getInstance()
    {
        if (instance == null)
        {
            synchronized (ProviderHookUtils.class)
            {
                if (instance == null)
                {
                    instance = new ProviderHookUtils();
                }
            }
        }
        return instance;
    }

    private void log(String log)
    {
        Log.d("ProviderHookUtils -- ", log);
    }

    public void init()
    {
        // When location is disabled nothing is split and installMethod stays null.
        if (!LocationUtils.isLocationEnabled()) {
            return;
        }
        log("ProviderHookUtils: init");
        if (initialized) return;
        initialized = true;
        try
        {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            activityThread = currentActivityThread.invoke(null);

            Field mBoundApplicationField = activityThreadClass.getDeclaredField("mBoundApplication");
            mBoundApplicationField.setAccessible(true);
            Object mBoundApplication = mBoundApplicationField.get(activityThread);

            Class<?> bindDataClass = mBoundApplication.getClass();
            Field providerField = bindDataClass.getDeclaredField("providers");
            providerField.setAccessible(true);
            List<ProviderInfo> mProviders = (List<ProviderInfo>) providerField.get(mBoundApplication);
            // An empty list returns before installMethod is looked up, so installYandexProviders
            // then has no method to call.
            if (mProviders.size() == 0)
            {
                return;
            }
            log("initProvider providers:" + mProviders);
            for (ProviderInfo providerInfo : mProviders)
            {
                // Matching is by substring of ProviderInfo.toString(), whose text includes the
                // provider's class name.
                if (providerInfo.toString().contains("MobileAdsInitializeProvider") || providerInfo.toString().contains("io.appmetrica.analytics.internal.PreloadInfoContentProvider"))
                {
                    yandexProviders.add(providerInfo);
                    log("find yandex provider");
                    continue;
                }
                keptProviders.add(providerInfo);
            }
            log("set providers:" + keptProviders);
            // Replacing the field, rather than editing mProviders, means the platform's later
            // install pass sees only keptProviders.
            providerField.set(mBoundApplication, keptProviders);

            installMethod = activityThreadClass.getDeclaredMethod("installContentProviders", Context.class, List.class);
            installMethod.setAccessible(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            log(" Exception" + e.toString());
        }
    }

    public void installYandexProviders(Context context) throws Exception
    {
        log(" init Yandex Provider");
        // Throws NullPointerException if init never reached the method lookup; failures inside the
        // installed providers reach the caller wrapped in InvocationTargetException.
        installMethod.invoke(activityThread, context, yandexProviders);
    }
}
