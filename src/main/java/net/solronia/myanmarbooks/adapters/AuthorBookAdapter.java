/*
 * Fills a RecyclerView with one cover image per AuthorBook, loaded from the book's cover URL
 * through Volley's shared image loader. Holders send row taps back through this adapter's
 * listener. The adapter reads the caller's list directly, so that list must stay in step with the
 * notifications the adapter receives.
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
import net.solronia.myanmarbooks.model.AuthorBook;

public class AuthorBookAdapter extends RecyclerView.Adapter<AuthorBookHolder> {

    /**
     * Package-private so AuthorBookHolder can reach the list and the listener when a row is
     * tapped.
     */
    List<AuthorBook> books;
    Context context;
    AuthorBookListener listener;

    public AuthorBookAdapter(List<AuthorBook> books, Context context, AuthorBookListener listener) {
        this.books = books;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public AuthorBookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.author_book, parent, false);
        return new AuthorBookHolder(this, view);
    }

    @Override
    public void onBindViewHolder(AuthorBookHolder holder, int position) {
        AuthorBook book = books.get(position);

        // The default and error images are set again on every bind because holders are reused for
        // different rows.
        holder.cover.setDefaultImageResId(R.drawable.loading_cover);
        holder.cover.setErrorImageResId(R.drawable.loading_error);
        holder.cover.setImageUrl(book.getCoverPic(), VolleyHelper.getImageLoader(context));
    }

    @Override
    public int getItemCount() {
        return books.size();
    }
}
