/*
 * Formats numbers as text through DecimalFormat, with the pattern and locale taken from a
 * DecimalFormatEnum constant; the two price helpers pick FORMAT_1 and FORMAT_2.
 */
package com.cyvirel.quick.base_library.utils.java;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class DecimalUtils {

    private DecimalUtils() {

    }

    public static String getDoublePriceFormat(double dValue){
        return format(dValue,DecimalFormatEnum.FORMAT_1);
    }
    public static String getIntPriceFormat(double dValue){
        return format(dValue,DecimalFormatEnum.FORMAT_2);
    }


    /**
     * Builds a new formatter on each call from the constant's current pattern and locale; any
     * failure, such as a value that is not a number, returns "error". With FORMAT_1, 1234.5 gives
     * "1,234.50"; with FORMAT_2, 1234567.8 gives "1,234,568".
     */
    public static String format(Object dValue, DecimalFormatEnum formatEnum){
        try {
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(formatEnum.getLocal());
            DecimalFormat format = new DecimalFormat(formatEnum.getFormat(), symbols);
            return format.format(dValue);
        }catch(Exception e){
        }
        return "error";
    }

    /**
     * 格式化输出
     */
    public enum DecimalFormatEnum {
        FORMAT_1(",##0.00",Locale.US),//默认的格式(枚举)
        FORMAT_2(",###",Locale.US),
        FORMAT_3("0.0",Locale.US),
        FORMAT_4("0.00",Locale.US),
        FORMAT_5("0.000",Locale.US),
        DEFINE("0.00",Locale.US);

        private Locale mLocal;
        private String mFormat;
        DecimalFormatEnum(String formatter, Locale local){
            mFormat = formatter;
            mLocal = local;
        }

        public String getFormat() {
            return mFormat;
        }
        public Locale getLocal() {
            return mLocal;
        }
        /**
         * Changes the shared enum constant, so the new locale applies to every later format call
         * that uses it.
         */
        public DecimalFormatEnum setLocal(Locale mLocal) {
            this.mLocal = mLocal;
            return this;
        }
        public DecimalFormatEnum setFormat(String mFormat) {
            this.mFormat = mFormat;
            return this;
        }


    }
}
