/*
 * Manages cash accounts over the API. onCreate wires the views and sends the first list request.
 * The save button and deleteAkun both go through post, and a successful post calls loadItems again
 * so the list matches the server. items is the list handed to the AkunKasAdapter that
 * setupRecyclerView builds; loadItems empties it before each request, and the callback refills it.
 * One ProgressDialog is shown by each request and dismissed in every callback path. Only the list
 * callbacks stop the swipe layout's refresh spinner.
 */
package com.nordenor.sitoksir.activity.keuangan;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import app.adapter.AkunKasAdapter;
import app.model.Employee;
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
 * Cash accounts: add one by name, list them, delete one (AkunKasAdapter calls deleteAkun).
 */
public class AkunKasActivity extends AppCompatActivity {
    /**
     * The activity itself, kept in a field so the anonymous Retrofit callbacks can hand it to
     * Toast, AppUtils and the dialog.
     */
    Context context = this;
    private SwipeRefreshLayout swipeRefresh;
    private EditText nameEditText;
    private RecyclerView recyclerView;
    /**
     * Final, so loadItems clears and refills this same list instead of replacing it; it is the
     * list passed to each new AkunKasAdapter.
     */
    private final List<Employee> items = new ArrayList<>();

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akun_kas);

        Toolbar toolbar = findViewById(R.id.toolbar_menu);
        swipeRefresh = findViewById(R.id.swipeAkunKas);
        nameEditText = findViewById(R.id.edt_nama_akun_kas);
        Button saveButton = findViewById(R.id.btn_simpan_akun_kas);
        recyclerView = findViewById(R.id.recyclerAkunKas);
        // One dialog serves every request on this screen. Each caller shows it, and each callback
        // dismisses it only while it is still showing, so a callback that finds it already closed
        // does nothing.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.harap_tunggu));

        saveButton.setOnClickListener(this::onSaveClick);
        // A pull passes an empty search string, the same as the first load and the reload after a
        // post.
        swipeRefresh.setOnRefreshListener(() -> loadItems(""));

        // The request is enqueued, so its callback runs after onCreate has finished setting up the
        // toolbar below.
        loadItems("");
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.akun_kas));
        // This relies on setSupportActionBar above having installed the toolbar as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void onSaveClick(View v) {
        // An empty name, as returned by AppUtils.getText, only shows a toast and sends nothing to
        // the server.
        if (!AppUtils.getText(nameEditText).isEmpty()) {
            // clearName is true, so the name field is emptied only after the server accepts the
            // new account; a failed add keeps the typed name.
            post(ApiClient.createService(ApiService.class, AppUtils.getToken(context))
                    .addCashAccount(AppUtils.getText(nameEditText)), true);
        } else {
            Toast.makeText(this, getString(R.string.harap_isi_nama_akun_kas), Toast.LENGTH_SHORT).show();
        }
    }

    /** Called by AkunKasAdapter after the user confirms. */
    public void deleteAkun(String uid) {
        // clearName is false, so a delete leaves whatever is typed in the name field untouched.
        post(ApiClient.createService(ApiService.class, AppUtils.getToken(context)).deleteCashAccount(uid), false);
    }

    /** Sends an add or delete, shows the server's message and reloads the list on success. */
    private void post(Call<ResponseBody> call, boolean clearName) {
        progressDialog.show();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // On success the JSON is read from body(), otherwise from errorBody();
                // try-with-resources closes whichever one was used. A null body skips straight to
                // finally.
                try (ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody()) {
                    if (body != null) {
                        JSONObject jsonObject = new JSONObject(body.string());
                        if (response.isSuccessful()) {
                            // The success text comes from the "data" key and the error text from
                            // "message". A missing key throws JSONException, which is caught
                            // below, so no toast appears but the dialog is still dismissed.
                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                            if (clearName) nameEditText.setText("");
                            // Re-fetches so the list shows the account that was just added or
                            // removed.
                            loadItems("");
                        } else {
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Parse and read errors go only to the log; the user sees no message.
                    e.printStackTrace();
                } finally {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached only when no HTTP response arrived at all; HTTP error codes go to
                // onResponse instead.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }

    /**
     * search is passed unchanged to listCashAccounts; every caller in this class passes an empty
     * string.
     */
    public void loadItems(String search) {
        progressDialog.show();
        // Clearing and notifying before the request empties the visible list at once, so old and
        // new rows never mix; if the load fails, the list stays empty.
        items.clear();
        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        apiService.listCashAccounts(search).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try (ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody()) {
                    if (body != null) {
                        JSONObject jsonObject = new JSONObject(body.string());
                        if (response.isSuccessful()) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                items.add(Employee.fromJson(jsonArray.getJSONObject(i)));
                            }
                            // A new layout manager, animator and adapter are attached after each
                            // successful load instead of reusing the earlier ones.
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

    public void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives this activity together with the items list.
        recyclerView.setAdapter(new AkunKasAdapter(this, items));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button; returning true marks the navigation as
        // handled.
        onBackPressed();
        return true;
    }
}
