/*
 * Holds the paged book list: the next page index and every book loaded so far.
 */
package net.solronia.myanmarbooks.fragments;

import java.util.ArrayList;
import java.util.List;

import net.solronia.myanmarbooks.model.BookSummary;

class BookPageState {
    int page = 0;

    List<BookSummary> books = new ArrayList<>();
}
