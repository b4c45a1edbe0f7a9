/*
 * Builds a CameraOptions description from the legacy android.hardware.Camera API, using the given
 * Camera.Parameters plus the device's camera info list. Mode names from the parameters become the
 * library's enums through Camera1Mapper, keeping only those that map to non-null, while OFF is
 * always present for flash and HDR. Picture and video sizes are copied with an optional portrait
 * swap, video sizes are capped by a camcorder profile, and frame rates are rescaled from the API's
 * thousandths.
 */
package camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;

import java.util.List;

import com.otaliastudios.cameraview.CameraOptions;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.controls.WhiteBalance;

import com.otaliastudios.cameraview.engine.mappers.Camera1Mapper;

import com.otaliastudios.cameraview.internal.CamcorderProfiles;

import com.otaliastudios.cameraview.size.AspectRatio;
import com.otaliastudios.cameraview.size.Size;

public class LegacyCameraCapabilities extends CameraOptions {

    /**
     * cameraId only selects the camcorder profile; params supplies every other capability except
     * facings, which come from all cameras on the device.
     */
    public LegacyCameraCapabilities(Camera.Parameters params,
                                    int cameraId,
                                    boolean portrait) {
        Camera1Mapper mappings = Camera1Mapper.get();

        // Set supported facings.
        Camera.CameraInfo info = new Camera.CameraInfo();
        // One CameraInfo instance is refilled by getCameraInfo for each index, so its facing is
        // read before the next call overwrites it.
        int n = Camera.getNumberOfCameras();
        for (int i = 0; i < n; i++) {
            Camera.getCameraInfo(i, info);
            Facing facing = mappings.unmapFacing(info.facing);
            if (facing != null)
                this.supportedFacing.add(facing);
        }

        // Set supported white balances.
        List<String> supportedWhiteBalances = params.getSupportedWhiteBalance();
        // The parameter lists return null when a feature is absent, so each nullable list is
        // checked before iterating.
        if (supportedWhiteBalances != null)
            for (String whiteBalance : supportedWhiteBalances) {
                WhiteBalance value = mappings.unmapWhiteBalance(whiteBalance);
                if (value != null) this.supportedWhiteBalance.add(value);
            }

        // Set supported flash modes.
        supportedFlash.add(Flash.OFF);
        List<String> supportedFlashModes = params.getSupportedFlashModes();
        if (supportedFlashModes != null)
            for (String flashMode : supportedFlashModes) {
                Flash value = mappings.unmapFlash(flashMode);
                if (value != null) this.supportedFlash.add(value);
            }

        // Set supported scene modes.
        this.supportedHdr.add(Hdr.OFF);
        List<String> supportedSceneModes = params.getSupportedSceneModes();
        if (supportedSceneModes != null)
            for (String sceneMode : supportedSceneModes) {
                Hdr value = mappings.unmapHdr(sceneMode);
                if (value != null)
                    this.supportedHdr.add(value);
            }

        // Set other capabilities.
        this.zoomSupported = params.isZoomSupported();
        this.autoFocusSupported = params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO);
        // Each limit is a compensation index times the step, so indices -4..4 with a step of 0.5
        // give -2 and 2.
        this.exposureCorrectionMinValue = params.getMinExposureCompensation()
                * params.getExposureCompensationStep();
        this.exposureCorrectionMaxValue = params.getMaxExposureCompensation()
                * params.getExposureCompensationStep();
        // Here one non-zero index is enough to report support.
        this.exposureCorrectionSupported = (params.getMinExposureCompensation() != 0)
                || (params.getMaxExposureCompensation() != 0);

        // Set supported photo sizes & aspect ratios.
        List<Camera.Size> supportedPictureSizes = params.getSupportedPictureSizes();
        for (Camera.Size size : supportedPictureSizes) {
            int width = portrait ? size.height : size.width;
            int height = portrait ? size.width : size.height;
            this.supportedPictureSizes.add(new Size(width, height));
            this.supportedPictureAspectRatio.add(AspectRatio.of(width, height));
        }

        // Set supported video sizes & aspect ratios.
        CamcorderProfile profile = CamcorderProfiles.get(cameraId, new Size(
                Integer.MAX_VALUE, Integer.MAX_VALUE
        ));
        Size maxPreviewSize = new Size(profile.videoFrameWidth, profile.videoFrameHeight);
        // When the parameters list no separate video sizes, preview sizes are used instead, under
        // the same profile cap and portrait swap.
        List<Camera.Size> supportedVideoSizes = params.getSupportedVideoSizes();
        if (supportedVideoSizes != null) {
            for (Camera.Size size : supportedVideoSizes) {
                // Sizes larger than the profile's frame in either dimension are dropped, compared
                // before the portrait swap.
                if (size.width <= maxPreviewSize.getWidth() && size.height <= maxPreviewSize.getHeight()) {
                    int width = portrait ? size.height : size.width;
                    int height = portrait ? size.width : size.height;
                    this.supportedVideoSizes.add(new Size(width, height));
                    this.supportedVideoAspectRatio.add(AspectRatio.of(width, height));
                }
            }
        } else {
            List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
            for (Camera.Size size : previewSizes) {
                if (size.width <= maxPreviewSize.getWidth() && size.height <= maxPreviewSize.getHeight()) {
                    int width = portrait ? size.height : size.width;
                    int height = portrait ? size.width : size.height;
                    this.supportedVideoSizes.add(new Size(width, height));
                    this.supportedVideoAspectRatio.add(AspectRatio.of(width, height));
                }
            }
        }

        // Set supported frame rates.
        this.previewFrameRateMinValue = Float.MAX_VALUE;
        this.previewFrameRateMaxValue = -Float.MAX_VALUE;
        List<int[]> supportedFpsRanges = params.getSupportedPreviewFpsRange();
        for (int[] fpsRange : supportedFpsRanges) {
            // Ranges arrive in thousandths of a frame per second, so 15000..30000 becomes 15 to
            // 30.
            float lower = (float) fpsRange[0] / 1000F;
            float upper = (float) fpsRange[1] / 1000F;
            this.previewFrameRateMinValue = Math.min(this.previewFrameRateMinValue, lower);
            this.previewFrameRateMaxValue = Math.max(this.previewFrameRateMaxValue, upper);
        }

        // This path advertises only JPEG pictures and NV21 frames.
        this.supportedPictureFormats.add(PictureFormat.JPEG);
        this.supportedFrameProcessingFormats.add(ImageFormat.NV21);
    }

}
