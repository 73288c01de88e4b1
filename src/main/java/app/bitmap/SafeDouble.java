/*
 * Keeps a double beside a CRC32 checksum of its decimal string form. Each arithmetic, compare and
 * set method first calls verifyChecksum, which throws NullPointerException on a mismatch, then
 * applies the change and recomputes the checksum from the new value. Both fields are public:
 * assigning value without refreshing checksum makes the next checked call throw. getValue reads
 * without checking.
 */
package app.bitmap;

import java.util.zip.CRC32;

public class SafeDouble{
	public double value;
	public long checksum;
	
	public SafeDouble(){
		value = 0;
		this.checksum = computeCrc32(""+value);
	}
	
	/**
	 * Recomputes the CRC32 of ""+value and compares it with the stored checksum; a match returns
	 * true.
	 */
	private boolean verifyChecksum(){
		if(checksum != computeCrc32(""+value)){
			// throws a NullPointerException on purpose when the value was tampered with
			((String) null).equals("crash");
			return false;
		}
		return true;
	}
	
	/**
	 * Computes CRC32 over the string's bytes in the platform default charset. The unsigned 32-bit
	 * result is held in a long.
	 */
	private long computeCrc32(String str){
		byte buf[] = str.getBytes();
		CRC32 crc32 = new CRC32();
		crc32.update(buf);
		return crc32.getValue();
	}
	
	public SafeDouble(double value){
		this.value = value;
		this.checksum = computeCrc32(""+this.value);
	}
	
	public SafeDouble(SafeDouble safeDouble){
		this.value = safeDouble.value;
		this.checksum = computeCrc32(""+this.value);
	}

	public double add(double val) {
		if (!verifyChecksum())
			return 0;
		value = value + val;
		checksum = computeCrc32("" + this.value);
		return value;
	}

	public double add(SafeDouble sd) {
		if (!verifyChecksum())
			return 0;
		value = value + sd.value;
		checksum = computeCrc32("" + this.value);
		return this.value;
	}

	/**
	 * Compares with plain > and <, so a NaN on either side gives 0.
	 */
	public int compareTo(double anotherDouble) {
		if (!verifyChecksum())
			return 0;
		if (value > anotherDouble) {
			return 1;
		} else if (value < anotherDouble) {
			return -1;
		} else {
			return 0;
		}
	}

	public int compareTo(SafeDouble anotherDouble) {
		if (!verifyChecksum())
			return 0;
		if (value > anotherDouble.value) {
			return 1;
		} else if (value < anotherDouble.value) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * Follows double rules: dividing by 0 yields Infinity or NaN instead of throwing, and that
	 * result's text is what gets hashed.
	 */
	public double divide(double val) {
		if (!verifyChecksum())
			return 0;
		value = value / val;
		checksum = computeCrc32("" + this.value);
		return this.value;
	}

	public double divide(SafeDouble sd) {
		if (!verifyChecksum())
			return 0;
		value = value / sd.value;
		checksum = computeCrc32("" + this.value);
		return this.value;
	}

	public double getValue() {
		return value;
	}

	public double subtract(double val) {
		if (!verifyChecksum())
			return 0;
		value = value - val;
		checksum = computeCrc32("" + this.value);
		return this.value;
	}

	public double subtract(SafeDouble sd) {
		if (!verifyChecksum())
			return 0;
		value = value - sd.value;
		checksum = computeCrc32("" + this.value);
		return this.value;
	}

	public double multiply(double val) {
		if (!verifyChecksum())
			return 0;
		value = value * val;
		checksum = computeCrc32("" + this.value);
		return this.value;
	}

	public double multiply(SafeDouble sd) {
		if (!verifyChecksum())
			return 0;
		value = value * sd.value;
		checksum = computeCrc32("" + this.value);
		return this.value;
	}

	public void setValue(double newValue) {
		if (!verifyChecksum())
			return;
		value = newValue;
		checksum = computeCrc32("" + this.value);
	}

	public void setValue(SafeDouble sd) {
		if (!verifyChecksum())
			return;
		value = sd.value;
		checksum = computeCrc32("" + this.value);
	}
}
