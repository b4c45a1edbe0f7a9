/*
 * Builds two size filters from styled attributes: the primary one from the picture-size attributes
 * and the secondary one from the video-size attributes. For each, every attribute that is present
 * adds one filter to a list in a fixed order: width, height and area bounds, then an exact aspect
 * ratio, then sorting. The list is wrapped in a chain so each filter narrows or reorders the
 * output of the one before it. When no attribute is present, the result is a plain largest-first
 * sort.
 */
package crop;

import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.List;

import com.otaliastudios.cameraview.R;

public class FilterConfig {
    private SizeFilter primaryFilter;
    private SizeFilter secondaryFilter;

    public FilterConfig(TypedArray array) {
        // Capacity 3 is only an initial size; the list grows when more attributes are set.
        final List<SizeFilter> primaryFilters = new ArrayList<>(3);
        if (array.hasValue(R.styleable.CameraView_cameraPictureSizeMinWidth)) {
            // hasValue guards each bound, so the 0 default passed to getInteger is never actually
            // used.
            primaryFilters.add(SizeFilters.minWidth(array.getInteger(R.styleable.CameraView_cameraPictureSizeMinWidth, 0)));
        }
        if (array.hasValue(R.styleable.CameraView_cameraPictureSizeMaxWidth)) {
            primaryFilters.add(SizeFilters.maxWidth(array.getInteger(R.styleable.CameraView_cameraPictureSizeMaxWidth, 0)));
        }
        if (array.hasValue(R.styleable.CameraView_cameraPictureSizeMinHeight)) {
            primaryFilters.add(SizeFilters.minHeight(array.getInteger(R.styleable.CameraView_cameraPictureSizeMinHeight, 0)));
        }
        if (array.hasValue(R.styleable.CameraView_cameraPictureSizeMaxHeight)) {
            primaryFilters.add(SizeFilters.maxHeight(array.getInteger(R.styleable.CameraView_cameraPictureSizeMaxHeight, 0)));
        }
        if (array.hasValue(R.styleable.CameraView_cameraPictureSizeMinArea)) {
            primaryFilters.add(SizeFilters.minArea(array.getInteger(R.styleable.CameraView_cameraPictureSizeMinArea, 0)));
        }
        if (array.hasValue(R.styleable.CameraView_cameraPictureSizeMaxArea)) {
            primaryFilters.add(SizeFilters.maxArea(array.getInteger(R.styleable.CameraView_cameraPictureSizeMaxArea, 0)));
        }
        // Ratio strings go through AspectRatio.parse, so a malformed value such as one without a
        // colon makes the constructor throw; tolerance 0 means a candidate's float ratio must
        // match exactly.
        if (array.hasValue(R.styleable.CameraView_cameraPictureSizeAspectRatio)) {
            primaryFilters.add(
                    SizeFilters.byRatio(AspectRatio.parse(array.getString(R.styleable.CameraView_cameraPictureSizeAspectRatio)), 0.0f)
            );
        }
        // Sort flags default to false and come last, so they order only the sizes that passed
        // every bound; if both are true, the descending sort runs last and decides the order.
        if (array.getBoolean(R.styleable.CameraView_cameraPictureSizeSmallest, false)) {
            primaryFilters.add(SizeFilters.sortAscending());
        }
        if (array.getBoolean(R.styleable.CameraView_cameraPictureSizeBiggest, false)) {
            primaryFilters.add(SizeFilters.sortDescending());
        }
        // Example: a minimum width of 640 and a 16:9 ratio give chain(minWidth(640), byRatio(16:9,
        // 0)), which keeps sizes at least 640 wide with a ratio of exactly 16/9, in their incoming
        // order.
        this.primaryFilter = !primaryFilters.isEmpty() ? SizeFilters.chain(primaryFilters.toArray(new SizeFilter[] {})) : SizeFilters.sortDescending();

        // Same steps as above, reading the video-size attributes into an independent filter.
        final List<SizeFilter> secondaryFilters = new ArrayList<>(3);
        if (array.hasValue(R.styleable.CameraView_cameraVideoSizeMinWidth)) {
            secondaryFilters.add(SizeFilters.minWidth(array.getInteger(R.styleable.CameraView_cameraVideoSizeMinWidth, 0)));
        }
        if (array.hasValue(R.styleable.CameraView_cameraVideoSizeMaxWidth)) {
            secondaryFilters.add(SizeFilters.maxWidth(array.getInteger(R.styleable.CameraView_cameraVideoSizeMaxWidth, 0)));
        }
        if (array.hasValue(R.styleable.CameraView_cameraVideoSizeMinHeight)) {
            secondaryFilters.add(SizeFilters.minHeight(array.getInteger(R.styleable.CameraView_cameraVideoSizeMinHeight, 0)));
        }
        if (array.hasValue(R.styleable.CameraView_cameraVideoSizeMaxHeight)) {
            secondaryFilters.add(SizeFilters.maxHeight(array.getInteger(R.styleable.CameraView_cameraVideoSizeMaxHeight, 0)));
        }
        if (array.hasValue(R.styleable.CameraView_cameraVideoSizeMinArea)) {
            secondaryFilters.add(SizeFilters.minArea(array.getInteger(R.styleable.CameraView_cameraVideoSizeMinArea, 0)));
        }
        if (array.hasValue(R.styleable.CameraView_cameraVideoSizeMaxArea)) {
            secondaryFilters.add(SizeFilters.maxArea(array.getInteger(R.styleable.CameraView_cameraVideoSizeMaxArea, 0)));
        }
        if (array.hasValue(R.styleable.CameraView_cameraVideoSizeAspectRatio)) {
            secondaryFilters.add(
                    SizeFilters.byRatio(AspectRatio.parse(array.getString(R.styleable.CameraView_cameraVideoSizeAspectRatio)), 0.0f)
            );
        }
        if (array.getBoolean(R.styleable.CameraView_cameraVideoSizeSmallest, false)) {
            secondaryFilters.add(SizeFilters.sortAscending());
        }
        if (array.getBoolean(R.styleable.CameraView_cameraVideoSizeBiggest, false)) {
            secondaryFilters.add(SizeFilters.sortDescending());
        }
        this.secondaryFilter = !secondaryFilters.isEmpty() ? SizeFilters.chain(secondaryFilters.toArray(new SizeFilter[] {})) : SizeFilters.sortDescending();
    }

    public SizeFilter getPrimaryFilter() {
        return primaryFilter;
    }

    public SizeFilter getSecondaryFilter() {
        return secondaryFilter;
    }
}
