/*
 * Reduced width:height ratio with shared instances: of divides both sides by their greatest common
 * divisor and returns one cached object per reduced pair. Ordering, equality and hashing all use
 * the float quotient, while toString gives the reduced pair.
 */
package crop;

import java.util.HashMap;

public class AspectRatio implements Comparable<AspectRatio> {
    /**
     * Keyed by the reduced string, e.g. of(1920, 1080) and of(16, 9) both return the same 16:9
     * instance.
     */
    static final HashMap<String, AspectRatio> cache = new HashMap<>(16);
    private final int numerator;
    private final int denominator;

    private AspectRatio(int w, int h) {
        this.numerator = w;
        this.denominator = h;
    }

    /**
     * Euclid's algorithm; for gcd(1920, 1080) the remainders run 840, 240, 120, 0, and it returns
     * 120.
     */
    private static int gcd(int a, int b) {
        while (b != 0) {
            final int temp = b;
            b = a % b;
            a = temp;
        }
        return a;
    }

    public static AspectRatio of(int w, int h) {
        final int gcd = gcd(w, h);
        // gcd is 0 only when both sides are 0; then nothing is divided and the key is 0:0.
        if (gcd > 0) w /= gcd;
        if (gcd > 0) h /= gcd;
        final String key = w + ":" + h;
        AspectRatio ratio = cache.get(key);
        if (ratio == null) {
            ratio = new AspectRatio(w, h);
            cache.put(key, ratio);
        }
        return ratio;
    }

    public static AspectRatio ofSize(PixelSize size) {
        return AspectRatio.of(size.getWidth(), size.getHeight());
    }

    /**
     * Input that does not split into exactly two parts throws NumberFormatException, as does a
     * part that is not an integer.
     */
    public static AspectRatio parse(String string) {
        final String[] split = string.split(":");
        if (split.length != 2) {
            throw new NumberFormatException("Illegal AspectRatio string. Must be x:y");
        }
        return AspectRatio.of(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
    }

    @Override
    public int compareTo(AspectRatio ratio) {
        return Float.compare(ratio(), ratio.ratio());
    }

    public AspectRatio inverse() {
        return of(denominator, numerator);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            // Equal when the float quotients match, which keeps it consistent with hashCode.
            return (obj instanceof AspectRatio && ratio() == ((AspectRatio) obj).ratio());
        }
    }

    public boolean matches(PixelSize size, float tolerance) {
        return Math.abs(ratio() - AspectRatio.ofSize(size).ratio()) <= tolerance;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(ratio());
    }

    public float ratio() {
        return (float) numerator / (float) denominator;
    }

    @Override
    public String toString() {
        return this.numerator + ":" + this.denominator;
    }
}
