/*
 * Thin wrapper over SQLiteDatabase. Its delete, rawQuery and update encode the bound arguments
 * with SqlDatabaseHelper.encode unless rawString is true, while query always encodes them. Rows
 * come back as ResultCursor, and values go in through ValueSet.
 */
package app.fruit.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SqlDatabase {
	public SQLiteDatabase db;
	
	public SqlDatabase(SQLiteDatabase db) {
		this.db = db;
	}
	
	public void close() {
		db.close();
	} 
	
	// rawString 为 false 时先对参数编码
	public int delete(String table, String whereClause, String[] params, boolean rawString) {
		if (!rawString && (params != null)) {
			for (int i = 0; i < params.length; i++) {
				// Encoding rewrites the caller's array in place, so the same array holds encoded
				// values after the call.
				params[i] = SqlDatabaseHelper.encode(params[i]);
			}
		} 
		
		// Returns the number of rows removed, as SQLiteDatabase.delete reports it.
		return db.delete(table, whereClause, params);
	}
	
	public void execSql(String sql) {
		db.execSQL(sql);
	}

	public long insert(String table, String nullColumnHack, ValueSet values) {
		return db.insert(table, nullColumnHack, values.getValues());
	}
	
	public ResultCursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		if (selectionArgs != null) {
			for (int i = 0; i < selectionArgs.length; i++) {
				selectionArgs[i] = SqlDatabaseHelper.encode(selectionArgs[i]);
			}
		} 
		
		Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		return new ResultCursor(cursor);
	}
	 
	public ResultCursor rawQuery(String sql, String[] selectionArgs, boolean rawString) {
		if (!rawString && (selectionArgs != null)) {
			for (int i = 0; i < selectionArgs.length; i++) {
				selectionArgs[i] = SqlDatabaseHelper.encode(selectionArgs[i]);
			}
		} 
		
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		return new ResultCursor(cursor);
	} 

	public int update(String table, ValueSet values, String whereClause, String[] params, boolean rawString) {
		if (!rawString && (params != null)) {
			for (int i = 0; i < params.length; i++) {
				params[i] = SqlDatabaseHelper.encode(params[i]);
			}
		} 	
		
	    // Values from the ValueSet go in as given; UserDao encodes them before put, and only the
	    // where arguments are encoded here.
	    return db.update(table, values.getValues(), whereClause, params);
	}

	
}
