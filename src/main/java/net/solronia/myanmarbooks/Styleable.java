package net.solronia.myanmarbooks;

/**
 * Styleables read by the app's own views.
 */
public final class Styleable {
    public static final int[] ExpandableTextView = R.styleable.ExpandableTextView;
}
