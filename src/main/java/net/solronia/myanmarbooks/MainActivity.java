/*
 * Hosts one list fragment at a time in main_fragment and swaps it from the options menu. Every
 * swap goes through showFragment, which replaces whatever the container holds. The account item
 * instead starts LoginActivity on top of this screen, and LoginActivity moves on to the member
 * screen when a session exists.
 */
package net.solronia.myanmarbooks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import net.solronia.myanmarbooks.fragments.AuthorFragment;
import net.solronia.myanmarbooks.fragments.CategoryFragment;
import net.solronia.myanmarbooks.fragments.LatestBooksFragment;
import net.solronia.myanmarbooks.fragments.SharingFragment;
import net.solronia.myanmarbooks.fragments.SharingTutorialFragment;

/**
 * The main screen: one book list at a time in main_fragment, the latest books first, and a menu
 * that switches lists or opens the account.
 */
public class MainActivity extends AppCompatActivity {

    private void showFragment(Fragment fragment) {
        // No back-stack entry is added, so Back leaves the activity instead of returning to the
        // previous list.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the fragment that was shown. Replacing it
        // again here would throw away the restored list and reset to the latest books.
        if (savedInstanceState == null) {
            showFragment(new LatestBooksFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Each list item builds a fresh fragment, so choosing the list already on screen
            // creates it anew.
            case R.id.action_latest:
                showFragment(new LatestBooksFragment());
                return true;
            case R.id.action_authors:
                showFragment(new AuthorFragment());
                return true;
            case R.id.action_categories:
                showFragment(new CategoryFragment());
                return true;
            case R.id.action_sharing:
                showFragment(new SharingFragment());
                return true;
            case R.id.action_tutorial:
                showFragment(new SharingTutorialFragment());
                return true;
            case R.id.action_account:
                startActivity(new Intent(this, LoginActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
