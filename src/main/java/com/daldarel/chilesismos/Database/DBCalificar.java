/*
 * Stores and reads rows of the "calificar" table through a Database helper. agregar, delete and
 * the two readers each open a connection, run one insert, delete or query, then close it, so
 * callers never manage the connection. Each reader returns the value from the last row the cursor
 * yields, or 1 when the table is empty.
 */
package com.daldarel.chilesismos.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBCalificar {

    /**
     * Helper built for the "ChileSismos" database at version 1; db holds whichever connection was
     * opened most recently.
     */
    private Database database;
    private Context context;
    private SQLiteDatabase db;

    public DBCalificar(Context context){
        this.context = context;
        database = new Database(context, "ChileSismos", null, 1);
    }

    /**
     * Needs a prior openWrite or openRead, because db is only assigned there.
     */
    public void close(){
        this.db.close();
    }

    public void openWrite(){
        this.db = database.getWritableDatabase();
    }

    public void openRead(){
        this.db = database.getReadableDatabase();
    }

    public void agregar(int Ejecucion, int Estado){
        this.openWrite();
        ContentValues nuevoRegistro = new ContentValues();
        nuevoRegistro.put("ejecucion", Ejecucion);
        nuevoRegistro.put("estado", Estado);
        this.db.insert("calificar", null, nuevoRegistro);
        this.close();
    }

    public void delete(){
        this.openWrite();
        this.db.delete("calificar", null, null);
        this.close();
    }

    public int obtenerEstado(){
        // Starts at 1 so an empty table yields 1; otherwise each row overwrites it and the last
        // row read wins.
        int estado = 1;
        this.openRead();
        Cursor c = this.db.rawQuery("SELECT estado FROM calificar", null);
        if (c.moveToFirst())
        {
            //Recorremos el cursor hasta que no haya más registros
            do {
                estado = c.getInt(0);
            } while(c.moveToNext());
        }
        c.close();
        this.close();
        return estado;
    }

    public int obtenerCantidad(){
        // Same scan on the ejecucion column: rows holding 3 then 5 return 5, and no rows return 1.
        int cantidad = 1;
        this.openRead();
        Cursor c = this.db.rawQuery("SELECT ejecucion FROM calificar", null);
        if (c.moveToFirst())
        {
            //Recorremos el cursor hasta que no haya más registros
            do {
                cantidad = c.getInt(0);
            } while(c.moveToNext());
        }
        c.close();
        this.close();
        return cantidad;
    }
}
