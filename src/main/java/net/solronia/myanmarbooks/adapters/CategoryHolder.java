/*
 * Holds the name view for one category row and reports a tap on the row as onCategoryClick with
 * the category at the holder's current position.
 */
package net.solronia.myanmarbooks.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.solronia.myanmarbooks.R;

public class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    TextView nameView;
    final CategoryAdapter adapter;

    public CategoryHolder(CategoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameView = (TextView)itemView.findViewById(R.id.category_name_on_list);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time and used as an index into the adapter's list.
        adapter.listener.onCategoryClick(adapter.categories.get(getPosition()));
    }
}
