package app.provider;

import android.app.Activity;

import com.common.route.permission.PermissionRequestProvider;

import app.config.AppHelper;
import app.permission.OnPermissionCompleteListener;
import app.permission.PermissionCallback;
import app.permission.PermissionList;
import app.permission.PermissionRequester;

/**
 * Runtime permissions, asked on the page in front one system dialog at a time by PermissionRequester, which also
 * keeps a permission that the user refused for good from being asked again.
 */
public class PermissionRequestProviderImpl implements PermissionRequestProvider {
    private PermissionRequester requester;

    @Override
    public void requestPermission(PermissionCallback listener) {
        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null) {
            listener.onPermissionsFinished(listener.getRequestedPermissions());
            return;
        }
        requester = new PermissionRequester(activity, listener);
        requester.startRequest();
    }

    @Override
    public void requestPermissionWithFrequencyLimit(PermissionCallback listener) {
        requestPermission(listener);
    }

    @Override
    public void checkRequestPermission(Activity activity, final OnPermissionCompleteListener listener) {
        requester = new PermissionRequester(activity, new PermissionCallback() {
            @Override
            public void onPermissionsFinished(String[] denied) {
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public String[] getNeededPermissions() {
                return null;
            }

            @Override
            public String[] getRequestedPermissions() {
                return PermissionList.getAllPermissions();
            }
        });
        requester.startRequest();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requester != null && requester.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            requester = null;
        }
    }
}
