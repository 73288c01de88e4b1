/*
 * One exchange-code row as filled by ExchangeDao.fillRecord: id, type and data.
 */
package app.fruit.db;

public class ExchangeRecord {

	public int exchangeId; 
	
	public int exchangeType; 
	
	public String exchangeData; 
	
}
