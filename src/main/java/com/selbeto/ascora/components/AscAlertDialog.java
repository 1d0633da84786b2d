package com.selbeto.ascora.components;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

/**
 * Alert dialog with a check box under the message, "Don't show this again" unless another text is
 * set. Every tick or untick is passed to the DontShowItAgainListener, so callers can store it
 * straight away.
 */
public class AscAlertDialog extends AlertDialog {

    public interface DontShowItAgainListener {
        void onCheckedChanged(boolean checked);
    }

    private final CheckBox checkBox;
    private DontShowItAgainListener dontShowItAgainListener;

    /**
     * The name is the title shown until setTitle is called.
     */
    public AscAlertDialog(Context context, String name) {
        super(context);
        setTitle(name);
        checkBox = new CheckBox(context);
        checkBox.setText("Don't show this again");
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (dontShowItAgainListener != null) {
                dontShowItAgainListener.onCheckedChanged(isChecked);
            }
        });
        FrameLayout container = new FrameLayout(context);
        int padding = Math.round(20 * context.getResources().getDisplayMetrics().density);
        container.setPadding(padding, padding / 2, padding, 0);
        container.addView(checkBox);
        setView(container);
    }

    public void setCheckBoxText(String text) {
        checkBox.setText(text);
    }

    public void setOnDontShowItAgainListener(DontShowItAgainListener listener) {
        this.dontShowItAgainListener = listener;
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }
}
