/*
 * SQLiteOpenHelper for the rating-prompt store: the first time the database is opened it creates
 * the single table calificar with the integer columns ejecucion and estado.
 */
package com.daldarel.chilesismos.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that DBCalificar keeps the rating-prompt state in.
 */
public class Database extends SQLiteOpenHelper {

    public Database(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE calificar (ejecucion INTEGER, estado INTEGER)");
    }

    /**
     * Does nothing, so a higher version number leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
