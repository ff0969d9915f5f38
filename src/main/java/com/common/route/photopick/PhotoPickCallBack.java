/*
 * Callback that receives the path of a picked image; the shown interface has no failure method.
 */
package com.common.route.photopick;

public interface PhotoPickCallBack {
    void onImagePickSuccess(String originPath);
}
