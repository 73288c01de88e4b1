package app.bitmap;

import java.util.zip.CRC32;

// Cách sử dụng: thêm từ khóa GuardedInt vào để bảo mật biến Integer đó (ví dụ: GuardedInt level;)
// Nếu muốn gán trực tiếp giá trị, dùng level.setValue(integer);
// Nếu muốn lấy giá trị thì dùng level.getValue().
// Hạn chế sử dụng getValue() vì hàm này không kiểm tra checksum.
public class GuardedInt {
    /**
     * Holds the CRC32 of the decimal text of value. Every method that changes value rewrites this
     * right after, so the two must always change together.
     */
    public long checksum;
    public int value;

    // Hàm kiểm tra tính toàn vẹn của biến, được dùng trong tất cả hàm liên quan đến biến guarded.
    // Nếu checksum không khớp với giá trị đang có trong value (do dữ liệu bị thay đổi trong bộ nhớ)
    // thì ứng dụng cố ý gọi equals trên null để crash luôn.
    private boolean verify() {
        // The checksum covers the string form of value. For example, 42 is checked against the
        // CRC32 of the bytes of "42". A mismatch means value changed without going through this
        // class.
        if( checksum != crc32( value + "")) {
            // Dereferencing null throws NullPointerException here, so the return false below, and
            // every caller's "return 0" path, is never reached.
            String nullString = null;
            nullString.equals( "crash");
            return false;
        }
        return true;
    }

    // Tính toán mã checksum (mã kiểm tra tính toàn vẹn dữ liệu của CRC32).
    private long crc32(String text) {
        // Uses the default charset. Decimal digits and '-' are ASCII, so they encode the same in
        // any ASCII-compatible charset.
        byte[] bytes = text.getBytes();
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return crc.getValue();
    }

    // Cộng thêm giá trị.
    public int add(int amount) {
        if( !verify()) return 0;
        // int addition wraps silently. Integer.MAX_VALUE + 1 becomes Integer.MIN_VALUE, and the
        // checksum is taken of the wrapped result, so it still verifies.
        value = value + amount;
        this.checksum = crc32( value + "");
        return value;
    }

    // Cộng thêm giá trị của biến guarded khác.
    public int add(GuardedInt other) {
        if( !verify()) return 0;
        // Only this object is verified. other.value is read directly and its checksum is not
        // checked.
        value = value + other.value;
        this.checksum = crc32( value + "");
        return value;
    }

    // So sánh giá trị của biến guarded nguồn với giá trị amount. Trả về 1 nếu lớn hơn, -1 nếu nhỏ hơn và 0 nếu bằng nhau.
    public int compare(int amount) {
        if( !verify()) return 0;
        int current = value;
        if(current > amount) {
            return 1;
        } else if(current < amount) {
            return  -1;
        } else {
            return 0;
        }
    }

    // So sánh giá trị của biến guarded nguồn với giá trị của biến guarded other.
    // Trả về 1 nếu lớn hơn, -1 nếu nhỏ hơn và 0 nếu bằng nhau.
    public int compare(GuardedInt other) {
        if( !verify()) return 0;
        int current = value;
        int otherValue = other.value;
        if(current > otherValue) {
            return 1;
        } else if(current < otherValue) {
            return -1;
        } else {
            return 0;
        }
    }

    // Chia giá trị của biến bằng số amount.
    public int divide(int amount) {
        if( !verify()) return 0;
        // Division truncates toward zero: 7 / 2 = 3 and -7 / 2 = -3. An amount of 0 throws
        // ArithmeticException before value or checksum change, so the pair stays consistent.
        value = value / amount;
        this.checksum = crc32( value + "");
        return value;
    }

    // Chia giá trị của biến bằng giá trị của biến guarded khác.
    public int divide(GuardedInt other) {
        if( !verify()) return 0;
        value = value / other.value;
        this.checksum = crc32( value + "");
        return value;
    }

    // Lấy giá trị biến (không kiểm tra checksum).
    public int getValue() {
        return value;
    }

    // Trừ thêm giá trị cho biến.
    public int subtract(int amount) {
        if( !verify()) return 0;
        value = value - amount;
        this.checksum = crc32( value + "");
        return value;
    }

    // Trừ giá trị của biến với giá trị của biến guarded khác.
    public int subtract(GuardedInt other) {
        if( !verify()) return 0;
        value = value - other.value;
        this.checksum = crc32( value + "");
        return value;
    }

    // Nhân giá trị biến với giá trị số amount.
    public int multiply(int amount) {
        if( !verify()) return 0;
        value = value * amount;
        this.checksum = crc32( value + "");
        return value;
    }

    // Nhân giá trị biến với giá trị của biến guarded khác.
    public int multiply(GuardedInt other) {
        if( !verify()) return 0;
        value = value * other.value;
        this.checksum = crc32( value + "");
        return value;
    }

    // Gán giá trị newValue cho biến.
    public void setValue(int newValue) {
        // The current value is verified before assigning, so a mismatched instance cannot be reset
        // through setValue.
        if( verify()) {
            value = newValue;
            this.checksum = crc32(value + "");
        }
    }

    // Gán giá trị cho biến guarded từ biến guarded khác.
    public void setValue(GuardedInt other) {
        if( verify()) {
            value = other.value;
            this.checksum = crc32(value + "");
        }
    }

    // Khởi tạo với giá trị là initialValue.
    public GuardedInt(int initialValue) {
        // Constructors compute the checksum without verifying, since there is no earlier state to
        // check.
        this.value = initialValue;
        this.checksum = crc32( value + "");
    }

    // Khởi tạo từ biến guarded khác.
    public GuardedInt(GuardedInt other) {
        // Copies other's value without checking other's checksum.
        value = other.value;
        this.checksum = crc32( value + "");
    }

    // Khởi tạo giá trị mặc định.
    public GuardedInt() {
        value  = 0;
        this.checksum = crc32( value + "");
    }
}
