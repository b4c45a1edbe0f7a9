/*
 * Supplies RandomBase with the Random that implStorage returns, fetched anew on every getRandom
 * call.
 */
package app.random;

import java.util.Random;

public final class PlatformRandom extends RandomBase {

    private final ThreadLocalStorage implStorage = new ThreadLocalStorage();

    @Override
    public Random getRandom() {
        return this.implStorage.get();
    }
}
