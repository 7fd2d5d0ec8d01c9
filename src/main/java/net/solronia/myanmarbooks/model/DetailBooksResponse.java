/*
 * A wrapper whose books field holds full BookDetail objects, the counterpart of
 * BookSummaryResponse.
 */
package net.solronia.myanmarbooks.model;

import java.util.List;

public class DetailBooksResponse {
    private List<BookDetail> books;

    public List<BookDetail> getBooks() {
        return books;
    }
}
