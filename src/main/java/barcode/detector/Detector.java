package barcode.detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.common.detector.WhiteRectangleDetector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Locates a rectangular 2D barcode in an image from the corners of its bounding rectangle
 * and samples its module grid.</p>
 */
public final class Detector {

    /**
     * Built once per instance, and reused by every call to detect on the same image.
     */
    private final BitMatrix image;
    private final WhiteRectangleDetector rectangleDetector;

    /**
     * Any NotFoundException thrown while building the rectangle detector propagates from this
     * constructor.
     */
    public Detector(BitMatrix image) throws NotFoundException {
        this.image = image;
        rectangleDetector = new WhiteRectangleDetector(image);
    }

    /**
     * <p>Moves bottomRight outward by one module along each of its two sides and returns the
     * candidate inside the image whose transition counts towards bottomLeft and topRight differ
     * least, or null if neither candidate lies inside the image.</p>
     */
    private ResultPoint findAlignmentPoint(ResultPoint topLeft,
                                           ResultPoint topRight,
                                           ResultPoint bottomLeft,
                                           ResultPoint bottomRight,
                                           int dimension) {

        // candidate along the side from bottomLeft to bottomRight
        float moduleSizeX = roundedDistance(topLeft, topRight) / (float) dimension;

        // This is the unit direction of the bottom side, with dist as its rounded length. For
        // example, bottomLeft (10,100) and bottomRight (110,100) give dist 100 and direction
        // (1,0). With a module size moduleSizeX of 5, the candidate lands at (115,100). A zero-length side
        // divides by 0f, which yields NaN or infinite coordinates that isInImage rejects.
        int dist = roundedDistance(bottomLeft, bottomRight);
        float bottomDx = bottomRight.getX() - bottomLeft.getX();
        float bottomUnitY = (bottomRight.getY() - bottomLeft.getY()) / (float) dist;
        float estX1 = bottomRight.getX() + (bottomDx / (float) dist) * moduleSizeX;
        float estY1 = bottomRight.getY() + (bottomUnitY) * moduleSizeX;

        // candidate along the side from topRight to bottomRight
        ResultPoint point1 = new ResultPoint(estX1, estY1);
        // The module size from the other side is used to step past bottomRight along the side that
        // comes down from topRight.
        float moduleSizeY = roundedDistance(topLeft, bottomLeft) / (float) dimension;

        int distB = roundedDistance(topRight, bottomRight);
        float rightDx = bottomRight.getX() - topRight.getX();
        float rightUnitY = (bottomRight.getY() - topRight.getY()) / (float) distB;
        float estX2 = bottomRight.getX() + (rightDx / (float) distB) * moduleSizeY;
        float estY2 = bottomRight.getY() + (rightUnitY) * moduleSizeY;
        ResultPoint point2 = new ResultPoint(estX2, estY2);

        // A candidate outside the image cannot be scanned for transitions, so the other one is
        // used. The result is null only when both fall outside.
        if (!isInImage(point1)) {
            if (isInImage(point2)) {
                return point2;
            }
            return null;
        }
        if (!isInImage(point2)) {
            return point1;
        }

        // For a square grid, both sides running to the true corner cross about the same number of
        // modules. The smaller absolute difference wins, and a tie keeps point1.
        int deviation1 = (transitionsBetween(bottomLeft, point1).getTransitions() - transitionsBetween(topRight, point1).getTransitions());
        int deviation2 = (transitionsBetween(bottomLeft, point2).getTransitions() - transitionsBetween(topRight, point2).getTransitions());

        if (Math.abs(deviation1) <= Math.abs(deviation2)) {
            return point1;
        }
        return point2;

    }

    /**
     * <p>Like {@link #findAlignmentPoint}, but with separate module counts for the two directions;
     * the candidate whose transition counts come closest to them is returned.</p>
     */
    private ResultPoint findAlignmentPointScaled(ResultPoint topLeft,
                                                 ResultPoint topRight,
                                                 ResultPoint bottomLeft,
                                                 ResultPoint bottomRight,
                                                 int dimX,
                                                 int dimY) {

        float moduleSizeX = roundedDistance(topLeft, topRight) / (float) dimX;

        int dist = roundedDistance(bottomLeft, bottomRight);
        float bottomDx = bottomRight.getX() - bottomLeft.getX();
        float bottomUnitY = (bottomRight.getY() - bottomLeft.getY()) / (float) dist;
        float estX1 = bottomRight.getX() + (bottomDx / (float) dist) * moduleSizeX;
        float estY1 = bottomRight.getY() + (bottomUnitY) * moduleSizeX;

        ResultPoint point1 = new ResultPoint(estX1, estY1);
        float moduleSizeY = roundedDistance(topLeft, bottomLeft) / (float) dimY;

        int distB = roundedDistance(topRight, bottomRight);
        float rightDx = bottomRight.getX() - topRight.getX();
        float rightUnitY = (bottomRight.getY() - topRight.getY()) / (float) distB;
        float estX2 = bottomRight.getX() + (rightDx / (float) distB) * moduleSizeY;
        float estY2 = bottomRight.getY() + (rightUnitY) * moduleSizeY;
        ResultPoint point2 = new ResultPoint(estX2, estY2);

        if (!isInImage(point1)) {
            if (isInImage(point2)) {
                return point2;
            }
            return null;
        }
        if (!isInImage(point2)) {
            return point1;
        }

        // Each side is compared with its own expected count: dimX along the side from bottomLeft,
        // and dimY along the side from topRight. The smaller total deviation wins, and a tie keeps
        // point1.
        int deviation1 = Math.abs(dimX - (transitionsBetween(bottomLeft, point1).getTransitions())) + Math.abs(dimY - (transitionsBetween(topRight, point1).getTransitions()));
        int deviation2 = Math.abs(dimX - (transitionsBetween(bottomLeft, point2).getTransitions())) + Math.abs(dimY - (transitionsBetween(topRight, point2).getTransitions()));

        if (deviation1 <= deviation2) {
            return point1;
        }
        return point2;

    }

    /**
     * This is the Euclidean distance rounded to an int. Callers divide by it, so a result of 0
     * gives non-finite coordinates.
     */
    private static int roundedDistance(ResultPoint a,
                                       ResultPoint b) {
        float x = ResultPoint.distance(a, b);
        return MathUtils.round(x);
    }

    /**
     * The keys are the endpoint objects held by ResultPointsAndTransitions, which are the four corner objects
     * themselves. A corner shared by two sides is therefore counted twice.
     */
    private static void incrementCount(Map<ResultPoint, Integer> table,
                                       ResultPoint point) {
        Integer count = table.get(point);
        table.put(point, count == null ? 1 : 1 + count);
    }

    /**
     * @param point a point
     * @return true if point is inside the image used to create this object
     */
    private boolean isInImage(ResultPoint point) {
        // Every comparison with NaN is false, so a point with a NaN coordinate counts as outside.
        return point.getX() >= 0
                && point.getX() < image.getWidth()
                && point.getY() > 0
                && point.getY() < image.getHeight();
    }

    /**
     * <p>Samples an image on a grid of the given dimensions whose corners are mapped to the
     * points a, d, c and b.</p>
     *
     * @param image     image to sample
     * @param a         corner mapped to the grid's first corner
     * @param b         corner mapped to the grid's fourth corner
     * @param c         corner mapped to the grid's third corner
     * @param d         corner mapped to the grid's second corner
     * @param dimensionX   number of modules horizontally
     * @param dimensionY   number of modules vertically
     * @return {@link BitMatrix} with the sampled modules
     */
    private static BitMatrix sampleGrid(BitMatrix image,
                                        ResultPoint a,
                                        ResultPoint b,
                                        ResultPoint c,
                                        ResultPoint d,
                                        int dimensionX,
                                        int dimensionY) throws NotFoundException {

        // The centres of the corner modules, at 0.5 and dim - 0.5, are mapped to a, d, c and b in
        // that order. For a dimension of 10, those positions are 0.5 and 9.5.
        GridSampler sampler = GridSampler.getInstance();
        float dimYMinusHalf = dimensionY - 0.5f;
        float dimXMinusHalf = dimensionX - 0.5f;

        return sampler.sampleGrid(image, dimensionX, dimensionY, 0.5f, 0.5f, dimXMinusHalf,
                0.5f, dimXMinusHalf, dimYMinusHalf, 0.5f, dimYMinusHalf, a.getX(), a.getY(), d.getX(),
                d.getY(), c.getX(), c.getY(), b.getX(), b.getY());

    }

    /**
     * Counts the number of black/white transitions between two points, using something like Bresenham's algorithm.
     */
    private ResultPointsAndTransitions transitionsBetween(ResultPoint from, ResultPoint to) {

        // Coordinates are truncated to whole pixels before the line is walked.
        int fromX = (int) from.getX();
        int fromY = (int) from.getY();
        int toX = (int) to.getX();
        int toY = (int) to.getY();

        // For steep lines, x and y are swapped so the loop always steps along the longer axis. The
        // image reads below swap them back.
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        if (steep) {
            int temp = fromX;
            fromX = fromY;
            fromY = temp;
            temp = toX;
            toX = toY;
            toY = temp;
        }

        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        int error = -dx / 2;
        int ystep = fromY < toY ? 1 : -1;
        int xstep = fromX < toX ? 1 : -1;
        int transitions = 0;
        // The colour is seeded from the start pixel, so that pixel never counts as a transition.
        // The loop stops before toX, so the end pixel is not read, and equal endpoints give 0.
        boolean inBlack = image.get(steep ? fromY : fromX, steep ? fromX : fromY);
        for (int x = fromX, y = fromY; x != toX; x += xstep) {
            boolean isBlack = image.get(steep ? y : x, steep ? x : y);
            if (isBlack != inBlack) {
                transitions++;
                inBlack = isBlack;
            }
            error += dy;
            if (error > 0) {
                // This stops once y has reached toY instead of stepping past the end point.
                if (y == toY) {
                    break;
                }
                y += ystep;
                error -= dx;
            }
        }

        return new ResultPointsAndTransitions(from, to, transitions);
    }

    public DetectorResult detect() throws NotFoundException {
        // The sides below pair A with B and C, and D with B and C, so A and D are opposite
        // corners.
        ResultPoint[] corners = rectangleDetector.detect();
        ResultPoint pointA = corners[0];
        ResultPoint pointB = corners[1];
        ResultPoint pointC = corners[2];
        ResultPoint pointD = corners[3];

        List<ResultPointsAndTransitions> transitions = new ArrayList<>(4);
        transitions.add(transitionsBetween(pointA, pointB));
        transitions.add(transitionsBetween(pointA, pointC));
        transitions.add(transitionsBetween(pointB, pointD));
        transitions.add(transitionsBetween(pointC, pointD));
        // Sorting puts the fewest transitions first, and the two sides with the fewest are taken
        // as the pair meeting at one corner. Collections.sort is stable, so ties keep insertion
        // order.
        Collections.sort(transitions, new TransitionComparator());

        ResultPointsAndTransitions lSideOne = transitions.get(0);
        ResultPointsAndTransitions lSideTwo = transitions.get(1);

        // If these two sides meet, their shared corner counts 2 and the other ends count 1. If
        // they are opposite sides, all four corners count 1, bottomLeft stays null, and the check
        // below throws.
        Map<ResultPoint, Integer> pointCount = new HashMap<>();
        incrementCount(pointCount, lSideOne.getFrom());
        incrementCount(pointCount, lSideOne.getTo());
        incrementCount(pointCount, lSideTwo.getFrom());
        incrementCount(pointCount, lSideTwo.getTo());

        ResultPoint bottomLeft = null;
        ResultPoint topLeft = null;
        ResultPoint topRight = null;
        for (Map.Entry<ResultPoint, Integer> entry : pointCount.entrySet()) {
            ResultPoint item = entry.getKey();
            int count = entry.getValue();
            if (count == 2) {
                bottomLeft = item; // shared corner of the two sides with the fewest transitions
            } else {
                // Otherwise it's one of the two other ends of those sides
                if (topLeft == null) {
                    topLeft = item; // the first one we found
                } else {
                    topRight = item; // the second one we found
                }
            }
        }

        if (bottomLeft == null || topLeft == null || topRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Put the three corners in a consistent order
        ResultPoint[] pointArray = {topLeft, bottomLeft, topRight};
        // The names are read back from the ordered array, so the three variables may now name
        // different points than before.
        ResultPoint.orderBestPatterns(pointArray);
        bottomLeft = pointArray[0];
        topLeft = pointArray[1];
        topRight = pointArray[2];

        // The fourth corner is the one that lies on neither of the two sides
        ResultPoint bottomRight = pointA;
        // pointCount holds three corners here, so the first of A to D that is missing from it is
        // the fourth. D is taken without a check.
        if (pointCount.containsKey(bottomRight)) {
            bottomRight = pointB;
            if (pointCount.containsKey(bottomRight)) {
                bottomRight = pointC;
                if (pointCount.containsKey(bottomRight)) {
                    bottomRight = pointD;
                }
            }
        }

        // Count the modules along the two sides ending at the fourth corner
        int transitVert = transitionsBetween(topRight, bottomRight).getTransitions();
        int transitHor = transitionsBetween(bottomLeft, bottomRight).getTransitions();

        // Round up to an even count and add 2
        if ((transitVert & 0x01) == 1) {
            // The count is raised to an even number and then increased by 2, so 13 becomes 16 and
            // 12 becomes 14.
            ++transitVert;
        }
        transitVert += 2;

        if ((transitHor & 0x01) == 1) {
            ++transitHor;
        }
        transitHor += 2;

        // The test below treats the symbol as square when neither count reaches 7/4 of the other.
        // For example, 16 against 26 passes (64 < 182 and 104 < 112). 16 against 28 fails, because
        // 112 is not below 112.
        BitMatrix bits;
        ResultPoint correctedFourthCorner;

        // Roughly square symbol: the two counts differ by less than a factor of 7/4
        if (transitVert * 4 < transitHor * 7 && transitHor * 4 < transitVert * 7) {

            // Guess corrected fourth corner
            ResultPoint estimatedCorner = findAlignmentPoint(topLeft, bottomLeft, topRight, bottomRight, Math.min(transitHor, transitVert));
            // The smaller count serves as the module count in both directions. A null result means
            // both candidates lay outside the image, so the detected corner is kept.
            correctedFourthCorner = estimatedCorner == null ? bottomRight : estimatedCorner;

            // The dimension is one more than the larger count, rounded up to even: 17 gives 18,
            // and 18 gives 20.
            int dimension = Math.max(transitionsBetween(topRight, correctedFourthCorner)
                    .getTransitions(), transitionsBetween(bottomLeft, correctedFourthCorner).getTransitions());
            ++dimension;
            // Even dimension
            if ((dimension & 0x01) == 1) {
                ++dimension;
            }

            bits = sampleGrid(image, topRight, topLeft, bottomLeft, correctedFourthCorner, dimension, dimension);

        } else {

            // Rectangular symbol
            correctedFourthCorner = findAlignmentPointScaled(topLeft, bottomLeft, topRight, bottomRight, transitVert, transitHor);
            // A null result again falls back to the detected corner. Note that transitVert is
            // passed as dimX and transitHor as dimY.
            correctedFourthCorner = correctedFourthCorner == null ? bottomRight : correctedFourthCorner;

            // Unlike the square case, these counts are only rounded up to even, with nothing
            // added, so 23 gives 24.
            int dimX = transitionsBetween(topRight, correctedFourthCorner).getTransitions();
            int dimY = transitionsBetween(bottomLeft, correctedFourthCorner).getTransitions();
            if ((dimX & 0x01) == 1) {
                dimX++;
            }
            if ((dimY & 0x01) == 1) {
                dimY++;
            }

            bits = sampleGrid(image, topRight, topLeft, bottomLeft, correctedFourthCorner, dimX, dimY);

        }

        // The corners are returned in the same order they were passed to sampleGrid as a, b, c and
        // d.
        return new DetectorResult(bits, new ResultPoint[]{topRight, topLeft, bottomLeft, correctedFourthCorner});

    }

    /**
     * Encapsulates a count of black/white transitions between two points.
     */
    private static final class ResultPointsAndTransitions {

        /**
         * The endpoint objects themselves are kept so that detect can match shared corners by
         * them.
         */
        private final ResultPoint from;
        private final ResultPoint to;
        private final int transitions;

        private ResultPointsAndTransitions(ResultPoint from, ResultPoint to, int transitions) {
            this.from = from;
            this.to = to;
            this.transitions = transitions;
        }

        ResultPoint getFrom() {
            return from;
        }

        ResultPoint getTo() {
            return to;
        }

        int getTransitions() {
            return transitions;
        }

        @Override
        public String toString() {
            return from + "/" + to + '/' + transitions;
        }

    }

    /**
     * Orders by {@link ResultPointsAndTransitions#getTransitions()}, fewest first.
     */
    private static final class TransitionComparator implements Serializable, Comparator<ResultPointsAndTransitions> {

        @Override
        public int compare(ResultPointsAndTransitions o1, ResultPointsAndTransitions o2) {
            // This subtraction cannot overflow, because transition counts are never negative.
            return o1.getTransitions() - o2.getTransitions();
        }

    }

}
