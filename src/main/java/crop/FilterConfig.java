package crop;

import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.List;

import ub.Styleable;

/**
 * Builds the primary and secondary size filters from styled attributes; the two blocks mirror each
 * other.
 */
public class FilterConfig {
    private SizeFilter primaryFilter;
    private SizeFilter secondaryFilter;

    public FilterConfig(TypedArray array) {
        // Order is fixed: dimension and area bounds, then aspect ratio, then sorting, so sorting
        // sees only the sizes that survive.
        final List<SizeFilter> primaryFilters = new ArrayList<>(3);
        if (array.hasValue(Styleable.primaryMinWidth)) {
            // The 0 default is never used, because hasValue has already confirmed the attribute is
            // present.
            primaryFilters.add(SizeFilters.minWidth(array.getInteger(Styleable.primaryMinWidth, 0)));
        }
        if (array.hasValue(Styleable.primaryMaxWidth)) {
            primaryFilters.add(SizeFilters.maxWidth(array.getInteger(Styleable.primaryMaxWidth, 0)));
        }
        if (array.hasValue(Styleable.primaryMinHeight)) {
            primaryFilters.add(SizeFilters.minHeight(array.getInteger(Styleable.primaryMinHeight, 0)));
        }
        if (array.hasValue(Styleable.primaryMaxHeight)) {
            primaryFilters.add(SizeFilters.maxHeight(array.getInteger(Styleable.primaryMaxHeight, 0)));
        }
        if (array.hasValue(Styleable.primaryMinArea)) {
            primaryFilters.add(SizeFilters.minArea(array.getInteger(Styleable.primaryMinArea, 0)));
        }
        if (array.hasValue(Styleable.primaryMaxArea)) {
            primaryFilters.add(SizeFilters.maxArea(array.getInteger(Styleable.primaryMaxArea, 0)));
        }
        // The ratio must be written "x:y", and a malformed value throws from the constructor.
        // Tolerance 0 passes only sizes whose float ratio matches exactly.
        if (array.hasValue(Styleable.primaryAspectRatio)) {
            primaryFilters.add(
                    SizeFilters.byRatio(AspectRatio.parse(array.getString(Styleable.primaryAspectRatio)), 0.0f)
            );
        }
        // If both smallest and biggest are true, the descending sort runs last and decides the
        // order.
        if (array.getBoolean(Styleable.primarySmallest, false)) {
            primaryFilters.add(SizeFilters.sortAscending());
        }
        if (array.getBoolean(Styleable.primaryBiggest, false)) {
            primaryFilters.add(SizeFilters.sortDescending());
        }
        // With no attribute set, nothing is removed and sizes come back largest area first.
        this.primaryFilter = !primaryFilters.isEmpty() ? SizeFilters.chain(primaryFilters.toArray(new SizeFilter[] {})) : SizeFilters.sortDescending();

        // Same rules as the primary block, read from the secondary attributes.
        final List<SizeFilter> secondaryFilters = new ArrayList<>(3);
        if (array.hasValue(Styleable.secondaryMinWidth)) {
            secondaryFilters.add(SizeFilters.minWidth(array.getInteger(Styleable.secondaryMinWidth, 0)));
        }
        if (array.hasValue(Styleable.secondaryMaxWidth)) {
            secondaryFilters.add(SizeFilters.maxWidth(array.getInteger(Styleable.secondaryMaxWidth, 0)));
        }
        if (array.hasValue(Styleable.secondaryMinHeight)) {
            secondaryFilters.add(SizeFilters.minHeight(array.getInteger(Styleable.secondaryMinHeight, 0)));
        }
        if (array.hasValue(Styleable.secondaryMaxHeight)) {
            secondaryFilters.add(SizeFilters.maxHeight(array.getInteger(Styleable.secondaryMaxHeight, 0)));
        }
        if (array.hasValue(Styleable.secondaryMinArea)) {
            secondaryFilters.add(SizeFilters.minArea(array.getInteger(Styleable.secondaryMinArea, 0)));
        }
        if (array.hasValue(Styleable.secondaryMaxArea)) {
            secondaryFilters.add(SizeFilters.maxArea(array.getInteger(Styleable.secondaryMaxArea, 0)));
        }
        if (array.hasValue(Styleable.secondaryAspectRatio)) {
            secondaryFilters.add(
                    SizeFilters.byRatio(AspectRatio.parse(array.getString(Styleable.secondaryAspectRatio)), 0.0f)
            );
        }
        if (array.getBoolean(Styleable.secondarySmallest, false)) {
            secondaryFilters.add(SizeFilters.sortAscending());
        }
        if (array.getBoolean(Styleable.secondaryBiggest, false)) {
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
