package app.provider;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.common.game.actresult.ActivityResultHelper;
import com.common.route.photopick.PhotoPickCallBack;
import com.common.route.photopick.PhotoPickProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.util3.SdkLog;

/**
 * Picks a picture from the album or takes one with the camera, and hands the game the path of a copy in the app's
 * cache ("pick_<time>.jpg"); with compression the copy is at most MAX_SIDE pixels on its longer side.
 */
public class PhotoPickProviderImpl implements PhotoPickProvider {
    private static final int MAX_SIDE = 1280;

    @Override
    public void registerPickLauncher(Activity activity) {
        // ActivityResultHelper attaches its own result fragment for each pick: nothing to register.
    }

    @Override
    public void unregisterPickLauncher(Activity activity) {
    }

    @Override
    public void pickPicFromAlbum(final Activity activity, final boolean isNeedCompress, final PhotoPickCallBack callBack) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        new ActivityResultHelper(activity).startForResult(intent, data -> {
            if (data == null || data.getData() == null) {
                return;
            }
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                deliver(activity, BitmapFactory.decodeStream(in), isNeedCompress, callBack);
            } catch (Exception e) {
                SdkLog.debugWithTag(TAG, "album pick failed: " + e);
            }
        });
    }

    @Override
    public void pickPicFromCamera(final Activity activity, final boolean isNeedCompress, final PhotoPickCallBack callBack) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        new ActivityResultHelper(activity).startForResult(intent, data -> {
            Object photo = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
            if (photo instanceof Bitmap) {
                deliver(activity, (Bitmap) photo, isNeedCompress, callBack);
            }
        });
    }

    private void deliver(Activity activity, Bitmap bitmap, boolean compress, PhotoPickCallBack callBack) {
        if (bitmap == null) {
            return;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (compress && longer > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        File file = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, compress ? 80 : 100, out);
        } catch (Exception e) {
            SdkLog.debugWithTag(TAG, "saving the picture failed: " + e);
            return;
        }
        if (callBack != null) {
            callBack.onImagePickSuccess(file.getAbsolutePath());
        }
    }
}
