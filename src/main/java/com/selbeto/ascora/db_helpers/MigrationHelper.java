/*
 * Rebuilds greenDAO tables during a schema upgrade by moving each old table aside, creating the
 * new one and copying rows across. migrate makes four passes over the given DAO classes in fixed
 * order: create any missing table, rename each table to NAME_TEMP and drop its ID index, create
 * the tables again from the DAO definitions, then per table apply corrections and drop NAME_TEMP.
 * Rows are copied only inside applyCorrections, which depends on the static schemaVersion; for
 * tables it skips, the temp copy is dropped unread. SQL failures in the rename and drop steps roll
 * back that step and propagate, while reflection failures are only logged.
 */
package com.selbeto.ascora.db_helpers;

import android.text.TextUtils;

import com.selbeto.ascora.LogAsc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

class MigrationHelper
{

    /**
     * Read only by applyCorrections, so it must be set before migrate is called; the default 0
     * matches no correction and no rows are copied.
     */
    static int schemaVersion;
    /**
     * Passed to MigrationMethods.RenameColumn, which calls it back only when exceptionCase is
     * false.
     */
    private static RenameToTempTable listener = new RenameToTempTable();

    /**
     * Adapter that lets RenameColumn trigger the private renameNewTableToTempTable from another
     * class.
     */
    static class RenameToTempTable
    {
        void updateForNewTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass)
        {
            renameNewTableToTempTable(db, daoClass);
        }
    }

    @SafeVarargs
    static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Must run first: the rename pass issues ALTER TABLE on every table and needs each DAO's
        // table to exist.
        generateNewTablesIfNotExists(db, daoClasses);
        renameToTempTables(db, daoClasses);
        // ifNotExists is false here because the rename pass freed each table name, so CREATE TABLE
        // runs without IF NOT EXISTS.
        createAllTables(db, false, daoClasses);
        restoreData(db, daoClasses);
    }

    @SafeVarargs
    private static void createAllTables(Database db, boolean ifNotExists, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        LogAsc.d("createAllTables about to happen");
        reflectMethod(db, "createTable", ifNotExists, daoClasses);
    }

    @SafeVarargs
    private static void generateNewTablesIfNotExists(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        LogAsc.d("generateNewTablesIfNotExists about to happen");
        reflectMethod(db, "createTable", true, daoClasses);
    }

    private static void renameNewTableToTempTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass)
    {
        // Drops NAME_TEMP and then renames the current table into that name within one
        // transaction, so if either statement fails neither change is kept.
        DaoConfig daoConfig = new DaoConfig(db, daoClass);
        String tableName = daoConfig.tablename;
        String tempTableName = daoConfig.tablename.concat("_TEMP");
        StringBuilder dropTable = new StringBuilder();
        dropTable.append("DROP TABLE ").append(tempTableName);
        StringBuilder sql = new StringBuilder();
        sql.append("ALTER TABLE ").append(tableName).append(" RENAME TO ").append(tempTableName);
        LogAsc.d("drop and renameToTempTables " + tableName + " about to happen");
        db.beginTransaction();
        try
        {
            db.execSQL(dropTable.toString());
            db.execSQL(sql.toString());
            db.setTransactionSuccessful();
            LogAsc.d("drop and renameToTempTables " + tableName + " success");
        }
        finally
        {
            db.endTransaction();
            LogAsc.d("drop and renameToTempTables " + tableName + " ended");
        }
        LogAsc.d("List of Columns from the old table " + tempTableName + " - " + TextUtils.join(", ", MigrationMethods.getColumns(db, tempTableName)));
    }

    @SafeVarargs
    private static void renameToTempTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses)
    {
        for (int i = 0; i < daoClasses.length; i++)
        {
            DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);
            String tableName = daoConfig.tablename;
            String tempTableName = daoConfig.tablename.concat("_TEMP");
            StringBuilder renameSQL = new StringBuilder();
            renameSQL.append("ALTER TABLE ").append(tableName).append(" RENAME TO ").append(tempTableName);
            StringBuilder dropIndexSQL = new StringBuilder();
            // The index name is IDX_ + table + _ + table + _ID, e.g. table JOB gives
            // IDX_JOB_JOB_ID. SQLite index names are schema-wide and stay with the renamed table,
            // so dropping it lets the recreate pass build an index of the same name.
            dropIndexSQL.append("DROP INDEX ").append("IDX_").append(tableName).append("_").append(tableName).append("_ID");
            LogAsc.d("renameToTempTables " + String.valueOf(i) + " about to happen");
            // The rename and index drop commit together; if either throws, endTransaction rolls
            // both back and the exception leaves migrate.
            db.beginTransaction();
            try
            {
                db.execSQL(renameSQL.toString());
                db.execSQL(dropIndexSQL.toString());
                db.setTransactionSuccessful();
                LogAsc.d("renameToTempTables " + String.valueOf(i) + " success");
            }
            finally
            {
                db.endTransaction();
                LogAsc.d("renameToTempTables " + String.valueOf(i) + " ended");
            }
            LogAsc.d("List of Columns from the old table " + tempTableName + " - " + TextUtils.join(", ", MigrationMethods.getColumns(db, tempTableName)));
        }
    }

    @SafeVarargs
    private static void reflectMethod(Database db, String methodName, boolean ifNotExists, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        if (daoClasses.length < 1) {
            return;
        }
        try {
            // The try wraps the whole loop, so a reflection error on one class is logged and the
            // remaining classes are skipped.
            for (Class clazz : daoClasses) {
                // Finds the static createTable(Database, boolean) that greenDAO generates on each
                // DAO; invoking with a null target works because that method is static.
                Method createTableMethod = clazz.getDeclaredMethod(methodName, Database.class, boolean.class);
                db.beginTransaction();
                try
                {
                    createTableMethod.invoke(null, db, ifNotExists);
                    db.setTransactionSuccessful();
                    LogAsc.d("reflect success");
                }
                finally
                {
                    db.endTransaction();
                    LogAsc.d("reflect ended");
                }
            }
        } catch (NoSuchMethodException e) {
            LogAsc.d(e.getMessage());
        } catch (InvocationTargetException e) {
            LogAsc.d(e.getMessage());
        } catch (IllegalAccessException e) {
            LogAsc.d(e.getMessage());
        }
    }

    @SafeVarargs
    private static void restoreData(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses)
        {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            String tempTableName = daoConfig.tablename.concat("_TEMP");
            // Corrections run before the drop because RenameColumn reads its rows from NAME_TEMP.
            applyCorrections(db, tableName, daoClass);
            StringBuilder dropTable = new StringBuilder();
            dropTable.append("DROP TABLE ").append(tempTableName);
            LogAsc.d("Drop table " + tempTableName + " about to happen");
            db.beginTransaction();
            try
            {
                db.execSQL(dropTable.toString());
                db.setTransactionSuccessful();
                LogAsc.d("Drop table " + tempTableName + " success");
            }
            finally
            {
                db.endTransaction();
                LogAsc.d("Drop table " + tempTableName + " ended");
            }
        }
    }

    private static void applyCorrections(Database db, String tableName, Class<? extends AbstractDao<?, ?>> daoClass)
    {
        // Column renames applied when migrating with schema version 18
        if(schemaVersion == 18)
        {
            // For example, rows in QUOTATION_KIT_SUPPLY_TEMP have their SOURCE_SUPPLY_ID values
            // written to SUPPLY_ID in the new table, while other columns copy by matching name;
            // exceptionCase true keeps the new table in place afterwards.
            if(TextUtils.equals(tableName, "QUOTATION_KIT_SUPPLY"))
            {
                MigrationMethods.RenameColumn("SOURCE_SUPPLY_ID", "SUPPLY_ID", db, daoClass, listener, true);
            }
            if(TextUtils.equals(tableName, "JOB_KIT_SUPPLY"))
            {
                MigrationMethods.RenameColumn("SOURCE_SUPPLY_ID", "SUPPLY_ID", db, daoClass, listener, true);
            }
            if(TextUtils.equals(tableName, "COMPANY"))
            {
                MigrationMethods.RenameColumn("INITIAL_QUOTE_NUMBER", "INITIAL_QUOTE_NO", db, daoClass, listener, true);
            }
        }
    }
}
