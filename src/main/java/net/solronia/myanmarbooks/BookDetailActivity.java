/*
 * Shows one book that is fetched from the API by the key in the launching intent's "key" extra,
 * and lets a logged-in user comment on it. onCreate binds the views, picks fonts from the
 * "isZawgyiForced" preference and wires the floating button. It then calls loadBook when the
 * network is available and openDisconnected when it is not. loadBook parses the response with
 * Gson, keeps the first book in the book field and fills every view from it, including the tag
 * groups, both horizontal lists and the comment rows. A successful postComment relaunches this
 * activity with a "scroll_down" extra, so the reload scrolls to the last comment row and
 * highlights it. The book field stays null until that response arrives, and the share action, the
 * download button and the comment dialog all read it.
 */
package net.solronia.myanmarbooks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import avatar.gravatar.url.GravatarUrlBuilder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ObservableScrollView;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.solronia.myanmarbooks.adapters.AuthorBookAdapter;
import net.solronia.myanmarbooks.adapters.AuthorBookListener;
import net.solronia.myanmarbooks.adapters.BookClickListener;
import net.solronia.myanmarbooks.adapters.RelatedBookAdapter;
import net.solronia.myanmarbooks.api.VolleyHelper;
import net.solronia.myanmarbooks.model.AuthorBook;
import net.solronia.myanmarbooks.model.BookDetail;
import net.solronia.myanmarbooks.model.Comment;
import net.solronia.myanmarbooks.model.DetailBooksResponse;
import net.solronia.myanmarbooks.model.RelatedBook;
import net.solronia.myanmarbooks.utils.CustomTagGroup;
import net.solronia.myanmarbooks.utils.FontProvider;
import net.solronia.myanmarbooks.utils.ScreenSizeHelper;
import net.solronia.myanmarbooks.utils.SessionManager;
import net.solronia.myanmarbooks.utils.UserDatabaseHelper;

/**
 * Implements both click-listener interfaces so that the author-book and related-book adapters can
 * report taps back through the two onBookClick overloads.
 */
public class BookDetailActivity extends AppCompatActivity implements AuthorBookListener,BookClickListener {

    /**
     * Book key taken from the "key" intent extra. It is appended to the detail request URL and
     * handed to DisconnectedActivity when loading fails.
     */
    private String bookId;
    DetailBooksResponse bookResponse;
    /**
     * First entry of the parsed response, assigned in loadBook's success handler. It is read later
     * by the click handlers, so it is unset until the request succeeds.
     */
    BookDetail book;
    TextView actionBarTitle;
    TextView titleView;
    TextView authorView;
    ExpandableTextView subjectView;
    ExpandableTextView notesView;
    private TextView notesTextView;
    CustomTagGroup categoriesGroup;
    CustomTagGroup tagsGroup;
    Button downloadButton;
    private TextView subjectTextView;
    NetworkImageView coverImage;
    FontProvider fontManager;
    SharedPreferences prefs;
    /**
     * Read once in onCreate. When true, server text is passed through ScreenSizeHelper.toZawgyi
     * and shown with the SzgPro typeface; otherwise it is shown unchanged with the Mmsagar
     * typeface.
     */
    boolean zawgyiForced;
    /**
     * Non-cancelable progress dialog. It is shown at the start of loadBook and dismissed on
     * success, on error and in onStop.
     */
    ProgressDialog loadingDialog;
    private View dividerOne;
    private View dividerTwo;
    private View dividerThree;
    private View dividerFour;
    /**
     * Placeholder title shown in place of authorBooksRecycler when the book has no other books by
     * its author. The two views swap visibility.
     */
    TextView coverAuthorBooksTitle;
    /**
     * Placeholder title shown in place of relatedBooksRecycler when the book has no related books.
     */
    TextView coverRelatedBooksTitle;
    RecyclerView authorBooksRecycler;
    RecyclerView relatedBooksRecycler;
    ObservableScrollView scrollView;
    FloatingActionButton fab;
    TextView briefTitleView;
    TextView readItView;
    TextView commentTitleView;
    TextView authorBooksTitleView;
    TextView relatedBooksTitleView;
    /**
     * Looked up inside the loadBook response handler rather than in onCreate. The scroll runnable
     * relies on that assignment having happened.
     */
    LinearLayout commentsContainer;

    /**
     * Decides whether the floating button opens the login screen or the comment dialog.
     */
    SessionManager loginChecker;
    /**
     * Local store that supplies the "uid" and "token" values sent with a new comment.
     */
    UserDatabaseHelper sessionStore;

    /**
     * Sends the comment as form parameters in a POST to api_url + "comment", with the same headers
     * as the book request. On success the response is logged, this instance finishes, and the same
     * intent is started again with "scroll_down" set. The new instance then reloads the book and
     * its comments from the server. A failure only shows the error text in a toast and leaves the
     * screen as it is.
     */
    private void postComment(final String uuid, final String token, final String comment, final String commentBookId){
        StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.api_url) + "comment",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("RESPONSE : ",response);
                        // getIntent returns the intent that started this screen, so the relaunch
                        // keeps the original "key" extra and reloads the same book.
                        Intent intent = getIntent();
                        intent.putExtra("scroll_down",true);
                        finish();
                        startActivity(intent);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {

                // These three headers are built the same way as in loadBook's request.
                Map<String, String>  params = new HashMap<String, String>();
                params.put("Authorized-Key", getString(R.string.authorized_key));
                params.put("Authorized-ID", getString(R.string.authorized_api_id));
                params.put("App-ID", "YOUR_APP_ID");
                return params;
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("uuid", uuid);
                params.put("token", token);
                // A comment detected as Zawgyi is converted to Unicode before sending. The server
                // therefore receives Unicode, and loadBook converts it back with toZawgyi only
                // when zawgyiForced is set.
                if(ScreenSizeHelper.isZawgyi(comment)) {
                    String commentToUnicode = ScreenSizeHelper.convertToUnicode(comment);
                    params.put("comment", commentToUnicode);
                }
                else{
                    params.put("comment", comment);
                }
                // The book id sent here is the key the caller read from the loaded book, not the
                // bookId field taken from the intent.
                params.put("book_id",commentBookId);
                return params;
            }
        };
        // The request is only queued here. Volley runs it asynchronously and delivers the
        // listeners on the main thread, which is why they can touch views and start activities.
        VolleyHelper.getRequestQueue(getApplicationContext()).add(postRequest);
    }
    /**
     * Requires strictly more than 10 characters, counted as String.length() UTF-16 units. For
     * example, "0123456789" (length 10) is rejected and an 11-character comment passes. A null
     * comment returns false.
     */
    private boolean isCommentLongEnough(String comment) {
        return comment != null && comment.length() > 10;
    }
    private void openUrl(String url) {
        // The URL is parsed without checks and handed to whichever installed app handles
        // ACTION_VIEW for it.
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }
    private void setDividersHidden(boolean hidden){
        // true hides the dividers (used while the book is loading), false shows them
        if(hidden){
            this.dividerOne.setVisibility(View.INVISIBLE);
            this.dividerTwo.setVisibility(View.INVISIBLE);
            this.dividerThree.setVisibility(View.INVISIBLE);
            this.dividerFour.setVisibility(View.INVISIBLE);

        }else{
            this.dividerOne.setVisibility(View.VISIBLE);
            this.dividerTwo.setVisibility(View.VISIBLE);
            this.dividerThree.setVisibility(View.VISIBLE);
            this.dividerFour.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Shows the loading dialog, then requests the book detail. The success handler fills the whole
     * screen, and the error handler sends the user to DisconnectedActivity.
     */
    private void loadBook(){
        loadingDialog.show();
        // bookId is appended as-is to the query string of the GET URL.
        StringRequest bookRequest = new StringRequest(Request.Method.GET, getString(R.string.api_url) + "api/book?book_id=" + this.bookId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Re-shows the dividers that onCreate hid while the screen was empty.
                        setDividersHidden(false);

                        Gson gson = new Gson();
                        // The whole JSON body is mapped onto DetailBooksResponse, and only the
                        // first book of its list is used.
                        bookResponse = gson.fromJson(response,DetailBooksResponse.class);
                        List<BookDetail> bookList = bookResponse.getBooks();
                        book = bookList.get(0);

                        // The default image shows while the cover downloads, and the error image
                        // replaces it if the download fails.
                        coverImage.setDefaultImageResId(R.drawable.loading_cover);
                        coverImage.setErrorImageResId(R.drawable.loading_error);
                        coverImage.setImageUrl(book.getCoverPic(), VolleyHelper.getImageLoader(BookDetailActivity.this));

                        // Written as "".equals(...) so a null link does not throw here. Only an
                        // exact empty string hides the button; any other value, null included,
                        // leaves it visible.
                        if("".equals(book.getDownloadLink())){
                            downloadButton.setVisibility(View.INVISIBLE);
                        }else{
                            downloadButton.setVisibility(View.VISIBLE);
                        }

                        // Server strings are treated as Unicode, so each one is converted only in
                        // the Zawgyi branch. The section titles come from separate _zg string
                        // resources instead of being converted.
                        if(BookDetailActivity.this.zawgyiForced) {
                            titleView.setText(ScreenSizeHelper.toZawgyi(book.getTitle()));
                            subjectView.setText(ScreenSizeHelper.toZawgyi(book.getSubjects()));
                            briefTitleView.setText(R.string.book_brief_title_zg);
                            readItView.setText(R.string.book_read_it_zg);
                            commentTitleView.setText(R.string.comment_title_zg);
                            relatedBooksTitleView.setText(getString(R.string.related_books_title_zg));
                        }
                        else{
                            titleView.setText(book.getTitle());
                            subjectView.setText(book.getSubjects());
                            briefTitleView.setText(R.string.book_brief_title);
                            readItView.setText(R.string.book_read_it);
                            commentTitleView.setText(R.string.comment_title);
                            relatedBooksTitleView.setText(getString(R.string.related_books_title));
                        }
                        // Every map entry writes the same three views, so with several authors the
                        // texts left on screen are those of whichever entry the map yields last.
                        if(!book.getAuthorName().isEmpty()) {
                            for (Map.Entry<String, String> entry : book.getAuthorName().entrySet()) {
                                if (BookDetailActivity.this.zawgyiForced) {
                                    String authorName = ScreenSizeHelper.toZawgyi(entry.getValue());
                                    actionBarTitle.setText(authorName);
                                    authorView.setText(authorName);
                                    // The author-books heading is the author name followed by the
                                    // title_author_books suffix. For example, name "X" plus suffix
                                    // "Y" gives "XY".
                                    authorBooksTitleView.setText(authorName + BookDetailActivity.this.getString(R.string.title_author_books_zg));

                                } else {
                                    actionBarTitle.setText(entry.getValue());
                                    authorView.setText(entry.getValue());
                                    authorBooksTitleView.setText(entry.getValue() + BookDetailActivity.this.getString(R.string.title_author_books));
                                }
                            }
                        }
                        else{
                            // With no author only this view changes. The action bar title and the
                            // author-books heading keep whatever text they already had.
                            authorView.setText("Unknown");
                        }

                        // Only the map values (the display names) become tags; the keys are
                        // ignored.
                        List<String> tagArray = new ArrayList<String>();
                        if(!book.getCategoriesName().isEmpty()) {
                            for (Map.Entry<String, String> entry : book.getCategoriesName().entrySet()) {
                                if (BookDetailActivity.this.zawgyiForced) {
                                    tagArray.add(ScreenSizeHelper.toZawgyi(entry.getValue()));
                                } else {
                                    tagArray.add(entry.getValue());
                                }
                            }
                            categoriesGroup.setTags(tagArray);
                        }
                        else {
                            // An empty category map gets a single "Unknown" tag instead of an
                            // empty group.
                            categoriesGroup.setTag("Unknown");
                        }
                        // Empty notes are replaced by the no_notes text, picked to match the
                        // active font.
                        if(book.getNotes().isEmpty()){
                            if(BookDetailActivity.this.zawgyiForced) {
                                notesView.setText(getString(R.string.no_notes_zg));
                            }
                            else{
                                notesView.setText(getString(R.string.no_notes));
                            }
                        }
                        else{
                            if(BookDetailActivity.this.zawgyiForced){
                                notesView.setText(ScreenSizeHelper.toZawgyi(book.getNotes()));
                            }
                            else{
                                notesView.setText(book.getNotes());
                            }
                        }

                        List<String> tagsArray = new ArrayList<String>();
                        if(!book.getTagsName().isEmpty()) {
                            for (Map.Entry<String, String> entry : book.getTagsName().entrySet()) {
                                if (BookDetailActivity.this.zawgyiForced) {
                                    tagsArray.add(ScreenSizeHelper.toZawgyi(entry.getValue()));
                                } else {
                                    tagsArray.add(entry.getValue());
                                }
                            }
                            tagsGroup.setTags(tagsArray);
                        }
                        else {
                            // An empty tag map gets a single "No Tags" tag.
                            tagsGroup.setTag("No Tags");
                        }

                        // The adapter receives this activity as its listener, so taps arrive in
                        // onBookClick(AuthorBook).
                        if(!book.getAuthorsBooks().isEmpty()){
                            AuthorBookAdapter mBookAdapter = new AuthorBookAdapter(book.getAuthorsBooks(),getApplicationContext(),BookDetailActivity.this);
                            authorBooksRecycler.setAdapter(mBookAdapter);
                            authorBooksRecycler.setVisibility(View.VISIBLE);
                            // The recycler and its placeholder title always take opposite
                            // visibility in both branches.
                            coverAuthorBooksTitle.setVisibility(View.INVISIBLE);
                        }
                        else{
                            authorBooksRecycler.setVisibility(View.INVISIBLE);
                            coverAuthorBooksTitle.setVisibility(View.VISIBLE);
                            if(BookDetailActivity.this.zawgyiForced){
                                coverAuthorBooksTitle.setText(R.string.no_author_books_zg);
                                // The placeholder's typeface is set here because onCreate only
                                // styles the section headings, not these placeholder titles.
                                coverAuthorBooksTitle.setTypeface(fontManager.getSzgProTypeface());
                            }
                            else{
                                coverAuthorBooksTitle.setText(R.string.no_author_books);
                                coverAuthorBooksTitle.setTypeface(fontManager.getMmsagarTypeface());
                            }
                        }

                        if(!book.getRelatedBooks().isEmpty()){
                            // Taps in this list arrive in onBookClick(RelatedBook).
                            RelatedBookAdapter mRelatedAdapter = new RelatedBookAdapter(book.getRelatedBooks(),getApplicationContext(),BookDetailActivity.this);
                            relatedBooksRecycler.setAdapter(mRelatedAdapter);
                            coverRelatedBooksTitle.setVisibility(View.INVISIBLE);
                            relatedBooksRecycler.setVisibility(View.VISIBLE);
                        }
                        else{
                            coverRelatedBooksTitle.setVisibility(View.VISIBLE);
                            relatedBooksRecycler.setVisibility(View.INVISIBLE);
                            if(BookDetailActivity.this.zawgyiForced){
                                coverRelatedBooksTitle.setText(R.string.no_author_books_zg);
                                coverRelatedBooksTitle.setTypeface(fontManager.getSzgProTypeface());
                            }
                            else{
                                coverRelatedBooksTitle.setText(R.string.no_author_books);
                                coverRelatedBooksTitle.setTypeface(fontManager.getMmsagarTypeface());
                            }
                        }

                        commentsContainer = (LinearLayout)findViewById(R.id.comments_container);

                        // Adds one inflated row per comment, in the order the response lists them.
                        // Each relaunch starts with a fresh container, so rows do not pile up
                        // across reloads.
                        for(Comment com: book.getComments()){
                            LayoutInflater commentInflater = LayoutInflater.from(getApplicationContext());
                            View commentLayout = commentInflater.inflate(R.layout.comment, null);
                            TextView userAuthor = (TextView)commentLayout.findViewById(R.id.comment_author);
                            TextView userComment = (TextView)commentLayout.findViewById(R.id.user_comment);
                            NetworkImageView userProfilePic = (NetworkImageView)commentLayout.findViewById(R.id.comment_profile);
                            // The comment's profile-pic value is passed to the builder as the
                            // e-mail address used to form a Gravatar image URL, requesting a
                            // 2048-pixel image.
                            String userProfileUrl = GravatarUrlBuilder.create().email(com.getProfilePic()).defaults().size(2048).build();
                            userAuthor.setText(com.getAuthorName());


                            // The comment text is converted the same way as the other fields, and
                            // it gets its typeface here because these rows are created after
                            // onCreate has applied the fonts.
                            if(BookDetailActivity.this.zawgyiForced) {
                                userComment.setTypeface(fontManager.getSzgProTypeface());
                                userComment.setText(ScreenSizeHelper.toZawgyi(com.getCommentText()));
                            }
                            else{
                                userComment.setTypeface(fontManager.getMmsagarTypeface());
                                userComment.setText(com.getCommentText());
                            }

                            // The same drawable serves as both the loading placeholder and the
                            // failure image.
                            userProfilePic.setErrorImageResId(R.drawable.gravatar_default);
                            userProfilePic.setDefaultImageResId(R.drawable.gravatar_default);
                            userProfilePic.setImageUrl(userProfileUrl,VolleyHelper.getImageLoader(BookDetailActivity.this));

                            commentsContainer.addView(commentLayout);


                        }
                        // "scroll_down" is set only by postComment's success handler, so a normal
                        // open does not scroll.
                        Bundle extras = getIntent().getExtras();
                        if(extras != null){
                            if(extras.getBoolean("scroll_down")) {
                                // Deferred with post() so that the scroll and highlight run after
                                // the newly added rows have been laid out; scrolling earlier would
                                // not reach the real bottom.
                                scrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                        // The last child is the last comment row added, which is
                                        // the last comment in the response, and it is the one
                                        // given the highlight background.
                                        int totalCommentCount = commentsContainer.getChildCount();
                                        View v = commentsContainer.getChildAt(totalCommentCount - 1);
                                        int api = ScreenSizeHelper.getSdkVersion();
                                        if (api < Build.VERSION.SDK_INT) {
                                            //noinspection deprecation
                                            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape));
                                        } else {
                                            v.setBackground(getResources().getDrawable(R.drawable.shape));
                                        }

                                    }
                                });
                            }
                        }
                        // Dismissed only after every view has been filled, so the screen is not
                        // revealed half-populated.
                        loadingDialog.dismiss();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On any request failure the dialog is closed first, and then the user is sent to
                // the disconnected screen.
                loadingDialog.dismiss();
                openDisconnected();
            }
        }){
            @Override
            public Map<String, String> getHeaders() {

                Map<String, String>  params = new HashMap<String, String>();
                params.put("Authorized-Key", getString(R.string.authorized_key));
                params.put("Authorized-ID", getString(R.string.authorized_api_id));
                params.put("App-ID", "YOUR_APP_ID");
                return params;
            }
        };

        VolleyHelper.getRequestQueue(this).add(bookRequest);
    }
    /**
     * Passes the book key under "key" and the string "BookDetailActivity" under "return" to
     * DisconnectedActivity. It then finishes, which removes this instance from the back stack.
     */
    final void openDisconnected(){
        Intent intent = new Intent(this,DisconnectedActivity.class);
        Bundle b = new Bundle();
        b.putString("key",bookId);
        b.putString("return", "BookDetailActivity");
        intent.putExtras(b);
        startActivity(intent);
        this.finish();
    }
    /**
     * Shares the book's share link as plain text with the subject "Myanmar Books", through a
     * system chooser. It reads book, so it depends on a successful load.
     */
    private void shareBook(){
        Intent shareIntent=new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Myanmar Books");
        shareIntent.putExtra(Intent.EXTRA_TEXT,book.getShareLink());
        startActivity(Intent.createChooser(shareIntent, "Share with"));
    }

    /**
     * Opens another detail screen for the tapped author book on top of this one. Each tap adds one
     * more instance to the back stack.
     */
    @Override
    public void onBookClick(AuthorBook book) {
        Intent intent = new Intent(getApplicationContext(), BookDetailActivity.class);
        Bundle b = new Bundle();
        b.putString("key",book.getKey());
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Same as the other overload, but for a tapped related book.
     */
    @Override
    public void onBookClick(RelatedBook relatedBook) {
        Intent intent = new Intent(getApplicationContext(),BookDetailActivity.class);
        Bundle b = new Bundle();
        b.putString("key",relatedBook.getKey());
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Finishes this screen before delegating to the default up-navigation handling.
     */
    @Override
    public boolean onSupportNavigateUp() {
        this.finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Binds and styles every view first, then sets up the floating button and dialogs, and only at
     * the end reads the book key and starts loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);

        // The preference file "ZawgyiForced" and key "isZawgyiForced" default to false, which
        // means the Unicode font path.
        prefs = getSharedPreferences("ZawgyiForced", Context.MODE_PRIVATE);
        zawgyiForced = prefs.getBoolean("isZawgyiForced", false);

        fontManager = new FontProvider(getApplicationContext().getAssets());
        scrollView = (ObservableScrollView)findViewById(R.id.detail_scroll_view);
        fab = (FloatingActionButton)findViewById(R.id.mbooks_fab);
        // Ties the floating button to this scroll view so the button reacts as the user scrolls.
        fab.attachToScrollView(scrollView);

        LayoutInflater actionbarInflater = LayoutInflater.from(this);
        // A custom title view replaces the default action bar title, and loadBook later fills it
        // with the author name.
        View v = actionbarInflater.inflate(R.layout.actionbar_title,null);
        actionBarTitle = (TextView)v.findViewById(R.id.actionbar_title_text);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setCustomView(v);

        coverImage = (NetworkImageView) findViewById(R.id.detail_book_cover);
        downloadButton = (Button)findViewById(R.id.btnDownload);
        // The button stays hidden until the response shows whether a download link exists.
        downloadButton.setVisibility(View.INVISIBLE);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read from book when the button is clicked, not when the listener is
                // created.
                openUrl(book.getDownloadLink());
            }
        });
        titleView = (TextView)findViewById(R.id.detail_book_title);
        authorView = (TextView)findViewById(R.id.detail_book_author);
        subjectView = (ExpandableTextView)findViewById(R.id.expended_subject);
        // The typeface has to be set on the inner TextView with id expandable_text, because
        // ExpandableTextView itself is a container.
        subjectTextView = (TextView)subjectView.findViewById(R.id.expandable_text);
        categoriesGroup = (CustomTagGroup)findViewById(R.id.detail_book_categories_group);


        notesView = (ExpandableTextView)findViewById(R.id.expandable_notes);
        notesTextView = (TextView)notesView.findViewById(R.id.expandable_text);


        tagsGroup = (CustomTagGroup)findViewById(R.id.detail_book_tags_group);
        briefTitleView = (TextView)findViewById(R.id.book_brief_title);
        readItView = (TextView)findViewById(R.id.book_read_it);

        authorBooksTitleView = (TextView)findViewById(R.id.detail_author_books);
        relatedBooksTitleView = (TextView)findViewById(R.id.detail_related_books);
        commentTitleView = (TextView)findViewById(R.id.detail_comment_title);


        // Each branch sets the same views, so adding a view to one branch means adding it to the
        // other. Both branches use 1.0 extra spacing and a 1.3 multiplier on the two long text
        // blocks.
        if(zawgyiForced){
            actionBarTitle.setTypeface(fontManager.getSzgProTypeface());
            titleView.setTypeface(fontManager.getSzgProTypeface());
            authorView.setTypeface(fontManager.getSzgProTypeface());
            categoriesGroup.setmTypeFace(fontManager.getSzgProTypeface());
            tagsGroup.setmTypeFace(fontManager.getSzgProTypeface());
            subjectTextView.setTypeface(fontManager.getSzgProTypeface());
            subjectTextView.setLineSpacing(1.0f, 1.3f);
            notesTextView.setTypeface(fontManager.getSzgProTypeface());
            notesTextView.setLineSpacing(1.0f, 1.3f);
            briefTitleView.setTypeface(fontManager.getSzgProTypeface());
            readItView.setTypeface(fontManager.getSzgProTypeface());

            authorBooksTitleView.setTypeface(fontManager.getSzgProTypeface());
            relatedBooksTitleView.setTypeface(fontManager.getSzgProTypeface());
            commentTitleView.setTypeface(fontManager.getSzgProTypeface());
        }
        else{
            actionBarTitle.setTypeface(fontManager.getMmsagarTypeface());
            titleView.setTypeface(fontManager.getMmsagarTypeface());
            authorView.setTypeface(fontManager.getMmsagarTypeface());
            categoriesGroup.setmTypeFace(fontManager.getMmsagarTypeface());
            tagsGroup.setmTypeFace(fontManager.getMmsagarTypeface());
            subjectTextView.setTypeface(fontManager.getMmsagarTypeface());
            subjectTextView.setLineSpacing(1.0f, 1.3f);
            notesTextView.setTypeface(fontManager.getMmsagarTypeface());
            notesTextView.setLineSpacing(1.0f, 1.3f);
            briefTitleView.setTypeface(fontManager.getMmsagarTypeface());
            readItView.setTypeface(fontManager.getMmsagarTypeface());


            authorBooksTitleView.setTypeface(fontManager.getMmsagarTypeface());
            relatedBooksTitleView.setTypeface(fontManager.getMmsagarTypeface());
            commentTitleView.setTypeface(fontManager.getMmsagarTypeface());
        }

        dividerOne = findViewById(R.id.section_divider);
        dividerTwo = findViewById(R.id.section_divider_two);
        dividerThree = findViewById(R.id.section_divider_three);
        dividerFour = findViewById(R.id.section_divider_four);
        // Hides the dividers until the book arrives. The response handler shows them again.
        setDividersHidden(true);

        //progress dialog for loading
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading Book ...");
        // With cancelable set to false, the back key cannot dismiss the dialog while the request
        // is in flight.
        loadingDialog.setCancelable(false);

        coverAuthorBooksTitle = (TextView)findViewById(R.id.cover_author_books);
        coverRelatedBooksTitle = (TextView)findViewById(R.id.cover_related_books);

        //is the user logged in?
        loginChecker = new SessionManager(getApplicationContext());
        sessionStore = new UserDatabaseHelper(getApplicationContext());


        authorBooksRecycler = (RecyclerView)findViewById(R.id.author_books_recycler);
        // Both lists scroll horizontally, each with its own layout manager, because one manager
        // cannot be shared between two RecyclerViews.
        LinearLayoutManager authorBooksLayoutManager = new LinearLayoutManager(getApplicationContext());
        authorBooksLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Tells the RecyclerView that its own size does not depend on the adapter's content, so
        // changes in item count do not force a re-layout of the list view itself.
        authorBooksRecycler.setHasFixedSize(true);
        authorBooksRecycler.setLayoutManager(authorBooksLayoutManager);

        relatedBooksRecycler = (RecyclerView)findViewById(R.id.related_books_recycler);
        LinearLayoutManager relatedBooksLayoutManager = new LinearLayoutManager(getApplicationContext());
        relatedBooksLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        relatedBooksRecycler.setHasFixedSize(true);
        relatedBooksRecycler.setLayoutManager(relatedBooksLayoutManager);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user gets a toast and the login screen; no dialog is built.
                if (!loginChecker.isLoggedIn()) {
                    Toast.makeText(BookDetailActivity.this, "Please login for comment!", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(BookDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(BookDetailActivity.this);
                    LayoutInflater commentBoxLayout = LayoutInflater.from(getApplicationContext());
                    View commentLayout = commentBoxLayout.inflate(R.layout.comment_box, null);
                    TextView warningTextTitle = (TextView) commentLayout.findViewById(R.id.warning_text_title);

                    // The rules text in the comment box follows the same font and string choice as
                    // the rest of the screen.
                    if (zawgyiForced) {
                        warningTextTitle.setTypeface(fontManager.getSzgProTypeface());
                        warningTextTitle.setText(R.string.rules_zg);
                        warningTextTitle.setLineSpacing(1.0f,1.3f);
                    } else {
                        warningTextTitle.setTypeface(fontManager.getMmsagarTypeface());
                        warningTextTitle.setLineSpacing(1.0f,1.3f);
                        warningTextTitle.setText(R.string.rules);
                    }

                    // The positive button gets a no-op listener here only so that it exists. Its
                    // real listener is attached after show(), so a click that fails validation
                    // does not close the dialog.
                    builder.setView(commentLayout)
                            .setCancelable(true)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing here because we override this button later
                                }
                            })
                            .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();


                                }
                            });

                    final AlertDialog dialog = builder.create();
                    dialog.show();

                    // getButton returns the button only after show() has created the dialog's
                    // views, so this lookup must stay after dialog.show().
                    Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    // The input is looked up through the dialog, which is where the comment_box
                    // layout was placed by setView.
                    final EditText inputComment = (EditText) dialog.findViewById(R.id.comment_content);
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String comment = inputComment.getText().toString();
                            // A short comment only gets an inline error, and the dialog stays open
                            // for editing.
                            if (!isCommentLongEnough(comment)) {
                                inputComment.setError("Please fill more than 10 characters.");
                            }

                            // Only post comments that are long enough
                            if (isCommentLongEnough(comment)) {
                                // Everything is ok, dismiss dialog
                                dialog.dismiss();
                                // The uid and token come from the local user store and are sent
                                // unchanged with the comment.
                                HashMap<String, String> user = sessionStore.getUser();
                                String uid = user.get("uid");
                                String token = user.get("token");
                                // The key of the loaded book is used, so the comment is attached
                                // to the book actually on screen.
                                String bookKey = book.getKey();
                                postComment(uid,token,comment,bookKey);
                            }
                        }
                    });

                }
            }
        });

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);


        // bookId must be set before loadBook because the request URL and openDisconnected both
        // read it.
        this.bookId = getIntent().getStringExtra("key");
        // Without a network the request is never attempted, and the user goes straight to
        // DisconnectedActivity.
        boolean isNetworkAvailable = MainApplication.isNetworkAvailable(getApplicationContext());
        if(isNetworkAvailable){
            loadBook();
        }
        else{
            openDisconnected();
        }

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        // Adds the detail screen's action items, such as the share action handled below, to the
        // action bar.
        inflater.inflate(R.menu.detail_activity_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // Share is handled here and consumed by returning true; every other item falls through
            // to the default handling.
            case R.id.action_share:
                shareBook();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Dismisses the progress dialog whenever the screen stops, for example when openDisconnected
     * or postComment starts another activity, so the dialog does not outlive the visible screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }
}
