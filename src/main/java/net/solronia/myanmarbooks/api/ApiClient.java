/*
 * Builds Retrofit interfaces for the book, author and category lists from one shared RestAdapter
 * aimed at the api_url string resource. The adapter is made on the first getter call, which reads
 * that resource through MainApplication, so no call may come before the application's onCreate.
 * Each getter creates a new proxy, but all of them share the adapter's endpoint and settings.
 */
package net.solronia.myanmarbooks.api;

import java.util.List;

import net.solronia.myanmarbooks.MainApplication;
import net.solronia.myanmarbooks.R;
import net.solronia.myanmarbooks.model.Author;
import net.solronia.myanmarbooks.model.BookSummaryResponse;
import net.solronia.myanmarbooks.model.Category;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The library API's lists, on the api_url setting. Callbacks run on the main thread.
 */
public class ApiClient {

    /**
     * Created on first use and then kept for the life of the process.
     */
    private static RestAdapter restAdapter;

    public interface BookApi {
        /**
         * The three book interfaces hit the same path. Each sends limit and offset; the other two
         * add either author_id or category_id.
         */
        @GET("/api/books")
        void getBooks(@Query("limit") int limit, @Query("offset") int offset,
                      Callback<BookSummaryResponse> callback);
    }

    public interface BookByAuthorApi {
        @GET("/api/books")
        void getBooks(@Query("limit") int limit, @Query("offset") int offset,
                      @Query("author_id") int authorId, Callback<BookSummaryResponse> callback);
    }

    public interface BookByCategoryApi {
        @GET("/api/books")
        void getBooks(@Query("limit") int limit, @Query("offset") int offset,
                      @Query("category_id") int categoryId, Callback<BookSummaryResponse> callback);
    }

    public interface AuthorApi {
        @GET("/api/authors")
        void getAuthors(Callback<List<Author>> callback);
    }

    public interface CategoryApi {
        @GET("/api/categories")
        void getCategories(Callback<List<Category>> callback);
    }

    private static RestAdapter getRestAdapter() {
        if (restAdapter == null) {
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(MainApplication.getInstance().getString(R.string.api_url))
                    .build();
        }
        return restAdapter;
    }

    public static BookApi getBookApi() {
        return getRestAdapter().create(BookApi.class);
    }

    public static BookByAuthorApi getBookByAuthorApi() {
        return getRestAdapter().create(BookByAuthorApi.class);
    }

    public static BookByCategoryApi getBookByCategoryApi() {
        return getRestAdapter().create(BookByCategoryApi.class);
    }

    public static AuthorApi getAuthorApi() {
        return getRestAdapter().create(AuthorApi.class);
    }

    public static CategoryApi getCategoryApi() {
        return getRestAdapter().create(CategoryApi.class);
    }
}
