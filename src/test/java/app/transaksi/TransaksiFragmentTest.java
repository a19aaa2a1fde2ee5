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
    static final String DEVICE = "perangkat-1";
    ApiService api;
    AppCompatActivity host;
    TransaksiFragment fragment;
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
    void open() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(bar = new Toolbar(host));
        host.setSupportActionBar(bar);
        fragment = new TransaksiFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> rows(R.id.recyclerTransaksi).getChildCount() > 0);
    }

    RecyclerView rows(int id) {
        RecyclerView list = host.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<Map<String, String>> cart() {
        return server.rows("keranjang");
    }

    /** Clicks a button of the latest dialog and lets the looper run. */
    static void answer(int which) {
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
        kategori.setSelection(1);
        waitFor(() -> rows(R.id.recyclerTransaksi).getChildCount() == 1);
        assertEquals("Kopi", text(rows(R.id.recyclerTransaksi).getChildAt(0), R.id.tx_namatrans));
        kategori.setSelection(0);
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
        waitFor(() -> "2".equals(cart().get(0).get("jumlah")));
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
}
