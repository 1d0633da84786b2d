/*
 * Supports the table migration: one method reads a table's column names, the other copies rows
 * from NAME_TEMP into the recreated table NAME while mapping one old column onto a new one.
 * RenameColumn builds two parallel lists, the target columns and the matching SELECT expressions,
 * joins each with commas into a single INSERT ... SELECT, then stamps LOCAL_MODIFIED_ON on the
 * target table.
 */
package com.selbeto.ascora.db_helpers;

import android.database.Cursor;
import android.text.TextUtils;

import com.selbeto.ascora.LogAsc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

class MigrationMethods {

    static List<String> getColumns(Database db, String tableName){
        Cursor c = null;
        List<String> ar = null;
        try {
            // limit 0 returns the column names without reading any rows. An error, a null cursor
            // or zero columns leaves ar null, and the finally turns that into an empty list, so
            // callers never get null; the list from Arrays.asList cannot grow or shrink.
            c = db.rawQuery("SELECT * FROM " + tableName + " limit 0", null);
            if (c != null && c.getColumnCount() > 0){
                ar = Arrays.asList(c.getColumnNames());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (c != null)
                c.close();
            if (ar == null)
                ar = new ArrayList<String>();
        }
        return ar;
    }

    static void RenameColumn(String OldColumnName, String NewColumnName, Database db, Class<? extends AbstractDao<?, ?>> daoClass, MigrationHelper.RenameToTempTable listener, boolean exceptionCase) {
        DaoConfig daoConfig = new DaoConfig(db, daoClass);
        String tableName = daoConfig.tablename;
        String tempTableName = daoConfig.tablename.concat("_TEMP");
        List<String> oldPreModifiedColumns = getColumns(db, tempTableName);
        LogAsc.d("List of Columns from " + tempTableName + " - " + TextUtils.join(",", oldPreModifiedColumns));

        ArrayList<String> oldPostModifiedColumns = new ArrayList<>(oldPreModifiedColumns.size());
        ArrayList<String> newPostModifiedColumns = new ArrayList<>(oldPreModifiedColumns.size());

        // exceptionCase builds the column lists from the DAO's current properties instead of the old table
        if (exceptionCase)
        {
            for (int i = 0; i < daoConfig.properties.length; i++)
            {
                String columnName = daoConfig.properties[i].columnName;
                // Worked case: properties ID, SUPPLY_ID, QTY against temp columns ID,
                // SOURCE_SUPPLY_ID, QTY give sources ID, null, QTY; the swap below turns the
                // middle entry into SOURCE_SUPPLY_ID.
                if (oldPreModifiedColumns.contains(columnName))
                {
                    oldPostModifiedColumns.add(columnName);
                }
                else  // column missing from the old table: select null for it
                {
                    oldPostModifiedColumns.add("null");
                }
                newPostModifiedColumns.add(columnName);
            }

            LogAsc.d("PROPERTIES NEW BEFORE MODIFIED - " + TextUtils.join(",", newPostModifiedColumns));
            LogAsc.d("PROPERTIES OLD BEFORE MODIFIED - " +  TextUtils.join(",", oldPostModifiedColumns));

            // Puts the old column name at the new column's position in the source list; if the DAO
            // has no property with NewColumnName, both lists stay as built.
            if (newPostModifiedColumns.indexOf(NewColumnName) != -1)
                oldPostModifiedColumns.set(newPostModifiedColumns.indexOf(NewColumnName), OldColumnName);
        }
        else
        {
            // Both lists start as the temp table's own columns, then the target at the old name's
            // position becomes the new name; columns of the new table missing from the old one get
            // their default on insert.
            oldPostModifiedColumns.addAll(oldPreModifiedColumns);
            newPostModifiedColumns.addAll(oldPreModifiedColumns);
            LogAsc.d("PROPERTIES NEW BEFORE MODIFIED - " + TextUtils.join(",", newPostModifiedColumns));
            LogAsc.d("PROPERTIES OLD BEFORE MODIFIED - " +  TextUtils.join(",", oldPostModifiedColumns));
            if (oldPostModifiedColumns.indexOf(OldColumnName) != -1)
                newPostModifiedColumns.set(oldPostModifiedColumns.indexOf(OldColumnName), NewColumnName);
        }

        LogAsc.d("PROPERTIES NEW AFTER MODIFIED - " + TextUtils.join(",", newPostModifiedColumns));
        LogAsc.d("PROPERTIES OLD AFTER MODIFIED - " +  TextUtils.join(",", oldPostModifiedColumns));

        // Empty only when the column source had no entries, in which case neither the insert nor
        // the timestamp update runs.
        if(newPostModifiedColumns.size() > 0)
        {
            String filteredOldColumns = TextUtils.join(",", oldPostModifiedColumns);
            String filteredNewColumns = TextUtils.join(",", newPostModifiedColumns);
            StringBuilder insertSQL = new StringBuilder();
            insertSQL.append("INSERT INTO ").append(tableName).append(" (").append(filteredNewColumns).append(") SELECT ").append(filteredOldColumns).append(" FROM ").append(tempTableName).append(";");
            LogAsc.d("COMMAND - " + insertSQL.toString());
            StringBuilder updateString = new StringBuilder();
            String currentTimestamp = String.valueOf(new Date().getTime());
            // Sets the same millisecond timestamp on every row of the target table; the table must
            // have a LOCAL_MODIFIED_ON column or the transaction rolls back and the exception
            // propagates.
            updateString.append("UPDATE ").append(tableName).append(" SET LOCAL_MODIFIED_ON = ").append(currentTimestamp);
            LogAsc.d("Rename for " + tableName + " about to happen");
            db.beginTransaction();
            try
            {
                db.execSQL(insertSQL.toString());
                db.execSQL(updateString.toString());
                db.setTransactionSuccessful();
                LogAsc.d("Rename for " + tableName + " success");
            }
            finally
            {
                db.endTransaction();
                LogAsc.d("Rename for " + tableName + " ended");
            }
        }

        // Only the non-exception path hands the table to the listener, which drops NAME_TEMP and
        // renames NAME to NAME_TEMP.
        if(!exceptionCase)
            listener.updateForNewTable(db, daoClass);

    }
}
