package net.solronia.myanmarbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Switch;
import android.widget.TextView;

import net.solronia.myanmarbooks.utils.FontProvider;
import net.solronia.myanmarbooks.utils.ScreenSizeHelper;

import org.junit.Test;

public class SetupActivityTest extends AppTest {

    @Test
    public void firstRunPreviewsStoresTheFontAndOpensMainOnce() {
        SetupActivity setup = launch(SetupActivity.class);
        FontProvider fonts = new FontProvider(setup.getAssets());
        TextView sample = (TextView) setup.findViewById(R.id.text_sample);
        String text = setup.getString(R.string.setup_sample_text);
        assertEquals(text, sample.getText().toString());
        assertSame(fonts.getMmsagarTypeface(), sample.getTypeface());

        Switch fontSwitch = (Switch) setup.findViewById(R.id.switch_font);
        fontSwitch.setChecked(true);
        assertEquals(ScreenSizeHelper.toZawgyi(text), sample.getText().toString());
        assertSame(fonts.getSzgProTypeface(), sample.getTypeface());
        fontSwitch.setChecked(false);
        assertEquals(text, sample.getText().toString());
        assertSame(fonts.getMmsagarTypeface(), sample.getTypeface());

        fontSwitch.setChecked(true);
        click(setup, R.id.setup_ok_button);
        assertTrue(app.getSharedPreferences("ZawgyiForced", Context.MODE_PRIVATE).getBoolean("isZawgyiForced", false));
        assertTrue(app.getSharedPreferences("OneTimeSetup", Context.MODE_PRIVATE).getBoolean("isOneTileSetup", false));
        assertEquals(MainActivity.class.getName(), nextStarted(setup).getComponent().getClassName());
        assertTrue(setup.isFinishing());

        SetupActivity again = launch(SetupActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
