/*
 * Checks under Robolectric that ScreenSizeHelper turns a Burmese Unicode sentence into a different
 * Zawgyi string and back without change. It also checks that isZawgyi flags only the converted
 * text, and that getScreenSize reports the size qualifier set on the runtime environment.
 */
package net.solronia.myanmarbooks.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenSizeHelperTest {

    static final String UNICODE = "မြန်မာစာအုပ်များကို ဖတ်ရှုရန် ဖောင့်ကို ရွေးချယ်ပါ";

    @Test
    public void convertsARealSentenceBothWaysAndTellsZawgyiFromUnicode() {
        String zawgyi = ScreenSizeHelper.toZawgyi(UNICODE);
        // A conversion that returned its input unchanged would still pass the round trip below, so
        // this first proves the text actually changed.
        assertNotEquals(UNICODE, zawgyi);
        assertEquals(UNICODE, ScreenSizeHelper.convertToUnicode(zawgyi));
        assertTrue(ScreenSizeHelper.isZawgyi(zawgyi));
        assertFalse(ScreenSizeHelper.isZawgyi(UNICODE));
        // Plain Latin text must not count as Zawgyi; only the converted string may.
        assertFalse(ScreenSizeHelper.isZawgyi("A comment in English."));
    }

    @Test
    public void namesTheScreenSize() {
        // setQualifiers reconfigures the application's resources, so each later getScreenSize call
        // sees the newly set size.
        RuntimeEnvironment.setQualifiers("small");
        assertEquals("small", ScreenSizeHelper.getScreenSize(RuntimeEnvironment.getApplication()));
        RuntimeEnvironment.setQualifiers("xlarge");
        assertEquals("xlarge", ScreenSizeHelper.getScreenSize(RuntimeEnvironment.getApplication()));
    }
}
