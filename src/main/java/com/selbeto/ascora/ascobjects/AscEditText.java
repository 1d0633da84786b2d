/*
 * An edit text that gives up focus when the user presses back while the keyboard is up or confirms
 * with the Done action; otherwise it behaves as the AppCompat base.
 */
package com.selbeto.ascora.ascobjects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

public class AscEditText extends AppCompatEditText {
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // Back arrives here before the input method handles it. Focus is cleared first, then the
        // event still goes to dispatchKeyEvent and that result is returned, so normal back
        // handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearFocus();
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onEditorAction(int actionCode) {
        // Base handling runs first, so action listeners see Done before focus is dropped.
        super.onEditorAction(actionCode);

        if (actionCode == EditorInfo.IME_ACTION_DONE) {
            clearFocus();
        }
    }

    public AscEditText(Context context) {
        super(context);
    }

    public AscEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AscEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
