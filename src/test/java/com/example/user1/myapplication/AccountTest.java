package com.example.user1.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountTest extends AppTestBase {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns the Login activity so the caller can read its dialog or the screen it opens next;
     * the click only starts the request, so callers wait through dialogMessage or started.
     */
    static Login login(String email, String password) {
        Login login = Robolectric.setupActivity(Login.class);
        type(login, R.id.et_emailid, email);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void splashOpensLoginOrTheHomeOfTheStoredUserType() {
        // With no stored login, the splash screen opens Login.
        assertEquals(Login.class.getName(), started(Robolectric.setupActivity(SplashActivity.class)));
        // After the login is stored as type SubAdmin, a new splash screen goes straight to the
        // sub-admin home.
        loggedInAs("11", "SubAdmin", "Male");
        assertEquals(SubAdminMainActivity.class.getName(), started(Robolectric.setupActivity(SplashActivity.class)));
    }

    @Test
    public void loginStoresTheProfileAndOpensTheHomeOfItsUserType() {
        // Each login builds a fresh Login activity, and started waits for that activity's own next
        // screen, so the three logins do not mix.
        assertEquals(SampleActivity.class.getName(), started(login("user@example.com", "user123")));
        // The name and id come from the backend's answer for the seeded user, because nothing
        // typed here holds them.
        assertEquals("Sami User", prefs("LoginDetails").getString("name", ""));
        assertEquals("5", prefs("LoginDetails").getString("userId", ""));
        assertEquals(Admin.class.getName(), started(login("admin@example.com", "admin123")));
        assertEquals(SubAdminMainActivity.class.getName(), started(login("sub1@example.com", "sub123")));
    }

    @Test
    public void emptyFieldsTakenEmailAndWrongPasswordsAreRefused() {
        // The email is checked before the password, and whitespace alone counts as empty, so two
        // blank fields report the email.
        login("", "");
        assertEquals("Please Enter the email", dialogMessage());
        login("  ", "  ");
        assertEquals("Please Enter the email", dialogMessage());
        login("user@example.com", "  ");
        assertEquals("Please Enter password", dialogMessage());
        login("user@example.com", "");
        assertEquals("Please Enter password", dialogMessage());
        // A wrong password stores nothing: userId stays unset and reads as the empty default.
        login("user@example.com", "wrong");
        assertEquals("Invalid email or password", dialogMessage());
        assertTrue(prefs("LoginDetails").getString("userId", "").isEmpty());

        SignUp signUp = Robolectric.setupActivity(SignUp.class);
        // With every field empty, sign-up is refused before any account is made.
        signUp.findViewById(R.id.btn_signup).performClick();
        assertEquals("Please fill all the fields", dialogMessage());
        // All fields except the gender spinner are filled, and the email belongs to a seeded user,
        // so this refusal comes from the duplicate check.
        fill(signUp, "user@example.com");
        signUp.findViewById(R.id.btn_signup).performClick();
        assertEquals("Email already registered", dialogMessage());

        // ChangePassword needs a stored login and the type extra; a wrong old password here is
        // refused.
        loggedInAs("5", "User", "Male");
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class,
                new Intent().putExtra("type", "user")).setup().get();
        type(change, R.id.et_oldpassword, "wrong");
        type(change, R.id.et_newpassword, "new123");
        change.findViewById(R.id.btn_submit).performClick();
        assertEquals("Old password is wrong", dialogMessage());
    }

    static void fill(SignUp signUp, String email) {
        String[] values = {"New Person", email, "pw1", "5550003", "Kuwait", "English", "2000-01-01", "09:00"};
        int[] ids = {R.id.et_name, R.id.et_emailid, R.id.et_password, R.id.et_mobile, R.id.et_country,
                R.id.et_language, R.id.et_dob, R.id.et_tob};
        // Types values[i] into ids[i], so the two arrays must stay the same length and in the same
        // order.
        for (int i = 0; i < ids.length; i++) type(signUp, ids[i], values[i]);
    }

    @Test
    public void signUpMakesAUserWhoCanLogIn() {
        Login login = Robolectric.setupActivity(Login.class);
        login.findViewById(R.id.clickheresignup).performClick();
        // The sign-up screen is built from the intent Login actually started, so any extras Login
        // adds are kept.
        SignUp signUp = Robolectric.buildActivity(SignUp.class, nextStarted(login)).setup().get();
        fill(signUp, "new@example.com");
        ((Spinner) signUp.findViewById(R.id.sp_gender)).setSelection(1);
        signUp.findViewById(R.id.btn_signup).performClick();
        assertEquals("Registered successfully, please login", dialogMessage());
        // The success dialog's OK is what opens Login; started then reads that start.
        ok();
        assertEquals(Login.class.getName(), started(signUp));
        assertEquals(SampleActivity.class.getName(), started(login("new@example.com", "pw1")));
        // The gender chosen at sign-up comes back in the profile stored at login.
        assertEquals("Female", prefs("LoginDetails").getString("gender", ""));
    }

    @Test
    public void changePasswordMakesTheNewOneLogIn() {
        loggedInAs("5", "User", "Male");
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class,
                new Intent().putExtra("type", "user")).setup().get();
        type(change, R.id.et_oldpassword, "user123");
        type(change, R.id.et_newpassword, "new123");
        change.findViewById(R.id.btn_submit).performClick();
        assertEquals("Password changed successfully", dialogMessage());
        ok();
        // After the password change, OK returns to the user home.
        assertEquals(SampleActivity.class.getName(), started(change));
        // The old password no longer logs in once it has been changed.
        login("user@example.com", "user123");
        assertEquals("Invalid email or password", dialogMessage());
        assertEquals(SampleActivity.class.getName(), started(login("user@example.com", "new123")));
    }

    @Test
    public void myProfileShowsTheStoredProfile() {
        login("user@example.com", "user123");
        // login returns before its request finishes, so the test waits for the stored userId
        // before opening MyProfile, which shows the stored profile.
        waitFor(() -> !prefs("LoginDetails").getString("userId", "").isEmpty());
        MyProfile profile = Robolectric.buildActivity(MyProfile.class,
                new Intent().putExtra("type", "user")).setup().get();
        assertEquals("Sami User", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("user@example.com", ((TextView) profile.findViewById(R.id.tv_username)).getText().toString());
        // The back button opens the user home rather than only closing the profile.
        profile.findViewById(R.id.iv_backbutton).performClick();
        assertEquals(SampleActivity.class.getName(), started(profile));
    }

    @Test
    public void aboutUsShowsTheTextAboutTheApp() {
        loggedInAs("5", "User", "Male");
        SampleActivity home = Robolectric.setupActivity(SampleActivity.class);
        home.findViewById(R.id.abtus).performClick();
        AboutUs about = Robolectric.buildActivity(AboutUs.class, nextStarted(home)).setup().get();
        // The text is compared with the string resource, so a change in wording keeps the test
        // passing.
        assertEquals(about.getString(R.string.about_text),
                ((TextView) about.findViewById(R.id.tv_about)).getText().toString());
    }

    @Test
    public void logoutFromTheMenuAndFromTheUserIconOpensLogin() {
        loggedInAs("5", "User", "Male");
        SampleActivity home = Robolectric.setupActivity(SampleActivity.class);
        // Logout from the options menu asks for confirmation first.
        shadowOf(home).clickMenuItem(R.id.logout);
        assertEquals("Are you sure want to Logout ?", dialogMessage());
        ok();
        assertEquals(Login.class.getName(), started(home));
        // The key is removed, not set to empty, so contains turns false.
        assertFalse(prefs("LoginDetails").contains("userId"));

        loggedInAs("5", "User", "Male");
        home = Robolectric.setupActivity(SampleActivity.class);
        // The user icon logs out at once: started is read with no ok() click, so no confirmation
        // is shown first.
        home.findViewById(R.id.user).performClick();
        assertEquals(Login.class.getName(), started(home));
        assertFalse(prefs("LoginDetails").contains("userId"));
    }
}
