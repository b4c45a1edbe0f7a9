/*
 * Narrows ToolbarLoadingListener to one hook. Setup completion forwards to onToolbarReady and
 * menu-entry styling is ignored, so a subclass overrides onToolbarReady alone.
 */
package app.base;

public class ToolbarReadyCallback implements ToolbarLoadingListener {

    /**
     * The toolbar is set up: runs onToolbarReady(), which a subclass overrides with its own step.
     */
    @Override
    public void onComplete() {
        onToolbarReady();
    }

    public void onToolbarReady() {
        // always throws a NullPointerException
        throw null;
    }

    /**
     * Has no effect; onToolbarReady() is the only method here that acts.
     */
    public void onMenuEntryStyled() {}
}
