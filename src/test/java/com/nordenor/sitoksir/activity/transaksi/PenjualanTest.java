/*
 * Runs the sales-screen flows on Robolectric. It reuses TransaksiFragmentTest for setup, cart
 * filling and view helpers, and Screens for waiting and reading server tables. The usual path: the
 * sales host starts the cart list for a result, the cart list starts the payment screen, and
 * payment starts the success screen. Each step is built from the intent the previous screen
 * started, and results are delivered back by hand. Tests check both the screens and the server's
 * transaksi, barang, piutang and pesanan rows.
 */
package com.nordenor.sitoksir.activity.transaksi;

import static app.transaksi.TransaksiFragmentTest.answer;
import static app.transaksi.TransaksiFragmentTest.cart;
import static app.transaksi.TransaksiFragmentTest.fill;
import static app.transaksi.TransaksiFragmentTest.laidOut;
import static app.transaksi.TransaksiFragmentTest.line;
import static app.transaksi.TransaksiFragmentTest.select;
import static app.transaksi.TransaksiFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.idle;
import static testsupport.Screens.json;
import static testsupport.Screens.server;
import static testsupport.Screens.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Barang;
import app.model.TransactionRequest;
import app.transaksi.TransaksiFragment;
import app.transaksi.TransaksiFragmentTest;

import com.andremion.counterfab.CounterFab;
import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.LoginActivity;
import com.nordenor.sitoksir.activity.MenuActivity;
import com.nordenor.sitoksir.activity.datamaster.ListPelangganActivity;
import com.nordenor.sitoksir.activity.datamaster.ListPiutangActivity;
import com.nordenor.sitoksir.activity.laporan.ListTransaksiActivity;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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

/**
 * T5-T7 (payment, credit sale, held orders) from the sales screen, and one run from login through a
 * cash sale to the fresh cart, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PenjualanTest {
    /**
     * The shared instance owns the API client, host activity and fragment. Tests point its host at
     * other screens so that its rows helper looks there.
     */
    final TransaksiFragmentTest sales = new TransaksiFragmentTest();
    /**
     * Set by toPayment. The cart list screen and the intent that opened it are needed later to
     * deliver the cart list's result back to the sales host.
     */
    ListTransaksiActivity list;
    Intent listIntent;

    @Before
    public void setUp() throws Exception {
        sales.setUp();
        // Payment methods are added after the shared setup, and toPayment waits for the spinner to
        // list two of them.
        json(sales.api.addDefaultPaymentMethods(""));
    }

    @After
    public void tearDown() {
        sales.tearDown();
    }

    /** Presses keypad keys of the payment screen. */
    static void keys(Activity pay, String keys) {
        // Each character is mapped to the view id named btn_ plus that character, so "25000"
        // presses btn_2, btn_5 and then btn_0 three times.
        for (char key : keys.toCharArray()) {
            pay.findViewById(pay.getResources().getIdentifier("btn_" + key, "id", pay.getPackageName())).performClick();
        }
    }

    /** Presses keypad keys of the payment screen, then its pay button. */
    static void pay(Activity pay, String keys) {
        keys(pay, keys);
        pay.findViewById(R.id.btn_lanjut_bayar).performClick();
    }

    /** Opens the next screen a screen started, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Robolectric only records started intents. Building the activity from the recorded intent
        // replays the launch the system would perform.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The sales screen opened the cart list (for a result): open it, then the payment screen. */
    InputBayarActivity toPayment() {
        return toPayment("Rp. 21000");
    }

    /**
     * Opens the cart list and then the payment screen, returning once the payment screen shows
     * exactly the given total text.
     */
    InputBayarActivity toPayment(String total) {
        // The host started the cart list for a result, and that intent is kept so the cart list's
        // result can be delivered later.
        listIntent = shadowOf(sales.host).getNextStartedActivityForResult().intent;
        // The same start is also queued as a plain started activity. Taking it off stops later
        // getNextStartedActivity calls on the host from returning the cart list again.
        shadowOf(sales.host).getNextStartedActivity();
        list = Robolectric.buildActivity(ListTransaksiActivity.class, listIntent).setup().get();
        // The cart list's fab starts the payment screen.
        list.findViewById(R.id.fab_listtransaksi).performClick();
        InputBayarActivity pay = next(list, InputBayarActivity.class);
        // Waits for both the loaded total and the two payment methods, since either may arrive
        // after setup. The total is compared as exact text, such as "Rp. 21000".
        waitFor(() -> total.equals(text(pay, R.id.tx_total_bayar)) && ((Spinner) pay.findViewById(R.id.metodePembayaran)).getCount() == 2);
        return pay;
    }

    InputBayarActivity payScreen() throws Exception {
        // Fills the cart through the shared helper, opens the sales screen and taps the counter
        // fab, which starts the cart list.
        sales.fillCart();
        sales.open();
        sales.host.findViewById(R.id.counter_fab).performClick();
        return toPayment();
    }

    @Test
    public void t5CashSalePrintsAndStartsAFreshCart() throws Exception {
        InputBayarActivity pay = payScreen();
        // Pressing 1, 2 and the decimal point shows "Rp 12.", so the keys append in order.
        pay.findViewById(R.id.btn_1).performClick();
        pay.findViewById(R.id.btn_2).performClick();
        pay.findViewById(R.id.btn_dot).performClick();
        assertEquals("Rp 12.", text(pay, R.id.tx_jumlah_bayar));
        // C clears the typed amount, so the next entry starts empty instead of appending to 12.
        pay.findViewById(R.id.btn_c).performClick();
        // 20000 is below the 21000 total, so payment is refused with a toast and no sale is
        // stored.
        pay(pay, "20000");
        assertEquals("Jumlah bayar kurang", ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("transaksi").isEmpty());
        pay.findViewById(R.id.btn_c).performClick();
        // Choosing the second spinner entry makes the sale record that method.
        select(pay.findViewById(R.id.metodePembayaran), 1);
        pay(pay, "25000");
        // The success screen starting marks that the sale has been saved.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Map<String, String> sale = server.rows("transaksi").get(0);
        assertEquals("21000 Transfer 1", sale.get("jual") + " " + sale.get("nama") + " " + sale.get("cash"));
        assertEquals("8 0", server.rows("barang").get(0).get("stok") + " " + server.rows("barang").get(1).get("stok"));
        assertTrue(cart().isEmpty());
        BerhasilBayarActivity done = next(pay, BerhasilBayarActivity.class);
        // Paying 25000 on 21000 leaves 4000 in change, shown with a dot as the thousands
        // separator.
        assertEquals("Kembali : Rp 4.000", text(done, R.id.tx_kembali_berhasil));

        Application app = RuntimeEnvironment.getApplication();
        // The receipt print needs the Bluetooth connect permission and an enabled adapter. The
        // printer address and closing text are placed in the device preferences.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        app.getSharedPreferences("device", 0).edit().putString("address", printer.getAddress()).putString("ucapan", "Sampai jumpa").commit();
        // The shadow socket's output sink exposes the bytes written to the printer as an input
        // stream the test can read.
        InputStream paper = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        done.findViewById(R.id.btn_cetak_struk).performClick();
        StringBuilder receipt = new StringBuilder();
        // Bytes may arrive over time, so each check drains whatever is available, one byte per
        // char, until the closing text from the preferences appears.
        waitFor(() -> {
            try {
                while (paper.available() > 0) receipt.append((char) paper.read());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            return receipt.toString().contains("Sampai jumpa");
        });
        assertTrue(receipt.toString(), receipt.toString().matches("(?s).*Toko Budi.*Nomor transaksi : 1.*2 X 8.000 = 16.000.*Kembali : 4.000.*"));

        // The new-transaction button finishes the success, payment and cart list screens together,
        // and the cart list finishes with result code 111.
        done.findViewById(R.id.btn_transaksi_baru).performClick();
        assertTrue(done.isFinishing() && pay.isFinishing() && list.isFinishing());
        assertEquals(111, shadowOf(list).getResultCode());
        // The result is handed to the sales host by hand with the saved cart-list intent. After
        // that the counter is back to 0 and the first product row shows as not selected.
        shadowOf(sales.host).receiveResult(listIntent, 111, null);
        idle();
        assertEquals(0, ((CounterFab) sales.host.findViewById(R.id.counter_fab)).getCount());
        assertEquals("Belum terpilih", text(sales.rows(R.id.recyclerTransaksi).getChildAt(0), R.id.tx_belitrans));
    }

    @Test
    public void t6CreditSaleOpensReceivable() throws Exception {
        // One customer exists, so the customer list will show exactly one row.
        json(sales.api.addCustomer("Sari", "0813", "Jl. Melati 2"));
        InputBayarActivity pay = payScreen();
        // Backing out of the customer list unticks the credit box.
        pay.findViewById(R.id.check_piutang_trans).performClick();
        // The cancel is delivered against the customer-list intent that the tick just started.
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(((CheckBox) pay.findViewById(R.id.check_piutang_trans)).isChecked());
        // Drops the earlier start, so the intent read below is the one from the second tick.
        shadowOf(pay).clearNextStartedActivities();
        pay.findViewById(R.id.check_piutang_trans).performClick();
        Intent pick = shadowOf(pay).getNextStartedActivityForResult().intent;
        // Removes the same start from the plain queue, as toPayment does.
        shadowOf(pay).getNextStartedActivity();
        // The payment screen opens the customer list with tipe "3", whereas master data opens it
        // with "0".
        assertEquals("3", pick.getStringExtra("tipe"));
        // The shared helper's host becomes the customer list, so the sales.rows calls below read
        // that screen's list.
        sales.host = Robolectric.buildActivity(ListPelangganActivity.class, pick).setup().get();
        waitFor(() -> sales.rows(R.id.recyclerListPelsup).getChildCount() == 1);
        sales.rows(R.id.recyclerListPelsup).getChildAt(0).performClick();
        // The pick is returned to the payment screen with the customer list's own result intent.
        shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, shadowOf(sales.host).getResultIntent());
        assertEquals("Pelanggan : Sari", text(pay, R.id.tx_nama_piutang));

        // The due date field opens the platform date picker, and its positive button accepts the
        // preselected date.
        pay.findViewById(R.id.edt_jatuh_tempo).performClick();
        idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        String due = text(pay, R.id.edt_jatuh_tempo);
        assertTrue(due, due.matches("\\d{4}-\\d{2}-\\d{2}"));
        // No keys are pressed, so nothing is paid up front and the receivable keeps the full
        // 21000.
        pay(pay, "");
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Map<String, String> receivable = server.rows("piutang").get(0);
        assertEquals("Sari 21000 " + due, receivable.get("nama") + " " + receivable.get("sisa") + " " + receivable.get("jatuh_tempo"));
        // A credit sale gives no change, so the change line on the success screen is hidden.
        assertEquals(View.GONE, next(pay, BerhasilBayarActivity.class).findViewById(R.id.tx_kembali_berhasil).getVisibility());

        // The receivables list is opened directly to check that the new entry for Sari appears.
        sales.host = Robolectric.buildActivity(ListPiutangActivity.class).setup().get();
        waitFor(() -> sales.rows(R.id.recyclerListHutpit).getChildCount() == 1);
        assertEquals("Sari", text(sales.rows(R.id.recyclerListHutpit).getChildAt(0), R.id.tx_kethp));
    }

    /** Opens the held-order list from the sales screen's menu. */
    RecyclerView orders(int count) {
        // The menu item shows a dialog, and the wait lays out its list until it holds the expected
        // number of orders.
        shadowOf(sales.host).clickMenuItem(R.id.pesanan_transaksi);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerListPesanan);
        waitFor(() -> laidOut(rows).getChildCount() == count);
        return rows;
    }

    /**
     * The last screen started is the cart list. Robolectric keeps one stack of started screens for
     * all of them, so the payment screens started before are still below it.
     */
    boolean cartListOpened() {
        // peek leaves the entry queued, so toPayment can still take it afterwards.
        ShadowActivity.IntentForResult last = shadowOf(sales.host).peekNextStartedActivityForResult();
        return last != null && last.intent.getComponent().getClassName().equals(ListTransaksiActivity.class.getName());
    }

    /** Fills the payment screen's held-order dialog (null: left as shown) and saves it. */
    static void saveOrder(InputBayarActivity pay, String pemesan, String meja, String orang) {
        // Opens the order dialog on the payment screen. fill and answer from TransaksiFragmentTest
        // then act on that dialog.
        pay.findViewById(R.id.btn_add_pesanan).performClick();
        idle();
        // A null name or people count leaves the value already shown, which is how a reopened
        // order keeps its data. The table field is always filled.
        if (pemesan != null) fill(R.id.edt_pemesan_pesanan, pemesan);
        fill(R.id.edt_meja_pesanan, meja);
        if (orang != null) fill(R.id.edt_orang_pesanan, orang);
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void t7HeldOrders() throws Exception {
        InputBayarActivity pay = payScreen();
        // An empty people count is rejected with a toast.
        saveOrder(pay, "Andi", "5", "");
        assertEquals("Harap isi semua kolom", ShadowToast.getTextOfLatestToast());
        // Saving a complete order starts the next screen with pesanan "1" and empties the cart.
        saveOrder(pay, "Andi", "5", "2");
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("1", shadowOf(pay).getNextStartedActivity().getStringExtra("pesanan"));
        assertEquals("Andi", server.rows("pesanan").get(0).get("nama_pelanggan"));
        assertTrue(cart().isEmpty());
        // A second order, for Budi, is added straight through the API so the list holds two. Only
        // the first, Andi's, is reopened through the screens.
        json(sales.api.addOrder(new TransactionRequest("3000", "5000", "1", "1", "1", "", "", "Budi", "7", "1", "",
                List.of(new Barang("2", "Roti", "3000", "1", "5000")), "", "hp-2")));

        RecyclerView orders = orders(2);
        assertEquals("Andi 5", text(orders.getChildAt(0), R.id.tx_namakb) + " " + text(orders.getChildAt(0), R.id.tx_meja));
        // Tapping an order starts the cart list for a result, with the order's items back in the
        // cart.
        orders.getChildAt(0).performClick();
        waitFor(this::cartListOpened);
        InputBayarActivity update = toPayment();
        assertEquals("2", line("Kopi"));
        // The payment screen must have loaded the order before the save, so the save updates that
        // order; the list still holds two afterwards.
        waitFor(() -> update.pesanan != null);
        // The typed 25000 is not paid. Saving passes it on as the bayar extra.
        keys(update, "25000");
        saveOrder(update, null, "6", null);
        // Saving with only the table changed updates the same order to table 6, and the name and
        // people count are kept.
        waitFor(() -> "6".equals(server.rows("pesanan").get(0).get("meja")));
        waitFor(() -> shadowOf(update).peekNextStartedActivity() != null && shadowOf(update).peekNextStartedActivity().hasExtra("bayar"));
        assertEquals("25000", shadowOf(update).getNextStartedActivity().getStringExtra("bayar"));
        assertEquals("Andi 2", server.rows("pesanan").get(0).get("nama_pelanggan") + " " + server.rows("pesanan").get(0).get("jumlah_orang"));

        orders(2).getChildAt(0).performClick();
        waitFor(this::cartListOpened);
        // Paying 25000 on the reopened order stores the 21000 sale, lowers the stock and removes
        // that order, leaving only Budi's.
        pay(toPayment(), "25000");
        waitFor(() -> server.rows("pesanan").size() == 1);
        assertEquals("21000 8", server.rows("transaksi").get(0).get("jual") + " " + server.rows("barang").get(0).get("stok"));
        assertTrue(cart().isEmpty());

        orders = orders(1);
        assertEquals("Budi", text(orders.getChildAt(0), R.id.tx_namakb));
        // Deleting Budi's order asks for confirmation. Confirming removes it without adding a
        // sale.
        orders.getChildAt(0).findViewById(R.id.btn_hapus_kb).performClick();
        idle();
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> server.rows("pesanan").isEmpty());
        assertEquals(1, server.rows("transaksi").size());
    }

    @Test
    public void fromLoginThroughCashSaleToFreshCart() {
        Application app = RuntimeEnvironment.getApplication();
        // Login state is cleared so the run starts logged out.
        app.getSharedPreferences("isLogin", 0).edit().clear().commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Anything started while the login screen was being set up is dropped, so the next started
        // screen is the one the login click opens.
        shadowOf(login).clearNextStartedActivities();
        ((EditText) login.findViewById(R.id.edt_email_login)).setText("kasir@toko.id");
        ((EditText) login.findViewById(R.id.edt_pass_login)).setText("rahasia");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MenuActivity menu = next(login, MenuActivity.class);
        // The shared helper is pointed at the menu and its sales fragment, so its rows and cart
        // helpers work on this screen.
        sales.host = menu;
        sales.fragment = (TransaksiFragment) menu.getSupportFragmentManager().findFragmentById(R.id.flContent);
        waitFor(() -> sales.rows(R.id.recyclerTransaksi).getChildCount() == 2);
        // Taps each of the two product rows and waits for the counter to reach 1, then 2. n is a
        // final copy of the count for use in the lambda.
        for (int row = 0; row < 2; row++) {
            sales.rows(R.id.recyclerTransaksi).getChildAt(row).performClick();
            int n = row + 1;
            waitFor(() -> ((CounterFab) menu.findViewById(R.id.counter_fab)).getCount() == n);
        }
        menu.findViewById(R.id.counter_fab).performClick();
        // The two products total 13000, so paying 15000 leaves 2000 in change.
        InputBayarActivity pay = toPayment("Rp. 13000");
        pay(pay, "15000");
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        BerhasilBayarActivity done = next(pay, BerhasilBayarActivity.class);
        assertEquals("Kembali : Rp 2.000", text(done, R.id.tx_kembali_berhasil));
        done.findViewById(R.id.btn_transaksi_baru).performClick();
        // The cart list's own result code is delivered to the menu with the saved intent, which
        // resets the counter.
        shadowOf(menu).receiveResult(listIntent, shadowOf(list).getResultCode(), null);
        idle();
        assertEquals(0, ((CounterFab) menu.findViewById(R.id.counter_fab)).getCount());
        assertEquals("13000", server.rows("transaksi").get(0).get("jual"));
        assertTrue(cart().isEmpty());
    }
}
