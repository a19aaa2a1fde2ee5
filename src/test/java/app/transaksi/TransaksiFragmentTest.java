package app.transaksi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.idle;
import static testsupport.Screens.json;
import static testsupport.Screens.server;
import static testsupport.Screens.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiService;
import app.util.AppUtils;

import com.andremion.counterfab.CounterFab;
import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.laporan.ListTransaksiActivity;
import com.nordenor.sitoksir.activity.transaksi.InputBayarActivity;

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

/** T1-T4: the sales screen, hosted as MenuActivity hosts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TransaksiFragmentTest {
    public static final String DEVICE = "perangkat-1";
    public ApiService api;
    public AppCompatActivity host;
    public TransaksiFragment fragment;
    Toolbar bar;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Screens.startServer();
        Screens.login(app, "kasir@toko.id");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        api = ApiClient.createService(ApiService.class, AppUtils.getToken(app));
        json(api.addCategory("Minuman"));
        product("1", "K1", "Kopi", "5000", "8000", "10");
        product("", "R1", "Roti", "3000", "5000", "1");
    }

    @After
    public void tearDown() {
        Screens.stopServer();
    }

    /** Adds a product as DBarangSelectedActivity does (multipart, no photo). */
    void product(String kategori, String kode, String nama, String harga, String jual, String stok) throws Exception {
        json(api.addProduct(null, body(kategori), body(kode), body(nama), body(harga), body(stok), body(jual),
                body("0"), body("pcs"), body("1")));
    }

    static okhttp3.RequestBody body(String value) {
        return AppUtils.createMultipartBody(value);
    }

    /** Starts the sales screen in a plain host and waits for the catalogue. */
    public void open() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(bar = new Toolbar(host));
        host.setSupportActionBar(bar);
        fragment = new TransaksiFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> rows(R.id.recyclerTransaksi).getChildCount() > 0);
    }

    public RecyclerView rows(int id) {
        return laidOut(host.findViewById(id));
    }

    /** Lays a list out (Robolectric does not draw), so its rows are its children. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Picks a spinner entry; as on a phone, the spinner reports it once, on its layout. */
    public static void select(Spinner spinner, int position) {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        spinner.setSelection(position);
        spinner.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        spinner.layout(0, 0, 1000, spinner.getMeasuredHeight());
        System.clearProperty("robolectric.useRealSpinnerSelection");
        settle();
    }

    /** Lets the replies of requests in flight arrive (real time) and be shown. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static List<Map<String, String>> cart() {
        return server.rows("keranjang");
    }

    /** Clicks a button of the latest dialog and lets the looper run. */
    public static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    @Test
    public void t1CatalogueSearchCategoryModeAndStockOut() {
        open();
        assertEquals(2, rows(R.id.recyclerTransaksi).getChildCount());
        View kopi = rows(R.id.recyclerTransaksi).getChildAt(0);
        assertEquals("Kopi", text(kopi, R.id.tx_namatrans));
        assertEquals("8000", text(kopi, R.id.tx_hargatrans));
        assertEquals("10", text(kopi, R.id.tx_stoktrans));
        assertEquals("Belum terpilih", text(kopi, R.id.tx_belitrans));

        host.findViewById(R.id.btn_searchtrans).performClick();
        ((EditText) host.findViewById(R.id.edt_searchtrans)).setText("rot");
        waitFor(() -> rows(R.id.recyclerTransaksi).getChildCount() == 1);
        assertEquals("Roti", text(rows(R.id.recyclerTransaksi).getChildAt(0), R.id.tx_namatrans));
        ((EditText) host.findViewById(R.id.edt_searchtrans)).setText("");
        waitFor(() -> rows(R.id.recyclerTransaksi).getChildCount() == 2);

        host.findViewById(R.id.btn_kategori).performClick();
        Spinner kategori = host.findViewById(R.id.spKategori);
        assertEquals("Minuman", kategori.getAdapter().getItem(1));
        select(kategori, 1);
        waitFor(() -> rows(R.id.recyclerTransaksi).getChildCount() == 1);
        assertEquals("Kopi", text(rows(R.id.recyclerTransaksi).getChildAt(0), R.id.tx_namatrans));
        select(kategori, 0);
        waitFor(() -> rows(R.id.recyclerTransaksi).getChildCount() == 2);

        assertTrue(rows(R.id.recyclerTransaksi).getLayoutManager() instanceof GridLayoutManager);
        shadowOf(host).clickMenuItem(R.id.view_mode);
        assertEquals("androidx.recyclerview.widget.LinearLayoutManager",
                rows(R.id.recyclerTransaksi).getLayoutManager().getClass().getName());
        assertEquals("Mode Grid", bar.getMenu().findItem(R.id.view_mode).getTitle().toString());

        rows(R.id.recyclerTransaksi).getChildAt(1).performClick();
        waitFor(() -> cart().size() == 1 && "1".equals(text(rows(R.id.recyclerTransaksi).getChildAt(1), R.id.tx_belitrans)));
        rows(R.id.recyclerTransaksi).getChildAt(1).performClick();
        idle();
        assertEquals("Stok Roti Habis", ShadowToast.getTextOfLatestToast());
        assertEquals("1", cart().get(0).get("jumlah"));
    }

    @Test
    public void t2TapAndBarcode() {
        open();
        rows(R.id.recyclerTransaksi).getChildAt(0).performClick();
        waitFor(() -> cart().size() == 1 && ((CounterFab) host.findViewById(R.id.counter_fab)).getCount() == 1);
        rows(R.id.recyclerTransaksi).getChildAt(0).performClick();
        waitFor(() -> ((CounterFab) host.findViewById(R.id.counter_fab)).getCount() == 2);
        assertEquals("2", cart().get(0).get("jumlah"));
        assertEquals(DEVICE, cart().get(0).get("uuid"));
        assertEquals("5000", cart().get(0).get("harga_dasar"));
        assertEquals("8000", cart().get(0).get("harga_jual"));

        host.findViewById(R.id.btn_barcodetrans).performClick();
        Intent scan = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.getComponent().getClassName());
        shadowOf(host).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "R1"));
        idle();
        AlertDialog quantity = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("1", ((EditText) quantity.findViewById(R.id.edt_jumlah)).getText().toString());
        ((EditText) quantity.findViewById(R.id.edt_jumlah)).setText("3");
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> cart().size() == 2 && ((CounterFab) host.findViewById(R.id.counter_fab)).getCount() == 5);
        assertEquals("Roti", cart().get(1).get("nama_barang"));
        assertEquals("3", cart().get(1).get("jumlah"));
    }

    /** Kopi twice and Roti once in this device's cart, as taps on the catalogue put them. */
    public void fillCart() throws Exception {
        for (String[] p : new String[][] {{"1", "Kopi", "8000", "5000"}, {"1", "Kopi", "8000", "5000"}, {"2", "Roti", "5000", "3000"}}) {
            json(api.addCartItem(DEVICE, p[0], p[1], "0", p[2], p[3], ""));
        }
    }

    public static String line(String nama) {
        return cart().stream().filter(l -> l.get("nama_barang").equals(nama)).findFirst().map(l -> l.get("jumlah")).orElse(null);
    }

    @Test
    public void t3PortraitCartScreenAndClear() throws Exception {
        fillCart();
        open();
        host.findViewById(R.id.counter_fab).performClick();
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        ListTransaksiActivity list = Robolectric.buildActivity(ListTransaksiActivity.class, started).setup().get();
        host = list;
        waitFor(() -> rows(R.id.recyclerListTransaksi).getChildCount() == 2);
        assertEquals("21000", ((TextView) list.findViewById(R.id.tx_total_transaksi)).getText().toString());
        View kopi = rows(R.id.recyclerListTransaksi).getChildAt(0);
        assertEquals("2", text(kopi, R.id.tx_stokdb));
        kopi.performClick();
        idle();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.btn_plus).performClick();
        assertEquals("3", ((TextView) edit.findViewById(R.id.tx_jumlah)).getText().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "29000".equals(((TextView) list.findViewById(R.id.tx_total_transaksi)).getText().toString()));
        assertEquals("3", line("Kopi"));

        rows(R.id.recyclerListTransaksi).getChildAt(1).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> rows(R.id.recyclerListTransaksi).getChildCount() == 1);
        assertEquals(null, line("Roti"));

        host = (AppCompatActivity) fragment.getActivity();
        shadowOf(host).clickMenuItem(R.id.clear_transaksi);
        waitFor(() -> cart().isEmpty() && ((CounterFab) host.findViewById(R.id.counter_fab)).getCount() == 0);
    }

    @Test
    public void t3LandscapeSideCart() throws Exception {
        RuntimeEnvironment.setQualifiers("land");
        fillCart();
        open();
        waitFor(() -> rows(R.id.recyclerListTransaksi).getChildCount() == 2);
        assertEquals(View.GONE, host.findViewById(R.id.counter_fab).getVisibility());
        assertEquals("Rp 21000", ((TextView) host.findViewById(R.id.tx_total_transaksi)).getText().toString());
        rows(R.id.recyclerListTransaksi).getChildAt(0).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_min).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Rp 13000".equals(((TextView) host.findViewById(R.id.tx_total_transaksi)).getText().toString()));
        assertEquals("1", line("Kopi"));

        rows(R.id.recyclerListTransaksi).getChildAt(1).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> rows(R.id.recyclerListTransaksi).getChildCount() == 1);
        assertEquals(null, line("Roti"));
    }

    @Test
    public void t4TaxAndDiscountReachThePayment() throws Exception {
        fillCart();
        open();
        host.findViewById(R.id.btn_pajaktrans).performClick();
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_pajak_dialog)).setText("10");
        answer(DialogInterface.BUTTON_POSITIVE);
        host.findViewById(R.id.btn_diskontrans).performClick();
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_diskon_dialog)).setText("5");
        answer(DialogInterface.BUTTON_POSITIVE);
        host.findViewById(R.id.fab_listtransaksi).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("10", started.getStringExtra("pajak"));
        assertEquals("5", started.getStringExtra("diskon"));
        InputBayarActivity pay = Robolectric.buildActivity(InputBayarActivity.class, started).setup().get();
        // 21000 + 10% tax - 5% discount
        waitFor(() -> "Rp. 22050".equals(((TextView) pay.findViewById(R.id.tx_total_bayar)).getText().toString()));
    }
}
