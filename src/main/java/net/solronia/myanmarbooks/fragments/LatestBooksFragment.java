/*
 * Shows a paged grid of book summaries and fetches the next page each time the list asks for more.
 * onCreateView sets up the grid, then either starts the first load or, with no network, swaps in
 * NoConnectionFragment. loadBooks picks the latest, by-author or by-category endpoint from the
 * fragment arguments. Every callback feeds appendBooks, which grows the shared BookPageState list
 * and moves the page counter forward. The adapter reads that same list object, so appending to it
 * and notifying is enough to show new rows.
 */
package net.solronia.myanmarbooks.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

import net.solronia.myanmarbooks.BookDetailActivity;
import net.solronia.myanmarbooks.MainApplication;
import net.solronia.myanmarbooks.R;
import net.solronia.myanmarbooks.adapters.BookAdapter;
import net.solronia.myanmarbooks.adapters.BookListener;
import net.solronia.myanmarbooks.api.ApiClient;
import net.solronia.myanmarbooks.model.BookSummary;
import net.solronia.myanmarbooks.model.BookSummaryResponse;
import net.solronia.myanmarbooks.utils.ScreenSizeHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own load-more listener and book-click listener; both are registered in onCreateView.
 */
public class LatestBooksFragment extends Fragment implements OnMoreListener, BookListener {
    SuperRecyclerView bookList;
    /**
     * The adapter is built on state.books itself, so that list must be added to, never replaced.
     */
    private BookPageState state = new BookPageState();
    private BookAdapter adapter;

    /**
     * Appends one fetched page. Null, passed on a failed request, changes nothing, so page stays
     * put and the next onMoreAsked asks for the same page again. A success moves page forward,
     * e.g. from 0 to 1 after the first five books arrive.
     */
    private void appendBooks(List<BookSummary> books) {
        if (books != null) {
            state.books.addAll(books);
            adapter.notifyDataSetChanged();
            state.page = state.page + 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the book grid layout
        View v = inflater.inflate(R.layout.book_grid_view, container, false);

        getActivity().setTitle(R.string.latest_books);
        bookList = (SuperRecyclerView) v.findViewById(R.id.grid_book_list);
        bookList.getRecyclerView().setHasFixedSize(true);
        bookList.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        bookList.getRecyclerView().setHasFixedSize(true);
        bookList.getRecyclerView().setItemAnimator(new DefaultItemAnimator());

        // One column on small screens in portrait, two columns otherwise
        String deviceType = ScreenSizeHelper.getScreenSize(getActivity());
        // Only small, normal or undefined screens held in portrait get one column; a normal phone
        // turned to landscape, or any large screen, gets two.
        if (
                ((deviceType.equals("small") || deviceType.equals("normal") ||
                        deviceType.equals("undefined")) &&
                        getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
            bookList.setLayoutManager(new StaggeredGridLayoutManager(1,
                    StaggeredGridLayoutManager.VERTICAL));
        } else {
            bookList.setLayoutManager(new StaggeredGridLayoutManager(2,
                    StaggeredGridLayoutManager.VERTICAL));
        }

        if (MainApplication.isNetworkAvailable(getActivity())) {
            // The request returns at once; Retrofit runs success or failure later on the main
            // thread, after the adapter below has been assigned, which appendBooks relies on.
            loadBooks(state.page);

            adapter = new BookAdapter(state.books, getActivity(), this);
            bookList.setAdapter(adapter);
            // Wires onMoreAsked to scrolling; 10 is the item threshold handed to the library.
            bookList.setupMoreListener(this, 10);
        }  else {
            // Offline: the main container is swapped for the retry screen, and "MainFragment"
            // tells it to come back to a new LatestBooksFragment with no arguments, so the
            // unfiltered list.
            NoConnectionFragment cf = new NoConnectionFragment();
            Bundle args = new Bundle();
            args.putString("return", "MainFragment");
            cf.setArguments(args);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_fragment, cf, null);
            transaction.commit();
        }

        return v;
    }

    @Override
    public void onBookClick(BookSummary book) {
        Intent i = new Intent(getActivity(), BookDetailActivity.class);

        Bundle args = new Bundle();
        // BookDetailActivity receives the book only by its key, stored under "key".
        args.putString("key", book.getKey());
        i.putExtras(args);

        startActivity(i);
    }

    /**
     * Pages are five books long and page becomes an offset: page 0 asks for items 0 to 4, page 2
     * for five items from offset 10.
     */
    public void loadBooks(int page) {
        Bundle b = getArguments();

        // No arguments means the unfiltered latest list.
        if (b == null) {
            ApiClient.getBookApi().getBooks(5, page * 5, new Callback<BookSummaryResponse>() {
                @Override
                public void success(BookSummaryResponse bookPage, Response response) {
                    appendBooks(bookPage.getBooks());
                    bookList.hideMoreProgress();
                }

                @Override
                public void failure(RetrofitError error) {
                    // The failed page is dropped; hiding the progress lets the user scroll again
                    // to retry that same page.
                    appendBooks(null);
                    bookList.hideMoreProgress();
                }
            });
        } else {
            // Bundle.getInt gives 0 for a missing key, and only -1 counts as unset here.
            int authorId = b.getInt("author_id");
            int categoryId = b.getInt("category_id");

            // Exactly one of the two ids must be set; with both set or both -1 no request is made.
            // Arguments of author -1 and category 24 take the category branch below.
            if (authorId != -1 && categoryId == -1) {
                ApiClient.getBookByAuthorApi().getBooks(5, page * 5, authorId, new Callback<BookSummaryResponse>() {
                    @Override
                    public void success(BookSummaryResponse bookPage, Response response) {
                        appendBooks(bookPage.getBooks());
                        bookList.hideMoreProgress();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        appendBooks(null);
                        bookList.hideMoreProgress();
                    }
                });
            } else if (categoryId != -1 && authorId == -1) {
                ApiClient.getBookByCategoryApi().getBooks(5, page * 5, categoryId, new Callback<BookSummaryResponse>() {
                    @Override
                    public void success(BookSummaryResponse bookPage, Response response) {
                        appendBooks(bookPage.getBooks());
                        bookList.hideMoreProgress();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        appendBooks(null);
                        bookList.hideMoreProgress();
                    }
                });
            }
        }
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // Requests the page after the last one appended, ignoring the counts the library passes
        // in.
        loadBooks(state.page);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // Only the base state is saved; page and books are held in the state field, not in the
        // bundle.
        super.onSaveInstanceState(state);
    }
}
