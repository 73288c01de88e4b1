/*
 * Reads, hands out and removes exchange codes kept in the exchange table. redeemExchange lists the
 * codes of one type and takes the first. It builds a string from that code with a random key, then
 * deletes the row so the code is not handed out again.
 */
package app.fruit.db;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExchangeDao {
	public SqlDatabase database;
	
	public ExchangeDao() {
		database = FruitDbManager.getDatabase();
	}

	// 将查询结果填充到记录类中
	public void fillRecord(ResultCursor cursor, ExchangeRecord record) {
		// Column 0 is read straight from the Android cursor, without decoding, unlike the type and
		// data columns.
		record.exchangeId = cursor.cursor.getInt(0);
		record.exchangeType = cursor.getInt(1);
		record.exchangeData = cursor.getString(2);
	}
	
	// 删除兑换识别码
	public int deleteExchange(int id) {
		// rawString is true, so the id is matched unencoded, the same form fillRecord reads from
		// column 0.
		return database.delete(ColumnAliases.alias("exchangetable"), ColumnAliases.alias("ecid") + " = ?", new String[] { id + "" },true);
	}

	// 查询指定类型的所有兑换识别码
	public List<ExchangeRecord> listExchanges(int exchangeType) {
		List<ExchangeRecord> list = new ArrayList<ExchangeRecord>();
		ExchangeRecord record = new ExchangeRecord();

		// rawString is false, so the type is encoded before it is matched against the stored
		// ectype value.
		ResultCursor cursor = database.rawQuery("select * from " + ColumnAliases.alias("exchangetable") + " where " + ColumnAliases.alias("ectype") + " = ?", 
				new String[] { exchangeType + "" }, false);
		
		cursor.moveToPrevious();
		while (cursor.moveToNext()) {
			this.fillRecord(cursor, record);
			list.add(record);
			// A fresh record per row keeps the list entries distinct; reusing one object would
			// leave every entry holding the last row.
			record = new ExchangeRecord();
		}
		cursor.close();
		return list;
	}
	
	// 兑换
	public String redeemExchange(int exchangeType) {
		List<ExchangeRecord> list = this.listExchanges(exchangeType);
		
		if ((list != null) && (list.size() > 0)) {
			ExchangeRecord record = list.get(0);
			
			String strId = record.exchangeId + "";
			String strType = record.exchangeType + "";
			String randomKey = (new Random()).nextInt(1000) + "";
			String strSource = record.exchangeData;
			
			// For example, type 2, id 15, key 7 and data "ABCDEFG" give "2157ABCD7EFG7"; data
			// shorter than 4 characters makes substring throw.
			String data = strType + strId + randomKey 
					+ strSource.substring(0, 4) + randomKey 
					+ strSource.substring(4) + randomKey;

			this.deleteExchange(record.exchangeId);
			
			return data;
		} else {
			return null;
		}
	}
}
