/*
 * Millisecond stopwatch on System.currentTimeMillis that tells whether a given span has passed
 * since startTime.
 */
package app.bitmap;

public class ElapsedTimer
{
	public long startTime;

	public ElapsedTimer()
	{
	}
	
	public long getStartTime()
	{
		return startTime;
	}

	/**
	 * Returns true only after more than millis have passed and then restarts from now; after
	 * reset, startTime 0 makes the first call true.
	 */
	public boolean tryExpire( int millis )
	{
		long currentTime = System.currentTimeMillis();
	
		if ( currentTime - this.startTime > millis )
		{
			this.startTime = currentTime;
			return true;
		}
		return false;
	}

	public boolean isElapsed( int millis )
	{
		long currentTime = System.currentTimeMillis();
		return currentTime - startTime > millis;
	}
	
	public static long now()
	{
		return System.currentTimeMillis();
	}
	
	public void restart( )
	{
		startTime = System.currentTimeMillis();
	}
	
	public void startDelayed( long delay )
	{
		startTime = System.currentTimeMillis() + delay;
	}
	
	public void reset()
	{
		startTime = 0L;
	}
}
