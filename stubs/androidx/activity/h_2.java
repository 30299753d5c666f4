// Stand-in for an AndroidX Activity runnable whose work is chosen by kind. Kind 3 hands the
// failed status to the ViewHolderRef.
package androidx.activity;

import task.ViewHolderRef;

public final class h_2 implements Runnable {
    public final int a;
    public final int b;
    public final Object c;
    public final Object d;

    public h_2(int value, int kind, Object owner, Object target) {
        this.a = value;
        this.b = kind;
        this.c = owner;
        this.d = target;
    }

    @Override
    public final void run() {
        ((ViewHolderRef)this.d).onFailed(this.a);
    }
}
