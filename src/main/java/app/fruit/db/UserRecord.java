/*
 * One user-table row as filled by UserDao.fillUser; gold, diamond and treeLevel are wrapped in
 * GuardedInt, and the flags are kept as text.
 */
package app.fruit.db;

import app.bitmap.GuardedInt;

public class UserRecord {
	
	public int userId; 
	
	public String name; 
	
	public int sex; 
	
	public GuardedInt gold; 

	public GuardedInt diamond; 
	
	public int allCharge; 
	
	public String isMiddle; 

	public String isHigh; 
	
	public GuardedInt treeLevel; 
	
	public int gameCount; 

	public long treeTime; 
	
	public String isFirstPay; 
	
}
