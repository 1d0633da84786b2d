/*
 * A list adapter that shows users as name rows with checkboxes and edits a caller-supplied
 * selection list in place. Tapping a row flips its checkbox and adds or removes that user from the
 * list. In single-select mode, adding first clears earlier choices. Only additions notify the
 * listener, and the rows are then redrawn. Selection changes take effect only after setSelected
 * has been given a list.
 */
package com.selbeto.ascora.quotations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selbeto.ascora.R;
import com.db.entities.User;

import java.util.List;

public class UserSelectionAdapter extends BaseAdapter {

    private Context context;
    private List<User> users;
    /**
     * The caller's own list, changed directly, so the caller sees each change. While it is null,
     * rows show unchecked and a click only flips the checkbox.
     */
    private List<User> selected;
    private OnUserCheckedListener onUserCheckedListener;
    private boolean singleSelect;

    public UserSelectionAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
    }

    /**
     * Affects only additions: deselecting the chosen user is still allowed and leaves the
     * selection empty.
     */
    public void setSingleSelection(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
    }

    public void setOnUserChecked(OnUserCheckedListener onUserCheckedListener) {
        this.onUserCheckedListener = onUserCheckedListener;
    }

    public void setSelected(List<User> selected) {
        this.selected = selected;
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means a recycled row only returns to the same
        // position, which keeps the click listener's captured position correct.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // At least 1, because Android requires a positive view type count even for an empty list.
        return Math.max(1, getCount());
    }

    static class ViewHolder
    {
        TextView name;
        CheckBox checkBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        final User user = (User) getItem(position);

        boolean isChecked = false;
        if(selected != null) {
            // Membership relies on User.equals.
            isChecked = selected.contains(user);
        }

        if(convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_selection_item, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.checkBox = convertView.findViewById(R.id.checkbox);
            holder.name.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));

            holder.checkBox.setChecked(isChecked);

            final ViewHolder capturedHolder = holder;
            convertView.setOnClickListener(v -> {
                // The checkbox flips even when no selection list is set.
                capturedHolder.checkBox.setChecked(!capturedHolder.checkBox.isChecked());
                if(selected != null) {
                    User user1 = (User)getItem(position);
                    if(selected.contains(user1)) {
                        selected.remove(user1);
                    } else {
                        if(singleSelect) {
                            selected.clear();
                        }
                        selected.add((User)getItem(position));
                        if(onUserCheckedListener != null) {
                            onUserCheckedListener.onUserChecked(((User)getItem(position)).getUserID());
                        }
                    }

                    // Redrawing updates other rows, so in single-select mode the previously
                    // checked box clears.
                    notifyDataSetChanged();
                }
            });
            convertView.setOnTouchListener((v, event) -> {
                // Stops the row's grandparent from intercepting the gesture so scrolling does not
                // swallow the tap. Returning false lets the click proceed. This needs two parent
                // levels to exist.
                v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            });

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Name and check state are set again here for both new and recycled rows.
        holder.name.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));
        holder.checkBox.setChecked(isChecked);

        return convertView;
    }

    public interface OnUserCheckedListener {
        void onUserChecked(String userId);
    }
}
