/*
 * Reads, edits and creates notes attached to another record, identified by a related entity id and
 * a type string, through the local note DAO. getNotes lists the live notes for one record, newest
 * first. updateNote loads a note through getNote and writes it back only when the text changed.
 * createNote builds a fresh note stamped with the cached user's id and name.
 */
package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Note;
import com.db.entities.NoteDao;

import java.util.Date;
import java.util.List;

public class NotesApi {

	public NotesApi() {

	}

	public List<Note> getNotes(EntityType entityType, String entityId) {
		List<Note> notes = AscoraApp
				.getDaoSession()
				.getNoteDao()
				.queryBuilder()
				.where(NoteDao.Properties.Archived.eq(false),
						NoteDao.Properties.RelatedEntityID.eq(entityId == null ? "" : entityId),
						NoteDao.Properties.Type.eq(entityType != null ? entityType.toString() : ""))
				.orderDesc(NoteDao.Properties.CreatedOn).list();
		return notes;
	}

	public Note getNote(String noteId) {
		return AscoraApp.getDaoSession().getNoteDao().load(noteId);
	}

	public void updateNote(String noteId, String newNote) {
		Note note = this.getNote(noteId);

		// Unchanged text returns early, so the modified-by user and LocalModifiedOn timestamp are
		// not touched and no write happens.
		if(AscUtils.equals(newNote, note.getNote())){
			return;
		}
		note.setNote(newNote);
		note.setLastModifiedByUser(AscoraApp.getCachedUserId());
		note.setLocalModifiedOn(new Date());

		AscoraApp.getDaoSession().getNoteDao().update(note);
	}

	public void createNote(EntityType entityType, String entityId, String noteText) {
		// Each note gets a new UUID key; insertOrReplace would overwrite a row with the same key.
		Note note = new Note(UUIDGenerator.generate());
		note.setCreatedOn(new Date());
		note.setLocalModifiedOn(new Date());
		note.setLastModifiedByUser(AscoraApp.getCachedUserId());
		note.setNote(noteText);
		note.setCreatedBy(AscoraApp.getCachedUserId());
		note.setArchived(false);
		note.setRelatedEntityID(entityId);
		// entityType must be non-null here, because toString() on null throws
		// NullPointerException; this differs from getNotes, which tolerates null.
		note.setType(entityType.toString());
		note.setCreatedByName(AscoraApp.getUserApi().getFirstAndSurname(AscoraApp.getCachedUserId()));
		AscoraApp.getDaoSession().getNoteDao().insertOrReplace(note);
	}
}
