/*
 * Checks that each finance and report drawer button starts the expected screen with the expected
 * jenis extra. click hosts a fresh page in a plain AppCompatActivity, presses one button and
 * returns the intent that was recorded. assertOpens then compares that intent's target class and
 * extra.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.keuangan.AddKasActivity;
import com.nordenor.sitoksir.activity.keuangan.AkunKasActivity;
import com.nordenor.sitoksir.activity.keuangan.ArusKasActivity;
import com.nordenor.sitoksir.activity.keuangan.MutasiKasActivity;
import com.nordenor.sitoksir.activity.laporan.LaporanBarangActivity;
import com.nordenor.sitoksir.activity.laporan.LaporanStokActivity;
import com.nordenor.sitoksir.activity.laporan.LaporanTransaksiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The finance and report drawer pages: each button opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {

    /** Hosts the page as MenuActivity does (by its no-argument constructor), clicks, returns the intent. */
    private static Intent click(Class<? extends Fragment> page, int button) throws Exception {
        // A new host for each call keeps each click's intent the only one recorded.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the page synchronously, so its buttons exist before findViewById
        // runs.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page.getConstructor().newInstance()).commitNow();
        host.findViewById(button).performClick();
        // Returns null if the click started nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, String jenis, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A null jenis means the intent must carry no such extra.
        assertEquals(jenis, intent.getStringExtra("jenis"));
    }

    @Test
    public void financeButtonsOpenTheirScreens() throws Exception {
        assertOpens(AkunKasActivity.class, null, click(FinanceFragment.class, R.id.btn_akun_kas));
        assertOpens(ArusKasActivity.class, null, click(FinanceFragment.class, R.id.btn_arus_kas));
        // Adding and reducing cash share one screen, told apart by jenis "1" and "0".
        assertOpens(AddKasActivity.class, "1", click(FinanceFragment.class, R.id.btn_penambahan_kas));
        assertOpens(AddKasActivity.class, "0", click(FinanceFragment.class, R.id.btn_pengurangan_kas));
        assertOpens(MutasiKasActivity.class, null, click(FinanceFragment.class, R.id.btn_mutasi_kas));
    }

    @Test
    public void reportButtonsOpenTheirScreens() throws Exception {
        assertOpens(LaporanTransaksiActivity.class, null, click(ReportFragment.class, R.id.btn_laporan_transaksi));
        assertOpens(LaporanStokActivity.class, null, click(ReportFragment.class, R.id.btn_laporan_stok));
        // The penjualan and pembelian report buttons share one screen, told apart by jenis "1" and
        // "0".
        assertOpens(LaporanBarangActivity.class, "1", click(ReportFragment.class, R.id.btn_laporan_penjualan));
        assertOpens(LaporanBarangActivity.class, "0", click(ReportFragment.class, R.id.btn_laporan_pembelian));
    }
}
