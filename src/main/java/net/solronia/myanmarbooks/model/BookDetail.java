/*
 * Data holder for one book, with no logic of its own; each getter returns its field as it was
 * filled. Lists of AuthorBook, RelatedBook and Comment hang off it, and DetailBooksResponse
 * carries several of these in its books list.
 */
package net.solronia.myanmarbooks.model;

import java.util.List;
import java.util.Map;

/**
 * One book with everything its page shows. The maps go from id to name.
 */
public class BookDetail {
    private String key;
    private String title;
    private String subjects;
    private String notes;
    private String coverPic;
    private String downloadLink;
    private String shareLink;
    private Map<String, String> authorName;
    private Map<String, String> categoriesName;
    private Map<String, String> tagsName;
    private List<AuthorBook> authorsBooks;
    /**
     * These entries are what RelatedBookAdapter shows as covers.
     */
    private List<RelatedBook> relatedBooks;
    private List<Comment> comments;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getSubjects() {
        return subjects;
    }

    public String getNotes() {
        return notes;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getShareLink() {
        return shareLink;
    }

    public Map<String, String> getAuthorName() {
        return authorName;
    }

    public Map<String, String> getCategoriesName() {
        return categoriesName;
    }

    public Map<String, String> getTagsName() {
        return tagsName;
    }

    public List<AuthorBook> getAuthorsBooks() {
        return authorsBooks;
    }

    public List<RelatedBook> getRelatedBooks() {
        return relatedBooks;
    }

    public List<Comment> getComments() {
        return comments;
    }
}
