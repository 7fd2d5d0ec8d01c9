/*
 * Callback that the author-book list uses to report which AuthorBook row was tapped.
 */
package net.solronia.myanmarbooks.adapters;

import net.solronia.myanmarbooks.model.AuthorBook;

public interface AuthorBookListener {

    void onBookClick(AuthorBook book);
}
