/*
 * Holds one cover image view. A tap on its row calls the adapter's listener with the RelatedBook
 * at the holder's current position.
 */
package net.solronia.myanmarbooks.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;

import net.solronia.myanmarbooks.R;

public class RelatedBookHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    NetworkImageView cover;
    final RelatedBookAdapter adapter;

    public RelatedBookHolder(RelatedBookAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        cover = (NetworkImageView)itemView.findViewById(R.id.author_book_cover);

        // The whole row takes the tap, not only the image.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onBookClick(adapter.books.get(getPosition()));
    }
}
