/*
 * Lists authors from the API in a vertical RecyclerView. A tap replaces this fragment in
 * main_fragment with a LatestBooksFragment filtered to that author. Without a network it never
 * asks the server and swaps in a NoConnectionFragment instead. The reply is asynchronous, so the
 * view is returned empty and gets its adapter when the reply comes.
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
import net.solronia.myanmarbooks.adapters.AuthorInnerAdapter;
import net.solronia.myanmarbooks.adapters.AuthorInnerListener;
import net.solronia.myanmarbooks.api.ApiClient;
import net.solronia.myanmarbooks.model.Author;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The authors. A tap shows that author's books in the main container.
 */
public class AuthorFragment extends Fragment implements AuthorInnerListener {
    /**
     * Kept as a field so the later callback can set the adapter on the view created here.
     */
    RecyclerView authorList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);

        getActivity().setTitle(R.string.authors);
        authorList = (RecyclerView) v.findViewById(R.id.item_list);
        authorList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Connectivity is checked only once, at view creation; if the network drops after that,
        // the failure callback runs instead.
        if (MainApplication.isNetworkAvailable(getActivity())) {
            ApiClient.getAuthorApi().getAuthors(new Callback<List<Author>>() {
                @Override
                public void success(List<Author> authors, Response response) {
                    // The context comes from the list itself, which is still there even if the
                    // fragment was detached before the reply.
                    authorList.setAdapter(new AuthorInnerAdapter(authors, authorList.getContext(), AuthorFragment.this));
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
            args.putString("return", "AuthorFragment");
            cf.setArguments(args);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // The commit runs asynchronously, so this fragment's view is still returned below and
            // then replaced.
            transaction.replace(R.id.main_fragment, cf, null);
            transaction.commit();
        }

        return v;
    }

    @Override
    public void onAuthorClick(Author author) {
        // The unused id is -1, as LatestBooksFragment requires.
        Fragment newFragment = new LatestBooksFragment();
        Bundle args = new Bundle();
        args.putInt("author_id", author.getAuthorId());
        args.putInt("category_id", -1);
        newFragment.setArguments(args);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // No back-stack entry is added, so Back from the author's books leaves the activity
        // instead of returning to this list.
        transaction.replace(R.id.main_fragment, newFragment);
        transaction.commit();
    }
}
