/*
 * Opens a single SQLite database through greenDAO on first request and serves DAO wrappers for the
 * announcement table. getInstance builds the helper once under a lock. The constructor opens the
 * writable database on the calling thread, creates the table when the file is new, and wraps the
 * database in a DaoSession. Every DbManager returned by announcement() uses that one shared
 * session.
 */
package com.telnerex.module_base.db.common;

import android.app.ActivityThread;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_base.entity.AnnouncementDao;
import com.telnerex.module_base.entity.DaoSession;
import com.telnerex.mylibrary.db.DbManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/** The application's greenDAO database (announcement.db), opened on first use. */
public class MyDbHelper {
    private static MyDbHelper instance;
    private final DaoSession session;

    private MyDbHelper() {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(ActivityThread.currentApplication(), "announcement.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The true flag adds IF NOT EXISTS, so creating a table that already exists is not
                // an error.
                AnnouncementDao.createTable(new StandardDatabase(db), true);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        Database db = new StandardDatabase(helper.getWritableDatabase());
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
        configs.put(AnnouncementDao.class, new DaoConfig(db, AnnouncementDao.class));
        // Uses Session identity scope, so loading the same key twice through this session returns
        // the same cached entity object.
        session = new DaoSession(db, IdentityScopeType.Session, configs);
    }

    public static synchronized MyDbHelper getInstance() {
        if (instance == null) {
            instance = new MyDbHelper();
        }
        return instance;
    }

    public DbManager<Announcement, Long> announcement() {
        // Returns a new wrapper on each call, but all of them share the one session's
        // AnnouncementDao.
        return new DbManager<Announcement, Long>() {
            @Override
            public AbstractDao<Announcement, Long> getAbstractDao() {
                return session.getAnnouncementDao();
            }
        };
    }
}
