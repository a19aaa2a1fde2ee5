/*
 * Shows the payment rows of one receivable fetched from the API, with a header of due date, total,
 * paid and remaining, a dialog to add a payment, and a Bluetooth receipt print. onCreate copies
 * the intent extras into the string fields first, because loadItems sends receivableId with its
 * request. Each successful load then replaces total, paid and remaining with sums over the
 * returned rows. The items list is shared by the adapter, the receipt loop and the sums, and one
 * progress dialog is shown and dismissed by the network callbacks. A successful payment or delete
 * calls loadItems again so the header and list match the server.
 */
package com.nordenor.sitoksir.activity.datamaster;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.HutangPiutangAdapter;

import api.ApiClient;
import api.ApiService;

import app.model.PembayaranPiutang;

import app.util.AppUtils;
import app.util.ThermalPrinter;

import okhttp3.ResponseBody;

import com.nordenor.sitoksir.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Amounts are kept as strings and parsed only where needed: validatePayment parses remaining as an
 * int, and the receipt prints them as text.
 */
public class KartuPiutangActivity extends AppCompatActivity {

    /**
     * Sent with the list and add-payment requests; set only by loadIntentData from the id extra.
     */
    String receivableId;
    String dueDate;
    /**
     * loadIntentData copies these from the extras, and a load that returns rows overwrites them
     * with integer sums, so their text format depends on which ran last.
     */
    String total;
    String remaining;
    String paid;
    TextView dueDateView;
    TextView totalView;
    TextView remainingView;
    TextView paidView;
    Toolbar toolbar;
    FloatingActionButton fabPay;
    RecyclerView recyclerView;
    HutangPiutangAdapter adapter;
    /**
     * Set to this in the constructor and used for toasts, dialogs, the adapter and the API token.
     */
    Context context;
    ProgressDialog progressDialog;
    Locale locale;
    String fileTimestamp;
    SharedPreferences userPrefs;
    SharedPreferences tokoPrefs;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Shared with the adapter built in setupRecyclerView and read by printReceipt, so it is
     * cleared and refilled in place; final keeps that one reference for the whole screen.
     */
    final ArrayList<PembayaranPiutang> items = new ArrayList<>();

    public KartuPiutangActivity() {
        this.context = this;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kartu_hutpit);
        // Header views are looked up before loadIntentData runs, because it writes into them.
        dueDateView = findViewById(R.id.tx_jatuh_tempo);
        paidView = findViewById(R.id.tx_dibayar_hutpit);
        remainingView = findViewById(R.id.tx_sisa_hutpit);
        totalView = findViewById(R.id.tx_total_hutpit);

//        Initialize
        toolbar = (Toolbar) findViewById(R.id.toolbar_menu);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerKartuHutPit);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeKartuHutpit);
        fabPay = (FloatingActionButton) findViewById(R.id.fab_bayar_hutpit);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.harap_tunggu));
        // Indonesian locale used for the timestamp patterns here and on the receipt.
        locale = new Locale("id", "ID");
        fileTimestamp = new SimpleDateFormat("dd-MM-yyyy_HH-mm", locale).format(new Date());
        // Store prefs supply the nama and lokasi keys, and user prefs the telephone and nama keys,
        // all printed in the receipt header.
        tokoPrefs = getSharedPreferences("toko", Context.MODE_PRIVATE);
        userPrefs = getSharedPreferences("user", Context.MODE_PRIVATE);

        // loadIntentData must run before loadItems so that receivableId is set when the request is
        // built.
        swipeRefresh.setOnRefreshListener(this::onRefresh);
        fabPay.setOnClickListener(this::onFabClick);
        loadIntentData();
        loadItems("");
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these calls
        // keep this order.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * The swipe spinner is stopped at once; the progress dialog shown by loadItems gives the
     * waiting feedback instead.
     */
    private void onRefresh() {
        swipeRefresh.setRefreshing(false);
        loadItems("");
    }

    private void onFabClick(View view) {
        showPaymentDialog();
    }

    /**
     * Reuses a shared report menu: sorting and spreadsheet items are hidden and the PDF item is
     * retitled, so the one visible action leads to printReceipt.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.laporan_menu, menu);
        menu.findItem(R.id.sort_bulan).setVisible(false);
        menu.findItem(R.id.sort_tahun).setVisible(false);
        menu.findItem(R.id.sort_hari).setVisible(false);
        menu.findItem(R.id.print_excel).setVisible(false);
        menu.findItem(R.id.print_pdf).setTitle(getString(R.string.cetak));
        return true;
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.print_pdf) {
            printReceipt();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Fetches the receivable rows for receivableId, filtered by keyword, and refreshes the header
     * sums and the list.
     */
    public void loadItems(String keyword) {
        // Items are cleared before the request, so rows from an earlier load never mix with new
        // ones.
        progressDialog.show();
        items.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        ApiClient.createService(ApiService.class, AppUtils.getToken(context))
                .listReceivablePayments(receivableId, keyword)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try (ResponseBody responseBody = response.body()) {
                                if (responseBody != null) {
                                    // The body must be an object whose data field is an array of
                                    // rows; bad JSON or a missing field goes to the catch, which
                                    // only logs it.
                                    JSONObject jsonObject = new JSONObject(responseBody.string());
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                                    // These locals shadow the total and paid fields; remaining
                                    // and paid are written back for the receipt, and so is total.
                                    int total = 0;
                                    int paid = 0;

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        PembayaranPiutang hutpit = PembayaranPiutang.fromJson(jsonArray.getJSONObject(i));
                                        // Each row's total and paid strings are summed as ints; a
                                        // row that is not a plain integer throws, ends the loop,
                                        // and leaves the rows added so far unshown. For two rows
                                        // with totals 100 and 0 and paid 30 and 20, the sums are
                                        // 100 and 50.
                                        total += Integer.parseInt(hutpit.getTotal());
                                        paid += Integer.parseInt(hutpit.getPaid());
                                        items.add(hutpit);
                                    }

                                    // With an empty list loadIntentData fills the header from the
                                    // intent extras again.
                                    if (!items.isEmpty()) {
                                        // Remaining is derived from the sums rather than read from
                                        // the server: with the example above it is 100 - 50 = 50,
                                        // stored as "50".
                                        int remainingAmount = total - paid;

                                        remaining = String.valueOf(remainingAmount);
                                        KartuPiutangActivity.this.paid = String.valueOf(paid);
                                        KartuPiutangActivity.this.total = String.valueOf(total);
                                        // The header uses the int sums directly, while
                                        // loadIntentData formats doubles parsed from the extras.
                                        paidView.setText(getString(R.string.dibayar_rp) + " " + AppUtils.formatDecimal(paid));
                                        totalView.setText(getString(R.string.total_rp) + " " + AppUtils.formatDecimal(total));
                                        remainingView.setText(getString(R.string.sisa_rp) + " " + AppUtils.formatDecimal(remainingAmount));
                                    } else {
                                        loadIntentData();
                                    }
                                    // A new adapter is built on every successful load, even for an
                                    // empty list, over the same items list.
                                    setupRecyclerView();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                // Dismissing in finally hides the dialog whether parsing succeeded
                                // or threw.
                                if (progressDialog.isShowing()) progressDialog.dismiss();
                            }

                        } else {
                            // Server errors are read as a JSON object whose message field is
                            // toasted; if the body is not such JSON, only the stack trace is
                            // logged.
                            try (ResponseBody errorBody = response.errorBody()) {
                                if (errorBody != null) {
                                    JSONObject errorObject = new JSONObject(errorBody.string());
                                    Toast.makeText(context, errorObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                if (progressDialog.isShowing()) progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        // Network failure: only a message is shown and the current list is left
                        // empty.
                        Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                });
    }

    /**
     * Deletes one payment row by its id and, on success, reloads so the sums are recomputed. It
     * does not show the progress dialog; its callbacks only dismiss it if it is already showing.
     */
    public void deleteItem(String id) {
        ApiClient.createService(ApiService.class, AppUtils.getToken(context))
                .deleteReceivablePayment(id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try (ResponseBody responseBody = response.body()) {
                                if (responseBody != null) {
                                    JSONObject jsonObject = new JSONObject(responseBody.string());
                                    // Here data is read as a string to toast, unlike loadItems,
                                    // which reads the same field name as an array.
                                    Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                                    loadItems("");
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                if (progressDialog.isShowing()) progressDialog.dismiss();
                            }
                        } else {
                            try (ResponseBody errorBody = response.errorBody()) {
                                if (errorBody != null) {
                                    JSONObject errorObject = new JSONObject(errorBody.string());
                                    Toast.makeText(context, errorObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                if (progressDialog.isShowing()) progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                });
    }

    /**
     * Prints the current header values and rows to the printer whose address is stored under
     * address in the device prefs. An exception raised before the listener runs, such as a null
     * default adapter on a device without Bluetooth, ends in the not-configured toast.
     */
    public void printReceipt() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            ThermalPrinter thermalPrinter = new ThermalPrinter(bluetoothAdapter.getRemoteDevice(getSharedPreferences("device", Context.MODE_PRIVATE).getString("address", "")));
            thermalPrinter.connect(new ThermalPrinter.ConnectionListener() {
                @Override
                public void onConnectionFailed() {
                    Log.d("BluetoothPrinter", "Conection failed");
                    progressDialog.dismiss();
                }

                @Override
                public void onConnected() {
                    // Lines go out in order: store header, time, customer and amounts, one pair
                    // per row, totals, then a thank-you line; disconnect and dismiss come only
                    // after the last feed.
                    thermalPrinter.setLineSpacing(100);
                    Date date = new Date();
                    String timeStamp = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", locale).format(date);
                    thermalPrinter.printLine(tokoPrefs.getString("nama", "toko"), 3, 1);
                    thermalPrinter.printLine(getString(R.string.alamat) + " : " + tokoPrefs.getString("lokasi", "lokasi"), 1, 1);
                    thermalPrinter.printLine(getString(R.string.no_telepon) + " : " + userPrefs.getString("telephone", "0"), 1, 1);
                    thermalPrinter.printLine(getString(R.string.petugas) + " : " + userPrefs.getString("nama", "nama"), 1, 1);
                    thermalPrinter.printLine("--------------------------------", 1, 0);
                    // Characters 0-10 of the pattern are the date part and 11-19 the time part, so
                    // the line carries the full timestamp text with one space between.
                    thermalPrinter.printLine(timeStamp.substring(0, 10) + " " + timeStamp.substring(11, 19), 1, 1);
                    // The customer name comes from the nama extra, the same extra used for the
                    // title.
                    thermalPrinter.printLine(getString(R.string.pelanggan) + " : " + getIntent().getStringExtra("nama"), 1, 1);
                    // These are the fields, not locals, so they print the raw strings last set by
                    // loadIntentData or loadItems.
                    thermalPrinter.printLine(getString(R.string.jumlah_utang) + " : " + total, 1, 1);
                    thermalPrinter.printLine(getString(R.string.sisa_utang) + " : " + remaining, 1, 1);
                    // Lunas is printed only when remaining is exactly the string "0".
                    thermalPrinter.printLine(getString(R.string.status) + " : " + (remaining.equals("0") ? "Lunas" : "Belum Lunas"), 1, 1);
                    thermalPrinter.printLine("--------------------------------", 1, 0);
                    for (PembayaranPiutang item : items) {
                        thermalPrinter.printLine(item.getName(), 1, 1);
                        // Each row prints quantity times its paid value; for quantity "2" and paid
                        // "1500" the product is 3000, and both amounts go through
                        // formatNumberString.
                        String qtyPrice = item.getQuantity() + " X " + AppUtils.formatNumberString(item.getPaid()) + " = ";
                        // This local total shadows the field only inside the loop; after the loop,
                        // total again means the field.
                        String total = AppUtils.formatNumberString(String.valueOf(Integer.parseInt(item.getQuantity()) * Integer.parseInt(item.getPaid())));
                        thermalPrinter.printLine(qtyPrice + total, 1, 1);
                    }
                    thermalPrinter.printLine("--------------------------------", 1, 0);
                    // Total, paid and remaining come from the last successful
                    // loadItems.
                    thermalPrinter.printLine(getString(R.string.total) + " " + AppUtils.formatNumberString(total), 1, 1);
                    thermalPrinter.printLine(getString(R.string.bayar) + " : " + AppUtils.formatNumberString(paid), 1, 1);
                    thermalPrinter.printLine(getString(R.string.sisa) + " : " + AppUtils.formatNumberString(remaining), 1, 1);
                    thermalPrinter.printLine("--------------------------------", 1, 0);
                    thermalPrinter.printLine(getString(R.string.terimakasih_telah_berbelanja) + " " + tokoPrefs.getString("nama", "toko"), 1, 1);
                    thermalPrinter.printLine(" ", 1, 0);
                    thermalPrinter.feedLine();
                    thermalPrinter.feedLine();
                    thermalPrinter.disconnect();
                    progressDialog.dismiss();
                }
            });
        } catch (Exception ex) {
            Toast.makeText(context, getString(R.string.belum_setting_perangkat), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the intent extras into the fields and header. loadItems calls it again when the
     * server returns no rows, which resets the header to the values the screen was opened with.
     * The amount extras are parsed with Double.parseDouble, so they may carry decimals, while
     * loadItems writes plain integers.
     */
    public void loadIntentData() {
        // Without an id extra no field is set, and receivableId stays null for the API calls.
        if (getIntent().hasExtra("id")) {
            // The due date is shown exactly as given in the extra, with no parsing.
            setTitle(getIntent().getStringExtra("nama"));
            receivableId = getIntent().getStringExtra("id");
            dueDate = getIntent().getStringExtra("jatuh_tempo");
            total = getIntent().getStringExtra("total");
            remaining = getIntent().getStringExtra("sisa");
            paid = getIntent().getStringExtra("dibayar");
            paidView.setText(getString(R.string.dibayar_rp) + " " + AppUtils.formatDecimal(Double.parseDouble(paid)));
            dueDateView.setText(getString(R.string.jatuh_tempo) + " : " + dueDate);
            totalView.setText(getString(R.string.total_rp) + " " + AppUtils.formatDecimal(Double.parseDouble(total)));
            remainingView.setText(getString(R.string.sisa_rp) + " " + AppUtils.formatDecimal(Double.parseDouble(remaining)));
        }

    }

    /**
     * Replaces the adapter on each call and sets a new vertical, non-reversed layout manager and a
     * default animator.
     */
    public void setupRecyclerView() {
        adapter = new HutangPiutangAdapter(context, items);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("SetTextI18n")
    public void showPaymentDialog() {
        // The dialog layout is inflated with no parent because the dialog supplies its own
        // container.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_bayar_hutang, null);
        builder.setView(dialogView);
        EditText item = dialogView.findViewById(R.id.edt_nilai);
        // Buttons set through the builder close the dialog after their handler runs, so a rejected
        // amount shows its toast and the user must open the dialog again.
        builder.setPositiveButton(getString(R.string.oke), (dialog, which) -> validatePayment(item, dialog, which));
        builder.setNegativeButton("Cancel", (dialog, which) -> cancelDialog(dialog, which));
        builder.create().show();
    }


    /**
     * Rejects empty input, then compares the entered integer with remaining parsed as an int; an
     * amount equal to remaining is allowed. With remaining "50000", 60000 is refused and 50000 is
     * sent.
     */
    private void validatePayment(EditText item, DialogInterface dialog, int which) {
        if (AppUtils.getCleanText(item).isEmpty()) {
            Toast.makeText(context, getString(R.string.harap_isi_semua_kolom), Toast.LENGTH_SHORT).show();
            return;
        }
        int value = Integer.parseInt(AppUtils.getCleanText(item));
        if (value > Integer.parseInt(remaining))
            Toast.makeText(context, getString(R.string.maaf_nominal_melebihi_sisa), Toast.LENGTH_SHORT).show();
        else payReceivable(AppUtils.getCleanText(item));
    }

    /**
     * Static because it needs only the dialog it dismisses.
     */
    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Posts a payment of the given amount for receivableId, then reloads the list on success.
     */
    public void payReceivable(String nominal) {
        progressDialog.show();

        ApiClient.createService(ApiService.class, AppUtils.getToken(context))
                .addReceivablePayment(receivableId, nominal)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try (ResponseBody responseBody = response.body()) {
                                if (responseBody != null) {
                                    JSONObject jsonObject = new JSONObject(responseBody.string());
                                    // On success the server's data field is toasted as a string
                                    // and the list is reloaded, which recomputes remaining for the
                                    // next payment check.
                                    Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                                    loadItems("");
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                if (progressDialog.isShowing()) progressDialog.dismiss();
                            }
                        } else {
                            try (ResponseBody errorBody = response.errorBody()) {
                                if (errorBody != null) {
                                    JSONObject errorObject = new JSONObject(errorBody.string());
                                    Toast.makeText(context, errorObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                if (progressDialog.isShowing()) progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                });
    }

}
