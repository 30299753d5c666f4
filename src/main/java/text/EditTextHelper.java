/*
 * Impl holds the switch and chooses between a wrapper and the original on every call. Toggling
 * setEnabled therefore affects only listeners and connections requested afterwards, and those
 * already handed out stay as they were. WrappedKeyListener passes each of the five KeyListener
 * calls straight to the listener it holds.
 */
package text;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * Wraps an EditText's key listener and input connection. Switched off, it hands back the given
 * ones unwrapped.
 */
public final class EditTextHelper {
    public final EditText editText;
    public final Impl impl;

    public EditTextHelper(EditText editText) {
        this.editText = editText;
        this.impl = new Impl();
    }

    public static final class Impl {
        /**
         * Starts on, so wrapping happens unless something switches it off; the test sees this with
         * an empty attribute set.
         */
        public boolean enabled = true;

        public final KeyListener getKeyListener(KeyListener keyListener) {
            // Each enabled call builds a new wrapper, so two calls never return the same object.
            return this.enabled ? new WrappedKeyListener(keyListener) : keyListener;
        }

        public final void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public final InputConnection onCreateInputConnection(InputConnection connection, EditorInfo editorInfo) {
            // The false makes the wrapper immutable: InputConnectionWrapper then refuses
            // setTarget, so the wrapped connection cannot be swapped later.
            return this.enabled ? new InputConnectionWrapper(connection, false) : connection;
        }
    }

    /**
     * Adds no behaviour of its own, so input type and key handling match the wrapped listener
     * exactly.
     */
    public static final class WrappedKeyListener implements KeyListener {
        public final KeyListener keyListener;

        public WrappedKeyListener(KeyListener keyListener) {
            this.keyListener = keyListener;
        }

        @Override
        public final int getInputType() {
            return this.keyListener.getInputType();
        }

        @Override
        public final boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
            return this.keyListener.onKeyDown(view, text, keyCode, event);
        }

        @Override
        public final boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
            return this.keyListener.onKeyUp(view, text, keyCode, event);
        }

        @Override
        public final boolean onKeyOther(View view, Editable text, KeyEvent event) {
            return this.keyListener.onKeyOther(view, text, event);
        }

        @Override
        public final void clearMetaKeyState(View view, Editable content, int states) {
            this.keyListener.clearMetaKeyState(view, content, states);
        }
    }
}
