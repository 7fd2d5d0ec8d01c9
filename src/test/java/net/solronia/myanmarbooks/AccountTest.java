package net.solronia.myanmarbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Collections;

import net.solronia.myanmarbooks.utils.SessionManager;
import net.solronia.myanmarbooks.utils.UserDatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    static final int[] REGISTER_FIELDS = {R.id.name, R.id.email, R.id.password, R.id.password_again};

    static EditText field(Activity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    static void fill(Activity activity, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            field(activity, ids[i]).setText(values[i]);
        }
    }

    static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    RegisterActivity register(String... form) {
        RegisterActivity register = launch(RegisterActivity.class);
        fill(register, REGISTER_FIELDS, form);
        click(register, R.id.btnRegister);
        return register;
    }

    @Test
    public void registerRefusesEachBadFieldThenPostsAndRefusesATakenEmail() {
        String[] good = {"Aung", "aung.register@example.com", "secret12", "secret12"};
        String[] bad = {"A", "aung@", "secret", "secret13"};
        for (int i = 0; i < bad.length; i++) {
            String[] form = good.clone();
            form[i] = bad[i];
            RegisterActivity register = register(form);
            assertNotNull(field(register, REGISTER_FIELDS[i]).getError());
            assertNull(shadowOf(register).getNextStartedActivity());
        }
        assertTrue(requests.isEmpty());

        RegisterActivity register = register(good);
        assertEquals(LoginActivity.class.getName(), className(nextStarted(register)));
        assertEquals("Please check your email for activation.", ShadowToast.getTextOfLatestToast());

        register(good);
        waitFor(() -> "User already existed with aung.register@example.com".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerClosesItsDialogWhenTheScreenGoesAwayMidRequest() {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        fill(controller.get(), REGISTER_FIELDS, "Aung", "aung.rotate@example.com", "secret12", "secret12");
        controller.get().findViewById(R.id.btnRegister).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        waitFor(() -> "Please check your email for activation.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerOfflineGoesToTheDisconnectedScreenAndLoggedInToTheMember() {
        setOnline(false);
        RegisterActivity register = register("Aung", "aung.offline@example.com", "secret12", "secret12");
        Intent disconnected = shadowOf(register).getNextStartedActivity();
        assertEquals("RegisterActivity", disconnected.getStringExtra("return"));
        setOnline(true);
        DisconnectedActivity screen = launch(DisconnectedActivity.class, disconnected);
        click(screen, R.id.no_connection_button);
        assertEquals(RegisterActivity.class.getName(), className(shadowOf(screen).getNextStartedActivity()));

        new SessionManager(app).setLogin(true);
        assertEquals(MemberActivity.class.getName(), className(shadowOf(launch(RegisterActivity.class)).getNextStartedActivity()));
    }

    @Test
    public void loginShowsTheMemberAndOpensTheCommentBox() {
        nextStarted(register("Su Su", "susu@example.com", "secret12", "secret12"));
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btnLogin);
        assertNotNull(field(login, R.id.email).getError());
        assertNotNull(field(login, R.id.password).getError());
        assertEquals(1, Collections.frequency(requests, "/apiauth"));

        fill(login, new int[]{R.id.email, R.id.password}, "susu@example.com", "wrong-password");
        click(login, R.id.btnLogin);
        waitFor(() -> "Login credentials are wrong. Please try again!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new SessionManager(app).isLoggedIn());

        fill(login, new int[]{R.id.password}, "secret12");
        click(login, R.id.btnLogin);
        assertEquals(MemberActivity.class.getName(), className(nextStarted(login)));
        assertTrue(new SessionManager(app).isLoggedIn());
        MemberActivity member = launch(MemberActivity.class);
        assertEquals("Su Su", ((TextView) member.findViewById(R.id.member_name)).getText().toString());
        assertEquals("susu@example.com", ((TextView) member.findViewById(R.id.member_email)).getText().toString());

        BookDetailActivity detail = launch(BookDetailActivity.class, new Intent(app, BookDetailActivity.class).putExtra("key", "b4"));
        click(detail, R.id.mbooks_fab);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals(MemberActivity.class.getName(), className(shadowOf(launch(LoginActivity.class)).getNextStartedActivity()));
    }

    @Test
    public void logoutForgetsTheUser() {
        new UserDatabaseHelper(app).addUser("Su Su", "susu@example.com", "uid", "token");
        new SessionManager(app).setLogin(true);
        MemberActivity member = launch(MemberActivity.class);
        click(member, R.id.btnLogout);
        assertFalse(new SessionManager(app).isLoggedIn());
        assertTrue(new UserDatabaseHelper(app).getUser().isEmpty());
        assertEquals(LoginActivity.class.getName(), className(shadowOf(member).getNextStartedActivity()));
    }
}
