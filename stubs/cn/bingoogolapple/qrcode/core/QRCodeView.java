// Stand-in for BGAQRCode: a plain layout instead of a camera; while spotting, the delegate gets the code in the system property stub.qrcode, if set.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate delegate;
    private final Runnable spot = new Runnable() {
        @Override
        public void run() {
            String code = System.getProperty("stub.qrcode");
            if (code != null && !code.isEmpty() && delegate != null) {
                delegate.onScanQRCodeSuccess(code);
            }
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
    }

    public void stopCamera() {
        stopSpot();
    }

    public void showScanRect() {
    }

    public void startSpot() {
        removeCallbacks(spot);
        // Posts a single check of the property; BGAQRCode instead keeps decoding camera frames
        // after startSpot until it finds a code, whereas here a value set later is not seen until
        // startSpot runs again.
        post(spot);
    }

    public void stopSpot() {
        removeCallbacks(spot);
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopSpot();
        delegate = null;
    }
}
