/*
 * Static helpers with no state of their own: date and number arithmetic, weighted random picks,
 * int/byte conversions in both byte orders, pixel scaling that reads the static factors
 * ScreenScale.scaleX, scaleY and aspectRatio, manifest and package lookups, device identifiers,
 * blocking HTTP GET and POST over HttpURLConnection, Paint-measured text wrapping, and Bitmap/byte
 * conversion. Most methods stand alone. httpPost delegates to httpPostWithTimeout, and
 * splitHtmlText hands each run of text between tags to autoSplitText.
 */
package app.bitmap;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONObject;

public class AppUtils {
	/**
	 * Log tag for the request errors logged in httpPostWithTimeout.
	 */
	public static final String TAG = "Util"; 
	/**
	 * Each date, read as a UTC midnight, becomes whole days since the epoch (milliseconds /
	 * 86400000, i.e. 24*60*60*1000), and the result is the second count minus the first, so it is
	 * negative when the second date is earlier. Both strings must match yyyy-MM-dd or parse throws.
	 */
	public static int daysBetween(String firstDateString, String secondDateString) throws Exception{ 
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");     
	    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
	    Date firstDate = sdf.parse(firstDateString); 
	    Date secondDate = sdf.parse(secondDateString);     
	    int fDateTime = (int)(firstDate.getTime()/86400000L);     
	    int sDateTime = (int)(secondDate.getTime()/86400000L);     
	    return sDateTime-fDateTime;     
	} 
	
	/**
	 * Starts from 0, not from data[0], so an empty array, or one whose values are all negative,
	 * yields 0; {3, 9, 4} yields 9.
	 */
	public static int maxValue(int data[]){
		int max = 0;
	    for (int i=0; i<data.length; i++) { 
	        if(data[i] > max)  
	        	max = data[i]; 
	        } 
	    return max;
	}
	
	/**
	 * Reads an int meta-data entry from this package's manifest; Bundle.getInt gives 0 when the
	 * key is absent or not an int, and a manifest with no meta-data gives 0 too.
	 */
	public static int getMetaDataInt(Context context,String key){
		PackageManager pm = context.getPackageManager();    
		int flags =  PackageManager.GET_META_DATA;        
		ApplicationInfo ai = null;
		try {   
			//注意包名应为 AndoidManifest 中的 包名        
			ai = pm.getApplicationInfo(context.getPackageName(), flags);   
		} catch (PackageManager.NameNotFoundException e) {  
			e.printStackTrace();
			}    
		Bundle bundle = ai.metaData;    
		if (bundle == null)
			return 0;
		return bundle.getInt(key);
	}
	/**
	 * A numeric meta-data value is not a String in the bundle, so this falls back to its int form;
	 * a missing key therefore returns "0", not "". A manifest with no meta-data returns "".
	 */
	public static String getMetaDataString(Context context,String key){
		PackageManager pm = context.getPackageManager();    
		int flags =  PackageManager.GET_META_DATA;        
		ApplicationInfo ai = null;
		try {   
			//注意包名应为 AndoidManifest 中的 包名        
			ai = pm.getApplicationInfo(context.getPackageName(), flags);   
		} catch (PackageManager.NameNotFoundException e) {  
			e.printStackTrace();
			}    
		Bundle bundle = ai.metaData;    
		String str = "";
		if (bundle == null)
			return str;
		str = bundle.getString(key);
		if(str == null)
			str = ""+bundle.getInt(key);		
		if(str == null)
			str = "";
		return str;
	}
	/**
	 * Scales by ScreenScale.scaleX and adds 0.5 before the cast, which rounds non-negative results
	 * to nearest. With scaleX 1.5, 7 gives (int)11.0 = 11, where the truncating scaleXToPx gives
	 * 10.
	 */
	public static int dipToPx(int x){
		return (int)(x*ScreenScale.scaleX+0.5f);
	}
	public static int dipToPxY(int x){
		return (int)(x*ScreenScale.scaleY+0.5f);
	}
	/**
	 * Inverse of dipToPx: it divides by ScreenScale.scaleX with the same +0.5 rounding. The Y
	 * variants do the same with scaleY.
	 */
	public static int pxToDip(int x){
		return (int)((x/ScreenScale.scaleX)+0.5f);
	}
	public static int pxToDipY(int x){
		return (int)((x/ScreenScale.scaleY)+0.5f);
	}
	/**
	 * Scales each weight to a percentage and walks the running total, truncated to int at each
	 * step, until the total passes a random draw in 0..99. Weights {0.2, 0.5, 0.3} give totals 20,
	 * 70, 100, so a draw of 45 returns 1. When the weights sum below 1, draws past the last total
	 * fall through to index 0.
	 */
	public static int pickWeightedIndex(double weightArray[]){
		double tmpArray[] = new double[weightArray.length];
		for(int i=0;i<weightArray.length;i++)
			tmpArray[i] = weightArray[i]*100;
		int rNum = new Random().nextInt(100);
		int sum = 0;
		for(int i=0;i<tmpArray.length;i++){
			sum = (int)(sum + tmpArray[i]);
			if(rNum<sum)
				return i;
		}
		return 0;
	}
	/**
	 * Tests a draw in 0..99 against chanceRate as a percentage. A rate of 0.25 succeeds for draws
	 * 0 to 24, which is 25 of 100 outcomes. Rates of 1 or more always succeed, and rates of 0 or
	 * less never do.
	 */
	public static boolean randomChance(double chanceRate){
		int rNum = new Random().nextInt(100);
		if(rNum<chanceRate*100)
			return true;
		return false;
	}
	
	/**
	 * Most significant byte first: 0x01020304 becomes {1, 2, 3, 4}.
	 */
	public static byte[] intToBytesBigEndian(int value) { 
		byte[] src = new byte[4];
        src[0] = (byte) ((value>>24) & 0xFF);
        src[1] = (byte) ((value>>16) & 0xFF);
        src[2] = (byte) ((value>>8) & 0xFF);  
        src[3] = (byte) (value & 0xFF);  
        return src; 
      }
	
	/**
	 * Least significant byte first: 0x01020304 becomes {4, 3, 2, 1}.
	 */
	public static byte[] intToBytesLittleEndian(int value) { 
		byte[] src = new byte[4];
        src[3] = (byte) ((value>>24) & 0xFF);
        src[2] = (byte) ((value>>16) & 0xFF);
        src[1] = (byte) ((value>>8) & 0xFF);  
        src[0] = (byte) (value & 0xFF);  
        return src; 
      }
	/**
	 * Matches only direct entries of the directory, by exact case-sensitive name. A path that is
	 * not an existing directory gives false.
	 */
	public static boolean containsFileName(File list,String name){
		if(list.isDirectory()){
			String fileStr[] = list.list();
			for(int i=0;i<fileStr.length;i++){
				if(fileStr[i].equals(name))
					return true;
			}
			return false;
			
		}
		return false;
	}
	/**
	 * Each edge is truncated, not rounded as in dipToPx. makeRect computes the same products
	 * inline.
	 */
	public static Rect makeScaledRect(int left,int top,int right,int bottom){
		Rect results = new Rect();
		results.left = scaleXToPx(left);
		results.top = scaleYToPx(top);
		results.right = scaleXToPx(right);
		results.bottom = scaleYToPx(bottom);
		return results;
	}
	/**
	 * Builds the divisor 10^(len-1) from the string length, then peels off one digit per step by
	 * division and remainder. "305" uses 100, 10 and 1 and yields [3, 0, 5]. Leading zeros stay,
	 * so "0305" gives [0, 3, 0, 5]. Input that is not an int makes parseInt throw
	 * NumberFormatException.
	 */
	public static List<Object> splitDigits(String target){
		int len = target.length();
		int intVal = Integer.parseInt(target);
		String temp = "1";
		for(int i=1;i<len;i++)
			temp +="0";
		int split = Integer.parseInt(temp);
		List<Object> digitArray = new ArrayList<Object>();
		int ret = 0;
		while(split>0){
			ret = intVal/split;
			digitArray.add(ret);
			intVal = intVal%split;
			split = split/10;
		}
		return digitArray;
	}
	public static int scaleXToPx(int x){
		return (int)(x*ScreenScale.scaleX);
	}
	public static int scaleYToPx(int x){
		return (int)(x*ScreenScale.scaleY);
	}
	/**
	 * Returns false both when nothing exists at the path and when the delete fails.
	 */
	public static boolean deleteFile(String filepath){
		File f = new File(filepath);
		if(f.exists())
			return f.delete();
		return false;
	}
	/**
	 * Concatenating with "" turns a null id into the text "null" rather than an empty string.
	 */
	public static String getDeviceIdString(Context context){
		String str="";
		TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		str+=(tm.getDeviceId());
		return str;
	}
	public static String getSubscriberIdString(Context context){
		String str="";
		TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		str+=(tm.getSubscriberId());
		return str;
	}




	/**
	 * Scales by ScreenScale.aspectRatio instead of scaleX or scaleY, with +0.5 rounding.
	 */
	public static int spToPx(int sp){
		return (int)(sp*ScreenScale.aspectRatio+0.5f);
	}
		
	/**
	 * Combines the String.hashCode values of the device id, the subscriber id and the Wi-Fi MAC
	 * into a 128-bit UUID. The high half is deviceHash<<32 plus subscriberHash, and the low half
	 * is deviceHash<<32 plus macHash. Stripping the dashes leaves 32 hex digits. A null id becomes
	 * the text "null", so "" comes back only when all three calls return empty strings.
	 */
	public static String getDeviceUuid(Context context){
	    TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	    String tmDevice = ""+tm.getDeviceId();
	    String tmSubscriber = ""+tm.getSubscriberId();
		
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);		
		String wlanMac = ""+wm.getConnectionInfo().getMacAddress();
		
	    if(tmDevice.equals("")&&tmSubscriber.equals("") && wlanMac.equals("")){
	    	return "";
	    }
		 
	    UUID deviceUuid = new UUID(((long)tmDevice.hashCode() << 32) + tmSubscriber.hashCode(), ((long)tmDevice.hashCode() << 32) + wlanMac.hashCode());
	    String strUniqueId = deviceUuid.toString().replaceAll("-", "");
	    return strUniqueId;
	}
	
	/**
	 * Returns -1 when the package lookup throws NameNotFoundException.
	 */
	public static int getVersionCode(Context context) 
    { 
        int versionCode = -1; 
        try 
        { 
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode 
            versionCode = context.getPackageManager().getPackageInfo( 
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode; 
        } catch (PackageManager.NameNotFoundException e) { 
            
        } 
        return versionCode; 
    }
	
	public static String getVersionName(Context context) 
    { 
        String versionName = ""; 
        try 
        { 
            //获取软件版本名，对应AndroidManifest.xml下android:versionName 
            versionName = context.getPackageManager().getPackageInfo( 
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName; 
        } catch (PackageManager.NameNotFoundException e){	 
            
        }
        
        return versionName; 
    }
	
	/**
	 * Uses one timeout for connecting and for each read. A non-200 status, an I/O error or any
	 * other exception is printed and gives null. bufferSize sets both the chunk read per call and
	 * the starting capacity of the output buffer. The body is decoded with the platform default
	 * charset.
	 */
	public static String httpGet(String url, int timeoutMillis, int bufferSize){
		try {
			URL httpUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
			conn.setConnectTimeout(timeoutMillis);
			conn.setReadTimeout(timeoutMillis);
			if (conn.getResponseCode() != 200)
				throw new Exception();
			//取字符串流 
			InputStream inputS = conn.getInputStream(); 
			ByteArrayOutputStream outStream = new ByteArrayOutputStream(bufferSize); 
			byte[] buffer = new byte[bufferSize]; 
			int len = -1; 
			while( (len=inputS.read(buffer)) != -1 ) 
			  {  //把字符串流内容 buffer中
				outStream.write(buffer, 0, len);  
			  } 
			return outStream.toString();
		} catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Passing -1 makes httpPostWithTimeout keep the connection's default timeouts.
	 */
	public static String httpPost(String url,String body){
		return httpPostWithTimeout(url,body,-1);
	}
	
	/**
	 * Sends body as text/xml, with Content-Length taken from its encoded byte count, so the header
	 * matches the bytes written even for multi-byte characters. On status 200, response lines are
	 * joined with their line breaks removed; any other status returns "". An IOException is logged
	 * and returns "", and the finally block still closes any reader or stream that was opened.
	 * Other exceptions reach the caller.
	 */
	public static String httpPostWithTimeout(String url,String body,int timeoutMillis){
		String backStr = "";
		byte[] xmlbyte = body.getBytes();
		InputStream inStream = null;
		BufferedReader in = null;
		
		try { 
		  URL httpUrl = new URL(url); 
		  HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection(); 
		  conn.setDoOutput(true); 
		  conn.setDoInput(true);
		  conn.setUseCaches(false);
		  if(timeoutMillis!=-1){
			  conn.setConnectTimeout(timeoutMillis);
			  conn.setReadTimeout(timeoutMillis);
		  }
		  
		  conn.setRequestMethod("POST"); 
		  conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8"); 
		  conn.setRequestProperty("Content-Length", String.valueOf(xmlbyte.length)); 
		        
		  OutputStream outStream = conn.getOutputStream(); 
		  outStream.write(xmlbyte); //*这里是将 要写的内容 写入conn中*
		  outStream.flush();
		  outStream.close(); 
		 
		//处理服务器响应
		  if (conn.getResponseCode() == 200){ //连接成功
		    inStream = conn.getInputStream(); 
		    in = new BufferedReader(new InputStreamReader(inStream)); 
		    
		    StringBuffer buffer = new StringBuffer(); 
		    String line = ""; 
		    while ((line = in.readLine()) != null){ 
		      //* 将 inStream中的数据 存储在 buffer中
		      buffer.append(line); 
		    } 
		    
		    in.close();
		    inStream.close();
		    backStr = buffer.toString();
		  }
		} catch (IOException e) { 
		  Log.e(TAG, "ServerData.sendServer.IOException." + e.getMessage());
		  return "";
		} 
		finally {
			try{
				if(in != null)
					in.close();
				if(inStream != null)
					inStream.close();
			} catch (IOException e) { 
				Log.e(TAG, "ServerData.sendServer.IOException:" + e.getMessage()); 
  			}
 			catch (Exception e) {
 				Log.e(TAG, "ServerData.sendServer.Exception:" + e.getMessage()); 
 			}
		} 
		
		return backStr;
		
	}
	
	/**
	 * Returns true as soon as any network from getAllNetworkInfo is CONNECTED. A missing service
	 * or list gives false.
	 */
	public static boolean isNetworkConnected(Context context){
		ConnectivityManager connectivity = (ConnectivityManager)   
				context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		if (connectivity != null) {    
			NetworkInfo[] info = connectivity.getAllNetworkInfo();    
			if (info != null) {      
				for (int i = 0; i < info.length; i++)       
					if (info[i].getState() == NetworkInfo.State.CONNECTED)         
						return true;      
			}     
		}
		return false;
	}
	
	public static Rect makeRect(int left, int top, int right, int bottom) {
		Rect results=new Rect((int)(left*ScreenScale.scaleX),(int)(top*ScreenScale.scaleY),(int)(right*ScreenScale.scaleX),(int)(bottom*ScreenScale.scaleY));
		return results;
	}
		/**
		 * lastIndexOf gives -1 when there is no '/', so start+1 is 0 and the whole string comes
		 * back. "a/b/c.png" gives "c.png", and "dir/" gives "".
		 */
		public static String getFileName(String pathandname){   

             int start=pathandname.lastIndexOf("/");    

             return pathandname.substring(start+1);    

         } 
		
		/**
		 * A string that fits within width comes back as one line. Otherwise i is the exclusive end
		 * of the run being measured. A '\n' ends a line that keeps the newline. When the run from
		 * startIndex first measures wider than width, the line is cut after the character just
		 * added. The last run is added once i reaches len.
		 */
		public static Vector<String> splitTextToLines(String srcString,Paint p, float width){
			int len = srcString.length();
			float totalWidth = p.measureText(srcString);
			Vector<String> strArray = new Vector<String>();
			if(totalWidth <= width){
				strArray.add(srcString);
				return strArray;
			}	
			
			int startIndex = 0;
			for(int i=1;i<=len;){
				if(srcString.charAt(i-1)=='\n'){
					strArray.add(srcString.substring(startIndex, i));
					startIndex = i;
				}
				if(p.measureText(srcString, startIndex, i) > width){
					strArray.add(srcString.substring(startIndex, i));
					startIndex = i;
				}
				if(i==len){
					strArray.add(srcString.substring(startIndex, i));
					break;
				}
				i++;
			}
			
			return strArray;
		}
		
		/**
		 * Walks the text the same way as splitTextToLines but joins the pieces into one string.
		 * Width breaks are followed by "<br>", while a '\n' ends a piece without a marker.
		 */
		public static String autoSplitText(String srcString,Paint p, float width){
			int len = srcString.length();
			float totalWidth = p.measureText(srcString);
			Log.i("autoSplit","textWidth="+totalWidth);
			if(totalWidth <= width){
				return srcString;
			}	
			Log.i("autoSplit","width="+width);
			String retString = "";
			int startIndex = 0;
			for(int i=1;i<=len;){
				if(srcString.charAt(i-1)=='\n'){
					retString += srcString.substring(startIndex, i);
					startIndex = i;
				}
				if(p.measureText(srcString, startIndex, i) > width){
					retString += srcString.substring(startIndex, i);
					retString += "<br>";
					startIndex = i;
				}
				if(i==len){
					retString += srcString.substring(startIndex, i);
					break;
				}
				i++;
			}
			
			return retString;
		}
		
		/**
		 * Text between tags goes through autoSplitText, and each tag from '<' to '>' is copied
		 * unchanged. "ab<b>cd</b>" wraps "ab", copies "<b>", wraps "cd", copies "</b>", then
		 * appends the empty rest. Text after the last '>' is appended as it stands.
		 */
		public static String splitHtmlText(String srcString,
				Paint p, float width) {
			int len = srcString.length();
			int startIndex = 0;
			String retString = "";
			for (int i = 1; i <= len;) {
				if (srcString.charAt(i-1) == '<') {
					retString += AppUtils.autoSplitText(srcString.substring(startIndex, i - 1), p, width);
					// Moving startIndex back onto the '<' lets the whole tag be copied when its
					// '>' arrives.
					startIndex = i - 1;
				}
				if (srcString.charAt(i-1) == '>') {
					retString += srcString.substring(startIndex, i);
					startIndex = i;
				}
				if (i == len) {
					retString += srcString.substring(startIndex, i);
					break;
				}
				i++;
			}
			
			return retString;
		}
		
		/**
		 * Masks each byte to 0..255 and shifts it in from the top. {1, 2, 3, 4} gives 0x01020304,
		 * and a shorter array such as {1, 2} fills only the high bytes, giving 0x01020000.
		 */
		public static int bytesToIntBigEndian(byte[] b) {
			int ret = 0;
			for (int i = 0; i < b.length; i++) {
				ret += (b[i] & 0xFF) << ((3 - i) * 8);
			}
			return ret;
		}
		
		/**
		 * Byte i lands at bit 8*i, so {4, 3, 2, 1} gives 0x01020304 and {1, 2} gives 0x0201.
		 */
		public static int bytesToIntLittleEndian(byte[] b) {
			int ret = 0;
			for (int i = 0; i < b.length; i++) {
				ret += (b[i] & 0xFF) << (i * 8);
			}
			return ret;
		}
		
		/**
		 * Formats the sum to three decimals and parses it back, so 0.1 + 0.2 (0.30000000000000004)
		 * returns 0.3. DecimalFormat rounds halves to even by default.
		 */
		public static double addRounded(double value1, double value2){
			DecimalFormat df=new DecimalFormat(); 
			// '.' as decimal separator, so that the result can be parsed back
			df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
		    df.applyPattern("#0.000"); 
		    String result=df.format(value1+value2);
		    return new Double(result);
		}
		
		/**
		 * Packs each group of 3 bytes (red, green, blue) into an opaque ARGB int, so {0x12, 0x34,
		 * 0x56} gives 0xFF123456. When the length is not a multiple of 3, the 1 or 2 leftover
		 * bytes are not read, and the extra last entry is 0xFF000000. An empty array gives null.
		 */
		public static int[] bytesToRgbArray(byte[] b) {
			int len = b.length;
			if (len == 0)
				return null;

			boolean lastPix = (len % 3) != 0;
			int ret[] = new int[(len / 3) + (lastPix ? 1 : 0)];
			if (lastPix) {
				for (int i = 0; i < (ret.length - 1); i++) {
					ret[i] = ((b[(3 * i)] & 0xFF) << 16)
							+ ((b[(3 * i + 1)] & 0xFF) << 8)
							+ (b[(3 * i + 2)] & 0xFF) + (0xFF << 24);
				}
				ret[ret.length - 1] = 0xFF << 24;
			} else {
				for (int i = 0; i < ret.length; i++) {
					ret[i] = ((b[(3 * i)] & 0xFF) << 16)
							+ ((b[(3 * i + 1)] & 0xFF) << 8)
							+ (b[(3 * i + 2)] & 0xFF) + (0xFF << 24);
				}
			}
			return ret;
		}
		
		/**
		 * Each nibble is one decimal digit, so 0x25 gives 2*10+5 = 25.
		 */
		public static int bcdToInt(byte b){
			return ((b >> 4) & 0x0f) * 10 + (b & 0x0f);
		}
		
		/**
		 * Copies in 1 KB chunks, replacing any existing file, and closes both streams once the
		 * copy finishes or fails. Returns true or throws.
		 */
		public static boolean writeStreamToFile(InputStream stream, File output) throws Exception {
			byte[] buffer = new byte[1024];
			FileOutputStream fos = new FileOutputStream(output);
			int len=0;
			try {
				while((len=stream.read(buffer))!=-1){
					fos.write(buffer,0,len);
				}
			} finally {
				stream.close();
				fos.close();
			}
			return true;
		}
		
		/**
		 * Writes params in the default charset, with a 3-second connect timeout and no read
		 * timeout set. A non-200 status throws a bare Exception, and every failure reaches the
		 * caller. The body is decoded with the platform default charset.
		 */
		public static String httpPostString(String strURL, String params) throws Exception { 
		    URL url = new URL(strURL);// 创建连接 
		    HttpURLConnection connection = (HttpURLConnection) url 
		            .openConnection(); 
		    connection.setConnectTimeout(3000);
		    connection.setDoOutput(true); 
		    connection.setRequestMethod("POST"); 
		    connection.setUseCaches(false); 
		    
		    OutputStreamWriter out = new OutputStreamWriter( 
		            connection.getOutputStream()); 

		    out.write(params); 
		    out.flush(); 
		    out.close(); 
		    if (connection.getResponseCode()!=200)
		    	throw new Exception();
		    InputStream inputS = connection.getInputStream(); 
		    //这里把返回的input 流 缓出来 
		    ByteArrayOutputStream outStream = new ByteArrayOutputStream(1024); 

		    byte[] buffer = new byte[1024]; 

		    int len = -1; 
		    while( (len=inputS.read(buffer)) != -1 ) 
		    { 
		      outStream.write(buffer, 0, len); 
		    } 

		    byte[] bt = outStream.toByteArray(); 

		    String str = new String(bt); 
		    return str; 
		}
		
		/**
		 * Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the PNG
		 * bytes afterwards.
		 */
		public static byte[] bitmapToBytes(Bitmap bitmap) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			try {
				baos.flush();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return baos.toByteArray();
		}
		
		/**
		 * For non-null data, the result is whatever BitmapFactory decodes, which is null for bytes
		 * it cannot decode.
		 */
		public static Bitmap bytesToBitmap(byte[] data) {
			Bitmap bitmap;
			if (data != null) {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				return bitmap;
			} else {
				return null;
			}
		}
		
		/**
		 * Builds {"mac": ..., "device_id": ...}. device_id is the telephony id, falling back to
		 * the Wi-Fi MAC when that id is null or empty, and then to Settings.Secure.ANDROID_ID.
		 * "mac" is stored before the fallbacks. Any exception prints its trace and returns null.
		 */
		public static String getDeviceInfoJson(Context context) {
			String mac = "";
			String deviceId = "";
			JSONObject deviceInfoJson;
			try {
				deviceInfoJson = new JSONObject();
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				deviceId = telephonyManager.getDeviceId();
				WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				mac = wifiInfo.getMacAddress();
				deviceInfoJson.put("mac", mac);
				if (TextUtils.isEmpty(deviceId)) {
					deviceId = mac;
				}
				if (TextUtils.isEmpty(deviceId)) {
					deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				}
				deviceInfoJson.put("device_id", deviceId);
				return deviceInfoJson.toString();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
}
