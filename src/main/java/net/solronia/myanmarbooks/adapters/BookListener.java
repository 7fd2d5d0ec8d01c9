/*
 * Callback that the book list uses to report which BookSummary row was tapped.
 */
package net.solronia.myanmarbooks.adapters;

import net.solronia.myanmarbooks.model.BookSummary;

public interface BookListener {

    void onBookClick(BookSummary book);
}
