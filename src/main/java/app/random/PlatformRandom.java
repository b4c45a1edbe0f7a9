package app.random;

import java.util.Random;

public final class PlatformRandom extends RandomBase {

    private final ThreadLocalStorage implStorage = new ThreadLocalStorage();

    /**
     * Throws ClassCastException if implStorage holds something other than a Random.
     */
    @Override
    public Random getRandom() {
        Object value = this.implStorage.get();
        return (Random) value;
    }
}
