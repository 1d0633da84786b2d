/*
 * Tracks which EditText in a list the user last clicked or focused, exposed through
 * getCurrentItem. Each field gets this object as its click, focus and text-change listener, plus
 * an editor action listener that clears focus on Next or Done; the text callbacks do nothing.
 * Fields can be added or removed later, and removal detaches all four listeners.
 */
package com.selbeto.ascora.ascobjects;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class TextListWatcher implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    private List<EditText> list;
    private EditText currentItem;

    public TextListWatcher(List<EditText> list) {


        // A null list becomes an empty one; otherwise the caller's list object itself is kept, so
        // later changes to it are seen here.
        if (list == null) {
            this.list = new LinkedList<>();
        } else this.list = list;

        init();
    }

    public TextListWatcher() {
        this.list = new LinkedList<>();
    }

    /**
     * Removing the text watcher before adding it keeps repeated init calls from registering it
     * twice; the other setters replace any listener the field already had.
     */
    private void init() {
        for (EditText e : list) {
            e.setOnClickListener(this);
            e.setOnFocusChangeListener(this);
            e.removeTextChangedListener(this);
            e.addTextChangedListener(this);
            e.setOnEditorActionListener(editorActionListener);
        }
    }


    /**
     * Duplicates are skipped, then init reapplies the listeners to every field in the list.
     */
    public void add(EditText editText) {
        if (editText == null) return;

        if (list != null && !list.contains(editText)) {
            list.add(editText);
        }

        init();
    }

    public void add(List<EditText> editText) {
        if (editText == null) return;

        if (list != null) {
            for (EditText e : editText) {
                if (!list.contains(e)) {
                    list.add(e);
                }
            }
        }

        init();

    }

    /**
     * The listeners are cleared to null rather than restored to any earlier ones.
     */
    public void remove(EditText editText) {
        if (editText == null) return;

        if (list.contains(editText)) {
            editText.removeTextChangedListener(this);
            editText.setOnClickListener(null);
            editText.setOnFocusChangeListener(null);
            editText.setOnEditorActionListener(null);
            list.remove(editText);
        }
    }

    public void remove(List<EditText> editText) {
        if (editText == null) return;

        for (EditText e : editText) {
            if (list.contains(e)) {
                e.removeTextChangedListener(this);
                e.setOnClickListener(null);
                e.setOnFocusChangeListener(null);
                e.setOnEditorActionListener(null);
                list.remove(e);
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onClick(View v) {
        for (EditText e : list) {
            if (e.getId() == v.getId()) {
                currentItem = e;
            }
        }
    }

    public EditText getCurrentItem() {
        return currentItem;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Only gaining focus updates currentItem; losing focus leaves it as it was.
        if (b && list.contains(view)) {
            currentItem = (EditText) view;
        }
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Returning false leaves the action to the default handling after focus is cleared.
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                textView.clearFocus();
            }
            return false;
        }
    };
}
