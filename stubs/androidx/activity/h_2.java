// Stand-in for an AndroidX Activity runnable whose work is chosen by kind. Kind 3 hands the
// failed status to the ViewHolderRef.
package androidx.activity;

import task.ViewHolderRef;

public final class h_2 implements Runnable {
    public final int value;
    public final int kind;
    public final Object owner;
    public final Object target;

    public h_2(int value, int kind, Object owner, Object target) {
        this.value = value;
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void run() {
        ((ViewHolderRef)this.target).onFailed(this.value);
    }
}
