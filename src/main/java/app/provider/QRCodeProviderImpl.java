package app.provider;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.common.route.qrcode.QRCodeProvider;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import app.config.AppHelper;
import app.util3.SdkLog;

/**
 * QR codes drawn with ZXing: a plain code, or one with a title under it and a picture (a logo) in its middle; the
 * path variants save it as a PNG in the app's files ("qrcode/<name or hash>.png"); there a height of 0, as the game
 * passes it, means a square of the width.
 */
public class QRCodeProviderImpl implements QRCodeProvider {

    @Override
    public Bitmap Create2DCode(String msg, int size) {
        return Create2DCode(msg, size, null, null, null);
    }

    @Override
    public Bitmap Create2DCode(String msg, int size, String name, String msg_title, @Nullable Bitmap blendBitmap) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(msg, BarcodeFormat.QR_CODE, size, size, hints);
            int titleHeight = msg_title == null || msg_title.isEmpty() ? 0 : size / 8;
            Bitmap bitmap = Bitmap.createBitmap(size, size + titleHeight, Bitmap.Config.ARGB_8888);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            Canvas canvas = new Canvas(bitmap);
            if (blendBitmap != null) {
                int side = size / 5;
                int left = (size - side) / 2;
                canvas.drawBitmap(blendBitmap, null, new Rect(left, left, left + side, left + side), null);
            }
            if (titleHeight > 0) {
                canvas.drawRect(0, size, size, size + titleHeight, fill(Color.WHITE));
                Paint text = fill(Color.BLACK);
                text.setTextSize(titleHeight * 0.6f);
                text.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(msg_title, size / 2f, size + titleHeight * 0.75f, text);
            }
            return bitmap;
        } catch (Exception e) {
            SdkLog.debugWithTag(TAG, "QR code failed: " + e);
            return null;
        }
    }

    private static Paint fill(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        return paint;
    }

    @Override
    public String getPathQRCode(String msg, int width, int height) {
        return getPathQRCode(msg, width, height, null, null, null);
    }

    @Override
    public String getPathQRCode(String msg, int width, int height, String name, String msg_title, @Nullable Bitmap blendBitmap) {
        Bitmap bitmap = Create2DCode(msg, height > 0 ? Math.min(width, height) : width, name, msg_title, blendBitmap);
        if (bitmap == null) {
            return "";
        }
        File dir = new File(AppHelper.getApplication().getFilesDir(), "qrcode");
        dir.mkdirs();
        File file = new File(dir, (name == null || name.isEmpty() ? Integer.toHexString(msg.hashCode()) : name) + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            SdkLog.debugWithTag(TAG, "saving the QR code failed: " + e);
            return "";
        }
    }
}
