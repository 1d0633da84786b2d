/*
 * Stores and loads CompletedFormAnswer entities in a 66-column SQLite table through greenDAO's
 * AbstractDao. The Properties ordinals, the CREATE TABLE column order, the 1-based bind positions
 * in bindValues and the cursor offsets in readEntity all describe one column sequence and must
 * stay aligned. Writes go from the entity through bindValues into a statement, and reads go from a
 * cursor through readEntity, with attachEntity handing each entity the session. The to-many query
 * and the deep-load methods link an answer to its CompletedForm through COMPLETED_FORM_ID, and the
 * deep path reads both entities from one joined row. Lazily built state, the cached query and the
 * deep-select SQL, lives on the DAO instance and is reused across calls.
 */
package com.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "COMPLETED_FORM_ANSWER".
 */
public class CompletedFormAnswerDao extends AbstractDao<CompletedFormAnswer, String> {

    /**
     * Public name of the table. createTable, dropTable and getSelectDeep each spell the name out
     * literally instead of reading this constant, so renaming the table means changing all four
     * places.
     */
    public static final String TABLENAME = "COMPLETED_FORM_ANSWER";

    /**
     * Properties of entity CompletedFormAnswer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property whose primary-key flag, the fourth argument, is true.
         * readKey, getKey, updateKeyAfterInsert and bind position 1 in both bindValues overloads
         * all rely on the key being first.
         */
        public final static Property CompletedFormAnswerID = new Property(0, String.class, "completedFormAnswerID", true, "COMPLETED_FORM_ANSWER_ID");
        /**
         * Each Property holds the ordinal, the Java type, the entity field name, the primary-key
         * flag and the column name. The ordinal is the column's 0-based index in every cursor
         * read, and bindValues binds the value at ordinal + 1.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property DisplayOrder = new Property(2, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property FieldCode = new Property(3, String.class, "fieldCode", false, "FIELD_CODE");
        public final static Property QuestionDescription = new Property(4, String.class, "questionDescription", false, "QUESTION_DESCRIPTION");
        /**
         * Boolean properties map to INTEGER columns that hold 1 or 0, or NULL when the field is
         * null.
         */
        public final static Property IsRequired = new Property(5, Boolean.class, "isRequired", false, "IS_REQUIRED");
        /**
         * Integer properties are written with bindLong and read back with getInt, so any Integer
         * value round-trips unchanged.
         */
        public final static Property AnswerType = new Property(6, Integer.class, "answerType", false, "ANSWER_TYPE");
        /**
         * The 25 option texts take ordinals 7 to 31, so option N sits at ordinal 6 + N. For
         * example, option 25 is at ordinal 31.
         */
        public final static Property Option1 = new Property(7, String.class, "option1", false, "OPTION1");
        public final static Property Option2 = new Property(8, String.class, "option2", false, "OPTION2");
        public final static Property Option3 = new Property(9, String.class, "option3", false, "OPTION3");
        public final static Property Option4 = new Property(10, String.class, "option4", false, "OPTION4");
        public final static Property Option5 = new Property(11, String.class, "option5", false, "OPTION5");
        public final static Property Option6 = new Property(12, String.class, "option6", false, "OPTION6");
        public final static Property Option7 = new Property(13, String.class, "option7", false, "OPTION7");
        public final static Property Option8 = new Property(14, String.class, "option8", false, "OPTION8");
        public final static Property Option9 = new Property(15, String.class, "option9", false, "OPTION9");
        public final static Property Option10 = new Property(16, String.class, "option10", false, "OPTION10");
        public final static Property Option11 = new Property(17, String.class, "option11", false, "OPTION11");
        public final static Property Option12 = new Property(18, String.class, "option12", false, "OPTION12");
        public final static Property Option13 = new Property(19, String.class, "option13", false, "OPTION13");
        public final static Property Option14 = new Property(20, String.class, "option14", false, "OPTION14");
        public final static Property Option15 = new Property(21, String.class, "option15", false, "OPTION15");
        public final static Property Option16 = new Property(22, String.class, "option16", false, "OPTION16");
        public final static Property Option17 = new Property(23, String.class, "option17", false, "OPTION17");
        public final static Property Option18 = new Property(24, String.class, "option18", false, "OPTION18");
        public final static Property Option19 = new Property(25, String.class, "option19", false, "OPTION19");
        public final static Property Option20 = new Property(26, String.class, "option20", false, "OPTION20");
        public final static Property Option21 = new Property(27, String.class, "option21", false, "OPTION21");
        public final static Property Option22 = new Property(28, String.class, "option22", false, "OPTION22");
        public final static Property Option23 = new Property(29, String.class, "option23", false, "OPTION23");
        public final static Property Option24 = new Property(30, String.class, "option24", false, "OPTION24");
        public final static Property Option25 = new Property(31, String.class, "option25", false, "OPTION25");
        public final static Property HasComments = new Property(32, Boolean.class, "hasComments", false, "HAS_COMMENTS");
        /**
         * The 25 selection flags take ordinals 33 to 57, so the flag for option N sits at 32 + N.
         * For option 3, the text is ordinal 9 (bind position 10) and the flag is ordinal 35 (bind
         * position 36).
         */
        public final static Property Option1Selected = new Property(33, Boolean.class, "option1Selected", false, "OPTION1_SELECTED");
        public final static Property Option2Selected = new Property(34, Boolean.class, "option2Selected", false, "OPTION2_SELECTED");
        public final static Property Option3Selected = new Property(35, Boolean.class, "option3Selected", false, "OPTION3_SELECTED");
        public final static Property Option4Selected = new Property(36, Boolean.class, "option4Selected", false, "OPTION4_SELECTED");
        public final static Property Option5Selected = new Property(37, Boolean.class, "option5Selected", false, "OPTION5_SELECTED");
        public final static Property Option6Selected = new Property(38, Boolean.class, "option6Selected", false, "OPTION6_SELECTED");
        public final static Property Option7Selected = new Property(39, Boolean.class, "option7Selected", false, "OPTION7_SELECTED");
        public final static Property Option8Selected = new Property(40, Boolean.class, "option8Selected", false, "OPTION8_SELECTED");
        public final static Property Option9Selected = new Property(41, Boolean.class, "option9Selected", false, "OPTION9_SELECTED");
        public final static Property Option10Selected = new Property(42, Boolean.class, "option10Selected", false, "OPTION10_SELECTED");
        public final static Property Option11Selected = new Property(43, Boolean.class, "option11Selected", false, "OPTION11_SELECTED");
        public final static Property Option12Selected = new Property(44, Boolean.class, "option12Selected", false, "OPTION12_SELECTED");
        public final static Property Option13Selected = new Property(45, Boolean.class, "option13Selected", false, "OPTION13_SELECTED");
        public final static Property Option14Selected = new Property(46, Boolean.class, "option14Selected", false, "OPTION14_SELECTED");
        public final static Property Option15Selected = new Property(47, Boolean.class, "option15Selected", false, "OPTION15_SELECTED");
        public final static Property Option16Selected = new Property(48, Boolean.class, "option16Selected", false, "OPTION16_SELECTED");
        public final static Property Option17Selected = new Property(49, Boolean.class, "option17Selected", false, "OPTION17_SELECTED");
        public final static Property Option18Selected = new Property(50, Boolean.class, "option18Selected", false, "OPTION18_SELECTED");
        public final static Property Option19Selected = new Property(51, Boolean.class, "option19Selected", false, "OPTION19_SELECTED");
        public final static Property Option20Selected = new Property(52, Boolean.class, "option20Selected", false, "OPTION20_SELECTED");
        public final static Property Option21Selected = new Property(53, Boolean.class, "option21Selected", false, "OPTION21_SELECTED");
        public final static Property Option22Selected = new Property(54, Boolean.class, "option22Selected", false, "OPTION22_SELECTED");
        public final static Property Option23Selected = new Property(55, Boolean.class, "option23Selected", false, "OPTION23_SELECTED");
        public final static Property Option24Selected = new Property(56, Boolean.class, "option24Selected", false, "OPTION24_SELECTED");
        public final static Property Option25Selected = new Property(57, Boolean.class, "option25Selected", false, "OPTION25_SELECTED");
        /**
         * The free-text answer and the comment text (ordinals 58 and 59) come after the flag
         * block. Inserting a property before them shifts every later ordinal, bind position and
         * cursor offset.
         */
        public final static Property AnswerValue = new Property(58, String.class, "answerValue", false, "ANSWER_VALUE");
        public final static Property Comments = new Property(59, String.class, "comments", false, "COMMENTS");
        public final static Property Archived = new Property(60, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date properties are stored as INTEGER milliseconds since the epoch, taken from
         * Date.getTime(), and rebuilt on read with new Date(long).
         */
        public final static Property ArchivedOn = new Property(61, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(62, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(63, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property IsSyncedWithServer = new Property(64, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        /**
         * Last ordinal, 65, and the join column that ties an answer to its CompletedForm, both in
         * the to-many query and in the LEFT JOIN of getSelectDeep. It is nullable, and createTable
         * declares no foreign-key constraint on it.
         */
        public final static Property CompletedFormID = new Property(65, String.class, "completedFormID", false, "COMPLETED_FORM_ID");
    }

    /**
     * Set only by the two-argument constructor. attachEntity passes it to every loaded entity, and
     * the deep-load code reads the CompletedForm DAO from it, so those paths need the
     * session-aware constructor.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryCompletedForm_CompletedFormAnswerList and then shared. Each
     * caller takes its own per-thread copy before setting the parameter.
     */
    private Query<CompletedFormAnswer> completedForm_CompletedFormAnswerListQuery;

    /**
     * With this constructor daoSession stays null. attachEntity then hands entities a null
     * session, and getSelectDeep cannot reach the CompletedForm DAO.
     */
    public CompletedFormAnswerDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps its own typed reference to the session as well as passing it to AbstractDao.
     * attachEntity and getSelectDeep call members of the concrete DaoSession type through this
     * reference.
     */
    public CompletedFormAnswerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Property ordinals. The primary key is TEXT NOT
        // NULL, Booleans and Dates are INTEGER, and every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COMPLETED_FORM_ANSWER\" (" + //
                "\"COMPLETED_FORM_ANSWER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: completedFormAnswerID
                "\"NAME\" TEXT," + // 1: name
                "\"DISPLAY_ORDER\" INTEGER," + // 2: displayOrder
                "\"FIELD_CODE\" TEXT," + // 3: fieldCode
                "\"QUESTION_DESCRIPTION\" TEXT," + // 4: questionDescription
                "\"IS_REQUIRED\" INTEGER," + // 5: isRequired
                "\"ANSWER_TYPE\" INTEGER," + // 6: answerType
                "\"OPTION1\" TEXT," + // 7: option1
                "\"OPTION2\" TEXT," + // 8: option2
                "\"OPTION3\" TEXT," + // 9: option3
                "\"OPTION4\" TEXT," + // 10: option4
                "\"OPTION5\" TEXT," + // 11: option5
                "\"OPTION6\" TEXT," + // 12: option6
                "\"OPTION7\" TEXT," + // 13: option7
                "\"OPTION8\" TEXT," + // 14: option8
                "\"OPTION9\" TEXT," + // 15: option9
                "\"OPTION10\" TEXT," + // 16: option10
                "\"OPTION11\" TEXT," + // 17: option11
                "\"OPTION12\" TEXT," + // 18: option12
                "\"OPTION13\" TEXT," + // 19: option13
                "\"OPTION14\" TEXT," + // 20: option14
                "\"OPTION15\" TEXT," + // 21: option15
                "\"OPTION16\" TEXT," + // 22: option16
                "\"OPTION17\" TEXT," + // 23: option17
                "\"OPTION18\" TEXT," + // 24: option18
                "\"OPTION19\" TEXT," + // 25: option19
                "\"OPTION20\" TEXT," + // 26: option20
                "\"OPTION21\" TEXT," + // 27: option21
                "\"OPTION22\" TEXT," + // 28: option22
                "\"OPTION23\" TEXT," + // 29: option23
                "\"OPTION24\" TEXT," + // 30: option24
                "\"OPTION25\" TEXT," + // 31: option25
                "\"HAS_COMMENTS\" INTEGER," + // 32: hasComments
                "\"OPTION1_SELECTED\" INTEGER," + // 33: option1Selected
                "\"OPTION2_SELECTED\" INTEGER," + // 34: option2Selected
                "\"OPTION3_SELECTED\" INTEGER," + // 35: option3Selected
                "\"OPTION4_SELECTED\" INTEGER," + // 36: option4Selected
                "\"OPTION5_SELECTED\" INTEGER," + // 37: option5Selected
                "\"OPTION6_SELECTED\" INTEGER," + // 38: option6Selected
                "\"OPTION7_SELECTED\" INTEGER," + // 39: option7Selected
                "\"OPTION8_SELECTED\" INTEGER," + // 40: option8Selected
                "\"OPTION9_SELECTED\" INTEGER," + // 41: option9Selected
                "\"OPTION10_SELECTED\" INTEGER," + // 42: option10Selected
                "\"OPTION11_SELECTED\" INTEGER," + // 43: option11Selected
                "\"OPTION12_SELECTED\" INTEGER," + // 44: option12Selected
                "\"OPTION13_SELECTED\" INTEGER," + // 45: option13Selected
                "\"OPTION14_SELECTED\" INTEGER," + // 46: option14Selected
                "\"OPTION15_SELECTED\" INTEGER," + // 47: option15Selected
                "\"OPTION16_SELECTED\" INTEGER," + // 48: option16Selected
                "\"OPTION17_SELECTED\" INTEGER," + // 49: option17Selected
                "\"OPTION18_SELECTED\" INTEGER," + // 50: option18Selected
                "\"OPTION19_SELECTED\" INTEGER," + // 51: option19Selected
                "\"OPTION20_SELECTED\" INTEGER," + // 52: option20Selected
                "\"OPTION21_SELECTED\" INTEGER," + // 53: option21Selected
                "\"OPTION22_SELECTED\" INTEGER," + // 54: option22Selected
                "\"OPTION23_SELECTED\" INTEGER," + // 55: option23Selected
                "\"OPTION24_SELECTED\" INTEGER," + // 56: option24Selected
                "\"OPTION25_SELECTED\" INTEGER," + // 57: option25Selected
                "\"ANSWER_VALUE\" TEXT," + // 58: answerValue
                "\"COMMENTS\" TEXT," + // 59: comments
                "\"ARCHIVED\" INTEGER," + // 60: archived
                "\"ARCHIVED_ON\" INTEGER," + // 61: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 62: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 63: localModifiedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 64: isSyncedWithServer
                "\"COMPLETED_FORM_ID\" TEXT);"); // 65: completedFormID
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there makes execSQL raise an SQL
        // error; when it is true, the drop is silently skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPLETED_FORM_ANSWER\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement whose placeholders follow the column order, putting each
     * value at ordinal + 1. This overload targets greenDAO's DatabaseStatement; the
     * SQLiteStatement overload below must keep identical positions and conversions.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CompletedFormAnswer entity) {
        // Clears bindings first so that any field skipped below for being null is written as NULL.
        // Without this, a reused statement would keep a value bound for an earlier entity.
        stmt.clearBindings();
        // The key is bound with no null check, so it must be set on the entity before an insert or
        // update. The column is declared NOT NULL.
        stmt.bindString(1, entity.getCompletedFormAnswerID());
 
        // Every nullable field follows the same pattern: bind it only when it is non-null, and
        // otherwise leave the slot cleared so SQLite stores NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            // The Integer is unboxed and widened to long, so a displayOrder of 5 is stored as 5.
            stmt.bindLong(3, displayOrder);
        }
 
        String fieldCode = entity.getFieldCode();
        if (fieldCode != null) {
            stmt.bindString(4, fieldCode);
        }
 
        String questionDescription = entity.getQuestionDescription();
        if (questionDescription != null) {
            stmt.bindString(5, questionDescription);
        }
 
        Boolean isRequired = entity.getIsRequired();
        if (isRequired != null) {
            // A Boolean is written as 1L or 0L, which matches the getShort(...) != 0 test in
            // readEntity: true is written as 1 and reads back as true.
            stmt.bindLong(6, isRequired ? 1L: 0L);
        }
 
        Integer answerType = entity.getAnswerType();
        if (answerType != null) {
            stmt.bindLong(7, answerType);
        }
 
        String option1 = entity.getOption1();
        if (option1 != null) {
            // Option 1 is ordinal 7, so it binds at position 8. The options continue one position
            // at a time up to option 25 at position 32.
            stmt.bindString(8, option1);
        }
 
        String option2 = entity.getOption2();
        if (option2 != null) {
            stmt.bindString(9, option2);
        }
 
        String option3 = entity.getOption3();
        if (option3 != null) {
            stmt.bindString(10, option3);
        }
 
        String option4 = entity.getOption4();
        if (option4 != null) {
            stmt.bindString(11, option4);
        }
 
        String option5 = entity.getOption5();
        if (option5 != null) {
            stmt.bindString(12, option5);
        }
 
        String option6 = entity.getOption6();
        if (option6 != null) {
            stmt.bindString(13, option6);
        }
 
        String option7 = entity.getOption7();
        if (option7 != null) {
            stmt.bindString(14, option7);
        }
 
        String option8 = entity.getOption8();
        if (option8 != null) {
            stmt.bindString(15, option8);
        }
 
        String option9 = entity.getOption9();
        if (option9 != null) {
            stmt.bindString(16, option9);
        }
 
        String option10 = entity.getOption10();
        if (option10 != null) {
            stmt.bindString(17, option10);
        }
 
        String option11 = entity.getOption11();
        if (option11 != null) {
            stmt.bindString(18, option11);
        }
 
        String option12 = entity.getOption12();
        if (option12 != null) {
            stmt.bindString(19, option12);
        }
 
        String option13 = entity.getOption13();
        if (option13 != null) {
            stmt.bindString(20, option13);
        }
 
        String option14 = entity.getOption14();
        if (option14 != null) {
            stmt.bindString(21, option14);
        }
 
        String option15 = entity.getOption15();
        if (option15 != null) {
            stmt.bindString(22, option15);
        }
 
        String option16 = entity.getOption16();
        if (option16 != null) {
            stmt.bindString(23, option16);
        }
 
        String option17 = entity.getOption17();
        if (option17 != null) {
            stmt.bindString(24, option17);
        }
 
        String option18 = entity.getOption18();
        if (option18 != null) {
            stmt.bindString(25, option18);
        }
 
        String option19 = entity.getOption19();
        if (option19 != null) {
            stmt.bindString(26, option19);
        }
 
        String option20 = entity.getOption20();
        if (option20 != null) {
            stmt.bindString(27, option20);
        }
 
        String option21 = entity.getOption21();
        if (option21 != null) {
            stmt.bindString(28, option21);
        }
 
        String option22 = entity.getOption22();
        if (option22 != null) {
            stmt.bindString(29, option22);
        }
 
        String option23 = entity.getOption23();
        if (option23 != null) {
            stmt.bindString(30, option23);
        }
 
        String option24 = entity.getOption24();
        if (option24 != null) {
            stmt.bindString(31, option24);
        }
 
        String option25 = entity.getOption25();
        if (option25 != null) {
            stmt.bindString(32, option25);
        }
 
        Boolean hasComments = entity.getHasComments();
        if (hasComments != null) {
            // hasComments, ordinal 32, binds at position 33, directly before the 25 selection
            // flags at positions 34 to 58.
            stmt.bindLong(33, hasComments ? 1L: 0L);
        }
 
        Boolean option1Selected = entity.getOption1Selected();
        if (option1Selected != null) {
            // Flag for option 1 at position 34. The flag for option N lands at 33 + N, which is 26
            // positions after its text at 7 + N.
            stmt.bindLong(34, option1Selected ? 1L: 0L);
        }
 
        Boolean option2Selected = entity.getOption2Selected();
        if (option2Selected != null) {
            stmt.bindLong(35, option2Selected ? 1L: 0L);
        }
 
        Boolean option3Selected = entity.getOption3Selected();
        if (option3Selected != null) {
            stmt.bindLong(36, option3Selected ? 1L: 0L);
        }
 
        Boolean option4Selected = entity.getOption4Selected();
        if (option4Selected != null) {
            stmt.bindLong(37, option4Selected ? 1L: 0L);
        }
 
        Boolean option5Selected = entity.getOption5Selected();
        if (option5Selected != null) {
            stmt.bindLong(38, option5Selected ? 1L: 0L);
        }
 
        Boolean option6Selected = entity.getOption6Selected();
        if (option6Selected != null) {
            stmt.bindLong(39, option6Selected ? 1L: 0L);
        }
 
        Boolean option7Selected = entity.getOption7Selected();
        if (option7Selected != null) {
            stmt.bindLong(40, option7Selected ? 1L: 0L);
        }
 
        Boolean option8Selected = entity.getOption8Selected();
        if (option8Selected != null) {
            stmt.bindLong(41, option8Selected ? 1L: 0L);
        }
 
        Boolean option9Selected = entity.getOption9Selected();
        if (option9Selected != null) {
            stmt.bindLong(42, option9Selected ? 1L: 0L);
        }
 
        Boolean option10Selected = entity.getOption10Selected();
        if (option10Selected != null) {
            stmt.bindLong(43, option10Selected ? 1L: 0L);
        }
 
        Boolean option11Selected = entity.getOption11Selected();
        if (option11Selected != null) {
            stmt.bindLong(44, option11Selected ? 1L: 0L);
        }
 
        Boolean option12Selected = entity.getOption12Selected();
        if (option12Selected != null) {
            stmt.bindLong(45, option12Selected ? 1L: 0L);
        }
 
        Boolean option13Selected = entity.getOption13Selected();
        if (option13Selected != null) {
            stmt.bindLong(46, option13Selected ? 1L: 0L);
        }
 
        Boolean option14Selected = entity.getOption14Selected();
        if (option14Selected != null) {
            stmt.bindLong(47, option14Selected ? 1L: 0L);
        }
 
        Boolean option15Selected = entity.getOption15Selected();
        if (option15Selected != null) {
            stmt.bindLong(48, option15Selected ? 1L: 0L);
        }
 
        Boolean option16Selected = entity.getOption16Selected();
        if (option16Selected != null) {
            stmt.bindLong(49, option16Selected ? 1L: 0L);
        }
 
        Boolean option17Selected = entity.getOption17Selected();
        if (option17Selected != null) {
            stmt.bindLong(50, option17Selected ? 1L: 0L);
        }
 
        Boolean option18Selected = entity.getOption18Selected();
        if (option18Selected != null) {
            stmt.bindLong(51, option18Selected ? 1L: 0L);
        }
 
        Boolean option19Selected = entity.getOption19Selected();
        if (option19Selected != null) {
            stmt.bindLong(52, option19Selected ? 1L: 0L);
        }
 
        Boolean option20Selected = entity.getOption20Selected();
        if (option20Selected != null) {
            stmt.bindLong(53, option20Selected ? 1L: 0L);
        }
 
        Boolean option21Selected = entity.getOption21Selected();
        if (option21Selected != null) {
            stmt.bindLong(54, option21Selected ? 1L: 0L);
        }
 
        Boolean option22Selected = entity.getOption22Selected();
        if (option22Selected != null) {
            stmt.bindLong(55, option22Selected ? 1L: 0L);
        }
 
        Boolean option23Selected = entity.getOption23Selected();
        if (option23Selected != null) {
            stmt.bindLong(56, option23Selected ? 1L: 0L);
        }
 
        Boolean option24Selected = entity.getOption24Selected();
        if (option24Selected != null) {
            stmt.bindLong(57, option24Selected ? 1L: 0L);
        }
 
        Boolean option25Selected = entity.getOption25Selected();
        if (option25Selected != null) {
            stmt.bindLong(58, option25Selected ? 1L: 0L);
        }
 
        String answerValue = entity.getAnswerValue();
        if (answerValue != null) {
            // answerValue, ordinal 58, binds at position 59.
            stmt.bindString(59, answerValue);
        }
 
        String comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(60, comments);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(61, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Dates are written as milliseconds since the epoch, so a Date one second after the
            // epoch binds as 1000.
            stmt.bindLong(62, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(63, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(64, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            // Sync flag at position 65, written as 1 or 0 like every other Boolean.
            stmt.bindLong(65, isSyncedWithServer ? 1L: 0L);
        }
 
        String completedFormID = entity.getCompletedFormID();
        if (completedFormID != null) {
            // The last slot, 66, holds the CompletedForm link. When it is null, the answer is left
            // out of every to-many form query, and in the deep select it joins to a CompletedForm
            // block that is all NULL.
            stmt.bindString(66, completedFormID);
        }
    }

    /**
     * Same mapping for Android's SQLiteStatement. A column change has to be made in both
     * bindValues overloads and in both readEntity methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CompletedFormAnswer entity) {
        // As in the other overload, this wipes values from any earlier use of the statement, so
        // null fields skipped below end up as NULL.
        stmt.clearBindings();
        stmt.bindString(1, entity.getCompletedFormAnswerID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            // bindLong widens the Integer here too. readEntity reads it back with getInt, which
            // holds every value that came from an int.
            stmt.bindLong(3, displayOrder);
        }
 
        String fieldCode = entity.getFieldCode();
        if (fieldCode != null) {
            stmt.bindString(4, fieldCode);
        }
 
        String questionDescription = entity.getQuestionDescription();
        if (questionDescription != null) {
            stmt.bindString(5, questionDescription);
        }
 
        Boolean isRequired = entity.getIsRequired();
        if (isRequired != null) {
            stmt.bindLong(6, isRequired ? 1L: 0L);
        }
 
        Integer answerType = entity.getAnswerType();
        if (answerType != null) {
            stmt.bindLong(7, answerType);
        }
 
        String option1 = entity.getOption1();
        if (option1 != null) {
            // Option texts bind at positions 8 to 32 in this overload as well, each only when the
            // text is non-null.
            stmt.bindString(8, option1);
        }
 
        String option2 = entity.getOption2();
        if (option2 != null) {
            stmt.bindString(9, option2);
        }
 
        String option3 = entity.getOption3();
        if (option3 != null) {
            stmt.bindString(10, option3);
        }
 
        String option4 = entity.getOption4();
        if (option4 != null) {
            stmt.bindString(11, option4);
        }
 
        String option5 = entity.getOption5();
        if (option5 != null) {
            stmt.bindString(12, option5);
        }
 
        String option6 = entity.getOption6();
        if (option6 != null) {
            stmt.bindString(13, option6);
        }
 
        String option7 = entity.getOption7();
        if (option7 != null) {
            stmt.bindString(14, option7);
        }
 
        String option8 = entity.getOption8();
        if (option8 != null) {
            stmt.bindString(15, option8);
        }
 
        String option9 = entity.getOption9();
        if (option9 != null) {
            stmt.bindString(16, option9);
        }
 
        String option10 = entity.getOption10();
        if (option10 != null) {
            stmt.bindString(17, option10);
        }
 
        String option11 = entity.getOption11();
        if (option11 != null) {
            stmt.bindString(18, option11);
        }
 
        String option12 = entity.getOption12();
        if (option12 != null) {
            stmt.bindString(19, option12);
        }
 
        String option13 = entity.getOption13();
        if (option13 != null) {
            stmt.bindString(20, option13);
        }
 
        String option14 = entity.getOption14();
        if (option14 != null) {
            stmt.bindString(21, option14);
        }
 
        String option15 = entity.getOption15();
        if (option15 != null) {
            stmt.bindString(22, option15);
        }
 
        String option16 = entity.getOption16();
        if (option16 != null) {
            stmt.bindString(23, option16);
        }
 
        String option17 = entity.getOption17();
        if (option17 != null) {
            stmt.bindString(24, option17);
        }
 
        String option18 = entity.getOption18();
        if (option18 != null) {
            stmt.bindString(25, option18);
        }
 
        String option19 = entity.getOption19();
        if (option19 != null) {
            stmt.bindString(26, option19);
        }
 
        String option20 = entity.getOption20();
        if (option20 != null) {
            stmt.bindString(27, option20);
        }
 
        String option21 = entity.getOption21();
        if (option21 != null) {
            stmt.bindString(28, option21);
        }
 
        String option22 = entity.getOption22();
        if (option22 != null) {
            stmt.bindString(29, option22);
        }
 
        String option23 = entity.getOption23();
        if (option23 != null) {
            stmt.bindString(30, option23);
        }
 
        String option24 = entity.getOption24();
        if (option24 != null) {
            stmt.bindString(31, option24);
        }
 
        String option25 = entity.getOption25();
        if (option25 != null) {
            stmt.bindString(32, option25);
        }
 
        Boolean hasComments = entity.getHasComments();
        if (hasComments != null) {
            // hasComments binds at position 33 before the flag block, matching the
            // DatabaseStatement overload.
            stmt.bindLong(33, hasComments ? 1L: 0L);
        }
 
        Boolean option1Selected = entity.getOption1Selected();
        if (option1Selected != null) {
            // The flag for option N goes to position 33 + N in this overload as well; for example,
            // option 2's flag goes to position 35.
            stmt.bindLong(34, option1Selected ? 1L: 0L);
        }
 
        Boolean option2Selected = entity.getOption2Selected();
        if (option2Selected != null) {
            stmt.bindLong(35, option2Selected ? 1L: 0L);
        }
 
        Boolean option3Selected = entity.getOption3Selected();
        if (option3Selected != null) {
            stmt.bindLong(36, option3Selected ? 1L: 0L);
        }
 
        Boolean option4Selected = entity.getOption4Selected();
        if (option4Selected != null) {
            stmt.bindLong(37, option4Selected ? 1L: 0L);
        }
 
        Boolean option5Selected = entity.getOption5Selected();
        if (option5Selected != null) {
            stmt.bindLong(38, option5Selected ? 1L: 0L);
        }
 
        Boolean option6Selected = entity.getOption6Selected();
        if (option6Selected != null) {
            stmt.bindLong(39, option6Selected ? 1L: 0L);
        }
 
        Boolean option7Selected = entity.getOption7Selected();
        if (option7Selected != null) {
            stmt.bindLong(40, option7Selected ? 1L: 0L);
        }
 
        Boolean option8Selected = entity.getOption8Selected();
        if (option8Selected != null) {
            stmt.bindLong(41, option8Selected ? 1L: 0L);
        }
 
        Boolean option9Selected = entity.getOption9Selected();
        if (option9Selected != null) {
            stmt.bindLong(42, option9Selected ? 1L: 0L);
        }
 
        Boolean option10Selected = entity.getOption10Selected();
        if (option10Selected != null) {
            stmt.bindLong(43, option10Selected ? 1L: 0L);
        }
 
        Boolean option11Selected = entity.getOption11Selected();
        if (option11Selected != null) {
            stmt.bindLong(44, option11Selected ? 1L: 0L);
        }
 
        Boolean option12Selected = entity.getOption12Selected();
        if (option12Selected != null) {
            stmt.bindLong(45, option12Selected ? 1L: 0L);
        }
 
        Boolean option13Selected = entity.getOption13Selected();
        if (option13Selected != null) {
            stmt.bindLong(46, option13Selected ? 1L: 0L);
        }
 
        Boolean option14Selected = entity.getOption14Selected();
        if (option14Selected != null) {
            stmt.bindLong(47, option14Selected ? 1L: 0L);
        }
 
        Boolean option15Selected = entity.getOption15Selected();
        if (option15Selected != null) {
            stmt.bindLong(48, option15Selected ? 1L: 0L);
        }
 
        Boolean option16Selected = entity.getOption16Selected();
        if (option16Selected != null) {
            stmt.bindLong(49, option16Selected ? 1L: 0L);
        }
 
        Boolean option17Selected = entity.getOption17Selected();
        if (option17Selected != null) {
            stmt.bindLong(50, option17Selected ? 1L: 0L);
        }
 
        Boolean option18Selected = entity.getOption18Selected();
        if (option18Selected != null) {
            stmt.bindLong(51, option18Selected ? 1L: 0L);
        }
 
        Boolean option19Selected = entity.getOption19Selected();
        if (option19Selected != null) {
            stmt.bindLong(52, option19Selected ? 1L: 0L);
        }
 
        Boolean option20Selected = entity.getOption20Selected();
        if (option20Selected != null) {
            stmt.bindLong(53, option20Selected ? 1L: 0L);
        }
 
        Boolean option21Selected = entity.getOption21Selected();
        if (option21Selected != null) {
            stmt.bindLong(54, option21Selected ? 1L: 0L);
        }
 
        Boolean option22Selected = entity.getOption22Selected();
        if (option22Selected != null) {
            stmt.bindLong(55, option22Selected ? 1L: 0L);
        }
 
        Boolean option23Selected = entity.getOption23Selected();
        if (option23Selected != null) {
            stmt.bindLong(56, option23Selected ? 1L: 0L);
        }
 
        Boolean option24Selected = entity.getOption24Selected();
        if (option24Selected != null) {
            stmt.bindLong(57, option24Selected ? 1L: 0L);
        }
 
        Boolean option25Selected = entity.getOption25Selected();
        if (option25Selected != null) {
            stmt.bindLong(58, option25Selected ? 1L: 0L);
        }
 
        String answerValue = entity.getAnswerValue();
        if (answerValue != null) {
            // answerValue at position 59 and comments at position 60 keep the same order as the
            // Properties list.
            stmt.bindString(59, answerValue);
        }
 
        String comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(60, comments);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(61, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // archivedOn, and localModifiedOn at position 64, are both written as getTime()
            // milliseconds.
            stmt.bindLong(62, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(63, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(64, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(65, isSyncedWithServer ? 1L: 0L);
        }
 
        String completedFormID = entity.getCompletedFormID();
        if (completedFormID != null) {
            // Position 66 is the final placeholder, so the statement must carry exactly 66
            // placeholders, one per column.
            stmt.bindString(66, completedFormID);
        }
    }

    /**
     * Calls the base hook first, then gives the entity this DAO's session. That session is null
     * when the one-argument constructor was used.
     */
    @Override
    protected final void attachEntity(CompletedFormAnswer entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so it is read as a String at offset
        // + 0. The offset lets the same code read the block wherever it starts in a wider row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CompletedFormAnswer readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 66 columns that start at offset, passing them to the
        // constructor in ordinal order. Each nullable column is checked with isNull first, so NULL
        // becomes a null wrapper instead of 0 or false. Booleans use getShort != 0, and Dates are
        // rebuilt from getLong milliseconds.
        CompletedFormAnswer entity = new CompletedFormAnswer( //
            cursor.getString(offset + 0), // completedFormAnswerID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // displayOrder
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fieldCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // questionDescription
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isRequired
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // answerType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // option1
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // option2
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // option3
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // option4
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // option5
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // option6
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // option7
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // option8
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // option9
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // option10
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // option11
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // option12
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // option13
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // option14
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // option15
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // option16
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // option17
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // option18
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // option19
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // option20
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // option21
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // option22
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // option23
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // option24
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // option25
            cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0, // hasComments
            cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0, // option1Selected
            cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0, // option2Selected
            cursor.isNull(offset + 35) ? null : cursor.getShort(offset + 35) != 0, // option3Selected
            cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0, // option4Selected
            cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0, // option5Selected
            cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0, // option6Selected
            cursor.isNull(offset + 39) ? null : cursor.getShort(offset + 39) != 0, // option7Selected
            cursor.isNull(offset + 40) ? null : cursor.getShort(offset + 40) != 0, // option8Selected
            cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0, // option9Selected
            cursor.isNull(offset + 42) ? null : cursor.getShort(offset + 42) != 0, // option10Selected
            cursor.isNull(offset + 43) ? null : cursor.getShort(offset + 43) != 0, // option11Selected
            cursor.isNull(offset + 44) ? null : cursor.getShort(offset + 44) != 0, // option12Selected
            cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0, // option13Selected
            cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0, // option14Selected
            cursor.isNull(offset + 47) ? null : cursor.getShort(offset + 47) != 0, // option15Selected
            cursor.isNull(offset + 48) ? null : cursor.getShort(offset + 48) != 0, // option16Selected
            cursor.isNull(offset + 49) ? null : cursor.getShort(offset + 49) != 0, // option17Selected
            cursor.isNull(offset + 50) ? null : cursor.getShort(offset + 50) != 0, // option18Selected
            cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0, // option19Selected
            cursor.isNull(offset + 52) ? null : cursor.getShort(offset + 52) != 0, // option20Selected
            cursor.isNull(offset + 53) ? null : cursor.getShort(offset + 53) != 0, // option21Selected
            cursor.isNull(offset + 54) ? null : cursor.getShort(offset + 54) != 0, // option22Selected
            cursor.isNull(offset + 55) ? null : cursor.getShort(offset + 55) != 0, // option23Selected
            cursor.isNull(offset + 56) ? null : cursor.getShort(offset + 56) != 0, // option24Selected
            cursor.isNull(offset + 57) ? null : cursor.getShort(offset + 57) != 0, // option25Selected
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // answerValue
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // comments
            cursor.isNull(offset + 60) ? null : cursor.getShort(offset + 60) != 0, // archived
            cursor.isNull(offset + 61) ? null : new java.util.Date(cursor.getLong(offset + 61)), // archivedOn
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // lastModifiedByUser
            cursor.isNull(offset + 63) ? null : new java.util.Date(cursor.getLong(offset + 63)), // localModifiedOn
            cursor.isNull(offset + 64) ? null : cursor.getShort(offset + 64) != 0, // isSyncedWithServer
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65) // completedFormID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CompletedFormAnswer entity, int offset) {
        // Overwrites every field of an existing instance, including the key, using the same
        // conversions as the constructor path. Any field whose column is NULL becomes null on the
        // instance.
        entity.setCompletedFormAnswerID(cursor.getString(offset + 0));
        // The isNull test has to come before the typed getter; without it, a NULL column would not
        // reliably come back as null.
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // getInt is boxed into the Integer setter. A NULL column gives null here, not 0.
        entity.setDisplayOrder(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setFieldCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuestionDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any non-zero short reads as true, so a stored 2 also gives true, and NULL gives null
        // rather than false.
        entity.setIsRequired(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setAnswerType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // Option 1 is read at offset + 7, one column past answerType. Option N is read at offset +
        // 6 + N.
        entity.setOption1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOption2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOption3(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOption4(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOption5(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOption6(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOption7(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOption8(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOption9(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOption10(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOption11(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setOption12(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setOption13(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setOption14(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setOption15(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setOption16(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setOption17(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setOption18(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setOption19(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setOption20(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setOption21(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setOption22(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setOption23(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setOption24(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setOption25(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // hasComments is at offset + 32, immediately before the flags for options 1 to 25 at
        // offsets 33 to 57.
        entity.setHasComments(cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0);
        // The flag for option N is at offset + 32 + N; for example, option 1's flag is at offset +
        // 33.
        entity.setOption1Selected(cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0);
        entity.setOption2Selected(cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0);
        entity.setOption3Selected(cursor.isNull(offset + 35) ? null : cursor.getShort(offset + 35) != 0);
        entity.setOption4Selected(cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0);
        entity.setOption5Selected(cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0);
        entity.setOption6Selected(cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0);
        entity.setOption7Selected(cursor.isNull(offset + 39) ? null : cursor.getShort(offset + 39) != 0);
        entity.setOption8Selected(cursor.isNull(offset + 40) ? null : cursor.getShort(offset + 40) != 0);
        entity.setOption9Selected(cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0);
        entity.setOption10Selected(cursor.isNull(offset + 42) ? null : cursor.getShort(offset + 42) != 0);
        entity.setOption11Selected(cursor.isNull(offset + 43) ? null : cursor.getShort(offset + 43) != 0);
        entity.setOption12Selected(cursor.isNull(offset + 44) ? null : cursor.getShort(offset + 44) != 0);
        entity.setOption13Selected(cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0);
        entity.setOption14Selected(cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0);
        entity.setOption15Selected(cursor.isNull(offset + 47) ? null : cursor.getShort(offset + 47) != 0);
        entity.setOption16Selected(cursor.isNull(offset + 48) ? null : cursor.getShort(offset + 48) != 0);
        entity.setOption17Selected(cursor.isNull(offset + 49) ? null : cursor.getShort(offset + 49) != 0);
        entity.setOption18Selected(cursor.isNull(offset + 50) ? null : cursor.getShort(offset + 50) != 0);
        entity.setOption19Selected(cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0);
        entity.setOption20Selected(cursor.isNull(offset + 52) ? null : cursor.getShort(offset + 52) != 0);
        entity.setOption21Selected(cursor.isNull(offset + 53) ? null : cursor.getShort(offset + 53) != 0);
        entity.setOption22Selected(cursor.isNull(offset + 54) ? null : cursor.getShort(offset + 54) != 0);
        entity.setOption23Selected(cursor.isNull(offset + 55) ? null : cursor.getShort(offset + 55) != 0);
        entity.setOption24Selected(cursor.isNull(offset + 56) ? null : cursor.getShort(offset + 56) != 0);
        entity.setOption25Selected(cursor.isNull(offset + 57) ? null : cursor.getShort(offset + 57) != 0);
        // The free-text answer and the comments are read at offsets 58 and 59, after the last
        // option flag.
        entity.setAnswerValue(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setComments(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setArchived(cursor.isNull(offset + 60) ? null : cursor.getShort(offset + 60) != 0);
        // new Date(long) restores the milliseconds written by getTime(); a stored 1000 gives one
        // second after the epoch.
        entity.setArchivedOn(cursor.isNull(offset + 61) ? null : new java.util.Date(cursor.getLong(offset + 61)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setLocalModifiedOn(cursor.isNull(offset + 63) ? null : new java.util.Date(cursor.getLong(offset + 63)));
        // The sync flag is decoded like every other Boolean, so NULL stays null instead of
        // becoming false.
        entity.setIsSyncedWithServer(cursor.isNull(offset + 64) ? null : cursor.getShort(offset + 64) != 0);
        // This sets only the ID. The related CompletedForm object itself is filled in by
        // loadCurrentDeep.
        entity.setCompletedFormID(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CompletedFormAnswer entity, long rowId) {
        // The key is a String supplied by the caller, not the SQLite rowid. The rowId is therefore
        // ignored and the entity's existing key is returned unchanged.
        return entity.getCompletedFormAnswerID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CompletedFormAnswer entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getCompletedFormAnswerID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that this entity type accepts update operations.
        return true;
    }

    @Override
    public boolean hasKey(CompletedFormAnswer entity) {
        // Always throws UnsupportedOperationException, so callers have to use getKey rather than
        // ask whether a key is present.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }    
    
    /** Internal query to resolve the "completedFormAnswerList" to-many relationship of CompletedForm. */
    public List<CompletedFormAnswer> _queryCompletedForm_CompletedFormAnswerList(String completedFormID) {
        // The shared query is built at most once. Synchronizing on the DAO stops two threads from
        // both building and assigning it at the same time.
        synchronized (this) {
            if (completedForm_CompletedFormAnswerListQuery == null) {
                QueryBuilder<CompletedFormAnswer> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0 in the WHERE clause; the real form ID is
                // supplied on each call through setParameter.
                queryBuilder.where(Properties.CompletedFormID.eq(null));
                completedForm_CompletedFormAnswerListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance bound to the calling thread, so setting the
        // parameter here does not disturb another thread using the shared query.
        Query<CompletedFormAnswer> query = completedForm_CompletedFormAnswerListQuery.forCurrentThread();
        query.setParameter(0, completedFormID);
        // Returns every answer whose COMPLETED_FORM_ID equals the given ID, or an empty list when
        // none match.
        return query.list();
    }
        
    /**
     * Cached SQL prefix for deep selects, filled on the first call to getSelectDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        // Built on the first call and reused. The text depends only on fixed column lists, so
        // building it again would give an identical string.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // This entity's columns come first under alias T, taking cursor positions 0 to 65,
            // which loadCurrentDeep reads at offset 0.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // CompletedForm's columns follow under alias T0, starting at position 66. The other
            // DAO is reached through daoSession, so this line needs a non-null session.
            SqlUtils.appendColumns(builder, "T0", daoSession.getCompletedFormDao().getAllColumns());
            builder.append(" FROM COMPLETED_FORM_ANSWER T");
            // The LEFT JOIN keeps answers whose COMPLETED_FORM_ID is NULL or matches no form; for
            // those rows every T0 column is NULL.
            builder.append(" LEFT JOIN COMPLETED_FORM T0 ON T.\"COMPLETED_FORM_ID\"=T0.\"COMPLETED_FORM_ID\"");
            // The trailing space lets callers append a WHERE clause directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected CompletedFormAnswer loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this entity from positions 0 to 65 of the joined row. The lock flag tells the
        // loader whether it must take the identity-scope lock itself.
        CompletedFormAnswer entity = loadCurrent(cursor, 0, lock);
        // The related form's columns start right after this entity's, at getAllColumns().length,
        // which is 66 here.
        int offset = getAllColumns().length;
 
        // Reads the CompletedForm from the T0 block with that form's own DAO, so the form's
        // columns are decoded by its own mapping.
        CompletedForm CompletedForm = loadCurrentOther(daoSession.getCompletedFormDao(), cursor, offset);
        // Attaches the loaded form to the answer, so callers of the deep methods get both entities
        // from a single query.
        entity.setCompletedForm(CompletedForm);

        return entity;    
    }
 
    public CompletedFormAnswer loadDeep(Long key) {
        // Fails unless the entity has exactly one primary-key column, because the WHERE clause
        // below binds a single value.
        assertSinglePk();
        // A null key returns null without running any query.
        if (key == null) {
            return null;
        }
 
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder on the key column, qualified with alias T
        // because both joined tables are in scope.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
 
        // The Long key is passed as its decimal string, so a key of 42 becomes the argument "42",
        // compared against the TEXT primary key.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // If no row is found the method returns null. If the first row is not also the last,
            // it throws IllegalStateException with the row count, so a caller gets at most one
            // entity.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single-row path has not taken the identity-scope lock
            // beforehand.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every exit: a row found, no row found, and an exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new CompletedFormAnswer objects. */
    public List<CompletedFormAnswer> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the cursor's row count up front. An empty cursor skips the loop and
        // returns an empty list without touching the identity scope.
        int count = cursor.getCount();
        List<CompletedFormAnswer> list = new ArrayList<CompletedFormAnswer>(count);
        
        if (cursor.moveToFirst()) {
            // When an identity scope is configured, it is locked once for the whole batch and
            // given room for count entries. That is why each row below is loaded with lock set to
            // false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Each row yields a fresh answer with its CompletedForm already set, added in
                    // cursor order.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks in finally, so an exception while reading a row does not leave the
                // identity scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // The cursor is left open and positioned after the last row; loadDeepAllAndCloseCursor is
        // the variant that closes it.
        return list;
    }    
    
    protected List<CompletedFormAnswer> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor in finally, even when reading a row throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<CompletedFormAnswer> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the deep-select prefix. It must start with WHERE or
        // another clause keyword and name columns through the aliases T and T0, for example WHERE
        // T.COMPLETED_FORM_ID=? with the form ID as the only selection argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        // The cursor is read to the end and closed, and every returned answer has its
        // CompletedForm set.
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
