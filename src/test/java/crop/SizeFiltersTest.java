/*
 * Tests the crop package's size and ratio helpers without the app: AspectRatio reduction, sharing,
 * parsing and tolerant matching, SizeFilters combined by chain and firstNonEmpty, and FilterConfig
 * read from CameraView attributes. Every check filters a fresh list from sizes(), in the order
 * VGA, FULL_HD, SQUARE, PHOTO, HD, so a result in another order shows a sort was applied.
 */
package crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.TypedArray;

import com.otaliastudios.cameraview.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Library code on its own: a plain Application, not the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SizeFiltersTest {

    private static final PixelSize VGA = new PixelSize(640, 480);
    private static final PixelSize HD = new PixelSize(1280, 720);
    private static final PixelSize FULL_HD = new PixelSize(1920, 1080);
    private static final PixelSize SQUARE = new PixelSize(720, 720);
    private static final PixelSize PHOTO = new PixelSize(4000, 3000);

    /**
     * Builds a new mutable list on each call, so no check sees a list another filter has already
     * had.
     */
    private static List<PixelSize> sizes() {
        return new ArrayList<>(List.of(VGA, FULL_HD, SQUARE, PHOTO, HD));
    }

    @Test
    public void aspectRatiosAreReducedSharedParsedAndMatchedWithinTheirTolerance() {
        // assertSame, not assertEquals: 32:18 reduces to 16:9 and the same instance is handed out,
        // as for the one parsed from "1920:1080".
        assertSame(AspectRatio.of(16, 9), AspectRatio.of(32, 18));
        assertSame(AspectRatio.of(16, 9), AspectRatio.parse("1920:1080"));
        assertEquals("9:16", AspectRatio.ofSize(FULL_HD).inverse().toString());
        assertTrue(AspectRatio.of(4, 3).compareTo(AspectRatio.of(16, 9)) < 0);
        // 1920x1088 is about 1.765 against 1.778 for 16:9, a gap of about 0.013, within a 0.02
        // tolerance but not within zero.
        assertTrue(AspectRatio.of(16, 9).matches(new PixelSize(1920, 1088), 0.02f));
        assertFalse(AspectRatio.of(16, 9).matches(new PixelSize(1920, 1088), 0f));
        // Only "w:h" with a single colon parses; another separator or a third part throws
        // NumberFormatException.
        assertThrows(NumberFormatException.class, () -> AspectRatio.parse("16/9"));
        assertThrows(NumberFormatException.class, () -> AspectRatio.parse("16:9:1"));
    }

    @Test
    public void filtersKeepTheSizesWithinTheirBoundsAndRatioInTheOrderAsked() {
        // minWidth 1000 keeps FULL_HD, PHOTO and HD; maxHeight 1080 drops PHOTO; exact 16:9 keeps
        // both others; sortAscending puts HD before FULL_HD.
        assertEquals(List.of(HD, FULL_HD), SizeFilters.chain(SizeFilters.minWidth(1000), SizeFilters.maxHeight(1080),
                SizeFilters.byRatio(AspectRatio.of(16, 9), 0f), SizeFilters.sortAscending()).filter(sizes()));
        assertEquals(List.of(PHOTO, FULL_HD, HD, SQUARE, VGA), SizeFilters.sortDescending().filter(sizes()));
        // Areas are VGA 307200, SQUARE 518400 and HD 921600, so the area window keeps VGA and
        // SQUARE; both pass height at least 480 and width at most 720, in input order.
        assertEquals(List.of(VGA, SQUARE), SizeFilters.chain(SizeFilters.minArea(300_000), SizeFilters.maxArea(600_000),
                SizeFilters.minHeight(480), SizeFilters.maxWidth(720)).filter(sizes()));
        // firstNonEmpty answers the first filter with a non-empty result: no size is 5000 wide, so
        // the 1:1 ratio's SQUARE wins and the maxWidth result is not used.
        assertEquals(List.of(SQUARE), SizeFilters.firstNonEmpty(SizeFilters.minWidth(5000),
                SizeFilters.byRatio(AspectRatio.of(1, 1), 0f), SizeFilters.maxWidth(800)).filter(sizes()));
        // When every filter gives nothing, the result is empty rather than the input.
        assertTrue(SizeFilters.firstNonEmpty(SizeFilters.minWidth(5000)).filter(sizes()).isEmpty());
    }

    @Test
    public void theCameraViewsAttributesMakeThePictureAndVideoFilters() {
        TypedArray attributes = RuntimeEnvironment.getApplication().obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cameraPictureSizeMinWidth, "1000")
                .addAttribute(R.attr.cameraPictureSizeAspectRatio, "16:9")
                .addAttribute(R.attr.cameraPictureSizeSmallest, "true")
                .addAttribute(R.attr.cameraVideoSizeMaxArea, "1000000")
                .build(), R.styleable.CameraView);
        // Picture attributes make the primary filter and the video area limit makes the secondary
        // one.
        FilterConfig config = new FilterConfig(attributes);
        // Width at least 1000 and 16:9 leave FULL_HD and HD; "smallest" true puts them in
        // ascending order.
        assertEquals(List.of(HD, FULL_HD), config.getPrimaryFilter().filter(sizes()));
        // Area at most 1000000 keeps VGA, SQUARE and HD, in input order, which here is also
        // ascending.
        assertEquals(List.of(VGA, SQUARE, HD), config.getSecondaryFilter().filter(sizes()));

        FilterConfig none = new FilterConfig(RuntimeEnvironment.getApplication().obtainStyledAttributes(
                Robolectric.buildAttributeSet().build(), R.styleable.CameraView));
        // With no attributes set, the primary filter gives all sizes largest first.
        assertEquals(List.of(PHOTO, FULL_HD, HD, SQUARE, VGA), none.getPrimaryFilter().filter(sizes()));
    }
}
