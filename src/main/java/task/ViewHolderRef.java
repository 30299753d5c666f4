package task;

/**
 * Receives a result that TaggedHolder.postUpdate delivers on its Handler's thread. The caller
 * hands it in.
 */
public interface ViewHolderRef {
    void onResult(Object value);

    void onFailed(int status);
}
