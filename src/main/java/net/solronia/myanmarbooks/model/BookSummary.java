/*
 * One entry of a book list, read from a BookSummaryResponse's books. It carries only an id, a key,
 * a title and a cover address, far less than BookDetail.
 */
package net.solronia.myanmarbooks.model;

/**
 * One book of a book list.
 */
public class BookSummary {
    private int bookId;
    private String key;
    private String title;
    private String coverPic;

    public int getBookId() {
        return bookId;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverPic() {
        return coverPic;
    }
}
