/*
 * Fills a RecyclerView with one author name per row and sends taps back through
 * AuthorInnerListener. Each bind reads the "isZawgyiForced" flag from the "ZawgyiForced"
 * preferences. When the flag is true, the name goes through toZawgyi and is shown in the SzgPro
 * typeface. Otherwise it is shown as stored, in the Mmsagar typeface.
 */
package net.solronia.myanmarbooks.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.solronia.myanmarbooks.R;
import net.solronia.myanmarbooks.model.Author;
import net.solronia.myanmarbooks.utils.FontProvider;
import net.solronia.myanmarbooks.utils.ScreenSizeHelper;

public class AuthorInnerAdapter extends RecyclerView.Adapter<AuthorInnerHolder> {

    List<Author> authors;
    Context context;
    AuthorInnerListener listener;

    /**
     * Overwritten on every bind, so these two fields carry no state from one row to the next.
     */
    SharedPreferences prefs;
    boolean zawgyiForced;
    FontProvider fontManager;

    public AuthorInnerAdapter(List<Author> authors, Context context, AuthorInnerListener listener) {
        this.authors = authors;
        this.context = context;
        this.listener = listener;
        // One FontProvider is built per adapter from the context's assets and reused for every
        // row.
        fontManager = new FontProvider(context.getAssets());
    }

    @Override
    public AuthorInnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.author_inner, parent, false);
        return new AuthorInnerHolder(this, view);
    }

    @Override
    public void onBindViewHolder(AuthorInnerHolder holder, int position) {
        Author author = authors.get(position);

        // The flag is read on every bind, so a choice saved later is picked up by rows bound after
        // it.
        prefs = context.getSharedPreferences("ZawgyiForced", Context.MODE_PRIVATE);
        zawgyiForced = prefs.getBoolean("isZawgyiForced", false);


        // Both branches set the typeface and the text, so a reused holder never keeps the other
        // mode's font.
        if (zawgyiForced) {
            holder.nameView.setTypeface(fontManager.getSzgProTypeface());
            holder.nameView.setText(ScreenSizeHelper.toZawgyi(author.getAuthorName()));
        } else {
            holder.nameView.setTypeface(fontManager.getMmsagarTypeface());
            holder.nameView.setText(author.getAuthorName());
        }
    }

    @Override
    public int getItemCount() {
        return authors.size();
    }
}
