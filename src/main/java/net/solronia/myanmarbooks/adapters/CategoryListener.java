/*
 * Callback that the category list uses to report which Category row was tapped.
 */
package net.solronia.myanmarbooks.adapters;

import net.solronia.myanmarbooks.model.Category;

public interface CategoryListener {

    void onCategoryClick(Category category);
}
