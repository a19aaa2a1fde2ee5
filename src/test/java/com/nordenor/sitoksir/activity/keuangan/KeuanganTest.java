/*
 * Exercises the cash-account, cash-flow, add/subtract-cash and transfer screens against a server
 * started through Screens, checking both the lists on screen and the rows the server stored. Data
 * is seeded through ApiService with the token saved by login. Screens are built with Robolectric,
 * and each asynchronous reply is awaited with Screens.waitFor before any assertion. Static helpers
 * lay out RecyclerViews, read text and press the latest dialog's OK button. count returns -1 until
 * an adapter exists, so waiting for 0 proves that an empty load has finished.
 */
package com.nordenor.sitoksir.activity.keuangan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.sitoksir.R;

import api.ApiClient;
import api.ApiService;
import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import testsupport.Screens;

/** F1-F4: cash accounts, cash flow, add/subtract cash, transfer, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class KeuanganTest {
    /**
     * Kept so tests can read stored rows by table name, such as akun_kas and kas.
     */
    private StandInServer server;
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        Screens.login(RuntimeEnvironment.getApplication(), "kas@toko.id");
        api = ApiClient.createService(ApiService.class, AppUtils.getToken(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        Screens.stopServer();
    }

    /** Adds the accounts through the API and returns their ids, in order. */
    private List<String> accounts(String... names) throws Exception {
        // Each add is awaited before listing, so the listing holds them all, and the ids follow
        // the server's list order, which the tests treat as the order of the names.
        for (String n : names) Screens.json(api.addCashAccount(n));
        JSONArray data = Screens.json(api.listCashAccounts("")).getJSONArray("data");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) ids.add(data.getJSONObject(i).getString("id"));
        return ids;
    }

    /**
     * Lays the list out 4000 pixels tall, so every row of these short lists gets a child view,
     * while rows beyond that height would be missing.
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
        // -1 tells apart "no adapter yet" from a loaded empty list.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /**
     * Runs no queued work afterwards, so callers follow it with a waitFor.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Lets the load started by the selection listener run before the caller checks the list.
        Screens.idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void f1AccountsAddListDelete() throws Exception {
        AkunKasActivity a = Robolectric.buildActivity(AkunKasActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerAkunKas);
        // Waiting for 0 rather than -1 shows that the first empty load finished.
        Screens.waitFor(() -> count(rv) == 0);
        a.findViewById(R.id.btn_simpan_akun_kas).performClick();
        // Saving with an empty name is refused with a toast and adds nothing.
        assertEquals(a.getString(R.string.harap_isi_nama_akun_kas), toast());

        EditText name = a.findViewById(R.id.edt_nama_akun_kas);
        name.setText("Kas Utama");
        a.findViewById(R.id.btn_simpan_akun_kas).performClick();
        Screens.waitFor(() -> count(rv) == 1);
        name.setText("Bank BCA");
        a.findViewById(R.id.btn_simpan_akun_kas).performClick();
        Screens.waitFor(() -> count(rv) == 2);
        // The list is reloaded while it scrolls, and the count must settle back at 2 with no
        // duplicated rows.
        Screens.refreshAndScroll(rv, () -> a.loadItems(""));
        Screens.waitFor(() -> count(rv) == 2);
        // Each successful save clears the name field.
        assertEquals("", name.getText().toString());
        assertEquals(2, server.rows("akun_kas").size());
        assertEquals("Kas Utama", text(rows(rv).get(0), R.id.tx_namakb));

        rows(rv).get(0).findViewById(R.id.btn_hapus_kb).performClick();
        confirm();
        // Both the server table and the list must drop to one before the remaining row is read.
        Screens.waitFor(() -> server.rows("akun_kas").size() == 1 && count(rv) == 1);
        assertEquals("Bank BCA", text(rows(rv).get(0), R.id.tx_namakb));
        assertEquals("Bank BCA", server.rows("akun_kas").get(0).get("nama"));
    }

    @Test
    public void f2CashFlowFilterAndDelete() throws Exception {
        List<String> ids = accounts("Kas Utama", "Bank BCA");
        // Today's date in the server's yyyy-MM-dd form, so two entries fall today and one on a
        // fixed earlier day.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The last argument is jenis: "1" adds cash and "0" subtracts it, as f3 checks on the
        // stored rows.
        Screens.json(api.addCashEntry(ids.get(0), "10000", "2024-03-05 09:00:00", "Modal", "1"));
        Screens.json(api.addCashEntry(ids.get(1), "5000", today + " 10:00:00", "Listrik", "0"));
        Screens.json(api.addCashEntry(ids.get(0), "2000", today + " 11:00:00", "Parkir", "0"));

        ArusKasActivity a = Robolectric.buildActivity(ArusKasActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerArusKas);
        Spinner akun = a.findViewById(R.id.spin_akun_kas);
        // The account spinner holds three items with two accounts: a leading item that chooses no
        // account, then the accounts.
        Screens.waitFor(() -> count(rv) == 3 && akun.getCount() == 3);
        Screens.refreshAndScroll(rv, a::loadKas);
        Screens.waitFor(() -> count(rv) == 3);
        View first = rows(rv).get(0);
        assertEquals("Kas Utama", text(first, R.id.tx_nama_kas));
        assertEquals("Modal", text(first, R.id.tx_ket_kas));
        assertEquals("Rp 10.000", text(first, R.id.tx_nilai_kas));

        // Position 1 is Kas Utama, which owns two of the three entries.
        select(akun, 1);
        Screens.waitFor(() -> count(rv) == 2);
        SearchView search = (SearchView) ((Toolbar) a.findViewById(R.id.toolbar_menu)).getMenu().findItem(R.id.search).getActionView();
        // Lowercase "park" still matches Parkir, and the account filter stays on, which leaves one
        // row.
        search.setQuery("park", false);
        Screens.waitFor(() -> count(rv) == 1);
        assertEquals("Parkir", text(rows(rv).get(0), R.id.tx_ket_kas));
        search.setQuery("", false);
        Screens.waitFor(() -> count(rv) == 2);
        shadowOf(a).clickMenuItem(R.id.sort_hari);
        Screens.idle();
        // The date dialog is found by its fragment tag "Tanggal" once idle has let the fragment
        // transaction run.
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("Tanggal")).getDialog();
        // DatePickerDialog months start at 0, so month 2 picks the month of the Modal entry, which
        // is the only entry on that day for this account.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> count(rv) == 1);
        assertEquals("Modal", text(rows(rv).get(0), R.id.tx_ket_kas));

        // Kept to show that after the delete the list is rebuilt with a new adapter, not merely
        // emptied in place.
        RecyclerView.Adapter<?> shown = rv.getAdapter();
        rows(rv).get(0).findViewById(R.id.btn_hapus).performClick();
        confirm();
        Screens.waitFor(() -> server.rows("kas").size() == 2 && rv.getAdapter() != shown && count(rv) == 0);
        // Only the Modal entry was removed from the server.
        for (Map<String, String> k : server.rows("kas")) assertTrue(!k.get("keterangan").equals("Modal"));
    }

    @Test
    public void f3AddAndSubtractCash() throws Exception {
        accounts("Kas Utama");
        AddKasActivity a = Robolectric.buildActivity(AddKasActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddKasActivity.class).putExtra("jenis", "1")).setup().get();
        Spinner akun = a.findViewById(R.id.spin_arus_kas);
        // One account gives two items: the leading no-account item plus Kas Utama.
        Screens.waitFor(() -> akun.getCount() == 2);
        // jenis "1" in the Intent selects the add-cash title, and "0" selects the subtract title
        // checked later.
        assertEquals(a.getString(R.string.penambahan_kas), a.getTitle().toString());
        EditText nominal = a.findViewById(R.id.edt_nominal_kas);
        EditText ket = a.findViewById(R.id.edt_ket_kas);

        // No account chosen, every field filled: refused.
        nominal.setText("50000");
        ket.setText("Modal awal");
        a.findViewById(R.id.btn_simpan_kas).performClick();
        assertEquals(a.getString(R.string.harap_isi_semua_kolom), toast());
        // Account chosen, amount empty: refused.
        select(akun, 1);
        nominal.setText("");
        a.findViewById(R.id.btn_simpan_kas).performClick();
        assertEquals(a.getString(R.string.harap_isi_semua_kolom), toast());
        // Lets any stray request finish before the test checks that nothing was stored.
        Screens.idle();
        assertEquals(0, server.rows("kas").size());

        nominal.setText("50000");
        a.findViewById(R.id.btn_simpan_kas).performClick();
        // Waiting for the cleared amount field as well as the row ensures that the save's reply
        // was handled.
        Screens.waitFor(() -> server.rows("kas").size() == 1 && nominal.getText().length() == 0);
        Map<String, String> in = server.rows("kas").get(0);
        assertEquals("1", in.get("jenis"));
        assertEquals("50000", in.get("nominal"));
        assertEquals("Modal awal", in.get("keterangan"));
        // The stored row carries the name of the chosen account.
        assertEquals("Kas Utama", in.get("nama"));
        assertEquals("", ket.getText().toString());

        AddKasActivity b = Robolectric.buildActivity(AddKasActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddKasActivity.class).putExtra("jenis", "0")).setup().get();
        Spinner akunB = b.findViewById(R.id.spin_arus_kas);
        Screens.waitFor(() -> akunB.getCount() == 2);
        assertEquals(b.getString(R.string.pengurangan_kas), b.getTitle().toString());
        select(akunB, 1);
        ((EditText) b.findViewById(R.id.edt_nominal_kas)).setText("20000");
        ((EditText) b.findViewById(R.id.edt_ket_kas)).setText("Beli plastik");
        b.findViewById(R.id.btn_simpan_kas).performClick();
        Screens.waitFor(() -> server.rows("kas").size() == 2 && ((EditText) b.findViewById(R.id.edt_nominal_kas)).length() == 0);
        assertEquals("0", server.rows("kas").get(1).get("jenis"));
        assertEquals("20000", server.rows("kas").get(1).get("nominal"));
    }

    @Test
    public void f4TransferWritesBothEntries() throws Exception {
        List<String> ids = accounts("Kas Utama", "Bank BCA");
        MutasiKasActivity a = Robolectric.buildActivity(MutasiKasActivity.class).setup().get();
        Spinner dari = a.findViewById(R.id.spin_dari_kas);
        Spinner ke = a.findViewById(R.id.spin_ke_kas);
        // Positions 1 and 2 in both spinners choose Kas Utama and Bank BCA, after the leading
        // item.
        Screens.waitFor(() -> dari.getCount() == 3 && ke.getCount() == 3);
        select(dari, 1);
        select(ke, 2);
        ((EditText) a.findViewById(R.id.edt_nominal_kas)).setText("75000");
        a.findViewById(R.id.btn_simpan_kas).performClick();
        // The screen finishes itself after a successful transfer, so waiting for isFinishing marks
        // the point when both rows are saved.
        Screens.waitFor(a::isFinishing);

        List<Map<String, String>> kas = server.rows("kas");
        // One transfer writes two kas rows: jenis 0 on the source and jenis 1 on the target, both
        // with the full amount and the description Mutasi.
        assertEquals(2, kas.size());
        assertEquals("Kas Utama 0 75000 Mutasi", kas.get(0).get("nama") + " " + kas.get(0).get("jenis") + " "
                + kas.get(0).get("nominal") + " " + kas.get(0).get("keterangan"));
        assertEquals("Bank BCA 1 75000 Mutasi", kas.get(1).get("nama") + " " + kas.get(1).get("jenis") + " "
                + kas.get(1).get("nominal") + " " + kas.get(1).get("keterangan"));

        Activity flow = Robolectric.buildActivity(ArusKasActivity.class).setup().get();
        RecyclerView rv = flow.findViewById(R.id.recyclerArusKas);
        Spinner akun = flow.findViewById(R.id.spin_akun_kas);
        // The flow screen lists the two transfer rows in stored order, source first.
        Screens.waitFor(() -> count(rv) == 2 && akun.getCount() == 3);
        assertEquals("Kas Utama", text(rows(rv).get(0), R.id.tx_nama_kas));
        assertEquals("Bank BCA", text(rows(rv).get(1), R.id.tx_nama_kas));
        assertEquals("Mutasi", text(rows(rv).get(1), R.id.tx_ket_kas));

        // Scrolled through a short list, rows that showed a transfer come back for plain entries.
        for (int i = 0; i < 6; i++) Screens.json(api.addCashEntry(ids.get(0), "1000", "2030-01-01 10:00:00", "Parkir", "0"));
        ((ArusKasActivity) flow).loadKas();
        // The six new entries plus the two transfer rows make 8.
        Screens.waitFor(() -> count(rv) == 8);
        // A list only 60 pixels tall shows few rows at once, so scrolling forces views that showed
        // transfer rows to be reused.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 60);
        // Sixty steps of 15 pixels scroll up to 900 pixels in total, and scrollBy stops at the end
        // of the list.
        for (int y = 0; y < 60; y++) {
            rv.scrollBy(0, 15);
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView ket = rv.getChildAt(i).findViewById(R.id.tx_ket_kas);
                // A Parkir row's description must use the same colour as its name, so a colour set
                // for a transfer row must not remain on a reused view.
                if (ket.getText().toString().equals("Parkir")) assertEquals(((TextView) rv.getChildAt(i).findViewById(R.id.tx_nama_kas)).getCurrentTextColor(), ket.getCurrentTextColor());
            }
        }
    }
}
