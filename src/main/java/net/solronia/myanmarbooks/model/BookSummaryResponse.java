/*
 * Body of the /api/books replies from ApiClient; books holds the listed entries.
 */
package net.solronia.myanmarbooks.model;

import java.util.List;

public class BookSummaryResponse {
    private List<BookSummary> books;

    public List<BookSummary> getBooks() {
        return books;
    }
}
