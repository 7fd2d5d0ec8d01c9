/*
 * Lists categories from the API in a vertical RecyclerView. A tap replaces this fragment in
 * main_fragment with a LatestBooksFragment filtered to that category. Without a network it skips
 * the request and swaps in a NoConnectionFragment that names this fragment as its return. The view
 * is returned empty and gets its adapter when the asynchronous reply arrives.
 */
package net.solronia.myanmarbooks.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.solronia.myanmarbooks.MainApplication;
import net.solronia.myanmarbooks.R;
import net.solronia.myanmarbooks.adapters.CategoryAdapter;
import net.solronia.myanmarbooks.adapters.CategoryListener;
import net.solronia.myanmarbooks.api.ApiClient;
import net.solronia.myanmarbooks.model.Category;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The categories. A tap shows that category's books in the main container.
 */
public class CategoryFragment extends Fragment implements CategoryListener {
    /**
     * Kept as a field so the later callback can set the adapter on the view created here.
     */
    RecyclerView categoryList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);

        getActivity().setTitle(R.string.categories);
        categoryList = (RecyclerView) v.findViewById(R.id.item_list);
        categoryList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Connectivity is checked only once, when the view is created; a network lost after that
        // leads to the failure callback.
        if (MainApplication.isNetworkAvailable(getActivity())) {
            ApiClient.getCategoryApi().getCategories(new Callback<List<Category>>() {
                @Override
                public void success(List<Category> categories, Response response) {
                    // The list's own context is used, which is still there even if the fragment
                    // was detached before the reply.
                    categoryList.setAdapter(new CategoryAdapter(categories, categoryList.getContext(), CategoryFragment.this));
                }

                @Override
                public void failure(RetrofitError error) {
                    // The list stays empty.
                }
            });
        } else {
            NoConnectionFragment cf = new NoConnectionFragment();
            Bundle args = new Bundle();
            // The "return" argument names this fragment for the NoConnectionFragment.
            args.putString("return", "CategoryFragment");
            cf.setArguments(args);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // The commit runs asynchronously, so the view below is still returned and then
            // replaced.
            transaction.replace(R.id.main_fragment, cf, null);
            transaction.commit();
        }

        return v;
    }

    @Override
    public void onCategoryClick(Category category) {
        // The unused id is -1, as LatestBooksFragment requires.
        Fragment newFragment = new LatestBooksFragment();
        Bundle args = new Bundle();
        args.putInt("author_id", -1);
        args.putInt("category_id", category.getCategoryId());
        newFragment.setArguments(args);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // No back-stack entry is added, so Back from the category's books leaves the activity
        // instead of returning here.
        transaction.replace(R.id.main_fragment, newFragment);
        transaction.commit();
    }
}
