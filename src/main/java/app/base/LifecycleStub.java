package app.base;

public class LifecycleStub implements ToolbarLoadingListener {

    /**
     * The toolbar is set up: runs fail(), which a subclass overrides with its own step.
     */
    @Override
    public void onComplete() {
        fail();
    }

    public void fail() {
        // always throws a NullPointerException
        throw null;
    }

    /**
     * Has no effect; fail() is the only method here that acts.
     */
    public void onReset() {}
}
