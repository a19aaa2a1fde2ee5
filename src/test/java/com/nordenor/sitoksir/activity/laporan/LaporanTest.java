package com.nordenor.sitoksir.activity.laporan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.nordenor.sitoksir.R;

import api.ApiClient;
import api.ApiService;
import app.model.Barang;
import app.model.Invoice;
import app.util.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import testsupport.Screens;

/** R1-R3: sales report with its detail, stock report with PDF/Excel, sales and purchases per item. */
@RunWith(RobolectricTestRunner.class)
public class LaporanTest {
    /**
     * Kept so tests can read stored tables directly, such as the transaksi rows left after a
     * delete.
     */
    private StandInServer server;
    /**
     * Used only for seeding data; it carries the token that login saved.
     */
    private ApiService api;
    /** Product and payment-method ids by name. */
    private final Map<String, String> ids = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // Order matters: the server starts first, login then stores a token, and only after that
        // is the authenticated ApiService built.
        server = Screens.startServer();
        Screens.login(RuntimeEnvironment.getApplication(), "laporan@toko.id");
        api = ApiClient.createService(ApiService.class, AppUtils.getToken(RuntimeEnvironment.getApplication()));
        // Arguments are kode, nama, buy price, sell price and stock, so Kopi costs 3000, sells for
        // 5000 and starts with 50 in stock.
        product("K001", "Kopi", "3000", "5000", "50");
        product("T002", "Teh", "2000", "4000", "30");
        // Collected after both adds, so ids holds both products.
        collect(Screens.json(api.listProducts("", null, null)));
        Screens.json(api.addPaymentMethod("Tunai"));
        Screens.json(api.addPaymentMethod("Transfer"));
        // Payment methods share the ids map with products, keyed by nama, so a product and a
        // method with the same name would overwrite each other.
        collect(Screens.json(api.listPaymentMethods("")));
    }

    @After
    public void tearDown() {
        Screens.stopServer();
    }

    /**
     * The multipart parts are sent with stok before jual, which differs from the parameter order,
     * followed by the fixed values "0", "pcs" and "1".
     */
    private void product(String kode, String nama, String harga, String jual, String stok) throws Exception {
        Screens.json(api.addProduct(null, AppUtils.createMultipartBody(""), AppUtils.createMultipartBody(kode),
                AppUtils.createMultipartBody(nama), AppUtils.createMultipartBody(harga), AppUtils.createMultipartBody(stok),
                AppUtils.createMultipartBody(jual), AppUtils.createMultipartBody("0"), AppUtils.createMultipartBody("pcs"),
                AppUtils.createMultipartBody("1")));
    }

    /**
     * Maps each entry's nama to its id; a duplicate name keeps the later id.
     */
    private void collect(JSONObject reply) throws Exception {
        JSONArray data = reply.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) ids.put(data.getJSONObject(i).getString("nama"), data.getJSONObject(i).getString("id"));
    }

    /** A sale (tipe "1") or purchase (tipe "2") of one product, paid in cash. */
    private void sell(String tipe, String nama, String harga, String jual, int qty, String metode) throws Exception {
        // Totals are derived from qty. For example, sell("1","Kopi","3000","5000",2,"Tunai") sends
        // 6000 from the buy price, 10000 from the sell price and quantity "2". An unknown name
        // makes ids.get return null, and a non-numeric price makes parseInt throw.
        Screens.json(api.addTransaction(new Invoice("dev", String.valueOf(qty * Integer.parseInt(harga)),
                String.valueOf(qty * Integer.parseInt(jual)), String.valueOf(qty), tipe, "1", "", "", "", "Budi",
                List.of(new Barang(ids.get(nama), nama, harga, String.valueOf(qty), jual)), ids.get(metode))));
    }

    /**
     * Forces a measure and layout at 480x4000 so the RecyclerView creates and binds child views
     * without a real window. Only attached children are returned, which covers every item in these
     * short lists.
     */
    static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int count(RecyclerView rv) {
        // Returns -1 before any adapter is set, so a wait for a count of 0 cannot pass before the
        // first load.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /**
     * Opens the date menu and idles until the dialog fragment tagged "Tanggal" exists, then sets
     * the day and confirms it. Calendar.MONTH is zero-based, the same as DatePickerDialog expects.
     */
    private static void pickDate(AppCompatActivity a, int menuId, Calendar day) {
        shadowOf(a).clickMenuItem(menuId);
        Screens.idle();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("Tanggal")).getDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void pickMethod(AppCompatActivity a, int position) {
        shadowOf(a).clickMenuItem(R.id.sort_metode_pembayaran);
        // The list dialog may not be showing yet, so the wait comes before the item is clicked by
        // position.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
    }

    @Test
    public void r1SalesFilteredDeletedAndDetailed() throws Exception {
        // Seeds two sales: Kopi 2 x 5000 = Rp 10.000 paid with Tunai, and Teh 1 x 4000 paid with
        // Transfer.
        sell("1", "Kopi", "3000", "5000", 2, "Tunai");
        sell("1", "Teh", "2000", "4000", 1, "Transfer");
        LaporanTransaksiActivity a = Robolectric.buildActivity(LaporanTransaksiActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerLaporanTransaksi);
        Screens.waitFor(() -> count(rv) == 2);
        // A refresh must reload the same two sales.
        Screens.refreshAndScroll(rv, a::loadTransaksi);
        Screens.waitFor(() -> count(rv) == 2);
        View first = rows(rv).get(0);
        assertEquals("Tunai : ", text(first, R.id.tx_sjumlah_laporan));
        assertEquals("Rp 10.000", text(first, R.id.tx_jumlah_laporan));
        assertEquals("Lunas", text(first, R.id.tx_status_laporan));
        assertEquals("Tunai", text(first, R.id.tx_metode));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Capturing the current adapter makes the next wait require a freshly built list, not the
        // old one.
        RecyclerView.Adapter<?> all = rv.getAdapter();
        pickDate(a, R.id.sort_hari, yesterday);
        // No sale is dated yesterday, so the filtered list is empty.
        Screens.waitFor(() -> rv.getAdapter() != all && count(rv) == 0);
        pickDate(a, R.id.sort_hari, Calendar.getInstance());
        Screens.waitFor(() -> count(rv) == 2);
        // Position 2 leaves only the Transfer sale shown; later, position 0 shows only the
        // remaining Tunai sale.
        pickMethod(a, 2);
        Screens.waitFor(() -> count(rv) == 1);
        assertEquals("Transfer", text(rows(rv).get(0), R.id.tx_metode));

        RecyclerView.Adapter<?> shown = rv.getAdapter();
        rows(rv).get(0).findViewById(R.id.btn_hapus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server keeps one transaction, and the refreshed list stays empty because the
        // Transfer filter remains applied.
        Screens.waitFor(() -> server.rows("transaksi").size() == 1 && rv.getAdapter() != shown && count(rv) == 0);
        assertEquals("Tunai", server.rows("transaksi").get(0).get("nama"));

        pickMethod(a, 0);
        Screens.waitFor(() -> count(rv) == 1);
        // The history button starts the detail screen; the test builds that screen from the
        // captured intent.
        rows(rv).get(0).findViewById(R.id.history).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(HistoryTransaksiActivity.class.getName(), detail.getComponent().getClassName());
        HistoryTransaksiActivity h = Robolectric.buildActivity(HistoryTransaksiActivity.class, detail).setup().get();
        assertEquals("Nomor transaksi : 1", h.getTitle().toString());
        RecyclerView lines = h.findViewById(R.id.recyclerHTransaksi);
        Screens.waitFor(() -> count(lines) == 1);
        assertEquals("Rp 10.000", text(h.getWindow().getDecorView(), R.id.tx_jumlah_laporan));
        assertEquals("Tunai", text(h.getWindow().getDecorView(), R.id.tx_metode));
        View line = rows(lines).get(0);
        assertEquals("Kopi", text(line, R.id.tx_namatrans));
        assertEquals("2", text(line, R.id.tx_belitrans));
        // The line shows quantity 2 at the 5000 selling price.
        assertEquals("Rp 5.000", text(line, R.id.tx_hargatrans));

        // Offline, a reload of the lines tells the user.
        ApiClient.baseUrl = "http://127.0.0.1:1/";
        // Nothing listens on port 1 of the loopback address, so this reload fails and must end in
        // the connection toast.
        h.loadTransactions("");
        Screens.waitFor(() -> "Tolong Cek Koneksi Anda".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void r2StockListPdfAndExcel() throws Exception {
        LaporanStokActivity a = Robolectric.buildActivity(LaporanStokActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerLaporanStok);
        // Both seeded products are listed, Kopi first with its starting stock of 50.
        Screens.waitFor(() -> count(rv) == 2);
        assertEquals("Kopi", text(rows(rv).get(0), R.id.tx_namatrans));
        assertEquals("50", text(rows(rv).get(0), R.id.tx_stoktrans));
        Screens.refreshAndScroll(rv, () -> a.loadStock(""));
        Screens.waitFor(() -> count(rv) == 2);

        // MediaStore has no provider here: the inserts get .../1 and .../2, whose streams the test keeps.
        ShadowContentResolver resolver = shadowOf(a.getContentResolver());
        resolver.setNextDatabaseIdForInserts(0);
        Uri files = MediaStore.Files.getContentUri("external");
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
        // The PDF export must happen first so that its insert receives /1 and writes into the pdf
        // stream; the Excel export then gets /2.
        resolver.registerOutputStream(Uri.parse(files + "/1"), pdf);
        resolver.registerOutputStream(Uri.parse(files + "/2"), xlsx);

        // Neither toast assertion waits, so both exports run synchronously within the click or the
        // menu action.
        a.findViewById(R.id.fab_listlaporan_stok).performClick();
        assertEquals(a.getString(R.string.pdf_berhasil_disimpan_di_folder_asir), ShadowToast.getTextOfLatestToast());
        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("Documents/Kasir", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("application/pdf", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        String text = new PdfTextExtractor(new PdfReader(pdf.toByteArray())).getTextFromPage(1);
        // The extracted text is the assertion message, so a failure prints what the page actually
        // contains.
        assertTrue(text, text.contains("Kopi") && text.contains("T002") && text.contains("Teh") && text.contains("Toko Budi"));
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent must point at the same URI that the insert created.
        assertEquals(Uri.parse(files + "/1"), share.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(a).clickMenuItem(R.id.print_excel);
        assertEquals(a.getString(R.string.excel_berhasil_disimpan_di_folder_kasir), ShadowToast.getTextOfLatestToast());
        assertEquals("Documents/Kasir", resolver.getInsertStatements().get(1).getContentValues()
                .getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        XSSFSheet sheet = new XSSFWorkbook(new ByteArrayInputStream(xlsx.toByteArray())).getSheetAt(0);
        // Row index 7 is the eighth sheet row; its cells are number, code, name, unit and stock.
        // Teh follows directly in row 8.
        Row kopi = sheet.getRow(7);
        assertEquals("1 K001 Kopi pcs 50", kopi.getCell(0).getStringCellValue() + " " + kopi.getCell(1).getStringCellValue() + " "
                + kopi.getCell(2).getStringCellValue() + " " + kopi.getCell(3).getStringCellValue() + " " + kopi.getCell(4).getStringCellValue());
        assertEquals("Teh", sheet.getRow(8).getCell(2).getStringCellValue());
    }

    @Test
    public void r3SalesAndPurchasesPerItem() throws Exception {
        // Kopi sales total 2 + 1 = 3 units, with profit (5000 - 3000) x 3 = 6000.
        sell("1", "Kopi", "3000", "5000", 2, "Tunai");
        sell("1", "Kopi", "3000", "5000", 1, "Tunai");
        // A purchase (tipe "2"): it must appear only in the jenis "0" report, never in the sales
        // report.
        sell("2", "Teh", "2000", "4000", 10, "Tunai");

        AppCompatActivity sales = Robolectric.buildActivity(LaporanBarangActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LaporanBarangActivity.class).putExtra("jenis", "1")).setup().get();
        assertEquals(sales.getString(R.string.laporan_penjualan), sales.getTitle().toString());
        RecyclerView rv = sales.findViewById(R.id.recyclerLaporanBarang);
        // Only Kopi has been sold at this point, so there is one row.
        Screens.waitFor(() -> count(rv) == 1);
        View kopi = rows(rv).get(0);
        assertEquals("Nama : Kopi", text(kopi, R.id.tx_nama_laporan));
        assertEquals("K001", text(kopi, R.id.tx_kode_laporan));
        assertEquals("Jumlah : 3", text(kopi, R.id.tx_jumlah_laporan));
        assertEquals("Laba : 6.000", text(kopi, R.id.tx_laba_laporan));
        // 2000 units at 2,100,000 each: a profit above the int range.
        sell("1", "Teh", "0", "2100000", 1000, "Tunai");
        // Each sale's profit is 1000 x 2,100,000 = 2,100,000,000, which still fits in an int. The
        // sum of 4,200,000,000 exceeds 2,147,483,647, so the expected text appears only if the
        // total did not overflow.
        sell("1", "Teh", "0", "2100000", 1000, "Tunai");
        ((LaporanBarangActivity) sales).loadLaporan();
        Screens.waitFor(() -> count(rv) == 2);
        // Teh is the second row, after Kopi.
        assertEquals("Laba : 4.200.000.000", text(rows(rv).get(1), R.id.tx_laba_laporan));

        AppCompatActivity purchases = Robolectric.buildActivity(LaporanBarangActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LaporanBarangActivity.class).putExtra("jenis", "0")).setup().get();
        RecyclerView rv2 = purchases.findViewById(R.id.recyclerLaporanBarang);
        // The purchase report lists only Teh's 10 units.
        Screens.waitFor(() -> count(rv2) == 1);
        View teh = rows(rv2).get(0);
        assertEquals("Nama : Teh", text(teh, R.id.tx_nama_laporan));
        assertEquals("Jumlah : 10", text(teh, R.id.tx_jumlah_laporan));
        // The profit field is hidden for purchases, not left empty.
        assertEquals(View.GONE, teh.findViewById(R.id.tx_laba_laporan).getVisibility());
    }
}
