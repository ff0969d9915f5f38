package app.route;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game asks for a QR code and gets a picture file that reads back as what it asked for. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeBridgeTest {
    @Test
    public void theQrCodeFileReadsBackAsTheGamesText() throws Exception {
        FeaturesTestEnv.app();
        String path = QrCodeBridge.getQrCodePath("https://play.example/invite?code=7", 240, 0);

        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();

        assertEquals(240, bitmap.getWidth());
        assertEquals("https://play.example/invite?code=7", text);
    }
}
