/*
 * Builds Camera2Capabilities from cameras registered on Robolectric's CameraManager shadow and
 * checks each option it derives: facing, white balance, flash, HDR, zoom, focus, exposure
 * correction, picture and video sizes, frame rates and formats. The @Before method gives every
 * test the same back and front camera and a 1080p recording profile for camera 0. The second test
 * edits camera 0's characteristics in place before building. The boolean constructor argument
 * decides whether sizes come out with width and height swapped for portrait.
 */
package camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.media.CamcorderProfile;
import android.util.Range;
import android.util.Rational;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.controls.WhiteBalance;
import com.otaliastudios.cameraview.size.AspectRatio;
import com.otaliastudios.cameraview.size.Size;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/** Library code on its own: a plain Application, not the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Camera2CapabilitiesTest {

    /** JPEG as the camera's HAL lists its sizes. */
    private static final int BLOB = 0x21;

    /**
     * The setup and the class under test share this one manager, so the cameras added to its
     * shadow are the ones Camera2Capabilities reads.
     */
    private final CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);

    /** A back camera with flash, HDR, 4x zoom, focus regions, +-2 EV, RAW, and a front one; camera 0 records up to 1080p. */
    @Before
    public void addCameras() {
        // chars is the shadow of back; each value set on it is what a read of that key from back
        // returns.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics chars = shadowOf(back);
        chars.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        chars.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[] {CameraMetadata.CONTROL_AWB_MODE_AUTO, CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT});
        chars.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // The expected flash set is OFF, TORCH and AUTO; the second test shows that with
        // FLASH_INFO_AVAILABLE false only OFF remains.
        chars.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[] {CameraMetadata.CONTROL_AE_MODE_ON, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH});
        // With the HDR scene mode listed, the expected HDR set is OFF and ON.
        chars.set(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES, new int[] {CameraMetadata.CONTROL_SCENE_MODE_HDR});
        chars.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        chars.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        // The range -12 to 12 at a step of 1/6 is -2 to +2 EV; the expected bounds are each end
        // divided by the step, -12 / (1/6) = -72.
        chars.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-12, 12));
        chars.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new Rational(1, 6));
        // The expected preview frame rates are the lowest lower bound and the highest upper bound
        // over these ranges, 15 and 60.
        chars.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[] {new Range<>(15, 30), new Range<>(30, 60)});
        // With the RAW capability listed, the expected picture formats hold DNG beside JPEG.
        chars.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[] {CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_RAW});
        // The BLOB entries, 4000x3000 and 1920x1080, are the expected picture sizes; the
        // YUV_420_888 entry is what the frame-processing check looks for. Of the sizes added
        // without a format, only 1280x720 shows up as a video size, so 3840x2160, beyond the 1080p
        // profile, is left out.
        chars.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(BLOB, new android.util.Size(4000, 3000))
                .addOutputSize(BLOB, new android.util.Size(1920, 1080))
                .addOutputSize(ImageFormat.YUV_420_888, new android.util.Size(1920, 1080))
                .addOutputSize(new android.util.Size(3840, 2160))
                .addOutputSize(new android.util.Size(1280, 720))
                .build());
        // camera2 IDs are strings and profile camera IDs are ints; "0" here matches profile camera
        // 0.
        shadowOf(manager).addCamera("0", back);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_FRONT);
        shadowOf(manager).addCamera("1", front);
        // Records 1920x1080 at 30 fps for camera 0.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_1080P,
                ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_1080P, 2, 2, 12_000_000, 30, 1920, 1080, 3, 96_000, 44_100, 2));
    }

    @Test
    public void theOptionsComeFromTheCharacteristicsWithSizesTurnedForPortrait() throws Exception {
        // The true flag asks for portrait, so every expected size has width and height swapped,
        // 4000x3000 becoming 3000x4000.
        Camera2Capabilities options = new Camera2Capabilities(manager, "0", true, ImageFormat.JPEG);

        // Facing is gathered from both registered cameras, not only camera 0.
        assertEquals(Set.of(Facing.BACK, Facing.FRONT), options.getSupportedFacing());
        assertEquals(Set.of(WhiteBalance.AUTO, WhiteBalance.DAYLIGHT), options.getSupportedWhiteBalance());
        assertEquals(Set.of(Flash.OFF, Flash.TORCH, Flash.AUTO), options.getSupportedFlash());
        assertEquals(Set.of(Hdr.OFF, Hdr.ON), options.getSupportedHdr());
        assertTrue(options.isZoomSupported());
        assertTrue(options.isAutoFocusSupported());
        // the compensation range over its step, the unit CameraView's camera2 engine multiplies back
        assertEquals(-72f, options.getExposureCorrectionMinValue(), 0.01f);
        assertEquals(72f, options.getExposureCorrectionMaxValue(), 0.01f);
        assertTrue(options.isExposureCorrectionSupported());
        assertEquals(Set.of(new Size(3000, 4000), new Size(1080, 1920)), options.getSupportedPictureSizes());
        // The ratios follow the turned sizes: 3000x4000 is 3:4 and 1080x1920 is 9:16.
        assertEquals(Set.of(AspectRatio.of(3, 4), AspectRatio.of(9, 16)), options.getSupportedPictureAspectRatios());
        assertEquals(Set.of(new Size(720, 1280)), options.getSupportedVideoSizes());
        assertEquals(15f, options.getPreviewFrameRateMinValue(), 0f);
        assertEquals(60f, options.getPreviewFrameRateMaxValue(), 0f);
        assertEquals(Set.of(PictureFormat.JPEG, PictureFormat.DNG), options.getSupportedPictureFormats());
        // contains rather than equals, so other formats may be present too.
        assertTrue(options.getSupportedFrameProcessingFormats().contains(ImageFormat.YUV_420_888));
    }

    @Test
    public void aCameraWithoutFlashOrZoomOffersOnlyTheirOffModesAndAPictureFormatItLacksIsRefused() throws Exception {
        // The test relies on getCameraCharacteristics handing back the object registered in
        // @Before, so changing its shadow changes what the next build reads.
        shadowOf(manager.getCameraCharacteristics("0")).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
        // A maximum digital zoom of 1 allows no zoom, hence isZoomSupported is false.
        shadowOf(manager.getCameraCharacteristics("0")).set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 1f);
        Camera2Capabilities options = new Camera2Capabilities(manager, "0", false, ImageFormat.JPEG);
        assertEquals(Set.of(Flash.OFF), options.getSupportedFlash());
        assertFalse(options.isZoomSupported());
        // With the flag false, sizes keep their landscape order.
        assertEquals(Set.of(new Size(4000, 3000), new Size(1920, 1080)), options.getSupportedPictureSizes());

        // The stream map set up here has no DEPTH16 sizes, and asking for that picture format
        // makes construction throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new Camera2Capabilities(manager, "0", false, ImageFormat.DEPTH16));
    }
}
