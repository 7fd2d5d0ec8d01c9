/*
 * Binds a list of RelatedBook to rows of the author_book layout, each row a network image of the
 * book's cover. When a row is tapped, the holder reads this adapter's books and listener fields
 * directly, so the list must match what is displayed.
 */
package net.solronia.myanmarbooks.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.solronia.myanmarbooks.R;
import net.solronia.myanmarbooks.api.VolleyHelper;
import net.solronia.myanmarbooks.model.RelatedBook;

/**
 * One cover image per related book. Taps go through the holder to the listener.
 */
public class RelatedBookAdapter extends RecyclerView.Adapter<RelatedBookHolder> {

    /**
     * The caller's list is kept by reference, not copied, so changes to it appear only after the
     * adapter is notified.
     */
    List<RelatedBook> books;
    Context context;
    BookClickListener listener;

    public RelatedBookAdapter(List<RelatedBook> books, Context context, BookClickListener listener) {
        this.books = books;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RelatedBookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.author_book, parent, false);
        return new RelatedBookHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RelatedBookHolder holder, int position) {
        RelatedBook book = books.get(position);

        // Holders are reused, so the placeholders are set on every bind. The loading cover shows
        // until the image arrives, and the error image shows if the load fails.
        holder.cover.setDefaultImageResId(R.drawable.loading_cover);
        holder.cover.setErrorImageResId(R.drawable.loading_error);
        holder.cover.setImageUrl(book.getCoverPic(), VolleyHelper.getImageLoader(context));
    }

    @Override
    public int getItemCount() {
        return books.size();
    }
}
