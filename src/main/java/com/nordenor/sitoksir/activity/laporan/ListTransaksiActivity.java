/*
 * Shows the cart line items the server returns for this device, sums each line's price times
 * quantity into the total field, and lets the user change a line's quantity or delete it through
 * an edit dialog. loadTransactions empties the shared items list and total, requests the list,
 * then rebuilds the adapter and recomputes the total on success. updateTransaction and
 * deleteTransaction call loadTransactions again after a successful reply with a body, so the list
 * and total follow the server. The floating button forwards the order id, uid, tax and discount
 * from the launching intent to InputBayarActivity.
 */
package com.nordenor.sitoksir.activity.laporan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PembelianAdapter;

import api.ApiClient;
import api.ApiService;

import okhttp3.ResponseBody;

import com.cottacush.android.currencyedittext.CurrencyEditText;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.MenuActivity;
import com.nordenor.sitoksir.activity.transaksi.InputBayarActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AppUtils;

import app.model.LineItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListTransaksiActivity extends AppCompatActivity {

    Toolbar toolbar;
    CurrencyEditText totalField;
    RecyclerView recyclerView;
    PembelianAdapter adapter;
    FloatingActionButton fab;

    ProgressDialog progressDialog;
    /**
     * One list is shared by the adapter and the total sum, so clearing it also empties what the
     * RecyclerView shows once notified.
     */
    ArrayList<LineItem> items = new ArrayList<>();
    Context context = this;
    @SuppressLint("StaticFieldLeak")
    public static Activity currentActivity;
    /**
     * Stays empty unless the launching intent carries "pesanan"; orderUid below follows the same
     * rule.
     */
    String orderId = "";
    /**
     * Only read from the intent when "diskon" is present, so otherwise it is null when forwarded
     * to payment.
     */
    String tax;
    String orderUid = "";
    /**
     * Reset to 0 at the start of every load and then rebuilt from the fetched lines.
     */
    int total = 0;
    /**
     * Working count for the open edit dialog; seeded from the line item and changed by the plus
     * and minus buttons before saveEdit sends it.
     */
    int quantity = 0;
    int pendingCount = 0;
    /**
     * Defaults to "0" when the intent has no "diskon" extra.
     */
    String discount = "0";


    @Override
    @SuppressLint({"NotifyDataSetChanged", "UnsafeOptInUsageError"})
    public boolean onSupportNavigateUp() {
        // The items are cleared before leaving so an existing adapter is not left bound to stale
        // lines.
        items.clear();
        // The adapter only exists once a list has been loaded successfully
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // finish() removes this screen, and MenuActivity is then started explicitly instead of
        // relying on the back stack.
        finish();
        Intent mainIntent = new Intent(this, MenuActivity.class);
        startActivity(mainIntent);
        return true;
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity, and the menu screen is then opened in
        // its place.
        super.onBackPressed();
        Intent mainIntent = new Intent(this, MenuActivity.class);
        startActivity(mainIntent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_transaksi);

        // Initialize views
        toolbar = findViewById(R.id.toolbar_menu);
        totalField = findViewById(R.id.tx_total_transaksi);
        recyclerView = findViewById(R.id.recyclerListTransaksi);
        fab = findViewById(R.id.fab_listtransaksi);

        // Set current activity
        currentActivity = this;
        progressDialog = new ProgressDialog(this);

        // Handle intent extras
        if (getIntent().hasExtra("pesanan")) {
            orderId = getIntent().getStringExtra("pesanan");
            orderUid = getIntent().getStringExtra("uid_pesanan");
        }
        if (getIntent().hasExtra("diskon")) {
            discount = getIntent().getStringExtra("diskon");
            tax = getIntent().getStringExtra("pajak");
        }

        // Set up click listener for the floating action button
        fab.setOnClickListener(this::openPayment);

        // Call methods to set up the view
        loadTransactions("");
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.total_transaksi));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void openPayment(View view) {
        // Values are passed on exactly as received, including a null tax when no "diskon" extra
        // came in.
        Intent bayarIntent = new Intent(this, InputBayarActivity.class);
        bayarIntent.putExtra("pesanan", orderId);
        bayarIntent.putExtra("uid_pesanan", orderUid);
        bayarIntent.putExtra("pajak", tax);
        bayarIntent.putExtra("diskon", discount);
        startActivity(bayarIntent);
    }

    public void loadTransactions(String query) {
        // Every reply path below dismisses this dialog, in a finally block or in onFailure.
        progressDialog.show();
        items.clear();
        // The shown list is told at once, so a scroll before the reply binds no lost line.
        if (adapter != null) adapter.notifyDataSetChanged();
        // Without this reset, repeated loads would add onto the previous sum.
        total = 0;

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        // The query and this device's Android id go to the server, and the session token comes
        // from AppUtils; with Retrofit on Android the callbacks run on the main thread, so views
        // can be touched directly.
        apiService.listCartItems(query, AppUtils.getAndroidId(context)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                // The body must be a JSON object with a "data" array; a missing
                                // key throws JSONException, which the catch below swallows,
                                // leaving the list empty.
                                JSONObject jsonResponse = new JSONObject(responseBody.string());
                                JSONArray jsonArray = jsonResponse.getJSONArray("data");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    items.add(LineItem.fromJson(jsonArray.getJSONObject(i)));
                                }
                                // A new adapter is made on every successful load, bound to the
                                // refilled items list.
                                setupRecyclerView();

                                for (LineItem item : items) {
                                    // Price and quantity arrive as strings and are parsed as
                                    // integers, e.g. lines (5000, 2) and (3000, 1) give 5000*2 +
                                    // 3000*1 = 13000; non-numeric text throws, is caught below,
                                    // and leaves the total field unchanged.
                                    total += Integer.parseInt(item.getPrice()) * Integer.parseInt(item.getQuantity());
                                }
                                // The field gets bare digits with no currency prefix.
                                totalField.setText(String.valueOf(total));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try {
                        // The error body is expected to be JSON with a "message" key; if it is
                        // not, the exception is caught and no toast appears.
                        try (ResponseBody errorBody = response.errorBody()) {
                            if (errorBody != null) {
                                JSONObject jsonError = new JSONObject(errorBody.string());
                                Toast.makeText(context, jsonError.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached on network or I/O failure, not on HTTP error codes, which go through
                // onResponse.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * Unlike loadTransactions, this method shows no progress dialog itself; its reply paths only
     * dismiss one if showing.
     */
    public void deleteTransaction(String itemUid) {
        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        apiService.deleteCartItem(itemUid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    try {
                        // Handle success response

                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                JSONObject jsonResponse = new JSONObject(responseBody.string());
                                // On success the server's "data" value is shown as a plain
                                // message.
                                Toast.makeText(context, jsonResponse.getString("data"), Toast.LENGTH_SHORT).show();
                                // Reloading refreshes both the list and the total after the
                                // removal.
                                loadTransactions("");
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try {
                        try (ResponseBody errorBody = response.errorBody()) {
                            if (errorBody != null) {
                                JSONObject jsonError = new JSONObject(errorBody.string());
                                Toast.makeText(context, jsonError.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    public void setupRecyclerView() {
        // The second constructor argument is passed as null.
        adapter = new PembelianAdapter(context, null, items);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("SetTextI18n")
    public void showEditDialog(LineItem lineItem) {
        MaterialAlertDialogBuilder editDialog = new MaterialAlertDialogBuilder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_edit_transaksi, null);
        editDialog.setView(view);
        // The dialog works on a copy of the quantity; the line item itself is never modified here.
        quantity = Integer.parseInt(lineItem.getQuantity());
        TextView nameTextView = view.findViewById(R.id.tx_namadb);
        TextView priceTextView = view.findViewById(R.id.tx_harga);
        TextView MinusButton = view.findViewById(R.id.btn_min);
        TextView plusButton = view.findViewById(R.id.btn_plus);
        Button delButton = view.findViewById(R.id.btn_delete);
        TextView quantityTextView = view.findViewById(R.id.tx_jumlah);

        nameTextView.setText(lineItem.getName());
        priceTextView.setText(getString(R.string.rp) + " " + lineItem.getPrice());
        quantityTextView.setText(lineItem.getQuantity());
        // Minus is disabled at 1, so the button cannot take the count below 1: from 2, one tap
        // gives 1 and disables it.
        MinusButton.setEnabled(quantity != 1);

        plusButton.setOnClickListener(v -> increaseQuantity(quantityTextView, MinusButton, v));
        MinusButton.setOnClickListener(v -> decreaseQuantity(quantityTextView, MinusButton, v));
        delButton.setOnClickListener(v -> confirmDelete(lineItem, v));
        // OK sends the shared quantity field to the server; Cancel just closes, discarding changes
        // because only the field was touched.
        editDialog.setPositiveButton(getString(R.string.oke), (dialog, which) -> saveEdit(lineItem, dialog, which));
        editDialog.setNegativeButton(getString(R.string.batalkan), (dialog, which) -> dismissDialog(dialog, which));

        editDialog.create().show();
    }

    /**
     * Plus has no upper limit; each tap re-enables minus once the count leaves 1.
     */
    private void increaseQuantity(TextView quantityTextView, TextView MinusButton, View v) {
        quantity++;
        quantityTextView.setText(String.valueOf(quantity));
        MinusButton.setEnabled(quantity != 1);
    }

    private void decreaseQuantity(TextView quantityTextView, TextView MinusButton, View v) {
        // Relies on the minus button being disabled at 1 to keep the count at 1 or above.
        quantity--;
        quantityTextView.setText(String.valueOf(quantity));
        MinusButton.setEnabled(quantity != 1);
    }

    private void confirmDelete(LineItem lineItem, View v) {
        // The delete request is only sent after the user confirms in the shared confirm dialog.
        AppUtils.showConfirmDialog(getString(R.string.konfirmasi), getString(R.string.apakah_anda_yakin_ingin_menghapus), getString(R.string.ya), getString(R.string.batal), context, () -> deleteItem(lineItem));
    }

    private void deleteItem(LineItem lineItem) {
        deleteTransaction(lineItem.getUid());
    }

    private void saveEdit(LineItem lineItem, DialogInterface dialog, int which) {
        // Uses the field value at the moment OK is pressed, sent as a decimal string.
        updateTransaction(lineItem.getUid(), String.valueOf(quantity));
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The quantity parameter shadows the field of the same name and is sent as given.
     */
    public void updateTransaction(String itemUid, String quantity) {
        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        apiService.updateCartItem(itemUid, quantity).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // Handle success response
                        try (ResponseBody apiBody = response.body()) {
                            if (apiBody != null) {
                                JSONObject jsonResponse = new JSONObject(apiBody.string());
                                Toast.makeText(context, jsonResponse.getString("data"), Toast.LENGTH_SHORT).show(); // Get the 'data' string

                                // Reloading recomputes the total with the new quantity, e.g. a
                                // 5000 line raised from 2 to 3 adds 5000.
                                loadTransactions("");
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try {
                        try (ResponseBody errorBody = response.errorBody()) {
                            if (errorBody != null) {
                                JSONObject jsonError = new JSONObject(errorBody.string());
                                // Same error handling as the other calls: the server's "message"
                                // is shown, or nothing if the body is not that JSON.
                                Toast.makeText(context, jsonError.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

}
