/*
 * Callback that the author list uses to report which Author row was tapped.
 */
package net.solronia.myanmarbooks.adapters;

import net.solronia.myanmarbooks.model.Author;

public interface AuthorInnerListener {

    void onAuthorClick(Author author);
}
