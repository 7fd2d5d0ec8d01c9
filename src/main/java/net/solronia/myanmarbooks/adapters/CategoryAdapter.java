/*
 * Fills a RecyclerView with one category name per row, taken from getCategoryNameMm, and sends
 * taps back through CategoryListener. Each bind reads the "isZawgyiForced" flag from the
 * "ZawgyiForced" preferences. When the flag is true, the name goes through toZawgyi in the SzgPro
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
import net.solronia.myanmarbooks.model.Category;
import net.solronia.myanmarbooks.utils.FontProvider;
import net.solronia.myanmarbooks.utils.ScreenSizeHelper;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryHolder> {

    List<Category> categories;
    Context context;
    CategoryListener listener;

    /**
     * Overwritten on every bind, so these two fields carry no state from one row to the next.
     */
    SharedPreferences prefs;
    boolean zawgyiForced;
    FontProvider fontManager;

    public CategoryAdapter(List<Category> categories, Context context, CategoryListener listener) {
        this.categories = categories;
        this.context = context;
        this.listener = listener;
        fontManager = new FontProvider(context.getAssets());
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_inner, parent, false);
        return new CategoryHolder(this, view);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        Category category = categories.get(position);


        // The flag is read on every bind, so a saved font choice reaches rows bound after the
        // change.
        prefs = context.getSharedPreferences("ZawgyiForced", Context.MODE_PRIVATE);
        zawgyiForced = prefs.getBoolean("isZawgyiForced", false);


        // Both branches set the typeface and the text, so a reused holder never keeps the other
        // mode's font.
        if (zawgyiForced) {
            holder.nameView.setTypeface(fontManager.getSzgProTypeface());
            holder.nameView.setText(ScreenSizeHelper.toZawgyi(category.getCategoryNameMm()));
        } else {
            holder.nameView.setTypeface(fontManager.getMmsagarTypeface());
            holder.nameView.setText(category.getCategoryNameMm());
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
