package update;

/**
 * Status 0 carries a value; any other status is a failure.
 */
public final class AnimationUpdate {
    public final int status;
    public final Object value;

    public AnimationUpdate(int status, Object value) {
        this.status = status;
        this.value = value;
    }
}
