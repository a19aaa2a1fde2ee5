/*
 * Shows one supplier debt. The header is first filled from the launching intent's extras.
 * loadItems then fetches the debt's payments, sums them into the paid figure and recomputes
 * remaining, replacing the figures from the extras. The fields total and remaining are shared
 * state: showAmounts rewrites remaining each time, and validatePayment checks a new payment
 * against it, so the check uses whatever the last load computed. Paying and deleting both go
 * through reloadingCallback, which reloads the payments on success so the header and list follow
 * the server. Every network callback dismisses the shared progress dialog and toasts on failure.
 */
package com.nordenor.sitoksir.activity.datamaster;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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

import app.adapter.PiutangAdapter;

import api.ApiClient;
import api.ApiService;

import app.model.PembayaranHutang;

import app.util.AppUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nordenor.sitoksir.R;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Debt card for one supplier, the twin of KartuPiutangActivity: due date, total, paid and
 * remaining in the header, the payments of the debt below, a payment dialog, and deleting a
 * payment by tapping its row (PiutangAdapter calls deleteItem).
 */
public class KartuHutangActivity extends AppCompatActivity {

    /**
     * Key of the debt, sent with every list and pay request; set only when the intent carries an
     * "id" extra.
     */
    String debtId;
    String dueDate;
    /**
     * Amounts arrive as strings from the extras and may carry decimals, so they go through
     * Double.parseDouble and are truncated to int.
     */
    String total;
    /**
     * Rewritten by showAmounts as total minus paid, as a whole-number string, so validatePayment
     * can pass it to Integer.parseInt.
     */
    String remaining;
    String paid;
    TextView dueDateView;
    TextView totalView;
    TextView remainingView;
    TextView paidView;
    Toolbar toolbar;
    FloatingActionButton fabPay;
    RecyclerView recyclerView;
    PiutangAdapter adapter;
    Context context = this;
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Backing list handed to each new PiutangAdapter; loadItems clears and refills it in place.
     */
    final ArrayList<PembayaranHutang> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kartu_hutpit);
        dueDateView = findViewById(R.id.tx_jatuh_tempo);
        paidView = findViewById(R.id.tx_dibayar_hutpit);
        remainingView = findViewById(R.id.tx_sisa_hutpit);
        totalView = findViewById(R.id.tx_total_hutpit);
        toolbar = findViewById(R.id.toolbar_menu);
        recyclerView = findViewById(R.id.recyclerKartuHutPit);
        swipeRefresh = findViewById(R.id.swipeKartuHutpit);
        fabPay = findViewById(R.id.fab_bayar_hutpit);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.harap_tunggu));

        swipeRefresh.setOnRefreshListener(() -> {
            // The swipe spinner is stopped at once, and the progress dialog shown by loadItems
            // marks the wait instead.
            swipeRefresh.setRefreshing(false);
            loadItems("");
        });
        fabPay.setOnClickListener(v -> showPaymentDialog());
        // The extras must be read before the first load, because loadItems sends debtId.
        loadIntentData();
        loadItems("");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts as the back button, and returning true marks the event
        // handled.
        onBackPressed();
        return true;
    }

    /**
     * Copies the debt extras into fields and fills the header from them.
     */
    public void loadIntentData() {
        // Without an "id" extra no field is set and the header stays empty.
        if (getIntent().hasExtra("id")) {
            setTitle(getIntent().getStringExtra("nama"));
            debtId = getIntent().getStringExtra("id");
            dueDate = getIntent().getStringExtra("jatuh_tempo");
            total = getIntent().getStringExtra("total");
            remaining = getIntent().getStringExtra("sisa");
            paid = getIntent().getStringExtra("dibayar");
            dueDateView.setText(getString(R.string.jatuh_tempo) + " : " + dueDate);
            // Truncation example: a "dibayar" of "1500.75" is shown as 1500.
            showAmounts((int) Double.parseDouble(paid));
        }
    }

    /**
     * Header from the debt total and what has been paid; remaining is kept for the payment check.
     */
    @SuppressLint("SetTextI18n")
    private void showAmounts(int paidAmount) {
        // Example: total "5000.0" and paidAmount 1500 give remaining "3500", and each figure is
        // shown through AppUtils.formatDecimal.
        int totalAmount = (int) Double.parseDouble(total);
        remaining = String.valueOf(totalAmount - paidAmount);
        totalView.setText(getString(R.string.total_rp) + " " + AppUtils.formatDecimal(totalAmount));
        paidView.setText(getString(R.string.dibayar_rp) + " " + AppUtils.formatDecimal(paidAmount));
        remainingView.setText(getString(R.string.sisa_rp) + " " + AppUtils.formatDecimal(totalAmount - paidAmount));
    }

    /**
     * Fetches the payments of this debt and recomputes paid and remaining from them.
     */
    public void loadItems(String keyword) {
        progressDialog.show();
        // The old rows are cleared and the adapter is told before the request, so the stale list
        // is not shown while loading.
        items.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        ApiClient.createService(ApiService.class, AppUtils.getToken(context))
                .listDebtPayments(debtId, keyword)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try (ResponseBody responseBody = response.body()) {
                                if (responseBody != null) {
                                    JSONArray jsonArray = new JSONObject(responseBody.string()).getJSONArray("data");
                                    // Paid becomes the sum of the returned payments, not the
                                    // intent's figure; an empty data array gives 0, so remaining
                                    // equals total.
                                    int paidAmount = 0;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        PembayaranHutang payment = PembayaranHutang.fromJson(jsonArray.getJSONObject(i));
                                        // Each amount must be an integer string. Anything else
                                        // throws into the catch below, which only logs, and the
                                        // header and list keep their earlier state.
                                        paidAmount += Integer.parseInt(payment.getAmount());
                                        items.add(payment);
                                    }
                                    showAmounts(paidAmount);
                                    // A new adapter is built on each load rather than notifying
                                    // the old one.
                                    setupRecyclerView();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                // Dismissed in finally so the dialog closes even when parsing
                                // throws.
                                if (progressDialog.isShowing()) progressDialog.dismiss();
                            }
                        } else {
                            showError(response);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        // Transport failure such as no network: a fixed toast asks the user to
                        // check the connection.
                        Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                });
    }

    /**
     * Deletes one payment of this debt by its key on the server and then reloads the list.
     */
    public void deleteItem(String id) {
        // The id here is the payment's own key, not debtId; this call shows no progress dialog of
        // its own.
        ApiClient.createService(ApiService.class, AppUtils.getToken(context))
                .deleteDebtPayment(id)
                .enqueue(reloadingCallback());
    }

    public void setupRecyclerView() {
        adapter = new PiutangAdapter(context, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public void showPaymentDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        // Inflated with a null parent because the dialog supplies its own container.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_bayar_hutang, null);
        builder.setView(dialogView);
        EditText item = dialogView.findViewById(R.id.edt_nilai);
        // The dialog closes on the button press whatever validatePayment decides, so after a
        // refused amount the user has to open it again.
        builder.setPositiveButton(getString(R.string.oke), (dialog, which) -> validatePayment(item));
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * A payment above what is left is refused; one equal to it settles the debt.
     */
    private void validatePayment(EditText item) {
        // An empty field is refused before parsing, so Integer.parseInt never sees an empty
        // string.
        if (AppUtils.getCleanText(item).isEmpty()) {
            Toast.makeText(context, getString(R.string.harap_isi_semua_kolom), Toast.LENGTH_SHORT).show();
            return;
        }
        int value = Integer.parseInt(AppUtils.getCleanText(item));
        // Example with remaining "3500": 4000 is refused with a toast, 3500 is sent and settles
        // the debt, and 100 is sent as a part payment.
        if (value > Integer.parseInt(remaining))
            Toast.makeText(context, getString(R.string.maaf_nominal_melebihi_sisa), Toast.LENGTH_SHORT).show();
        else payDebt(AppUtils.getCleanText(item));
    }

    /**
     * Posts a payment of the given amount for this debt, then reloads the list on success.
     */
    public void payDebt(String nominal) {
        // The dialog stays up until reloadingCallback dismisses it.
        progressDialog.show();
        ApiClient.createService(ApiService.class, AppUtils.getToken(context))
                .addDebtPayment(debtId, nominal)
                .enqueue(reloadingCallback());
    }

    /**
     * Shared by pay and delete: toast the server's message, then reload on success.
     */
    private Callback<ResponseBody> reloadingCallback() {
        // A new callback is made for each call; it keeps no state of its own and works through the
        // activity's fields.
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            // On success the server's text is read from "data", not from "message"
                            // as in showError.
                            Toast.makeText(context, new JSONObject(responseBody.string()).getString("data"), Toast.LENGTH_SHORT).show();
                            // The reload recomputes paid and remaining, so the next
                            // validatePayment checks against the new remaining.
                            loadItems("");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        };
    }

    /**
     * Toasts the "message" field of a JSON error body; a missing body or unparsable JSON is only
     * logged, and the dialog is dismissed either way.
     */
    private void showError(Response<ResponseBody> response) {
        try (ResponseBody errorBody = response.errorBody()) {
            if (errorBody != null) {
                Toast.makeText(context, new JSONObject(errorBody.string()).getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (progressDialog.isShowing()) progressDialog.dismiss();
        }
    }
}
