/*
 * Collects a new user's name, email, phone, address, password (entered twice) and user type,
 * checks them on the device, and posts them to the server through ApiService.addUser with the
 * stored token. onCreate binds the views, builds the progress dialog and fills the type spinner.
 * The button runs validateInput, which calls createUser only when every check passes. The spinner
 * listener keeps tipeUser in step with the chosen row, and createUser sends that value. A
 * successful response toasts the server's "data" text and closes the screen; an error toasts its
 * "message" text and keeps the form open.
 */
package com.nordenor.sitoksir.activity.pengaturan;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nordenor.sitoksir.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AppUtils;

import api.ApiClient;
import api.ApiService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreateUserActivity extends AppCompatActivity {
    Toolbar toolbar;
    EditText edtNama, edtEmail, edtTelpon, edtAlamat, edtPassword, edtPassword2;
    Button btnAddUser;
    /**
     * Type id sent to the server, copied from tipeIdList by the spinner listener, so it follows
     * the selected row.
     */
    String tipeUser;
    private Spinner spinTipe;

    /**
     * Kept as a field so the anonymous Retrofit callback can reach the activity, where "this"
     * would mean the callback.
     */
    Context context = this;

    ProgressDialog progressDialog;

    /**
     * Spinner labels; row 0 is a prompt entry, not a real type.
     */
    private final List<String> tipeList = new ArrayList<>();
    // User type ids, index-aligned with tipeList
    private final List<String> tipeIdList = new ArrayList<>();

    private void validateInput(View v) {
        // Position 0 is the prompt row, so leaving it selected counts as an empty field, just like
        // a blank text box.
        if (AppUtils.anyEmpty(AppUtils.getText(edtNama), AppUtils.getText(edtPassword), AppUtils.getText(edtEmail), AppUtils.getText(edtAlamat), AppUtils.getText(edtPassword2), AppUtils.getText(edtTelpon)) || spinTipe.getSelectedItemPosition() == 0 ) {
            Toast.makeText(this, getResources().getString(R.string.harap_isi_semua_kolom), Toast.LENGTH_SHORT).show();
        } else if (!edtPassword.getText().toString().equals(edtPassword2.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.konfirmasi_password_salah), Toast.LENGTH_SHORT).show();
        } else {
            createUser();
        }
    }

    public void createUser(){
        // The dialog is shown before the asynchronous call, and each callback path below dismisses
        // it.
        progressDialog.show();
        String nama = edtNama.getText().toString();
        String no_hp = edtTelpon.getText().toString();
        String email = edtEmail.getText().toString();
        String alamat = edtAlamat.getText().toString();
        String password = edtPassword.getText().toString();

        ApiService service = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        Call<ResponseBody> call = service.addUser(nama, email, no_hp, alamat, password, tipeUser);
        // enqueue returns at once; on Android, Retrofit delivers these callbacks on the main
        // thread, so toasts and finish() are allowed there.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()){

                    // try-with-resources closes the body once it is read; string() can consume it
                    // only once.
                    try (ResponseBody responseBody = response.body()){

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // The screen closes only after a JSON body with a "data" field parses;
                            // a missing body or a parse error leaves the form open with only a
                            // printed stack trace.
                            Toast.makeText(context,jsonObject.getString("data"),Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        // finally dismisses the dialog even when parsing throws.
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }

                }else {

                    // Error bodies are read for a "message" field; a body that is not JSON gives
                    // no toast.
                    try (ResponseBody responseBody = response.errorBody()){

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Called when no HTTP response arrived at all, so there is no body to read.
                Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }

        });
    }
    /**
     * Builds two parallel lists in which tipeList[i] labels tipeIdList[i]; adding a type means
     * inserting into both lists at the same index.
     */
    public void setupTipeSpinner() {
        tipeList.add(getString(R.string.tipe_user));
        tipeList.add("Admin");
        tipeList.add(getString(R.string.kasir));

        // Placeholder id for the prompt row; validateInput rejects that row by its position, not
        // by this value.
        tipeIdList.add("null");
        tipeIdList.add("3");
        tipeIdList.add("2");

        ArrayAdapter<String> daftarTipe = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, tipeList);
        // This adapter is never attached to a view; it is used only to look up the index of
        // tipeUser.
        ArrayAdapter<String> daftarIdTipe = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, tipeIdList);

        int posisi2 = daftarIdTipe.getPosition(tipeUser);
        spinTipe.setSelection(posisi2);
        spinTipe.setAdapter(daftarTipe);
        spinTipe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the id at the same index, e.g. the "Admin" row at position 1 gives "3".
                tipeUser = tipeIdList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_user);

        toolbar = findViewById(R.id.toolbar_menu);
        edtNama = findViewById(R.id.edt_nama_add);
        edtAlamat = findViewById(R.id.edt_alamat_add);
        edtTelpon = findViewById(R.id.edt_telpon_add);
        edtPassword = findViewById(R.id.edt_password_add);
        edtPassword2 = findViewById(R.id.edt_password2_add);
        spinTipe = findViewById(R.id.spin_tipe_add);
        edtEmail = findViewById(R.id.edt_email_add);
        btnAddUser = findViewById(R.id.btn_add_user);
        // The dialog must exist before the button listener can run createUser.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");
        btnAddUser.setOnClickListener(v -> {
            validateInput(v);
        });

        // Must run after spinTipe is bound above.
        setupTipeSpinner();

        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setTitle(getString(R.string.tambahkan_pengguna));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button.
        onBackPressed();
        return true;
    }
}
