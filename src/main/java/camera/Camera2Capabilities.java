/*
 * Builds a CameraOptions description of one camera from the Camera2 API, filling the inherited
 * supported-value sets and limits in a single constructor pass. Each block reads one
 * CameraCharacteristics key and converts native constants to the library's control enums through
 * Camera2Mapper, keeping only values that map to non-null. Picture sizes come from the stream
 * configuration map for the requested image format, and video sizes are capped by a camcorder
 * profile; both are swapped to portrait when asked. Construction throws if the camera cannot be
 * queried, has no stream configuration map, or cannot output the requested picture format.
 */
package camera;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Range;
import android.util.Rational;

import java.util.Set;

import com.otaliastudios.cameraview.CameraOptions;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.controls.WhiteBalance;

import com.otaliastudios.cameraview.engine.mappers.Camera2Mapper;

import com.otaliastudios.cameraview.internal.CamcorderProfiles;

import com.otaliastudios.cameraview.size.AspectRatio;
import com.otaliastudios.cameraview.size.Size;

public class Camera2Capabilities extends CameraOptions {

    /**
     * Facings are gathered from every camera the manager lists; all other values come from
     * cameraId alone, and pictureImageFormat must be one of that camera's output formats or
     * construction fails.
     */
    public Camera2Capabilities(CameraManager manager,
                               String cameraId,
                               boolean portrait,
                               int pictureImageFormat)
            throws CameraAccessException {

        Camera2Mapper mappings = Camera2Mapper.get();
        CameraCharacteristics chars = manager.getCameraCharacteristics(cameraId);
        String[] cameraIdList = manager.getCameraIdList();

        // Set supported facings.
        for (String id : cameraIdList) {
            CameraCharacteristics c = manager.getCameraCharacteristics(id);
            Integer facing = c.get(CameraCharacteristics.LENS_FACING);
            // A camera with no lens facing, or with a facing the mapper does not know, is skipped
            // instead of failing the whole scan.
            if (facing == null) continue;
            Facing mappedFacing = mappings.unmapFacing(facing);
            if (mappedFacing != null)
                this.supportedFacing.add(mappedFacing);
        }

        // Set supported white balances.
        int[] supportedWhiteBalances =
                chars.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
        for (int candidate : supportedWhiteBalances) {
            WhiteBalance value = mappings.unmapWhiteBalance(candidate);
            if (value != null)
                this.supportedWhiteBalance.add(value);
        }

        // Set supported flash modes.
        this.supportedFlash.add(Flash.OFF);
        Boolean hasFlash = chars.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        // Flash modes beyond OFF are derived from auto-exposure modes, and only when the unit
        // reports a flash; unmapFlash can yield several Flash values for one mode, so the whole
        // set is merged.
        if (hasFlash != null && hasFlash) {
            int[] autoExposureModes = chars.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
            for (int autoExposureMode : autoExposureModes) {
                Set<Flash> fModes = mappings.unmapFlash(autoExposureMode);
                this.supportedFlash.addAll(fModes);
            }
        }

        // Set supported scene modes. The OFF mode is 'synthesized'.
        this.supportedHdr.add(Hdr.OFF);
        int[] sceneModes = chars.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);
        for (int mode : sceneModes) {
            Hdr sceneMode = mappings.unmapHdr(mode);
            if (sceneMode != null)
                this.supportedHdr.add(sceneMode);
        }

        // Set other data.
        Float maxZoom = chars.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // When the maximum zoom key is absent, zoomSupported keeps the value inherited from
        // CameraOptions; a maximum of exactly 1 means no zoom.
        if (maxZoom != null) {
            this.zoomSupported = maxZoom > 1;
        }

        // Set whether regions are supported.
        Integer maxRegionsAf = chars.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        Integer maxRegionsAe = chars.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        Integer maxRegionsAwb = chars.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
        // Regions count as supported when any one of focus, exposure or white-balance metering
        // accepts at least one region.
        this.autoFocusSupported = (maxRegionsAf != null && maxRegionsAf > 0) ||
                (maxRegionsAe != null && maxRegionsAe > 0) ||
                (maxRegionsAwb != null && maxRegionsAwb > 0);

        // Set exposure compensation limits.
        Range<Integer> expoCompensationRange =
                chars.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        Rational expoStep = chars.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
        // Each limit is a range end divided by the step as a float, so a range of -2..2 with a
        // step of 1/2 gives -4 and 4. A zero step skips the division and leaves the inherited
        // limits.
        if (expoCompensationRange != null && expoStep != null && expoStep.floatValue() != 0) {
            this.exposureCorrectionMinValue = (float) expoCompensationRange.getLower() / expoStep.floatValue();
            this.exposureCorrectionMaxValue = (float) expoCompensationRange.getUpper() / expoStep.floatValue();
        }
        // Both computed limits must be non-zero, so a one-sided range such as 0..2 reports false.
        this.exposureCorrectionSupported = this.exposureCorrectionMinValue != 0 && this.exposureCorrectionMaxValue != 0;

        // Set photos sizes & aspect ratios.
        StreamConfigurationMap streamConfigurationMap = chars.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (streamConfigurationMap == null) {
            throw new RuntimeException("StreamConfigurationMap is null. Should not happen.");
        }
        boolean isFormatDefined = false;
        // The requested format is checked before asking for its sizes, so an unsupported format
        // fails with a message naming it instead of reaching getOutputSizes.
        int[] availableFormats = streamConfigurationMap.getOutputFormats();
        for (int availableFormat : availableFormats) {
            if (availableFormat == pictureImageFormat) {
                isFormatDefined = true;
                break;
            }
        }

        if (!isFormatDefined) {
            throw new IllegalStateException("Picture format not supported: " + pictureImageFormat);
        }
        android.util.Size[] supportedSizes = streamConfigurationMap.getOutputSizes(pictureImageFormat);
        for (android.util.Size size : supportedSizes) {
            // Portrait swaps width and height, so a 4032x3024 size is stored as 3024x4032 along
            // with the matching aspect ratio.
            int width = portrait ? size.getHeight() : size.getWidth();
            int height = portrait ? size.getWidth() : size.getHeight();
            this.supportedPictureSizes.add(new Size(width, height));
            this.supportedPictureAspectRatio.add(AspectRatio.of(width, height));
        }

        // Set video sizes & aspect ratios.
        CamcorderProfile profile = CamcorderProfiles.get(cameraId,
                new Size(Integer.MAX_VALUE, Integer.MAX_VALUE));
        // The camcorder profile returned for an unbounded target size sets the ceiling for video
        // sizes.
        Size maxPreviewSize = new Size(profile.videoFrameWidth, profile.videoFrameHeight);
        android.util.Size[] supportedPreviewSizes = streamConfigurationMap.getOutputSizes(MediaRecorder.class);
        for (android.util.Size size : supportedPreviewSizes) {
            // The cap is compared against the unswapped size, before the portrait swap; with a
            // 1920x1080 profile, 1280x720 is kept and 3840x2160 is dropped.
            if (size.getWidth() <= maxPreviewSize.getWidth()
                    && size.getHeight() <= maxPreviewSize.getHeight()) {
                int width = portrait ? size.getHeight() : size.getWidth();
                int height = portrait ? size.getWidth() : size.getHeight();
                this.supportedVideoSizes.add(new Size(width, height));
                this.supportedVideoAspectRatio.add(AspectRatio.of(width, height));
            }
        }

        // Set supported frame rates.
        Range<Integer>[] fpsRanges = chars.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        if (fpsRanges != null) {
            // Seeding with the extreme floats lets the first range set both bounds; ranges 15..30
            // and 7..60 give 7 and 60. An empty array leaves the seeds in place.
            this.previewFrameRateMinValue = Float.MAX_VALUE;
            this.previewFrameRateMaxValue = -Float.MAX_VALUE;
            for (Range<Integer> range : fpsRanges) {
                this.previewFrameRateMinValue = Math.min(this.previewFrameRateMinValue, range.getLower());
                this.previewFrameRateMaxValue = Math.max(this.previewFrameRateMaxValue, range.getUpper());
            }
        } else {
            this.previewFrameRateMinValue = 0;
            this.previewFrameRateMaxValue = 0;
        }

        // JPEG is always listed, and DNG is added when the RAW capability is advertised.
        this.supportedPictureFormats.add(PictureFormat.JPEG);
        int[] capabilities = chars.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        if (capabilities != null)
            for (int capability : capabilities) {
                if (capability == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_RAW)
                    this.supportedPictureFormats.add(PictureFormat.DNG);
            }

        // YUV_420_888 is always listed; other output formats are added only when ImageFormat
        // reports a positive bit count per pixel for them.
        this.supportedFrameProcessingFormats.add(ImageFormat.YUV_420_888);
        int[] outputFormats = streamConfigurationMap.getOutputFormats();
        for (int fmt : outputFormats) {
            if (ImageFormat.getBitsPerPixel(fmt) <= 0) continue;
            this.supportedFrameProcessingFormats.add(fmt);
        }
    }
}
