/*
 * Drives the debt and receivable screens end to end against a server started through Screens,
 * seeding data through the same ApiService the app uses. Each test opens HutPitActivity and
 * follows the Intents it starts, from menu to list to card, by passing getNextStartedActivity into
 * the next buildActivity. It then pays or deletes through dialogs and checks both the card's text
 * views and the server's JSON. The credit helper needs a party to exist already, because it takes
 * the first one in the list it is given.
 */
package com.nordenor.sitoksir.activity.datamaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.json;
import static testsupport.Screens.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.sitoksir.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.List;
import java.util.UUID;

import api.ApiClient;
import api.ApiService;
import app.model.Barang;
import app.model.Invoice;
import app.util.AppUtils;
import testsupport.Screens;

/** M8 (debts) and M9 (receivables): list, card, pay part, refuse too much, pay the rest, delete a payment, print. */
@RunWith(RobolectricTestRunner.class)
public class HutangPiutangTest {
    /**
     * The Application is used for login, for the token lookup and, in the printing step, for the
     * permission grant and saved preferences.
     */
    private Application app;
    /**
     * Built after login with the saved token, so seeding calls act as the same user as the
     * screens.
     */
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Screens.startServer();
        Screens.login(app, "x@y.z");
        api = ApiClient.createService(ApiService.class, AppUtils.getToken(app));
    }

    @After
    public void tearDown() {
        Screens.stopServer();
    }

    @Test
    public void debtFromCreditPurchase() throws Exception {
        // The supplier must exist before credit runs, because credit reads the first supplier's id
        // from this listing.
        json(api.addSupplier("Toko Sumber", "0812", "Jl. Dua"));
        credit("2", json(api.listSuppliers("")));   // 2 x 5000 on credit: a debt of 10000

        HutPitActivity menu = Robolectric.buildActivity(HutPitActivity.class).setup().get();
        menu.findViewById(R.id.btn_tohutang).performClick();
        // The list is built from the Intent the menu button started, so any extras the menu adds
        // reach the list.
        ActivityController<ListHutangActivity> list = Robolectric.buildActivity(ListHutangActivity.class, next(menu)).setup();
        RecyclerView rows = list.get().findViewById(R.id.recyclerListHutpit);
        View row = row(rows, 0);
        assertEquals("Toko Sumber", text(row, R.id.tx_kethp));
        // Amounts use dot thousands separators, so 10000 shows as Rp 10.000.
        assertEquals("Rp 10.000", text(row, R.id.tx_bayarhp));

        row.performClick();
        KartuHutangActivity card = Robolectric.buildActivity(KartuHutangActivity.class, next(list.get())).setup().get();
        RecyclerView payments = card.findViewById(R.id.recyclerKartuHutPit);
        // The card loads its payments asynchronously, and waiting for an adapter ensures the first
        // load is done before paying.
        waitFor(() -> payments.getAdapter() != null);
        assertEquals("Total Rp 10.000", text(card, R.id.tx_total_hutpit));
        pay(card, "4000");
        // Paying 4000 of 10000 leaves 6000, and the label changes only after the server replies,
        // so the test waits for it.
        waitFor(() -> text(card, R.id.tx_sisa_hutpit).equals("Sisa Rp 6.000"));
        // 6001 is one more than the 6000 left, so the card refuses it with a toast and sends
        // nothing.
        pay(card, "6001");
        assertEquals("Maaf, nominal melebihi sisa", ShadowToast.getTextOfLatestToast());
        pay(card, "6000");
        waitFor(() -> text(card, R.id.tx_sisa_hutpit).equals("Sisa Rp 0"));
        assertEquals("Dibayar Rp 10.000", text(card, R.id.tx_dibayar_hutpit));
        // Status "1" marks the debt paid once the amount left reaches 0.
        assertEquals("1", json(api.listDebts("", "", "", "")).getJSONArray("data").getJSONObject(0).getString("status"));

        list.pause().resume();   // back on the list: reloaded, shown paid
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && text(row(rows, 0), R.id.tx_kethp).equals("Toko Sumber (LUNAS)"));

        row(payments, 0).findViewById(R.id.btn_hapus).performClick();   // delete the 4000 payment
        confirm();
        // Deleting the 4000 payment leaves only the 6000 one, so 10000 - 6000 = 4000 is owed again
        // and the status drops back to "0".
        waitFor(() -> text(card, R.id.tx_sisa_hutpit).equals("Sisa Rp 4.000"));
        JSONObject debt = json(api.listDebts("", "", "", "")).getJSONArray("data").getJSONObject(0);
        assertEquals("0", debt.getString("status"));
        assertEquals("4000", debt.getString("sisa"));
    }

    @Test
    public void receivableFromCreditSale() throws Exception {
        json(api.addCustomer("Sari", "0813", "Jl. Tiga"));
        credit("1", json(api.listCustomers("")));   // 2 x 7000 on credit: a receivable of 14000
        credit("1", json(api.listCustomers("")));   // a second one, partly paid: not on the first card
        // Object 1 is the second receivable, and its 3000 payment must not appear on the first
        // card, which is why that card starts with no payments.
        json(api.addReceivablePayment(json(api.listReceivables("", "", "", "")).getJSONArray("data").getJSONObject(1).getString("id"), "3000"));

        HutPitActivity menu = Robolectric.buildActivity(HutPitActivity.class).setup().get();
        menu.findViewById(R.id.btn_topiutang).performClick();
        ActivityController<ListPiutangActivity> list = Robolectric.buildActivity(ListPiutangActivity.class, next(menu)).setup();
        RecyclerView rows = list.get().findViewById(R.id.recyclerListHutpit);
        View row = row(rows, 0);
        assertEquals("Sari", text(row, R.id.tx_kethp));
        // 2 x 7000 gives the 14000 shown on the first row.
        assertEquals("Rp 14.000", text(row, R.id.tx_bayarhp));

        row.performClick();
        KartuPiutangActivity card = Robolectric.buildActivity(KartuPiutangActivity.class, next(list.get())).setup().get();
        RecyclerView payments = card.findViewById(R.id.recyclerKartuHutPit);
        waitFor(() -> payments.getAdapter() != null);   // the first load carries id_piutang
        // No items shows that the other receivable's payment is not mixed in.
        assertEquals(0, payments.getAdapter().getItemCount());
        assertEquals("Dibayar Rp 0", text(card, R.id.tx_dibayar_hutpit));
        // An empty amount is refused before any comparison with the amount left.
        pay(card, "");
        assertEquals("Harap isi semua kolom", ShadowToast.getTextOfLatestToast());
        pay(card, "4000");
        // 14000 - 4000 leaves 10000.
        waitFor(() -> text(card, R.id.tx_sisa_hutpit).equals("Sisa Rp 10.000"));
        assertEquals("Total Rp 14.000", text(card, R.id.tx_total_hutpit));
        // 10001 is one more than the 10000 left.
        pay(card, "10001");
        assertEquals("Maaf, nominal melebihi sisa", ShadowToast.getTextOfLatestToast());
        pay(card, "10000");
        waitFor(() -> text(card, R.id.tx_sisa_hutpit).equals("Sisa Rp 0"));
        assertEquals("1", json(api.listReceivables("", "", "", "")).getJSONArray("data").getJSONObject(0).getString("status"));
        list.pause().resume();
        // Two rows remain: the paid one first, labelled LUNAS, then the partly paid one.
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && text(row(rows, 0), R.id.tx_kethp).equals("Sari (LUNAS)"));

        // Print on the saved printer: the receipt's bytes reach its socket.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        // The app finds its printer through preference file "device", key "address", so this
        // address matches the device created above.
        app.getSharedPreferences("device", 0).edit().putString("address", "00:11:22:33:44:55").commit();
        // The sink belongs to a socket on the same device the app opens, and the test relies on
        // the app's writes reaching it.
        InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        shadowOf(card).clickMenuItem(R.id.print_pdf);
        StringBuilder receipt = new StringBuilder();
        // Bytes arrive over time, so each poll appends whatever is available until the closing
        // line appears.
        waitFor(() -> read(sink, receipt).contains("Terima kasih"));
        // The 10000 payment prints as 1 X 10.000 = 10.000, Bayar adds both payments to 14.000, and
        // Sisa follows as 0.
        for (String line : new String[] {"Pelanggan : Sari", "Status : Lunas", "1 X 10.000 = 10.000", "Bayar : 14.000", "Sisa : 0"}) {
            assertTrue(receipt.toString(), receipt.toString().contains(line));
        }

        // Index 1 is the later payment of 10000, and removing it leaves 4000 paid and 10000 owed.
        row(payments, 1).performClick();   // delete the 10000 payment
        confirm();
        waitFor(() -> text(card, R.id.tx_sisa_hutpit).equals("Sisa Rp 10.000"));
        assertEquals("0", json(api.listReceivables("", "", "", "")).getJSONArray("data").getJSONObject(0).getString("status"));
        row(payments, 0).findViewById(R.id.btn_hapus).performClick();   // the delete button: the last payment goes
        confirm();
        // With both payments gone, the full 14000 is owed again and the list is empty.
        waitFor(() -> text(card, R.id.tx_sisa_hutpit).equals("Sisa Rp 14.000"));
        assertEquals(0, payments.getAdapter().getItemCount());
    }

    @Test
    public void receivableCardReloadedWhileScrolled() throws Exception {
        json(api.addCustomer("Sari", "0813", "Jl. Tiga"));
        credit("1", json(api.listCustomers("")));
        String id = json(api.listReceivables("", "", "", "")).getJSONArray("data").getJSONObject(0).getString("id");
        // Forty payments of 100 add up to 4000, which leaves 10000 of 14000, and they make more
        // rows than fit in 800 pixels.
        for (int i = 0; i < 40; i++) json(api.addReceivablePayment(id, "100"));
        // The Intent claims 14000 left, so a final 10000 shows that the figure comes from the
        // reloaded payments and not from the extras.
        KartuPiutangActivity card = Robolectric.buildActivity(KartuPiutangActivity.class, new Intent().putExtra("id", id)
                .putExtra("nama", "Sari").putExtra("total", "14000").putExtra("sisa", "14000").putExtra("dibayar", "0")).setup().get();
        RecyclerView payments = card.findViewById(R.id.recyclerKartuHutPit);
        // Waits for the first load and lays the list out, so the scroll below has rows to move.
        row(payments, 0);
        card.loadItems("");   // pull to refresh, then scroll before the reply
        payments.scrollBy(0, 3000);
        // After the reply all 40 rows must be present despite the scroll during the reload.
        waitFor(() -> payments.getAdapter().getItemCount() == 40);
        assertEquals("Sisa Rp 10.000", text(card, R.id.tx_sisa_hutpit));
    }

    /** A product, then a credit sale (tipe "1") or purchase ("2") of two for the first party listed. */
    private void credit(String tipe, JSONObject parties) throws Exception {
        json(api.addProduct(null, AppUtils.createMultipartBody("null"), AppUtils.createMultipartBody("K1"),
                AppUtils.createMultipartBody("Sabun"), AppUtils.createMultipartBody("5000"), AppUtils.createMultipartBody("10"),
                AppUtils.createMultipartBody("7000"), AppUtils.createMultipartBody("0"), AppUtils.createMultipartBody("pcs"),
                AppUtils.createMultipartBody("1")));
        // Only the first listed product is used.
        String product = json(api.listProducts("", "", null)).getJSONArray("data").getJSONObject(0).getString("id");
        String party = parties.getJSONArray("data").getJSONObject(0).getString("id");
        // The line holds quantity 2 at prices 5000 and 7000, so a purchase owes 2 x 5000 and a
        // sale is owed 2 x 7000, as the test comments state.
        json(api.addTransaction(new Invoice("hp-1", "", "", "2", tipe, "0", "", party, "31-12-2026", "Pemilik",
                List.of(new Barang(product, "Sabun", "5000", "2", "7000")), "")));
    }

    private static Intent next(Activity from) {
        // Robolectric hands back and removes the next started Intent, or null if none was started.
        return shadowOf(from).getNextStartedActivity();
    }

    private static void pay(Activity card, String amount) {
        card.findViewById(R.id.fab_bayar_hutpit).performClick();
        // The dialog opened by the button is expected to be the most recent one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_nilai)).setText(amount);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work queued by the click run, so the caller can check the toast or reload right
        // away.
        Screens.idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    /** Row i of the list once loaded, after a layout pass. */
    private static View row(RecyclerView list, int i) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > i);
        // An explicit 480 by 800 measure and layout creates child views, so getChildAt(i) is row i
        // only while row i falls within that visible height.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(i);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String read(InputStream in, StringBuilder into) {
        try {
            while (in.available() > 0) into.append((char) in.read());
        } catch (java.io.IOException e) {
            // IOException is rethrown unchecked, so read can be called inside a waitFor condition.
            throw new AssertionError(e);
        }
        // Returns everything gathered so far, so each poll sees the whole receipt up to that
        // point.
        return into.toString();
    }
}
