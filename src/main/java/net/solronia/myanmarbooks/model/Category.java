/*
 * A category from /api/categories; its id becomes the category_id filter.
 */
package net.solronia.myanmarbooks.model;

public class Category {
    private int categoryId;
    private String categoryNameMm;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryNameMm() {
        return categoryNameMm;
    }
}
