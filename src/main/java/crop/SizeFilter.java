/*
 * Maps a list of candidate sizes to a narrowed or reordered list.
 */
package crop;

import java.util.List;

public interface SizeFilter {
    List<PixelSize> filter(List<PixelSize> sizes);
}
