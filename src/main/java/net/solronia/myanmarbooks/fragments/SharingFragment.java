/*
 * Shows the sharing explanation in the user's chosen script and, on OK, opens the book list
 * filtered to one category. The ZawgyiForced preference selects both the string and the typeface,
 * and the Zawgyi text also gets wider line spacing. The OK button hands LatestBooksFragment an
 * author id of -1 and a category id, which makes its loadBooks take the by-category request.
 */
package net.solronia.myanmarbooks.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import net.solronia.myanmarbooks.R;
import net.solronia.myanmarbooks.utils.FontProvider;

public class SharingFragment extends Fragment {
    FontProvider fontHelper;
    SharedPreferences preferences;
    boolean zawgyiForced;
    TextView sharingText;
    CircleButton okButton;

    public SharingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_freebook, container, false);

        fontHelper = new FontProvider(getActivity().getAssets());
        preferences = getActivity().getSharedPreferences("ZawgyiForced", Context.MODE_PRIVATE);
        zawgyiForced = preferences.getBoolean("isZawgyiForced", false);

        sharingText = (TextView) v.findViewById(R.id.sharing_text);

        if (!zawgyiForced) {
            sharingText.setText(R.string.sharing_text);
            sharingText.setTypeface(fontHelper.getMmsagarTypeface());
        } else {
            sharingText.setText(R.string.sharing_text_zg);
            sharingText.setTypeface(fontHelper.getSzgProTypeface());
            // Adds one pixel and multiplies by 1.3: a 20 px line becomes 20 × 1.3 + 1 = 27 px.
            sharingText.setLineSpacing(1, 1.3f);
        }

        okButton = (CircleButton) v.findViewById(R.id.sharing_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show the books of category 24
                Fragment newFragment = new LatestBooksFragment();
                Bundle args = new Bundle();
                // -1 marks the author as unset; left out, getInt would give 0 and
                // LatestBooksFragment would make no request, since it needs exactly one id set.
                args.putInt("author_id", -1);
                args.putInt("category_id", 24);
                newFragment.setArguments(args);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // add, not replace, so this fragment stays and the book list is stacked on top of
                // it in the fragment_freebook container.
                transaction.add(R.id.fragment_freebook, newFragment);
                transaction.commit();
            }
        });

        return v;
    }
}
