/*
 * Unit tests that pin the behaviour of the shared helper classes: md5 hashes and tokens, date
 * strings, phone, email and ID card checks, Chinese numerals, a stored list round trip, the camera
 * intent and emptiness checks. Robolectric supplies a working Activity for the two tests that need
 * a Context, storage or a started intent. The other tests call the helpers directly.
 */
package com.example.childidol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.example.childidol.Tools.ChangePhoto.ChangePhoto;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.DataDeal.SaveData;
import com.example.childidol.Tools.EmptyUtils.EmptyUtils;
import com.example.childidol.Tools.MD5.Hash;
import com.example.childidol.Tools.NumberFormat.NumberFormatUtil;
import com.example.childidol.Tools.NumberFormat.NumberToChineseUtil;
import com.example.childidol.Tools.Time.CurrentTime;
import com.example.childidol.Tools.Valid.FormatChecks;
import com.example.childidol.Tools.datepicker.DateFormatUtils;
import com.example.childidol.entity.Platform.ListPlatform;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The rules the foundation classes hold (Robolectric only for the stored data and the camera). */
@RunWith(RobolectricTestRunner.class)
public class FoundationRulesTest {

    // Token, md5 and id-hash forms: the backend computes the same values independently.
    @Test
    public void hashesAreLowercaseHexMd5OfTheAgreedStrings() throws Exception {
        // The expected values are fixed lowercase hex strings, so any change to how Hash builds
        // its input or formats its output fails here.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Hash.md5("abc"));
        assertEquals("d18902dd4cc8df459a9e769dc749888d", Hash.md5("密码123"));   // UTF-8 bytes
        assertEquals("20a0e48364543b6bb61710a511c8b694", Hash.getToken("20240315", "127.0.0.1:8080/api/get_platform"));
        assertEquals("a15a53f9499ea49862040e62fd86bcc1", Hash.getIdMD5("42", 1));
    }

    // Local-date forms: token day, the birthday picker's Chinese date and its round trip.
    @Test
    public void dateFormsFollowTheirPatterns() {
        // The expected strings are built from the same local date with java.time patterns, so each
        // helper must use the device's current local day.
        LocalDate today = LocalDate.now();
        assertEquals(today.format(DateTimeFormatter.ofPattern("yyyyMMdd")), CurrentTime.getTimeTokenDay());
        assertEquals(today.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), new CurrentTime().getTimeHanZi());
        assertEquals(today.toString(), new CurrentTime().getTimeHengGangShort());
        // getValue runs from 1 for Monday to 7 for Sunday, so the value minus one picks the label:
        // Wednesday is 3, index 2, which gives 星期三.
        assertEquals("星期" + "一二三四五六日".charAt(today.getDayOfWeek().getValue() - 1), CurrentTime.getWeek());

        // Local midnight of 2 January 1970; in a UTC time zone this is 86400000 milliseconds.
        long begin = LocalDate.of(1970, 1, 2).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(begin, DateFormatUtils.str2Long("1970年01月02日", false));
        assertEquals("1970年01月02日", DateFormatUtils.long2Str(begin, false));
        // A date in a different pattern does not parse, and str2Long reports that as 0 rather than
        // throwing.
        assertEquals(0, DateFormatUtils.str2Long("1970-01-02", false));
    }

    @Test
    public void phoneAndEmailChecks() {
        assertTrue(FormatChecks.isMobileNO("13812345678"));
        assertTrue(FormatChecks.isMobileNO("19912345678"));
        assertFalse(FormatChecks.isMobileNO("12812345678"));   // second digit 3-9
        assertFalse(FormatChecks.isMobileNO("1381234567"));    // 10 digits
        assertFalse(FormatChecks.isMobileNO("138123456789"));  // 12 digits
        assertFalse(FormatChecks.isMobileNO("1381234567a"));
        // An address needs a dot-separated domain after the @ and no spaces before it.
        assertTrue(FormatChecks.isEmail("teacher.li@school.edu.cn"));
        assertFalse(FormatChecks.isEmail("teacher.li@school"));
        assertFalse(FormatChecks.isEmail("teacher li@school.cn"));
    }

    @Test
    public void idCardCheckDigitAndBirthDate() throws Exception {
        // A trailing check character X passes in either letter case. The cases below show that,
        // besides the check digit and the 18-character length, the birth date must be a real
        // calendar date, and a year such as 2999 is refused.
        assertTrue(FormatChecks.IDCardValidate("11010519491231002X"));
        assertTrue(FormatChecks.IDCardValidate("11010519491231002x"));
        assertTrue(FormatChecks.IDCardValidate("440304200002291236"));   // 29 Feb of a leap year
        assertFalse(FormatChecks.IDCardValidate("110105194912310021"));  // wrong check digit
        assertFalse(FormatChecks.IDCardValidate("320102199913010013"));  // month 13, check digit right
        assertFalse(FormatChecks.IDCardValidate("110105299901010022"));  // born in 2999, check digit right
        assertFalse(FormatChecks.IDCardValidate("110105491231002"));     // 15 digits
    }

    // Weekday labels: "星期"/"每周" + the result, with Sunday sent as 0 or 7.
    @Test
    public void numbersToChinese() {
        NumberToChineseUtil util = new NumberToChineseUtil();
        // Unlike NumberFormatUtil below, numbers from 10 to 19 drop the leading 一, and a gap of
        // zeros inside a number is read as a single 零: 105 gives 一百零五 and 1010 gives 一千零一十.
        assertEquals("一", util.StringToChinese("1"));
        assertEquals("六", util.StringToChinese("6"));
        assertEquals("日", util.StringToChinese("0"));
        assertEquals("日", util.StringToChinese("7"));
        assertEquals("十", util.StringToChinese("10"));
        assertEquals("十二", util.StringToChinese("12"));
        assertEquals("二十", util.StringToChinese("20"));
        assertEquals("一百零五", util.StringToChinese("105"));
        assertEquals("一千零一十", util.StringToChinese("1010"));
    }

    // Chinese numerals of integers and decimals: zero, trailing zeros, the 万 group, fractions.
    @Test
    public void numeralsOfIntegersAndDecimals() {
        // formatInteger keeps the leading 一 before 十, as in 一十二万, and reads 100001000 with a
        // single 零 between 亿 and 一千.
        assertEquals("零", NumberFormatUtil.formatInteger(0));
        assertEquals("一百", NumberFormatUtil.formatInteger(100));
        assertEquals("一十二万", NumberFormatUtil.formatInteger(120000));
        assertEquals("一亿零一千", NumberFormatUtil.formatInteger(100001000));
        // formatDecimal writes the integer part as formatInteger does, then a dot and each
        // fraction digit separately. A whole number such as 1e7 still gets .零, and 0.0001 is read
        // in full, not in exponent form.
        assertEquals("零.五", NumberFormatUtil.formatDecimal(0.5));
        assertEquals("三.零五", NumberFormatUtil.formatDecimal(3.05));
        assertEquals("一千万.零", NumberFormatUtil.formatDecimal(1e7));
        assertEquals("零.零零零一", NumberFormatUtil.formatDecimal(0.0001));
    }

    // A platform reply saved by SaveData reads back as the list [code, msg, time].
    @Test
    public void platformReplyIsStoredAsAList() {
        // A real Activity from Robolectric gives the Context that SaveData and PopData need; the
        // value is written and read back under the same key.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListPlatform reply = new Gson().fromJson("{\"code\":\"200\",\"msg\":\"成功\",\"time\":\"1700000000\"}", ListPlatform.class);
        new SaveData().saveStringArray(activity, "PLATFORM_REPLY", reply);
        assertEquals(Arrays.asList("200", "成功", "1700000000"), new PopData().popStringList(activity, "PLATFORM_REPLY"));
    }

    // The camera writes its photo through a content Uri of the app's own provider.
    @Test
    public void cameraGetsAContentUri() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as on a device, the shared Pictures folder lies inside the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // openCamera is expected to start an activity carrying EXTRA_OUTPUT;
        // getNextStartedActivity returns that intent without launching anything.
        new ChangePhoto().openCamera(activity);
        Uri output = shadowOf(activity).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test asserts a content scheme under the app's own provider authority, not a plain
        // file path.
        assertEquals("content", output.getScheme());
        assertEquals("com.example.childidol.fileprovider", output.getAuthority());
    }

    @Test
    public void emptiness() {
        // Only null, the empty string and empty collections count as empty: a single space is not
        // trimmed away, and any other object is not empty.
        assertTrue(EmptyUtils.isEmpty(null));
        assertTrue(EmptyUtils.isEmpty(""));
        assertTrue(EmptyUtils.isEmpty(new ArrayList<String>()));
        assertFalse(EmptyUtils.isEmpty(" "));
        assertFalse(EmptyUtils.isEmpty(Collections.singletonList("a")));
        assertFalse(EmptyUtils.isEmpty(new Object()));
    }
}
