/*
 * Static helpers for two jobs. One is Zawgyi detection and conversion both ways through the
 * myanmar-tools detector and transliterators, each built once per process in a static field. The
 * other is device facts: the SDK level and the screen size bucket.
 */
package net.solronia.myanmarbooks.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.google.myanmartools.TransliterateU2Z;
import com.google.myanmartools.TransliterateZ2U;
import com.google.myanmartools.ZawgyiDetector;

/**
 * Device facts (screen size, SDK level) and the Zawgyi/Unicode conversions of Myanmar text.
 */
public class ScreenSizeHelper {

    private static final ZawgyiDetector detector = new ZawgyiDetector();
    private static final TransliterateZ2U zawgyiToUnicode = new TransliterateZ2U("Zawgyi to Unicode");
    private static final TransliterateU2Z unicodeToZawgyi = new TransliterateU2Z("Unicode to Zawgyi");

    /**
     * True when the text is very likely Zawgyi. Text without Myanmar letters is not.
     */
    public static boolean isZawgyi(String text) {
        // The detector returns a probability, and only a score strictly above 0.95 counts, so
        // borderline text is treated as Unicode.
        return detector.getZawgyiProbability(text) > 0.95;
    }

    public static String convertToUnicode(String zawgyi) {
        return zawgyiToUnicode.convert(zawgyi);
    }

    public static String toZawgyi(String unicode) {
        return unicodeToZawgyi.convert(unicode);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * "small", "normal", "large", "xlarge" or "undefined", from the screen layout size.
     */
    public static String getScreenSize(Context context) {
        // The mask drops the other bits of screenLayout, so only the size bits choose the branch.
        // A device that reports no size gets "undefined".
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
            default:
                return "undefined";
        }
    }
}
