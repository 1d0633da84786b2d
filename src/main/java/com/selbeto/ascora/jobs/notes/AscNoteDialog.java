/*
 * Shows a full-screen dialog for adding or editing a note attached to an entity. newInstance packs
 * the note id, entity type, entity id and a serializable callback into the arguments, and onCreate
 * reads them back. A null note id means adding, and any other id means editing an existing note.
 * OK writes through the notes API, tells the listener and closes. Cancel compares the text with
 * the stored note, or checks it for emptiness, and asks for confirmation before discarding
 * changes. The phrase button opens a phrase picker that inserts the chosen phrase at the cursor.
 */
package com.selbeto.ascora.jobs.notes;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.jobs.summary.AddPhraseDialog;
import com.selbeto.ascora.utils.KeyboardHelper;
import com.db.entities.Note;

import java.io.Serializable;

public class AscNoteDialog extends DialogFragment {

    private static final String NOTE_ID = "NOTE_ID";
    private static final String LISTENER = "LISTENER";
    private AscNoteListener listener;
    private String noteID;
    private EntityType entityType;
    private String entityID;
    private Note originalNote;

    /**
     * The listener travels inside the arguments bundle, which is why it must be Serializable, and
     * the caller's view is refreshed through it after a save.
     */
    public interface AscNoteListener extends Serializable {

        void onCreatedNote();

        void onEditNote();
    }

    /**
     * Pass a null noteId to open the dialog in add mode. Otherwise the id selects the note to load
     * and update.
     */
    public static AscNoteDialog newInstance(String noteId, EntityType entityType, String entityID, AscNoteListener listener) {

        Bundle args = new Bundle();
        args.putString(NOTE_ID, noteId);
        // The enum is stored by its ordinal, and onCreate turns it back into a value with
        // EntityType.fromInt.
        args.putInt("entityType", entityType.ordinal());
        args.putString("entityID", entityID);
        args.putSerializable(LISTENER, listener);

        AscNoteDialog fragment = new AscNoteDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            noteID = getArguments().getString(NOTE_ID);
            entityType = EntityType.fromInt(getArguments().getInt("entityType"));
            entityID = getArguments().getString("entityID");
            listener = (AscNoteListener) getArguments().getSerializable(LISTENER);
        }
        // A system-recreated instance gets back a listener that holds a copy of the notes screen,
        // not the one shown, so it closes instead of showing.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (isAddNote()) {
            dialog.setTitle(AscoraApp.getAppContext().getString(R.string.add_note));
        } else {
            dialog.setTitle(AscoraApp.getAppContext().getString(R.string.edit_note));
        }
        // Touches outside the dialog are ignored, so the only ways out are the OK and Cancel paths
        // below.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.note_dialog, container, false);
        final EditText noteEdit = (EditText) rootView.findViewById(R.id.note_edit);

        final Button addPhraseBtn = (Button) rootView.findViewById(R.id.add_phrase_btn);
        addPhraseBtn.setOnClickListener(view -> {
            if (!AscoraApp.getMetaDataApi().doCommonPhrasesExist()) {
                Toast.makeText(getContext(), getString(R.string.no_phrases), Toast.LENGTH_LONG).show();
            } else {
                // The callback splices the phrase in at the cursor and adds a trailing space. For
                // example, text "abc" with the cursor at 1 and phrase "xy" becomes "axy bc", and
                // the cursor moves to 1 + 1 + 2 = 4, just after the inserted space.
                AddPhraseDialog dialog = AddPhraseDialog.newInstance(phrase -> {
                    String note = noteEdit.getText().toString();
                    int position = noteEdit.getSelectionStart();

                    StringBuilder sb = new StringBuilder();
                    sb.append(note.substring(0, position)).append(phrase).append(" ").append(note.substring(position));
                    noteEdit.setText(sb.toString());
                    noteEdit.setSelection(position + 1 + phrase.length());
                }, EntityType.JOB);

                // Showing a fragment after its state is saved throws, so the picker is skipped
                // when there is no activity or the state is already saved.
                if (getActivity() != null && !isStateSaved()) {
                    dialog.show(getActivity().getSupportFragmentManager(), "AddPhraseDialog");
                }
            }
        });

        Button okBtn = (Button) rootView.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(view -> {
            // The arguments decide the branch, and entityType and entityID matter only for
            // creation. Each branch fires its own listener callback so the caller can refresh.
            if (isAddNote()) {
                AscoraApp.getNotesApi().createNote(entityType, entityID, noteEdit.getText().toString());
                listener.onCreatedNote();

            } else {
                AscoraApp.getNotesApi().updateNote(noteID, noteEdit.getText().toString());
                listener.onEditNote();
            }
            KeyboardHelper.hideSoftKeyboard(getContext(), noteEdit);
            if (getDialog() != null) {
                getDialog().dismiss();
            }
        });

        Button cancelBtn = (Button) rootView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(view -> {
            boolean saveEnabled = false;
            if (isEditNote()) {
                originalNote = AscoraApp.getNotesApi().getNote(noteID);
                // compareTo returns 0 only when the strings are equal, so any difference from the
                // stored text counts as an unsaved change.
                saveEnabled = originalNote.getNote().compareTo(noteEdit.getText().toString()) != 0;

            } else if (isAddNote()) {
                // In add mode, any non-empty text counts as a change worth confirming.
                saveEnabled = !noteEdit.getText().toString().isEmpty();
            }

            // If field has changed
            if (saveEnabled && getContext() != null) {
                // If building or showing the confirmation fails, the error is logged and the
                // dialog closes anyway, so the user is never stuck.
                try {
                    new AlertDialog.Builder(getContext())
                            .setCancelable(false)
                            .setTitle("Unsaved Changes")
                            .setMessage("The note has been changed\nAre you sure you want to leave without saving?")
                            .setPositiveButton(R.string.yes, (dialog, which) -> {
                                KeyboardHelper.hideSoftKeyboard(getContext(), noteEdit);
                                if (getDialog() != null) {
                                    getDialog().dismiss();
                                }
                            })
                            .setNeutralButton(R.string.no, (dialog, which) -> {
                                // Do nothing
                            }).show();
                } catch (Exception e) {
                    LogAsc.d(e.getMessage());
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                }
            } else {
                if (getContext() != null) {
                    KeyboardHelper.hideSoftKeyboard(getContext(), noteEdit);
                }
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        });

        // In edit mode the field is pre-filled with the stored text. This is also the baseline
        // that Cancel compares against.
        if (isEditNote()) {
            Note note = AscoraApp.getNotesApi().getNote(noteID);
            noteEdit.setText(note.getNote());
        }
        KeyboardHelper.showSoftKeyboard(getContext(), noteEdit);

        final TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText(R.string.notes);
        return rootView;
    }

    /**
     * Add mode also covers a dialog created with no arguments at all.
     */
    private Boolean isAddNote() {
        return getArguments() == null || getArguments().getString(NOTE_ID) == null;
    }

    private Boolean isEditNote() {
        return !isAddNote();
    }

    @Override
    public int getTheme() {
        return R.style.FullScreenDialog;
    }

}
