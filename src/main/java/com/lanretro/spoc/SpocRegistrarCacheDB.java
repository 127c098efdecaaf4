/*
 * Keeps a one-table SQLite cache, spoc.db, with at most one row per network type recording a
 * network id, a last-check time and a status. getInstance builds a single shared instance whose
 * constructor deletes gcm.db and then opens spoc.db for writing, creating the table through
 * CacheOpenHelper. getCacheRow reads a row back as an immutable CacheRow, and
 * CacheRow.getContentValues maps a row onto the same columns for writing.
 */
package com.lanretro.spoc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanretro.symlog.SymLog;

public class SpocRegistrarCacheDB {

	public static SpocRegistrarCacheDB instance;

	public final SQLiteDatabase database;

	public SpocRegistrarCacheDB(Context context) {
		final SQLiteOpenHelper helper = new CacheOpenHelper(context,
				DATABASE_NAME, null, DATABASE_VERSION);
		// deleteDatabase returns false when gcm.db does not exist, so this step has no effect
		// after the first removal.
		context.deleteDatabase(GCM_DATABASE_NAME);
		// Opening for writing creates the table on first use and runs onUpgrade or onDowngrade
		// when the stored version differs from DATABASE_VERSION.
		database = helper.getWritableDatabase();
	}

	/**
	 * Only the first caller's context is used; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static SpocRegistrarCacheDB getInstance(Context context) {
		if (instance == null) {
			synchronized (SpocRegistrarCacheDB.class) {
				if (instance == null) {
					instance = new SpocRegistrarCacheDB(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Returns null when no row has this network type; the UNIQUE column means at most one row can
	 * match, so only the first is read.
	 */
	synchronized public CacheRow getCacheRow(int networkType) {
		CacheRow row = null;
		Cursor cursor = null;
		try {
			cursor = database.query(SPOC_TABLE_NAME, null, COL_NETWORK_TYPE
					+ "=?", new String[] { String.valueOf(networkType) }, null,
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String networkId = cursor.getString(cursor
						.getColumnIndex(COL_NETWORK_ID));
				long lastCheck = cursor.getLong(cursor
						.getColumnIndex(COL_LAST_CHECK));
				int status = cursor
						.getInt(cursor.getColumnIndex(COL_STATUS));
				row = new CacheRow(networkType, status, lastCheck, networkId);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return row;
	}

	public static class CacheRow {
		public final int networkType;
		public final String networkId;
		public final long lastCheck;
		public final int status;

		public CacheRow(int networkType, int status, long lastCheck,
				String networkId) {
			this.networkType = networkType;
			this.networkId = networkId;
			this.lastCheck = lastCheck;
			this.status = status;
		}

		public ContentValues getContentValues() {
			ContentValues cv = new ContentValues();
			cv.put(COL_NETWORK_TYPE, this.networkType);
			cv.put(COL_NETWORK_ID, this.networkId);
			cv.put(COL_LAST_CHECK, this.lastCheck);
			cv.put(COL_STATUS, this.status);
			return cv;
		}

	}

	// The default database to use.
	private static final String DATABASE_NAME = "spoc.db";

	// A table name for spoc
	private static final String SPOC_TABLE_NAME = "spoc_register_cache";

	private static final String COL_NETWORK_TYPE = "network_type";
	private static final String COL_NETWORK_ID = "network_id";
	private static final String COL_LAST_CHECK = "last_check";
	private static final String COL_STATUS = "status";
	// Increasing DATABASE_VERSION value may cause DB to recreate.
	// Default database version.
	private static final int DATABASE_VERSION = 1;

	// This class is responsible for creating database if necessary.
	public static class CacheOpenHelper extends SQLiteOpenHelper {

		public CacheOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// network_type is UNIQUE, so a second row with the same type is rejected on insert
			// rather than added.
			db
					.execSQL("CREATE TABLE IF NOT EXISTS "
							+ SPOC_TABLE_NAME
							+ String
									.format(
											"(%s INTEGER UNIQUE, %s VARCHAR(128), %s INTEGER, %s INTEGER)",
											COL_NETWORK_TYPE, COL_NETWORK_ID,
											COL_LAST_CHECK, COL_STATUS));
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldV, int newV) {
			SymLog.d("SPOCCache", "onDowngrade() " + oldV + " -> " + newV);
			// Any version change discards all cached rows instead of migrating them.
			db.execSQL("DROP TABLE IF EXISTS " + SPOC_TABLE_NAME);
			onCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
			SymLog.d("SPOCCache", "onUpgrade() " + oldV + " -> " + newV);
			db.execSQL("DROP TABLE IF EXISTS " + SPOC_TABLE_NAME);
			onCreate(db);
		}
	}

	private static final String GCM_DATABASE_NAME = "gcm.db";

}
