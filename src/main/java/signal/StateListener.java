/*
 * One-method callback through which a caller asks for an animation to end.
 */
package signal;

public interface StateListener {
    void endAnimation();
}
