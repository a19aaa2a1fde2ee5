/*
 * Shows sales records from the API, filtered by a payment-method id and by one of day, month or
 * year, all held in fields that loadTransaksi sends together on every call. The date menu items
 * open a picker whose result sets the date fields. The payment-method item fetches the methods and
 * offers them in a dialog, and both paths end by calling loadTransaksi. deleteTransaksi reloads
 * with the filters unchanged after a successful delete. Each load clears items and attaches a new
 * LaporanTransaksiAdapter once rows arrive.
 */
package com.nordenor.sitoksir.activity.laporan;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.nordenor.sitoksir.R;

import api.ApiClient;
import api.ApiService;

import app.adapter.LaporanTransaksiAdapter;
import app.model.SaleRecord;
import app.util.AppUtils;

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
 * Sales report: the sales of transaksi/ajax_list, filtered by day, month or year and by payment
 * method (laporan_menu). LaporanTransaksiAdapter deletes a sale through deleteTransaksi and opens
 * its lines in HistoryTransaksiActivity.
 */
public class LaporanTransaksiActivity extends AppCompatActivity {
    Context context = this;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * Final, so loadTransaksi clears and refills this same list; it is the list given to each new
     * adapter.
     */
    private final ArrayList<SaleRecord> items = new ArrayList<>();

    /** Filters sent to transaksi/ajax_list; null leaves the field out. */
    private String metodeId, tanggal, bulan, tahun;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laporan_transaksi);

        Toolbar toolbar = findViewById(R.id.toolbar_menu);
        swipeRefresh = findViewById(R.id.swipeLaporanTransaksi);
        recyclerView = findViewById(R.id.recyclerLaporanTransaksi);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.harap_tunggu));
        // A pull reloads with the filters already set; it does not reset them.
        swipeRefresh.setOnRefreshListener(this::loadTransaksi);

        // The first load runs with every filter null, so nothing is filtered.
        loadTransaksi();
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.laporan_transaksi));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.laporan_menu, menu);
        // Only the print items are hidden; payment-method sorting stays visible because
        // onOptionsItemSelected handles it here.
        menu.findItem(R.id.print_pdf).setVisible(false);
        menu.findItem(R.id.print_excel).setVisible(false);
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.sort_hari:
            case R.id.sort_bulan:
            case R.id.sort_tahun:
                showDatePicker(item.getItemId());
                return true;
            case R.id.sort_metode_pembayaran:
                chooseMetodePembayaran();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** The picked date filters by that day, its month or its year, as the menu item says. */
    private void showDatePicker(int sortId) {
        // The picker opens on today's date, passed as year, a 0-based Calendar month and day in
        // the fragment's arguments.
        Calendar calendar = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calendar.get(Calendar.YEAR));
        args.putInt("month", calendar.get(Calendar.MONTH));
        args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        DatePickerFragment date = new DatePickerFragment();
        date.setArguments(args);
        date.setOnDateSetListener((view, year, month, day) -> {
            // month arrives 0-based, so adding 1 and zero-padding turns index 2 into "03".
            String mm = String.format("%02d", month + 1);
            // After a pick, only one date mode is active. Day 5 of month index 2 in year Y gives
            // tanggal "Y-03-05" under sort_hari, bulan "03" with tahun "Y" under sort_bulan, and
            // only tahun "Y" under sort_tahun. The payment-method filter is left as it was.
            tanggal = sortId == R.id.sort_hari ? year + "-" + mm + "-" + String.format("%02d", day) : null;
            bulan = sortId == R.id.sort_bulan ? mm : null;
            // tahun is kept for both the month and the year sort, so a month filter always goes
            // with its year. The day sort clears it because tanggal already carries the year.
            tahun = sortId == R.id.sort_hari ? null : String.valueOf(year);
            loadTransaksi();
        });
        date.show(getSupportFragmentManager(), "Tanggal");
    }

    /** Lists the payment methods in a dialog; the first choice clears the filter. */
    private void chooseMetodePembayaran() {
        // The methods are fetched fresh each time the menu item is chosen, and the dialog opens
        // only after they arrive. If the request fails, or the body cannot be read or has no
        // "data" array, no dialog opens.
        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        apiService.listPaymentMethods("").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try (ResponseBody body = response.body()) {
                    if (body != null) {
                        JSONArray jsonArray = new JSONObject(body.string()).getJSONArray("data");
                        // Both arrays have one extra slot at index 0, and ids[0] stays null for
                        // the all-methods choice. With two methods, both arrays have length 3, and
                        // index 2 holds the second method's id.
                        String[] names = new String[jsonArray.length() + 1];
                        String[] ids = new String[names.length];
                        names[0] = getString(R.string.semua_metode_pembayaran);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            names[i + 1] = jsonArray.getJSONObject(i).getString("nama");
                            ids[i + 1] = jsonArray.getJSONObject(i).getString("id");
                        }
                        new MaterialAlertDialogBuilder(context)
                                .setTitle(getString(R.string.pilih_metode_pembayaran))
                                .setItems(names, (dialog, which) -> {
                                    // which indexes both arrays the same way, so choosing index 0
                                    // sets metodeId back to null and drops the filter.
                                    metodeId = ids[which];
                                    loadTransaksi();
                                })
                                .show();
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

    /** Called by LaporanTransaksiAdapter after the user confirms. */
    public void deleteTransaksi(String uid) {
        progressDialog.show();
        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        apiService.deleteTransaction(uid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try (ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody()) {
                    if (body != null) {
                        JSONObject jsonObject = new JSONObject(body.string());
                        // A single toast shows the "data" text on success or the "message" text on
                        // an HTTP error.
                        Toast.makeText(context, jsonObject.getString(response.isSuccessful() ? "data" : "message"), Toast.LENGTH_SHORT).show();
                        // The reload keeps the current method and date filters.
                        if (response.isSuccessful()) loadTransaksi();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }

    public void loadTransaksi() {
        progressDialog.show();
        items.clear();
        // Empties the visible list before the request, so old and new rows never mix; if the load
        // fails, the list stays empty.
        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        // The search argument is always empty here; metodeId and the date fields stay null until
        // the menus set them.
        apiService.listTransactions("", metodeId, tanggal, bulan, tahun).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try (ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody()) {
                    if (body != null) {
                        JSONObject jsonObject = new JSONObject(body.string());
                        if (response.isSuccessful()) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each sale is parsed by SaleRecord.fromJson; an element that
                                // fails to parse ends the loop in the catch, and no new adapter is
                                // attached.
                                items.add(SaleRecord.fromJson(jsonArray.getJSONObject(i)));
                            }
                            setupRecyclerView();
                        } else {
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

    public void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A new adapter takes the items list and this activity on each successful load.
        recyclerView.setAdapter(new LaporanTransaksiAdapter(items, this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
