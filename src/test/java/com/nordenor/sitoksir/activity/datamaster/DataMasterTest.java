/*
 * Covers the master-data screens (products, categories, customers, suppliers, payment methods,
 * discount and tax) against the test server. Each test runs logged in, with the category Minuman
 * created in setUp. Tests seed rows through the API, drive list and form activities, and hand a
 * form's result back to its list with receiveResult as the framework would. They check rows both
 * on screen and in the server's tables through Screens.server.rows. rows() and shows() poll until
 * loading ends and the adapter holds the expected count, then lay the recycler out at a fixed size
 * so its children can be read.
 */
package com.nordenor.sitoksir.activity.datamaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiService;

import app.model.Barang;
import app.util.AppUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.nordenor.sitoksir.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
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
import org.robolectric.util.ReflectionHelpers;

import testsupport.Screens;

/** M1-M7: products, categories, customers, suppliers, payment methods, discount and tax. */
@RunWith(RobolectricTestRunner.class)
public class DataMasterTest {
    /**
     * Service carrying the session token, used to seed data and read it back.
     */
    ApiService api;
    /**
     * Id of the only category on the server, used when seeding products and when checking the
     * product form's spinner.
     */
    String category;

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
        Screens.login(RuntimeEnvironment.getApplication(), "x@y.z");
        // The token is read after login so seeding calls act for the logged-in store.
        api = ApiClient.createService(ApiService.class, AppUtils.getToken(RuntimeEnvironment.getApplication()));
        Screens.json(api.addCategory("Minuman"));
        // The category just added is the only one listed, so row 0 is it.
        category = Screens.json(api.listCategories("")).getJSONArray("data").getJSONObject(0).getString("id");
    }

    @After
    public void tearDown() {
        Screens.stopServer();
    }

    // ---- helpers ----

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs posted work after the click, so toasts, dialogs and started activities can be
        // checked directly.
        Screens.idle();
    }

    static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    /** Waits for the recycler to hold n rows, lays it out and returns it. */
    static RecyclerView rows(Activity a, int id, int n) {
        return shows(a, id, n, 0, null);
    }

    /**
     * Waits for the load to end (its progress dialog gone) with n rows whose first row shows the
     * text in view textId (any text when null).
     */
    static RecyclerView shows(Activity a, int id, int n, int textId, String text) {
        RecyclerView r = a.findViewById(id);
        Screens.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // A showing progress dialog means a load is still running, so the check waits.
            if (d instanceof ProgressDialog && d.isShowing()) return false;
            // The adapter is null until the first load has finished.
            if (r.getAdapter() == null || r.getAdapter().getItemCount() != n) return false;
            // Robolectric does not lay views out on its own; without this measure and layout at
            // exact 480 by 1600 bounds, getChildAt would find no row views.
            r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            r.layout(0, 0, 480, 1600);
            // A null text accepts any rows once the count matches.
            return text == null || text.equals(text(r, 0, textId));
        });
        return r;
    }

    static String text(RecyclerView r, int row, int id) {
        // The row index is a child index, so it matches the adapter position only while every row
        // is laid out, as shows() arranges.
        return ((TextView) r.getChildAt(row).findViewById(id)).getText().toString();
    }

    void product(String name, String code, String stock) throws Exception {
        // Values go in addProduct's order. Example from m1: 3000 comes back as harga in pick mode,
        // while 5000 is the price the list shows as Rp. 5.000.
        Screens.json(api.addProduct(null, AppUtils.createMultipartBody(category), AppUtils.createMultipartBody(code),
                AppUtils.createMultipartBody(name), AppUtils.createMultipartBody("3000"), AppUtils.createMultipartBody(stock),
                AppUtils.createMultipartBody("5000"), AppUtils.createMultipartBody("0"), AppUtils.createMultipartBody("pcs"),
                AppUtils.createMultipartBody("1")));
    }

    JSONArray products() throws Exception {
        return Screens.json(api.listProducts("", "x", null)).getJSONArray("data");
    }

    // ---- M1 ----

    @Test
    public void m1_listSearchAndPickForPurchase() throws Exception {
        // Two products are seeded in this order, and the list is expected to show them in the same
        // order.
        product("Teh Botol", "111", "10");
        product("Kopi Susu", "222", "4");
        Activity list = Robolectric.buildActivity(DBarangActivity.class).setup().get();
        RecyclerView r = rows(list, R.id.recyclerDBarang, 2);
        assertEquals("Teh Botol", text(r, 0, R.id.tx_namatrans));
        // 5000 is shown with a dot as the thousands separator and an Rp. prefix.
        assertEquals("Rp. 5.000", text(r, 0, R.id.tx_hargatrans));

        // list and grid views of the same rows
        click(list, R.id.btn_list_barang);
        // In list mode the grid button becomes visible so the user can switch back.
        assertFalse(r.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_grid_barang).getVisibility());
        // rows() lays the recycler out again after the layout manager change, so the tapped child
        // exists.
        rows(list, R.id.recyclerDBarang, 2).getChildAt(0).performClick();   // a tap in the list opens the form
        assertFalse(list.isFinishing());
        // The form is opened for a result, so the list can reload when it returns.
        assertEquals(DBarangSelectedActivity.class.getName(),
                shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
        click(list, R.id.btn_grid_barang);
        assertTrue(r.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(2, r.getAdapter().getItemCount());

        // The search takes effect on the button click and ignores case: kopi matches Kopi Susu.
        type(list, R.id.edt_searchdb, "kopi");
        click(list, R.id.btn_search_barang);
        r = rows(list, R.id.recyclerDBarang, 1);
        assertEquals("Kopi Susu", text(r, 0, R.id.tx_namatrans));

        // pick mode, as PembelianActivity starts it: the tapped product goes back to the caller
        Activity pick = Robolectric.buildActivity(DBarangActivity.class, new Intent().putExtra("tipe", "1")).setup().get();
        assertEquals(View.GONE, pick.findViewById(R.id.fab_dbarang).getVisibility());
        r = rows(pick, R.id.recyclerDBarang, 2);
        r.getChildAt(1).performClick();
        assertTrue(pick.isFinishing());
        ShadowActivity shadow = shadowOf(pick);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Kopi Susu", shadow.getResultIntent().getStringExtra("nama"));
        // The returned harga is the 3000 value, not the 5000 price the list displays.
        assertEquals("3000", shadow.getResultIntent().getStringExtra("harga"));
    }

    // ---- M2 ----

    @Test
    public void m2_addWithScanAndPhoto_edit_delete() throws Exception {
        Activity list = Robolectric.buildActivity(DBarangActivity.class).setup().get();
        // Waits for the first load before using the add button.
        Screens.waitFor(() -> ((RecyclerView) list.findViewById(R.id.recyclerDBarang)).getAdapter() != null);
        click(list, R.id.fab_dbarang);
        // The intent is kept so the form's result can later be delivered to the list for this
        // exact request.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;

        // below Android 13 the photo comes from the image picker
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 32 only while the form is created and restored in finally so other
        // tests see the real level; the later picker intent shows the photo source is chosen at
        // creation.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        Activity form;
        try {
            form = Robolectric.buildActivity(DBarangSelectedActivity.class, open).setup().get();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Spinner spinner = form.findViewById(R.id.spin_kat_dbarangs);
        // With one category on the server the spinner holds two entries, so position 1 is that
        // category.
        Screens.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 2);

        click(form, R.id.btn_simpan_dbarangs);
        // Saving an empty form is refused locally.
        assertEquals(form.getString(R.string.harap_isi_semua_kolom), ShadowToast.getTextOfLatestToast());

        type(form, R.id.edt_nama_dbarangs, "Roti");
        type(form, R.id.edt_stock_dbarangs, "7");
        type(form, R.id.edt_hd_dbarangs, "2000");
        type(form, R.id.edt_hj_dbarangs, "2500");
        type(form, R.id.edt_satuan_dbarangs, "pcs");
        spinner.setSelection(1);
        Screens.idle();

        // barcode: the scan end icon starts zxing's CaptureActivity; its result fills the code
        ((TextInputLayout) form.findViewById(R.id.barcode)).findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.intent.getComponent().getClassName());
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        // Intents.Scan.RESULT carries the scanned text, which the form puts into the code field.
        shadowOf(form).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "8991234567890"));
        assertEquals("8991234567890", ((EditText) form.findViewById(R.id.edt_kode_dbarangs)).getText().toString());

        // photo: the picker hands back the picked image
        File png = new File(form.getCacheDir(), "roti.png");
        // A real 40 by 30 PNG is written to disk, so the form can open the Uri the picker returns.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        click(form, R.id.img_photo_barang);
        ShadowActivity.IntentForResult pickImage = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pickImage.intent.getAction());
        shadowOf(form).receiveResult(pickImage.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        click(form, R.id.btn_simpan_dbarangs);
        Screens.waitFor(form::isFinishing);
        // Only one product exists, so row 0 is the one just saved.
        JSONObject row = products().getJSONObject(0);
        assertEquals("Roti", row.getString("nama"));
        assertEquals("8991234567890", row.getString("kode"));
        assertEquals(category, row.getString("id_kategori"));
        assertEquals("2000", row.getString("harga"));
        // The stored name is passed as the assertion message, so a failure shows the actual image
        // name.
        assertTrue(row.getString("gambar"), row.getString("gambar").endsWith("roti.png"));

        // the form returned 100: the list reloads with the new product
        assertEquals(100, shadowOf(form).getResultCode());
        // The framework is not running here, so the form's result code 100 is handed to the list
        // by hand.
        shadowOf(list).receiveResult(open, 100, null);
        RecyclerView r = rows(list, R.id.recyclerDBarang, 1);
        r.getChildAt(0).performClick();
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;

        // edit: the fields come filled in, the category preselected
        Activity form2 = Robolectric.buildActivity(DBarangSelectedActivity.class, edit).setup().get();
        Spinner spinner2 = form2.findViewById(R.id.spin_kat_dbarangs);
        Screens.waitFor(() -> spinner2.getAdapter() != null && spinner2.getAdapter().getCount() == 2);
        // The edit form preselects the product's category at position 1, matching the earlier
        // selection.
        assertEquals(1, spinner2.getSelectedItemPosition());
        assertEquals("7", ((EditText) form2.findViewById(R.id.edt_stock_dbarangs)).getText().toString());
        type(form2, R.id.edt_nama_dbarangs, "Roti Tawar");
        click(form2, R.id.btn_simpan_dbarangs);
        Screens.waitFor(form2::isFinishing);
        assertEquals("Roti Tawar", products().getJSONObject(0).getString("nama"));

        // delete after confirming
        Activity form3 = Robolectric.buildActivity(DBarangSelectedActivity.class,
                new Intent().putExtra("data", Barang.fromJson(products().getJSONObject(0)))).setup().get();
        // Delete asks for confirmation first; answerYes confirms it.
        click(form3, R.id.btn_delete_dbarangs);
        answerYes();
        Screens.waitFor(form3::isFinishing);
        assertEquals(0, products().length());
    }

    @Test
    public void m2_photoFromCameraOnAndroid13() throws Exception {
        // SDK_INT is left as the runner sets it; the test relies on it being 13 or later, so
        // tapping the photo opens a chooser dialog.
        Activity form = Robolectric.buildActivity(DBarangSelectedActivity.class).setup().get();
        Spinner spinner = form.findViewById(R.id.spin_kat_dbarangs);
        Screens.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 2);
        type(form, R.id.edt_nama_dbarangs, "Susu");
        type(form, R.id.edt_stock_dbarangs, "3");
        type(form, R.id.edt_kode_dbarangs, "333");
        type(form, R.id.edt_hj_dbarangs, "9000");
        spinner.setSelection(1);

        // Android 13 and later: the user chooses camera or album in a dialog
        click(form, R.id.img_photo_barang);
        // Picks the camera button inside the chooser dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera hands back a bitmap under the data extra instead of a Uri.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));

        click(form, R.id.btn_simpan_dbarangs);
        Screens.waitFor(form::isFinishing);
        // A camera bitmap is uploaded as a .jpg file.
        assertTrue(products().getJSONObject(0).getString("gambar").endsWith(".jpg"));
    }

    // ---- M3 ----

    @Test
    public void m3_categoriesAddListSearchDelete() {
        Activity a = Robolectric.buildActivity(KBarangActivity.class).setup().get();
        // Only the category from setUp exists at first.
        rows(a, R.id.recyclerKBarang, 1);
        click(a, R.id.btn_simpan_kategori);
        assertEquals(a.getString(R.string.harap_isi_nama_kategori), ShadowToast.getTextOfLatestToast());

        type(a, R.id.edt_namak, "Makanan");
        click(a, R.id.btn_simpan_kategori);
        RecyclerView r = rows(a, R.id.recyclerKBarang, 2);
        // After a save the name field is cleared for the next entry.
        assertEquals("", ((EditText) a.findViewById(R.id.edt_namak)).getText().toString());
        // The new category is added after the existing one, so it is row 1.
        assertEquals("Makanan", text(r, 1, R.id.tx_namakb));

        Toolbar toolbar = a.findViewById(R.id.toolbar_menu);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("makan", true);
        r = rows(a, R.id.recyclerKBarang, 1);
        assertEquals("Makanan", text(r, 0, R.id.tx_namakb));

        // The delete button sits inside the row view and asks for confirmation before deleting.
        r.getChildAt(0).findViewById(R.id.btn_hapus_kb).performClick();
        Screens.idle();
        answerYes();
        // After deletion the unfiltered list is back to one row, the original category.
        shows(a, R.id.recyclerKBarang, 1, R.id.tx_namakb, "Minuman");
        // The deletion is also checked in the server's table.
        assertEquals(1, Screens.server.rows("kategori").size());
    }

    // ---- M4, M5: the customer and supplier screens share their layouts ----

    /** Adds, edits and deletes one row through the list and its form; returns the list screen. */
    Activity addEditDelete(Class<? extends Activity> listClass, Class<? extends Activity> formClass, Intent start,
                           String table, boolean deleteIt) {
        Activity list = Robolectric.buildActivity(listClass, start).setup().get();
        // Starts from an empty list.
        rows(list, R.id.recyclerListPelsup, 0);
        click(list, R.id.fab_pelsup);
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        // The form is opened with request code 100, and it answers with 100 after a save.
        assertEquals(100, open.requestCode);
        assertEquals(formClass.getName(), open.intent.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(formClass, open.intent).setup().get();
        // A new entry has nothing to delete, so its delete button is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.btn_hapus_ps).getVisibility());
        type(form, R.id.edt_nama_ps, "Sari");
        click(form, R.id.btn_simpan_ps);
        // A name alone is not enough; phone and address are required too.
        assertEquals(form.getString(R.string.harap_isi_semua_kolom), ShadowToast.getTextOfLatestToast());
        type(form, R.id.edt_telepon_ps, "0813");
        type(form, R.id.edt_alamat_ps, "Jl. Melati");
        click(form, R.id.btn_simpan_ps);
        Screens.waitFor(form::isFinishing);
        assertEquals(100, shadowOf(form).getResultCode());
        shadowOf(list).receiveResult(open.intent, 100, null);
        RecyclerView r = rows(list, R.id.recyclerListPelsup, 1);
        assertEquals("Sari", text(r, 0, R.id.tx_namaps));
        // The row's nickname is the first letter of the name, for example S for Sari.
        assertEquals("S", text(r, 0, R.id.tx_nickps));

        // edit: the tapped row opens its form filled in
        r.getChildAt(0).performClick();
        open = shadowOf(list).getNextStartedActivityForResult();
        Activity edit = Robolectric.buildActivity(formClass, open.intent).setup().get();
        assertEquals("Jl. Melati", ((EditText) edit.findViewById(R.id.edt_alamat_ps)).getText().toString());
        type(edit, R.id.edt_telepon_ps, "0899");
        click(edit, R.id.btn_simpan_ps);
        Screens.waitFor(edit::isFinishing);
        // The edit must reach the server row's telephone column.
        assertEquals("0899", Screens.server.rows(table).get(0).get("telephone"));
        shadowOf(list).receiveResult(open.intent, 100, null);
        // The list reloads asynchronously, so this waits for the new phone number to show in the
        // first row.
        r = shows(list, R.id.recyclerListPelsup, 1, R.id.tx_notelpps, "0899");

        // Deletion is optional so the customer test can keep its row for pick mode.
        if (deleteIt) {
            r.getChildAt(0).performClick();
            open = shadowOf(list).getNextStartedActivityForResult();
            Activity del = Robolectric.buildActivity(formClass, open.intent).setup().get();
            click(del, R.id.btn_hapus_ps);
            answerYes();
            Screens.waitFor(del::isFinishing);
            assertTrue(Screens.server.rows(table).isEmpty());
            shadowOf(list).receiveResult(open.intent, 100, null);
            rows(list, R.id.recyclerListPelsup, 0);
        }
        return list;
    }

    @Test
    public void m4_customersAddEditPickDelete() {
        // tipe 0 opens the plain customer list; the row is not deleted here because pick mode
        // below needs it.
        addEditDelete(ListPelangganActivity.class, PelangganSelectedActivity.class, new Intent().putExtra("tipe", "0"), "pelanggan", false);

        // pick mode, as the payment screen opens it
        Activity pick = Robolectric.buildActivity(ListPelangganActivity.class, new Intent().putExtra("tipe", "3")).setup().get();
        rows(pick, R.id.recyclerListPelsup, 1).getChildAt(0).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(Screens.server.rows("pelanggan").get(0).get("id"), shadowOf(pick).getResultIntent().getStringExtra("id_pelanggan"));
        assertEquals("Sari", shadowOf(pick).getResultIntent().getStringExtra("nama"));

        // Without an intent, a tap opens the form with a plain start rather than for a result.
        Activity list = Robolectric.buildActivity(ListPelangganActivity.class).setup().get();
        rows(list, R.id.recyclerListPelsup, 1).getChildAt(0).performClick();
        Activity del = Robolectric.buildActivity(PelangganSelectedActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        click(del, R.id.btn_hapus_ps);
        answerYes();
        Screens.waitFor(del::isFinishing);
        assertTrue(Screens.server.rows("pelanggan").isEmpty());
    }

    @Test
    public void m5_suppliersAddEditDelete() {
        // The supplier list needs no tipe extra and deletes its row inside the shared helper.
        addEditDelete(ListSupplierActivity.class, SupplierSelectedActivity.class, new Intent(), "supplier", true);
    }

    // ---- M6 ----

    @Test
    public void m6_paymentMethodsAddListDelete() {
        // No payment methods exist at first.
        Activity a = Robolectric.buildActivity(MetodePembayaranActivity.class).setup().get();
        rows(a, R.id.recyclerMetodePembayaran, 0);
        click(a, R.id.btn_simpan_metode);
        assertEquals(a.getString(R.string.harap_isi_semua_kolom), ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_nama_metode, "QRIS");
        click(a, R.id.btn_simpan_metode);
        RecyclerView r = rows(a, R.id.recyclerMetodePembayaran, 1);
        assertEquals("QRIS", text(r, 0, R.id.tx_namaMetodePembayaran));
        assertEquals("QRIS", Screens.server.rows("metode_pembayaran").get(0).get("nama"));

        // Tapping a payment method row asks for deletion directly; there is no form.
        r.getChildAt(0).performClick();
        Screens.idle();
        answerYes();
        rows(a, R.id.recyclerMetodePembayaran, 0);
        assertTrue(Screens.server.rows("metode_pembayaran").isEmpty());
    }

    // ---- M7 ----

    @Test
    public void m7_discountAndTaxSaved() {
        Activity a = Robolectric.buildActivity(DisPajSelectedActivity.class).setup().get();
        // The tax field starts at 0 before anything is saved.
        assertEquals("0", ((EditText) a.findViewById(R.id.edt_pajak)).getText().toString());
        type(a, R.id.edt_pajak, "2.5");
        type(a, R.id.edt_diskon, "5");
        click(a, R.id.btn_simpan_dispaj);
        Screens.waitFor(a::isFinishing);
        // Values are saved as typed strings, for example 2.5 stays 2.5, both on the server's store
        // row and in the local toko preferences.
        assertEquals("2.5", Screens.server.rows("toko").get(0).get("pajak"));
        assertEquals("5", Screens.server.rows("toko").get(0).get("diskon"));
        assertEquals("2.5", a.getSharedPreferences("toko", 0).getString("pajak", ""));
        assertEquals("5", a.getSharedPreferences("toko", 0).getString("diskon", ""));
    }
}
