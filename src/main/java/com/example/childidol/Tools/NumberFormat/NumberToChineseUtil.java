/*
 * Spells a decimal string in Chinese numerals digit by digit, adding the place unit after each
 * non-zero digit.
 */
package com.example.childidol.Tools.NumberFormat;

/**
 * @class describe: 数字转中文，用于"星期"/"每周"后的星期几：0 和 7 是"日"，其余按中文读法（12 → 十二）；
 */
public class NumberToChineseUtil {

    private static final String DIGITS = "零一二三四五六七八九";
    private static final String[] UNITS = {"", "十", "百", "千"};

    public String StringToChinese(String number) {
        // Non-numeric text throws NumberFormatException, and UNITS covers at most four digits.
        int n = Integer.parseInt(number.trim());
        if (n == 0 || n == 7) return "日";
        StringBuilder sb = new StringBuilder();
        String s = String.valueOf(n);
        for (int i = 0; i < s.length(); i++) {
            int d = s.charAt(i) - '0';
            int unit = s.length() - 1 - i;
            // Example 105: after 一百, the tail 05 still holds a non-zero digit, so one 零 is added,
            // giving 一百零五. For 110 the tail 0 is all zeros, giving 一百一十.
            if (d == 0) {
                // 中间的零只读一个，末尾的零不读；
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '零' && s.substring(i).replace("0", "").length() > 0) sb.append('零');
            } else {
                // 十几读作"十几"，不读"一十几"；
                if (!(d == 1 && unit == 1 && i == 0)) sb.append(DIGITS.charAt(d));
                sb.append(UNITS[unit]);
            }
        }
        return sb.toString();
    }
}
