/*
 * Pins the expected results of the app's static helpers under Robolectric: date fields and weekday
 * offsets, bank card masking and checking, string, clipboard and Base64 helpers, double-press
 * timing, and SIM and device checks. Each test calls the helpers directly and compares them with
 * the JDK, the platform or fixed values, while Robolectric shadows supply the clock, telephony and
 * Build inputs.
 */
package com.selmevia.base.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The rules the task, sign-in, bank card and request code rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsRulesTest {

    @Test
    public void dateHelpersFollowTheClockWithOneBasedMonth() {
        Calendar now = Calendar.getInstance();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), DateUtils.getDate());
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date()), DateUtils.getYearMonth());
        assertEquals(now.get(Calendar.YEAR), DateUtils.getCurrentYear());
        // SignActivity switches over 1..12 and shows "yyyy年M月".
        assertEquals(now.get(Calendar.MONTH) + 1, DateUtils.getCurrentMonth());
        assertEquals(now.get(Calendar.DAY_OF_MONTH), DateUtils.getCurrentDay());
        assertEquals(now.get(Calendar.HOUR_OF_DAY), DateUtils.getCurrentHour());
    }

    @Test
    public void dateToWeekCountsBlankCellsFromSunday() throws ParseException {
        // The result is the weekday counted from Sunday as 0 to Saturday as 6, so a month starting
        // on a Wednesday has three blank cells before day 1; single-digit months and days are
        // accepted.
        assertEquals(0, DateUtils.dateToWeek("2024-9-1"));   // Sunday
        assertEquals(3, DateUtils.dateToWeek("2025-1-1"));   // Wednesday
        assertEquals(6, DateUtils.dateToWeek("2026-2-28"));  // Saturday
        assertEquals(4, DateUtils.dateToWeek("2026-12-17")); // Thursday, with two-digit month
        // Month 13 must raise ParseException, whereas a lenient SimpleDateFormat would roll
        // 2026-13-1 over to 2027-01-01 and return a weekday.
        try {
            DateUtils.dateToWeek("2026-13-1");
            fail("a month 13 is no date");
        } catch (ParseException expected) {
            // SignActivity catches this.
        }
    }

    @Test
    public void bankNumbersAreMaskedAndChecked() {
        // For a 16-digit number the first four and last four digits stay and the eight between
        // become asterisks.
        String masked = PrivacyUtil.encryptBankAcct("6222021234567894");
        assertEquals("6222********7894", masked);
        // BankAdapter shows the first and last four of the result.
        assertEquals("6222 **** **** 7894",
                masked.substring(0, 4) + " " + "**** **** " + masked.substring(masked.length() - 4));
        assertEquals("", PrivacyUtil.encryptBankAcct(null));

        // These cases fit the Luhn check digit rule. For 6222021234567894, the doubled digits
        // (every second one from the right, minus 9 when over 9) sum to 30 and the others to 30,
        // and 60 is a multiple of 10. Ending in 0 instead gives 56, so that number fails.
        assertTrue(BankCardUtils.checkBankCard("6222021234567894"));
        // A 19-digit number also passes, so the accepted length is not fixed at 16.
        assertTrue(BankCardUtils.checkBankCard("6217001234567890122"));
        assertTrue(BankCardUtils.checkBankCard("6222 0212 3456 7894"));
        assertFalse(BankCardUtils.checkBankCard("6222021234567890"));  // wrong check digit
        assertFalse(BankCardUtils.checkBankCard("62220212345678"));     // too short
        assertFalse(BankCardUtils.checkBankCard("6222O21234567894"));   // a letter
        assertFalse(BankCardUtils.checkBankCard(""));
        assertFalse(BankCardUtils.checkBankCard(null));
    }

    @Test
    public void stringHelpers() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // The literal text null and a single space both count as non-empty; only null and the
        // empty string are empty.
        assertFalse(StringUtils.isEmpty("null"));
        assertFalse(StringUtils.isEmpty(" "));
        assertEquals("", StringUtils.initString(null));
        assertEquals("a", StringUtils.initString("a"));

        Context context = RuntimeEnvironment.getApplication();
        StringUtils.copyText(context, "ORDER-42");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ORDER-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void base64IsStandardAndUnwrapped() {
        // 100 bytes encode to 136 characters, longer than the 76-character lines at which a
        // wrapping encoder breaks, so a wrapped result would contain a newline.
        byte[] data = new byte[100];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        String text = Base64Util.encode(data);
        assertFalse(text.contains("\n"));
        assertEquals(java.util.Base64.getEncoder().encodeToString(data), text);
        assertArrayEquals(data, Base64Util.decode(text));
        assertEquals("MTM4MTIzNDU2Nzg=", Base64Util.encode("13812345678".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void doubleClickNeedsASecondPressSoon() {
        // A first press only arms the helper, and a second press right after is a double press.
        // The third press is false again, so a detected double press starts the count over.
        assertFalse(DoubleClickHelper.isOnDoubleClick());
        assertTrue(DoubleClickHelper.isOnDoubleClick());
        assertFalse(DoubleClickHelper.isOnDoubleClick());
        // After three seconds a fresh press is again not a double press, which puts the
        // double-press window under 3 seconds.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(3));
        assertFalse(DoubleClickHelper.isOnDoubleClick());
    }

    @Test
    public void deviceChecksReadTheSimAndTheBuild() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager telephony = shadowOf(context.getSystemService(TelephonyManager.class));
        // With an empty operator code the type must be negative and the display text must mention
        // SIM.
        telephony.setSimOperator("");
        // No SIM: the reward flow is blocked and the dialog says why.
        assertTrue(SystemUtils.getCellularOperatorType(context) < 0);
        assertTrue(SystemUtils.getSimOperator(context).contains("SIM"));
        telephony.setSimOperator("46000");
        assertEquals(SystemUtils.OPERATOR_MOBILE, SystemUtils.getCellularOperatorType(context));
        assertEquals("中国移动", SystemUtils.getSimOperator(context));
        telephony.setSimOperator("46011");
        assertEquals("中国电信", SystemUtils.getSimOperator(context));
        // A code outside the known ones gives OPERATOR_OTHER, and the display text falls back to
        // the operator name the telephony service reports.
        telephony.setSimOperator("31026");
        telephony.setSimOperatorName("T-Mobile");
        assertEquals(SystemUtils.OPERATOR_OTHER, SystemUtils.getCellularOperatorType(context));
        assertEquals("T-Mobile", SystemUtils.getSimOperator(context));

        ShadowBuild.setFingerprint("Xiaomi/umi/umi:13/TKQ1.221114.001/V14.0.2.0:user/release-keys");
        ShadowBuild.setModel("Mi 10");
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setProduct("umi");
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setDevice("umi");
        assertFalse(SystemUtils.isAdopt(context));
        // Changing only the fingerprint and hardware to those of an emulator image flips isAdopt
        // to true, while the other Build fields keep the phone values.
        ShadowBuild.setFingerprint("google/sdk_gphone64_x86_64/emu64xa:14/UE1A.230829.036/10864666:user/release-keys");
        ShadowBuild.setHardware("ranchu");
        assertTrue(SystemUtils.isAdopt(context));
    }
}
