/*
 * Lists the store's receivables and reloads them in onResume, so the list refreshes when the
 * screen first appears and every time it comes back into view. It also reloads on a swipe and when
 * a search is submitted in the toolbar. loadItems clears items and enqueues listReceivables with
 * the keyword. On success it parses "data" into Piutang2 rows and rebuilds PiutangAdapter2; on an
 * error status it shows the server's "message". The success branch, the error branch and the
 * network failure each dismiss the progress dialog and stop the swipe spinner, even when parsing
 * throws.
 */
package com.nordenor.sitoksir.activity.datamaster;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.PiutangAdapter2;

import api.ApiClient;
import api.ApiService;

import app.model.Piutang2;

import app.util.AppUtils;

import com.nordenor.sitoksir.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receivables of the store (opened from HutPitActivity with jenis "0"). A row opens its card,
 * KartuPiutangActivity. The list is reloaded each time the screen comes back, so a receivable
 * paid on its card shows as LUNAS here.
 */
public class ListPiutangActivity extends AppCompatActivity {
    Context context = this;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * Null until the first successful load; loadItems checks it before notifying, and
     * setupRecyclerView keeps the newest one here.
     */
    private PiutangAdapter2 adapter;
    /**
     * Cleared and refilled in place on each load, and read directly by the adapter.
     */
    private final List<Piutang2> items = new ArrayList<>();

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_hutpit);

        toolbar = findViewById(R.id.toolbar_menu);
        swipeRefresh = findViewById(R.id.swipeListHutpit);
        recyclerView = findViewById(R.id.recyclerListHutpit);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu !");

        // A swipe reloads with an empty keyword, so any search typed earlier is dropped.
        swipeRefresh.setOnRefreshListener(() -> loadItems(""));

        setSupportActionBar(toolbar);
        setTitle(getString(R.string.piutang));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * onCreate starts no load, because onResume follows it at once; loading in both would fetch
     * twice on the first show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every return makes a receivable paid on its card appear with its new state
        // here.
        loadItems("");
    }

    /**
     * Fetches the receivables matching the keyword, with no date filter.
     */
    public void loadItems(String search) {
        progressDialog.show();
        items.clear();
        // The old adapter still points at the cleared list, so it must be told that the list
        // changed before the rows vanish from the screen.
        if (adapter != null) adapter.notifyDataSetChanged();
        ApiClient.createService(ApiService.class, AppUtils.getToken(context))
                .listReceivables(search, "", "", "")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        // The success and error branches each open and close their own body and
                        // each end in their own finally block.
                        if (response.isSuccessful()) {
                            try (ResponseBody responseBody = response.body()) {
                                if (responseBody != null) {
                                    // A missing "data" key throws a JSONException, which the catch
                                    // below only prints, leaving the list empty.
                                    JSONArray jsonArray = new JSONObject(responseBody.string()).getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        items.add(Piutang2.fromJson(jsonArray.getJSONObject(i)));
                                    }
                                    // A new adapter is built for every successful load.
                                    setupRecyclerView();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (progressDialog.isShowing()) progressDialog.dismiss();
                                swipeRefresh.setRefreshing(false);
                            }
                        } else {
                            // On an error status the body must be JSON with a "message" field;
                            // anything else is only printed, and no toast appears.
                            try (ResponseBody errorBody = response.errorBody()) {
                                if (errorBody != null) {
                                    JSONObject errorObject = new JSONObject(errorBody.string());
                                    Toast.makeText(context, errorObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (progressDialog.isShowing()) progressDialog.dismiss();
                                swipeRefresh.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    public void setupRecyclerView() {
        // Storing the adapter in the field lets the next loadItems notify it while it clears the
        // list.
        adapter = new PiutangAdapter2(context, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_pencarian, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        // The SearchView's inner text field is looked up by its id so that both the typed text and
        // the hint can be drawn in white.
        EditText searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(Color.WHITE);
        searchText.setHintTextColor(Color.WHITE);
        searchView.setQueryHint("Cari...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Only a submitted query reaches the server; returning false leaves the SearchView
                // to carry out its default action as well.
                loadItems(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone starts no request, so the list changes only when a search is
                // submitted.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
