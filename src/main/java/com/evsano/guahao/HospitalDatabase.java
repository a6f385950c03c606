/*
 * Keeps hospitals, their rooms and the hpid and ksid codes of each pairing in an SQLite FTS3
 * table, filled once from a raw resource and read through three lookups. Building HospitalDatabase
 * builds the nested helper, whose first open of a new file runs onCreate: it creates the table and
 * starts a thread that parses the resource, inserts one row per room in one transaction and posts
 * progress messages to a handler that drives a dialog. When the stored version is below
 * DATABASE_VERSION, onUpgrade drops the table and repeats this. The getters pass straight through
 * to helper queries.
 */
package com.evsano.guahao;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class HospitalDatabase 
{
	private static final String TAG = "HospitalDatabase";
	
	//the tables to hold our data
	private static final String FTS_VIRTUAL_TABLE = "FTSdictionary";
	private static final String DATABASE_NAME = "hospital.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which discards and
	 * reloads the whole table.
	 */
	private static final int DATABASE_VERSION = 2;
	
	/**
	 * These names are the table's columns, the projection map's entries and the columns of the raw
	 * queries.
	 */
	public static final String KEY_HOSPITAL = "hospital";
	public static final String KEY_ROOM = "room";
	public static final String KEY_HPID = "hpid";
	public static final String KEY_KSID = "ksid";
	
	private final HospitalOpenHelper mDatabaseOpenHelper;
	private static final HashMap<String,String> mColumnMap = buildColumnMap();
	
	//constructor
	public HospitalDatabase(Context context)
	{
		mDatabaseOpenHelper = new HospitalOpenHelper(context);
		// The helper constructor has already opened the database, so this returns the same cached
		// handle; building this object is enough to create the table and start the first-run load.
		mDatabaseOpenHelper.getWritableDatabase();
	}
	
	public SQLiteDatabase getHospitalDatabase(Context context)
	{
		return mDatabaseOpenHelper.getWritableDatabase();
	}
	
	/*
	 *  Builds a map for all columns that may be requested
	 */
	private static HashMap<String,String> buildColumnMap() {
		HashMap<String,String> map = new HashMap<String,String>();
		map.put(KEY_HOSPITAL, KEY_HOSPITAL);
		map.put(KEY_ROOM, KEY_ROOM);
		map.put(KEY_HPID, KEY_HPID);
		map.put(KEY_KSID, KEY_KSID);
		
		return map;
	}
	
	/**
	 * Each getter returns a new cursor from getReadableDatabase, which the caller must close.
	 */
	public Cursor getHospital() {
		return mDatabaseOpenHelper.getHospitals();
	}
	
	public Cursor getRoom(String hospital) {
		return mDatabaseOpenHelper.getRooms(hospital);
	}
	
	public Cursor getHpidAndKsid(String hospital, String room) {
		return mDatabaseOpenHelper.getHpidAndKsid(hospital, room);
	}
	
	public void closeDatabase() {
		// Closing the helper closes its database; a later getter reopens it through
		// getReadableDatabase.
		mDatabaseOpenHelper.close();
	}
	
	
	private Cursor query(String selection, String[] selectionArgs, String[] columns) 
	{
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(FTS_VIRTUAL_TABLE);
		builder.setProjectionMap(mColumnMap);
		
		Cursor cursor = builder.query(mDatabaseOpenHelper.getReadableDatabase(),
				columns, selection, selectionArgs, null, null, null);
		
		if (cursor == null)
			return null;
		
		else if (!cursor.moveToFirst())
		{
			Log.i("cursor", "moveToFirst");
			cursor.close();
			return null;
		}
		return cursor;
		
	}
	
	
	
	//这里进行数据库的操作
	static class HospitalOpenHelper extends SQLiteOpenHelper 
	{
		final Context mHelperContext;
		/**
		 * Set by the constructor and again in onCreate; addRooms and loadHospitals write only
		 * through this handle.
		 */
		private SQLiteDatabase mDatabase;
		ProgressDialog dialog;
		
		/****
		 * CREATE VIRTUAL TABLE FTSdictionary USING fts3 (hospital, room, hpid, ksid);
		 * 
		 */
		private static final String FTS_TABLE_CREATE = "CREATE VIRTUAL TABLE " + FTS_VIRTUAL_TABLE + 
				" USING fts3 (" + KEY_HOSPITAL + ", " + KEY_ROOM + ", " + KEY_HPID + ", " + KEY_KSID + ");";
		
		HospitalOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			// Assigned before the open below because, on a new file, getWritableDatabase calls
			// onCreate, which needs the context for the dialog and the raw resource.
			mHelperContext = context;
			mDatabase = this.getWritableDatabase();
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			// getWritableDatabase has not returned yet while onCreate runs, so the loader thread
			// must take the handle from here.
			mDatabase = db;
			mDatabase.execSQL(FTS_TABLE_CREATE);
			Log.i("HospitalOpenHelper", "onCreate");
			// Returns as soon as the thread starts, so onCreate and the constructor finish while
			// rows are still being inserted.
			loadDatabase();
		}
		
		private void loadDatabase() {
			// The dialog cannot be cancelled; the IOException from parsing is rethrown unchecked
			// instead of being dropped.
			dialog = new ProgressDialog(mHelperContext);
			dialog.setTitle("初始化数据库...");
			dialog.setMessage("请稍后");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			new Thread(new Runnable() {
				public void run() {
					try {
						loadHospitals();
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
			}).start();
		}
		
		private void DUMPDB() {
			Log.d(TAG,"DUMPDB");
			File f = new File("/data/data/com.evsano.guahao/databases/hospital.db");
			FileInputStream fis = null;
			FileOutputStream fos = null;
			try {
				Log.d(TAG,"DUMPDB-->01");
				fis = new FileInputStream(f);
				fos = new FileOutputStream("/mnt/sdcard/database.db");
				int len = 0;
				while((len = fis.read()) != -1) {
					fos.write(len);
				}
				fos.flush();
			} catch (Exception e) {
				Log.d(TAG,"DUMPDB-->03"+e.getMessage());
				e.printStackTrace();
			} finally {
				Log.d(TAG,"DUMPDB-->02");
				try {
					if(fos != null) {
						fos.close();
					}
					if(fis != null) {
						fis.close();
					}
				} catch (IOException e) {}
			}
			
		}
		
		/**
		 * Built with no looper, so it binds to the thread that builds the helper and changes the
		 * dialog there, not on the loader thread. what 0 dismisses the dialog, 1 shows the
		 * percentage under "progress", any other value shows an error toast; loadHospitals sends
		 * only 0 and 1.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					dialog.dismiss();
					break;
				case 1:
					String progress = msg.getData().getString("progress");
					String message = "加载进度：" + progress + "%";
					dialog.setMessage(message);
					break;
				default:
					Toast.makeText(mHelperContext,
							"数据加载出错，请重新安装应用", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};

		final void loadHospitals() throws IOException {
			// Each line is cut at "<key>" and the piece before the first marker skipped; each
			// later piece is cut at "<string>" and each part keeps only the text before
			// "</string>". Part 1 is hpid, part 2 the hospital, part 3 is not stored, and from
			// part 4 each even part is a ksid followed by its room. Parts [x, "H1</string>",
			// "City</string>", "y</string>", "K7</string>", "Eye</string>"] give one row (City,
			// Eye, H1, K7).
			Log.d(TAG, "Loading hospitals...");
			Resources resources = mHelperContext.getResources();
			InputStream inputStream = resources.openRawResource(R.raw.data);
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			// Until every row is in, the database reads as the version before, so an open after a
			// kill or a failed load drops the table and loads it again through onUpgrade.
			mDatabase.setVersion(DATABASE_VERSION - 1);
			// In one transaction other connections never see the table half filled.
			mDatabase.beginTransaction();
			try {
				while((line = reader.readLine()) != null) {
					String[] strings = TextUtils.split(line,"<key>");
					
					for(int i=1; i<strings.length; i++) {
						
						String[] strings_in = TextUtils.split(strings[i], "<string>");
						String hpid = TextUtils.split(strings_in[1], "</string>")[0];
						String hospital = TextUtils.split(strings_in[2], "</string>")[0];
						String s = TextUtils.split(strings_in[3], "</string>")[0];
						for(int j=4; j<strings_in.length; j++) {
							if(j%2 == 0) {
								String ksid = TextUtils.split(strings_in[j], "</string>")[0];
								String room = TextUtils.split(strings_in[j+1], "</string>")[0];
								long id = addRooms(hospital.trim(), room.trim(), hpid.trim(), ksid.trim());
								if (id < 0) {
									Log.e(TAG, "unable to add word: " + strings[0].trim());
								}
							}
						}
						
						// Integer share of this line's pieces, counted over the whole length
						// including the skipped one: with 5 pieces it reports 20, 40, 60, 80,
						// never 100, and starts again on each new line.
						int progress = i*100/(strings.length);
						Message msg = new Message();
						Bundle b = new Bundle();
						
						b.putString("progress", Integer.toString(progress));
						msg.setData(b);
						msg.what = 1;
						
						handler.sendMessage(msg);
					}
				
				}
				mDatabase.setVersion(DATABASE_VERSION);
				mDatabase.setTransactionSuccessful();
			} finally {
				// Without setTransactionSuccessful, ending the transaction discards every insert
				// made above.
				mDatabase.endTransaction();
				reader.close();
				mDatabase.close();
				// Sent whether or not the load succeeded, so the dialog always closes.
				handler.sendEmptyMessage(0);
				DUMPDB();
			}
			
			Log.d(TAG, "DONE loading words.");
			
		}
		
		/**
		 * 向数据库中添加医院及科室
		 * @param hospital
		 * @param room
		 * @param hpid
		 * @param ksid
		 * @return rowID or -1 if failed
		 */
		public long addRooms(String hospital, String room, String hpid, String ksid)
		{
			// A hospital with three rooms becomes three rows repeating its name and hpid.
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_HOSPITAL, hospital);
			initialValues.put(KEY_ROOM, room);
			initialValues.put(KEY_HPID, hpid);
			initialValues.put(KEY_KSID, ksid);
			
			return mDatabase.insert(FTS_VIRTUAL_TABLE, null, initialValues);
		}
		

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Rebuilds the table from the resource rather than migrating rows.
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + FTS_VIRTUAL_TABLE);
			onCreate(db);
		}

		public Cursor getHospitals() {
			// DISTINCT collapses the name repeated on each room row to one row per hospital.
			String GET_ALL_HOSPITAL = "SELECT DISTINCT " + KEY_HOSPITAL + " FROM " + FTS_VIRTUAL_TABLE;
			return getReadableDatabase().rawQuery(GET_ALL_HOSPITAL, null);
		}
		
		public Cursor getRooms(String hospital) {
			String GET_ALL_ROOM = "SELECT DISTINCT " + KEY_ROOM + " FROM " + FTS_VIRTUAL_TABLE + 
					" WHERE " + KEY_HOSPITAL + " = ?";
			// Matching is exact equality, not FTS MATCH; String.valueOf turns a null hospital into
			// the text "null", matching only rows with that literal name.
			return getReadableDatabase().rawQuery(GET_ALL_ROOM, new String[] { String.valueOf(hospital) });
		}
		
		public Cursor getHpidAndKsid(String hospital, String room) {
			// DISTINCT * drops rows equal in all four columns, which the loader writes when a room
			// repeats with the same codes.
			String GET_HPID_AND_KSID = "SELECT DISTINCT * FROM " + FTS_VIRTUAL_TABLE + 
					" WHERE " + KEY_HOSPITAL + " = ? AND " +
							KEY_ROOM + " = ?";
			return getReadableDatabase().rawQuery(GET_HPID_AND_KSID,
					new String[] { String.valueOf(hospital), String.valueOf(room) });
		}
	}
	
	
	

}
