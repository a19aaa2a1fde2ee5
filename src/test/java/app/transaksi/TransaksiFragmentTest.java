/*
 * Tests the sales screen TransaksiFragment and the cart and payment screens it starts, against a
 * local server from testsupport.Screens that keeps rows in named tables. setUp logs in as a
 * cashier and fixes ANDROID_ID to "hp-1" so that cart rows belong to this device. It also seeds
 * one category and two products: Kopi in that category with stock 10, and Roti with no category
 * and stock 1. The helpers lay out RecyclerViews, tap rows, pick spinner entries, fill dialog
 * fields and read the server's "keranjang" table, so each test can compare the screen with the
 * stored data.
 */
package app.transaksi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.idle;
import static testsupport.Screens.json;
import static testsupport.Screens.server;
import static testsupport.Screens.waitFor;

import android.app.Activity;
import android.content.Context;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiService;
import app.util.AppUtils;

import com.andremion.counterfab.CounterFab;
import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.MenuActivity;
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
    /**
     * Carries the logged-in token and is used to seed categories, products and cart rows directly
     * on the server.
     */
    public ApiService api;
    /**
     * t3PortraitCartScreenAndClear points this at the cart activity for a while, so rows, tap and
     * text act on whichever screen is current.
     */
    public AppCompatActivity host;
    public TransaksiFragment fragment;
    Toolbar bar;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Screens.startServer();
        Screens.login(app, "kasir@toko.id");
        // Cart rows are keyed by this id; fillCart adds its rows under "hp-1" as well.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "hp-1");
        api = ApiClient.createService(ApiService.class, AppUtils.getToken(app));
        json(api.addCategory("Minuman"));
        // Judging by the later checks, each row holds category id, code, name, buying price, stock
        // and selling price: Kopi sells at 8000 with stock 10, and Roti sells at 5000 with stock 1
        // and no category.
        for (String[] p : new String[][] {{"1", "K1", "Kopi", "5000", "10", "8000"}, {"", "R1", "Roti", "3000", "1", "5000"}}) {
            json(api.addProduct(null, body(p[0]), body(p[1]), body(p[2]), body(p[3]), body(p[4]), body(p[5]), body("0"), body("pcs"), body("1")));
        }
    }

    @After
    public void tearDown() {
        Screens.stopServer();
    }

    static okhttp3.RequestBody body(String value) {
        // Wraps a plain value as a multipart part, the form addProduct takes.
        return AppUtils.createMultipartBody(value);
    }

    /** Kopi twice and Roti once in this device's cart, as taps on the catalogue put them. */
    public void fillCart() throws Exception {
        // Each call adds one unit, so Kopi ends at quantity 2 and the cart totals 2 x 8000 + 5000
        // = 21000.
        for (String[] p : new String[][] {{"1", "Kopi", "8000", "5000"}, {"1", "Kopi", "8000", "5000"}, {"2", "Roti", "5000", "3000"}}) {
            json(api.addCartItem("hp-1", p[0], p[1], "0", p[2], p[3], ""));
        }
    }

    /** Starts the sales screen in a plain host with a toolbar, and waits for the catalogue. */
    public void open() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(bar = new Toolbar(host));
        // The toolbar becomes the action bar so the fragment's options menu, with view_mode and
        // clear_transaksi, has a place to be shown.
        host.setSupportActionBar(bar);
        fragment = new TransaksiFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // At least one catalogue row means the first load has returned.
        waitFor(() -> rows(R.id.recyclerTransaksi).getChildCount() > 0);
    }

    public RecyclerView rows(int id) {
        return laidOut(host.findViewById(id));
    }

    /** Lays a list out (Robolectric does not draw), so its rows are its children. */
    public static RecyclerView laidOut(RecyclerView list) {
        // Exact 1000x2000 specs give the list room for every row used here, so getChildCount
        // equals the number of items shown.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Taps a row of a list of the current screen. */
    void tap(int list, int row) {
        rows(list).getChildAt(row).performClick();
        // Drains queued main-looper work so the result of the click is visible to the next check.
        idle();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        // Finds the view through the activity's decor view.
        return text(screen.getWindow().getDecorView(), id);
    }

    int count() {
        // The counter shows the total quantity in the cart, for example 5 after two Kopi and three
        // Roti.
        return ((CounterFab) host.findViewById(R.id.counter_fab)).getCount();
    }

    /** Picks a spinner entry; as on a phone, the spinner reports it once, on its layout. */
    public static void select(Spinner spinner, int position) {
        // The property is set only around this call and cleared afterwards, so only this selection
        // is reported on layout.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        spinner.setSelection(position);
        // Measuring and laying out is the step that makes the spinner report the new position.
        spinner.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        spinner.layout(0, 0, 1000, spinner.getMeasuredHeight());
        System.clearProperty("robolectric.useRealSpinnerSelection");
        idle();
    }

    public static List<Map<String, String>> cart() {
        return server.rows("keranjang");
    }

    public static String line(String nama) {
        // Gives the quantity of the first cart row with that name, or null when there is none,
        // which the delete checks rely on.
        return cart().stream().filter(l -> l.get("nama_barang").equals(nama)).findFirst().map(l -> l.get("jumlah")).orElse(null);
    }

    /** Types into a field of the latest dialog. */
    public static void fill(int id, String value) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(id)).setText(value);
    }

    /** Clicks the latest dialog's OK (or other) button. */
    public static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    @Test
    public void t1CatalogueSearchCategoryModeAndStockOut() {
        open();
        // Two loads at once (fast typing): the list shows each product once.
        fragment.loadTransaksi("", null);
        // The second load starts before the first has returned.
        fragment.loadTransaksi("", null);
        // Waits up to 1.5 s for a third row to appear; the wait passes either way, and the
        // assertion then requires exactly two.
        long settled = System.currentTimeMillis() + 1500;
        waitFor(() -> rows(R.id.recyclerTransaksi).getChildCount() > 2 || System.currentTimeMillis() > settled);
        assertEquals(2, rows(R.id.recyclerTransaksi).getChildCount());
        View kopi = rows(R.id.recyclerTransaksi).getChildAt(0);
        assertEquals("Kopi 8000 10 Belum terpilih", text(kopi, R.id.tx_namatrans) + " " + text(kopi, R.id.tx_hargatrans)
                + " " + text(kopi, R.id.tx_stoktrans) + " " + text(kopi, R.id.tx_belitrans));
        host.findViewById(R.id.btn_searchtrans).performClick();
        ((EditText) host.findViewById(R.id.edt_searchtrans)).setText("rot");
        waitFor(() -> rows(R.id.recyclerTransaksi).getChildCount() == 1);
        assertEquals("Roti", text(rows(R.id.recyclerTransaksi).getChildAt(0), R.id.tx_namatrans));
        ((EditText) host.findViewById(R.id.edt_searchtrans)).setText("");
        waitFor(() -> rows(R.id.recyclerTransaksi).getChildCount() == 2);

        host.findViewById(R.id.btn_kategori).performClick();
        Spinner kategori = host.findViewById(R.id.spKategori);
        // Position 1 is the seeded category, which holds only Kopi; position 0 is the placeholder.
        select(kategori, 1);
        waitFor(() -> rows(R.id.recyclerTransaksi).getChildCount() == 1);
        assertEquals("Kopi", text(rows(R.id.recyclerTransaksi).getChildAt(0), R.id.tx_namatrans));
        select(kategori, 0);
        waitFor(() -> rows(R.id.recyclerTransaksi).getChildCount() == 2);
        // The placeholder leaves no category filter for the later reloads.
        assertNull(fragment.kategori);

        // The catalogue starts as a three-column grid; the view_mode item switches to a linear
        // list and retitles itself "Mode Grid".
        assertEquals(3, ((GridLayoutManager) rows(R.id.recyclerTransaksi).getLayoutManager()).getSpanCount());
        shadowOf(host).clickMenuItem(R.id.view_mode);
        assertEquals(LinearLayoutManager.class, rows(R.id.recyclerTransaksi).getLayoutManager().getClass());
        assertEquals("Mode Grid", bar.getMenu().findItem(R.id.view_mode).getTitle().toString());

        // Row 1 is Roti with stock 1, so the first tap takes the last unit, the second is refused
        // with a toast, and the cart keeps quantity 1.
        tap(R.id.recyclerTransaksi, 1);
        waitFor(() -> count() == 1);
        // The catalogue reloaded after the tap and keeps the list mode.
        assertEquals(LinearLayoutManager.class, rows(R.id.recyclerTransaksi).getLayoutManager().getClass());
        tap(R.id.recyclerTransaksi, 1);
        assertEquals("Stok Roti Habis", ShadowToast.getTextOfLatestToast());
        assertEquals("1", line("Roti"));
    }

    @Test
    public void t2TapAndBarcode() {
        open();
        tap(R.id.recyclerTransaksi, 0);
        waitFor(() -> count() == 1);
        tap(R.id.recyclerTransaksi, 0);
        waitFor(() -> count() == 2);
        Map<String, String> kopi = cart().get(0);
        assertEquals("2 8000 5000", kopi.get("jumlah") + " " + kopi.get("harga_jual") + " " + kopi.get("harga_dasar"));

        host.findViewById(R.id.btn_barcodetrans).performClick();
        // The barcode button starts the scanner for a result; the code R1 is fed back under
        // SCAN_RESULT.
        Intent scan = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.getComponent().getClassName());
        shadowOf(host).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "R1"));
        idle();
        // The quantity dialog opens with 1 filled in; entering 3 brings the cart to 2 Kopi + 3
        // Roti = 5.
        assertEquals("1", text(ShadowDialog.getLatestDialog().findViewById(R.id.edt_jumlah), R.id.edt_jumlah));
        fill(R.id.edt_jumlah, "3");
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> count() == 5);
        assertEquals("3", line("Roti"));

        // Leaving the screen while a request fails shows no toast and does not crash.
        Screens.stopServer();
        // With the server stopped, this tap's request fails; the fragment is removed before that,
        // and the wait ends once the progress dialog has closed.
        rows(R.id.recyclerTransaksi).getChildAt(0).performClick();
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        waitFor(() -> !fragment.progressDialog.isShowing());
    }

    @Test
    public void t3PortraitCartScreenAndClear() throws Exception {
        fillCart();
        open();
        host.findViewById(R.id.counter_fab).performClick();
        AppCompatActivity sales = host;
        // The counter starts the cart list for a result; that intent launches
        // ListTransaksiActivity, which becomes host from here on.
        host = Robolectric.buildActivity(ListTransaksiActivity.class, shadowOf(sales).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> rows(R.id.recyclerListTransaksi).getChildCount() == 2);
        // 21000 is 2 x 8000 + 5000, and the first row is Kopi with quantity 2.
        assertEquals("21000 2", text(host, R.id.tx_total_transaksi) + " " + text(rows(R.id.recyclerListTransaksi).getChildAt(0), R.id.tx_stokdb));
        ListTransaksiActivity cartList = (ListTransaksiActivity) host;
        Screens.refreshAndScroll(rows(R.id.recyclerListTransaksi), () -> cartList.loadTransactions(""));
        waitFor(() -> rows(R.id.recyclerListTransaksi).getChildCount() == 2);
        tap(R.id.recyclerListTransaksi, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_plus).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Plus raises Kopi to 3, so the total becomes 3 x 8000 + 5000 = 29000.
        waitFor(() -> "29000".equals(text(host, R.id.tx_total_transaksi)));
        assertEquals("3", line("Kopi"));

        tap(R.id.recyclerListTransaksi, 1);
        // Roti has quantity 1, so minus is disabled and removal goes through btn_delete and its
        // confirmation.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.btn_min).isEnabled());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        idle();
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> rows(R.id.recyclerListTransaksi).getChildCount() == 1);
        assertNull(line("Roti"));
        // Up opens the menu once.
        shadowOf(host).clearNextStartedActivities();
        host.onSupportNavigateUp();
        assertEquals(MenuActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(host).getNextStartedActivity());

        // Back on the sales screen, whose clear item empties both the server cart and the counter.
        host = sales;
        shadowOf(host).clickMenuItem(R.id.clear_transaksi);
        waitFor(() -> count() == 0);
        assertTrue(cart().isEmpty());
    }

    @Test
    public void t3LandscapeSideCart() throws Exception {
        // The "land" qualifier selects the landscape layout, where the cart list is shown beside
        // the catalogue and the counter is hidden.
        RuntimeEnvironment.setQualifiers("land");
        fillCart();
        open();
        waitFor(() -> rows(R.id.recyclerListTransaksi).getChildCount() == 2);
        assertEquals(View.GONE, host.findViewById(R.id.counter_fab).getVisibility());
        assertEquals("Rp 21000", text(host, R.id.tx_total_transaksi));
        tap(R.id.recyclerListTransaksi, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_min).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Minus lowers Kopi to 1, so the total is 8000 + 5000 = 13000, shown here with an "Rp "
        // prefix.
        waitFor(() -> "Rp 13000".equals(text(host, R.id.tx_total_transaksi)));
        assertEquals("1", line("Kopi"));

        tap(R.id.recyclerListTransaksi, 1);
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.btn_min).isEnabled());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        idle();
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> rows(R.id.recyclerListTransaksi).getChildCount() == 1);
        assertNull(line("Roti"));
    }

    @Test
    public void t4TaxAndDiscountReachThePayment() throws Exception {
        fillCart();
        open();
        host.findViewById(R.id.btn_pajaktrans).performClick();
        idle();
        fill(R.id.edt_pajak_dialog, "10");
        answer(AlertDialog.BUTTON_POSITIVE);
        host.findViewById(R.id.btn_diskontrans).performClick();
        idle();
        fill(R.id.edt_diskon_dialog, "5");
        answer(AlertDialog.BUTTON_POSITIVE);
        host.findViewById(R.id.fab_listtransaksi).performClick();
        // Both percentages apply to the 21000 base: 21000 + 2100 - 1050 = 22050; applying them one
        // after the other would give 21945 instead.
        InputBayarActivity pay = Robolectric.buildActivity(InputBayarActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // 21000 + 10% tax - 5% discount
        waitFor(() -> "Rp. 22050".equals(text(pay, R.id.tx_total_bayar)));
    }
}
