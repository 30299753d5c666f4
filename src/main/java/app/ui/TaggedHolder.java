/*
 * Bundles several unrelated small roles into one class; the constructor picks the role and records
 * it in kind. The roles are an EditText paired with an EditTextHelper, a TextView, parallel
 * gradient color and position arrays, an Animator to end, a Handler that posts animation updates,
 * a bounds pair for toString, a bottom-sheet insets listener, a FragmentManager-backed event
 * forwarder and a pair of ColorRange values. All state lives in holder and secondary, whose
 * runtime types depend on which constructor ran. Each method casts them to the types its role
 * expects, so calling it on an instance built for another role fails with ClassCastException.
 */
package app.ui;

import android.animation.Animator;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import geometry.Insets;

import insets.InsetsImpl;
import insets.InsetsListener;
import insets.WindowInsetsWrapper;

import layout.PaddingSnapshot;

import range.ColorRange;

import res.StyleableAttrs;

import sheet.BottomSheetHolder;

import signal.StateListener;

import task.ViewHolderRef;

import text.EditTextHelper;

import update.AnimationRunnable;
import update.AnimationUpdate;

import util.ViewCompatHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TaggedHolder implements StateListener, InsetsListener {
    // Selects which of the roles this instance plays; holder and secondary depend on it
    public final int kind;
    /**
     * Main object of the role: the EditText or TextView, an int[] of colors, an Animator, the
     * CopyOnWriteArrayList of callbacks, the start ColorRange, or whatever the three-argument
     * constructor was given.
     */
    public final Object holder;
    /**
     * Companion of holder: the EditTextHelper for kind 0, the float[] of positions for kind 2, the
     * owner for kind 5, the FragmentManager for kind 6, the end ColorRange for kind 7; it stays
     * null for the TextView constructor.
     */
    public Object secondary;

    /**
     * Animator.end jumps the animation to its final values and fires its end listeners; it needs
     * holder to be an Animator, as the kind 5 constructor sets.
     */
    @Override
    public final void endAnimation() {
        ((Animator)this.holder).end();
    }

    /**
     * Kind 1 keeps only the TextView; secondary stays null, so the EditText helpers below cannot
     * be used on this instance.
     */
    public TaggedHolder(TextView textView) {
        this.kind = 1;
        this.holder = textView;
    }

    /**
     * Kind 0 builds an EditTextHelper on the same EditText, which filterKeyListener,
     * applyStyledAttributes and wrapInputConnection then read from secondary.
     */
    public TaggedHolder(EditText editText) {
        this.kind = 0;
        this.holder = editText;
        this.secondary = new EditTextHelper(editText);
    }

    /**
     * The caller picks kind and must pair the objects with the types later casts expect: a
     * ViewHolderRef and a Handler for postUpdate, a BottomSheetHolder and a PaddingSnapshot for
     * onApplyWindowInsets, and kind 4 for the bounds form of toString.
     */
    public TaggedHolder(Object first, int kind, Object second) {
        this.kind = kind;
        this.holder = first;
        this.secondary = second;
    }

    public final KeyListener filterKeyListener(KeyListener keyListener) {
        // A NumberKeyListener comes back unchanged; any other listener, null included, is handed
        // to the helper, and whatever it returns is used instead.
        return !(keyListener instanceof NumberKeyListener) ? ((EditTextHelper)this.secondary).impl.getKeyListener(keyListener) : keyListener;
    }

    public final void applyStyledAttributes(AttributeSet attrs, int defStyleAttr) {
        EditText editText = (EditText)this.holder;
        // The defStyleRes argument is 0, so only the attribute set and the theme style named by
        // defStyleAttr supply values.
        TypedArray array = editText.getContext().obtainStyledAttributes(attrs, StyleableAttrs.editTextAttrs, defStyleAttr, 0);
        boolean enabled;
        try {
            // With no value at index 14 the helper is enabled, so an EditText that sets nothing
            // behaves as if true were given.
            enabled = array.hasValue(14) ? array.getBoolean(14, true) : true;
        }
        finally {
            // Recycling in finally returns the TypedArray to the framework even if reading the
            // value throws.
            array.recycle();
        }
        ((EditTextHelper)this.secondary).impl.setEnabled(enabled);
    }

    public final InputConnection wrapInputConnection(InputConnection connection, EditorInfo editorInfo) {
        EditTextHelper editTextHelper = (EditTextHelper)this.secondary;
        // A null connection is returned as is, so the helper only ever wraps a real connection.
        if (connection == null) {
            return null;
        }
        return editTextHelper.impl.onCreateInputConnection(connection, editorInfo);
    }

    public final void postUpdate(AnimationUpdate animationUpdate) {
        int status = animationUpdate.status;
        // Status 0 posts a runnable carrying the update's value; any other status posts one
        // carrying the status itself. Either way the work runs later on the Handler's looper, not
        // inside this call.
        if (status == 0) {
            ViewHolderRef callback = (ViewHolderRef)this.holder;
            ((Handler)this.secondary).post(new AnimationRunnable(this, callback, animationUpdate.value, 0));
        } else {
            ViewHolderRef callback = (ViewHolderRef)this.holder;
            ((Handler)this.secondary).post(new androidx.activity.h_2(status, 3, this, callback));
        }
    }

    @Override
    public final String toString() {
        // Only kind 4 reaches the return below, since its empty case falls out of the switch;
        // every other kind uses Object.toString.
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 4: 
        }
        // For example, holder 0 and secondary 10 give "Bounds{lower=0 upper=10}".
        return "Bounds{lower=" + this.holder + " upper=" + this.secondary + "}";
    }

    @Override
    public final WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets) {
        // The insets of type 7 drive padding, margins and insetTop; those of type 32 feed the
        // gesture bottom inset. Padding is computed from the snapshot's base start, end and bottom
        // values, not the view's current padding, so a repeated call with the same insets gives
        // the same result.
        BottomSheetHolder bottomSheetHolder = (BottomSheetHolder)this.holder;
        PaddingSnapshot padding = (PaddingSnapshot)this.secondary;
        int start = padding.start;
        int end = padding.end;
        int bottom = padding.bottom;
        InsetsImpl impl = insets.impl;
        Insets systemInsets = impl.getInsets(7);
        Insets gestureInsets = impl.getInsets(32);
        BottomSheetBehavior behavior = (BottomSheetBehavior)bottomSheetHolder.behavior;
        // insetTop is recorded on every call, whatever the padding and margin flags say.
        behavior.insetTop = systemInsets.top;
        boolean rtl = ViewCompatHelper.isLayoutRtl(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        if (behavior.paddingBottomSystemWindowInsets) {
            // The bottom inset is both stored on the behavior and added to the base bottom; for
            // example a base of 16 and an inset of 48 give 64.
            paddingBottom = (behavior.insetBottom = insets.bottomInset()) + bottom;
        }
        if (behavior.paddingLeftSystemWindowInsets) {
            // In right-to-left layout the left edge is the end side, so end padding is the base
            // there; for example RTL with start 8, end 24 and a left inset of 0 gives 24.
            paddingLeft = (rtl ? end : start) + systemInsets.left;
        }
        if (behavior.paddingRightSystemWindowInsets) {
            paddingRight = (!rtl ? end : start) + systemInsets.right;
        }
        // The view's layout params must be MarginLayoutParams, or this cast fails.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        boolean changed = false;
        if (behavior.marginLeftSystemWindowInsets && layoutParams.leftMargin != systemInsets.left) {
            layoutParams.leftMargin = systemInsets.left;
            changed = true;
        }
        if (behavior.marginRightSystemWindowInsets && layoutParams.rightMargin != systemInsets.right) {
            layoutParams.rightMargin = systemInsets.right;
            changed = true;
        }
        // A top-margin change commits the params at once, which also carries any left or right
        // change made above; otherwise setLayoutParams runs only when a side margin changed, so an
        // unchanged view is not asked to lay out again.
        if (behavior.marginTopSystemWindowInsets && layoutParams.topMargin != systemInsets.top) {
            layoutParams.topMargin = systemInsets.top;
            view.setLayoutParams(layoutParams);
        } else if (changed) {
            view.setLayoutParams(layoutParams);
        }
        // Top padding is left as it is; only left, right and bottom follow the insets.
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        boolean useGestureInsets = bottomSheetHolder.useGestureInsets;
        if (useGestureInsets) {
            // The gesture bottom inset is stored only when the holder asks for gesture insets.
            behavior.gestureInsetBottom = gestureInsets.bottom;
        }
        // The peek height is recomputed only when a value this call may have changed feeds it: the
        // bottom inset or the gesture inset.
        if (behavior.paddingBottomSystemWindowInsets || useGestureInsets) {
            behavior.updatePeekHeight();
        }
        // The same wrapper is returned unchanged, so the insets are not consumed here.
        return insets;
    }

    /**
     * Kind 5 keeps the Animator in holder, which endAnimation ends, and the owner in secondary.
     */
    public TaggedHolder(androidx.fragment.app.h_2 owner, Animator animator) {
        this.kind = 5;
        this.secondary = owner;
        this.holder = animator;
    }

    public TaggedHolder(FragmentManager fragmentManager) {
        this.kind = 6;
        // A copy-on-write list lets its iterators walk a snapshot while callbacks are added or
        // removed.
        Object callbacks = new CopyOnWriteArrayList();
        this.holder = callbacks;
        this.secondary = fragmentManager;
    }

    /**
     * Kind 7 holds the start range in holder and the end range in secondary.
     */
    public TaggedHolder(ColorRange start, ColorRange end) {
        this.kind = 7;
        this.holder = start;
        this.secondary = end;
    }

    /**
     * Copies both lists into parallel primitive arrays sized by colors; positions needs at least
     * as many entries, or get throws IndexOutOfBoundsException. A null element fails on unboxing.
     */
    public TaggedHolder(ArrayList colors, ArrayList positions) {
        this.kind = 2;
        int size = colors.size();
        this.holder = new int[size];
        this.secondary = new float[size];
        for (int i = 0; i < size; ++i) {
            ((int[])this.holder)[i] = (Integer)colors.get(i);
            ((float[])this.secondary)[i] = (Float)positions.get(i);
        }
    }

    /**
     * Three colors spread evenly, with the center color at position 0.5.
     */
    public TaggedHolder(int startColor, int centerColor, int endColor) {
        this.kind = 2;
        int[] colors = new int[]{startColor, centerColor, endColor};
        this.holder = colors;
        float[] positions = new float[]{0.0f, 0.5f, 1.0f};
        this.secondary = positions;
    }

    /**
     * Two colors at the two ends, positions 0 and 1.
     */
    public TaggedHolder(int startColor, int endColor) {
        this.kind = 2;
        int[] colors = new int[]{startColor, endColor};
        this.holder = colors;
        float[] positions = new float[]{0.0f, 1.0f};
        this.secondary = positions;
    }

    /**
     * Before the local callbacks, the event is forwarded with true to the dispatcher of the parent
     * fragment's manager, which forwards again in turn, so it climbs until a manager with no
     * parent fragment.
     */
    public final void onSlideStart(boolean enabled) {
        FragmentManager fragmentManager = (FragmentManager)this.secondary;
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.onSlideStart(true);
        }
        for (Object callback : (CopyOnWriteArrayList)this.holder) {
            androidx.activity.j_2.g(callback);
            throw null;
        }
    }

    /**
     * Same upward forwarding as onSlideStart, through the parent dispatcher's onSlideEnd.
     */
    public final void onSlideEnd(boolean enabled) {
        FragmentManager fragmentManager = (FragmentManager)this.secondary;
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.onSlideEnd(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
        while (iterator.hasNext()) {
            androidx.activity.j_2.g(iterator.next());
            throw null;
        }
    }

    /**
     * Same upward forwarding, through onSlideOffsetChanged on the parent dispatcher.
     */
    public final void onSlideOffsetChanged(boolean enabled) {
        FragmentManager fragmentManager = (FragmentManager)this.secondary;
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.onSlideOffsetChanged(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
        while (iterator.hasNext()) {
            androidx.activity.j_2.g(iterator.next());
            throw null;
        }
    }

    /**
     * Same upward forwarding, through the parent dispatcher's onHideStart.
     */
    public final void onHideStart(boolean enabled) {
        FragmentManager fragmentManager = (FragmentManager)this.secondary;
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.onHideStart(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
        while (iterator.hasNext()) {
            androidx.activity.j_2.g(iterator.next());
            throw null;
        }
    }

    /**
     * Same upward forwarding, through the parent dispatcher's onHideEnd.
     */
    public final void onHideEnd(boolean enabled) {
        FragmentManager fragmentManager = (FragmentManager)this.secondary;
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.onHideEnd(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
        while (iterator.hasNext()) {
            androidx.activity.j_2.g(iterator.next());
            throw null;
        }
    }

    /**
     * Same upward forwarding, through the parent dispatcher's onShowStart.
     */
    public final void onShowStart(boolean enabled) {
        FragmentManager fragmentManager = (FragmentManager)this.secondary;
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.onShowStart(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
        while (iterator.hasNext()) {
            androidx.activity.j_2.g(iterator.next());
            throw null;
        }
    }

    /**
     * Same upward forwarding, through the parent dispatcher's onShowEnd.
     */
    public final void onShowEnd(boolean enabled) {
        FragmentManager fragmentManager = (FragmentManager)this.secondary;
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.onShowEnd(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
        while (iterator.hasNext()) {
            androidx.activity.j_2.g(iterator.next());
            throw null;
        }
    }

    /**
     * Same upward forwarding, through the parent dispatcher's onStateChangedExtra.
     */
    public final void onStateChangedExtra(boolean enabled) {
        FragmentManager fragmentManager = (FragmentManager)this.secondary;
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.onStateChangedExtra(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
        while (iterator.hasNext()) {
            androidx.activity.j_2.g(iterator.next());
            throw null;
        }
    }

    /**
     * Same upward forwarding, through the parent dispatcher's onStateExpanded.
     */
    public final void onStateExpanded(boolean enabled) {
        FragmentManager fragmentManager = (FragmentManager)this.secondary;
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.onStateExpanded(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
        while (iterator.hasNext()) {
            androidx.activity.j_2.g(iterator.next());
            throw null;
        }
    }

    /**
     * Same upward forwarding, through the parent dispatcher's onStateCollapsed.
     */
    public final void onStateCollapsed(boolean enabled) {
        FragmentManager fragmentManager = (FragmentManager)this.secondary;
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.onStateCollapsed(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
        while (iterator.hasNext()) {
            androidx.activity.j_2.g(iterator.next());
            throw null;
        }
    }

    /**
     * Same upward forwarding, through the parent dispatcher's onStateDragging.
     */
    public final void onStateDragging(boolean enabled) {
        FragmentManager fragmentManager = (FragmentManager)this.secondary;
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.onStateDragging(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
        while (iterator.hasNext()) {
            androidx.activity.j_2.g(iterator.next());
            throw null;
        }
    }

    /**
     * Same upward forwarding, through the parent dispatcher's onStateSettling.
     */
    public final void onStateSettling(boolean enabled) {
        FragmentManager fragmentManager = (FragmentManager)this.secondary;
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.onStateSettling(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
        while (iterator.hasNext()) {
            androidx.activity.j_2.g(iterator.next());
            throw null;
        }
    }

    /**
     * Same upward forwarding, through the parent dispatcher's onStateHidden.
     */
    public final void onStateHidden(boolean enabled) {
        FragmentManager fragmentManager = (FragmentManager)this.secondary;
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.onStateHidden(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
        while (iterator.hasNext()) {
            androidx.activity.j_2.g(iterator.next());
            throw null;
        }
    }

    /**
     * Same upward forwarding, through the parent dispatcher's onStateHalfExpanded.
     */
    public final void onStateHalfExpanded(boolean enabled) {
        FragmentManager fragmentManager = (FragmentManager)this.secondary;
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.onStateHalfExpanded(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList)this.holder).iterator();
        while (iterator.hasNext()) {
            androidx.activity.j_2.g(iterator.next());
            throw null;
        }
    }
}
