/*
 * Lazily opens one app-wide SQLite database through a plain SQLiteOpenHelper and wraps it in a
 * greenDAO DaoSession that knows only CacheEntityDao. The first getInstance call opens the
 * database, creating or upgrading the CACHE_ENTITY table, and every later call returns the same
 * session.
 */
package com.ralvonia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.database.entity.CacheEntityDao;
import com.ralvonia.database.entity.DaoSession;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The app-wide greenDAO database (not tied to a logged-in doctor); it holds the network answer cache.
 */
public class GreenDaoManager {

    private static final String DATABASE_NAME = "app_cache.db";
    private static final int SCHEMA_VERSION = 1;

    /**
     * Volatile for the double-checked locking in getInstance, so no thread sees a half-built
     * manager.
     */
    private static volatile GreenDaoManager instance;

    private final DaoSession daoSession;

    private GreenDaoManager(Context context) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, SCHEMA_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // false: onCreate runs only on a database that has no tables yet, so the table
                // cannot already exist.
                CacheEntityDao.createTable(new StandardDatabase(db), false);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Stored answers can always be fetched again, so an upgrade starts the table afresh.
                Database database = new StandardDatabase(db);
                CacheEntityDao.dropTable(database, true);
                CacheEntityDao.createTable(database, false);
            }
        };
        // getWritableDatabase opens the file, running onCreate or onUpgrade, on the thread that
        // first calls getInstance.
        Database db = new StandardDatabase(helper.getWritableDatabase());
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<>();
        daoConfigMap.put(CacheEntityDao.class, new DaoConfig(db, CacheEntityDao.class));
        // IdentityScopeType.None keeps no entity cache, so each query builds new CacheEntity
        // objects.
        daoSession = new DaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    public static GreenDaoManager getInstance() {
        if (instance == null) {
            synchronized (GreenDaoManager.class) {
                if (instance == null) {
                    // ContextManager must already hold a context before the first call.
                    instance = new GreenDaoManager(ContextManager.getContext());
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
