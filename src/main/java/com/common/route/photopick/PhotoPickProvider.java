/*
 * Photo-pick contract: register and unregister a launcher per Activity, and pick from album or
 * camera with optional compression, reporting the path to PhotoPickCallBack.
 */
package com.common.route.photopick;

import android.app.Activity;

import provider.BaseProvider;

public interface PhotoPickProvider extends BaseProvider{
    String TAG = "COM-PhotoProvider";
    void registerPickLauncher(Activity activity);
    void unregisterPickLauncher(Activity activity);

    void pickPicFromAlbum(Activity activity, boolean isNeedCompress, PhotoPickCallBack callBack);

    void pickPicFromCamera(Activity activity, boolean isNeedCompress, PhotoPickCallBack callBack);
}
