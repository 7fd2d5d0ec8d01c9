/*
 * Runs a one-time font choice screen. A switch shows the sample text either as stored in the
 * Mmsagar typeface, or converted with toZawgyi in the SzgPro typeface. Confirming writes the
 * switch state as "isZawgyiForced" in the "ZawgyiForced" preferences and sets "isOneTileSetup" in
 * "OneTimeSetup", then opens MainActivity. On later launches that flag sends the user straight on
 * to MainActivity.
 */
package net.solronia.myanmarbooks;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import net.solronia.myanmarbooks.utils.FontProvider;
import net.solronia.myanmarbooks.utils.ScreenSizeHelper;

public class SetupActivity extends Activity {

    TextView sampleText;
    Switch fontSwitch;
    CircleButton okButton;
    SharedPreferences zawgyiPrefs;
    SharedPreferences oneTimePrefs;
    SharedPreferences.Editor zawgyiEditor;
    SharedPreferences.Editor oneTimeEditor;
    boolean isZawgyiForced;
    FontProvider fontManager;

    /**
     * Starts MainActivity and finishes this screen, so back from MainActivity does not return to
     * setup.
     */
    final void openMainActivity() {
        Intent intent = new Intent(SetupActivity.this, MainActivity.class);
        SetupActivity.this.startActivity(intent);
        SetupActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setup);

        // check default font
        oneTimePrefs = getSharedPreferences("OneTimeSetup", MODE_PRIVATE);
        zawgyiPrefs = getSharedPreferences("ZawgyiForced", MODE_PRIVATE);
        isZawgyiForced = zawgyiPrefs.getBoolean("isZawgyiForced", false);

        fontManager = new FontProvider(getAssets());
        // if one time setup was already done, open Main Activity
        if (oneTimePrefs.getBoolean("isOneTileSetup", false))
            openMainActivity();

        // openMainActivity above only finishes the screen and does not return early, so the views
        // below are still set up when setup is skipped.
        sampleText = (TextView) findViewById(R.id.text_sample);
        sampleText.setTypeface(fontManager.getMmsagarTypeface());
        // The starting typeface and the 1.3 spacing match the unchecked branch below, since the
        // switch starts off.
        sampleText.setLineSpacing(1.0f, 1.3f);

        fontSwitch = (Switch) findViewById(R.id.switch_font);
        // The switch always starts off, whatever choice is already saved.
        fontSwitch.setChecked(false);
        okButton = (CircleButton) findViewById(R.id.setup_ok_button);

        fontSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    // Each toggle rebuilds the text from the string resource, so the conversion is
                    // never applied twice to the same text.
                    sampleText.setText(ScreenSizeHelper.toZawgyi(getString(R.string.setup_sample_text)));
                    sampleText.setLineSpacing(1.0f, 1.2f);
                    sampleText.setTypeface(fontManager.getSzgProTypeface());
                } else {
                    sampleText.setText(getString(R.string.setup_sample_text));
                    sampleText.setLineSpacing(1.0f, 1.3f);
                    sampleText.setTypeface(fontManager.getMmsagarTypeface());
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The preferences are fetched again inside the click handler before they are
                // edited.
                zawgyiPrefs = getSharedPreferences("ZawgyiForced", MODE_PRIVATE);
                zawgyiEditor = zawgyiPrefs.edit();
                if (fontSwitch.isChecked())
                    zawgyiEditor.putBoolean("isZawgyiForced", true);
                else
                    zawgyiEditor.putBoolean("isZawgyiForced", false);

                oneTimeEditor = oneTimePrefs.edit();
                // Once this flag is set, later runs of onCreate jump straight to MainActivity.
                oneTimeEditor.putBoolean("isOneTileSetup", true);

                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so MainActivity already sees both values.
                oneTimeEditor.apply();
                zawgyiEditor.apply();

                openMainActivity();

            }
        });
    }
}
