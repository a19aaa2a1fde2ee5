/*
 * Edits an existing customer or creates a new one, depending on whether the intent carries a
 * Customer under "data". onCreate fills the three fields from that customer, or hides the delete
 * button when there is none. Save checks all three fields and sends addCustomer or updateCustomer;
 * delete asks for confirmation first and then sends deleteCustomer. Every request goes through
 * send, which shows the server's text and, on success, sets result 100 and closes the form, which
 * is the signal ListPelangganActivity waits for.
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

import api.ApiClient;
import api.ApiService;

import app.model.Customer;
import app.util.AppUtils;

import com.nordenor.sitoksir.R;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Customer form. With the extra "data" (a Customer) it edits and deletes that customer, without it
 * it adds one. A saved or deleted customer finishes with result code 100 so the list reloads.
 */
public class PelangganSelectedActivity extends AppCompatActivity {
    Context context = this;
    Toolbar toolbar;
    private EditText nameInput, phoneInput, addressInput;
    private Button saveButton, deleteButton;
    ProgressDialog progressDialog;
    /**
     * Null in add mode; it decides between update and add and whether delete is offered.
     */
    Customer item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pelsup_selected);

        toolbar = findViewById(R.id.toolbar_menu);
        nameInput = findViewById(R.id.edt_nama_ps);
        phoneInput = findViewById(R.id.edt_telepon_ps);
        addressInput = findViewById(R.id.edt_alamat_ps);
        saveButton = findViewById(R.id.btn_simpan_ps);
        deleteButton = findViewById(R.id.btn_hapus_ps);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.harap_tunggu));

        // Without the extra this is null, which puts the form in add mode.
        item = getIntent().getParcelableExtra("data");
        if (item != null) {
            nameInput.setText(item.getName());
            phoneInput.setText(item.getPhone());
            addressInput.setText(item.getAddress());
        } else {
            // With delete hidden, the delete handler below can only run when item is set, so
            // item.getUid() has a customer to read.
            deleteButton.setVisibility(View.GONE);
        }

        saveButton.setOnClickListener(this::onSaveClicked);
        // The delete request is built only inside the confirm callback, so declining sends
        // nothing.
        deleteButton.setOnClickListener(view -> AppUtils.showConfirmDialog(getString(R.string.konfirmasi),
                getString(R.string.apakah_anda_yakin_ingin_menghapus),
                getString(R.string.ya),
                getString(R.string.tidak),
                context,
                () -> send(apiService().deleteCustomer(item.getUid()))));

        setSupportActionBar(toolbar);
        setTitle(getString(R.string.pelanggan));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void onSaveClicked(View view) {
        String name = AppUtils.getText(nameInput);
        String phone = AppUtils.getText(phoneInput);
        String address = AppUtils.getText(addressInput);
        // If any one of the three fields is empty, nothing is sent.
        if (AppUtils.anyEmpty(name, phone, address)) {
            Toast.makeText(this, getString(R.string.harap_isi_semua_kolom), Toast.LENGTH_SHORT).show();
        } else if (item == null) {
            send(apiService().addCustomer(name, phone, address));
        } else {
            // The uid comes from the original customer, and the three values come from the fields
            // as edited.
            send(apiService().updateCustomer(item.getUid(), name, phone, address));
        }
    }

    private ApiService apiService() {
        return ApiClient.createService(ApiService.class, AppUtils.getToken(context));
    }

    /** Shows the server's message; on success closes the form with result code 100. */
    private void send(Call<ResponseBody> request) {
        progressDialog.show();
        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try (ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody()) {
                    if (body != null) {
                        JSONObject object = new JSONObject(body.string());
                        // The "data" text is shown on success, the "message" on error; a missing
                        // key throws and keeps the form open.
                        Toast.makeText(context, object.getString(response.isSuccessful() ? "data" : "message"), Toast.LENGTH_SHORT).show();
                        if (response.isSuccessful()) {
                            // The result code must be set before finish so that the list receives
                            // 100 and reloads.
                            setResult(100);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The dialog is dismissed even when the form has just finished.
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the form stays open with the input intact, so the user can
                // retry.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
