/*
 * Drives the login screen under Robolectric against a server that Screens starts before each test
 * and stops after it. Owners and stores are first created through the same ApiService the app
 * uses. Each test then builds LoginActivity, types into its fields or feeds it a Google sign-in
 * result, and waits for the next started activity. It checks which screen that is and what the
 * login wrote to the isLogin, user, toko and token preferences. Signing out of Firebase in
 * tearDown keeps a Google session from leaking into the next test.
 */
package com.nordenor.sitoksir.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.nordenor.sitoksir.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

import api.ApiClient;
import api.ApiService;
import testsupport.Screens;

/** A1-A3: email login, Google login, start while logged in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The application context the activities also use, so the preferences a screen writes can be
     * read back here.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Service used only to register owners and their stores before any login exists.
     */
    private ApiService open;

    @Before
    public void setUp() throws Exception {
        // The server has to be up before the service below is created and before any screen makes
        // a call.
        Screens.startServer();
        open = ApiClient.createService(ApiService.class, "");
    }

    @After
    public void tearDown() {
        // Signs out before stopping the server so a Firebase user from googleLogin never carries
        // into another test.
        FirebaseAuth.getInstance().signOut();
        Screens.stopServer();
    }

    /** An owner registered through the server, with a store unless told otherwise. */
    private String owner(String email, boolean withStore) throws Exception {
        // The new user's id comes back as last_id, and every owner gets the same password, which
        // the tests later type to log in.
        String id = Screens.json(open.addMainUser("Budi", email, "0812", "Jl. Mawar 1", "rahasia")).getString("last_id");
        // Without a store, login leads to store registration instead of the menu, as
        // userWithoutStoreIsSentToRegisterStore checks.
        if (withStore) {
            Screens.json(open.addStore(id, "Toko Budi", "Budi", "Bandung", "0812"));
        }
        return id;
    }

    /** The login screen, past its permission request. */
    private static LoginActivity start() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clearing here means later next() and getNextStartedActivity calls see only activities
        // started by the test's own actions.
        shadowOf(a).clearNextStartedActivities();
        return a;
    }

    /** Clicks Google and returns the sign-in request the real client made. */
    private static Intent googleSignIn(LoginActivity a) {
        a.findViewById(R.id.google).performClick();
        // The Google button starts its sign-in intent for a result; that intent is kept so
        // receiveResult can answer exactly this request.
        Intent signIn = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).clearNextStartedActivities();
        return signIn;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Intent next(Activity a) {
        // Login goes through the server asynchronously, so this polls until some activity has been
        // started instead of reading once.
        Screens.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void emailLogin() throws Exception {
        // The owner has a store, so a successful login must end at MenuActivity.
        owner("budi@toko.id", true);
        LoginActivity a = start();

        // With the password still empty, the click is refused locally with the fill-all-fields
        // toast, so the toast can be read at once without waiting.
        type(a, R.id.edt_email_login, "budi@toko.id");
        a.findViewById(R.id.btn_login).performClick();
        assertEquals(a.getString(R.string.harap_isi_semua_kolom), ShadowToast.getTextOfLatestToast());

        // A wrong password does reach the server, so the test waits for the refusal toast and then
        // checks that no screen was started.
        type(a, R.id.edt_pass_login, "salah");
        a.findViewById(R.id.btn_login).performClick();
        Screens.waitFor(() -> "Email atau password salah".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());

        // The right password starts the menu and persists the session in four preference files,
        // including a non-empty token.
        type(a, R.id.edt_pass_login, "rahasia");
        a.findViewById(R.id.btn_login).performClick();
        assertEquals(MenuActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(app.getSharedPreferences("isLogin", 0).getBoolean("isLogin", false));
        assertEquals("budi@toko.id", app.getSharedPreferences("user", 0).getString("email", null));
        SharedPreferences toko = app.getSharedPreferences("toko", 0);
        assertEquals("Toko Budi", toko.getString("nama", null));
        assertTrue(app.getSharedPreferences("token", 0).getString("token", "").length() > 0);
    }

    @Test
    public void userWithoutStoreIsSentToRegisterStore() throws Exception {
        // The store-less owner's id must travel to the store form as the id_user extra so the new
        // store is bound to this user.
        String idUser = owner("sari@toko.id", false);
        LoginActivity a = start();
        type(a, R.id.edt_email_login, "sari@toko.id");
        type(a, R.id.edt_pass_login, "rahasia");
        a.findViewById(R.id.btn_login).performClick();

        Intent intent = next(a);
        assertEquals(RegisterTokoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(idUser, intent.getStringExtra("id_user"));
        assertEquals("Akun belum memiliki toko, silakan buat toko", ShadowToast.getTextOfLatestToast());
        // isLogin stays false here: the session is only marked as logged in once the user has a
        // store.
        assertFalse(app.getSharedPreferences("isLogin", 0).getBoolean("isLogin", false));
    }

    @Test
    public void googleLogin() throws Exception {
        owner("gita@toko.id", true);
        // Registers the Google ID token for a Firebase user with the owner's email, so the Google
        // path finds the owner who has a store.
        FirebaseAuth.getInstance().registerGoogleUser("google-id-token", "firebase-uid-1", "gita@toko.id");
        LoginActivity a = start();
        Intent signIn = googleSignIn(a);
        // The account carries the same ID token registered above and is handed back to the screen
        // under the googleSignInAccount extra.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g1", "google-id-token", "gita@toko.id",
                "Gita", "Gita", "", null, Long.MAX_VALUE / 2000, "g1", new HashSet<>());
        shadowOf(a).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));

        assertEquals(MenuActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("gita@toko.id", app.getSharedPreferences("user", 0).getString("email", null));
        // The store name proves the owner's store was loaded by email through the Google path, not
        // only the user.
        assertEquals("Toko Budi", app.getSharedPreferences("toko", 0).getString("nama", null));
    }

    @Test
    public void googleWithoutAccountOrUnknownToken() {
        LoginActivity a = start();
        Intent signIn = googleSignIn(a);

        // no Google account: the sign-in screen comes back without one
        shadowOf(a).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        // Runs posted work so the cancelled result is handled before checking its toast and
        // dialog.
        Screens.idle();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // The loading dialog must be closed after a cancel, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // an account Firebase does not know
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g2", "unknown-token", "x@toko.id",
                "X", "X", "", null, Long.MAX_VALUE / 2000, "g2", new HashSet<>());
        // The same sign-in intent is answered a second time, now with an account whose token
        // Firebase was never told about.
        shadowOf(a).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        Screens.waitFor(() -> "Ada Yang Salah".equals(ShadowToast.getTextOfLatestToast()));
        // The failed credential leaves no Firebase user and starts no screen.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void startWhileLoggedInGoesToMenu() throws Exception {
        // With a saved session the screen redirects during setup itself, so the menu intent is
        // read without waiting and the login screen is already finishing.
        Screens.login(app, "x@y.z");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MenuActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
