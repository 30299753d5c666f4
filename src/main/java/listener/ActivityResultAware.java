package listener;

/**
 * Marks a handler of activity results.
 */
public interface ActivityResultAware {
}
