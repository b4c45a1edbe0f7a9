// Stand-in for me.dm7.barcodescanner:zxing's ZXingScannerView (not served by the registries): a view that
// decodes the camera's preview frames with ZXing (com.google.zxing:core) and hands the first code found
// to its result handler on the main thread. startCamera opens android.hardware.Camera (Robolectric's
// shadow camera where there is none); each NV21 frame passed to onPreviewFrame is decoded at the
// camera's preview size.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class ZXingScannerView extends FrameLayout implements Camera.PreviewCallback {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private ResultHandler resultHandler;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * The camera opens on the calling thread, and this view adds no preview surface or viewfinder;
     * the real view opens the camera on a background thread and shows its preview.
     */
    public void startCamera() {
        camera = Camera.open();
        if (camera != null) {
            camera.setPreviewCallback(this);
            camera.startPreview();
        }
    }

    public void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** A frame with no code is dropped; after a result the handler must be set again for the next. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        ResultHandler handler = resultHandler;
        if (handler == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            resultHandler = null;
            new Handler(Looper.getMainLooper()).post(() -> handler.handleResult(result));
        } catch (NotFoundException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
    }
}
