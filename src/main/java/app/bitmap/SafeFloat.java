/*
 * Works like SafeDouble for a float: value is kept with a CRC32 of its decimal string form. Each
 * arithmetic, compare and set method checks that pair through verifyChecksum, which throws
 * NullPointerException on a mismatch, before changing value and re-hashing it. The fields are
 * public, so assigning value without a fresh checksum makes the next checked call throw. getValue
 * reads without checking.
 */
package app.bitmap;

import java.util.zip.CRC32;

public class SafeFloat{
	public float value;
	public long checksum;
	
	public SafeFloat(){
		value = 0;
		this.checksum = computeCrc32(""+value);
	}
	
	/**
	 * Hashes the float's own string form, such as "0.1", so the check depends on Float.toString,
	 * not on a widened double.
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
	 * Uses the same CRC32 over default-charset bytes as SafeDouble; the unsigned 32-bit result is
	 * held in a long.
	 */
	private long computeCrc32(String str){
		byte buf[] = str.getBytes();
		CRC32 crc32 = new CRC32();
		crc32.update(buf);
		return crc32.getValue();
	}
	
	public SafeFloat(float value){
		this.value = value;
		this.checksum = computeCrc32(""+this.value);
	}
	
	public SafeFloat(SafeFloat safeFloat){
		this.value = safeFloat.value;
		this.checksum = computeCrc32(""+this.value);
	}

	public float add(float val) {
		if (!verifyChecksum())
			return 0;
		value = value + val;
		checksum = computeCrc32("" + this.value);
		return value;
	}

	public float add(SafeFloat sd) {
		if (!verifyChecksum())
			return 0;
		value = value + sd.value;
		checksum = computeCrc32("" + this.value);
		return this.value;
	}

	/**
	 * Compares with plain > and <, so a NaN on either side gives 0.
	 */
	public int compareTo(float anotherFloat) {
		if (!verifyChecksum())
			return 0;
		if (value > anotherFloat) {
			return 1;
		} else if (value < anotherFloat) {
			return -1;
		} else {
			return 0;
		}
	}

	public int compareTo(SafeFloat anotherFloat) {
		if (!verifyChecksum())
			return 0;
		if (value > anotherFloat.value) {
			return 1;
		} else if (value < anotherFloat.value) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * Float division by 0 yields Infinity or NaN instead of throwing, and that result is what gets
	 * hashed.
	 */
	public float divide(float val) {
		if (!verifyChecksum())
			return 0;
		value = value / val;
		checksum = computeCrc32("" + this.value);
		return this.value;
	}

	public float divide(SafeFloat sd) {
		if (!verifyChecksum())
			return 0;
		value = value / sd.value;
		checksum = computeCrc32("" + this.value);
		return this.value;
	}

	public float getValue() {
		return value;
	}

	public float subtract(float val) {
		if (!verifyChecksum())
			return 0;
		value = value - val;
		checksum = computeCrc32("" + this.value);
		return this.value;
	}

	public float subtract(SafeFloat sd) {
		if (!verifyChecksum())
			return 0;
		value = value - sd.value;
		checksum = computeCrc32("" + this.value);
		return this.value;
	}

	public float multiply(float val) {
		if (!verifyChecksum())
			return 0;
		value = value * val;
		checksum = computeCrc32("" + this.value);
		return this.value;
	}

	public float multiply(SafeFloat sd) {
		if (!verifyChecksum())
			return 0;
		value = value * sd.value;
		checksum = computeCrc32("" + this.value);
		return this.value;
	}

	public void setValue(float newValue) {
		if (!verifyChecksum())
			return;
		value = newValue;
		checksum = computeCrc32("" + this.value);
	}

	public void setValue(SafeFloat sd) {
		if (!verifyChecksum())
			return;
		value = sd.value;
		checksum = computeCrc32("" + this.value);
	}
}
