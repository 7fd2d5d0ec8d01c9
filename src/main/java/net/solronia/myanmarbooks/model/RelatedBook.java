/*
 * An element of BookDetail's relatedBooks. RelatedBookAdapter loads coverPic as the cover image
 * URL and passes the whole object to BookClickListener when it is tapped.
 */
package net.solronia.myanmarbooks.model;

/**
 * A book that shares a category, shown by its cover.
 */
public class RelatedBook {
    private String key;
    private String coverPic;

    public String getKey() {
        return key;
    }

    public String getCoverPic() {
        return coverPic;
    }
}
