/*
 * An author read from the authors list; its id becomes the author_id filter.
 */
package net.solronia.myanmarbooks.model;

public class Author {
    private int authorId;
    private String authorName;

    public int getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }
}
