// Stand-in for the AndroidX Fragment object that owns an Animator of TaggedHolder kind 5.
package androidx.fragment.app;

public final class h_2 {
}
