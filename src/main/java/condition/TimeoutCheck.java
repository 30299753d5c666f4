package condition;

/**
 * Polled before each frame while the app starts; true holds the frame back.
 */
public interface TimeoutCheck {
    boolean shouldKeepWaiting();
}
