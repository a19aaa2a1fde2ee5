/*
 * Drives SettingsFragment inside a bare AppCompatActivity against the local server run by
 * testsupport.Screens. A login is made before every test and the server is stopped after it. Each
 * test opens the fragment, taps its buttons or hands a purchase to its billing listener. It then
 * checks shared preferences, the requested orientation, toasts, button labels and the server's
 * "toko" and "kategori" tables.
 */
package app.transaksi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import api.ApiClient;
import api.ApiService;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.nordenor.sitoksir.R;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The activity of the latest open(); the orientation and started-activity checks read it.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
        // The login fills the token preference that the tests read to build their own ApiService.
        Screens.login(app, "budi@toko.id");
    }

    @After
    public void tearDown() {
        Screens.stopServer();
    }

    /** Opens Settings as MenuActivity does, and lets the billing client finish its setup. */
    private SettingsFragment open() throws Exception {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SettingsFragment fragment = new SettingsFragment();
        // commitNow attaches the fragment synchronously, so its view exists when open() returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Twenty rounds of a 50 ms sleep followed by an idle give background callbacks such as
        // billing setup about a second to post back and run on the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            Screens.idle();
        }
        return fragment;
    }

    private Map<String, String> store() {
        // The store under test is the first row of the server's "toko" table.
        return Screens.server.rows("toko").get(0);
    }

    @Test
    public void orientationIsSavedAndApplied() throws Exception {
        SettingsFragment fragment = open();
        // The tablet option writes landscape=true to the "orientasi" preferences and turns the
        // host to landscape; the portrait option reverses both.
        fragment.getView().findViewById(R.id.tablet).performClick();
        assertTrue(app.getSharedPreferences("orientasi", 0).getBoolean("landscape", false));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
        fragment.getView().findViewById(R.id.potret).performClick();
        // Reading with a default of true shows that the key was written as false, not left absent.
        assertEquals(false, app.getSharedPreferences("orientasi", 0).getBoolean("landscape", true));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());
    }

    @Test
    public void deleteAllDataEmptiesTheStore() throws Exception {
        // Uses the token stored by the login, so the category is created for this store.
        ApiService api = ApiClient.createService(ApiService.class, app.getSharedPreferences("token", 0).getString("token", ""));
        Screens.json(api.addCategory("Minuman"));
        assertEquals(1, Screens.server.rows("kategori").size());
        SettingsFragment fragment = open();
        fragment.getView().findViewById(R.id.btn_plainnya).performClick();
        // The delete button only opens a confirmation; nothing is removed until its positive
        // button is pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> "Data toko berhasil dikosongkan".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Screens.server.rows("kategori").size());
    }

    @Test
    public void leavingBeforeTheDeleteReplyStillShowsIt() throws Exception {
        SettingsFragment fragment = open();
        fragment.getView().findViewById(R.id.btn_plainnya).performClick();
        synchronized (Screens.server) { // the server holds its reply until the page is gone
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screens.idle();
            // The fragment is removed while the server still holds its reply, so the reply arrives
            // with no fragment attached and the success toast must still appear.
            host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        }
        Screens.waitFor(() -> "Data toko berhasil dikosongkan".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unpaidMakesNoPremiumCall() throws Exception {
        ApiService api = ApiClient.createService(ApiService.class, app.getSharedPreferences("token", 0).getString("token", ""));
        // Marks the store unpaid and records its premium date first, so a premium call made by the
        // taps would change at least one of them.
        Screens.json(api.updateStorePremium("belum", store().get("uid")));
        String until = store().get("tanggal_tambah");
        SettingsFragment fragment = open();
        // Both premium buttons are tapped with no completed purchase; the second open() gives any
        // pending work time to finish before the checks.
        fragment.getView().findViewById(R.id.btn_premium1Bulan).performClick();
        fragment.getView().findViewById(R.id.btn_premium1Tahun).performClick();
        open();
        assertEquals("belum", store().get("premium"));
        assertEquals(until, store().get("tanggal_tambah"));
        // The monthly button keeps its default label, meaning the fragment did not treat the store
        // as premium.
        assertEquals(app.getString(R.string.premium_1_bulan),
                ((android.widget.Button) fragment.getView().findViewById(R.id.btn_premium1Bulan)).getText().toString());
        // The taps started no activity.
        assertTrue(shadowOf(host).getNextStartedActivity() == null);
    }

    @Test
    public void reportedPurchaseExtendsPremium() throws Exception {
        SettingsFragment fragment = open();
        // A purchase of premium_product with purchaseState 1 is handed straight to the fragment's
        // listener.
        Purchase purchase = new Purchase("{\"productId\":\"premium_product\",\"purchaseToken\":\"t\",\"purchaseState\":1}", "sig");
        fragment.kk_purchaseUpdatedListener.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(com.android.billingclient.api.BillingClient.BillingResponseCode.OK).build(), List.of(purchase));
        // Waits for both the server flag and a toast, because the update and the message arrive
        // asynchronously.
        Screens.waitFor(() -> "1".equals(store().get("premium")) && ShadowToast.getTextOfLatestToast() != null);
        // The new premium date is copied into the local "toko" preferences as well as into the
        // server row.
        assertEquals(store().get("tanggal_tambah"), app.getSharedPreferences("toko", 0).getString("tanggal_tambah", ""));
        assertEquals("Premium aktif sampai " + store().get("tanggal_tambah"), ShadowToast.getTextOfLatestToast());
        assertEquals("Sudah Premium", ((android.widget.Button) fragment.getView().findViewById(R.id.btn_premium1Bulan)).getText().toString());
    }

    @Test
    public void staffDoNotSeeStoreStaffOrDeleteAll() throws Exception {
        // A tipe of "2" is stored before open(), so the fragment sees it when it sets up its view.
        app.getSharedPreferences("user", 0).edit().putString("tipe", "2").commit();
        View view = open().getView();
        assertEquals(View.GONE, view.findViewById(R.id.btn_ptoko).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.btn_pstaff).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.btn_plainnya).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_pprofile).getVisibility());
    }
}
