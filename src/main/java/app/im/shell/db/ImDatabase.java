/*
 * Opens one SQLite file per user, named "im_shell_" plus the user id plus ".db", and builds the
 * two greenDAO DAOs on it. The single shared instance holds the helper, user and DAOs. open and
 * close are synchronized and replace these together, but the getters read them without locking.
 * Call open after login and before using the DAOs. Until then, and after close, isUnavailable is
 * true and the getters return null.
 */
package app.im.shell.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvonia.imshell.db.dao.JKIMConversationDoctorInfoDao;
import com.ralvonia.imshell.db.dao.JKIMConversationExtExtractionDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * IM 业务库: 每个登录用户一个文件, 存会话的问诊信息与医生信息
 */
public class ImDatabase {

	private static final ImDatabase INSTANCE = new ImDatabase();

	private SQLiteOpenHelper helper;
	private String userId;
	private JKIMConversationExtExtractionDao extDao;
	private JKIMConversationDoctorInfoDao doctorInfoDao;

	public static ImDatabase instance() {
		return INSTANCE;
	}

	/** Opening again for the same user keeps the open database; another user closes it first. */
	public synchronized void open(Context context, String userId) {
		// A null user id never matches, so it always reopens.
		if (helper != null && userId != null && userId.equals(this.userId)) {
			return;
		}
		close();
		this.userId = userId;
		helper = new SQLiteOpenHelper(context.getApplicationContext(), "im_shell_" + userId + ".db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				Database database = new StandardDatabase(db);
				// Passing true makes createTable skip a table that already exists.
				JKIMConversationExtExtractionDao.createTable(database, true);
				JKIMConversationDoctorInfoDao.createTable(database, true);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		// getWritableDatabase opens or creates the file now and runs onCreate on first use, so
		// open does disk work on the calling thread.
		Database database = new StandardDatabase(helper.getWritableDatabase());
		extDao = new JKIMConversationExtExtractionDao(new DaoConfig(database, JKIMConversationExtExtractionDao.class));
		doctorInfoDao = new JKIMConversationDoctorInfoDao(new DaoConfig(database, JKIMConversationDoctorInfoDao.class));
	}

	public synchronized void close() {
		if (helper != null) {
			helper.close();
		}
		// Fields are reset even when no helper was open, so close can be called repeatedly.
		helper = null;
		userId = null;
		extDao = null;
		doctorInfoDao = null;
	}

	public boolean isUnavailable() {
		// Checks only extDao. open and close set and clear both DAOs together.
		return extDao == null;
	}

	public JKIMConversationExtExtractionDao getExtDao() {
		return extDao;
	}

	public JKIMConversationDoctorInfoDao getDoctorInfoDao() {
		return doctorInfoDao;
	}
}
