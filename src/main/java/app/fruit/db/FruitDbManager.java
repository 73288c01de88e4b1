/*
 * Holds the app-wide SQLite connection in static fields. The constructor stores the Context, and
 * copyAssetDatabase copies the bundled database into the app's database path and sets dbFile.
 * getDatabase then opens it lazily, so this order is needed before any DAO is created. close drops
 * the connection, so the next getDatabase reopens it.
 */
package app.fruit.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import app.bitmap.AppUtils;

import java.io.File;
import java.io.InputStream;

public class FruitDbManager {
	public static final String DB_NAME = "fruit.db";
	public static final String ASSET_DB_PATH = "db/fruit.db";
	
	public static Context context;
	public static File dbFile;
	public static SqlDatabase database;
	
	public FruitDbManager(Context ctx) {
		context = ctx;
	}
	
	public static void close() {
		database.close();
		database = null;
	}

	public static void execSql(String sql) {
		database.execSql(sql);
	}

	public static SqlDatabase getDatabase() {
		if (database == null) {
			SQLiteDatabase sdb = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			database = new SqlDatabase(sdb);
		}
		
		return database;
	}
	
	/** 从资源文件中拷贝数据库至工程路径下 */
	public void copyAssetDatabase() {
		AssetManager assets = context.getAssets();
		dbFile = context.getDatabasePath(DB_NAME);
		File dbDir = dbFile.getParentFile();
		
		InputStream input;
		try {
			input = assets.open(ASSET_DB_PATH);

			// An existing file is kept, so data saved in earlier runs is not overwritten by the
			// bundled copy.
			if (!dbFile.exists()) {
				if (!dbDir.exists()) {
					dbDir.mkdirs();
				}
				
				AppUtils.writeStreamToFile(input, dbFile);
			} else {
				input.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

}
