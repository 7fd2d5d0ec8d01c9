/*
 * Builds an ExpandableTextView inside a Robolectric activity and checks that long text is cut and
 * ends with " ...". Each click toggles between the cut and the full text. The trimLength attribute
 * sets where the cut falls, 200 applies without it, and text under the limit is shown as is.
 */
package net.solronia.myanmarbooks.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;

import net.solronia.myanmarbooks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpandableTextViewTest {

    /**
     * Appends a Burmese word until the builder reaches length, then cuts to exactly length UTF-16
     * characters; for example, repeat(30) overshoots 30 and then keeps the first 30.
     */
    static String repeat(int length) {
        StringBuilder text = new StringBuilder();
        while (text.length() < length) {
            text.append("မြန်မာ ");
        }
        return text.substring(0, length);
    }

    @Test
    public void showsTheTrimmedTextUntilATapShowsItAllAndTrimsAt200WithoutTheAttribute() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.trimLength, "10").build();
        ExpandableTextView view = new ExpandableTextView(activity, attrs);
        String text = repeat(30);
        view.setText(text);
        // With trimLength 10 the expected kept part is substring(0, 11), one character more than
        // the attribute, followed by " ...".
        assertEquals(text.substring(0, 11) + " ...", view.getText().toString());
        view.performClick();
        assertEquals(text, view.getText().toString());
        // A second click collapses the text again, so the view toggles rather than expanding once
        // for good.
        view.performClick();
        assertEquals(text.substring(0, 11) + " ...", view.getText().toString());

        ExpandableTextView plain = new ExpandableTextView(activity, Robolectric.buildAttributeSet().build());
        text = repeat(250);
        plain.setText(text);
        // Without the attribute, 250 characters are cut to the first 201 plus " ...", the same
        // one-past pattern with a limit of 200.
        assertEquals(text.substring(0, 201) + " ...", plain.getText().toString());
        // A later, shorter text replaces the trimmed state and, being under the limit, is shown
        // with no suffix.
        plain.setText("short");
        assertEquals("short", plain.getText().toString());
    }
}
