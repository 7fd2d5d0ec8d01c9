/*
 * Shows the user stored in the local user database. Logout clears the session flag, deletes the
 * stored users, returns to the login form and closes this screen.
 */
package net.solronia.myanmarbooks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import net.solronia.myanmarbooks.utils.SessionManager;
import net.solronia.myanmarbooks.utils.UserDatabaseHelper;

/**
 * The logged-in user's name and email, and the logout button.
 */
public class MemberActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);

        final SessionManager session = new SessionManager(getApplicationContext());
        final UserDatabaseHelper dataHelper = new UserDatabaseHelper(getApplicationContext());

        // This reads the record LoginActivity stored. A key missing from the map gives null, which
        // leaves that label empty.
        HashMap<String, String> user = dataHelper.getUser();
        ((TextView) findViewById(R.id.member_name)).setText(user.get("name"));
        ((TextView) findViewById(R.id.member_email)).setText(user.get("email"));

        findViewById(R.id.btnLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared first, so the LoginActivity started next shows its form
                // instead of sending the user back here.
                session.setLogin(false);
                dataHelper.deleteUsers();
                startActivity(new Intent(MemberActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
