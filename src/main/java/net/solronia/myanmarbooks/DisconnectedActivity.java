/*
 * Offers a retry after a lost connection. The notice is shown in the text and font that match the
 * stored Zawgyi choice. The round button works only while a network is connected: it restarts
 * either the registration screen or the book page, then closes this screen. The "return" and "key"
 * extras of the starting intent choose that target and feed it.
 */
package net.solronia.myanmarbooks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import net.solronia.myanmarbooks.utils.FontProvider;

/**
 * Shown when a screen could not reach the server. Once the network is back, its button opens the
 * screen named by "return" again, with the book "key" when there is one.
 */
public class DisconnectedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_connection);

        FontProvider fontHelper = new FontProvider(getAssets());
        TextView noConnectionText = (TextView) findViewById(R.id.no_connection_text);
        // The flag comes from the "ZawgyiForced" preferences and defaults to false, so without a
        // stored choice the Unicode text and the Mmsagar font are used.
        if (getSharedPreferences("ZawgyiForced", MODE_PRIVATE).getBoolean("isZawgyiForced", false)) {
            noConnectionText.setText(R.string.no_internet_zg);
            noConnectionText.setTypeface(fontHelper.getSzgProTypeface());
        } else {
            noConnectionText.setText(R.string.no_internet);
            noConnectionText.setTypeface(fontHelper.getMmsagarTypeface());
        }

        // Any "return" value other than "RegisterActivity", including none at all, falls back to
        // BookDetailActivity.
        final Class<?> target = "RegisterActivity".equals(getIntent().getStringExtra("return"))
                ? RegisterActivity.class : BookDetailActivity.class;
        CircleButton button = (CircleButton) findViewById(R.id.no_connection_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the tap does nothing, so the user stays here until a retry
                // finds a connection.
                if (MainApplication.isNetworkAvailable(DisconnectedActivity.this)) {
                    Intent intent = new Intent(DisconnectedActivity.this, target);
                    // The key is passed on exactly as it was read, so it is null when the starting
                    // intent carried none.
                    intent.putExtra("key", getIntent().getStringExtra("key"));
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
