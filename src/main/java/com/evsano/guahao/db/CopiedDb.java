/*
 * Copies the bundled database asset into the app's private files directory the first time an
 * instance is built, then opens two handles on that one file, one read-only and one read-write,
 * and hands them out through the getters. The copy has to run before either open, because opening
 * a file that does not exist fails. Later instances find the file already there and open it
 * without copying.
 */
package com.evsano.guahao.db;

import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import com.evsano.guahao.APP;
import com.evsano.guahao.utils.mLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CopiedDb{
	private static final String DBNAME = "database.db";
	private SQLiteDatabase readable_db;
	private SQLiteDatabase writable_db;

	public CopiedDb() {
		this.copyDB();
		readable_db = SQLiteDatabase.openDatabase(APP.context.getFilesDir()
				.getPath()
				+ File.separator + DBNAME, null, SQLiteDatabase.OPEN_READONLY);
		
		writable_db = SQLiteDatabase.openDatabase(APP.context.getFilesDir()
				.getPath()
				+ File.separator + DBNAME, null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * 提供对外的接口
	 * 
	 * @return SQLiteDatabase
	 */
	public SQLiteDatabase getReadableDatabase() {

		return readable_db;
	}

	/**
	 * 提供对外的接口
	 * 
	 * @return SQLiteDatabase
	 */
	public SQLiteDatabase getWritableDatabase() {

		return writable_db;
	}

	private void copyDB() {
		File f = new File(APP.context.getFilesDir().getPath() + File.separator
				+ DBNAME);
		// Only the file's existence decides this, so a file already on disk is kept and never
		// replaced by a newer asset.
		if (f.exists())
			return;
		
		mLog.d("360GuaHao", "DB copying...");
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			is = APP.context.getAssets().open(DBNAME, AssetManager.ACCESS_UNKNOWN);
			fos = new FileOutputStream(f);
			byte[] buffer = new byte[7 * 1024];
			int count = 0;
			// The asset is streamed in 7 KB chunks until read returns -1 at end of stream.
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// A part copy is not kept, so the next start copies the asset again.
			f.delete();
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
				// This runs in finally, so the message is logged even when the copy failed.
				mLog.d("360GuaHao", "DB copyed");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
