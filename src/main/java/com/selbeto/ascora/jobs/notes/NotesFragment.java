/*
 * Lists the notes stored for one entity, given by type and id, and opens the note dialog to add a
 * note or to edit one the current user wrote. onCreate reads the entity from the arguments, and
 * onCreateView builds the list, the empty label and the add button, then calls updateView.
 * updateView reloads notes from the notes API and is also triggered after a sync and through the
 * listener when the dialog saves.
 */
package com.selbeto.ascora.jobs.notes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.utils.AscUtils;
import com.selbeto.ascora.utils.KeyboardHelper;
import com.db.entities.Note;
import com.melnykov.fab.FloatingActionButton;

import java.io.Serializable;
import java.util.List;

/**
 * The dialog's listener is an anonymous inner class, so serializing it also serializes this
 * fragment. The transient fields keep the view and entity state out of that copy.
 */
public class NotesFragment extends ASCFragment implements Serializable {

    private transient EntityType entityType;
    private transient String entityID;
    private transient TextView emptyLabel;
    private transient ListView notesList;
    private transient NotesListAdapter adapter;
    private final AscNoteDialog.AscNoteListener listener = new AscNoteDialog.AscNoteListener() {
        @Override
        public void onEditNote() {
            updateView();
        }

        @Override
        public void onCreatedNote() {
            updateView();
        }
    };

    public static NotesFragment newInstance(EntityType type, String entityGUID) {
        NotesFragment fragment = new NotesFragment();
        Bundle args = new Bundle();
        args.putInt("entityType", type.ordinal());
        args.putString("entityID", entityGUID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            entityID = getArguments().getString("entityID");
            entityType = EntityType.fromInt(getArguments().getInt("entityType"));
        }
    }

    /**
     * Ownership is checked by creator id when the note has one. Otherwise the stored creator name
     * is compared with the logged-in user's first name and surname, and a null note is never
     * owned.
     */
    private boolean wasCreatedByCurrentUser(final Note note) {
        boolean isOwner = false;
        if (note != null) {
            if (!AscUtils.isBlank(note.getCreatedBy())) {
                isOwner = AscUtils.equals(note.getCreatedBy(), AscoraApp.getOrLoadUserId());
            } else {
                String loggedInName = AscoraApp.getUserApi().getFirstAndSurname(AscoraApp.getCachedUserId());
                isOwner = AscUtils.equals(note.getCreatedByName(), loggedInName);
            }
        }
        return isOwner;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_notes, container, false);

        //setup list view
        notesList = (ListView) rootView.findViewById(R.id.notesList);
        // Tapping a note opens it for editing only if the current user created it. Other notes
        // ignore the tap.
        notesList.setOnItemClickListener((parent, view, position, id) -> {
            Note note = (Note) notesList.getAdapter().getItem(position);

            if (wasCreatedByCurrentUser(note)) {
                showNote(note.getNoteID());
            }
        });
        adapter = new NotesListAdapter();
        notesList.setAdapter(adapter);

        emptyLabel = (TextView) rootView.findViewById(R.id.empty_label);
        emptyLabel.setText(AscoraApp.getAppContext().getString(R.string.no_notes_for_this_entity,
                AscoraApp.getTranslationApi().getSingleTranslationForEntityType(entityType)));

        // Setup add button
        FloatingActionButton addBtn = (FloatingActionButton) rootView.findViewById(R.id.add_note_btn);
        addBtn.setOnClickListener(v -> addNote());

        updateView();

        return rootView;
    }

    /**
     * Notes are fetched every time. The adapter and label stay null until onCreateView has run, so
     * a sync that ends before the view exists updates nothing on screen.
     */
    private void updateView() {
        List<Note> notes = AscoraApp.getNotesApi().getNotes(entityType, entityID);
        if (adapter != null) {
            adapter.setNotes(notes);
            adapter.notifyDataSetChanged();
        }

        if (emptyLabel != null) {
            // The empty label is shown only when the entity has no notes, and it is hidden
            // otherwise.
            if (notes.size() == 0) {
                emptyLabel.setVisibility(View.VISIBLE);
            } else {
                emptyLabel.setVisibility(View.GONE);
            }
        }
        KeyboardHelper.hideSoftKeyboard(getContext(), getView());
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        updateView();
    }

    private void showNote(String noteId) {
        AscNoteDialog dialog = AscNoteDialog.newInstance(noteId, entityType, entityID, listener);
        // Showing a fragment after state is saved throws, so the edit dialog is skipped then,
        // while addNote shows its dialog without this check.
        if (!isStateSaved()) {
            dialog.show(getChildFragmentManager(), "noteDialog");
        }
    }

    private void addNote() {
        AscNoteDialog dialog = AscNoteDialog.newInstance(null, entityType, entityID, listener);
        dialog.show(getChildFragmentManager(), "noteDialog");
    }

}
