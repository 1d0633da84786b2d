/*
 * Maps CustomFormQuestion objects to and from rows of the CUSTOM_FORM_QUESTION SQLite table for
 * greenDAO's AbstractDao. A single column order, 0 to 38, is shared by Properties, createTable,
 * both bindValues overloads (as 1-based positions 1 to 39) and both readEntity methods (as
 * offset+0 to offset+38), so any column change must be made in all of them together. Booleans are
 * stored as INTEGER 0 or 1 and dates as INTEGER epoch milliseconds, and every column except the
 * text key may hold NULL. Deep loading works in three steps: getSelectDeep builds a cached SELECT
 * that left-joins CUSTOM_FORM, loadCurrentDeep reads the question columns and then the form
 * columns that follow them, and loadDeep and queryDeep run that query and close the cursor.
 * attachEntity and the deep queries use the session given to the two-argument constructor.
 */
package com.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "CUSTOM_FORM_QUESTION".
 */
public class CustomFormQuestionDao extends AbstractDao<CustomFormQuestion, String> {

    /**
     * createTable, dropTable and getSelectDeep write this table name out in their own SQL strings
     * rather than using this constant, so renaming the table means changing those strings too.
     */
    public static final String TABLENAME = "CUSTOM_FORM_QUESTION";

    /**
     * Properties of entity CustomFormQuestion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which is the column's position in the CREATE TABLE
         * statement and its cursor offset in readEntity. Only this property passes true for the
         * primary-key flag, which makes the text ID the table's single key column.
         */
        public final static Property CustomFormQuestionID = new Property(0, String.class, "customFormQuestionID", true, "CUSTOM_FORM_QUESTION_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property DisplayOrder = new Property(2, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property FieldCode = new Property(3, String.class, "fieldCode", false, "FIELD_CODE");
        public final static Property QuestionDescription = new Property(4, String.class, "questionDescription", false, "QUESTION_DESCRIPTION");
        /**
         * Boolean properties such as this one become INTEGER columns holding 1 or 0, with NULL
         * standing for an unset value.
         */
        public final static Property IsRequired = new Property(5, Boolean.class, "isRequired", false, "IS_REQUIRED");
        public final static Property AnswerType = new Property(6, Integer.class, "answerType", false, "ANSWER_TYPE");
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
        public final static Property Archived = new Property(33, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date properties become INTEGER columns holding Date.getTime() milliseconds, and they are
         * rebuilt with new Date(long) when read.
         */
        public final static Property ArchivedOn = new Property(34, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(35, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(36, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property IsSyncedWithServer = new Property(37, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        /**
         * CustomFormID is the highest ordinal, 38, so the table has 39 columns. It is also the
         * column that getSelectDeep joins on to reach the CUSTOM_FORM table.
         */
        public final static Property CustomFormID = new Property(38, String.class, "customFormID", false, "CUSTOM_FORM_ID");
    }

    /**
     * This field is null when the one-argument constructor is used. attachEntity passes it to each
     * entity, and getSelectDeep and loadCurrentDeep call it to reach the CustomForm DAO.
     */
    private DaoSession daoSession;

    /**
     * This is a lazily built cache of the deep SELECT text. It stays null until the first call to
     * getSelectDeep and is then reused for the life of this DAO instance.
     */
    private String selectDeep;

    /**
     * This constructor does not set daoSession, so entities attached through it receive a null
     * session.
     */
    public CustomFormQuestionDao(DaoConfig config) {
        super(config);
    }
    
    public CustomFormQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // The session is passed to the base class and also kept here, because attachEntity and the
        // deep-query methods read this field directly.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists=true produces "CREATE TABLE IF NOT EXISTS
        // \"CUSTOM_FORM_QUESTION\" (...", which lets the call succeed when the table already
        // exists. With false, SQLite rejects the statement if the table is present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column list must stay in Properties ordinal order, because the bind positions and
        // cursor offsets elsewhere in this class are fixed numbers. The key column is TEXT PRIMARY
        // KEY NOT NULL, and every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_FORM_QUESTION\" (" +
                "\"CUSTOM_FORM_QUESTION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: customFormQuestionID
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
                "\"ARCHIVED\" INTEGER," + // 33: archived
                "\"ARCHIVED_ON\" INTEGER," + // 34: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 35: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 36: localModifiedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 37: isSyncedWithServer
                "\"CUSTOM_FORM_ID\" TEXT);"); // 38: customFormID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists=false yields DROP TABLE "CUSTOM_FORM_QUESTION", which SQLite
        // rejects when the table is absent. Adding IF EXISTS makes the drop a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_FORM_QUESTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomFormQuestion entity) {
        // The statement is reused across entities, so its old bindings are cleared first. Each
        // null field is then simply left unbound and is written as NULL. Without this clear, a
        // value left from the previous entity would be written in place of a null.
        stmt.clearBindings();
 
        // Positions are the Properties ordinal plus one, because SQL parameters are 1-based. The
        // key is bound with no null check, so the entity must already carry an ID, which the NOT
        // NULL column requires in any case.
        stmt.bindString(1, entity.getCustomFormQuestionID());
 
        String name = entity.getName();
        // Skipping the bind for a null name leaves parameter 2 unbound after clearBindings, which
        // stores NULL. Every nullable field below follows the same rule.
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            // The Integer is unboxed and widened to long, because the statement only offers a long
            // binder for integer values.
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
            // true is stored as 1 and false as 0. readEntity turns the stored value back into a
            // Boolean with != 0, so any nonzero value reads back as true.
            stmt.bindLong(6, isRequired ? 1L: 0L);
        }
 
        Integer answerType = entity.getAnswerType();
        if (answerType != null) {
            stmt.bindLong(7, answerType);
        }
 
        String option1 = entity.getOption1();
        if (option1 != null) {
            // The 25 option columns fill positions 8 to 32 in order, so optionN is always at
            // position N+7. For example, option1 binds to 8 and option25 binds to 32.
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
            stmt.bindLong(33, hasComments ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(34, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // The Date is stored as its millisecond value. For example, a Date whose getTime() is
            // 1000 is bound as 1000 and is read back as new Date(1000).
            stmt.bindLong(35, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(36, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(37, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(38, isSyncedWithServer ? 1L: 0L);
        }
 
        String customFormID = entity.getCustomFormID();
        if (customFormID != null) {
            // Position 39 is ordinal 38 plus one, the last column in the table.
            stmt.bindString(39, customFormID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomFormQuestion entity) {
        // This overload fills a platform SQLiteStatement with exactly the same positions and null
        // rules as the DatabaseStatement overload above. The two must be changed position by
        // position together, or inserts could write different rows depending on which statement
        // type is used.
        stmt.clearBindings();
 
        // As in the other overload, the key is bound with no null check and must be present.
        stmt.bindString(1, entity.getCustomFormQuestionID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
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
            stmt.bindLong(33, hasComments ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(34, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(35, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(36, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(37, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(38, isSyncedWithServer ? 1L: 0L);
        }
 
        String customFormID = entity.getCustomFormID();
        if (customFormID != null) {
            stmt.bindString(39, customFormID);
        }
    }

    @Override
    protected final void attachEntity(CustomFormQuestion entity) {
        super.attachEntity(entity);
        // After the base class's attach step, the entity receives this DAO's session through
        // __setDaoSession. With the one-argument constructor, the value passed here is null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text column at the start of this table's columns. The offset gives the
        // position where those columns begin in the cursor row.
        return cursor.getString(offset + 0);
    }    

    @Override
    public CustomFormQuestion readEntity(Cursor cursor, int offset) {
        // A new entity is built from constructor arguments in column order. Each nullable column
        // is tested with isNull before it is read, so SQL NULL becomes a Java null rather than 0,
        // false or an empty value. For example, a NULL ANSWER_TYPE gives answerType null instead
        // of 0.
        CustomFormQuestion entity = new CustomFormQuestion(
            cursor.getString(offset + 0), // customFormQuestionID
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
            cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0, // archived
            cursor.isNull(offset + 34) ? null : new java.util.Date(cursor.getLong(offset + 34)), // archivedOn
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // lastModifiedByUser
            cursor.isNull(offset + 36) ? null : new java.util.Date(cursor.getLong(offset + 36)), // localModifiedOn
            cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0, // isSyncedWithServer
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38) // customFormID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CustomFormQuestion entity, int offset) {
        // This overload overwrites every field of an existing instance, using the same mapping as
        // the constructor version. Fields whose columns are NULL are set to null, not left
        // unchanged.
        entity.setCustomFormQuestionID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayOrder(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setFieldCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuestionDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // getShort(...) != 0 turns the stored integer into a Boolean. For example, 1 gives true, 0
        // gives false, and NULL gives null through the isNull branch.
        entity.setIsRequired(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setAnswerType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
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
        entity.setHasComments(cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0);
        entity.setArchived(cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0);
        // The stored milliseconds are wrapped in a new Date, which reverses the getTime() call
        // made in bindValues.
        entity.setArchivedOn(cursor.isNull(offset + 34) ? null : new java.util.Date(cursor.getLong(offset + 34)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setLocalModifiedOn(cursor.isNull(offset + 36) ? null : new java.util.Date(cursor.getLong(offset + 36)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0);
        entity.setCustomFormID(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CustomFormQuestion entity, long rowId) {
        // The SQLite rowId is ignored because the primary key is the text ID rather than the row
        // id. The entity's own ID is returned as its key after an insert.
        return entity.getCustomFormQuestionID();
    }
    
    @Override
    public String getKey(CustomFormQuestion entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getCustomFormQuestionID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomFormQuestion entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for this entity type.
        return true;
    }
    
    protected String getSelectDeep() {
        // The SQL is built only on the first call and is cached in selectDeep afterwards. It
        // depends only on column lists, which do not change at run time.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // T is the alias for this table and T0 the alias for CUSTOM_FORM. The select list puts
            // all 39 question columns first and then the form's columns, which is the layout
            // loadCurrentDeep depends on when it computes its offset.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCustomFormDao().getAllColumns());
            builder.append(" FROM CUSTOM_FORM_QUESTION T");
            // A LEFT JOIN keeps questions whose CUSTOM_FORM_ID is NULL or matches no form. For
            // such rows, the T0 columns come back as NULL.
            builder.append(" LEFT JOIN CUSTOM_FORM T0 ON T.\"CUSTOM_FORM_ID\"=T0.\"CUSTOM_FORM_ID\"");
            // The trailing space lets callers append a clause such as "WHERE ..." directly. Both
            // loadDeep and queryDeep append their text straight after this string.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected CustomFormQuestion loadCurrentDeep(Cursor cursor, boolean lock) {
        // The question is read from the start of the row at offset 0. The lock flag is passed
        // through to the base class's loadCurrent.
        CustomFormQuestion entity = loadCurrent(cursor, 0, lock);
        // The offset equals this DAO's column count, 39, so the joined form columns start at
        // cursor index 39.
        int offset = getAllColumns().length;

        // The form is read by the CustomForm DAO starting at that offset and is then stored on the
        // question, so one row gives both objects.
        CustomForm customForm = loadCurrentOther(daoSession.getCustomFormDao(), cursor, offset);
        entity.setCustomForm(customForm);

        return entity;    
    }

    public CustomFormQuestion loadDeep(Long key) {
        // The base-class check comes first because the WHERE clause below is built from the
        // primary-key columns and is given exactly one argument.
        assertSinglePk();
        // A null key returns null without running any query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // This appends an equality test on T's primary-key column with a ? placeholder, which is
        // filled from keyArray. Because of the placeholder, the key is never concatenated into the
        // SQL.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Three outcomes are possible. No row returns null, more than one row throws
            // IllegalStateException with the row count, and exactly one row is read.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Here lock is true because this is a single load, unlike the batch path, which locks
            // the identity scope itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed in finally, so it is released on every return and on the
            // exception path as well.
            cursor.close();
        } 
    }
    
    /** Reads all available rows from the given cursor and returns a list of new CustomFormQuestion objects. */
    public List<CustomFormQuestion> loadAllDeepFromCursor(Cursor cursor) {
        // The row count is read once and used both to presize the list and to reserve room in the
        // identity scope.
        int count = cursor.getCount();
        List<CustomFormQuestion> list = new ArrayList<CustomFormQuestion>(count);
        
        if (cursor.moveToFirst()) {
            // identityScope may be null, in which case no locking or reserving happens. When it is
            // present, one lock is held across the whole loop rather than taken for each row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Here lock is false because this method already holds the identity-scope lock
                    // for the whole batch.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    // The unlock is in finally, so an exception while reading a row does not leave
                    // the scope locked.
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor skips the loop and returns an empty list without touching the identity
        // scope. This method does not close the cursor.
        return list;
    }
    
    /**
     * This method wraps loadAllDeepFromCursor and closes the cursor afterwards, even if reading
     * throws.
     */
    protected List<CustomFormQuestion> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<CustomFormQuestion> queryDeep(String where, String... selectionArg) {
        // The caller's text is appended right after the cached SELECT, so it must begin with a
        // clause keyword. For example, queryDeep("WHERE T.\"CUSTOM_FORM_ID\"=?", formId) filters
        // by form, with formId filling the placeholder. Columns should be qualified with T or T0,
        // because both tables have a CUSTOM_FORM_ID column and SQLite rejects an ambiguous name.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
