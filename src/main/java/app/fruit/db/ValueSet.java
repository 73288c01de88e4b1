/*
 * Wraps ContentValues for SqlDatabase inserts and updates, storing every value as text.
 */
package app.fruit.db;

import android.content.ContentValues;

public class ValueSet {
	public ContentValues values;
	
	public ValueSet(ContentValues values) {
		this.values = values;
	}
	
	public ContentValues getValues() {
		return values;
	}
	
	public void put(String key, Object value) {
		// String.valueOf turns null into the text "null".
		values.put(key, String.valueOf(value));
	}
}
