/*
 * Shows cash-flow entries from the API, filtered by search text, an account id and one date filter
 * out of day, month and year, all kept in fields on the activity. Each filter control changes only
 * its own field and then calls loadKas, which sends all five fields together, so the filters
 * combine. loadAkunKas fills the account spinner once, from onCreate, with a leading null id that
 * stands for every account. deleteKas posts a delete and, on success, reloads through loadKas with
 * the filters unchanged.
 */
package com.nordenor.sitoksir.activity.keuangan;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.sitoksir.R;

import api.ApiClient;
import api.ApiService;

import app.adapter.ArusKasAdapter;
import app.model.Kas;
import app.util.AppUtils;

import fragment.DatePickerFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Cash flow: the entries of kas/ajax_list, filtered by description (search), account (spinner) and
 * by day, month or year (laporan_menu). Buttons open AddKasActivity (jenis "1" adds, "0" subtracts) and
 * MutasiKasActivity; the list reloads when they return.
 */
public class ArusKasActivity extends AppCompatActivity {
    Context context = this;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private Spinner akunSpinner;
    /**
     * Final, so loadKas clears and refills this same list; it is the list given to each new
     * ArusKasAdapter.
     */
    private final List<Kas> items = new ArrayList<>();
    /**
     * namaAkunList and idAkunList are parallel lists: index i holds the label shown in the spinner
     * and the account id sent for it. Both start with the all-accounts entry, whose id is null.
     */
    private final ArrayList<String> namaAkunList = new ArrayList<>();
    private final ArrayList<String> idAkunList = new ArrayList<>();

    /** Filters sent to kas/ajax_list; null leaves the field out. */
    private String search = "", akunId, tanggal, bulan, tahun;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arus_kas);

        Toolbar toolbar = findViewById(R.id.toolbar_menu);
        swipeRefresh = findViewById(R.id.swipeArusKas);
        recyclerView = findViewById(R.id.recyclerArusKas);
        akunSpinner = findViewById(R.id.spin_akun_kas);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.harap_tunggu));

        findViewById(R.id.btn_tambah_kas).setOnClickListener(v -> openAddKas("1"));
        findViewById(R.id.btn_kurang_kas).setOnClickListener(v -> openAddKas("0"));
        findViewById(R.id.btn_mutasi_kas).setOnClickListener(v -> startActivity(new Intent(context, MutasiKasActivity.class)));
        // A pull reloads with the filters already set; it does not reset them.
        swipeRefresh.setOnRefreshListener(this::loadKas);

        // Only the account list is fetched here; the entries are first fetched in onResume, which
        // runs after onCreate.
        loadAkunKas();
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.arus_kas));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also the first load: entries added or moved on the screens opened from here show on return.
        loadKas();
    }

    private void openAddKas(String jenis) {
        Intent intent = new Intent(context, AddKasActivity.class);
        intent.putExtra("jenis", jenis);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.laporan_menu, menu);
        // Of laporan_menu, this screen handles only the three date sorts in onOptionsItemSelected,
        // so the payment-method and print items are hidden.
        menu.findItem(R.id.sort_metode_pembayaran).setVisible(false);
        menu.findItem(R.id.print_pdf).setVisible(false);
        menu.findItem(R.id.print_excel).setVisible(false);
        // A second menu resource adds the search item to the same Menu.
        getMenuInflater().inflate(R.menu.menu_filter_pencarian, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false on submit leaves the default SearchView handling in place;
                // filtering already happened as the text changed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change sets search and starts a new request, so typing "abc" sends
                // three list calls, and clearing the field sends an empty search.
                search = newText;
                loadKas();
                return false;
            }
        });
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
            // tanggal "Y-03-05" with bulan and tahun null under sort_hari; bulan "03" and tahun
            // "Y" under sort_bulan; and only tahun "Y" under sort_tahun.
            tanggal = sortId == R.id.sort_hari ? year + "-" + mm + "-" + String.format("%02d", day) : null;
            bulan = sortId == R.id.sort_bulan ? mm : null;
            // tahun is kept for both the month and the year sort, so a month filter always goes
            // with its year. Only the day sort clears it, because tanggal already carries the
            // year.
            tahun = sortId == R.id.sort_hari ? null : String.valueOf(year);
            loadKas();
        });
        date.show(getSupportFragmentManager(), "Tanggal");
    }

    /** Called by ArusKasAdapter after the user confirms; the entry's uid is sent. */
    public void deleteKas(String uid) {
        progressDialog.show();
        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        apiService.deleteCash(uid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try (ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody()) {
                    if (body != null) {
                        JSONObject jsonObject = new JSONObject(body.string());
                        // A single toast shows the "data" text on success or the "message" text on
                        // an HTTP error.
                        Toast.makeText(context, jsonObject.getString(response.isSuccessful() ? "data" : "message"), Toast.LENGTH_SHORT).show();
                        // The reload keeps every current filter.
                        if (response.isSuccessful()) loadKas();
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

    /**
     * Sends all five filter fields on every call, whichever control triggered it.
     */
    public void loadKas() {
        progressDialog.show();
        items.clear();
        // Empties the visible list before the request, so old and new rows never mix; if the load
        // fails, the list stays empty.
        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        apiService.listCash(search, akunId, tanggal, bulan, tahun).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try (ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody()) {
                    if (body != null) {
                        JSONObject jsonObject = new JSONObject(body.string());
                        if (response.isSuccessful()) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each entry is parsed by Kas.fromJson; an element that fails to
                                // parse ends the loop in the catch, and no new adapter is
                                // attached.
                                items.add(Kas.fromJson(jsonArray.getJSONObject(i)));
                            }
                            // A new adapter is attached after each successful load.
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
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) progressDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /** Fills the account filter; position 0 is every account. */
    public void loadAkunKas() {
        // Both lists are cleared first, so a repeated call does not add a second all-accounts
        // entry.
        namaAkunList.clear();
        idAkunList.clear();
        namaAkunList.add(getString(R.string.semua_akun_kas));
        // A null id at position 0 means no account filter, which matches the initial null value of
        // akunId.
        idAkunList.add(null);
        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        apiService.listCashAccounts("").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only the success body is read. On an HTTP error, body() is null, so the spinner
                // is never set up and no message is shown.
                try (ResponseBody body = response.body()) {
                    if (body != null) {
                        JSONArray jsonArray = new JSONObject(body.string()).getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString throws if an account has no "nama" or "id" key; the catch
                            // then skips setupAkunSpinner entirely.
                            namaAkunList.add(jsonArray.getJSONObject(i).getString("nama"));
                            idAkunList.add(jsonArray.getJSONObject(i).getString("id"));
                        }
                        setupAkunSpinner();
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

    private void setupAkunSpinner() {
        akunSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, namaAkunList));
        akunSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selected = idAkunList.get(position);
                // Reloads only when the chosen id differs from akunId, with a null-aware
                // comparison. Choosing the all-accounts entry while no account filter is set, as
                // the spinner's initial selection does, and re-choosing the current account send
                // nothing.
                if (selected == null ? akunId != null : !selected.equals(akunId)) {
                    akunId = selected;
                    loadKas();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // ArusKasAdapter takes the items list and this activity.
        recyclerView.setAdapter(new ArusKasAdapter(items, this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
