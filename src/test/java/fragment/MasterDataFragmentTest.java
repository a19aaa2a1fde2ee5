/*
 * Checks that each of the eight master-data buttons starts its screen. setUp starts the server and
 * logs in. The test hosts the fragment in a themed AppCompatActivity, clicks the buttons in turn
 * and matches each started intent against the parallel screens array.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.datamaster.DBarangActivity;
import com.nordenor.sitoksir.activity.datamaster.DisPajSelectedActivity;
import com.nordenor.sitoksir.activity.datamaster.HutPitActivity;
import com.nordenor.sitoksir.activity.datamaster.KBarangActivity;
import com.nordenor.sitoksir.activity.datamaster.ListPelangganActivity;
import com.nordenor.sitoksir.activity.datamaster.ListSupplierActivity;
import com.nordenor.sitoksir.activity.datamaster.MetodePembayaranActivity;
import com.nordenor.sitoksir.activity.transaksi.PembelianActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.Screens;

/** The master-data drawer page: each button opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MasterDataFragmentTest {
    @Before
    public void setUp() throws Exception {
        // The server is running and a user is logged in before each test, and the server is
        // stopped after it.
        Screens.startServer();
        Screens.login(RuntimeEnvironment.getApplication(), "x@y.z");
    }

    @After
    public void tearDown() {
        Screens.stopServer();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup, so it applies when the activity is
        // created and the fragment's views are inflated.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = controller.setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MasterDataFragment()).commitNow();

        // buttons and screens are parallel arrays: the button at index i must start the screen at
        // index i.
        int[] buttons = {R.id.btn_md_barang, R.id.btn_md_kategori, R.id.btn_md_pelanggan, R.id.btn_md_supplier,
                R.id.btn_md_metode, R.id.btn_md_dispaj, R.id.btn_md_hutpit, R.id.btn_md_pembelian};
        Class<?>[] screens = {DBarangActivity.class, KBarangActivity.class, ListPelangganActivity.class, ListSupplierActivity.class,
                MetodePembayaranActivity.class, DisPajSelectedActivity.class, HutPitActivity.class, PembelianActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            host.findViewById(buttons[i]).performClick();
            // Each click's intent is taken off the queue, so the next pass of the loop reads only
            // its own intent.
            Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the customer list is checked for an extra; master data opens it with tipe "0".
            if (screens[i] == ListPelangganActivity.class) assertEquals("0", started.getStringExtra("tipe"));
        }
    }
}
