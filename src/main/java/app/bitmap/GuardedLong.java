package app.bitmap;

import java.util.zip.CRC32;

// Cách sử dụng: thêm từ khóa GuardedLong thay cho long (ví dụ: GuardedLong level;)
// Nếu muốn gán trực tiếp giá trị, dùng level.setValue(long);
// Nếu muốn lấy giá trị thì dùng level.getValue().
// Các hàm add, subtract, multiply, divide đều có giải thích trong hàm.
// Hạn chế sử dụng getValue() vì hàm này không kiểm tra checksum.
public class GuardedLong {
    /**
     * Stores CRC32's unsigned 32-bit result (0 to 4294967295), not a hash of the full long range.
     */
    public long checksum;
    public long value;

    // Hàm kiểm tra tính toàn vẹn của biến, được dùng trong tất cả hàm liên quan đến biến guarded.
    // Nếu checksum không khớp với giá trị đang có trong value (do dữ liệu bị thay đổi trong bộ nhớ)
    // thì ứng dụng cố ý gọi equals trên null để crash luôn.
    private boolean verify() {
        // Same rule as the int version: the CRC32 of the decimal text, e.g. "-5" for -5. Any
        // mismatch means value changed outside these methods.
        if( checksum != crc32( value + "")) {
            // The null dereference throws NullPointerException, so verify never actually returns
            // false.
            String nullString = null;
            nullString.equals( "crash");
            return false;
        }
        return true;
    }

    // Tính toán mã checksum (mã kiểm tra tính toàn vẹn dữ liệu của CRC32).
    private long crc32(String text) {
        // The text holds only digits and possibly '-', so the default charset yields the same
        // bytes in any ASCII-compatible encoding.
        byte[] bytes = text.getBytes();
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return crc.getValue();
    }

    // Cộng thêm giá trị.
    public long add(long amount) {
        if( !verify()) return 0;
        // long addition wraps without error. Long.MAX_VALUE + 1 becomes Long.MIN_VALUE, and the
        // checksum follows the wrapped value.
        value = value + amount;
        this.checksum = crc32( value + "");
        return value;
    }

    // Cộng thêm giá trị của biến guarded khác.
    public long add(GuardedLong other) {
        if( !verify()) return 0;
        // Only this instance is verified. other.value is used as read.
        value = value + other.value;
        this.checksum = crc32( value + "");
        return value;
    }

    // So sánh giá trị của biến guarded nguồn với giá trị amount. Trả về 1 nếu lớn hơn, -1 nếu nhỏ hơn và 0 nếu bằng nhau.
    public int compare(long amount) {
        if( !verify()) return 0;
        long current = value;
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
    public int compare(GuardedLong other) {
        if( !verify()) return 0;
        long current = value;
        long otherValue = other.value;
        if(current > otherValue) {
            return 1;
        } else if(current < otherValue) {
            return -1;
        } else {
            return 0;
        }
    }

    // Chia giá trị của biến bằng số amount.
    public long divide(long amount) {
        if( !verify()) return 0;
        // A divisor of 0 throws ArithmeticException before value or checksum are touched. Results
        // truncate toward zero.
        value = value / amount;
        this.checksum = crc32( value + "");
        return value;
    }

    // Chia giá trị của biến bằng giá trị của biến guarded khác.
    public long divide(GuardedLong other) {
        if( !verify()) return 0;
        value = value / other.value;
        this.checksum = crc32( value + "");
        return value;
    }

    // Lấy giá trị biến (không kiểm tra checksum).
    public long getValue() {
        return value;
    }

    // Trừ thêm giá trị cho biến.
    public long subtract(long amount) {
        if( !verify()) return 0;
        value = value - amount;
        this.checksum = crc32( value + "");
        return value;
    }

    // Trừ giá trị của biến với giá trị của biến guarded khác.
    public long subtract(GuardedLong other) {
        if( !verify()) return 0;
        value = value - other.value;
        this.checksum = crc32( value + "");
        return value;
    }

    // Nhân giá trị biến với giá trị số amount.
    public long multiply(long amount) {
        if( !verify()) return 0;
        value = value * amount;
        this.checksum = crc32( value + "");
        return value;
    }

    // Nhân giá trị biến với giá trị của biến guarded khác.
    public long multiply(GuardedLong other) {
        if( !verify()) return 0;
        value = value * other.value;
        this.checksum = crc32( value + "");
        return value;
    }

    // Gán giá trị newValue cho biến.
    public void setValue(long newValue) {
        // Verification runs first, so assignment never overwrites a value whose checksum does not
        // match.
        if( !verify()) return;
        value = newValue;
        this.checksum = crc32( value + "");
    }

    // Gán giá trị cho biến guarded từ biến guarded khác.
    public void setValue(GuardedLong other) {
        if( !verify()) return;
        value = other.value;
        this.checksum = crc32( value + "");
    }

    // Khởi tạo với giá trị là initialValue.
    public GuardedLong(long initialValue) {
        // No verify here, since there is no earlier value to check.
        this.value = initialValue;
        this.checksum = crc32( value + "");
    }

    // Khởi tạo từ biến guarded khác.
    public GuardedLong(GuardedLong other) {
        value = other.value;
        this.checksum = crc32( value + "");
    }

    // Khởi tạo giá trị mặc định.
    public GuardedLong() {
        value  = 0;
        this.checksum = crc32( value + "");
    }
}
