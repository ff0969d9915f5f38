package app.util3;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Ratios for sizing the announcement picture.
 */
public class ConfigSyncer {

    /**
     * width / height rounded half up to the given number of decimals; 1 when either side is unknown.
     */
    public static double calculateRatio(int width, int height, int scale) {
        if (width <= 0 || height <= 0) {
            return 1;
        }
        return BigDecimal.valueOf(width).divide(BigDecimal.valueOf(height), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
