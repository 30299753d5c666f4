/*
 * run reads neither owner nor kind. Every instance calls onResult with its stored value on
 * whichever thread runs it, so run never reaches onFailed.
 */
package update;

import app.ui.TaggedHolder;

import task.ViewHolderRef;

/**
 * Kind 0 hands the value to the callback.
 */
public final class AnimationRunnable implements Runnable {
    public final TaggedHolder owner;
    public final ViewHolderRef callback;
    public final Object value;
    public final int kind;

    public AnimationRunnable(TaggedHolder owner, ViewHolderRef callback, Object value, int kind) {
        this.owner = owner;
        this.callback = callback;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.callback.onResult(this.value);
    }
}
