/*
 * Maps Quake to the QUAKE table. DaoMaster calls the static createTable and dropTable, while the
 * inherited DAO machinery calls bindValues to write an entity into an insert or update statement
 * and readEntity to build one from a cursor. Four orderings must stay aligned: the column order in
 * createTable, the Properties ordinals, the 1-based bind indexes and the 0-based cursor offsets.
 * Adding a column means changing all four, plus DaoMaster.SCHEMA_VERSION.
 */
package com.daldarel.chilesismos.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// In the style of greenDAO 2 generated code.
/**
 * DAO for table "QUAKE".
*/
public class QuakeDao extends AbstractDao<Quake, String> {

    /**
     * Unquoted name; the SQL statements below quote it.
     */
    public static final String TABLENAME = "QUAKE";

    /**
     * Properties of entity Quake.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position, the fifth the column name, and true marks Id
         * as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Date = new Property(1, java.util.Date.class, "date", false, "DATE");
        public final static Property Date_utc = new Property(2, java.util.Date.class, "date_utc", false, "DATE_UTC");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Magnitude = new Property(4, String.class, "magnitude", false, "MAGNITUDE");
        public final static Property Location = new Property(5, String.class, "location", false, "LOCATION");
        public final static Property Depth = new Property(6, String.class, "depth", false, "DEPTH");
        public final static Property Latitude = new Property(7, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(8, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Preliminary = new Property(9, Boolean.class, "preliminary", false, "PRELIMINARY");
        public final static Property Sense = new Property(10, Boolean.class, "sense", false, "SENSE");
        public final static Property Chilean = new Property(11, Boolean.class, "chilean", false, "CHILEAN");
    };


    public QuakeDao(DaoConfig config) {
        super(config);
    }

    public QuakeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates go into INTEGER columns as milliseconds and booleans as 0 or 1; magnitude and
        // depth are TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"QUAKE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DATE\" INTEGER," + // 1: date
                "\"DATE_UTC\" INTEGER," + // 2: date_utc
                "\"URL\" TEXT," + // 3: url
                "\"MAGNITUDE\" TEXT," + // 4: magnitude
                "\"LOCATION\" TEXT," + // 5: location
                "\"DEPTH\" TEXT," + // 6: depth
                "\"LATITUDE\" REAL," + // 7: latitude
                "\"LONGITUDE\" REAL," + // 8: longitude
                "\"PRELIMINARY\" INTEGER," + // 9: preliminary
                "\"SENSE\" INTEGER," + // 10: sense
                "\"CHILEAN\" INTEGER);"); // 11: chilean
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUAKE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Quake entity) {
        // Null fields skip binding below, so without clearing, a reused compiled statement would
        // keep the previous entity's value in that slot instead of writing NULL.
        stmt.clearBindings();
        // SQLite bind indexes start at 1, so each index is the Property ordinal plus one; Date,
        // ordinal 1, binds at 2.
        bindText(stmt, 1, entity.getId());
        java.util.Date date = entity.getDate();
        if (date != null) {
            // getTime gives milliseconds since the epoch, independent of time zone.
            stmt.bindLong(2, date.getTime());
        }
        java.util.Date date_utc = entity.getDate_utc();
        if (date_utc != null) {
            stmt.bindLong(3, date_utc.getTime());
        }
        bindText(stmt, 4, entity.getUrl());
        bindText(stmt, 5, entity.getMagnitude());
        bindText(stmt, 6, entity.getLocation());
        bindText(stmt, 7, entity.getDepth());
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // An unboxed double is bound; a null latitude leaves slot 8 unbound, so NULL is
            // stored.
            stmt.bindDouble(8, latitude);
        }
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(9, longitude);
        }
        // Slots 10 to 12 hold the three flags as 1 or 0.
        bindBoolean(stmt, 10, entity.getPreliminary());
        bindBoolean(stmt, 11, entity.getSense());
        bindBoolean(stmt, 12, entity.getChilean());
    }

    /**
     * A null value leaves the slot unbound, which after clearBindings writes NULL.
     */
    private static void bindText(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    private static void bindBoolean(SQLiteStatement stmt, int index, Boolean value) {
        if (value != null) {
            // true binds 1L and false binds 0L.
            stmt.bindLong(index, value ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Quake readEntity(Cursor cursor, int offset) {
        Quake entity = new Quake();
        // Delegates so that the new instance and refreshing an existing one share a single column
        // mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Quake entity, int offset) {
        // Each column is checked with isNull first, so NULL comes back as null rather than an
        // empty or zero default.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // The stored milliseconds become a Date again, the reverse of bindValues.
        entity.setDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setDate_utc(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMagnitude(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDepth(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLatitude(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setLongitude(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        // Any non-zero stored value reads as true; 1 gives true and 0 gives false.
        entity.setPreliminary(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setSense(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setChilean(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Quake entity, long rowId) {
        // rowId is ignored because the table's key is the text ID column; the entity's own id is
        // returned unchanged.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Quake entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Allows updates through this DAO, which bind the same values as an insert.
        return true;
    }

}
