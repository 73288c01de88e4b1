/*
 * Wraps an Android Cursor so the typed getters read each column as text and run it through
 * SqlDatabaseHelper.decode before parsing; the raw cursor stays public for columns stored without
 * encoding.
 */
package app.fruit.db;

import android.database.Cursor;

public class ResultCursor {
	public Cursor cursor;
	
	public ResultCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	public void close() {
		cursor.close();
	}

	public int getCount() {
		return cursor.getCount();
	}

	public double getDouble(int columnIndex) {
		return Double.parseDouble(SqlDatabaseHelper.decode(cursor.getString(columnIndex)));
	}
	
	public int getInt(int columnIndex) {
		String str = SqlDatabaseHelper.decode(cursor.getString(columnIndex));
		
		// Null, "null" or empty decoded text yields 0; getDouble and getLong have no such
		// fallback.
		if ((str == null) || str.equals("null") || str.equals("")) {
			return 0;
		}
		
		return Integer.parseInt(str);
	}

	public long getLong(int columnIndex) {
		return Long.parseLong(SqlDatabaseHelper.decode(cursor.getString(columnIndex)));
	}
	
	public String getString(int columnIndex) {
		return SqlDatabaseHelper.decode(cursor.getString(columnIndex));
	}
	
 	public boolean moveToFirst() {
		return cursor.moveToFirst();
	}

	public boolean moveToNext() {
		return cursor.moveToNext();
	}

	public boolean moveToPrevious() {
		return cursor.moveToPrevious();
	}
}
