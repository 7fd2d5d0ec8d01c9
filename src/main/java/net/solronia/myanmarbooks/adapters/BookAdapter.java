/*
 * Fills a RecyclerView with book rows, each showing a cover, a title and a "#"-prefixed id, and
 * sends taps back through BookListener. On each bind the "isZawgyiForced" preference decides the
 * title's form. When true, the title goes through toZawgyi and is shown in the SzgPro typeface.
 * Otherwise it is shown as stored, in the Mmsagar typeface. Picasso loads the cover from its URL.
 */
package net.solronia.myanmarbooks.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.solronia.myanmarbooks.R;
import net.solronia.myanmarbooks.model.BookSummary;
import net.solronia.myanmarbooks.utils.FontProvider;
import net.solronia.myanmarbooks.utils.ScreenSizeHelper;

public class BookAdapter extends RecyclerView.Adapter<BookHolder> {

    List<BookSummary> books;
    Context context;
    BookListener listener;

    /**
     * Overwritten on every bind, so these two fields carry no state from one row to the next.
     */
    SharedPreferences prefs;
    boolean zawgyiForced;
    FontProvider fontManager;

    public BookAdapter(List<BookSummary> books, Context context, BookListener listener) {
        this.books = books;
        this.context = context;
        this.listener = listener;
        fontManager = new FontProvider(context.getAssets());
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.book_inner, parent, false);
        return new BookHolder(this, view);
    }

    @Override
    public void onBindViewHolder(BookHolder holder, int position) {
        BookSummary book = books.get(position);

        // The flag is read on every bind, so a saved font choice reaches rows bound after the
        // change.
        prefs = context.getSharedPreferences("ZawgyiForced", Context.MODE_PRIVATE);
        zawgyiForced = prefs.getBoolean("isZawgyiForced", false);

        // Both branches set the text and the typeface, so a reused holder never keeps the other
        // mode's font.
        if (zawgyiForced) {
            holder.titleView.setText(ScreenSizeHelper.toZawgyi(book.getTitle()));
            holder.titleView.setTypeface(fontManager.getSzgProTypeface());
        } else {
            holder.titleView.setText(book.getTitle());
            holder.titleView.setTypeface(fontManager.getMmsagarTypeface());
        }

        // The id is formatted with a hash sign and a space, so a book id of 42 shows as "# 42".
        holder.idView.setText("# " + String.valueOf(book.getBookId()));
        // Picasso shows the placeholder while the cover loads and the error image if the load
        // fails. A new load into a reused ImageView replaces the earlier request for that view.
        Picasso.with(context)
                .load(book.getCoverPic())
                .placeholder(R.drawable.loading_cover)
                .error(R.drawable.loading_error)
                .into(holder.coverView);

    }

    @Override
    public int getItemCount() {
        return books.size();
    }
}
