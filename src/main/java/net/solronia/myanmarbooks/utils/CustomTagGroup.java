/*
 * Extends TagGroup so that each tag's TextView gets the typeface stored through setmTypeFace,
 * applied at the moment the tag is appended.
 */
package net.solronia.myanmarbooks.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import me.gujun.android.taggroup.TagGroup;

/**
 * A tag group whose tags are drawn in a given typeface, so Myanmar tags show in the chosen font.
 */
public class CustomTagGroup extends TagGroup {

    /**
     * Tags appended before setmTypeFace are never restyled later, so the font must be set before
     * the tags are.
     */
    private Typeface mTypeFace;

    public CustomTagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmTypeFace(Typeface typeFace) {
        this.mTypeFace = typeFace;
    }

    /**
     * Shows this one tag. View.setTag(Object) would only attach the string to the view.
     */
    public void setTag(String tag) {
        setTags(tag);
    }

    @Override
    protected void appendTag(CharSequence tag) {
        // The tag the superclass just added is the last child, so only that tag is restyled.
        super.appendTag(tag);
        ((TextView) getChildAt(getChildCount() - 1)).setTypeface(mTypeFace);
    }
}
