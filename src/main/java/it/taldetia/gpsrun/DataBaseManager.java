package it.taldetia.gpsrun;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite store. There is one shared instance; Applicazione opens it on the application
 * context each time the app starts, so the instance always reaches the current database.
 */
public class DataBaseManager {
	/**
	 * Created eagerly, so instance() never returns null, though its helper stays null until apri
	 * runs.
	 */
	private static final DataBaseManager istanza = new DataBaseManager();
	private SQLiteOpenHelper helper;

	public static DataBaseManager instance() {
		return istanza;
	}

	/**
	 * Each call replaces the helper, so the last context passed is the one used.
	 */
	public static void apri(Context context) {
		istanza.helper = new SQLiteOpenHelper(context, "gpsrun.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Column order is the one the readers use by position.
				db.execSQL("CREATE TABLE programma (_id INTEGER PRIMARY KEY AUTOINCREMENT, giorno INTEGER, km INTEGER, metri INTEGER, ore INTEGER, minuti INTEGER)");
				// Readers take distanza from column 3 and tempo from column 4, so new columns
				// belong at the end.
				db.execSQL("CREATE TABLE risultati (_id INTEGER PRIMARY KEY AUTOINCREMENT, giorno INTEGER, data INTEGER, distanza REAL, tempo INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void insert(String tabella, ContentValues values) {
		// The helper opens the database once and hands back the same one on later calls.
		helper.getWritableDatabase().insert(tabella, null, values);
	}

	public void update(String tabella, ContentValues values, String where) {
		helper.getWritableDatabase().update(tabella, values, where, null);
	}

	public Cursor select(String sql) {
		// The SQL is run as given, with no bound arguments; the cursor is the caller's to close.
		return helper.getReadableDatabase().rawQuery(sql, null);
	}
}
