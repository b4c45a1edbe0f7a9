/*
 * Adapts a java.util.Random to RandomSource, drawing once from getRandom per call.
 */
package app.random;

import java.util.Random;

/**
 * A RandomSource that draws every value from the java.util.Random that getRandom returns.
 */
public abstract class RandomBase extends RandomSource {

    public abstract Random getRandom();

    /**
     * A bitCount from 1 to 32 keeps the mask all ones. For example, 3 shifts the draw right by 29
     * to give 0 to 7. A negative count, like 0, gives 0.
     */
    @Override
    public int nextBits(int bitCount) {
        // The upper bitCount bits of one draw; a bitCount of 0 gives 0.
        return (getRandom().nextInt() >>> (32 - bitCount)) & (-bitCount >> 31);
    }

    @Override
    public int nextInt() {
        return getRandom().nextInt();
    }

    @Override
    public int nextIntUntil(int until) {
        return getRandom().nextInt(until);
    }
}
