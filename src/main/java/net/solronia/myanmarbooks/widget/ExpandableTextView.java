/*
 * Displays either a whole text or a cut-down copy of it, and switches between the two on each
 * click. setText and setTrimLength store the text and build the cut copy ahead of time.
 * updateDisplayedText then passes whichever copy the trimmed flag selects to TextView, so all
 * three paths share the same fields.
 */
package net.solronia.myanmarbooks.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import net.solronia.myanmarbooks.R;

/**
 * Shows either the full text or a shortened copy, toggled by a click. While trimmed is true, the
 * shortened copy is shown.
 */
public class ExpandableTextView extends TextView {
    /**
     * Starts true, so a newly set text shows its cut copy until the first click.
     */
    boolean trimmed = true;
    private CharSequence originalText;
    private CharSequence trimmedText;
    /**
     * Kept from the last setText so that a redisplay after a click reuses the same buffer type.
     */
    private BufferType bufferType;
    private int trimLength;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // Falls back to 200 characters when the layout sets no trimLength. The TypedArray must be
        // recycled once it has been read.
        this.trimLength = a.getInt(R.styleable.ExpandableTextView_trimLength, 200);
        a.recycle();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trimmed = !trimmed;
                updateDisplayedText();
                requestFocusFromTouch();
            }
        });
    }

    /**
     * Works from the stored originalText rather than the argument, so callers must assign
     * originalText first. Text longer than trimLength keeps its first trimLength + 1 characters
     * and gains " ...": with 200 and a 250-character text, that is 201 characters plus four.
     * Shorter text, or null, comes back unchanged.
     */
    private CharSequence trimText(CharSequence text) {
        return (originalText != null && originalText.length() > trimLength)
                ?
                new SpannableStringBuilder(originalText, 0, trimLength + 1).append(" ...")
                :
                originalText;
    }

    final void updateDisplayedText() {
        // Calls super.setText, not the overridden setText, because the override would replace
        // originalText with the shortened copy.
        super.setText(getDisplayableText(), bufferType);
    }

    private CharSequence getDisplayableText() {
        return trimmed ? trimmedText : originalText;
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    public int getTrimLength() {
        return trimLength;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Order matters: trimText reads originalText, so it has to be stored before the cut copy
        // is built.
        originalText = text;
        trimmedText = trimText(text);
        bufferType = type;
        updateDisplayedText();
    }

    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        // Rebuilds the cut copy with the new length and refreshes at once, leaving the trimmed
        // flag as it is.
        trimmedText = trimText(originalText);
        updateDisplayedText();
    }
}
