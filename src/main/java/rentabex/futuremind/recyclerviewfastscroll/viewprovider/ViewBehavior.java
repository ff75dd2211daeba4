package rentabex.futuremind.recyclerviewfastscroll.viewprovider;

/**
 * Contains various behaviors performed on layout during interaction with scroller's handle.
 */
public interface ViewBehavior {

    /**
     * Called when handle has been grabbed by the user
     */
    void onHandleGrabbed();

    /**
     * Called when handle has been released by the user
     */
    void onHandleReleased();

    /**
     * Called when scrolling has been started by user
     */
    void onScrollStarted();

    /**
     * Called when scrolling has been finished by user
     */
    void onScrollFinished();

}
