/*
 * Backs the notes ListView with a list that setNotes swaps in. Each row shows the note text, the
 * creator name and the creation time. The caller must call notifyDataSetChanged after setNotes for
 * the change to appear on screen.
 */
package com.selbeto.ascora.jobs.notes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Note;

import java.util.List;

public class NotesListAdapter extends BaseAdapter {

    private List<Note> notes;

    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }

    @Override
    public int getCount() {
        // Before the first setNotes call the list is null, and the adapter reports zero rows
        // instead of failing.
        return notes == null ? 0 : notes.size();
    }

    @Override
    public Note getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across calls to setNotes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is, and only a new row is inflated. Every field is
            // rewritten below, so no stale text remains.
            convertView = LayoutInflater.from(AscoraApp.getAppContext()).inflate(R.layout.note_item, parent, false);
        }
        Note note = getItem(position);

        TextView notesField = (TextView) convertView.findViewById(R.id.notes);
        TextView createdByField = (TextView) convertView.findViewById(R.id.created_by_field);
        TextView createdOnField = (TextView) convertView.findViewById(R.id.created_on_field);

        notesField.setText(note.getNote());
        // A missing creator name or creation date is shown as an empty field instead of failing.
        createdByField.setText(note.getCreatedByName() == null ? "" : note.getCreatedByName());
        createdOnField.setText(note.getCreatedOn() != null ? AscUtils.DATE_FORMAT.format(note.getCreatedOn()) : "");

        return convertView;
    }
}
