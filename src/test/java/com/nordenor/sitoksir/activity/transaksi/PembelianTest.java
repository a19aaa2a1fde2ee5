/*
 * Drives the purchase flow on Robolectric and checks the outcome in the server's tables. setUp
 * logs in and seeds one category, two products and one supplier through the API. buy picks a
 * product in the product picker and types a quantity. payScreen buys 5 of one product and 2 of the
 * other, then opens the payment screen. Each test starts the server in setUp and stops it in
 * tearDown, so every test begins from the same seeded tables. The rows helper is used at every
 * step: it waits for a list to hold the expected count and lays it out so its rows can be clicked.
 */
package com.nordenor.sitoksir.activity.transaksi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiService;

import app.util.AppUtils;

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.datamaster.DBarangActivity;
import com.nordenor.sitoksir.activity.laporan.LaporanTransaksiActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;

/** M10: a purchase from a supplier raises the stock. */
@RunWith(RobolectricTestRunner.class)
public class PembelianTest {
    @Before
    public void setUp() throws Exception {
        Screens.startServer();
        Screens.login(RuntimeEnvironment.getApplication(), "x@y.z");
        ApiService api = ApiClient.createService(ApiService.class, AppUtils.getToken(RuntimeEnvironment.getApplication()));
        Screens.json(api.addCategory("Minuman"));
        // Each pair is a product name and its starting stock. The tests later expect 10 + 5 = 15
        // and 4 + 2 = 6 after buying 5 and 2, and both products use 3000 as the price that
        // purchase lines multiply by.
        for (String[] p : new String[][] {{"Teh Botol", "10"}, {"Kopi Susu", "4"}}) {
            Screens.json(api.addProduct(null, AppUtils.createMultipartBody("1"), AppUtils.createMultipartBody("11"),
                    AppUtils.createMultipartBody(p[0]), AppUtils.createMultipartBody("3000"), AppUtils.createMultipartBody(p[1]),
                    AppUtils.createMultipartBody("5000"), AppUtils.createMultipartBody("0"), AppUtils.createMultipartBody("pcs"),
                    AppUtils.createMultipartBody("1")));
        }
        // This single supplier is the one row the payment screen's supplier list waits for.
        Screens.json(api.addSupplier("PT Maju", "0222", "Jl. Industri"));
    }

    @After
    public void tearDown() {
        Screens.stopServer();
    }

    /**
     * Returns the RecyclerView with the given id once its adapter holds exactly n items, with
     * child views laid out so callers can click rows by index.
     */
    static RecyclerView rows(Activity a, int id, int n) {
        RecyclerView r = a.findViewById(id);
        // The wait is for the exact count, so it keeps going while the list is still loading or
        // holds extra rows.
        Screens.waitFor(() -> r.getAdapter() != null && r.getAdapter().getItemCount() == n);
        // A measure and layout pass at a fixed 480 by 1600 makes the RecyclerView bind its child
        // views, so getChildAt can reach the rows that are about to be clicked.
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 1600);
        // Lets work posted by the layout pass finish before the caller touches the rows.
        Screens.idle();
        return r;
    }

    /** Picks the product in the given row of the product picker and enters the quantity. */
    static void buy(Activity purchase, int row, String quantity) {
        // The fab starts the product picker for a result. The picker is then built from that same
        // intent, as the system would do, so it sees the extras the purchase screen set.
        purchase.findViewById(R.id.fab_belibarang).performClick();
        ShadowActivity.IntentForResult open = shadowOf(purchase).getNextStartedActivityForResult();
        // The purchase screen must open the picker with tipe "1".
        assertEquals("1", open.intent.getStringExtra("tipe"));
        Activity picker = Robolectric.buildActivity(DBarangActivity.class, open.intent).setup().get();
        // Rows 0 and 1 are the two seeded products, in the order the picker lists them, and two is
        // the count to wait for.
        rows(picker, R.id.recyclerDBarang, 2).getChildAt(row).performClick();
        // Robolectric does not route a finished screen's result back, so the picker's result code
        // and data are handed to the purchase screen by hand.
        shadowOf(purchase).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screens.idle();
        // After the result is handled, the quantity dialog is the latest dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_jumlah)).setText(quantity);
        // Confirming adds the line to the purchase, and idle then lets the list update.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    /** Fills the purchase with 5 x Teh Botol and 2 x Kopi Susu and opens its payment screen. */
    static Activity payScreen() {
        // Five Teh Botol at 3000 give the 15000 that the first line shows. With 2 Kopi Susu at
        // 3000 added, the purchase totals 21000.
        Activity purchase = Robolectric.buildActivity(PembelianActivity.class).setup().get();
        buy(purchase, 0, "5");
        buy(purchase, 1, "2");
        RecyclerView lines = rows(purchase, R.id.recyclerBeliBarang, 2);
        assertEquals("5 x 3000 = 15000", ((TextView) lines.getChildAt(0).findViewById(R.id.tx_hargadb)).getText().toString());
        purchase.findViewById(R.id.btn_lanjut_beli).performClick();
        // The payment screen is built from the intent that the continue button started, so it
        // receives whatever the purchase screen passed along.
        return Robolectric.buildActivity(BayarPembelianActivity.class, shadowOf(purchase).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads the server's barang row with that name. The final get fails if no product has that
     * name.
     */
    static Map<String, String> stock(String name) {
        return Screens.server.rows("barang").stream().filter(b -> b.get("nama").equals(name)).findFirst().get();
    }

    @Test
    public void m10_purchaseFromSupplierRaisesStock() {
        Activity pay = payScreen();
        // Only the ending of the total is checked, so any currency prefix passes; 21.000 uses a
        // dot as the thousands separator.
        assertTrue(((TextView) pay.findViewById(R.id.tx_total_beli)).getText().toString().endsWith("21.000"));
        RecyclerView suppliers = rows(pay, R.id.recyclerSupplierBeli, 1);

        // Paying before a supplier is chosen must only show a toast.
        pay.findViewById(R.id.btn_bayar_beli).performClick();
        assertEquals(pay.getString(R.string.harap_pilih_supplier), ShadowToast.getTextOfLatestToast());

        // Tapping the single supplier row selects it and shows its name on the screen.
        suppliers.getChildAt(0).performClick();
        assertTrue(((TextView) pay.findViewById(R.id.tx_supplier_beli)).getText().toString().endsWith("PT Maju"));
        pay.findViewById(R.id.btn_bayar_beli).performClick();
        // Paying finishes the payment screen and also leaves the purchase screen finishing, which
        // is read through its static currentActivity field.
        Screens.waitFor(pay::isFinishing);
        assertTrue(PembelianActivity.currentActivity.isFinishing());

        List<Map<String, String>> sales = Screens.server.rows("transaksi");
        assertEquals(1, sales.size());
        // There is one transaksi row of tipe "2" with modal 21000, and one list_transaksi row for
        // each bought product.
        assertEquals("2", sales.get(0).get("tipe"));
        assertEquals("21000", sales.get(0).get("modal"));
        assertEquals(2, Screens.server.rows("list_transaksi").size());
        assertEquals("15", stock("Teh Botol").get("stok"));
        assertEquals("6", stock("Kopi Susu").get("stok"));
        // A paid purchase opens no debt row.
        assertTrue(Screens.server.rows("hutang").isEmpty());

        // The transactions report shows the paid purchase with its type and capital amount.
        View row = rows(Robolectric.buildActivity(LaporanTransaksiActivity.class).setup().get(), R.id.recyclerLaporanTransaksi, 1).getChildAt(0);
        // The three fields of the report row are joined, the first two with no separator between
        // them, so the expected text fixes their spacing as well as their values.
        assertEquals("Hutang : Rp 21.000 Lunas", ((TextView) row.findViewById(R.id.tx_sjumlah_laporan)).getText() + ""
                + ((TextView) row.findViewById(R.id.tx_jumlah_laporan)).getText() + " " + ((TextView) row.findViewById(R.id.tx_status_laporan)).getText());
    }

    @Test
    public void creditPurchaseNeedsDueDateAndOpensDebt() {
        Activity pay = payScreen();
        // A supplier is chosen first, so the missing due date is the only thing the pay button can
        // reject.
        rows(pay, R.id.recyclerSupplierBeli, 1).getChildAt(0).performClick();
        // Ticking the debt box makes a due date required.
        pay.findViewById(R.id.check_hutang_beli).performClick();
        pay.findViewById(R.id.btn_bayar_beli).performClick();
        assertEquals(pay.getString(R.string.harap_isi_jatuh_tempo), ShadowToast.getTextOfLatestToast());

        EditText dueDate = pay.findViewById(R.id.edt_jatuh_tempo_beli);
        // Clicking the field opens a platform date picker (an android.app.AlertDialog, not the
        // AppCompat one), and its positive button accepts the preselected date.
        dueDate.performClick();
        Screens.idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // The accepted date is written as year-month-day digits.
        assertTrue(dueDate.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        pay.findViewById(R.id.btn_bayar_beli).performClick();
        Screens.waitFor(pay::isFinishing);
        Map<String, String> debt = Screens.server.rows("hutang").get(0);
        assertEquals("PT Maju", debt.get("nama"));
        assertEquals("21000", debt.get("total"));
        // The debt row stores the supplier's name, the whole 21000 and the same due date text.
        assertEquals(dueDate.getText().toString(), debt.get("jatuh_tempo"));
    }
}
