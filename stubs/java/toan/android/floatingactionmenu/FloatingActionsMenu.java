// Stand-in for toan.android.floatingactionmenu.FloatingActionsMenu (library not served): a column
// of the action buttons laid out in it, ending in a "+" button that shows or hides them.
package toan.android.floatingactionmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class FloatingActionsMenu extends LinearLayout {

    private final FloatingActionButton mainButton;
    private boolean expanded;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        mainButton = new FloatingActionButton(context);
        mainButton.setImageResource(android.R.drawable.ic_input_add);
        mainButton.setContentDescription("+");
        mainButton.setOnClickListener(v -> setExpanded(!expanded));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mainButton);
        setExpanded(false);
    }

    /**
     * Shows or hides the buttons at once; the library animates this and offers public expand(),
     * collapse() and toggle().
     */
    private void setExpanded(boolean expand) {
        expanded = expand;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mainButton) child.setVisibility(expand ? VISIBLE : GONE);
        }
    }
}
