/*
 * Works out the purchase total and item count from the lines it is handed, then loads the
 * suppliers into the pick list. Once selectSupplier has set a supplier and the checks in
 * onPayClicked pass, it posts an Invoice through ApiService.addTransaction. State passes between
 * steps through fields: items, total and quantity are fixed in onCreate, supplier is set by the
 * list's tap callback, and the debt box is read both when checking and when building the invoice.
 * A progress dialog covers the request and is dismissed on every answer or failure. On success the
 * still-open purchase screen is closed along with this one.
 */
package com.nordenor.sitoksir.activity.transaksi;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiService;

import app.adapter.SupplierAdapter;
import app.model.Barang;
import app.model.Invoice;
import app.model.Supplier2;
import app.util.AppUtils;

import com.nordenor.sitoksir.R;

import fragment.DatePickerFragment;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pays the purchase PembelianActivity hands over (bundle "list": the lines, each with its purchase
 * price and quantity). The user picks the supplier (SupplierAdapter mode "4" calls selectSupplier),
 * may mark it as a debt with a due date, and the purchase is saved as a transaction of tipe "2";
 * then the purchase screen is closed too.
 */
public class BayarPembelianActivity extends AppCompatActivity {
    Context context = this;
    Toolbar toolbar;
    private TextView totalText, supplierText;
    private CheckBox debtCheckBox;
    private EditText dueDateInput;
    private Button payButton;
    private RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * Lines from the "list" extra. The list is never null after onCreate and is only read
     * afterwards, so total and quantity stay in step with the lines that are sent.
     */
    ArrayList<Barang> items;
    /**
     * Final and shared with each SupplierAdapter that loadSuppliers builds, so it is cleared and
     * refilled rather than replaced.
     */
    final ArrayList<Supplier2> suppliers = new ArrayList<>();
    /**
     * Null until a row is tapped; onPayClicked refuses to pay while it is still null.
     */
    Supplier2 supplier;
    /**
     * Sum of qty × price over items, computed with Long.parseLong. For example, qty "2" at "15000"
     * plus qty "1" at "5000" gives a total of 35000 and a quantity of 3.
     */
    long total = 0;
    int quantity = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bayar_pembelian);

        toolbar = findViewById(R.id.toolbar_menu);
        totalText = findViewById(R.id.tx_total_beli);
        supplierText = findViewById(R.id.tx_supplier_beli);
        debtCheckBox = findViewById(R.id.check_hutang_beli);
        dueDateInput = findViewById(R.id.edt_jatuh_tempo_beli);
        payButton = findViewById(R.id.btn_bayar_beli);
        recyclerView = findViewById(R.id.recyclerSupplierBeli);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.harap_tunggu));

        items = getIntent().getParcelableArrayListExtra("list");
        // Without the extra the list is empty, so total stays 0 and paying stops at the no-items
        // toast.
        if (items == null) items = new ArrayList<>();
        for (Barang barang : items) {
            // Each qty and price must be a plain integer string. Long.parseLong and
            // Integer.parseInt throw otherwise, and onCreate does not catch it.
            total += Long.parseLong(barang.getQty()) * Long.parseLong(barang.getPrice());
            quantity += Integer.parseInt(barang.getQty());
        }
        totalText.setText(getString(R.string.total_rp) + " " + AppUtils.formatDecimal(total));
        supplierText.setText(getString(R.string.pilih_supplier));

        dueDateInput.setOnClickListener(this::showDatePicker);
        payButton.setOnClickListener(this::onPayClicked);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Asynchronous: until the server answers, the list is empty and no supplier can be picked.
        loadSuppliers();
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.pembelian));
        // getSupportActionBar only returns the toolbar after setSupportActionBar, so these calls
        // must stay below it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /** Called by SupplierAdapter (mode "4") when a supplier row is tapped. */
    public void selectSupplier(Supplier2 data) {
        // Tapping another row replaces the choice; the last tap wins.
        supplier = data;
        supplierText.setText(getString(R.string.supplier) + " : " + data.getName());
    }

    private void showDatePicker(View view) {
        DatePickerFragment datePicker = new DatePickerFragment();
        // The picker opens on today's date, passed through the arguments DatePickerFragment reads.
        Calendar cal = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", cal.get(Calendar.YEAR));
        args.putInt("month", cal.get(Calendar.MONTH));
        args.putInt("day", cal.get(Calendar.DAY_OF_MONTH));
        datePicker.setArguments(args);
        // The dialog's month is 0-based, hence month + 1, and both parts are zero-padded. For
        // example, month index 2 and day 5 become "-03-05".
        datePicker.setOnDateSetListener((picker, year, month, day) ->
                dueDateInput.setText(year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", day)));
        datePicker.show(getSupportFragmentManager(), "Jatuh Tempo");
    }

    private void onPayClicked(View view) {
        // Read before the checks, but only used when the debt box is ticked.
        String dueDate = dueDateInput.getText().toString();
        // The checks run in this order, so only the first failing one is reported.
        if (items.isEmpty()) {
            Toast.makeText(this, getString(R.string.tidak_ada_barang_yang_dipilih), Toast.LENGTH_SHORT).show();
        } else if (supplier == null) {
            Toast.makeText(this, getString(R.string.harap_pilih_supplier), Toast.LENGTH_SHORT).show();
        } else if (debtCheckBox.isChecked() && dueDate.isEmpty()) {
            Toast.makeText(this, getString(R.string.harap_isi_jatuh_tempo), Toast.LENGTH_SHORT).show();
        } else {
            // An unticked box sends an empty due date, even if a date was picked earlier.
            savePurchase(debtCheckBox.isChecked() ? dueDate : "");
        }
    }

    /** A debt purchase goes with cash "0"; the supplier's id travels in id_pelanggan. */
    public void savePurchase(String dueDate) {
        // Shown before the request; both callbacks below dismiss it.
        progressDialog.show();
        // quantity is the sum of all line quantities, not the number of lines.
        Invoice invoice = new Invoice(
                AppUtils.getAndroidId(context),
                String.valueOf(total),
                String.valueOf(total),
                String.valueOf(quantity),
                "2",
                debtCheckBox.isChecked() ? "0" : "1",
                "",
                supplier.getId(),
                dueDate,
                getSharedPreferences("user", MODE_PRIVATE).getString("nama", ""),
                items,
                ""
        );
        // Each call builds its own client carrying the stored token.
        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        apiService.addTransaction(invoice).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The success body or the error body is parsed the same way, and
                // try-with-resources closes whichever one was taken.
                try (ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody()) {
                    if (body != null) {
                        // Parsing runs before the success check, so a success reply that is not
                        // JSON throws. That skips the toast and both finish calls, and the screen
                        // stays open after finally dismisses the dialog.
                        JSONObject object = new JSONObject(body.string());
                        if (response.isSuccessful()) {
                            Toast.makeText(context, getString(R.string.transaksi_berhasil), Toast.LENGTH_SHORT).show();
                            // The purchase screen is reached through its static reference and may
                            // already be gone, hence the null check.
                            if (PembelianActivity.currentActivity != null) PembelianActivity.currentActivity.finish();
                            finish();
                        } else {
                            // An error body without "message" throws into the catch, and no toast
                            // appears.
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success, after an error reply and after a parse failure alike.
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only network-level failures reach here; HTTP error replies go to onResponse.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }

    public void loadSuppliers() {
        // Cleared at once, before the request answers, so a reload does not append to the previous
        // rows.
        suppliers.clear();
        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        apiService.listSuppliers("").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try (ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody()) {
                    if (body != null) {
                        JSONObject object = new JSONObject(body.string());
                        if (response.isSuccessful()) {
                            JSONArray data = object.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                // Rows keep the order the server sends.
                                suppliers.add(Supplier2.fromJson(data.getJSONObject(i)));
                            }
                            // A new adapter is set on each successful load, in mode "4", so a tap
                            // calls selectSupplier on this screen.
                            recyclerView.setAdapter(new SupplierAdapter(context, suppliers, "4"));
                        } else {
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back, and returning true marks the event as handled.
        onBackPressed();
        return true;
    }
}
