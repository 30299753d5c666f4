package listener;

/**
 * Marks a handler of the location permission result.
 */
public interface LocationAware {
}
