/*
 * Shows the line items of one transaction. onCreate copies the transaction id and summary texts
 * from the launching intent into the header views. loadTransactions then asks the API for that
 * transaction's lines and fills a list of Barang that a RecyclerView displays. Swipe-to-refresh
 * repeats the same load with an empty search. The items list is shared between the network
 * callback and the adapter, so each load clears it first and each successful reply rebuilds the
 * adapter around it. readIntentExtras must run before the first load, because the request sends
 * transactionId.
 */
package com.nordenor.sitoksir.activity.laporan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.BarangAdapter;
import app.model.Barang;
import app.util.AppUtils;

import api.ApiClient;
import api.ApiService;

import okhttp3.ResponseBody;

import com.nordenor.sitoksir.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryTransaksiActivity extends androidx.appcompat.app.AppCompatActivity {

    RecyclerView recyclerView;
    BarangAdapter adapter;
    Toolbar toolbar;
    /**
     * tvAmountLabel and tvAmount show the "sjumlah" and "jumlah" intent extras; the other three
     * show the date, status and payment method extras.
     */
    TextView tvAmountLabel, tvDate, tvStatus, tvAmount, tvPaymentMethod;
    ProgressDialog progressDialog;

    SwipeRefreshLayout refreshLayout;

    Context context = this;
    /**
     * Written only by the network callback and handed by reference to every BarangAdapter built
     * here, so clearing it also empties the list on screen.
     */
    final ArrayList<Barang> items = new ArrayList<>();
    SharedPreferences userPrefs, storePrefs;

    /**
     * transactionId stays null until readIntentExtras finds the "id_transaksi" extra.
     * fileTimestamp is taken once in onCreate from the current clock.
     */
    String transactionId, fileTimestamp;

    String defaultCode = "0";

    /**
     * Hides the swipe spinner right away instead of waiting for the response, then reloads with an
     * empty search.
     */
    private void refreshHistory(){
        refreshLayout.setRefreshing(false);
        loadTransactions("");
    }

    /**
     * Sends search and transactionId to listTransactionLines. A 2xx reply is parsed as an object
     * whose "data" array holds one JSON object per line, and each object becomes a Barang. If
     * parsing fails partway, the exception is printed and the items added before the failure stay
     * in the list.
     */
    public void loadTransactions(String search){
        items.clear();
        // The shown list is told at once, so a scroll before the reply binds no lost line.
        if (adapter != null) adapter.notifyDataSetChanged();
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, AppUtils.getToken(context)).listTransactionLines(search, transactionId);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // try-with-resources closes the body once it has been read, even when parsing
                    // throws.
                    try(ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            JSONArray data = jsonObject.getJSONArray("data");
                            for(int i = 0; i < data.length(); i++) {
                                items.add(Barang.fromJson(data.getJSONObject(i)));
                            }
                            setupRecyclerView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on every ending of the success branch. The isShowing check skips
                        // dismiss when the dialog is not up, and this method itself never shows
                        // it.
                        if(progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }else{
                    // A non-2xx reply is expected to carry a JSON body with a "message" field,
                    // which is shown as a toast. Any other body shape only prints the exception.
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
                            Toast.makeText(HistoryTransaksiActivity.this.context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure only shows a fixed connection toast; the list stays cleared
                // from the start of the load.
                Toast.makeText(HistoryTransaksiActivity.this.context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a fresh adapter over the shared items list after every successful load, passing 4 as
     * its third argument, and attaches it with a vertical, non-reversed layout.
     */
    public void setupRecyclerView(){
        adapter = new BarangAdapter(context, items, 4);
        LinearLayoutManager layoutManager = new LinearLayoutManager(HistoryTransaksiActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Acts only when the "id_transaksi" extra is present. It then sets transactionId, copies five
     * more string extras into the header views and titles the screen with the transaction-number
     * label followed by the id.
     */
    public void readIntentExtras(){
        if(getIntent().hasExtra("id_transaksi")) {
            transactionId = getIntent().getStringExtra("id_transaksi");
            tvAmount.setText(getIntent().getStringExtra("jumlah"));
            tvAmountLabel.setText(getIntent().getStringExtra("sjumlah"));
            tvDate.setText(getIntent().getStringExtra("tanggal"));
            tvStatus.setText(getIntent().getStringExtra("status"));
            tvPaymentMethod.setText(getIntent().getStringExtra("metodePembayaran"));
            setTitle(getString(R.string.nomor_transaksi) + transactionId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_transaksi);

        toolbar = findViewById(R.id.toolbar_menu);
        tvAmountLabel = findViewById(R.id.tx_sjumlah_laporan);
        tvAmount = findViewById(R.id.tx_jumlah_laporan);
        tvStatus = findViewById(R.id.tx_status_laporan);
        tvDate = findViewById(R.id.tx_tgl_laporan);
        tvPaymentMethod = findViewById(R.id.tx_metode);
        recyclerView = findViewById(R.id.recyclerHTransaksi);
        refreshLayout = findViewById(R.id.swipeHTransaksi);
        userPrefs = getSharedPreferences("user", MODE_PRIVATE);
        storePrefs = getSharedPreferences("toko", MODE_PRIVATE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.harap_tunggu));

        Date date = new Date();

        Locale indonesia = new Locale("id", "ID");

        // The pattern uses dashes and an underscore only, which keeps the stamp usable inside a
        // file name.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy_HH-mm", indonesia);

        fileTimestamp = dateFormat1.format(date);

        refreshLayout.setOnRefreshListener(this::refreshHistory);

        readIntentExtras();
        loadTransactions("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    /**
     * Up navigation behaves exactly like Back and reports the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
