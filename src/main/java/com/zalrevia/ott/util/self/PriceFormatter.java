/*
 * Turns a whole-number price string into display text through one lazily created shared formatter.
 */
package com.zalrevia.ott.util.self;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * 将价格除以100后格式化
 */
public class PriceFormatter {
    private static DecimalFormat priceFormat = null;

    public static String formatPrice(String price) {

        if (TextUtils.isEmpty(price)) {
            return "0";
        } else {
            // For example "1250" gives 12.5 and prints "12.5", while "1200" prints "12"; "0"
            // throws, and non-numeric text throws NumberFormatException.
            double yuan = Integer.valueOf(price) / 100.0;
            if (yuan == 0) {
                throw new RuntimeException("价格为空，不能进行支付");
            }
            if (priceFormat == null) {
                priceFormat = new DecimalFormat("0.##");
            }
            return priceFormat.format(yuan);
        }
    }
}
