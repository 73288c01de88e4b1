/*
 * Reads and writes the single player row, always with id 1, in the user table. Each getter calls
 * loadUser, which queries the whole row and fills a new UserRecord, so every read goes to the
 * database. Each setter encodes one value and puts it under the aliased column in a ValueSet. It
 * then hands the set to updateUser, which matches the id unencoded.
 */
package app.fruit.db;

import android.content.ContentValues;

import app.bitmap.GuardedInt;

public class UserDao {
	public SqlDatabase database;
	
	public UserDao() {
		database = FruitDbManager.getDatabase();
	}

	// 将查询结果填充到User记录类中
	public void fillUser(ResultCursor cursor, UserRecord user) {
		// Column indexes follow the table's column order, since loadUser uses select *; only the
		// id is read raw, and the rest are decoded by ResultCursor.
		user.userId = cursor.cursor.getInt(0);
		user.name = cursor.getString(1);
		user.sex = cursor.getInt(2);
		user.gold = new GuardedInt(cursor.getInt(3));
		user.diamond = new GuardedInt(cursor.getInt(4));
		user.allCharge = cursor.getInt(5);
		user.isMiddle = cursor.getString(6);
		user.isHigh =  cursor.getString(7);
		user.treeLevel = new GuardedInt(cursor.getInt(8));
		user.gameCount = cursor.getInt(9);
		user.treeTime = cursor.getLong(10);
		user.isFirstPay = cursor.getString(11);
	}
	
	public int setFirstPay(String isFirstPay) {
		ValueSet set = new ValueSet(new ContentValues());

		set.put(ColumnAliases.alias("isfirstpay"), SqlDatabaseHelper.encode(isFirstPay));

		return this.updateUser(1, set);
	}
	
	
	
	public GuardedInt getDiamond() {
		return loadUser(1).diamond;
	}
	
	// 获取游戏场数
	public int getGameCount() {
		return loadUser(1).gameCount;
	} 
	
	public GuardedInt getGold() {
		return loadUser(1).gold;
	}
	
	// 是否是首次充值
	public boolean isFirstPay() {
		// Only the exact text "true" counts; any other stored value returns false.
		if (loadUser(1).isFirstPay.equals("true")) {
			return true;
		} else {
			return false;
		}
	}
	
	public String getName() {
		return loadUser(1).name;
	} 

	public GuardedInt getTreeLevel() {
		return loadUser(1).treeLevel;  
	}

	public long getTreeTime() {
		return loadUser(1).treeTime;
	}
	
	// 根据id加载用户数据
	public UserRecord loadUser(int id) {
		UserRecord user = new UserRecord();
		
		ResultCursor cursor = database.rawQuery("select * from " + ColumnAliases.alias("usertable") + " where " + ColumnAliases.alias("id") + " = ?",
				new String[] { id + "" }, true);

		// Only the first matching row is used.
		cursor.moveToFirst();
		this.fillUser(cursor, user);
		cursor.close();

		return user;
	}

	public int setDiamond(GuardedInt diamond) {
		// A negative amount is stored as 0, and the passed object itself is set to 0, so -5
		// becomes 0 for the caller too.
		if (diamond.getValue() < 0) {
			diamond.setValue(0);
		}
		
		ValueSet set = new ValueSet(new ContentValues());

		set.put(ColumnAliases.alias("diamond"), SqlDatabaseHelper.encode(diamond.getValue() + ""));

		return updateUser(1, set);
	}
	
	// 设置游戏场数
	public int setGameCount(int value) {
		ValueSet set = new ValueSet(new ContentValues());

		set.put(ColumnAliases.alias("gamecount"), SqlDatabaseHelper.encode(value + ""));

		return updateUser(1, set);
	}

	public int setGold(GuardedInt gold) {
		// Same clamp as setDiamond.
		if (gold.getValue() < 0) {
			gold.setValue(0);
		}
		
		ValueSet set = new ValueSet(new ContentValues());

		set.put(ColumnAliases.alias("gold"), SqlDatabaseHelper.encode(gold.getValue() + ""));

		return updateUser(1, set);
	}
	
	 
	public int setName(String name) {
		ValueSet set = new ValueSet(new ContentValues());

		set.put(ColumnAliases.alias("name"), SqlDatabaseHelper.encode(name));

		return updateUser(1, set);
	}

	public int setTreeLevel(GuardedInt level) {
		// Unlike gold and diamond, the level is not clamped.
		ValueSet set = new ValueSet(new ContentValues());
		
		set.put(ColumnAliases.alias("treelv"), SqlDatabaseHelper.encode(level.getValue() + ""));

		return updateUser(1, set);
	}

	// 设置树的时间
	public int setTreeTime(long time) {
		ValueSet set = new ValueSet(new ContentValues());

		set.put(ColumnAliases.alias("treetime"), SqlDatabaseHelper.encode(time + ""));

		return updateUser(1, set);
	}

	/**
	 * Returns the number of rows updated, 0 if no row has that id.
	 */
	public int updateUser(int id, ValueSet set) {
		return database.update(ColumnAliases.alias("usertable"), set, ColumnAliases.alias("id") + " = ?", new String[] { id + "" }, true);
	}
}
