/*
 * Walks the sign-up flow end to end against the test server. It goes through the account form,
 * then the store form built from the intent the account form started, then login built from the
 * intent the store form started, so extras travel between screens as they do in the app. A final
 * login checks that every store field was saved under its own key. A second test checks the
 * account form's local validation, which must refuse the input without starting any screen.
 */
package com.nordenor.sitoksir.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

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

/** A4, A5: register an account, then its store, then log in with it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // No Firebase is used here, so tearDown only needs to stop the server.
        Screens.startServer();
    }

    @After
    public void tearDown() {
        Screens.stopServer();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Intent next(Activity a) {
        // Registration calls are asynchronous, so this polls until the screen has started its next
        // activity.
        Screens.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void registerAccountThenStoreThenLogin() {
        RegisterAkunActivity akun = Robolectric.buildActivity(RegisterAkunActivity.class).setup().get();
        type(akun, R.id.edt_nama_regis, "Rina");
        type(akun, R.id.edt_email_regis, "rina@toko.id");
        type(akun, R.id.edt_telpon_regis, "0813");
        type(akun, R.id.edt_alamat_regis, "Jl. Melati 2");
        type(akun, R.id.edt_password_regis, "rahasia");
        type(akun, R.id.edt_password2_regis, "rahasia");
        akun.findViewById(R.id.btn_regis).performClick();
        // After a successful registration, the account form starts store registration with the new
        // user's id and finishes itself.
        Intent toStore = next(akun);
        assertEquals(RegisterTokoActivity.class.getName(), toStore.getComponent().getClassName());
        assertNotNull(toStore.getStringExtra("id_user"));
        assertTrue(akun.isFinishing());

        // Building the store form from toStore is what hands it the id_user extra.
        RegisterTokoActivity toko = Robolectric.buildActivity(RegisterTokoActivity.class, toStore).setup().get();
        // Empty store fields are refused locally before any server call.
        toko.findViewById(R.id.btn_regist).performClick();
        assertEquals(toko.getString(R.string.harap_isi_semua_kolom), ShadowToast.getTextOfLatestToast());
        type(toko, R.id.edt_namat_regis, "Toko Rina");
        type(toko, R.id.edt_namapt_regis, "Rina Wati");
        type(toko, R.id.edt_lokasit_regis, "Bogor");
        type(toko, R.id.edt_telpont_regis, "0251");
        toko.findViewById(R.id.btn_regist).performClick();
        Intent toLogin = next(toko);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(toko.isFinishing());

        // the new account logs in and its store comes back with each field where it was typed
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // Drops whatever the login screen launched on start, so next(login) sees only the result
        // of the click.
        shadowOf(login).clearNextStartedActivities();
        type(login, R.id.edt_email_login, "rina@toko.id");
        type(login, R.id.edt_pass_login, "rahasia");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MenuActivity.class.getName(), next(login).getComponent().getClassName());
        // Each store value is typed into a different field, so these checks catch any two fields
        // being swapped, such as store name and owner name.
        SharedPreferences store = app.getSharedPreferences("toko", 0);
        assertEquals("Toko Rina", store.getString("nama", null));
        assertEquals("Rina Wati", store.getString("nama_pemilik", null));
        assertEquals("Bogor", store.getString("lokasi", null));
        assertEquals("0251", store.getString("telephone", null));
        assertEquals("Rina", app.getSharedPreferences("user", 0).getString("nama", null));
    }

    @Test
    public void mismatchedPasswordAndBadEmailAreRefused() {
        RegisterAkunActivity akun = Robolectric.buildActivity(RegisterAkunActivity.class).setup().get();
        type(akun, R.id.edt_nama_regis, "Rina");
        // The email has no @ and the confirmation differs from the password only in the case of
        // its last letter, so the password comparison is case-sensitive.
        type(akun, R.id.edt_email_regis, "rina-at-toko");
        type(akun, R.id.edt_telpon_regis, "0813");
        type(akun, R.id.edt_alamat_regis, "Jl. Melati 2");
        type(akun, R.id.edt_password_regis, "rahasia");
        type(akun, R.id.edt_password2_regis, "rahasiA");
        akun.findViewById(R.id.btn_regis).performClick();
        // The password mismatch is reported first, even though the email is also invalid.
        assertEquals(akun.getString(R.string.konfirmasi_password_salah), ShadowToast.getTextOfLatestToast());

        type(akun, R.id.edt_password2_regis, "rahasia");
        akun.findViewById(R.id.btn_regis).performClick();
        EditText email = akun.findViewById(R.id.edt_email_regis);
        // Once the passwords match, the bad email is reported as an error on its field rather than
        // as a toast.
        assertEquals(akun.getString(R.string.harap_isi_email_dengan_benar), String.valueOf(email.getError()));
        // Runs posted work so the test can check that nothing was started after the refusals.
        Screens.idle();
        assertNull(shadowOf(akun).getNextStartedActivity());
    }
}
