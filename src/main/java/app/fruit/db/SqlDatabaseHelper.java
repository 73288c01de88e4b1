/*
 * Converts database text to and from Base64 of its UTF-8 bytes. NO_WRAP keeps the encoded form on
 * one line, and decode undoes encode for any non-null text.
 */
package app.fruit.db;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The stored-value encoding of the database: Base64 of the UTF-8 bytes. A null value is stored as
 * the text "null", which passes through decode unchanged.
 */
public class SqlDatabaseHelper {

	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String decode(String text) {
		if ((text == null) || text.equals("null")) {
			return text;
		}
		return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
	}
}
