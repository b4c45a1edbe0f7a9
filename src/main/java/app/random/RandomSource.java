/*
 * Abstract source of random ints whose subclasses supply raw bits and whole ints; nextIntInRange
 * builds bounded values on top of them. Default forwards every call to the one PlatformRandom held
 * in IMPLEMENTATION, so all users of DEFAULT share that object.
 */
package app.random;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class RandomSource {
    public static final Default DEFAULT = new Default((DefaultConstructorMarker) null);

    private static final RandomSource IMPLEMENTATION = new PlatformRandom();

    public static final RandomSource getImplementation() {
        return IMPLEMENTATION;
    }

    public abstract int nextBits(int bitCount);

    public abstract int nextInt();

    public abstract int nextIntUntil(int until);

    public int nextIntInRange(int from, int until) {
        RandomMath.checkRange(from, until);
        int difference = until - from;
        int result;

        // The range fits in an int when 'difference' is positive or equal to Int.MIN_VALUE
        if (difference > 0 || difference == Integer.MIN_VALUE) {
            // (-d & d) keeps only the lowest set bit, so it equals d only for powers of two: d = 8
            // passes (-8 & 8 = 8) while d = 6 fails (-6 & 6 = 2).
            if ((-difference & difference) == difference) {
                // difference is a power of two
                result = this.nextBits(RandomMath.log2(difference));
            } else {
                int rnd;
                do {
                    // The shift clears the sign bit so rnd is never negative. If rnd - result + d
                    // - 1 overflows, rnd fell in a partial block of d values at the top of the int
                    // range; drawing again keeps every remainder equally likely.
                    rnd = this.nextInt() >>> 1;
                    result = rnd % difference;
                } while (rnd - result + (difference - 1) < 0);
            }

            return from + result;
        } else {
            // Range wider than an int: draw until a value lands inside it
            int rnd;
            // Reached when until - from overflowed, as with from = -2000000000 and until =
            // 2000000000.
            do {
                rnd = this.nextInt();
            } while (!(from <= rnd && rnd < until));

            return rnd;
        }
    }

    public static final class Default extends RandomSource implements Serializable {
        private Default() {
        }

        public Default(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public int nextBits(int bitCount) {
            return RandomSource.getImplementation().nextBits(bitCount);
        }

        @Override
        public int nextInt() {
            return RandomSource.getImplementation().nextInt();
        }

        @Override
        public int nextIntUntil(int until) {
            return RandomSource.getImplementation().nextIntUntil(until);
        }

        @Override
        public int nextIntInRange(int from, int until) {
            return RandomSource.getImplementation().nextIntInRange(from, until);
        }
    }
}
