/*
 * Opens the database named by the caller and, on upgrade, carries the message and conversation
 * tables over to the new schema. onUpgrade runs the parent upgrade and logs both versions. Only
 * when the old version is lower does it tell the client an upgrade is starting, run the migration,
 * and then tell the client it has ended.
 */
package com.ralvonia.imlib.db;

import android.content.Context;

import com.ralvonia.imlib.core.JKIMClient;
import com.ralvonia.imlib.db.dao.DaoMaster;
import com.ralvonia.imlib.db.dao.JKIMConversationDao;
import com.ralvonia.imlib.db.dao.JKIMMessageDao;
import com.ralvonia.imlib.utils.Logger;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

/**
 * @desc: 数据库帮助类
 */
public class JKIMDBHelper extends DaoMaster.OpenHelper
{
    private final String tag = getClass().getSimpleName();

    public JKIMDBHelper(Context context, String name)
    {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion)
    {
        super.onUpgrade(db, oldVersion, newVersion);
        Logger.d(tag, "onUpgrade oV:" + oldVersion + " nV:" + newVersion);
        if (oldVersion < newVersion)
        {
            JKIMClient.getInstance().onUpgradeDb();
            // The migration covers only the message and conversation DAOs. The listener hands the
            // dropping and recreating of every table to DaoMaster, passing the if-exists and
            // if-not-exists flags through unchanged.
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener()
            {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists)
                {
                    DaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists)
                {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            }, JKIMMessageDao.class, JKIMConversationDao.class);
            JKIMClient.getInstance().onUpgradeEnd();
        }
    }
}
