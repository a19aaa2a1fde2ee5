/*
 * Shows the customers fetched from the server as a vertical list. It loads once in onCreate, again
 * on a swipe, and again when the add or edit form returns with result code 100. loadItems empties
 * the shared items list, shows the progress dialog and enqueues listCustomers. Its callback parses
 * the "data" array into Customer objects, and setupRecyclerView then builds a new PelangganAdapter
 * over that same list, passing tipe along. Both callbacks dismiss the dialog and stop the swipe
 * spinner, so neither indicator keeps running after success, an error status, a parse exception or
 * a network failure.
 */
package com.nordenor.sitoksir.activity.datamaster;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiClient;
import api.ApiService;

import app.adapter.PelangganAdapter;
import app.model.Customer;
import app.util.AppUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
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
 * Customer list. Extra "tipe" is the PelangganAdapter mode: "3" returns the tapped customer to the
 * caller (InputBayarActivity), "0"/"1" (the default) open PelangganSelectedActivity.
 */
public class ListPelangganActivity extends AppCompatActivity {
    /**
     * Holds the activity itself, which the dialog, toasts, token lookup and intents all use.
     */
    Context context = this;
    Toolbar toolbar;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    FloatingActionButton addButton;
    ProgressDialog progressDialog;
    /**
     * The adapter reads this list, and loadItems clears and refills it in place, so every adapter
     * built here wraps this same object.
     */
    private final List<Customer> items = new ArrayList<>();
    /**
     * Stays "0" unless the intent carries the extra, and it is handed unchanged to each new
     * PelangganAdapter.
     */
    String tipe = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pelsup);

        toolbar = findViewById(R.id.toolbar_menu);
        swipeRefresh = findViewById(R.id.swipeListPelsup);
        recyclerView = findViewById(R.id.recyclerListPelsup);
        addButton = findViewById(R.id.fab_pelsup);
        // One dialog is created here and shown and dismissed again on every load.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.harap_tunggu));

        if (getIntent().hasExtra("tipe")) tipe = getIntent().getStringExtra("tipe");

        addButton.setOnClickListener(this::onAddClicked);
        swipeRefresh.setOnRefreshListener(() -> loadItems(""));

        // The request is asynchronous, so its callback runs only after onCreate has returned and
        // the toolbar is in place.
        loadItems("");
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.pelanggan));
        // These show the up arrow, whose tap lands in onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void onAddClicked(View view) {
        // The form finishes with result code 100 after a save or delete, which reloads the list.
        startActivityForResult(new Intent(context, PelangganSelectedActivity.class), 100);
    }

    public void loadItems(String search) {
        progressDialog.show();
        // The list is emptied before the request so the screen never shows old rows beside new
        // ones; on the first load there is no adapter yet, hence the null check.
        items.clear();
        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
        // The service is built anew for each load with the token read at that moment.
        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        apiService.listCustomers(search).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The success body or the error body is read, and try-with-resources closes it; if
                // it is null nothing is parsed, but the finally block still runs.
                try (ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody()) {
                    if (body != null) {
                        JSONObject object = new JSONObject(body.string());
                        if (response.isSuccessful()) {
                            // A response without a "data" array throws here, the catch only prints
                            // it, and the list stays empty.
                            JSONArray data = object.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                items.add(Customer.fromJson(data.getJSONObject(i)));
                            }
                            // The adapter is replaced after each successful load rather than
                            // notified of the new rows.
                            setupRecyclerView();
                        } else {
                            // An error status must carry a JSON "message", which is shown as is.
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Runs when no response arrived at all, so only a fixed connection message can be
                // shown.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) progressDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    public void setupRecyclerView() {
        // Per the class comment, tipe decides whether a tapped row returns the customer or opens
        // the form.
        PelangganAdapter adapter = new PelangganAdapter(items, this, tipe);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100, so leaving the form with back (a canceled result) keeps the list
        // as it is.
        if (requestCode == 100 && resultCode == 100) loadItems("");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like back and closes the screen without setting a result.
        onBackPressed();
        return true;
    }
}
