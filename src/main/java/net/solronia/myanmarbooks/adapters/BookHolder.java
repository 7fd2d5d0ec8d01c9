/*
 * Holds the cover, title and id views for one book row, found once at construction. A tap on the
 * row becomes onBookClick with the BookSummary at the holder's current position.
 */
package net.solronia.myanmarbooks.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.solronia.myanmarbooks.R;

public class BookHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ImageView coverView;
    TextView titleView;
    TextView idView;

    final BookAdapter adapter;

    public BookHolder(BookAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        coverView = (ImageView)itemView.findViewById(R.id.book_cover_image);
        titleView = (TextView)itemView.findViewById(R.id.book_title);
        idView = (TextView)itemView.findViewById(R.id.book_id);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time and used as an index into the adapter's list.
        adapter.listener.onBookClick(adapter.books.get(getPosition()));
    }
}
