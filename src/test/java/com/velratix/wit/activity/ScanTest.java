/*
 * Runs the scan path end to end in Robolectric. The main screen's "+" menu opens ScanActivity. A
 * QR bitmap generated here with ZXing is handed to the scanner's view, and the result screen is
 * built from the intent the scanner starts. The scan helper is shared by both tests and returns
 * that result screen, so each test only checks what the screen shows for a link or for plain text.
 */
package com.velratix.wit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velratix.wit.R;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.view.x5webview.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import java.util.Collections;

/**
 * Scan to result: from the main screen's "+" menu, the scanner screen reads a QR code and hands its text to the result screen,
 * which opens a link in its WebView or shows other text with a copy button.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest extends BridgeTestBase {

    /**
     * Encodes the text as a 200 by 200 QR matrix using UTF-8, so non-ASCII text such as the
     * Chinese course label survives the round trip. It then paints the matrix pixel by pixel into
     * a bitmap, black for set modules and white otherwise.
     */
    private static Bitmap qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    private ScanResultActivity scan(String text) throws Exception {
        // The camera is granted first, so opening the scanner does not stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // the main screen's "+" menu opens the scanner
        open().findViewById(R.id.img_add).performClick();
        // The menu is a popup window, and the first child of its content is the scan item.
        ViewGroup menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        menu.getChildAt(0).performClick();
        Intent toScanner = started();
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, toScanner).setup().get();
        // Hands the bitmap to the QR view as the picture to decode; idling then runs the posted
        // result handling.
        QRCodeView.supplyPicture(qr(text));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        // The scanner finishes itself once it has handed the text over, so back from the result
        // never returns to it.
        assertTrue(scanner.isFinishing());
        return Robolectric.buildActivity(ScanResultActivity.class, next).setup().get();
    }

    @Test
    public void scannedLinkOpensAndBackStepsOncePerTapOrPageCall() throws Exception {
        String url = UrlConfig.toApiUrl("/intfapp/pay/order.do?id=7");
        ScanResultActivity result = scan(url);
        X5WebView web = result.findViewById(R.id.web_view);
        assertEquals(url, web.getUrl());
        // A link hides the text block and shows only the page.
        assertEquals(View.GONE, result.findViewById(R.id.contentLL).getVisibility());

        ShadowWebView page = shadowOf((WebView) web.getView());
        // Three history entries, so two steps back are possible before the first entry is reached.
        page.pushEntryToHistory(url);
        page.pushEntryToHistory(url + "&step=2");
        page.pushEntryToHistory(url + "&step=3");
        // the page's back(), from the bridge thread
        fromPage(result::back);
        // One step back per call, on the main thread.
        assertEquals(1, page.getGoBackInvocations());
        // Once the page has stepped back, the close button appears beside back.
        assertEquals(View.VISIBLE, result.findViewById(R.id.closeBtn).getVisibility());
        result.findViewById(R.id.backBtn).performClick();
        assertEquals(2, page.getGoBackInvocations());
        // The second entry is left, so the screen stays open.
        assertFalse(result.isFinishing());
        // the page's first entry: the back area closes the screen
        result.findViewById(R.id.backRL).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void scannedTextIsShownAndCopied() throws Exception {
        ScanResultActivity result = scan("课程编号 2024-17");
        TextView content = result.findViewById(R.id.contentTv);
        assertEquals("课程编号 2024-17", content.getText().toString());
        // Plain text hides the WebView and shows the text with its copy button.
        assertEquals(View.GONE, result.findViewById(R.id.web_view).getVisibility());

        result.findViewById(R.id.copyTv).performClick();
        ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the exact scanned text on the clipboard.
        assertEquals("课程编号 2024-17", clipboard.getText().toString());
    }
}
