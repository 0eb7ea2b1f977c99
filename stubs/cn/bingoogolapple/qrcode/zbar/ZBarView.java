// Stand-in for the ZBar scanner view of the BGA QR code library (cn.bingoogolapple.qrcode, not served);
// the decoding is done with ZXing in QRCodeView.
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZBarView extends QRCodeView {
    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
