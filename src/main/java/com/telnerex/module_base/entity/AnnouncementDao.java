/*
 * Maps Announcement objects to rows of the SQLite table "ANNOUNCEMENT" through greenDAO's
 * AbstractDao. Properties gives each field a column index and name, createTable and dropTable
 * manage the schema, the two bindValues methods write an entity into an insert or update
 * statement, and the readEntity methods rebuild an entity from a cursor. Every one of these uses
 * the same column order, 0 to 8, so a column added or moved must be changed in all of them
 * together. The key is the announcement id, stored in the "_id" column.
 */
package com.telnerex.module_base.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ANNOUNCEMENT".
 */
public class AnnouncementDao extends AbstractDao<Announcement, Long> {

    /**
     * Table name shared by createTable, dropTable and greenDAO's generated SQL.
     */
    public static final String TABLENAME = "ANNOUNCEMENT";

    /**
     * Properties of entity Announcement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column index, the fourth marks the primary key, and
         * the last is the column name; announcementId is the only key and maps to "_id".
         */
        public final static Property AnnouncementId = new Property(0, long.class, "announcementId", true, "_id");
        public final static Property ShowFrequency = new Property(1, int.class, "showFrequency", false, "SHOW_FREQUENCY");
        public final static Property CloseWay = new Property(2, int.class, "closeWay", false, "CLOSE_WAY");
        public final static Property AutoCloseDuration = new Property(3, int.class, "autoCloseDuration", false, "AUTO_CLOSE_DURATION");
        public final static Property AnnouncementContent = new Property(4, String.class, "announcementContent", false, "ANNOUNCEMENT_CONTENT");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property City = new Property(6, String.class, "city", false, "CITY");
        public final static Property HasShow = new Property(7, int.class, "hasShow", false, "HAS_SHOW");
        public final static Property ShowTime = new Property(8, long.class, "showTime", false, "SHOW_TIME");
    }


    /**
     * Builds the DAO without a session, so it has no DaoSession to work with.
     */
    public AnnouncementDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds the DAO tied to a DaoSession.
     */
    public AnnouncementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "ANNOUNCEMENT"
        // (...), so calling it again leaves an existing table in place; with false a second call
        // fails because the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ANNOUNCEMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: announcementId
                "\"SHOW_FREQUENCY\" INTEGER NOT NULL ," + // 1: showFrequency
                "\"CLOSE_WAY\" INTEGER NOT NULL ," + // 2: closeWay
                "\"AUTO_CLOSE_DURATION\" INTEGER NOT NULL ," + // 3: autoCloseDuration
                "\"ANNOUNCEMENT_CONTENT\" TEXT," + // 4: announcementContent
                "\"URL\" TEXT," + // 5: url
                "\"CITY\" TEXT," + // 6: city
                "\"HAS_SHOW\" INTEGER NOT NULL ," + // 7: hasShow
                "\"SHOW_TIME\" INTEGER NOT NULL );"); // 8: showTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement reads DROP TABLE IF EXISTS "ANNOUNCEMENT", so dropping
        // a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANNOUNCEMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Announcement entity) {
        // Clears values left from the previous entity, because the null string fields below are
        // skipped and would otherwise keep the old binding.
        stmt.clearBindings();

        // Bind positions are 1-based, one above the Property index: index 0 binds at position 1,
        // index 8 at position 9.
        stmt.bindLong(1, entity.getAnnouncementId());
        stmt.bindLong(2, entity.getShowFrequency());
        stmt.bindLong(3, entity.getCloseWay());
        stmt.bindLong(4, entity.getAutoCloseDuration());

        String announcementContent = entity.getAnnouncementContent();
        // A null string is left unbound, which SQLite treats as NULL; the three text columns are
        // the only ones that allow NULL.
        if (announcementContent != null) {
            stmt.bindString(5, announcementContent);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(7, city);
        }
        stmt.bindLong(8, entity.getHasShow());
        stmt.bindLong(9, entity.getShowTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Announcement entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getAnnouncementId());
        stmt.bindLong(2, entity.getShowFrequency());
        stmt.bindLong(3, entity.getCloseWay());
        stmt.bindLong(4, entity.getAutoCloseDuration());

        String announcementContent = entity.getAnnouncementContent();
        if (announcementContent != null) {
            stmt.bindString(5, announcementContent);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(7, city);
        }
        stmt.bindLong(8, entity.getHasShow());
        stmt.bindLong(9, entity.getShowTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, so it sits at the cursor's offset.
        return cursor.getLong(offset + 0);
    }

    @Override
    public Announcement readEntity(Cursor cursor, int offset) {
        // Strings are checked with isNull so a NULL column comes back as null, while the integer
        // columns are declared NOT NULL and are read directly.
        Announcement entity = new Announcement( //
                cursor.getLong(offset + 0), // announcementId
                cursor.getInt(offset + 1), // showFrequency
                cursor.getInt(offset + 2), // closeWay
                cursor.getInt(offset + 3), // autoCloseDuration
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // announcementContent
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // city
                cursor.getInt(offset + 7), // hasShow
                cursor.getLong(offset + 8) // showTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Announcement entity, int offset) {
        // Fills an existing entity in place, using the same column offsets as the
        // constructor-based readEntity above.
        entity.setAnnouncementId(cursor.getLong(offset + 0));
        entity.setShowFrequency(cursor.getInt(offset + 1));
        entity.setCloseWay(cursor.getInt(offset + 2));
        entity.setAutoCloseDuration(cursor.getInt(offset + 3));
        entity.setAnnouncementContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHasShow(cursor.getInt(offset + 7));
        entity.setShowTime(cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Announcement entity, long rowId) {
        // "_id" is an INTEGER PRIMARY KEY, so SQLite's row id is the key; storing it keeps the
        // entity's id equal to the row just inserted.
        entity.setAnnouncementId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Announcement entity) {
        // Returns null only when the entity itself is null; otherwise the primitive id is boxed,
        // so it is never null.
        if (entity != null) {
            return entity.getAnnouncementId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Announcement entity) {
        // Always throws: with a primitive long key there is no missing-key state to test for.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, so greenDAO may run updates on stored announcements, not just inserts.
        return true;
    }

}
