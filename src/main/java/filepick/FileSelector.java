/*
 * Lets the user pick a file and forwards its absolute path to AdEventTracker only when the path
 * ends with one of the given comma-separated suffixes. It first asks PermissionDispatcher for
 * read-storage permission, then opens the system content picker through ActivityResultHelper. The
 * picked URI is resolved to a path, which is then checked against the suffixes.
 */
package filepick;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.config.AppHelper;
import app.game.AdEventTracker;
import app.permission.PermissionCallback;
import app.permission.PermissionDispatcher;
import app.util3.FilePathResolver;
import app.util3.SdkLog;

import com.common.game.actresult.ActivityResultHelper;

public class FileSelector {
    public static void pickFile(final String supportSuffix) {
        AppHelper appHelper = AppHelper.getInstance();
        final Context context = appHelper.getAppContext();
        // Returns silently when there is no suffix list or no app context, so neither a permission
        // request nor the picker is started.
        if (TextUtils.isEmpty(supportSuffix) || context == null) {
            return;
        }
        // The parts are not trimmed, so "png, jpg" gives " jpg", which a path such as "a.jpg" does
        // not end with.
        final String[] suffixes = supportSuffix.split(",");
        PermissionDispatcher.requestPermission(new PermissionCallback() {
            @Override
            public String[] getRequestedPermissions() {
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            }

            @Override
            public String[] getNeededPermissions() {
                return null;
            }

            @Override
            public void onPermissionsFinished(String[] neededPermissions) {
                // The picker opens from onPermissionsFinished without checking neededPermissions.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Any MIME type is allowed; the suffix check after selection does the filtering.
                intent.setType("*/*");
                ActivityResultHelper resultHelper = new ActivityResultHelper(context);
                resultHelper.startForResult(
                        intent,
                        data -> onFileChosen(context, suffixes, data)
                );

            }

            private static void onFileChosen(Context context, String[] suffixes, Intent data) {
                if (data == null) {
                    return;
                }
                Uri pathUri = data.getData();
                if (pathUri != null) {
                    String absolutePath = FilePathResolver.getFileAbsolutePath(context, pathUri);
                    SdkLog.debugWithTag("FileSelector", absolutePath);
                    if (!TextUtils.isEmpty(absolutePath)) {
                        boolean isValid = false;

                        for (String suffix : suffixes) {
                            // The match is case-sensitive: with suffixes "png,jpg", "/x/a.jpg"
                            // passes but "/x/a.JPG" does not.
                            if (absolutePath.endsWith(suffix)) {
                                isValid = true;
                            }
                        }
                        if (isValid) {
                            AdEventTracker.onFileSelected(absolutePath);
                        } else {
                            SdkLog.debugWithTag("FileSelector", "文件格式不正确");
                        }

                    }
                }
            }
        });
    }
}
