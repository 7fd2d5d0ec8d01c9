/*
 * Loads fonts from assets by path and caches each one in a static map shared by all instances.
 * After the first load, a new FontProvider on each screen reuses the same Typeface objects.
 */
package net.solronia.myanmarbooks.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The two Myanmar fonts in assets: SzgPro for Zawgyi text, Mmsagar for Unicode text. Each is
 * loaded once and shared.
 */
public class FontProvider {

    private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();
    private final AssetManager assets;

    public FontProvider(AssetManager assets) {
        this.assets = assets;
    }

    private Typeface getTypeface(String path) {
        // The lock covers the lookup and the load together, so two threads asking for the same
        // path at once create it only once.
        synchronized (typefaces) {
            Typeface typeface = typefaces.get(path);
            if (typeface == null) {
                // The AssetManager of whichever instance asks first does the load; every later
                // instance gets the cached Typeface.
                typeface = Typeface.createFromAsset(assets, path);
                typefaces.put(path, typeface);
            }
            return typeface;
        }
    }

    public Typeface getSzgProTypeface() {
        return getTypeface("fonts/SzgPro.ttf");
    }

    public Typeface getMmsagarTypeface() {
        return getTypeface("fonts/Mmsagar.ttf");
    }
}
