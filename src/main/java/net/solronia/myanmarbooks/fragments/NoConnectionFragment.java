/*
 * Shows a no-internet message with a retry button and, once the network is back, puts a chosen
 * fragment in its own place. The message text and typeface follow the same ZawgyiForced preference
 * the sharing screens read. The fragment to return to is decided once from the "return" argument,
 * so callers must set that argument when creating it.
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

import net.solronia.myanmarbooks.MainApplication;
import net.solronia.myanmarbooks.R;
import net.solronia.myanmarbooks.utils.FontProvider;

public class NoConnectionFragment extends Fragment {
    String returnTarget;
    TextView noConnectionText;
    FontProvider fontHelper;
    SharedPreferences preferences;
    boolean zawgyiForced;
    Fragment targetFragment;

    public NoConnectionFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the no connection fragment layout
        View v = inflater.inflate(R.layout.no_connection, container, false);

        preferences = getActivity().getSharedPreferences("ZawgyiForced", Context.MODE_PRIVATE);
        zawgyiForced = preferences.getBoolean("isZawgyiForced", false);
        fontHelper = new FontProvider(getActivity().getAssets());
        // Pick the Zawgyi or Unicode text and font
        noConnectionText = (TextView) v.findViewById(R.id.no_connection_text);
        // The string and typeface are switched together, since each text is paired with its own
        // font.
        if (zawgyiForced) {
            noConnectionText.setText(R.string.no_internet_zg);
            noConnectionText.setTypeface(fontHelper.getSzgProTypeface());
        } else {
            noConnectionText.setText(R.string.no_internet);
            noConnectionText.setTypeface(fontHelper.getMmsagarTypeface());
        }

        // Fragment to show again once the connection is back
        returnTarget = getArguments().getString("return");
        // Only these three names are recognised; any other value leaves targetFragment null. A
        // LatestBooksFragment built here has no arguments, so it shows the unfiltered list.
        switch (returnTarget) {
            case "MainFragment":
                targetFragment = new LatestBooksFragment();
                break;
            case "AuthorFragment":
                targetFragment = new AuthorFragment();
                break;
            case "CategoryFragment":
                targetFragment = new CategoryFragment();
                break;
        }

        CircleButton circleButton = (CircleButton) v.findViewById(R.id.no_connection_button);
        circleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while still offline do nothing, so the button can be pressed again until
                // the check passes. The same targetFragment instance built above is what replaces
                // the no_connection_fragment container.
                if (MainApplication.isNetworkAvailable(getActivity())) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.no_connection_fragment, targetFragment, null);
                    transaction.commit();
                }
            }
        });

        return v;
    }

}
