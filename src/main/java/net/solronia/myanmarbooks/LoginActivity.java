/*
 * Signs a user in with a form POST to the server's "apiauth" endpoint through the shared Volley
 * queue. The login button checks both fields, then loginUser sends them. A successful JSON reply
 * goes into the local user store, the session flag is set, and openMemberActivity replaces this
 * screen. An error reply, malformed JSON or a network failure each end in a toast and leave the
 * form in place.
 */
package net.solronia.myanmarbooks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.solronia.myanmarbooks.api.VolleyHelper;
import net.solronia.myanmarbooks.utils.SessionManager;
import net.solronia.myanmarbooks.utils.UserDatabaseHelper;

/**
 * Login screen. On success it stores the user and token, marks the session logged in and opens
 * the member screen. A logged-in session is sent straight there.
 */
public class LoginActivity extends AppCompatActivity {

    EditText emailInput;
    EditText passwordInput;
    private SessionManager session;
    private UserDatabaseHelper dataHelper;

    /**
     * Finishing takes the login form off the back stack, so Back from the member screen does not
     * return to it.
     */
    final void openMemberActivity() {
        startActivity(new Intent(LoginActivity.this, MemberActivity.class));
        finish();
    }

    /**
     * The request runs asynchronously, and Volley calls both listeners later on the main thread,
     * so they may touch views and start activities.
     */
    private void loginUser(final String email, final String password) {
        VolleyHelper.getRequestQueue(getApplicationContext()).add(
                new StringRequest(Request.Method.POST, getString(R.string.api_url) + "apiauth",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // A false "error" flag means "user", "uid" and "token" must
                                    // all be present. All four getString calls are evaluated
                                    // before addUser runs, so a missing key stores nothing.
                                    // Storing the user before setting the flag means
                                    // MemberActivity finds the record when it opens.
                                    if (!jsonObject.getBoolean("error")) {
                                        JSONObject user = jsonObject.getJSONObject("user");
                                        dataHelper.addUser(user.getString("name"), user.getString("email"),
                                                jsonObject.getString("uid"), jsonObject.getString("token"));
                                        session.setLogin(true);
                                        openMemberActivity();
                                    } else {
                                        Toast.makeText(LoginActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A non-JSON body or a missing key lands here, leaving nothing
                                    // stored and the session logged out.
                                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley errors such as timeouts can carry a null message, which
                        // String.valueOf turns into the text "null" instead of throwing.
                        Toast.makeText(getApplicationContext(), String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Authorized-Key", getString(R.string.authorized_key));
                        headers.put("Authorized-ID", getString(R.string.authorized_api_id));
                        headers.put("App-ID", "YOUR_APP_ID");
                        return headers;
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        // Volley form-encodes these fields into the POST body, with the fixed
                        // "tag" value next to the entered credentials.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("tag", "login");
                        params.put("email", email);
                        params.put("password", password);
                        return params;
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        emailInput = (EditText) findViewById(R.id.email);
        passwordInput = (EditText) findViewById(R.id.password);
        session = new SessionManager(getApplicationContext());
        dataHelper = new UserDatabaseHelper(getApplicationContext());

        // A stored logged-in flag opens the member screen at once. onCreate still wires the
        // buttons, but a screen finished during onCreate is never shown.
        if (session.isLoggedIn()) {
            openMemberActivity();
        }

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email is trimmed but the password is not, so spaces in a password are sent
                // as typed.
                String email = emailInput.getText().toString().trim();
                String password = passwordInput.getText().toString();
                // Both checks run, so an empty email and an empty password each get an error mark
                // from one tap. The request goes out only when both fields are filled.
                if (email.isEmpty()) {
                    emailInput.setError("Please enter your email");
                }
                if (password.isEmpty()) {
                    passwordInput.setError("Please enter your password");
                }
                if (!email.isEmpty() && !password.isEmpty()) {
                    loginUser(email, password);
                }
            }
        });

        findViewById(R.id.btnLinkToRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing here means Back from registration does not come back to this form.
                startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
                finish();
            }
        });
    }
}
