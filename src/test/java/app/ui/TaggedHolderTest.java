/*
 * Robolectric tests of TaggedHolder, whose constructors build different kinds of object from their
 * arguments. The kinds tested are an EditText helper, gradient stops, inset bounds, an animation
 * ender, fragment lifecycle dispatch, Handler-posted result delivery and an inset applier for a
 * bottom sheet. Each test builds a holder through one constructor and checks only that kind's
 * methods. The tests share nothing but the application context, so their order does not matter.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.maitrifooddelivery.app.R;

import geometry.Insets;

import insets.WindowInsetsWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import layout.PaddingSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sheet.BottomSheetHolder;

import task.ViewHolderRef;

import text.EditTextHelper;

import update.AnimationUpdate;

@RunWith(RobolectricTestRunner.class)
public final class TaggedHolderTest {
    /**
     * The Robolectric application, used as the context for every view built here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void editTextHelperWrapsUnlessNumberListenerOrSwitchedOff() {
        EditText editText = new EditText(this.context);
        TaggedHolder holder = new TaggedHolder(editText);
        KeyListener digits = DigitsKeyListener.getInstance("0123");
        KeyListener text = TextKeyListener.getInstance();
        // A DigitsKeyListener comes back as the very same object even while the helper is on, so
        // number input is never wrapped.
        assertSame(digits, holder.filterKeyListener(digits));
        assertTrue(holder.filterKeyListener(text) instanceof EditTextHelper.WrappedKeyListener);
        // A null connection stays null instead of being wrapped.
        assertNull(holder.wrapInputConnection(null, new EditorInfo()));
        assertTrue(holder.wrapInputConnection(new BaseInputConnection(editText, true), new EditorInfo()) instanceof InputConnectionWrapper);
        // An attribute set without editTextHelperEnabled leaves the helper on.
        holder.applyStyledAttributes(Robolectric.buildAttributeSet().build(), 0);
        assertTrue(holder.filterKeyListener(text) instanceof EditTextHelper.WrappedKeyListener);
        // Setting the attribute to false switches the helper off, after which even a text listener
        // comes back unwrapped.
        holder.applyStyledAttributes(Robolectric.buildAttributeSet().addAttribute(R.attr.editTextHelperEnabled, "false").build(), 0);
        assertSame(text, holder.filterKeyListener(text));
    }

    @Test
    public void gradientStopsPairColoursWithPositions() {
        // Colours given without positions get evenly spaced stops: 0, 0.5 and 1 for three colours,
        // and 0 and 1 for two.
        TaggedHolder three = new TaggedHolder(1, 2, 3);
        assertArrayEquals(new int[]{1, 2, 3}, (int[])three.holder);
        assertArrayEquals(new float[]{0f, 0.5f, 1f}, (float[])three.secondary, 0f);
        assertArrayEquals(new float[]{0f, 1f}, (float[])new TaggedHolder(1, 2).secondary, 0f);
        // The list form copies both lists, in order, into primitive arrays.
        TaggedHolder listed = new TaggedHolder(new ArrayList<>(List.of(4, 5)), new ArrayList<>(List.of(0.2f, 0.8f)));
        assertArrayEquals(new int[]{4, 5}, (int[])listed.holder);
        assertArrayEquals(new float[]{0.2f, 0.8f}, (float[])listed.secondary, 0f);
        // A position list shorter than the colour list throws IndexOutOfBoundsException; here the
        // second colour has no position.
        assertThrows(IndexOutOfBoundsException.class, () -> new TaggedHolder(new ArrayList<>(List.of(4, 5)), new ArrayList<>(List.of(0.2f))));
    }

    @Test
    public void boundsTextNamesBothInsets() {
        // Prints both Insets through Insets.toString, the lower one first, separated by a space
        // and no comma.
        assertEquals("Bounds{lower=Insets{left=1, top=2, right=3, bottom=4} upper=Insets{left=5, top=6, right=7, bottom=8}}", new TaggedHolder(new Insets(1, 2, 3, 4), 4, new Insets(5, 6, 7, 8)).toString());
    }

    @Test
    public void endAnimationEndsAnimator() {
        // The animator starts with 1000 ms to run, so it can only read 10 afterwards if
        // endAnimation jumped it to its end value; cancelling would leave it short.
        ValueAnimator animator = ValueAnimator.ofInt(0, 10).setDuration(1000);
        animator.start();
        new TaggedHolder(new androidx.fragment.app.h_2(), animator).endAnimation();
        assertFalse(animator.isRunning());
        assertEquals(10, animator.getAnimatedValue());
    }

    @Test
    public void everyCallbackNotifiesParentManagerFirst() {
        // The child manager's fragment belongs to root, which makes root its parent for dispatch.
        FragmentManager root = new FragmentManager(null);
        FragmentManager child = new FragmentManager(new Fragment(root));
        // A call made while the parent's list is empty completes without throwing.
        child.lifecycleCallbacksDispatcher.onShowEnd(false);
        // A callback in the parent's list ends in the NullPointerException that dispatch throws.
        ((List)root.lifecycleCallbacksDispatcher.holder).add(new Object());
        // Reflection picks up every public on-method whose first parameter is a boolean, so a
        // newly added callback is checked without editing the test.
        for (Method method : TaggedHolder.class.getMethods()) {
            if (method.getName().startsWith("on") && method.getParameterTypes()[0] == boolean.class) {
                // method.invoke wraps the thrown NullPointerException in
                // InvocationTargetException, so the cause is what shows the parent was reached.
                assertTrue(assertThrows(InvocationTargetException.class, () -> method.invoke(child.lifecycleCallbacksDispatcher, false)).getCause() instanceof NullPointerException);
            }
        }
    }

    @Test
    public void postUpdateDeliversOnHandlerThread() {
        HandlerThread thread = new HandlerThread("fonts");
        thread.start();
        List<String> delivered = new ArrayList<>();
        ViewHolderRef callback = new ViewHolderRef() {
            public void onResult(Object value) {
                delivered.add(value + " on " + Thread.currentThread().getName());
            }

            public void onFailed(int status) {
                delivered.add(status + " on " + Thread.currentThread().getName());
            }
        };
        // Results go through a Handler bound to the fonts thread's looper.
        TaggedHolder holder = new TaggedHolder(callback, 3, new Handler(thread.getLooper()));
        holder.postUpdate(new AnimationUpdate(0, "bold"));
        // Status -3 is a failure, so onFailed gets the status and the value is dropped.
        holder.postUpdate(new AnimationUpdate(-3, "ignored"));
        // Nothing has run yet because postUpdate only posts; it never calls back inline.
        assertTrue(delivered.isEmpty());
        shadowOf(thread.getLooper()).idle();
        // Both deliveries ran on the fonts thread in the order they were posted.
        assertEquals(List.of("bold on fonts", "-3 on fonts"), delivered);
        thread.quit();
    }

    @Test
    public void insetsRebuildPaddingAndMarginsFromSnapshot() {
        List<ViewGroup.LayoutParams> applied = new ArrayList<>();
        View view = new View(this.context) {
            @Override
            public void setLayoutParams(ViewGroup.LayoutParams params) {
                applied.add(params);
                super.setLayoutParams(params);
            }
        };
        // The list is cleared after this first set, so it counts only the holder's own
        // layout-param updates.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(10, 10));
        applied.clear();
        // Start 16, top 5, end 8, bottom 10; in left-to-right layout, start is left.
        view.setPaddingRelative(16, 5, 8, 10);
        BottomSheetBehavior behavior = new BottomSheetBehavior();
        // Left, right and bottom padding take insets and top does not, which is why top padding
        // stays 5 below.
        behavior.paddingBottomSystemWindowInsets = behavior.paddingLeftSystemWindowInsets = behavior.paddingRightSystemWindowInsets = true;
        behavior.marginLeftSystemWindowInsets = behavior.marginRightSystemWindowInsets = behavior.marginTopSystemWindowInsets = true;
        // The snapshot is taken now, before any insets, so every pass adds to 16, 8 and 10.
        TaggedHolder holder = new TaggedHolder(new BottomSheetHolder(behavior, true), 3, new PaddingSnapshot(view));
        WindowInsetsWrapper insets = new WindowInsetsWrapper(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), android.graphics.Insets.of(24, 30, 12, 20))
                .setInsets(WindowInsets.Type.mandatorySystemGestures(), android.graphics.Insets.of(0, 0, 0, 48)).build());
        // Two passes give the same padding because each adds insets to the snapshot: left
        // 16+24=40, right 8+12=20, bottom 10+20=30. Adding to the current padding would have made
        // left 64 on the second pass.
        for (int pass = 0; pass < 2; ++pass) {
            assertSame(insets, holder.onApplyWindowInsets(view, insets));
            assertEquals(List.of(40, 5, 20, 30), List.of(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()));
        }
        // setLayoutParams ran once across both passes, so repeating the same insets does not set
        // the layout params again.
        assertEquals(1, applied.size());
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        assertEquals(List.of(24, 30, 12), List.of(margins.leftMargin, margins.topMargin, margins.rightMargin));
        // The behavior records top 30 and bottom 20 from the system bars, and, because
        // useGestureInsets is set, the gesture area's 48.
        assertEquals(List.of(30, 20, 48), List.of(behavior.insetTop, behavior.insetBottom, behavior.gestureInsetBottom));
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        holder.onApplyWindowInsets(view, insets);
        // In right-to-left layout, start padding sits on the right: left is end 8 + 24 = 32 and
        // right is start 16 + 12 = 28.
        assertEquals(List.of(32, 28), List.of(view.getPaddingLeft(), view.getPaddingRight()));
    }
}
