/*
 * Tells whether isRapid is called within 500 ms of its previous call, using one static timestamp;
 * after reset the next call is not rapid.
 */
package app.bitmap;

public class ClickThrottle {
    
    public static long lastTime;
    
    public static final int INTERVAL_MS = 500;
    
    public static void reset() {
        lastTime = 0;
    }
    
    public static synchronized boolean isRapid() {
        long time = System.currentTimeMillis();
        boolean rapid =  time - lastTime <= INTERVAL_MS;
        lastTime = time;
        return rapid;
    }

}
