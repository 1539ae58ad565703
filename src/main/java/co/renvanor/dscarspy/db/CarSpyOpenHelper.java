/*
 * Opens the app's SQLite database "carspy.sqlite" through one shared helper and one shared
 * writable connection, both created lazily under a class lock in getDatabase. A new database gets
 * the alarms and temperatures tables from their CREATE_QUERY strings in onCreate. A database
 * stored at an older version gets the temperatures table added in onUpgrade.
 */
package co.renvanor.dscarspy.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import co.renvanor.dscarspy.db.tables.AlarmTable;
import co.renvanor.dscarspy.db.tables.TemperatureTable;

public class CarSpyOpenHelper extends SQLiteOpenHelper {

    /**
     * Cached writable connection returned to every caller; null until the first getDatabase call.
     */
    private static SQLiteDatabase DB;
    private static CarSpyOpenHelper HELPER;

    /**
     * Version handed to the helper; raising it makes SQLiteOpenHelper call onUpgrade with the
     * version stored on disk.
     */
    public static int CURRENT_VERSION = 2;

    private CarSpyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private CarSpyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * Both null checks sit inside the class lock, so concurrent first calls build at most one
     * helper and one connection. The helper keeps the context of the first call.
     */
    public static SQLiteDatabase getDatabase(Context context) {
        synchronized (CarSpyOpenHelper.class) {
            if (HELPER == null) {
                HELPER = new CarSpyOpenHelper(context, "carspy.sqlite", null, CURRENT_VERSION);
            }
            if (DB == null) {
                DB = HELPER.getWritableDatabase();
            }

            return DB;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(AlarmTable.CREATE_QUERY);
        sqLiteDatabase.execSQL(TemperatureTable.CREATE_QUERY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // A database stored at version 1 gets the temperatures table here, matching what onCreate
        // builds for new installs at version 2.
        if (oldVersion < 2) {
            sqLiteDatabase.execSQL(TemperatureTable.CREATE_QUERY);
        }
    }
}
