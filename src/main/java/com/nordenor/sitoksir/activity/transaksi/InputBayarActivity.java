/*
 * Drives a checkout screen. On creation it loads this device's cart with listCartItems and the
 * payment methods with listPaymentMethods, sums cost, sale and quantity totals, and applies the
 * discount and tax percentages from the launching intent. The user keys the amount paid on a digit
 * pad that keeps the display grouped with dots. The pay button either posts an Invoice through
 * simpanTransaksi or, when the screen was opened with a "pesanan" extra, calls hapusPesanan, while
 * a form dialog saves or updates a record through simpanPesanan or ubahPesanan. Each success path
 * opens BerhasilBayarActivity with the cart lines and totals. All calls share one progress dialog
 * and the fields filled by the cart load, so the totals read zero until that reply arrives.
 */
package com.nordenor.sitoksir.activity.transaksi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import okhttp3.ResponseBody;

import retrofit2.Response;

import api.ApiClient;
import api.ApiService;

import fragment.DatePickerFragment;
import app.util.AppUtils;

import app.model.Barang;
import app.model.Customer;
import app.model.Invoice;
import app.model.LaporanItem;
import app.model.LineItem;
import app.model.Order;
import app.model.TransactionRequest;

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.datamaster.ListPelangganActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps all screen state in instance fields that the Retrofit callbacks read and write on the main
 * thread. The totals, detailList, diskon and pajak are filled by ambilKeranjang and later read by
 * every save path.
 */
public class InputBayarActivity extends AppCompatActivity {

    /**
     * Holds the activity itself, used as the Context for toasts, Android id lookups and intents in
     * the callbacks.
     */
    Context context = this;
    Toolbar toolbar;
    ImageButton lanjutBayarButton, addPesananButton;
    TextView totalBayarText, jumlahBayarText;
    /**
     * The digit pad keys, plus namaPiutangText, which shows the name returned by the picker
     * screen.
     */
    TextView digit0Button, digit1Button, digit2Button, digit3Button, digit4Button,
            digit5Button, digit6Button, digit7Button, digit8Button, digit9Button,
            clearButton, dotButton, namaPiutangText;

    private EditText jatuhTempoInput;
    private ProgressDialog progressDialog;

    private CheckBox piutangCheckBox;

    /**
     * Cart lines parsed from the listCartItems reply, handed on to BerhasilBayarActivity as a
     * parcelable list by every success path.
     */
    ArrayList<LineItem> itemList = new ArrayList<>();
    /**
     * Barang copies of the cart lines, built from the cart reply and posted to the server by
     * addTransaction, addOrder and updateOrder.
     */
    final ArrayList<Barang> detailList = new ArrayList<>();
    /**
     * Sum of cost price times quantity over the cart. ambilKeranjang adds onto the current value,
     * which starts at zero.
     */
    int totalNilai = 0;
    /**
     * Starts as the sum of sale price times quantity. ambilKeranjang then replaces it with the
     * total after tax and discount, which the pay button checks against and every save path sends.
     */
    int totalJual = 0;
    /**
     * Sum of the cart quantities, sent with each save.
     */
    int totalQty = 0;
    /**
     * The open record fetched by ambilPesanan. It stays null until that reply parses, and while it
     * is null the form dialog opens with empty fields.
     */
    Order pesanan;

    /**
     * Discount and tax as whole amounts: percentages of the pre-tax sale total, truncated to int.
     */
    int nilaiDiskon = 0;
    int nilaiPajak = 0;
    ArrayList<Customer> pesananDetailList = new ArrayList<>();

    /**
     * Passed to BerhasilBayarActivity. It stays "0" until a simpanTransaksi, simpanPesanan or
     * ubahPesanan reply sets it.
     */
    String idTransaksi = "0";
    /**
     * An empty value means there is no open record, so the pay button posts a new transaction and
     * the dialog calls simpanPesanan. A non-empty value sends them to hapusPesanan and ubahPesanan
     * instead.
     */
    String idPesanan = "";
    /**
     * Key used only by ambilPesanan to fetch the record. Updating and deleting use idPesanan.
     */
    String uidPesanan;
    /**
     * Holds "0" until the picker returns a pick, and is sent as-is in the Invoice whatever the
     * state of the credit box.
     */
    String idPelanggan = "0";
    /**
     * Amount paid as bare digits, taken from the display by the pay button or by a save reply.
     */
    String jumlahBayar = "";

    /**
     * On entry these hold percentages from the launching intent. After the cart loads they hold
     * the computed amounts as strings.
     */
    private String diskon;
    private String pajak;
    /**
     * Scratch value for the digit keys. Each press rereads the display, so nothing carries over
     * between presses.
     */
    String jumlahInput;
    final List<LaporanItem> itemsList = new ArrayList<>();
    /**
     * Parallel lists filled by ambilMetodePembayaran. Entry i of namaMetodeList labels the spinner
     * row whose id is entry i of idMetodeList.
     */
    ArrayList<String> namaMetodeList = new ArrayList<>();
    ArrayList<String> idMetodeList = new ArrayList<>();
    /**
     * Stays empty until the spinner reports a selection, and is sent with every save.
     */
    String selectedMetodeId = "";
    Spinner metodeSpinner;

    /**
     * Binds the views and wires the digit pad, credit box, date field and buttons. It then starts
     * the cart and payment-method loads and installs the toolbar as the action bar.
     */
    @SuppressLint({"SetTextI18n", "UnsafeOptInUsageError"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_bayar);

        // Discount used when the launching intent carries no "diskon" extra.
        diskon = "0";
        toolbar = findViewById(R.id.toolbar_input_bayar);
        jatuhTempoInput = findViewById(R.id.edt_jatuh_tempo);
        // The pay button, the dialog button and the total label sit inside the toolbar layout, so
        // they are looked up on the toolbar.
        lanjutBayarButton = toolbar.findViewById(R.id.btn_lanjut_bayar);
        addPesananButton = toolbar.findViewById(R.id.btn_add_pesanan);
        totalBayarText = toolbar.findViewById(R.id.tx_total_bayar);
        namaPiutangText = findViewById(R.id.tx_nama_piutang);
        piutangCheckBox = findViewById(R.id.check_piutang_trans);
        metodeSpinner = findViewById(R.id.metodePembayaran);
        jumlahBayarText = findViewById(R.id.tx_jumlah_bayar);
        digit0Button = findViewById(R.id.btn_0);
        digit1Button = findViewById(R.id.btn_1);
        digit2Button = findViewById(R.id.btn_2);
        digit3Button = findViewById(R.id.btn_3);
        digit4Button = findViewById(R.id.btn_4);
        digit5Button = findViewById(R.id.btn_5);
        digit6Button = findViewById(R.id.btn_6);
        digit7Button = findViewById(R.id.btn_7);
        digit8Button = findViewById(R.id.btn_8);
        digit9Button = findViewById(R.id.btn_9);
        clearButton = findViewById(R.id.btn_c);
        dotButton = findViewById(R.id.btn_dot);
        // Groups whole numbers with commas and shows no fraction for integers. Each key handler
        // then swaps the commas for dots, so 12500 formats as "12,500" and is shown as "12.500".
        DecimalFormat decimalFormat = new DecimalFormat("#,###.##");
        // Overwrites the static activeActivity with this instance each time the screen is created.
        activeActivity = this;

        // One dialog is shared by every network call here. Each reply dismisses it only when it is
        // showing.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.harap_tunggu));

        // Only a present, non-empty "pesanan" extra puts the screen in open-record mode. Both ids
        // are kept and the record is fetched to prefill the dialog.
        if(getIntent().hasExtra("pesanan") && !getIntent().getStringExtra("pesanan").isEmpty()) {
            idPesanan = getIntent().getStringExtra("pesanan");
            uidPesanan = getIntent().getStringExtra("uid_pesanan");
            ambilPesanan();
        }

        // Ticking the box opens ListPelangganActivity for a result with request code 1, and
        // onActivityResult then settles the box. Unticking only clears the name label.
        piutangCheckBox.setOnClickListener(view -> {
            if (piutangCheckBox.isChecked()) {
                Intent intent = new Intent(this, ListPelangganActivity.class);
                intent.putExtra("tipe", "3");
                startActivityForResult(intent, 1);
            } else {
                    namaPiutangText.setText("");
                }
        });

        // Opens the form dialog, whose save button picks simpanPesanan or ubahPesanan by
        // idPesanan.
        addPesananButton.setOnClickListener(view -> showPesananDialog());

        // Seeds the scratch value before any key is pressed.
        jumlahInput = "0";

        // Each digit key rereads the display, strips spaces, ASCII letters, dots, pipes and dollar
        // signs, appends its digit and reformats. For example, a display "Rp 1.250" strips to
        // "1250", becomes 12500 and shows "Rp 12.500" when the label reads "Rp". The length check
        // counts the whole display, label included. At 14 characters or more the press clears the
        // display and drops the digit.
        digit0Button.setOnClickListener(view -> {
            jumlahInput = jumlahBayarText.getText().toString();
            if (jumlahInput.length() < 14) {
                jumlahInput = jumlahInput.replaceAll("[\\u0020|A-Z|a-z|.\\$]", "");
                jumlahBayarText.setText(getString(R.string.rp) + " " + decimalFormat.format(Integer.valueOf(jumlahInput + "0")).replace(",", "."));
            } else {
                jumlahBayarText.setText(getString(R.string.rp) + " ");
                jumlahInput = "0";
            }
        });

        // Same steps as the 0 key, appending 1. After the clear key the display strips to an empty
        // string, so the first press shows just the digit.
        digit1Button.setOnClickListener(view -> {
            jumlahInput = jumlahBayarText.getText().toString();
            if (jumlahInput.length() < 14) {
                jumlahInput = jumlahInput.replaceAll("[\\u0020|A-Z|a-z|.\\$]", "");
                jumlahBayarText.setText(getString(R.string.rp) + " " + decimalFormat.format(Integer.valueOf(jumlahInput + "1")).replace(",", "."));
            } else {
                jumlahBayarText.setText(getString(R.string.rp) + " ");
                jumlahInput = "0";
            }
        });

        // Same steps as the 0 key, appending 2.
        digit2Button.setOnClickListener(view -> {
            jumlahInput = jumlahBayarText.getText().toString();
            if (jumlahInput.length() < 14) {
                jumlahInput = jumlahInput.replaceAll("[\\u0020|A-Z|a-z|.\\$]", "");
                jumlahBayarText.setText(getString(R.string.rp) + " " + decimalFormat.format(Integer.valueOf(jumlahInput + "2")).replace(",", "."));
            } else {
                jumlahBayarText.setText(getString(R.string.rp) + " ");
                jumlahInput = "0";
            }
        });

        // Same steps as the 0 key, appending 3.
        digit3Button.setOnClickListener(view -> {
            jumlahInput = jumlahBayarText.getText().toString();
            if (jumlahInput.length() < 14) {
                jumlahInput = jumlahInput.replaceAll("[\\u0020|A-Z|a-z|.\\$]", "");
                jumlahBayarText.setText(getString(R.string.rp) + " " + decimalFormat.format(Integer.valueOf(jumlahInput + "3")).replace(",", "."));
            } else {
                jumlahBayarText.setText(getString(R.string.rp) + " ");
                jumlahInput = "0";
            }
        });

        // Same steps as the 0 key, appending 4.
        digit4Button.setOnClickListener(view -> {
            jumlahInput = jumlahBayarText.getText().toString();
            if (jumlahInput.length() < 14) {
                jumlahInput = jumlahInput.replaceAll("[\\u0020|A-Z|a-z|.\\$]", "");
                jumlahBayarText.setText(getString(R.string.rp) + " " + decimalFormat.format(Integer.valueOf(jumlahInput + "4")).replace(",", "."));
            } else {
                jumlahBayarText.setText(getString(R.string.rp) + " ");
                jumlahInput = "0";
            }
        });

        // Same steps as the 0 key, appending 5.
        digit5Button.setOnClickListener(view -> {
            jumlahInput = jumlahBayarText.getText().toString();
            if (jumlahInput.length() < 14) {
                jumlahInput = jumlahInput.replaceAll("[\\u0020|A-Z|a-z|.\\$]", "");
                jumlahBayarText.setText(getString(R.string.rp) + " " + decimalFormat.format(Integer.valueOf(jumlahInput + "5")).replace(",", "."));
            } else {
                jumlahBayarText.setText(getString(R.string.rp) + " ");
                jumlahInput = "0";
            }
        });

        // Same steps as the 0 key, appending 6.
        digit6Button.setOnClickListener(view -> {
            jumlahInput = jumlahBayarText.getText().toString();
            if (jumlahInput.length() < 14) {
                jumlahInput = jumlahInput.replaceAll("[\\u0020|A-Z|a-z|.\\$]", "");
                jumlahBayarText.setText(getString(R.string.rp) + " " + decimalFormat.format(Integer.valueOf(jumlahInput + "6")).replace(",", "."));
            } else {
                jumlahBayarText.setText(getString(R.string.rp) + " ");
                jumlahInput = "0";
            }
        });

        // Same steps as the 0 key, appending 7.
        digit7Button.setOnClickListener(view -> {
            jumlahInput = jumlahBayarText.getText().toString();
            if (jumlahInput.length() < 14) {
                // This character class names the pipe a second time. A class matches each listed
                // character once, so it strips the same set as the other keys.
                jumlahInput = jumlahInput.replaceAll("[\\u0020|A-Z|a-z|.|\\$]", "");
                jumlahBayarText.setText(getString(R.string.rp) + " " + decimalFormat.format(Integer.valueOf(jumlahInput + "7")).replace(",", "."));
            } else {
                jumlahBayarText.setText(getString(R.string.rp) + " ");
                jumlahInput = "0";
            }
        });

        // Same steps as the 0 key, appending 8.
        digit8Button.setOnClickListener(view -> {
            jumlahInput = jumlahBayarText.getText().toString();
            if (jumlahInput.length() < 14) {
                jumlahInput = jumlahInput.replaceAll("[\\u0020|A-Z|a-z|.\\$]", "");
                jumlahBayarText.setText(getString(R.string.rp) + " " + decimalFormat.format(Integer.valueOf(jumlahInput + "8")).replace(",", "."));
            } else {
                jumlahBayarText.setText(getString(R.string.rp) + " ");
                jumlahInput = "0";
            }
        });

        // Same steps as the 0 key, appending 9.
        digit9Button.setOnClickListener(view -> {
            jumlahInput = jumlahBayarText.getText().toString();
            if (jumlahInput.length() < 14) {
                jumlahInput = jumlahInput.replaceAll("[\\u0020|A-Z|a-z|.\\$]", "");
                jumlahBayarText.setText(getString(R.string.rp) + " " + decimalFormat.format(Integer.valueOf(jumlahInput + "9")).replace(",", "."));
            } else {
                jumlahBayarText.setText(getString(R.string.rp) + " ");
                jumlahInput = "0";
            }
        });

        // Appends a dot to the display only. The next digit key strips every dot, so "Rp 12."
        // followed by 5 shows "Rp 125".
        dotButton.setOnClickListener(view -> {
            jumlahInput = jumlahBayarText.getText().toString();
            jumlahBayarText.setText(jumlahInput + ".");
        });

        // Resets the display to the label alone. jumlahInput is left alone because the next key
        // rereads the display.
        clearButton.setOnClickListener(view -> jumlahBayarText.setText(getString(R.string.rp) + " "));

        // Strips the display to digits, and an empty result counts as 0. A short payment is
        // refused only while the credit box is unticked. Otherwise a screen without an open record
        // posts a transaction, and one with an open record goes to hapusPesanan, which does not
        // show the progress dialog itself.
        lanjutBayarButton.setOnClickListener(view -> {
            jumlahBayar = jumlahBayarText.getText().toString().replaceAll("[\\u0020|A-Z|a-z|.\\$]", "");
            if(jumlahBayar.equals("")) {
                jumlahBayar = "0";
            }

            // Compares against totalJual after tax and discount. That value is zero until the cart
            // reply arrives.
            if(totalJual > Integer.parseInt(jumlahBayar) && !piutangCheckBox.isChecked()) {
                Toast.makeText(InputBayarActivity.this, getString(R.string.jumlah_bayar_kurang), Toast.LENGTH_SHORT).show();
            } else if (idPesanan.equals("")) {
                // Shown here and dismissed by simpanTransaksi's reply.
                progressDialog.show();
                simpanTransaksi();
            } else {
                hapusPesanan();
            }
        });

        // Both listeners open the date picker. The focus listener covers the tap that first gives
        // the field focus, and the click listener covers taps while it stays focused.
        jatuhTempoInput.setOnClickListener(view -> showDatePicker());
        jatuhTempoInput.setOnFocusChangeListener((view, hasFocus) -> { if (hasFocus) showDatePicker(); });

        // Both loads run at once and share one progress dialog. The cart's reply dismisses it
        // (or the methods' reply once the cart is in).
        ambilKeranjang("");
        ambilMetodePembayaran("");

        // The toolbar becomes the action bar with a blank title and an up arrow, and
        // onSupportNavigateUp handles the arrow.
        setSupportActionBar(toolbar);
        setTitle(" ");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Builds the spinner from namaMetodeList and maps a chosen position back to its id in
     * idMetodeList. It is called once the method lists are filled.
     */
    private void setupMetodeSpinner() {
        // Setup adapter for metode spinner
        ArrayAdapter<String> metodeAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                namaMetodeList
        );
        metodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        metodeSpinner.setAdapter(metodeAdapter);

        // Set listener for spinner selection
        metodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Relies on both lists being filled in step, one entry each per method.
                selectedMetodeId = idMetodeList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1){
            // Only a successful pick changes the customer. If the user backs out, the name and
            // idPelanggan are left as they were, and the credit box is unticked.
            piutangCheckBox.setChecked(resultCode == Activity.RESULT_OK);
            // Reads the id and name that the picker put in its result. The name goes both to the
            // label and to a toast.
            if(resultCode == Activity.RESULT_OK){
                String id = data.getStringExtra("id_pelanggan");
                String nama = data.getStringExtra("nama");
                namaPiutangText.setText(getString(R.string.pelanggan) + " : " + nama);
                idPelanggan = id;
                Toast.makeText(InputBayarActivity.this, getString(R.string.pelanggan) + " : " + nama, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Static handle to the most recently created instance, set in onCreate.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity activeActivity;
    /**
     * Posts a new record with addOrder, built from the current totals, detailList, the chosen
     * method and the device's Android id. The dialog always passes "" as the order argument. On
     * success it takes id_transaksi from the reply and opens BerhasilBayarActivity with "pesanan"
     * set to "1".
     */
    public void simpanPesanan(String order, String pemesan, String meja, String orang, String ket) {
        // Plain decimal strings. totalJual already includes tax and discount at this point.
        String modal = String.valueOf(totalNilai);
        String jual = String.valueOf(totalJual);
        String qty = String.valueOf(totalQty);

        // A fresh service is built for each call, carrying the token from AppUtils.getToken.
        ApiService service = ApiClient.createService(ApiService.class, AppUtils.getToken(this));
        service.addOrder(new TransactionRequest(modal, jual, qty, "1", "1", "", order, pemesan, meja, orang, ket, detailList, selectedMetodeId, AppUtils.getAndroidId(context)))
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            // try-with-resources closes the body once it has been read, on success
                            // or error.
                            try (ResponseBody apiBody = response.body()) {
                                if (apiBody != null) {
                                    JSONObject jsonObject = new JSONObject(apiBody.string());
                                    // Shows the reply's "data" string. A reply without "data" or
                                    // "id_transaksi" throws a JSONException, which the catch below
                                    // takes, and no screen opens.
                                    Toast.makeText(InputBayarActivity.this, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                                    idTransaksi = jsonObject.getString("id_transaksi");
                                    // Reread from the display at reply time, because this path is
                                    // reached from the dialog rather than the pay button.
                                    jumlahBayar = AppUtils.cleanString(jumlahBayarText.getText().toString());
                                    if(jumlahBayar.equals("")) {
                                        jumlahBayar = "0";
                                    }
                                    Intent intent = new Intent(InputBayarActivity.this, BerhasilBayarActivity.class);
                                    Bundle args = new Bundle();
                                    args.putParcelableArrayList("list", itemList);
                                    intent.putExtras(args);
                                    intent.putExtra("id_transaksi", idTransaksi);
                                    intent.putExtra("jual", String.valueOf(totalJual).replaceAll("[\\u0020|A-Z|a-z|.\\$]",""));
                                    intent.putExtra("bayar", jumlahBayar);
                                    intent.putExtra("pajak", pajak);
                                    intent.putExtra("diskon", diskon);
                                    intent.putExtra("pesanan", "1");
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs after both a normal reply and a parse error, so a dialog
                                // left showing is closed either way.
                                if(progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        } else {
                            // Error replies are read as JSON with a "message" field. A body that
                            // is not JSON throws, and only the stack trace is printed.
                            try (ResponseBody apiBody = response.errorBody()) {
                                if (apiBody != null) {
                                    JSONObject jsonObject = new JSONObject(apiBody.string());
                                    Toast.makeText(InputBayarActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if(progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                        // Transport failure: a fixed toast, and the dialog is closed if it is up.
                        Toast.makeText(InputBayarActivity.this, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                        if(progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Posts an Invoice through addTransaction on the normal pay path, after the pay button has
     * shown the dialog. The status is "0" when the credit box is ticked and "1" otherwise, and it
     * goes both into the Invoice and into the extras for BerhasilBayarActivity.
     */
    public void simpanTransaksi() {
        String modal = AppUtils.cleanString(String.valueOf(totalNilai));
        String jual = AppUtils.cleanString(String.valueOf(totalJual));
        String qty = String.valueOf(totalQty);
        // Holds "yyyy-MM-dd" when set by the picker and is empty when the field was never set.
        String jatuhTempo = jatuhTempoInput.getText().toString();

        ApiService service = ApiClient.createService(ApiService.class, AppUtils.getToken(this));

        // Tentukan status pembayaran berdasarkan checkbox
        String status = piutangCheckBox.isChecked() ? "0" : "1"; // Jika piutang, status 0, jika tidak, status 1

        // Arguments in constructor order: Android id, cost, sale, quantity, a fixed "1", status,
        // an empty string, the picked id, the due date, a fixed string, the lines and the method
        // id.
        Invoice invoice = new Invoice(
                AppUtils.getAndroidId(context),
                modal,
                jual,
                qty,
                "1",
                status,
                "",
                idPelanggan,
                jatuhTempo,
                "nama",
                detailList,
                selectedMetodeId
        );
        service.addTransaction(invoice).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody apiBody = response.body()) {
                        if (apiBody != null) {
                            JSONObject jsonObject = new JSONObject(apiBody.string());
                            Toast.makeText(InputBayarActivity.this, getString(R.string.transaksi_berhasil), Toast.LENGTH_SHORT).show();
                            idTransaksi =  jsonObject.getString("id_transaksi");
                            Intent intent = new Intent(InputBayarActivity.this, BerhasilBayarActivity.class);
                            Bundle args = new Bundle();
                            args.putParcelableArrayList("list", itemList);
                            intent.putExtras(args);
                            intent.putExtra("id_transaksi", idTransaksi);
                            intent.putExtra("jual", String.valueOf(totalJual).replaceAll("[\\u0020|A-Z|a-z|.\\$]",""));
                            // jumlahBayar was set by the pay button just before this call.
                            intent.putExtra("bayar", AppUtils.cleanString(jumlahBayar)); // jumlah bayar
                            intent.putExtra("pajak", pajak);
                            intent.putExtra("diskon", diskon);
                            intent.putExtra("status", status);
                            startActivity(intent);
                            // Closed before the finally block, whose check then finds it already
                            // closed.
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if(progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody apiBody = response.errorBody()) {
                        if (apiBody != null) {
                            JSONObject jsonObject = new JSONObject(apiBody.string());
                            Toast.makeText(InputBayarActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if(progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                Toast.makeText(InputBayarActivity.this, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Reached from the pay button when the screen holds an open record. deleteOrder removes it by
     * idPesanan and the device's Android id, and BerhasilBayarActivity then opens with the lines,
     * idTransaksi, the total and the amount typed. Unlike the other success paths, this one passes
     * no tax, discount or status extras.
     */
    public void hapusPesanan() {
        ApiService service = ApiClient.createService(ApiService.class, AppUtils.getToken(this));
        service.deleteOrder(idPesanan, AppUtils.getAndroidId(context)).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody apiBody = response.body()) {
                        if (apiBody != null) {
                            JSONObject jsonObject = new JSONObject(apiBody.string());
                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(InputBayarActivity.this, BerhasilBayarActivity.class);
                            Bundle args = new Bundle();
                            args.putParcelableArrayList("list", itemList);
                            intent.putExtras(args);
                            // Holds "0" unless an earlier save in this screen has set it.
                            intent.putExtra("id_transaksi", idTransaksi);
                            intent.putExtra("jual", String.valueOf(totalJual).replaceAll("[\\u0020|A-Z|a-z|.|\\$]",""));
                            // Strips the display the same way as the pay button. Here an empty
                            // result is passed as an empty string, not "0".
                            intent.putExtra("bayar", jumlahBayarText.getText().toString().replaceAll("[\\u0020|A-Z|a-z|.|\\$]","")); // jumlah bayar
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if(progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody apiBody = response.errorBody()) {
                        if (apiBody != null) {
                            JSONObject jsonObject = new JSONObject(apiBody.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if(progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Loads the cart for this device and derives every total from it. onCreate calls it once with
     * an empty search. It clears itemList but adds onto the totals and detailList.
     */
    public void ambilKeranjang(String search) {
        progressDialog.show();
        itemList.clear();
        ApiService service = ApiClient.createService(ApiService.class, AppUtils.getToken(this));
        // Filtered by the search text and this device's Android id.
        service.listCartItems(search, AppUtils.getAndroidId(context)).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody apiBody = response.body()) {
                        if (apiBody != null) {
                            JSONObject jsonObject = new JSONObject(apiBody.string());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // LineItem.fromJson parses each element of "data". An exception
                                // here skips all of the totals and leaves the total label unset.
                                itemList.add(LineItem.fromJson(jsonArray.getJSONObject(i)));
                            }

                            for (LineItem item : itemList) {
                                // Prices and quantities must parse as int. For example, lines of
                                // 15000 x 2 and 5000 x 1 give totalJual 35000 and totalQty 3.
                                totalNilai += Integer.parseInt(item.getHargaModal()) * Integer.parseInt(item.getJumlah());
                                totalJual += Integer.parseInt(item.getHargaJual()) * Integer.parseInt(item.getJumlah());
                                totalQty += Integer.parseInt(item.getJumlah());
                            }

                            for (LineItem item : itemList) {
                                // Barang arguments in order: id, name, cost price, quantity, sale
                                // price.
                                detailList.add(new Barang(item.getIdBarang(), item.getNamaBarang(), item.getHargaModal(), item.getJumlah(), item.getHargaJual()));
                            }

                            // Tax and discount percentages come only from the launching intent.
                            // Without a "diskon" extra, diskon keeps the "0" set in onCreate.
                            if(getIntent().hasExtra("diskon")) {
                                diskon = getIntent().getStringExtra("diskon");
                                pajak = getIntent().getStringExtra("pajak");
                            }

                            //hitung diskon dan pajak
                            try {
                                // Each is a percent of the pre-tax sale total, truncated to int.
                                // Continuing the example, 35000 with diskon "10" and pajak "11"
                                // gives 3500 and 3850.
                                nilaiDiskon = (int) (Double.parseDouble(diskon.toString()) / 100 * totalJual);
                                nilaiPajak = (int) (Double.parseDouble(pajak) / 100 * totalJual);
                            } catch (Throwable t) {
                                // Runs only when one of the double parses above throws.
                                nilaiDiskon = Integer.parseInt(diskon) / 100 * totalJual;
                                nilaiPajak = Integer.parseInt(pajak) / 100 * totalJual;
                            }

                            // Continuing the example, 35000 + 3850 - 3500 = 35350. diskon and
                            // pajak now hold the amounts "3500" and "3850", which the save paths
                            // pass on.
                            totalJual = totalJual + nilaiPajak - nilaiDiskon;
                            diskon = String.valueOf(nilaiDiskon);
                            pajak = String.valueOf(nilaiPajak);

                            // Shown after tax and discount, the total the pay button checks.
                            totalBayarText.setText(getString(R.string.rp) + ". " + totalJual);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // This dismissal also closes the dialog for the payment-method load, which
                        // shares it.
                        if(progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody apiBody = response.errorBody()) {
                        if (apiBody != null) {
                            JSONObject jsonObject = new JSONObject(apiBody.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if(progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Fetches the payment methods, fills the two parallel lists and builds the spinner. It runs
     * alongside ambilKeranjang under the same dialog and appends to the lists without clearing
     * them.
     */
    public void ambilMetodePembayaran(String search) {
        ApiService service = ApiClient.createService(ApiService.class, AppUtils.getToken(this));
        service.listPaymentMethods(search).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody apiBody = response.body()) {
                        if (apiBody != null) {
                            JSONObject jsonObject = new JSONObject(apiBody.string());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element needs a "nama" and an "id". A missing key stops the
                                // loop, and setupMetodeSpinner is skipped.
                                namaMetodeList.add(jsonArray.getJSONObject(i).getString("nama"));
                                idMetodeList.add(jsonArray.getJSONObject(i).getString("id"));
                            }
                            setupMetodeSpinner();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Leaves the dialog shown by ambilKeranjang up while the cart is still
                        // loading.
                        if(progressDialog.isShowing() && !itemList.isEmpty()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody apiBody = response.errorBody()) {
                        if (apiBody != null) {
                            JSONObject jsonObject = new JSONObject(apiBody.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if(progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Fetches the open record by uidPesanan into pesanan so the dialog can be prefilled. It starts
     * before the cart load, and its reply dismisses the shared dialog even while the cart is still
     * loading.
     */
    public void ambilPesanan() {
        progressDialog.show();
        pesananDetailList.clear();
        ApiService service = ApiClient.createService(ApiService.class, AppUtils.getToken(this));
        service.getOrder(uidPesanan).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody apiBody = response.body()) {
                        if (apiBody != null) {
                            JSONObject jsonObject = new JSONObject(apiBody.string());
                            // Order.fromJson parses the "data" object. On a parse error pesanan
                            // stays null.
                            pesanan = Order.fromJson(jsonObject.getJSONObject("data"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if(progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody apiBody = response.errorBody()) {
                        if (apiBody != null) {
                            JSONObject jsonObject = new JSONObject(apiBody.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if(progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Opens DatePickerFragment, seeded with today's year, month and day through its arguments
     * bundle.
     */
    private void showDatePicker() {
        DatePickerFragment datePicker = new DatePickerFragment();
        Calendar cal = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", cal.get(Calendar.YEAR));
        args.putInt("month", cal.get(Calendar.MONTH));
        args.putInt("day", cal.get(Calendar.DAY_OF_MONTH));
        datePicker.setArguments(args);
        datePicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @SuppressLint({"SetTextI18n", "DefaultLocale"})
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, hence the +1, and %02d pads to two digits. For
                // example, year Y, month index 2 and day 5 give "Y-03-05".
                jatuhTempoInput.setText(year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth));
            }
        });
        // The fragment is shown under the tag "Jatuh Tempo".
        datePicker.show(getSupportFragmentManager(),"Jatuh Tempo");
    }

    /**
     * The toolbar's up arrow acts as the back key. Returning true marks the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Shows a form dialog, prefilled from pesanan once that has loaded. Saving needs the first
     * three fields, and the note may be empty.
     */
    public void showPesananDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent, since the dialog builder attaches the view itself.
        View dialogLayout = inflater.inflate(R.layout.dialog_pesanan, null);
        builder.setView(dialogLayout);

        final EditText pemesan = dialogLayout.findViewById(R.id.edt_pemesan_pesanan);
        final EditText meja = dialogLayout.findViewById(R.id.edt_meja_pesanan);
        final EditText orang = dialogLayout.findViewById(R.id.edt_orang_pesanan);
        final EditText ket = dialogLayout.findViewById(R.id.edt_ket_pesanan);

        if(pesanan != null) {
            pemesan.setText(pesanan.getCustomerName());
            meja.setText(pesanan.getTable());
            orang.setText(pesanan.getPeopleCount());
            ket.setText(pesanan.getNote());
        }

        builder.setPositiveButton(getString(R.string.simpan), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            // AppUtils.anyEmpty checks only the first three fields. ket is not checked.
            if (AppUtils.anyEmpty(AppUtils.getText(pemesan), AppUtils.getText(meja), AppUtils.getText(orang))) {
                Toast.makeText(context, getString(R.string.harap_isi_semua_kolom), Toast.LENGTH_SHORT)
                        .show();
            } else if (!idPesanan.isEmpty()) {
                // An open record is updated and otherwise a new one is posted. Both calls pass ""
                // as the order argument.
                ubahPesanan("", pemesan.getText().toString(), meja.getText().toString(), orang.getText().toString(), ket.getText().toString());
            } else {
                simpanPesanan("", pemesan.getText().toString(), meja.getText().toString(), orang.getText().toString(), ket.getText().toString());
                    }
                }
            });

        // Cancel needs no action, because the dialog closes on its own after a button press.
        builder.setNegativeButton(getString(R.string.batalkan), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    /**
     * Sends the current totals and lines for the open record through updateOrder. Unlike
     * simpanPesanan, its TransactionRequest also carries idPesanan just before the method id. On
     * success idTransaksi takes the value of idPesanan and BerhasilBayarActivity opens with
     * "pesanan" set to "1".
     */
    public void ubahPesanan(String order, String pemesan, String meja, String orang, String ket) {
        String total_modal = String.valueOf(totalNilai);
        String total_jual = String.valueOf(totalJual);

        ApiService service = ApiClient.createService(ApiService.class, AppUtils.getToken(this));
        // Uses the same fixed "1", "1" and "" arguments as simpanPesanan. selectedMetodeId is
        // empty if the method list never loaded.
        service.updateOrder(new TransactionRequest(total_modal, total_jual, String.valueOf(totalQty), "1", "1", "", order, pemesan, meja, orang, ket, detailList, idPesanan, selectedMetodeId, AppUtils.getAndroidId(context)))
                .enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try (ResponseBody apiBody = response.body()) {
                                if (apiBody != null) {
                                    JSONObject jsonObject = new JSONObject(apiBody.string());
                                    Toast.makeText(InputBayarActivity.this, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                                    // The record's own id is reused as the transaction id passed
                                    // on to the next screen.
                                    idTransaksi = String.valueOf(idPesanan);
                                    // The same stripping as the pay button, so a displayed
                                    // "125.000" is passed on as "125000".
                                    jumlahBayar = jumlahBayarText.getText().toString().replaceAll("[\\u0020|A-Z|a-z|.\\$]","");
                                    if(jumlahBayar.equals("")) {
                                        jumlahBayar = "0";
                                    }

                                    Intent intent = new Intent(InputBayarActivity.this, BerhasilBayarActivity.class);
                                    Bundle args = new Bundle();
                                    args.putParcelableArrayList("list", itemList);
                                    intent.putExtras(args);
                                    intent.putExtra("id_transaksi", idTransaksi);
                                    intent.putExtra("jual", String.valueOf(totalJual).replaceAll("[\\u0020|A-Z|a-z|.\\$]",""));
                                    intent.putExtra("bayar", jumlahBayar);
                                    intent.putExtra("pajak", pajak);
                                    intent.putExtra("diskon", diskon);
                                    intent.putExtra("pesanan", "1");
                                    // Closed before the next screen starts, so the finally check
                                    // finds it already closed.
                                    progressDialog.dismiss();
                                    startActivity(intent);
                        }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                        }
                    } else {
                        try (ResponseBody apiBody = response.errorBody()) {
                            if (apiBody != null) {
                                JSONObject jsonObject = new JSONObject(apiBody.string());
                                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                        }
            }
        }

        @Override
        public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                // Transport failure: a fixed toast, and the dialog is closed if it is up.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
