/*
 * One element of BookDetail's comments list, holding the commenter's name, the comment text and
 * profilePic.
 */
package net.solronia.myanmarbooks.model;

/**
 * A reader's comment. profilePic is the commenter's email, which the Gravatar address is made of.
 */
public class Comment {
    private String authorName;
    private String commentText;
    private String profilePic;

    public String getAuthorName() {
        return authorName;
    }

    public String getCommentText() {
        return commentText;
    }

    public String getProfilePic() {
        return profilePic;
    }
}
