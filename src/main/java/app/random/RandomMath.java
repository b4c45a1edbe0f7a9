/*
 * Holds two integer helpers: an empty-range check and the index of the highest set bit.
 */
package app.random;

final class RandomMath {

    private RandomMath() {
    }

    static void checkRange(int from, int until) {
        if (until <= from) {
            throw new IllegalArgumentException("Random range is empty: [" + from + ", " + until + ").");
        }
    }

    /**
     * Position of the highest set bit: 1 gives 0, 8 gives 3.
     */
    static int log2(int value) {
        // An input of 0 gives -1, since it has 32 leading zeros.
        return 31 - Integer.numberOfLeadingZeros(value);
    }
}
