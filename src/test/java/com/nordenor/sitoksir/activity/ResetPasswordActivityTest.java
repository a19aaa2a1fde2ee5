/*
 * Uses ResetPasswordActivity in two ways. Coming from login with no stored user, it shows an email
 * field. Coming from the settings page of a session, it hides that field and titles its toolbar
 * "Ubah Sandi". Both paths change the password to baru123, wait for the server's confirmation
 * toast, and then call the login API with the new password.
 */
package com.nordenor.sitoksir.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import api.ApiClient;
import api.ApiService;

import app.transaksi.SettingsFragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.nordenor.sitoksir.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
        // Logs in as the account whose password the tests change; both tests treat rahasia as its
        // current password.
        Screens.login(app, "budi@toko.id");
    }

    @After
    public void tearDown() {
        Screens.stopServer();
    }

    private static void type(ResetPasswordActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The outcome comes from the server, so this waits for the expected toast instead of reading
     * it right away.
     */
    private static void submitAndSee(ResetPasswordActivity a, String old, String toast) {
        type(a, R.id.password, old);
        type(a, R.id.password_baru, "baru123");
        a.findViewById(R.id.resetPassword).performClick();
        Screens.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Uses a fresh service, independent of any screen, to log in with the given password once the
     * change is done.
     */
    private static void loginWorks(String password) throws Exception {
        Screens.json(ApiClient.createService(ApiService.class, "").login("budi@toko.id", password));
    }

    @Test
    public void forgotPasswordFromLogin() throws Exception {
        // With the stored user cleared, the screen has no email to use and must show its email
        // field.
        app.getSharedPreferences("user", 0).edit().clear().commit();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        assertEquals(View.VISIBLE, reset.findViewById(R.id.email).getVisibility());
        // An empty form is refused locally with the fill-all-fields toast.
        reset.findViewById(R.id.resetPassword).performClick();
        assertEquals(app.getString(R.string.harap_isi_semua_kolom), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.email, "budi@toko.id");
        submitAndSee(reset, "rahasia", "Password berhasil diubah");
        assertTrue(reset.isFinishing());
        loginWorks("baru123");
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SettingsFragment settings = new SettingsFragment();
        // commitNow attaches the fragment synchronously, so getView() is not null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        settings.getView().findViewById(R.id.btnUbahSandi).performClick();
        // The intent the settings button started is reused, so the reset screen gets the same
        // extras as in the app.
        Intent started = shadowOf(host).getNextStartedActivity();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, started).setup().get();
        assertEquals(View.GONE, reset.findViewById(R.id.email).getVisibility());
        assertEquals("Ubah Sandi", ((MaterialToolbar) reset.findViewById(R.id.appbarLayout)).getTitle().toString());
        // A wrong old password is refused first; the same screen then accepts the right one.
        submitAndSee(reset, "salah", "Password lama salah");
        submitAndSee(reset, "rahasia", "Password berhasil diubah");
        assertTrue(reset.isFinishing());
        loginWorks("baru123");
    }
}
