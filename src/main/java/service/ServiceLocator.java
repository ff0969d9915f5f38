package service;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the module behind a route interface (com.common.route.**.*Provider). The in-tree
 * implementations are registered by class name in init(), which the app runs at its start, so a
 * module that is not in the build is simply absent and its callers see null.
 */
public class ServiceLocator {
    private static final String TAG = "COM-ServiceLocator";
    private static final ServiceLocator instance = new ServiceLocator();

    private final Map<Class<?>, List<Object>> services = new LinkedHashMap<>();

    /** The implementations that the program registers when it starts, one a line, by part. */
    private static final String[] PROVIDERS = {
            // part: start
            "app.provider.AnnouncementManager",
            "app.provider.BuglyProviderImpl",
            "app.provider.DeviceInfoImpl",
            "app.provider.FcmMessageReceiver",
            "app.provider.FirebaseInAppMessageProvider",
            "app.provider.FirebaseProviderImpl",
            "app.provider.GaidProviderImpl",
            "app.provider.GivenGiftProviderImpl",
            "app.provider.LogRecordProviderImpl",
            "app.provider.LogcatProviderImpl",
            "app.provider.NotificationProviderImpl",
            "app.provider.OssUploadProviderImpl",
            "app.provider.ShortcutProviderImpl",
            "app.provider.SignatureVerifier",
            "app.providers.text.SensitiveWordChecker",
            "app.providers.text.ShareProviderImpl",
            "com.common.tasks.manager.TaskProviderImpl",
            "com.utils.PurchaseRevenueReport",
            "standin.oss.CloudUploader",
            // part: features
            "app.policy.AgeVerifier",
            "app.policy.ForceUpdateManager",
            "app.gdpr.GdprProviderImpl",
            "app.installreferrer.InstallReferrerManager",
            "privacy.PrivacyStatusProvider",
            "app.provider.AppWidgetProviderImpl",
            "app.provider.BanhaoProviderImpl",
            "app.provider.BlueToothProviderImpl",
            "app.provider.CertificationProviderImpl",
            "app.provider.EligibleAgeProviderImpl",
            "app.provider.FeedBackProviderImpl",
            "app.provider.GoogleAssetDeliveryProviderImpl",
            "app.provider.OneSignalProviderImpl",
            "app.provider.PermissionRequestProviderImpl",
            "app.provider.PhotoPickProviderImpl",
            "app.provider.PrivacyProviderImpl",
            "app.provider.PrivacyRecallProviderImpl",
            "app.provider.QRCodeProviderImpl",
            "app.provider.UpgradeProviderImpl",
            "app.provider.VoiceControlProviderImpl",
            "app.provider.WatchProviderImpl",
            // part: pay
            "pay.bridge.PayProviderImpl",
            "pay.bridge.RedeemProviderImpl",
            // part: account
            "login.bridge.AccountLoginAdapter",
            // part: stats
            "app.provider.ApmBuglyProviderImpl",
            "app.log.GameLogCollectProviderImpl",
            "login.bridge.GoogleGameServiceProviderImpl",
            "login.bridge.RankListProviderImpl",
            "login.bridge.ThirdLoginOffProviderImpl",
            "app.login.view2.LoginViewProvider",
            "com.common.account.adapter.LoginTokenAdapter",
            "com.common.account.adapter.LoginFaceBookAdapter",
            // part: ads
            "com.renralin.core.AdsManagerImp",
            "com.renralin.core.FeedNativeImp",
    };

    public static ServiceLocator getInstance() {
        return instance;
    }

    public static ServiceLocator getDefault() {
        return instance;
    }

    /** Registers the in-tree implementations; one that is not in the build is left out. */
    public static void init() {
        for (String name : PROVIDERS) {
            try {
                instance.register(Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ClassNotFoundException absent) {
                Log.d(TAG, "not in this build: " + name);
            } catch (Exception | LinkageError e) {
                Log.e(TAG, "cannot create " + name, e);
            }
        }
    }

    /** Registers an implementation under each interface that it or its superclasses implement. */
    public synchronized void register(Object service) {
        for (Class<?> c = service.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> type : c.getInterfaces()) {
                List<Object> list = services.computeIfAbsent(type, k -> new ArrayList<>());
                if (!list.contains(service)) {
                    list.add(service);
                }
            }
        }
    }

    /** The first implementation registered for the type, or null. */
    public synchronized <T> T get(Class<T> type) {
        List<Object> list = services.get(type);
        return list == null || list.isEmpty() ? null : type.cast(list.get(0));
    }

    public <T> T getService(Class<T> type) {
        return get(type);
    }

    public <T> T retrieve(Class<T> type) {
        return get(type);
    }

    public <T> T getProvider(Class<T> type) {
        return get(type);
    }

    /** Every implementation registered for the type, in registration order. */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> getServices(Class<T> type) {
        List<Object> list = services.get(type);
        return list == null ? Collections.<T>emptyList() : new ArrayList<>((List<T>) list);
    }
}
