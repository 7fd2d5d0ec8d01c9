/*
 * Lets RelatedBookHolder report a tapped cover to whoever built the RelatedBookAdapter.
 */
package net.solronia.myanmarbooks.adapters;

import net.solronia.myanmarbooks.model.RelatedBook;

/**
 * Called when a related book's cover is tapped, with the RelatedBook at that row.
 */
public interface BookClickListener {

    void onBookClick(RelatedBook relatedBook);
}
