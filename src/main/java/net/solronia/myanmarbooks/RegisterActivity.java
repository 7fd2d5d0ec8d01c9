/*
 * Collects a name, an email and two password entries, checks each on the device, and sends them as
 * a form POST through the shared Volley queue only when all four checks pass and the network is
 * up. A non-cancelable progress dialog covers the request. The success listener, the error
 * listener and onDestroy each hide it. If the JSON reply has "error" set to false, the user is
 * sent to LoginActivity; otherwise the server's message or the parse error is shown as a toast. A
 * session that is already logged in at creation is handed to MemberActivity instead.
 */
package net.solronia.myanmarbooks;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import java.util.regex.Pattern;

import net.solronia.myanmarbooks.api.VolleyHelper;
import net.solronia.myanmarbooks.utils.SessionManager;
import net.solronia.myanmarbooks.utils.UserDatabaseHelper;

public class RegisterActivity extends AppCompatActivity {

    /**
     * Used as the log tag when the error listener records a failed request.
     */
    static final String TAG = RegisterActivity.class.getSimpleName();
    /**
     * These four inputs are bound in onCreate and read as plain strings on each click of the
     * register button.
     */
    EditText nameInput;
    EditText emailInput;
    EditText passwordInput;
    EditText passwordAgainInput;
    private Button registerButton;
    private Button loginLinkButton;
    /**
     * Built in onCreate. showProgress and hideProgress both check isShowing first, so calling
     * either one twice in a row does nothing extra.
     */
    private ProgressDialog progressDialog;
    /**
     * Used only once, in onCreate, to send a user who is already logged in straight on to
     * MemberActivity.
     */
    private SessionManager session;
    private UserDatabaseHelper dataHelper;

    /**
     * Sends the registration request to the server and opens the login activity on success
     */
    private void registerUser(final String name, final String email, final String password, final String passwordConfirmation) {
        // The dialog is non-cancelable, so it stays up until one of the two listeners below, or
        // onDestroy, calls hideProgress.
        progressDialog.setMessage("Registering ...");
        showProgress();

        // Put request into queue for perform network operation asynchronously
        VolleyHelper.getRequestQueue(getApplicationContext()).add(
                new StringRequest(Request.Method.POST,
                        getString(R.string.api_url) + "apiauth",
                        new Response.Listener<String>() {
                            // Volley delivers this callback on the main thread, so it can show
                            // toasts and start activities directly.
                            @Override
                            public void onResponse(String response) {

                                try {
                                    // Converting response string to JSONObject
                                    JSONObject jsonObject = new JSONObject(response);
                                    // getBoolean throws JSONException when "error" is missing or
                                    // not a boolean. That lands in the catch, which tells the user.
                                    boolean error = jsonObject.getBoolean("error");

                                    /**
                                     * Check for error node in json response
                                     * If error is false
                                     ***/
                                    if (!error) {
                                        // Success path: tell the user, open the login screen and
                                        // close this one.
                                        Toast.makeText(RegisterActivity.this, "Please check your email for activation.", Toast.LENGTH_LONG).show();
                                        // Launch login activity
                                        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        // Finishing removes the register screen from the back
                                        // stack, so pressing back on the login screen does not
                                        // return here.
                                        finish();
                                    } else {
                                        // getString throws JSONException when "error_msg" is
                                        // absent. The catch below then shows a "Json error" toast
                                        // in its place.
                                        Toast.makeText(RegisterActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                                // Placed after the try/catch so the dialog is dismissed whether
                                // parsing succeeded or failed.
                                hideProgress();
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley sends transport failures, timeouts and non-2xx HTTP statuses
                        // here, not to onResponse, so the JSON body is never parsed on this path.
                        Log.e(TAG, "Registration Error: " + error.getMessage());
                        Toast.makeText(getApplicationContext(),
                                error.getMessage(), Toast.LENGTH_LONG).show();
                        hideProgress();
                    }
                }) {

                    /**
                     * Passing some request headers
                     * */
                    @Override
                    public Map<String, String> getHeaders() {
                        // Volley calls this when it builds the request, so the key and id are read
                        // from string resources at that moment.
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Authorized-Key", getString(R.string.authorized_key));
                        headers.put("Authorized-ID", getString(R.string.authorized_api_id));
                        headers.put("App-ID", "YOUR_APP_ID");

                        return headers;
                    }

                    // Volley form-encodes this map as the POST body.
                    @Override
                    protected Map<String, String> getParams() {
                        // Posting registration parameters.
                        Map<String, String> params = new HashMap<String, String>();
                        // The fixed value "register" for "tag" is sent along with the user's
                        // fields.
                        params.put("tag", "register");
                        params.put("name", name);
                        params.put("email", email);
                        params.put("password", password);
                        // This is the raw second entry; the click handler has already checked that
                        // it equals password.
                        params.put("password_confirmation", passwordConfirmation);
                        return params;
                    }

                });
    }

    /**
     * A null name fails. The name must be longer than one character: "A" fails and "Al" passes.
     */
    private boolean isValidName(String name) {
        return (name != null && name.length() > 1);
    }

    /**
     * Exact, case-sensitive comparison. Both arguments come from getText().toString(), so neither
     * is null.
     */
    private boolean passwordsMatch(String pw, String pw2) {
        return pw.equals(pw2);
    }

    private boolean isValidEmail(String target) {

        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*"
                + "@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*"
                + "(\\.[A-Za-z]{2,})$");
        return pattern.matcher(target).matches();
    }

    /**
     * A null password fails. A password needs at least 7 characters: "abcdef" (6) fails and
     * "abcdefg" passes.
     */
    final boolean isValidPassword(String pw) {
        return (pw != null && pw.length() > 6);
    }

    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog left showing would leak with this window, as when the screen rotates mid-request.
        hideProgress();
        super.onDestroy();
    }

    /**
     * The toolbar's up arrow just closes this screen.
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // add back arrow to toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // initialization
        nameInput = (EditText) findViewById(R.id.name);
        emailInput = (EditText) findViewById(R.id.email);
        passwordInput = (EditText) findViewById(R.id.password);
        passwordAgainInput = (EditText) findViewById(R.id.password_again);
        registerButton = (Button) findViewById(R.id.btnRegister);
        loginLinkButton = (Button) findViewById(R.id.btnLinkToLogin);

        // Non-cancelable, so neither back nor an outside tap can dismiss it while a request is
        // pending.
        progressDialog = new ProgressDialog(RegisterActivity.this);
        progressDialog.setCancelable(false);
        // Session manager
        session = new SessionManager(getApplicationContext());
        dataHelper = new UserDatabaseHelper(getApplicationContext());


        // check if user is already logged in or not
        if (session.isLoggedIn()) {
            // user already logged into app
            Intent intent = new Intent(RegisterActivity.this, MemberActivity.class);
            // finish does not return from onCreate, so the listener setup below still runs on a
            // screen that is closing.
            RegisterActivity.this.startActivity(intent);
            RegisterActivity.this.finish();
        }

        // Register button clicked
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name = nameInput.getText().toString();
                // Each check runs on its own so that every bad field gets its error mark in one
                // click, not only the first one found.
                if (!isValidName(name)) {
                    nameInput.setError("Invalid Name. Please fill at least 2 characters.");
                }

                String email = emailInput.getText().toString();
                if (!isValidEmail(email)) {
                    emailInput.setError("Invalid Email");
                }

                String password = passwordInput.getText().toString();
                if (!isValidPassword(password)) {
                    passwordInput.setError("Invalid Password. You need to fill at least 7 characters.");
                }

                String passwordAgain = passwordAgainInput.getText().toString();
                if (!passwordsMatch(password, passwordAgain)) {
                    passwordAgainInput.setError("Password must be the same.");
                }

                // All four checks are evaluated again here, and the request is sent only when
                // every one of them passes.
                if (isValidName(name) && isValidEmail(email) && isValidPassword(password) && passwordsMatch(password, passwordAgain)) {
                    if (MainApplication.isNetworkAvailable(getApplicationContext())) {

                        registerUser(name, email, password, passwordAgain);

                    } else {
                        // When offline, this screen closes and opens DisconnectedActivity, passing
                        // "RegisterActivity" under the "return" key.
                        Intent intent = new Intent(RegisterActivity.this, DisconnectedActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("return", "RegisterActivity");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }

                }
            }

        });

        // Link to Login Screen
        loginLinkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the login screen and closes this one, so back does not return to
                // registration.
                Intent intent = new Intent(
                        getApplicationContext(),
                        LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

}
