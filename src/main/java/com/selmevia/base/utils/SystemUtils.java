/*
 * Static helpers that read device facts from the platform on each call: display metrics, system
 * dimension resources, the sticky battery broadcast, the SIM operator from TelephonyManager, and
 * Build fields. The class keeps no state. The private helpers at the end are shared: both bar
 * heights go through dimen, the battery level and charge state both read batteryIntent, and
 * getSimOperator builds on getCellularOperatorType, which reads simOperatorCode. A view can be
 * rendered with getViewBitmap and the bitmap passed to saveImageToGallery.
 */
package com.selmevia.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Facts about the device: screen, bars, battery, SIM operator, build and emulator check, plus
 * saving a view's picture to the gallery.
 */
public final class SystemUtils {

    /** SIM operator types of {@link #getCellularOperatorType(Context)}. */
    public static final int OPERATOR_NONE = -1;
    /**
     * OPERATOR_OTHER means an operator code was read but matched none of the listed ones, unlike
     * OPERATOR_NONE, which means there was no code at all.
     */
    public static final int OPERATOR_OTHER = 0;
    public static final int OPERATOR_MOBILE = 1;
    public static final int OPERATOR_UNICOM = 2;
    public static final int OPERATOR_TELECOM = 3;

    private SystemUtils() {
    }

    /** The view drawn into a bitmap of its size (it must have been laid out). */
    public static Bitmap getViewBitmap(View view) {
        // A view that has not been laid out reports 0 for its width or height, and createBitmap
        // rejects sizes of zero. Each side is therefore raised to at least 1 px, so such a view
        // yields a blank 1x1 bitmap.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // draw paints the view and its children onto a canvas backed by the bitmap, starting from
        // the view's own top-left corner.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bitmap as a PNG into the gallery (MediaStore images); true when it was stored. */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        // The file name comes from the current time in milliseconds, so successive saves get
        // different names.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        try {
            // insert creates the gallery entry first and returns its content Uri. A null Uri means
            // the provider did not create it, and the method reports false.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            // try-with-resources closes the stream even if compress throws. openOutputStream may
            // return null, which counts as a failed save.
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // PNG is lossless, so the encoder ignores the quality value 100. compress returns
                // false if the write fails.
                return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            return false;
        }
    }

    /** The status bar's height in px. */
    public static int statusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    /** The navigation bar's height in px. */
    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    /** [0] the screen width, [1] the screen height, in px. */
    public static List<Integer> screenWidthHeight(Activity activity) {
        // Uses the default display's metrics for the activity's window and returns a new list with
        // the width at index 0 and the height at index 1.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        List<Integer> list = new ArrayList<>();
        list.add(metrics.widthPixels);
        list.add(metrics.heightPixels);
        return list;
    }

    /** The battery level, 0..100. */
    public static int getBattery(Context context) {
        // The sticky battery broadcast carries the last reported level and scale.
        Intent intent = batteryIntent(context);
        if (intent == null) {
            BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            // Without the broadcast, BatteryManager's capacity property is read instead. It is
            // already a percentage. The method returns 0 if the service is unavailable.
            return manager == null ? 0 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales the level to a percentage: level 45 on scale 50 gives 45*100/50 = 90. Integer
        // division truncates, and a scale of 0 or less returns the raw level so nothing is divided
        // by zero.
        return scale <= 0 ? level : level * 100 / scale;
    }

    /** true while the battery is charging or full on power. */
    public static boolean isCharging(Context context) {
        Intent intent = batteryIntent(context);
        if (intent == null) {
            return false;
        }
        // The default of -1, used when the extra is absent, matches neither status, so the result
        // is false.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * The SIM's operator (MCC+MNC of TelephonyManager#getSimOperator): 1 China Mobile, 2 China
     * Unicom, 3 China Telecom, 0 another operator, -1 no SIM ready (no operator).
     */
    public static int getCellularOperatorType(Context context) {
        String operator = simOperatorCode(context);
        // An empty code, from a missing service or an absent operator, is treated as no SIM.
        if (operator.isEmpty()) {
            return OPERATOR_NONE;
        }
        // Whole five-digit codes are compared. Any code not listed falls to OPERATOR_OTHER.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return OPERATOR_MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return OPERATOR_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return OPERATOR_TELECOM;
            default:
                return OPERATOR_OTHER;
        }
    }

    /** The SIM operator's name, or a notice that no SIM card was found. */
    public static String getSimOperator(Context context) {
        switch (getCellularOperatorType(context)) {
            case OPERATOR_MOBILE:
                return "中国移动";
            case OPERATOR_UNICOM:
                return "中国联通";
            case OPERATOR_TELECOM:
                return "中国电信";
            case OPERATOR_OTHER:
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String name = manager == null ? null : manager.getSimOperatorName();
                // For an unlisted operator, the SIM's own name is preferred. When that name is
                // null or empty, the raw operator code is shown instead.
                return name == null || name.isEmpty() ? simOperatorCode(context) : name;
            default:
                // Reached for OPERATOR_NONE. Returns the notice asking the user to insert a SIM
                // card.
                return "未检测到SIM卡，请插入SIM卡后重试";
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** The device id (Settings.Secure.ANDROID_ID). */
    @SuppressLint("HardwareIds")
    public static String ID(Context context) {
        // A null ANDROID_ID becomes "", so callers always get a non-null string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The screen resolution as "widthxheight" in px. */
    public static String getResolutionRatio(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, a 1080 by 2400 display gives "1080x2400".
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** The Android version name, e.g. "15". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * true when the build properties are those of an emulator (generic or SDK builds, goldfish or
     * ranchu hardware, Genymotion and the like).
     */
    public static boolean isAdopt(Context context) {
        // Each Build field goes through lower, so every check ignores case, and a null field
        // becomes "", which matches none of the tests below.
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String manufacturer = lower(Build.MANUFACTURER);
        String hardware = lower(Build.HARDWARE);
        String product = lower(Build.PRODUCT);
        String brand = lower(Build.BRAND);
        String device = lower(Build.DEVICE);
        // One hit is enough. Only the last test needs two fields: brand and device must both start
        // with "generic".
        return fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || fingerprint.contains("emulator")
                || fingerprint.contains("sdk_gphone")
                || model.contains("google_sdk")
                || model.contains("emulator")
                || model.contains("android sdk built for")
                || model.contains("sdk_gphone")
                || manufacturer.contains("genymotion")
                || hardware.contains("goldfish")
                || hardware.contains("ranchu")
                || hardware.contains("vbox86")
                || product.contains("sdk")
                || product.contains("emulator")
                || product.contains("simulator")
                || (brand.startsWith("generic") && device.startsWith("generic"));
    }

    private static String lower(String value) {
        // Locale.ROOT keeps lower-casing independent of the device language, so the same letters
        // map the same way everywhere.
        return value == null ? "" : value.toLowerCase(Locale.ROOT);
    }

    private static String simOperatorCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return "";
        }
        String operator = manager.getSimOperator();
        // Returns "" instead of null, which getCellularOperatorType reads as no SIM.
        return operator == null ? "" : operator;
    }

    private static Intent batteryIntent(Context context) {
        // A null receiver registers nothing. The call just returns the current sticky
        // ACTION_BATTERY_CHANGED intent, or null if none has been sent yet.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private static int dimen(Context context, String name) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the "android" package has no dimen with that name. The id >
        // 0 check then yields 0 instead of passing an invalid id to getDimensionPixelSize.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
