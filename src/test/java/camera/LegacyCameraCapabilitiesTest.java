/*
 * Builds LegacyCameraCapabilities from the Camera.Parameters of a shadowed camera, with each value
 * list set as the string the old API keeps. Then it checks every option derived from them. The
 * same parameters are then changed to rule out exposure correction and autofocus, and a second
 * build without the portrait flag checks those fallbacks. The video-size list is removed, so video
 * sizes must come from the preview sizes, capped by camera 0's 720p profile.
 */
package camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.WhiteBalance;
import com.otaliastudios.cameraview.size.Size;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

/** Library code on its own: a plain Application, not the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyCameraCapabilitiesTest {

    /**
     * Registers the camera info with the shadow so that Camera.open and the facing lookup find a
     * camera with this ID and facing.
     */
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Test
    public void theOptionsComeFromTheCameraParametersWithVideoSizesFromThePreviewWhenItHasNone() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // With a 720p profile for camera 0, only preview sizes up to 1280x720 are expected as
        // video sizes, so 1920x1080 is dropped.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P,
                ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_720P, 2, 2, 5_000_000, 30, 1280, 720, 3, 96_000, 44_100, 2));
        Camera.Parameters params = Camera.open(0).getParameters();
        // warm-flame has no expected WhiteBalance, so only AUTO and DAYLIGHT are expected.
        params.set("whitebalance-values", "auto,daylight,warm-flame");
        params.set("flash-mode-values", "off,auto,torch");
        params.set("scene-mode-values", "auto,hdr");
        params.set("zoom-supported", "true");
        // These focus modes give autofocus; the later list holding only fixed does not.
        params.set("focus-mode-values", "auto,continuous-picture");
        // -12 steps of 0.16666667 come to about -2, the expected minimum; a maximum of 0 steps
        // gives 0.
        params.set("min-exposure-compensation", "-12");
        params.set("max-exposure-compensation", "0");
        params.set("exposure-compensation-step", "0.16666667");
        params.set("picture-size-values", "4000x3000,1920x1080");
        params.set("preview-size-values", "1920x1080,1280x720,640x480");
        params.remove("video-size-values");
        // Values are in thousandths of a frame per second, so (15000,30000) is 15 to 30 fps and
        // the expected extremes are 15 and 30.
        params.set("preview-fps-range-values", "(15000,30000),(30000,30000)");

        // 0 is the camera ID, and true asks for portrait sizes.
        LegacyCameraCapabilities options = new LegacyCameraCapabilities(params, 0, true);

        assertEquals(Set.of(Facing.BACK, Facing.FRONT), options.getSupportedFacing());
        assertEquals(Set.of(WhiteBalance.AUTO, WhiteBalance.DAYLIGHT), options.getSupportedWhiteBalance());
        assertEquals(Set.of(Flash.OFF, Flash.AUTO, Flash.TORCH), options.getSupportedFlash());
        assertEquals(Set.of(Hdr.OFF, Hdr.ON), options.getSupportedHdr());
        assertTrue(options.isZoomSupported());
        assertTrue(options.isAutoFocusSupported());
        assertEquals(-2f, options.getExposureCorrectionMinValue(), 0.001f);
        assertEquals(0f, options.getExposureCorrectionMaxValue(), 0f);
        assertTrue(options.isExposureCorrectionSupported());
        // 4000x3000 is turned to 3000x4000 for portrait.
        assertEquals(Set.of(new Size(3000, 4000), new Size(1080, 1920)), options.getSupportedPictureSizes());
        assertEquals(Set.of(new Size(720, 1280), new Size(480, 640)), options.getSupportedVideoSizes());
        assertEquals(15f, options.getPreviewFrameRateMinValue(), 0f);
        assertEquals(30f, options.getPreviewFrameRateMaxValue(), 0f);
        // NV21 is the only frame-processing format expected.
        assertEquals(Set.of(ImageFormat.NV21), options.getSupportedFrameProcessingFormats());

        // With the minimum and maximum both 0 the range is empty, so exposure correction is
        // reported as unsupported.
        params.set("min-exposure-compensation", "0");
        params.set("focus-mode-values", "fixed");
        LegacyCameraCapabilities fixed = new LegacyCameraCapabilities(params, 0, false);
        assertFalse(fixed.isExposureCorrectionSupported());
        assertFalse(fixed.isAutoFocusSupported());
        // Without the flag, video sizes keep landscape order and 1920x1080 is still excluded.
        assertEquals(Set.of(new Size(1280, 720), new Size(640, 480)), fixed.getSupportedVideoSizes());
    }
}
