/*
 * Keeps the store's payment methods. A text field and a button add a method by name, the list
 * shows the methods fetched from the server as Cashier objects, and rows can delete a method
 * through deleteItem. Adding and deleting both go through send, which shows the server's text and,
 * on success, clears the field and calls loadItems so the list shows the change. loadItems clears
 * items, fetches with the keyword, parses "data" and rebuilds the adapter. Every callback path
 * dismisses the progress dialog and stops the swipe spinner.
 */
package com.nordenor.sitoksir.activity.datamaster;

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

import api.ApiClient;
import api.ApiService;

import app.adapter.MetodePembayaranAdapter;
import app.model.Cashier;
import app.util.AppUtils;

import com.nordenor.sitoksir.R;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Payment methods of the store: list, add by name, and delete (MetodePembayaranAdapter calls
 * deleteItem after the user confirms).
 */
public class MetodePembayaranActivity extends AppCompatActivity {
    Context context = this;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefresh;
    private EditText nameEditText;
    private Button saveButton;
    private RecyclerView recyclerView;
    /**
     * Cleared and refilled in place by loadItems; each adapter built in setupRecyclerView wraps
     * this same list.
     */
    private final ArrayList<Cashier> items = new ArrayList<>();
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metode_pembayaran);

        toolbar = findViewById(R.id.toolbar_menu);
        swipeRefresh = findViewById(R.id.swipeMetodePembayaran);
        nameEditText = findViewById(R.id.edt_nama_metode);
        saveButton = findViewById(R.id.btn_simpan_metode);
        recyclerView = findViewById(R.id.recyclerMetodePembayaran);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu !");

        // A save only ever adds a method; this screen has no edit path.
        saveButton.setOnClickListener(this::onSaveClick);
        swipeRefresh.setOnRefreshListener(() -> loadItems(""));

        loadItems("");
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.metode_pembayaran));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void onSaveClick(View v) {
        // An empty name is refused with a toast before any request is built.
        String name = AppUtils.getText(nameEditText);
        if (name.equals("")) {
            Toast.makeText(this, getString(R.string.harap_isi_semua_kolom), Toast.LENGTH_SHORT).show();
        } else {
            // The new name goes straight to the server; any check for duplicate names is left to
            // the server's reply.
            send(apiService().addPaymentMethod(name));
        }
    }

    /**
     * Called from outside this class with the method's uid, after the user has confirmed; it
     * shares send with adding.
     */
    public void deleteItem(String uid) {
        send(apiService().deletePaymentMethod(uid));
    }

    /**
     * A new service is built on each call, so each request carries the token stored at that
     * moment.
     */
    private ApiService apiService() {
        return ApiClient.createService(ApiService.class, AppUtils.getToken(context));
    }

    /** Shows the server's message; on success clears the name field and reloads the list. */
    private void send(Call<ResponseBody> request) {
        progressDialog.show();
        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The success body or the error body is read and closed; a null body means no
                // toast and no reload, but the finally block still runs.
                try (ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody()) {
                    if (body != null) {
                        JSONObject object = new JSONObject(body.string());
                        // On success the server's "data" text is shown, otherwise its "message"; a
                        // missing key throws, and then the field is neither cleared nor the list
                        // reloaded.
                        Toast.makeText(context, object.getString(response.isSuccessful() ? "data" : "message"), Toast.LENGTH_SHORT).show();
                        if (response.isSuccessful()) {
                            // The field is cleared only after the server accepts, so a failed add
                            // keeps the typed name for another try.
                            nameEditText.setText("");
                            loadItems("");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // send does not stop the swipe spinner, since adding and deleting do not start
                    // it.
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure leaves the field and the list unchanged.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }

    public void loadItems(String search) {
        progressDialog.show();
        items.clear();
        // The old adapter must learn that its list was emptied; on the first load it is null.
        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
        apiService().listPaymentMethods(search).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try (ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody()) {
                    if (body != null) {
                        JSONObject object = new JSONObject(body.string());
                        if (response.isSuccessful()) {
                            // A missing "data" array throws, the catch only prints it, and the
                            // list stays empty.
                            JSONArray data = object.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                items.add(Cashier.fromJson(data.getJSONObject(i)));
                            }
                            // A new adapter replaces the old one after each successful load.
                            setupRecyclerView();
                        } else {
                            // Error responses are expected to hold "message" for the toast.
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
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) progressDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    public void setupRecyclerView() {
        // The adapter receives this activity, which is where deleteItem lives.
        MetodePembayaranAdapter adapter = new MetodePembayaranAdapter(items, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow closes the screen like back.
        onBackPressed();
        return true;
    }
}
