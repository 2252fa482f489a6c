// Stand-in for RxTool's RxDataTool (not served here): emptiness test and rounding up to a number of decimals.
package com.vondear.rxtool;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.Map;

public class RxDataTool {
    public static boolean isEmpty(Object obj) {
        if (obj == null) return true;
        if (obj instanceof CharSequence) return ((CharSequence) obj).length() == 0;
        if (obj instanceof Collection) return ((Collection<?>) obj).isEmpty();
        if (obj instanceof Map) return ((Map<?, ?>) obj).isEmpty();
        return false;
    }

    /** value rounded up (away from zero) to digits decimals, e.g. 47.501 -> "47.51", 47.5 -> "47.50". */
    public static String getRoundUp(double value, int digits) {
        // 15 significant digits drop the binary noise of the double (49.00000000000001 is 49).
        BigDecimal exact = new BigDecimal(Double.toString(value)).round(new MathContext(15));
        return exact.setScale(digits, RoundingMode.UP).toPlainString();
    }
}
