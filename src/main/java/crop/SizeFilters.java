/*
 * Factory for size filters: predicate-based bounds on width, height, area and aspect ratio,
 * in-place sorts, and two combinators. Bound filters wrap a Predicate in PredicateFilter, which
 * copies matching sizes into a new list in input order. chain runs filters in sequence, each on
 * the previous output, while firstNonEmpty gives every filter the same input and keeps the first
 * non-empty answer.
 */
package crop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SizeFilters {
    public static SizeFilter chain(SizeFilter... filters) {
        return new SequenceFilter(filters);
    }

    /**
     * Inclusive band around the target ratio; with 4:3 and tolerance 0.1, candidates whose ratio
     * lies between about 1.233 and 1.433 pass.
     */
    public static SizeFilter byRatio(final AspectRatio aspectRatio, final float tolerance) {
        final float ratio = aspectRatio.ratio();
        return fromPredicate(new Predicate() {
            @Override
            public boolean test(PixelSize candidate) {
                // Reducing through AspectRatio.of also adds each candidate's ratio to the shared
                // cache.
                final float candRatio = AspectRatio.of(candidate.getWidth(), candidate.getHeight()).ratio();
                return candRatio >= ratio - tolerance && candRatio <= ratio + tolerance;
            }
        });
    }

    /**
     * Sorts the given list in place by PixelSize's natural order and then reverses it, returning
     * that same list, so the caller's list is reordered too.
     */
    public static SizeFilter sortDescending() {
        return new SizeFilter() {
            @Override
            public List<PixelSize> filter(List<PixelSize> sizes) {
                Collections.sort(sizes);
                Collections.reverse(sizes);
                return sizes;
            }
        };
    }

    public static SizeFilter maxArea(final int area) {
        return fromPredicate(new Predicate() {
            @Override
            public boolean test(PixelSize candidate) {
                // Area bounds multiply height by width and compare inclusively; e.g. 1280x720
                // gives 921600.
                return candidate.getHeight() * candidate.getWidth() <= area;
            }
        });
    }

    public static SizeFilter maxHeight(final int height) {
        return fromPredicate(new Predicate() {
            @Override
            public boolean test(PixelSize candidate) {
                return candidate.getHeight() <= height;
            }
        });
    }

    public static SizeFilter maxWidth(final int width) {
        return fromPredicate(new Predicate() {
            @Override
            public boolean test(PixelSize candidate) {
                return candidate.getWidth() <= width;
            }
        });
    }

    public static SizeFilter minArea(final int area) {
        return fromPredicate(new Predicate() {
            @Override
            public boolean test(PixelSize candidate) {
                return candidate.getHeight() * candidate.getWidth() >= area;
            }
        });
    }

    public static SizeFilter minHeight(final int height) {
        return fromPredicate(new Predicate() {
            @Override
            public boolean test(PixelSize candidate) {
                return candidate.getHeight() >= height;
            }
        });
    }

    public static SizeFilter minWidth(final int width) {
        return fromPredicate(new Predicate() {
            @Override
            public boolean test(PixelSize candidate) {
                return candidate.getWidth() >= width;
            }
        });
    }

    public static SizeFilter firstNonEmpty(SizeFilter... filters) {
        return new FirstNonEmptyFilter(filters);
    }

    /**
     * Ascending counterpart of sortDescending; it likewise reorders and returns the input list.
     */
    public static SizeFilter sortAscending() {
        return new SizeFilter() {
            @Override
            public List<PixelSize> filter(List<PixelSize> sizes) {
                Collections.sort(sizes);
                return sizes;
            }
        };
    }

    public static SizeFilter fromPredicate(Predicate predicate) {
        return new PredicateFilter(predicate);
    }

    public interface Predicate {
        boolean test(PixelSize candidate);
    }

    private static class FirstNonEmptyFilter implements SizeFilter {
        private SizeFilter[] filters;

        private FirstNonEmptyFilter(SizeFilter... filters) {
            this.filters = filters;
        }

        @Override
        public List<PixelSize> filter(List<PixelSize> candidates) {
            List<PixelSize> filtered = null;
            for (SizeFilter filter : filters) {
                filtered = filter.filter(candidates);
                if (!filtered.isEmpty()) break;
            }
            return filtered == null ? new ArrayList<PixelSize>() : filtered;
        }
    }

    private static class SequenceFilter implements SizeFilter {
        private SizeFilter[] filters;

        private SequenceFilter(SizeFilter... filters) {
            this.filters = filters;
        }

        @Override
        public List<PixelSize> filter(List<PixelSize> candidates) {
            // An empty chain returns the input list itself; e.g. minWidth(640) followed by
            // sortAscending first copies the qualifying sizes and then sorts that copy.
            List<PixelSize> filtered = candidates;
            for (SizeFilter filter : this.filters) {
                filtered = filter.filter(filtered);
            }
            return filtered;
        }
    }

    private static class PredicateFilter implements SizeFilter {
        private Predicate predicate;

        private PredicateFilter(Predicate predicate) {
            this.predicate = predicate;
        }

        @Override
        public List<PixelSize> filter(List<PixelSize> sizes) {
            // Always a fresh list, so predicate filters never change their input.
            final List<PixelSize> filtered = new ArrayList<>();
            for (PixelSize size : sizes) {
                if (predicate.test(size)) {
                    filtered.add(size);
                }
            }
            return filtered;
        }
    }
}
