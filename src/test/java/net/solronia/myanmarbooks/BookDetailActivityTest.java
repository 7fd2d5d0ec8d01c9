package net.solronia.myanmarbooks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.solronia.myanmarbooks.utils.CustomTagGroup;
import net.solronia.myanmarbooks.utils.FontProvider;
import net.solronia.myanmarbooks.utils.ScreenSizeHelper;
import net.solronia.myanmarbooks.utils.SessionManager;
import net.solronia.myanmarbooks.utils.UserDatabaseHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BookDetailActivityTest extends AppTest {

    BookDetailActivity open(String key) {
        Intent intent = new Intent(app, BookDetailActivity.class).putExtra("key", key);
        return opened(launch(BookDetailActivity.class, intent));
    }

    static BookDetailActivity opened(BookDetailActivity detail) {
        waitFor(() -> text(detail, R.id.detail_book_title).length() > 0);
        return detail;
    }

    static String text(BookDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    static String[] tags(BookDetailActivity detail, int id) {
        return ((CustomTagGroup) detail.findViewById(id)).getTags();
    }

    static RecyclerView row(BookDetailActivity detail, int id) {
        return (RecyclerView) detail.findViewById(id);
    }

    static View lastComment(BookDetailActivity detail) {
        ViewGroup comments = (ViewGroup) detail.findViewById(R.id.comments_container);
        return comments.getChildAt(comments.getChildCount() - 1);
    }

    /** Registers and logs in a user at the API, and stores the login as the app does. */
    void logIn(String email, String tokenOverride) throws Exception {
        String form = "name=Aung+Aung&email=" + email + "&password=secret12&tag=";
        post(form + "register");
        JSONObject login = post(form + "login");
        new UserDatabaseHelper(app).addUser("Aung Aung", email, login.getString("uid"),
                tokenOverride != null ? tokenOverride : login.getString("token"));
        new SessionManager(app).setLogin(true);
    }

    JSONObject post(String form) throws IOException, org.json.JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(app.getString(R.string.api_url) + "apiauth").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void showsTheWholeBook() {
        BookDetailActivity detail = open("b12");
        assertEquals("မြန်မာ့ ပုံပြင်များ", text(detail, R.id.detail_book_title));
        assertEquals("မင်းသုဝဏ်", text(detail, R.id.detail_book_author));
        assertEquals("မင်းသုဝဏ်", ((TextView) detail.getSupportActionBar().getCustomView()).getText().toString());
        assertEquals("မင်းသုဝဏ်" + detail.getString(R.string.title_author_books), text(detail, R.id.detail_author_books));
        assertEquals("မြန်မာ့ ရိုးရာ ပုံပြင်များ", ((ExpandableTextView) detail.findViewById(R.id.expended_subject)).getText().toString());
        assertEquals("ကလေးများအတွက် ပုံပြင်များ", ((ExpandableTextView) detail.findViewById(R.id.expandable_notes)).getText().toString());
        assertArrayEquals(new String[]{"ဝတ္ထု", "အခမဲ့ စာအုပ်များ"}, tags(detail, R.id.detail_book_categories_group));
        assertArrayEquals(new String[]{"ပုံပြင်", "ကလေး"}, tags(detail, R.id.detail_book_tags_group));
        // The stand-in's cover is 30 pixels wide, the loading and error images 40.
        ImageView cover = (ImageView) detail.findViewById(R.id.detail_book_cover);
        waitFor(() -> ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 30);
        assertEquals(5, row(detail, R.id.author_books_recycler).getAdapter().getItemCount());
        assertEquals(7, row(detail, R.id.related_books_recycler).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnDownload).getVisibility());
        View comment = lastComment(detail);
        assertEquals("Ma Ma", ((TextView) comment.findViewById(R.id.comment_author)).getText().toString());
        assertEquals("Lovely stories for my children.", ((TextView) comment.findViewById(R.id.user_comment)).getText().toString());
    }

    @Test
    public void aBookWithoutCategoriesTagsNotesLinkOrOtherBooksShowsTheFallbacks() {
        BookDetailActivity detail = open("alice");
        assertArrayEquals(new String[]{"Unknown"}, tags(detail, R.id.detail_book_categories_group));
        assertArrayEquals(new String[]{"No Tags"}, tags(detail, R.id.detail_book_tags_group));
        assertEquals(detail.getString(R.string.no_notes), ((ExpandableTextView) detail.findViewById(R.id.expandable_notes)).getText().toString());
        assertEquals(detail.getString(R.string.no_author_books), text(detail, R.id.cover_author_books));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cover_related_books).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.related_books_recycler).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btnDownload).getVisibility());
    }

    @Test
    public void zawgyiModeShowsTheBookInZawgyi() {
        setZawgyi(app, true);
        BookDetailActivity detail = open("b12");
        assertEquals(ScreenSizeHelper.toZawgyi("မြန်မာ့ ပုံပြင်များ"), text(detail, R.id.detail_book_title));
        assertSame(new FontProvider(detail.getAssets()).getSzgProTypeface(), ((TextView) detail.findViewById(R.id.detail_book_title)).getTypeface());
        assertEquals(detail.getString(R.string.book_brief_title_zg), text(detail, R.id.book_brief_title));
        assertArrayEquals(new String[]{ScreenSizeHelper.toZawgyi("ဝတ္ထု"), ScreenSizeHelper.toZawgyi("အခမဲ့ စာအုပ်များ")},
                tags(detail, R.id.detail_book_categories_group));
        assertEquals(ScreenSizeHelper.toZawgyi("ကောင်းလိုက်တဲ့ စာအုပ်"),
                ((TextView) ((ViewGroup) detail.findViewById(R.id.comments_container)).getChildAt(0).findViewById(R.id.user_comment)).getText().toString());
    }

    @Test
    public void downloadsSharesAndOpensTheOtherBooks() {
        BookDetailActivity detail = open("b12");
        click(detail, R.id.btnDownload);
        Intent download = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/download/b12.pdf"));

        shadowOf(detail).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/book/b12"));

        row(detail, R.id.author_books_recycler).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("b10", shadowOf(detail).getNextStartedActivity().getStringExtra("key"));
        row(detail, R.id.related_books_recycler).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("b9", shadowOf(detail).getNextStartedActivity().getStringExtra("key"));
    }

    @Test
    public void commentsNeedALoginAndElevenCharactersAndArriveInUnicode() throws Exception {
        BookDetailActivity detail = open("b2");
        click(detail, R.id.mbooks_fab);
        assertEquals("Please login for comment!", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        logIn("commenter@example.com", null);
        click(detail, R.id.mbooks_fab);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.comment_content);
        input.setText("0123456789");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(input.getError());
        assertTrue(dialog.isShowing());

        String unicode = "ဒီစာအုပ်ကို အရမ်းကြိုက်တယ်";
        input.setText(ScreenSizeHelper.toZawgyi(unicode));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent reopen = nextStarted(detail);
        assertTrue(detail.isFinishing());
        assertTrue(reopen.getBooleanExtra("scroll_down", false));
        BookDetailActivity again = opened(launch(BookDetailActivity.class, reopen));
        View comment = lastComment(again);
        assertEquals("Aung Aung", ((TextView) comment.findViewById(R.id.comment_author)).getText().toString());
        assertEquals(unicode, ((TextView) comment.findViewById(R.id.user_comment)).getText().toString());
        assertNotNull(comment.getBackground());
    }

    @Test
    public void aRefusedCommentShowsTheError() throws Exception {
        logIn("refused@example.com", "not-the-token");
        BookDetailActivity detail = open("b2");
        click(detail, R.id.mbooks_fab);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_content)).setText("A long enough comment.");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("AuthFailureError"));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void anUnknownBookOpensTheDisconnectedScreenWhichBringsItBackOnline() {
        Intent intent = new Intent(app, BookDetailActivity.class).putExtra("key", "missing");
        BookDetailActivity detail = launch(BookDetailActivity.class, intent);
        Intent disconnected = nextStarted(detail);
        assertEquals("BookDetailActivity", disconnected.getStringExtra("return"));
        DisconnectedActivity screen = launch(DisconnectedActivity.class, disconnected);
        assertEquals(app.getString(R.string.no_internet), ((TextView) screen.findViewById(R.id.no_connection_text)).getText().toString());
        setOnline(false);
        click(screen, R.id.no_connection_button);
        assertFalse(screen.isFinishing());
        setOnline(true);
        click(screen, R.id.no_connection_button);
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("missing", back.getStringExtra("key"));
    }
}
