/*
 * Forwards photo picking and launcher registration for an Activity to a PhotoPickProvider. The
 * provider comes from ServiceLocator and is cached in a static field after the first non-null
 * lookup. Each method does nothing while no provider is registered, and both pick methods pass
 * true as the second argument.
 */
package analytics;

import android.app.Activity;

import com.common.route.photopick.PhotoPickCallBack;
import com.common.route.photopick.PhotoPickProvider;

import service.ServiceLocator;

public class PhotoPickHelper {
    private static PhotoPickProvider photoPickProvider;

    private static PhotoPickProvider getProvider() {
        if (photoPickProvider == null) {
            photoPickProvider = ServiceLocator.getInstance().get(PhotoPickProvider.class);
        }
        return photoPickProvider;
    }

    public static void pickFromAlbum(Activity activity, PhotoPickCallBack pickCallBack) {
        // getProvider() fills the static field as a side effect, which is why the next line can
        // read photoPickProvider directly.
        if (getProvider() != null) {
            photoPickProvider.pickPicFromAlbum(activity, true, pickCallBack);
        }
    }

    public static void pickFromCamera(Activity activity, PhotoPickCallBack pickCallBack) {
        if (getProvider() != null) {
            photoPickProvider.pickPicFromCamera(activity, true, pickCallBack);
        }
    }

    public static void unregisterLauncher(Activity activity) {
        if (getProvider() != null) {
            photoPickProvider.unregisterPickLauncher(activity);
        }
    }

    public static void registerLauncher(Activity activity) {
        if (getProvider() != null) {
            photoPickProvider.registerPickLauncher(activity);
        }
    }
}
