/*
 * Static format checks that return false for null or malformed input; the ID check also declares
 * ParseException.
 */
package com.example.childidol.Tools.Valid;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @class describe: 手机号、邮箱、身份证号的格式校验；
 */
public class FormatChecks {

    // 大陆手机号：1 开头，第二位 3-9，共 11 位；
    public static boolean isMobileNO(String mobile) {
        // matches needs the whole string to fit, so 13812345678 passes but a leading +86 or any
        // spaces fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    // 电子邮箱：名称@域名.后缀；
    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }

    // 18 位身份证号：17 位数字 + 校验码（数字或 X），出生日期真实且不晚于今天，校验码按 GB 11643 计算；
    public static boolean IDCardValidate(String card) throws ParseException {
        if (card == null || !card.matches("\\d{17}[\\dXx]")) return false;
        String birth = card.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Date date = format.parse(birth);
        // The parser is lenient, so 20230230 becomes March 2; formatting it back no longer equals
        // the input, which rejects impossible dates.
        if (!format.format(date).equals(birth) || date.after(new Date())) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (card.charAt(i) - '0') * weights[i];
        // The weighted sum mod 11 selects the expected check character; for example, a remainder
        // of 2 expects X, compared without regard to case.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(card.charAt(17));
    }
}
