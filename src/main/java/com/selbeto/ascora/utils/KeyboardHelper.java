/*
 * Hides or shows the soft keyboard through InputMethodManager, and returns without acting when a
 * context or view is null or the service is unavailable. The one-argument hide finds the hosting
 * Activity's decor view by unwrapping ContextWrappers and uses its window token. The overloads
 * that take a view or EditText use that view's token instead.
 */
package com.selbeto.ascora.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHelper {

    /**
     * Use this whenever possible
     *
     * @param context Use rootView.getContext
     */
    public static void hideSoftKeyboard(Context context) {

        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // A null decor view, meaning no Activity or no window was found, skips the hide call.
        View decor = decorView(context);
        if (imm != null && decor != null)
            imm.hideSoftInputFromWindow(decor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideSoftKeyboardImplicit(Context context) {
        if (context == null) {
            return;
        }

        // The decor view is passed to the View overload, which hides with flag 0 and returns
        // quietly if the view is null.
        hideSoftKeyboard(context, decorView(context));
    }

    /**
     * Walks down the ContextWrapper chain until it reaches an Activity. A non-Activity base
     * context or a window-less Activity yields null.
     */
    private static View decorView(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity))
            context = ((ContextWrapper) context).getBaseContext();
        if (!(context instanceof Activity) || ((Activity) context).getWindow() == null)
            return null;
        return ((Activity) context).getWindow().getDecorView();
    }


    /**
     * Use this whenever possible
     *
     * @param context Use rootView.getContext
     * @param v       Find view which will present keyboard to user
     */
    public static void hideSoftKeyboard(Context context, View v) {

        if (context == null || v == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null)
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void hideSoftKeyboard(Context context, EditText editText) {

        if (context == null || editText == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null)
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    public static void showSoftKeyboard(Context context, View requestFocus) {

        if (context == null || requestFocus == null) {
            return;
        }

        // Focus is requested before showSoftInput so the keyboard attaches to this view.
        requestFocus.requestFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            inputMethodManager.showSoftInput(requestFocus, 0);
    }
}
