package app.base;

public class LifecycleStub {

    public void fail() {
        // always throws a NullPointerException
        throw null;
    }

    /**
     * Has no effect; fail() is the only method here that acts.
     */
    public void onReset() {}
}
