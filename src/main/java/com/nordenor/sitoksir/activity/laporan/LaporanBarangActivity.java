/*
 * Lists per-item report rows from the API in a RecyclerView that onCreate sets up once with a
 * single LaporanAdapter; each successful load builds a fresh list and hands it over through
 * setItems. penjualan is read from the intent before the first load and, for the life of the
 * activity, decides both the endpoint and the title. Pull-to-refresh repeats the same request, and
 * every outcome dismisses the progress dialog and stops the refresh spinner.
 */
package com.nordenor.sitoksir.activity.laporan;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.sitoksir.R;

import api.ApiClient;
import api.ApiService;

import app.adapter.LaporanAdapter;
import app.model.LaporanItem;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sales or purchases per item (LaporanAdapter). The String extra "jenis" chooses: "1" the sales of
 * list_transaksi/ajax_list_penjualan, any other value the purchases of ajax_list_pembelian.
 */
public class LaporanBarangActivity extends AppCompatActivity {
    Context context = this;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * One adapter for the life of the screen, starting with an empty list; each load replaces its
     * rows through setItems instead of attaching a new adapter.
     */
    private final LaporanAdapter adapter = new LaporanAdapter(new ArrayList<>());
    /**
     * Set once from the "jenis" extra; a missing extra yields null, which does not equal "1", so
     * it selects purchases.
     */
    private boolean penjualan;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laporan_barang);

        Toolbar toolbar = findViewById(R.id.toolbar_menu);
        swipeRefresh = findViewById(R.id.swipeLaporanBarang);
        RecyclerView recyclerView = findViewById(R.id.recyclerLaporanBarang);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.harap_tunggu));
        // Must run before loadLaporan below, because the call picks its endpoint from this flag.
        penjualan = "1".equals(getIntent().getStringExtra("jenis"));
        swipeRefresh.setOnRefreshListener(this::loadLaporan);

        loadLaporan();
        setSupportActionBar(toolbar);
        setTitle(getString(penjualan ? R.string.laporan_penjualan : R.string.laporan_pembelian));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    public void loadLaporan() {
        progressDialog.show();
        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        // Both endpoints get an empty search string; this screen has no search control.
        Call<ResponseBody> call = penjualan ? apiService.listSales("") : apiService.listPurchases("");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try (ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody()) {
                    if (body != null) {
                        JSONObject jsonObject = new JSONObject(body.string());
                        if (response.isSuccessful()) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // The new list is built separately, so the rows on screen stay until
                            // the response has fully parsed. A failed or unparsable load leaves
                            // the previous rows in place.
                            List<LaporanItem> items = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                items.add(LaporanItem.fromJson(jsonArray.getJSONObject(i)));
                            }
                            adapter.setItems(items);
                        } else {
                            // On an HTTP error, only the server's "message" text is shown and the
                            // rows are left as they were.
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    // Stops the pull-to-refresh spinner whether the load worked or not.
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached only when no HTTP response arrived; HTTP error codes go to onResponse
                // instead.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) progressDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
