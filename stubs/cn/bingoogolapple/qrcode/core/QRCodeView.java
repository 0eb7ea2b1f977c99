// Stand-in for the scanner view of the BGA QR code library (cn.bingoogolapple.qrcode, not served). The
// camera is a device: while spotting, the view decodes with ZXing the picture that the run supplies
// with supplyPicture(Bitmap) and hands the text to the delegate, then stops spotting, as the library does.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

public class QRCodeView extends FrameLayout {
    private static Bitmap picture;
    private static QRCodeView spotting;

    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean cameraOpen;

    /**
     * This stub never calls onScanQRCodeOpenCameraError or onCameraAmbientBrightnessChanged; the
     * library calls them when the camera fails to open and when the preview's brightness changes.
     */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();

        void onCameraAmbientBrightnessChanged(boolean isDark);
    }

    /** The picture the camera sees next; a view that is spotting decodes it at once. */
    public static void supplyPicture(Bitmap bitmap) {
        picture = bitmap;
        if (spotting != null) {
            spotting.spot();
        }
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /** startCamera */
    public void d() {
        // Only sets a flag; the library's startCamera opens the device camera and shows its
        // preview.
        cameraOpen = true;
    }

    /** startSpotAndShowRect: opens the camera if needed and looks for a code. */
    public void i() {
        cameraOpen = true;
        spotting = this;
        spot();
    }

    /** stopCamera: also stops spotting. */
    public void e() {
        cameraOpen = false;
        if (spotting == this) {
            spotting = null;
        }
    }

    /** onDestroy */
    public void j() {
        e();
        delegate = null;
    }

    private void spot() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = picture;
                if (spotting != QRCodeView.this || !cameraOpen || bitmap == null) {
                    return;
                }
                String text = decode(bitmap);
                if (text != null && delegate != null) {
                    picture = null;
                    spotting = null;
                    delegate.onScanQRCodeSuccess(text);
                }
            }
        });
    }

    private static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (ReaderException ex) {
            return null;
        }
    }
}
