/*
 * An element of BookDetail's authorsBooks list, holding only a key and a cover address.
 */
package net.solronia.myanmarbooks.model;

/**
 * Another book by the same author, shown by its cover.
 */
public class AuthorBook {
    private String key;
    private String coverPic;

    public String getKey() {
        return key;
    }

    public String getCoverPic() {
        return coverPic;
    }
}
