// Stands in for jq.mini.ui's JQ_GetFileSizeUtil: a byte count as text (B, KB, MB, GB; "#.00", so 0 is ".00B").
package jq.mini.ui;

import java.text.DecimalFormat;

public class JQ_GetFileSizeUtil {
    private static final JQ_GetFileSizeUtil INSTANCE = new JQ_GetFileSizeUtil();

    public static JQ_GetFileSizeUtil getInstance() {
        return INSTANCE;
    }

    public String FormetFileSize(long size) {
        if (size < 1024) return new DecimalFormat("#.00").format(size) + "B";
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        for (; value >= 1024 && unit < units.length - 1; unit++) value /= 1024;
        return new DecimalFormat("#.00").format(value) + units[unit];
    }
}
