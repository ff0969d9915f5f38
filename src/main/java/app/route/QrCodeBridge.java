/*
 * Creates QR code bitmaps or image paths through a QRCodeProvider looked up per call.
 */
package app.route;

import android.graphics.Bitmap;

import com.common.route.qrcode.QRCodeProvider;

import service.ServiceLocator;

/**
 * 二维码桥接类
 */
public class QrCodeBridge {

    /**
     * 创建二维码
     */
    public static Bitmap create2DCode(String content, int size) {
        QRCodeProvider qrcodeProvider = ServiceLocator.getInstance().get(QRCodeProvider.class);
        if (qrcodeProvider != null) {
            return qrcodeProvider.Create2DCode(content, size);
        }
        // Without a provider the bitmap is null, so callers must check it before drawing.
        return null;
    }

    /**
     * 获取二维码路径
     */
    public static String getQrCodePath(String content, int width, int height) {
        QRCodeProvider qrcodeProvider = ServiceLocator.getInstance().get(QRCodeProvider.class);
        if (qrcodeProvider != null) {
            return qrcodeProvider.getPathQRCode(content, width, height);
        }
        // The path fallback is "", unlike create2DCode, which returns null.
        return "";
    }
}
