/*
 * Maps the logical table and column names used by the DAOs to the short names stored in the SQLite
 * file; every SQL statement in UserDao and ExchangeDao gets its table and column names through
 * alias.
 */
package app.fruit.db;

import java.util.HashMap;
import java.util.Map;

// 表名、列名到数据库中实际名称的映射
public class ColumnAliases {
	public static final int MAX_SLOTS = 13;
	public static final int MAX_ITEMS = 36;
	public static final int MAX_WIDTH = 85;
	public static final int MAX_DEPTH = 56;
	public static final int MAX_LEVEL = 77;
	public static final int MAX_RETRIES = 38;
	public static final int MAX_BATCH = 19; 
	
	/**
	 * Table keys and column keys share one map, so a table key and a column key may map to the
	 * same letter, as usertable and id both do.
	 */
	public static Map<String, String> aliases = new HashMap<String, String>();
	
	static {
		aliases.put("usertable", "a");
		aliases.put("exchangetable", "b");
		
		aliases.put("id", "a");
		aliases.put("name", "b");
		aliases.put("sex", "c");
		aliases.put("gold", "d");
		aliases.put("diamond", "e");
		aliases.put("allcharge", "f");
		aliases.put("ismiddle", "g");
		aliases.put("ishigh", "h");
		aliases.put("treelv", "i");
		aliases.put("gamecount", "j");
		aliases.put("treetime", "k");
		aliases.put("isfirstpay", "l");
		aliases.put("temp1", "m");
		aliases.put("temp2", "n");
		aliases.put("temp3", "o");
		aliases.put("temp4", "p");
		aliases.put("temp5", "q");
		aliases.put("ecid", "r");
		aliases.put("ectype", "s");
		aliases.put("ecdata", "t");
	}
	
	/**
	 * Unknown keys pass through unchanged: alias("gold") gives "d", while alias("level") gives
	 * "level".
	 */
	public static String alias(String key) {
		return aliases.containsKey(key) ? aliases.get(key) : key;
	}
}
