/*
 * Shows the list of users fetched from the API and lets the operator view, delete and add users.
 * onCreate wires the swipe refresh and the add button, then calls loadUsers, which clears the
 * shared users list, requests it with a search term, refills it from the "data" array and rebuilds
 * the RecyclerView adapter. showUserDetail opens a dialog for one user, and its delete button goes
 * through a confirmation before deleteUserById, which reloads the list on success. Both network
 * calls use the one progressDialog, showing it before the request and dismissing it in every
 * response and failure path.
 */
package com.nordenor.sitoksir.activity.pengaturan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.sitoksir.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapter.UserAdapter;
import api.ApiClient;
import api.ApiService;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import okhttp3.ResponseBody;
import app.model.User;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListUserActivity extends AppCompatActivity {
    /**
     * The activity itself, used as the Context for toasts, dialogs and the token lookup, including
     * inside the Retrofit callbacks.
     */
    Context context = this;
    RecyclerView recyclerView;
    UserAdapter adapter;
    Toolbar toolbar;
    FloatingActionButton fab;
    /**
     * Created in onCreate before the first loadUsers call, because loadUsers and deleteUserById
     * call show() on it first thing.
     */
    ProgressDialog progressDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The one list every adapter is built on; loadUsers clears and refills this same object, so it
     * is final and never replaced.
     */
    final ArrayList<User> users = new ArrayList<>();

    /**
     * Has the DialogInterface.OnClickListener shape so it can serve as the OK handler of the
     * detail dialog; which is ignored.
     */
    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    private void removeUser(User users) {
        deleteUserById(users.getId());
    }

    /**
     * Nothing is deleted here: the deletion is passed to AppUtils.showConfirmDialog as its last
     * argument. The detail dialog's own dialog and which values are not used.
     */
    private void confirmDeleteUser(final User users, DialogInterface dialog, int which) {
        AppUtils.showConfirmDialog(
                getString(R.string.konfirmasi),
                getString(R.string.apakah_anda_yakin_ingin_menghapus),
                getString(R.string.ya),
                getString(R.string.tidak),
                context,
                () -> removeUser(users));
    }

    /**
     * Stops the swipe spinner at once, because the progress dialog shown by loadUsers covers the
     * reload. The empty search term matches every other reload in this class.
     */
    private void onRefreshUsers() {
        swipeRefreshLayout.setRefreshing(false);
        loadUsers("");
    }

    private void openCreateUser(View view) {
        Intent intent = new Intent(this, CreateUserActivity.class);
        // Request code 100 is the one onActivityResult checks before reloading the list.
        startActivityForResult(intent, 100);
    }

    /**
     * Sends the delete request with the stored token. On success it shows the response's "data"
     * text and reloads the list. On an HTTP error it shows the error body's "message" text.
     */
    public void deleteUserById(String id_user) {
        progressDialog.show();
        ApiService service = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        service.deleteUser(id_user).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // try-with-resources closes the body once read; a null body shows nothing, and
                    // a body that is not JSON or lacks "data" is caught and only printed.
                    try (ResponseBody apiBody = response.body()) {
                        if (apiBody != null) {
                            JSONObject jsonObject = new JSONObject(apiBody.string());
                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                            loadUsers("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Dismissed in finally, so the dialog goes away even when parsing throws.
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                } else {
                    // A non-2xx reply is expected to carry JSON with a "message" field; without
                    // one, getString throws and the catch only prints it.
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonObj = new JSONObject(errorBody.string());
                            Toast.makeText(context, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // Reached when no HTTP response arrived at all, for example with no network, so
                // only a connection hint is shown.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }

    /**
     * Builds a one-off dialog from R.layout.dialog_user, fills each field as "label : value", and
     * offers OK or delete.
     */
    public void showUserDetail(User users) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_user, null);
        builder.setView(view);
        TextView txNama = view.findViewById(R.id.tx_nama_pu);
        TextView txEmail = view.findViewById(R.id.tx_email_pu);
        TextView txNoTelp = view.findViewById(R.id.tx_notelp_pu);
        TextView txAlamat = view.findViewById(R.id.tx_alamat_pu);
        TextView txTipe = view.findViewById(R.id.tx_tipe_pu);
        // Role "2" picks the kasir string; any other role value, for example "1", picks the admin
        // string.
        String role = users.getRole().equals("2") ? context.getResources().getString(
                R.string.kasir) : context.getResources().getString(R.string.admin);
        txNama.setText(context.getString(R.string.nama) + " : " + users.getName());
        txEmail.setText(context.getString(R.string.email) + " : " + users.getEmail());
        txAlamat.setText(context.getString(R.string.alamat) + " : " + users.getAddress());
        txTipe.setText(context.getString(R.string.tipe) + " : " + role);
        txNoTelp.setText(context.getString(R.string.no_telepon) + " : " + users.getPhone());
        builder.setPositiveButton(getString(R.string.oke), (dialog, which) -> dismissDialog(dialog, which));
        // The negative button leads to a second, confirming dialog rather than deleting straight
        // away.
        builder.setNegativeButton(getString(R.string.menghapus), (dialog, which) -> confirmDeleteUser(users, dialog, which));
        builder.create().show();
    }

    /**
     * The list is cleared before the request is sent, so it stays empty if the request fails or
     * the reply cannot be parsed.
     */
    public void loadUsers(String cari) {
        progressDialog.show();
        users.clear();
        ApiService service = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        service.listUsers(cari).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody apiBody = response.body()) {
                        if (apiBody != null) {
                            JSONObject json = new JSONObject(apiBody.string());
                            JSONArray array = json.getJSONArray("data");
                            // Each array element becomes one User in server order; for example 3
                            // objects give 3 entries. If one element fails in fromJson, the ones
                            // before it stay in the list and setupRecyclerView is skipped.
                            for (int i = 0; i < array.length(); i++) {
                                User user = User.fromJson(array.getJSONObject(i));
                                users.add(user);
                            }
                            // Runs only after the whole array was read, so the adapter never sees
                            // a half-filled list.
                            setupRecyclerView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }

                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonObj = new JSONObject(errorBody.string());
                            Toast.makeText(context, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }

    /**
     * Each call makes a new UserAdapter over the shared users list with a vertical, non-reversed
     * layout manager, so every successful load replaces the previous adapter.
     */
    public void setupRecyclerView() {
        adapter = new UserAdapter(users, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for request 100 whatever the result code, so the list also refreshes when the
        // create screen is cancelled.
        if (requestCode == 100) loadUsers("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_user);
        toolbar = findViewById(R.id.toolbar_menu);
        recyclerView = findViewById(R.id.recyclerListUser);
        swipeRefreshLayout = findViewById(R.id.swipeUser);
        fab = findViewById(R.id.fab_listuser);

        // Must exist before loadUsers below, which shows it immediately.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        swipeRefreshLayout.setOnRefreshListener(this::onRefreshUsers);
        fab.setOnClickListener(this::openCreateUser);
        // Started before the toolbar setup; the request is asynchronous, so its result only
        // arrives after onCreate returns.
        loadUsers("");
        setSupportActionBar(toolbar);
        // setSupportActionBar has just been called, so getSupportActionBar returns this toolbar's
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getString(R.string.pengguna));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow behave the same as the back button.
        onBackPressed();
        return true;
    }
}
