/*
 * An immutable width-by-height pair that sorts by area, counts as equal only when both width and
 * height match, and prints as "WxH".
 */
package crop;

/**
 * Two sizes of equal area, such as 2x8 and 4x4, compare as 0 yet are not equal, so a sorted set
 * keeps only one of them while a hash set keeps both.
 */
public class PixelSize implements Comparable<PixelSize> {
    private final int width;
    private final int height;

    public PixelSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int compareTo(PixelSize size) {
        // Orders by area held in an int: 640x480 (307200) sorts before 1280x720 (921600).
        return this.width * this.height - size.width * size.height;
    }

    /**
     * Returns a new instance; the receiver is unchanged.
     */
    public PixelSize swap() {
        return new PixelSize(height, width);
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (obj instanceof PixelSize) {
            final PixelSize other = (PixelSize) obj;
            return this.width == other.width && this.height == other.height;
        }
        return false;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public int hashCode() {
        // Rotates width by 16 bits before XOR with height, so 3x5 and 5x3 usually hash
        // differently.
        return this.height ^ ((this.width << (Integer.SIZE / 2)) | (this.width >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        // Width comes first, so a size 1280 wide and 720 high prints as "1280x720".
        return this.width + "x" + this.height;
    }
}
