/*
 * Reads the sale's amounts and lines from the intent, reduces each amount to bare digits, and
 * derives the change as payment minus total. The credit and held-order flags only hide the change
 * line on screen; printing checks only credit. printReceipt connects to the Bluetooth device saved
 * under "address" and writes the header, two lines per item, the totals and the footer inside the
 * connection callback, then disconnects. transaksiBaru unwinds the payment screens in a fixed
 * order before closing this one.
 */
package com.nordenor.sitoksir.activity.transaksi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PembelianAdapter;
import app.model.LineItem;
import app.util.AppUtils;
import app.util.ThermalPrinter;

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.MenuActivity;
import com.nordenor.sitoksir.activity.laporan.ListTransaksiActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Success screen after a sale or a saved held order: shows the total, the payment and the change
 * with the cart lines, prints the receipt on the saved printer, and closes the payment screens
 * back to a fresh cart.
 */
public class BerhasilBayarActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView totalText, bayarText, kembaliText;
    RecyclerView recyclerView;
    Button cetakButton, transaksiBaruButton;

    /**
     * Starts empty, so a missing "list" extra leaves an empty list and an empty receipt body
     * instead of null.
     */
    ArrayList<LineItem> items = new ArrayList<>();
    /**
     * Printed directly after the transaction-number label.
     */
    String idTransaksi;
    /** Amounts as digit strings; "bayar" may come as "" or with '.' separators. */
    String jual, bayar, pajak, diskon;
    /**
     * Negative when the payment is below the total; for example, an empty "bayar" becomes "0" and
     * the change becomes minus the total.
     */
    int kembali;
    /** A credit sale: no change is shown or printed. */
    boolean credit;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berhasil_bayar);

        toolbar = findViewById(R.id.toolbar_menu);
        totalText = findViewById(R.id.tx_total_berhasil);
        bayarText = findViewById(R.id.tx_bayar_berhasil);
        kembaliText = findViewById(R.id.tx_kembali_berhasil);
        recyclerView = findViewById(R.id.recyclerBerhasilBayar);
        cetakButton = findViewById(R.id.btn_cetak_struk);
        transaksiBaruButton = findViewById(R.id.btn_transaksi_baru);

        if (getIntent().getParcelableArrayListExtra("list") != null) {
            items = getIntent().getParcelableArrayListExtra("list");
        }
        idTransaksi = getIntent().getStringExtra("id_transaksi");
        // Cleaned before any arithmetic, so "50.000" arrives as "50000".
        jual = digits(getIntent().getStringExtra("jual"));
        bayar = digits(getIntent().getStringExtra("bayar"));
        pajak = digits(getIntent().getStringExtra("pajak"));
        diskon = digits(getIntent().getStringExtra("diskon"));
        // For example, bayar "50.000" and jual "35000" give 50000 − 35000 = 15000. Both strings
        // must fit in an int for Integer.parseInt.
        kembali = Integer.parseInt(bayar) - Integer.parseInt(jual);

        totalText.setText(getString(R.string.total) + " : " + getString(R.string.rp) + " " + AppUtils.formatNumberString(jual));
        bayarText.setText(getString(R.string.bayar) + " : " + getString(R.string.rp) + " " + AppUtils.formatNumberString(bayar));
        kembaliText.setText(getString(R.string.kembali) + " : " + getString(R.string.rp) + " " + AppUtils.formatNumberString(String.valueOf(kembali)));
        // A saved or updated held order is not paid yet, and a credit sale (status "0") is owed,
        // so neither has change to give.
        credit = "0".equals(getIntent().getStringExtra("status"));
        // "pesanan" "1" hides only this view; the printed receipt still shows change unless credit
        // is set.
        if ("1".equals(getIntent().getStringExtra("pesanan")) || credit) {
            kembaliText.setVisibility(View.GONE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Shows the sold lines, the same list the receipt prints.
        recyclerView.setAdapter(new PembelianAdapter(this, null, items));

        cetakButton.setOnClickListener(view -> printReceipt());
        transaksiBaruButton.setOnClickListener(view -> transaksiBaru());

        setSupportActionBar(toolbar);
        setTitle(getString(R.string.pembayaran_berhasil));
    }

    /** Keeps the digits of an amount; null or empty gives "0". */
    private static String digits(String amount) {
        // Every non-digit is removed, including a minus sign or decimal separator: "12.500" gives
        // "12500", "-5" gives "5" and "1,5" gives "15".
        String clean = amount == null ? "" : amount.replaceAll("[^0-9]", "");
        return clean.isEmpty() ? "0" : clean;
    }

    /**
     * Closes the payment screens. The cart list answers 111, so the sales screen clears its cart;
     * without it (landscape or straight to payment) the menu starts again and reloads the now
     * empty cart.
     */
    public void transaksiBaru() {
        // Null-checked because the payment screen may not be open.
        if (InputBayarActivity.activeActivity != null) {
            InputBayarActivity.activeActivity.finish();
        }
        Activity listActivity = ListTransaksiActivity.currentActivity;
        // A list screen that is already finishing is treated as absent, so the menu path runs
        // instead.
        if (listActivity != null && !listActivity.isFinishing()) {
            listActivity.setResult(111);
            listActivity.finish();
        } else {
            Intent intent = new Intent(this, MenuActivity.class);
            // CLEAR_TOP removes the screens that sit above an existing menu in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // This screen closes on both paths.
        finish();
    }

    /** Prints the receipt on the printer saved in the "device" preferences. */
    public void printReceipt() {
        // "device" holds the printer address and the closing greeting "ucapan", "toko" the shop's
        // name and location, and "user" the cashier's name and phone.
        SharedPreferences devicePrefs = getSharedPreferences("device", MODE_PRIVATE);
        SharedPreferences tokoPrefs = getSharedPreferences("toko", MODE_PRIVATE);
        SharedPreferences userPrefs = getSharedPreferences("user", MODE_PRIVATE);
        ThermalPrinter thermalPrinter;
        try {
            // A missing or malformed saved address makes getRemoteDevice throw, and a device
            // without Bluetooth has a null default adapter. Both land in the catch and show the
            // not-set-up toast.
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(devicePrefs.getString("address", ""));
            thermalPrinter = new ThermalPrinter(device);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.belum_setting_perangkat), Toast.LENGTH_SHORT).show();
            return;
        }
        thermalPrinter.connect(new ThermalPrinter.ConnectionListener() {
            @Override
            public void onConnected() {
                // The timestamp is taken when the printer connects, using the device locale.
                String timeStamp = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                thermalPrinter.printLine(tokoPrefs.getString("nama", "toko"), 3, 1);
                thermalPrinter.printLine(getString(R.string.alamat) + " : " + tokoPrefs.getString("lokasi", ""), 1, 1);
                thermalPrinter.printLine(getString(R.string.no_telepon) + " : " + userPrefs.getString("telephone", ""), 1, 1);
                thermalPrinter.printLine(getString(R.string.petugas) + " : " + userPrefs.getString("nama", ""), 1, 1);
                thermalPrinter.printLine(timeStamp, 1, 1);
                thermalPrinter.printLine(getString(R.string.nomor_transaksi) + idTransaksi, 1, 1);
                thermalPrinter.printLine("--------------------------------", 1, 0);
                // Each item prints its name, then quantity × price = subtotal. For example, jumlah
                // "3" at harga "12000" gives a subtotal of 36000; both must be integer strings.
                for (LineItem item : items) {
                    int subtotal = Integer.parseInt(item.getJumlah()) * Integer.parseInt(item.getHarga());
                    thermalPrinter.printLine(item.getNama(), 1, 0);
                    thermalPrinter.printLine(item.getJumlah() + " X " + AppUtils.formatNumberString(item.getHarga()) + " = " + AppUtils.formatNumberString(String.valueOf(subtotal)), 1, 2);
                }
                thermalPrinter.printLine("--------------------------------", 1, 0);
                thermalPrinter.printLine(getString(R.string.label_pajak) + " : " + AppUtils.formatNumberString(pajak), 1, 2);
                thermalPrinter.printLine(getString(R.string.label_diskon) + " : " + AppUtils.formatNumberString(diskon), 1, 2);
                thermalPrinter.printLine(getString(R.string.total) + " : " + AppUtils.formatNumberString(jual), 1, 2);
                thermalPrinter.printLine(getString(R.string.bayar) + " : " + AppUtils.formatNumberString(bayar), 1, 2);
                // Credit sales leave out the change line, matching the hidden view.
                if (!credit) {
                    thermalPrinter.printLine(getString(R.string.kembali) + " : " + AppUtils.formatNumberString(String.valueOf(kembali)), 1, 2);
                }
                thermalPrinter.printLine("--------------------------------", 1, 0);
                thermalPrinter.printLine(devicePrefs.getString("ucapan", ""), 1, 1);
                thermalPrinter.printLine(getString(R.string.terimakasih_telah_berbelanja) + " " + tokoPrefs.getString("nama", "toko"), 1, 1);
                // Disconnects only after every line and the final feed have been written.
                thermalPrinter.feedLine();
                thermalPrinter.disconnect();
            }

            @Override
            public void onConnectionFailed() {
                // Nothing is printed when the connection fails.
                Toast.makeText(BerhasilBayarActivity.this, "Tidak Konek Printer", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
