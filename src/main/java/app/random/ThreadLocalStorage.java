/*
 * Makes a new Random the first time each thread calls get, so threads never share one.
 */
package app.random;

import java.util.Random;

/**
 * Gives each thread its own Random, created on the thread's first get().
 */
final class ThreadLocalStorage extends ThreadLocal<Random> {

    @Override
    protected Random initialValue() {
        return new Random();
    }
}
