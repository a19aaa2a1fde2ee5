/*
 * Shows a list of categories fetched from a remote API and lets the user add one by name, delete
 * one by id, search through the toolbar and pull to refresh. Every request is built by ApiClient
 * with the stored token and run asynchronously with Retrofit's enqueue. All requests share one
 * ProgressDialog, which is shown before the call and dismissed in every callback branch. A
 * successful add or delete ends with loadItems(""), so the list is reloaded from the server rather
 * than edited locally. Success bodies carry their payload under "data": a message string for add
 * and delete, an array for the list. Error bodies carry the text under "message".
 */
package com.nordenor.sitoksir.activity.datamaster;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.KBarangAdapter;

import app.model.Supplier;

import okhttp3.ResponseBody;

import com.nordenor.sitoksir.R;

import api.ApiClient;

import api.ApiService;

import app.util.AppUtils;

import retrofit2.Call;

import retrofit2.Callback;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KBarangActivity extends AppCompatActivity {
    Context context = this;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefresh;
    private EditText nameEditText;
    private Button saveButton;
    private RecyclerView recyclerView;
    private KBarangAdapter adapter;
    /**
     * The adapter is given this same list instance. loadItems clears and refills it in place, so
     * any adapter built from it reads the current rows.
     */
    private final List<Supplier> items = new ArrayList<>();

    /**
     * One dialog serves add, delete and load alike. Each callback checks isShowing before
     * dismissing, so a branch that runs after another has already closed it does nothing.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kbarang);

        toolbar = findViewById(R.id.toolbar_menu);
        swipeRefresh = findViewById(R.id.swipeKBarang);
        nameEditText = findViewById(R.id.edt_namak);
        saveButton = findViewById(R.id.btn_simpan_kategori);
        recyclerView = findViewById(R.id.recyclerKBarang);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu !");

        // Method references bind the button and the pull-to-refresh gesture to the private
        // handlers below.
        saveButton.setOnClickListener(this::onSaveClick);
        swipeRefresh.setOnRefreshListener(this::onRefresh);

        // The first load starts before the toolbar is set up. This works because the request only
        // returns later on the callback.
        loadItems("");
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.kategori_barang));
        // getSupportActionBar is non-null here only because setSupportActionBar was called with
        // the toolbar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


    }

    private void onSaveClick(View v) {
        // Only an exactly empty field is rejected with a toast. Any other text, including spaces,
        // is sent to the server.
        if (!nameEditText.getText().toString().equals("")) {
            saveCategory();
        } else {
            Toast.makeText(this, getString(R.string.harap_isi_nama_kategori), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A pull-to-refresh always reloads the full, unfiltered list. It does not reuse the last
     * search query.
     */
    private void onRefresh() {
        loadItems("");
    }

    public void saveCategory() {
        progressDialog.show();

        String name = AppUtils.getText(nameEditText);
        // A new service is created for each request, so it picks up whatever token AppUtils holds
        // at that moment.
        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        apiService.addCategory(name).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // try-with-resources closes the body after string() has read it. The body can
                    // be read only once.
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // getString throws JSONException if "data" is missing or the body is
                            // not JSON. The catch below then skips the toast and the reload, but
                            // finally still dismisses the dialog.
                            String message = jsonObject.getString("data");
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            // The input is cleared only after the server confirms the add, so a
                            // failed save keeps the typed name.
                            nameEditText.setText("");
                            loadItems("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    // A non-2xx response arrives here rather than in onFailure. Its text is read
                    // from the error body's "message" key.
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject errorObject = new JSONObject(errorBody.string());
                            String errorMessage = errorObject.getString("message");
                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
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
                // onFailure covers requests that got no HTTP response at all, such as a network
                // error. A single fixed toast replaces any server text.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Works like saveCategory, sending the category id instead of a name. On success it shows the
     * server's "data" message and reloads the list.
     */
    public void deleteItem(String id) {
        progressDialog.show();
        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        apiService.deleteCategory(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            String message = jsonObject.getString("data");
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            loadItems("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject errorObject = new JSONObject(errorBody.string());
                            String errorMessage = errorObject.getString("message");
                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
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

    /**
     * Clears the list and notifies the adapter before the request, so old rows disappear at once.
     * A non-empty search filters on the server side. If the call fails, the list stays empty.
     */
    public void loadItems(String search) {
        progressDialog.show();
        items.clear();
        // The adapter is null until the first successful load reaches setupRecyclerView.
        if (adapter != null) adapter.notifyDataSetChanged();
        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        apiService.listCategories(search).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element becomes one row through Supplier.fromJson. If
                                // element 3 of 5 fails to parse, elements 0 to 2 stay in items but
                                // setupRecyclerView is skipped.
                                items.add(Supplier.fromJson(jsonArray.getJSONObject(i)));
                            }
                            // A fresh adapter is built after every successful load instead of
                            // notifying the existing one.
                            setupRecyclerView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Every outcome of the load must stop the refresh spinner, or it would
                        // keep spinning after a pull.
                        if (swipeRefresh != null) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject errorObject = new JSONObject(errorBody.string());
                            String errorMessage = errorObject.getString("message");
                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (swipeRefresh != null) {
                            swipeRefresh.setRefreshing(false);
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
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Replaces the adapter, layout manager and animator on each call. It passes this activity so
     * the adapter can call back into it. The list scrolls vertically and is not reversed.
     */
    public void setupRecyclerView() {
        adapter = new KBarangAdapter(items, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button, leaving this screen.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_pencarian, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        // Reaches the SearchView's inner text field by id and turns its text and hint white.
        EditText mySearchText = (EditText) searchView.findViewById(R.id.search_src_text);
        mySearchText.setTextColor(Color.WHITE);
        mySearchText.setHintTextColor(Color.WHITE);
        searchView.setQueryHint("Cari...");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Both arms yield s, so an empty submission reloads the full list. Returning false
                // leaves the SearchView's default submit handling in place.
                loadItems(s.isEmpty() ? "" : s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing sends no request. Only submitting a query triggers loadItems.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
