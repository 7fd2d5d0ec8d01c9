package net.solronia.myanmarbooks.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.solronia.myanmarbooks.AppTest;
import net.solronia.myanmarbooks.MainActivity;
import net.solronia.myanmarbooks.R;
import net.solronia.myanmarbooks.utils.FontProvider;
import net.solronia.myanmarbooks.utils.ScreenSizeHelper;

import org.junit.Test;

public class BookListTest extends AppTest {

    MainActivity main;

    RecyclerView shownList() {
        View grid = main.findViewById(R.id.grid_book_list);
        return grid != null ? ((SuperRecyclerView) grid).getRecyclerView() : (RecyclerView) main.findViewById(R.id.item_list);
    }

    String shownText(int id) {
        waitFor(() -> main.findViewById(id) != null);
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The list in main_fragment once it has loaded all its rows. */
    RecyclerView list(int rows) {
        waitFor(() -> shownList() != null && shownList().getAdapter() != null && shownList().getAdapter().getItemCount() == rows
                && shownList().getChildCount() > 0);
        return shownList();
    }

    static TextView view(RecyclerView list, int row, int id) {
        return (TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    static String text(RecyclerView list, int row, int id) {
        return view(list, row, id).getText().toString();
    }

    static List<String> pages() {
        List<String> pages = new ArrayList<>();
        for (String request : new ArrayList<>(requests)) {
            if (request.startsWith("/api/books")) {
                pages.add(request.substring(request.indexOf('?') + 1));
            }
        }
        return pages;
    }

    LatestBooksFragment showBooks(int authorId, int categoryId) {
        LatestBooksFragment books = new LatestBooksFragment();
        Bundle args = new Bundle();
        args.putInt("author_id", authorId);
        args.putInt("category_id", categoryId);
        books.setArguments(args);
        requests.clear();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, books).commit();
        return books;
    }

    @Test
    public void latestBooksComeNewestFirstFiveAPageAndOpenTheirBook() {
        main = launch(MainActivity.class);
        RecyclerView grid = list(12);
        assertEquals("မြန်မာ့ ပုံပြင်များ", text(grid, 0, R.id.book_title));
        assertEquals("# 12", text(grid, 0, R.id.book_id));
        assertEquals("# 11", text(grid, 1, R.id.book_id));
        assertSame(new FontProvider(main.getAssets()).getMmsagarTypeface(), view(grid, 0, R.id.book_title).getTypeface());
        assertNotNull(((ImageView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.book_cover_image)).getDrawable());
        assertEquals("limit=5&offset=0", pages().get(0));
        assertEquals("limit=5&offset=5", pages().get(1));

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("b12", shadowOf(main).getNextStartedActivity().getStringExtra("key"));
    }

    @Test
    public void authorsListOpensThatAuthorsBooks() {
        main = launch(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_authors);
        RecyclerView authors = list(3);
        assertEquals("Lewis Carroll", text(authors, 2, R.id.author_name_on_list));
        authors.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Alice in Wonderland", text(list(1), 0, R.id.book_title));
    }

    @Test
    public void categoriesListOpensThatCategorysBooks() {
        main = launch(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_categories);
        RecyclerView categories = list(4);
        assertEquals("ကဗျာ", text(categories, 0, R.id.category_name_on_list));
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("# 11", text(list(5), 0, R.id.book_id));
    }

    @Test
    public void sharingPagesShowTheirTextAndTheirCategorysBooks() {
        main = launch(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_sharing);
        assertEquals(main.getString(R.string.sharing_text), shownText(R.id.sharing_text));
        click(main, R.id.sharing_ok);
        assertEquals("# 12", text(list(4), 0, R.id.book_id));

        shadowOf(main).clickMenuItem(R.id.action_tutorial);
        assertEquals(main.getString(R.string.sharing_tutorial), shownText(R.id.sharing_text));
        click(main, R.id.sharing_ok);
        assertEquals("# 11", text(list(3), 0, R.id.book_id));
    }

    @Test
    public void offlineListsShowNoConnectionUntilItsButtonBringsThemBackOnline() {
        main = launch(MainActivity.class);
        int[] menus = {R.id.action_latest, R.id.action_authors, R.id.action_categories};
        int[] rows = {12, 3, 4};
        for (int i = 0; i < menus.length; i++) {
            setOnline(false);
            shadowOf(main).clickMenuItem(menus[i]);
            assertEquals(main.getString(R.string.no_internet), shownText(R.id.no_connection_text));
            click(main, R.id.no_connection_button);
            assertNull(shownList());
            setOnline(true);
            click(main, R.id.no_connection_button);
            list(rows[i]);
        }
    }

    @Test
    public void aPageNeedsExactlyOneIdAdvancesWhenEmptyAndIsAskedAgainWhenItFails() throws InterruptedException {
        setOnline(false);
        main = launch(MainActivity.class);
        setOnline(true);
        showBooks(-1, -1);
        Thread.sleep(500);
        shadowOf(main.getMainLooper()).idle();
        assertTrue(pages().toString(), pages().isEmpty());

        LatestBooksFragment shared = showBooks(-1, 25);
        list(3);
        SuperRecyclerView grid = (SuperRecyclerView) main.findViewById(R.id.grid_book_list);
        waitFor(() -> pages().size() == 2 && !grid.isLoadingMore());
        shared.onMoreAsked(3, 10, 2);
        waitFor(() -> pages().size() == 3);
        assertEquals("limit=5&offset=5&category_id=25", pages().get(1));
        assertEquals("limit=5&offset=10&category_id=25", pages().get(2));

        LatestBooksFragment unknownAuthor = showBooks(9, -1);
        waitFor(() -> pages().size() == 1);
        unknownAuthor.onMoreAsked(0, 10, -1);
        waitFor(() -> pages().size() == 2);
        assertEquals("limit=5&offset=0&author_id=9", pages().get(0));
        assertEquals(pages().get(0), pages().get(1));
    }

    @Test
    public void zawgyiModeShowsListsAndPagesInZawgyi() {
        setZawgyi(app, true);
        main = launch(MainActivity.class);
        Typeface szgPro = new FontProvider(main.getAssets()).getSzgProTypeface();
        assertEquals(ScreenSizeHelper.toZawgyi("မြန်မာ့ ပုံပြင်များ"), text(list(12), 0, R.id.book_title));
        assertSame(szgPro, view(shownList(), 0, R.id.book_title).getTypeface());
        shadowOf(main).clickMenuItem(R.id.action_authors);
        assertEquals(ScreenSizeHelper.toZawgyi("မင်းသုဝဏ်"), text(list(3), 0, R.id.author_name_on_list));
        assertSame(szgPro, view(shownList(), 0, R.id.author_name_on_list).getTypeface());
        shadowOf(main).clickMenuItem(R.id.action_categories);
        assertEquals(ScreenSizeHelper.toZawgyi("ကဗျာ"), text(list(4), 0, R.id.category_name_on_list));
        assertSame(szgPro, view(shownList(), 0, R.id.category_name_on_list).getTypeface());
        shadowOf(main).clickMenuItem(R.id.action_tutorial);
        assertEquals(main.getString(R.string.sharing_tutorial_zg), shownText(R.id.sharing_text));
        setOnline(false);
        shadowOf(main).clickMenuItem(R.id.action_sharing);
        assertEquals(main.getString(R.string.sharing_text_zg), shownText(R.id.sharing_text));
        shadowOf(main).clickMenuItem(R.id.action_latest);
        assertEquals(main.getString(R.string.no_internet_zg), shownText(R.id.no_connection_text));
        assertSame(szgPro, ((TextView) main.findViewById(R.id.no_connection_text)).getTypeface());
    }
}
