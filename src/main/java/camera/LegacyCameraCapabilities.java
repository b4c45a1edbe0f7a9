package camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;

import java.util.List;

import options.CameraCapabilities;

import controls.CameraFacing;
import controls.FlashMode;
import controls.SceneMode;
import controls.ImageFormatType;
import controls.WhiteBalance;

import mapping.CameraMappings;

import profiles.CamcorderProfiles;

import crop.AspectRatio;
import crop.Size2;

/**
 * Fills the capability sets from the legacy android.hardware.Camera API. When portrait is true,
 * every size has width and height swapped.
 */
public class LegacyCameraCapabilities extends CameraCapabilities {

    public LegacyCameraCapabilities(Camera.Parameters params,
                                    int cameraId,
                                    boolean portrait) {
        CameraMappings mappings = CameraMappings.getInstance();

        // Set supported facings.
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Facings are gathered from every camera on the device, not only cameraId. Facings with no
        // mapping are dropped.
        int n = Camera.getNumberOfCameras();
        for (int i = 0; i < n; i++) {
            Camera.getCameraInfo(i, info);
            CameraFacing facing = mappings.toFacing(info.facing);
            if (facing != null)
                this.facings.add(facing);
        }

        // Set supported white balances.
        List<String> supportedWhiteBalances = params.getSupportedWhiteBalance();
        // A null list adds no white balance.
        if (supportedWhiteBalances != null)
            for (String whiteBalance : supportedWhiteBalances) {
                WhiteBalance value = mappings.toWhiteBalance(whiteBalance);
                if (value != null) this.whiteBalances.add(value);
            }

        // Set supported flash modes.
        flashModes.add(FlashMode.OFF);
        // OFF is always present, even when the device reports no flash modes (null list).
        List<String> supportedFlashModes = params.getSupportedFlashModes();
        if (supportedFlashModes != null)
            for (String flashMode : supportedFlashModes) {
                FlashMode value = mappings.toFlashMode(flashMode);
                if (value != null) this.flashModes.add(value);
            }

        // Set supported scene modes.
        this.sceneModes.add(SceneMode.OFF);
        List<String> supportedSceneModes = params.getSupportedSceneModes();
        if (supportedSceneModes != null)
            for (String sceneMode : supportedSceneModes) {
                SceneMode value = mappings.toSceneMode(sceneMode);
                if (value != null)
                    this.sceneModes.add(value);
            }

        // Set other capabilities.
        this.zoomSupported = params.isZoomSupported();
        this.autoFocusSupported = params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO);
        // Compensation indices times the step give EV. For example, an index of -12 with a step of
        // 1/6 gives -2.0.
        this.exposureCorrectionMin = params.getMinExposureCompensation()
                * params.getExposureCompensationStep();
        this.exposureCorrectionMax = params.getMaxExposureCompensation()
                * params.getExposureCompensationStep();
        // Exposure correction counts as supported if either bound is nonzero.
        this.exposureCorrectionSupported = (params.getMinExposureCompensation() != 0)
                || (params.getMaxExposureCompensation() != 0);

        // Set supported photo sizes & aspect ratios.
        List<Camera.Size> supportedPictureSizes = params.getSupportedPictureSizes();
        for (Camera.Size size : supportedPictureSizes) {
            // Example: with portrait true, 1920x1080 is stored as 1080x1920.
            int width = portrait ? size.height : size.width;
            int height = portrait ? size.width : size.height;
            this.pictureSizes.add(new Size2(width, height));
            this.pictureAspectRatios.add(AspectRatio.of(width, height));
        }

        // Set supported video sizes & aspect ratios.
        CamcorderProfile profile = CamcorderProfiles.get(cameraId, new Size2(
                Integer.MAX_VALUE, Integer.MAX_VALUE
        ));
        // The profile's frame size caps video sizes. The check compares unswapped dimensions,
        // before the portrait swap.
        Size2 maxPreviewSize = new Size2(profile.videoFrameWidth, profile.videoFrameHeight);
        List<Camera.Size> supportedVideoSizes = params.getSupportedVideoSizes();
        // getSupportedVideoSizes returns null when video uses the preview sizes, so the preview
        // list is used instead.
        if (supportedVideoSizes != null) {
            for (Camera.Size size : supportedVideoSizes) {
                if (size.width <= maxPreviewSize.getWidth() && size.height <= maxPreviewSize.getHeight()) {
                    int width = portrait ? size.height : size.width;
                    int height = portrait ? size.width : size.height;
                    this.videoSizes.add(new Size2(width, height));
                    this.videoAspectRatios.add(AspectRatio.of(width, height));
                }
            }
        } else {
            List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
            for (Camera.Size size : previewSizes) {
                if (size.width <= maxPreviewSize.getWidth() && size.height <= maxPreviewSize.getHeight()) {
                    int width = portrait ? size.height : size.width;
                    int height = portrait ? size.width : size.height;
                    this.videoSizes.add(new Size2(width, height));
                    this.videoAspectRatios.add(AspectRatio.of(width, height));
                }
            }
        }

        // Set supported frame rates.
        this.frameRateMin = Float.MAX_VALUE;
        // Starting at the opposite extremes lets the first range set both bounds. -Float.MAX_VALUE
        // is used because Float.MIN_VALUE is positive.
        this.frameRateMax = -Float.MAX_VALUE;
        List<int[]> supportedFpsRanges = params.getSupportedPreviewFpsRange();
        for (int[] fpsRange : supportedFpsRanges) {
            // Legacy fps ranges are scaled by 1000. For example, {15000, 30000} becomes 15.0 to
            // 30.0.
            float lower = (float) fpsRange[0] / 1000F;
            float upper = (float) fpsRange[1] / 1000F;
            this.frameRateMin = Math.min(this.frameRateMin, lower);
            this.frameRateMax = Math.max(this.frameRateMax, upper);
        }

        this.pictureFormats.add(ImageFormatType.JPEG);
        // NV21 is the only frame format registered here.
        this.frameFormats.add(ImageFormat.NV21);
    }

}
