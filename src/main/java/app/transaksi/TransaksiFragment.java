package app.transaksi;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.c_2;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.KategoriAdapter2;
import app.adapter.PembelianAdapter;
import app.adapter.TransaksiAdapter;

import api.ApiClient;
import api.ApiService;

import bluetooth.BluetoothCallback;

import app.model.Barang;
import app.model.LaporanItem;
import app.model.LineItem;
import app.model.Order;
import app.model.Product;

import app.util.AppUtils;

import c9.g0_2;

import com.andremion.counterfab.CounterFab;
import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.laporan.ListTransaksiActivity;
import com.nordenor.sitoksir.activity.pengaturan.PickDeviceActivity;
import com.nordenor.sitoksir.activity.transaksi.InputBayarActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eb.d_2;
import eb.u_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Point-of-sale screen. It lists products from the server, filtered by search text and category
 * id, and keeps the cart on the server under this device's Android id. In landscape the cart lines
 * and their total show beside the catalogue. As the printer callback it also tries to reconnect
 * the saved Bluetooth printer.
 */
public class TransaksiFragment extends Fragment implements BluetoothCallback.PrinterCallback {

    final List<Product> transaksiItems = new ArrayList<>();

    final ArrayList<Barang> cartItems = new ArrayList<>();

    final ArrayList<Order> pesananList = new ArrayList<>();

    final List<LaporanItem> paymentItems = new ArrayList<>();

    int jumlah = 0;

    int viewMode = 1;

    String diskon = "0";

    ArrayList<String> kategoriNames = new ArrayList<>();

    ArrayList<String> kategoriIds = new ArrayList<>();

    final ArrayList<LineItem> transaksiLines = new ArrayList<>();

    int subtotal = 0;

    int total = 0;

    String pesananName = "";

    String pesananUid = "";
    TransaksiAdapter transaksiAdapter;

    Context context;

    CounterFab cartCounter;

    SharedPreferences prefs;

    ProgressDialog progressDialog;

    PembelianAdapter listTransaksiAdapter;

    RecyclerView recyclerTransaksi;

    c_2 pesananDialog;

    RecyclerView listTransaksiRecycler;

    KategoriAdapter2 pesananAdapter;

    TextView totalTextView;

    String pajak;

    Button diskonButton;

    Button kategoriButton;

    Button searchButton;

    EditText searchEdit;

    Button pajakButton;

    String kategori;

    FloatingActionButton listFab;

    Spinner kategoriSpinner;
    private Menu optionsMenu;
    Button barcodeButton;

    @Override
    public void C0(Menu menu, MenuInflater inflater) {
        super.C0(menu, inflater);
        inflater.inflate(R.menu.transaksi_menu, menu);

        menu.findItem(R.id.view_mode).setTitle(new SpannableString("Mode List"));

        // Kept so the mode toggle can rename this item later.
        optionsMenu =menu;

    }
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean N0(MenuItem item) {
        switch (item.getItemId()){
            case R.id.view_mode:

                // The adapter is rebuilt with the old mode, and setMode below switches it to the
                // new one.
                transaksiAdapter = new TransaksiAdapter(context,transaksiItems,this,viewMode,0);

                recyclerTransaksi.setAdapter(transaksiAdapter);

                // viewMode 1 is the grid and 0 is the list. The menu title names the mode the next
                // tap switches to.
                if (viewMode == 0){
                    viewMode = 1;

                    transaksiAdapter.setMode(viewMode);


                    MenuItem menuItem = optionsMenu.findItem(R.id.view_mode);
                    SpannableString adaThistory = new SpannableString("Mode List");
                    adaThistory.setSpan(new ForegroundColorSpan(Color.BLACK) , 0 , adaThistory.length(), 0);
                    menuItem.setTitle(adaThistory);
                    // Landscape takes its column count from resources, while portrait always uses
                    // 3 columns.
                    if (Y().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                        recyclerTransaksi.setLayoutManager(new GridLayoutManager(w(),w().getResources().getInteger(
                                R.integer.span_count)));
                    }else {
                        recyclerTransaksi.setLayoutManager(new GridLayoutManager(w(),3));
                    }

                }else {
                    viewMode = 0;

                    transaksiAdapter.setMode(viewMode);

                    MenuItem menuItem = optionsMenu.findItem(R.id.view_mode);
                    SpannableString adaThistory = new SpannableString("Mode Grid");
                    adaThistory.setSpan(new ForegroundColorSpan(Color.BLACK) , 0 , adaThistory.length(), 0);
                    menuItem.setTitle(adaThistory);
                    // Orientation 1 is vertical. The list mode shows one product per row.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(w(),1,false);
                    recyclerTransaksi.setLayoutManager(linearLayoutManager);

                }
                break;
            case R.id.pesanan_transaksi:
                showPesananDialog();
                break;
            case R.id.clear_transaksi:
                clearTransaksi();
                break;

            default:
                return super.N0(item);
        }
        return true;

    }
    @Override
    public View D0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaksi, container, false);

        cartCounter = view.findViewById(R.id.counter_fab);

        searchButton = view.findViewById(R.id.btn_searchtrans);

        barcodeButton = view.findViewById(R.id.btn_barcodetrans);

        pajakButton = view.findViewById(R.id.btn_pajaktrans);

        diskonButton = view.findViewById(R.id.btn_diskontrans);

        searchEdit = view.findViewById(R.id.edt_searchtrans);

        kategoriButton = view.findViewById(R.id.btn_kategori);

        kategoriSpinner = view.findViewById(R.id.spKategori);

        searchEdit.setVisibility(View.GONE);

        recyclerTransaksi  = view.findViewById(R.id.recyclerTransaksi);

        totalTextView = view.findViewById(R.id.tx_total_transaksi);

        listFab = view.findViewById(R.id.fab_listtransaksi);

        listTransaksiRecycler = view.findViewById(R.id.recyclerListTransaksi);

        // Created before any load, because every request shows and dismisses this dialog.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(o().getString(R.string.harap_tunggu));


        prefs = context
                .getSharedPreferences("toko", Context.MODE_PRIVATE);
        // Tax and discount are stored as strings, defaulting to "0". They are passed on as-is to
        // the payment and list screens.
        pajak = prefs.getString("pajak","0");
        diskon = prefs.getString("diskon","0");


        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

       J1(true);

        listFab.setOnClickListener(this::onBayarClick);

        cartCounter.setOnClickListener(this::onListTransaksiClick);

        searchButton.setOnClickListener(this::onSearchClick);

        kategoriButton.setOnClickListener(this::onKategoriClick);

        barcodeButton.setOnClickListener(this::onBarcodeClick);

        pajakButton.setOnClickListener(this::onPajakClick);

        diskonButton.setOnClickListener(this::onDiskonClick);

        // kategori is still null here, so the first catalogue load has no category filter.
        loadTransaksi("",kategori);

        setupSearchWatcher();

        loadKategori("");

        AppUtils.requestData(context,progressDialog);

        // devices without Bluetooth have no default adapter
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            try {
                // The printer object lives in a static field on PickDeviceActivity, so it is
                // shared between screens and created only once.
                if (PickDeviceActivity.printer == null) {
                    PickDeviceActivity.printer = new b8.a_2(context, new BluetoothCallback(this));
                }

                SharedPreferences sharedPreferences = o().getSharedPreferences("device", Context.MODE_PRIVATE);
                // Any failure while looking up or connecting the saved device is swallowed, so the
                // screen still opens without a printer.
                String address = sharedPreferences.getString("address","");
                BluetoothDevice device = PickDeviceActivity.printer.m(address);

                PickDeviceActivity.printer.i(device);
            }catch (Exception ignored){

            }

        }


        return view;
    }

    @Override
    public void H0() {
        super.H0();
        // Cleared here so the printer callbacks below skip their toasts once the fragment is
        // detached.
        context = null;
    }

    @Override
    public void onPrinterConnected() {
        // The static flag is shared with other screens that read the printer state.
        PickDeviceActivity.printerConnected = true;

        if (context != null){
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(context,"Terhubung dengan perangkat",1).show();
        }

    }

    @Override
    public void onPrinterScanStopped() {
        PickDeviceActivity.printerConnected = false;
    }

    @Override
    public void onPrinterFailed() {
        if (context != null){
            Toast.makeText(context,"Tidak Konek Printer",1).show();
        }

    }

    @Override
    public void onPrinterDisconnected() {

    }

    public void saveTransaksi(Product data){

        progressDialog.show();

        // Only the last path segment of the image URL is sent, e.g. ".../img/kopi.jpg" becomes
        // "kopi.jpg".
        Uri gambar = Uri.parse(data.getGambar());
        String name = gambar.getLastPathSegment();

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        // Every request in this class follows the same pattern. On success the JSON body's "data"
        // message is toasted and the view reloads. On an error status the error body's "message"
        // is toasted. try-with-resources closes the response body, and finally always dismisses
        // the progress dialog.
        apiService.saveTransaksi(AppUtils.getAndroidId(context),data.getIdBarang(), data.getNamaBarang(),data.getJumlah(),data.getHarga(),data.getSatuan(),name)
                .Q(new d_2<g0_2>() {
            @Override
            public void a(eb.b_2<g0_2> call, u_2<g0_2> response) {

                if(response.e()) {

                    try (g0_2 responseBody = response.a()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());

                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();

                            loadTransaksi("",kategori);
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }else{

                    //data modul gagal di ambil
                    try (g0_2 responseBody = response.d()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());



                            Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }
            }

            @Override
            public void b(eb.b_2<g0_2> call, Throwable throwable) {
                Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();

                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }


            }
        });
    }
    /**
     * No progress dialog is shown for this request. The finally blocks dismiss one only if it is
     * showing.
     */
    public void addBarcodeItem(String barcode,String jumlah){

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.addBarcode(barcode,jumlah,AppUtils.getAndroidId(context))
                .Q(new d_2<g0_2>() {
            @Override
            public void a(eb.b_2<g0_2> call, u_2<g0_2> response) {

                if(response.e()) {

                    try (g0_2 responseBody = response.a()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());

                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();

                            loadTransaksi("",kategori);
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }else{

                    //data modul gagal di ambil
                    try (g0_2 responseBody = response.d()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());



                            Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }
            }

            @Override
            public void b(eb.b_2<g0_2> call, Throwable throwable) {
                Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();

                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }


            }
        });
    }
    public void selectPesanan(Order order){
        progressDialog.show();

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.selectPesanan(order.getId(),AppUtils.getAndroidId(context))
                .Q(new d_2<g0_2>() {
            @Override
            public void a(eb.b_2<g0_2> call, u_2<g0_2> response) {

                if(response.e()) {

                    try (g0_2 responseBody = response.a()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());

                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();

                            // In landscape the chosen order is kept in fields and travels with the
                            // next payment, while the cart reloads in place. In portrait the list
                            // screen opens with the order instead, and its result comes back under
                            // code 123.
                            if (Y().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                                pesananName = order.getTransactionId();

                                // pesananName and pesananUid are set only on this path. Otherwise
                                // they keep their initial values when sent to the payment screen.
                                pesananUid = order.getUid();
                                loadTransaksi("",kategori);
                            }else {
                                Intent intent = new Intent(w(), ListTransaksiActivity.class);
                                intent.putExtra("pajak",pajak);
                                intent.putExtra("diskon",diskon);
                                intent.putExtra("uid_pesanan",order.getUid());
                                intent.putExtra("pesanan",order.getTransactionId());
                                startActivityForResult(intent, 123);
                            }
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }else{

                    //data modul gagal di ambil
                    try (g0_2 responseBody = response.d()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());



                            Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }
            }

            @Override
            public void b(eb.b_2<g0_2> call, Throwable throwable) {
                Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();

                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }


            }
        });
    }
    public void deletePesanan(String id){
        progressDialog.show();

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        // The second argument is always null from this screen.
        apiService.deletePesanan(id,null)
                .Q(new d_2<g0_2>() {
            @Override
            public void a(eb.b_2<g0_2> call, u_2<g0_2> response) {

                if(response.e()) {

                    try (g0_2 responseBody = response.a()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());

                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();

                            // Null means the dialog's adapter is notified rather than rebuilt.
                            loadPesananList(null);
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }else{

                    //data modul gagal di ambil
                    try (g0_2 responseBody = response.d()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());



                            Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }
            }

            @Override
            public void b(eb.b_2<g0_2> call, Throwable throwable) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * When given a RecyclerView, the adapter is built on it. When passed null, only an existing
     * adapter is refreshed.
     */
    public void loadPesananList(RecyclerView recyclerView){

        // Cleared before the request, so the list is empty until the response arrives and stays
        // empty if it fails.
        pesananList.clear();

        progressDialog.show();

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.getPesanan("")
                .Q(new d_2<g0_2>() {
            @Override
            public void a(eb.b_2<g0_2> call, u_2<g0_2> response) {

                if(response.e()) {

                    try (g0_2 responseBody = response.a()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());

                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++){
                                pesananList.add(Order.fromJson(jsonArray.getJSONObject(i)));

                            }
                            // A recycler is passed only when the order dialog opens. Reloads after
                            // a delete pass null.
                            if (recyclerView != null){
                                setupPesananRecycler(recyclerView);
                            }

                            if (pesananAdapter != null){
                                pesananAdapter.j();
                            }
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }else{

                    //data modul gagal di ambil
                    try (g0_2 responseBody = response.d()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());



                            Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }
            }

            @Override
            public void b(eb.b_2<g0_2> call, Throwable throwable) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();



            }
        });
    }
    public void requestRemoveItem(String id){

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.deleteItem(id)
                .Q(new d_2<g0_2>() {
            @Override
            public void a(eb.b_2<g0_2> call, u_2<g0_2> response) {

                if(response.e()) {

                    try (g0_2 responseBody = response.a()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());

                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();

                            loadTransaksi("",kategori);
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }else{

                    //data modul gagal di ambil
                    try (g0_2 responseBody = response.d()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());



                            Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }
            }

            @Override
            public void b(eb.b_2<g0_2> call, Throwable throwable) {
                Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();

                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }


            }
        });
    }
    public void loadKategori(String data){

        progressDialog.show();

        // Both lists are cleared and reseeded before the request, so a failed load leaves only the
        // placeholder.
        kategoriNames.clear();

        kategoriIds.clear();

        // Index 0 is a placeholder whose id is the string "null". It keeps kategoriIds
        // index-aligned with kategoriNames, so a spinner position picks the matching id.
        kategoriNames.add("Pilih Kategori Barang");

        kategoriIds.add("null");

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.getKategori(data)
                .Q(new d_2<g0_2>() {
            @Override
            public void a(eb.b_2<g0_2> call, u_2<g0_2> response) {

                if(response.e()) {

                    try (g0_2 responseBody = response.a()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());

                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++){
                                kategoriNames.add(jsonArray.getJSONObject(i).getString("nama"));

                                // Names and ids are appended in the same step to keep the two
                                // lists aligned.
                                kategoriIds.add(jsonArray.getJSONObject(i).getString("id"));
                            }

                            setupKategoriSpinner();
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }else{

                    //data modul gagal di ambil
                    try (g0_2 responseBody = response.d()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());



                            Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }
            }

            @Override
            public void b(eb.b_2<g0_2> call, Throwable throwable) {
                Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();

                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }


            }
        });
    }
    public void updateJumlahRemote(String lineid,String jumlah){

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.updateJumlah(lineid,jumlah)
                .Q(new d_2<g0_2>() {
            @Override
            public void a(eb.b_2<g0_2> call, u_2<g0_2> response) {

                if(response.e()) {

                    try (g0_2 responseBody = response.a()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());

                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();

                            loadTransaksi("",kategori);
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }else{

                    //data modul gagal di ambil
                    try (g0_2 responseBody = response.d()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());



                            Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }
            }

            @Override
            public void b(eb.b_2<g0_2> call, Throwable throwable) {
                Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();

                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }


            }
        });
    }
    public void loadTransaksi(String data,String kategori){

        progressDialog.show();

        // The cart rows are cleared before the request, so they stay empty if the request fails.
        cartItems.clear();

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.getTransaksi(data,AppUtils.getAndroidId(context),kategori)
                .Q(new d_2<g0_2>() {
            @Override
            public void a(eb.b_2<g0_2> call, u_2<g0_2> response) {

                if(response.e()) {

                    try (g0_2 responseBody = response.a()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());

                            Log.e("data", jsonObject.toString());

                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            int jmlh = 0;

                            for (int i = 0; i < jsonArray.length(); i++){
                                cartItems.add(Barang.fromJson(jsonArray.getJSONObject(i)));
                                // Quantities come as strings and are summed for the counter badge,
                                // e.g. rows with "2" and "3" give 5. A non-numeric value throws,
                                // and the catch below skips the counter update and the list
                                // refresh.
                                jmlh += Integer.parseInt(jsonArray.getJSONObject(i).getString("jumlah"));
                            }

                            cartCounter.setCount(jmlh);
                            // This dismisses the progress dialog itself. The isShowing check in
                            // finally prevents a second dismiss.
                            updateTransaksiList(progressDialog);


                            // In landscape the counter button is hidden and the cart lines are
                            // loaded into the side list instead.
                            if (Y().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                                cartCounter.setVisibility(View.GONE);
                                loadTransaksiLines("");
                            }
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }else{

                    //data modul gagal di ambil
                    try (g0_2 responseBody = response.d()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());



                            Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }
            }

            @Override
            public void b(eb.b_2<g0_2> call, Throwable throwable) {

                // Unlike the other requests, a failed catalogue load shows no message. It only
                // dismisses the dialog.
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }


            }
        });
    }
    /**
     * Called only from the landscape path of loadTransaksi. It replaces the side list's lines and
     * total.
     */
    public void loadTransaksiLines(String data) {
        progressDialog.show();

        transaksiLines.clear();

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.getListTransaksi(data,AppUtils.getAndroidId(context))
                .Q(new d_2<g0_2>() {
            @Override
            public void a(eb.b_2<g0_2> call, u_2<g0_2> response) {

                if(response.e()) {

                    try (g0_2 responseBody = response.a()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());



                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++){
                                transaksiLines.add(LineItem.fromJson(jsonArray.getJSONObject(i)));
                            }

                            // The total is reset before the loop, so it always reflects only the
                            // lines in this response.
                            total = 0;

                            for (LineItem lineItem : transaksiLines) {
                                // Each line adds price times quantity, e.g. 15000 x 2 + 5000 x 1 =
                                // 35000. The sum is an int, so totals above about 2.1 billion
                                // overflow.
                                total += Integer.parseInt(lineItem.getHarga()) * Integer.parseInt(lineItem.getJumlah());
                            }
                            totalTextView.setText(e0(R.string.rp) +" " + total);

                            setupLinesList();
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }else{

                    //data modul gagal di ambil
                    try (g0_2 responseBody = response.d()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());



                            Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }
            }

            @Override
            public void b(eb.b_2<g0_2> call, Throwable throwable) {
                Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();

                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }


            }
        });
    }
    public void clearTransaksi(){

        progressDialog.show();

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.clearTransaksi(AppUtils.getAndroidId(context))
                .Q(new d_2<g0_2>() {
            @Override
            public void a(eb.b_2<g0_2> call, u_2<g0_2> response) {

                if(response.e()) {

                    try (g0_2 responseBody = response.a()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());

                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                            loadTransaksi("",kategori);
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }else{

                    //data modul gagal di ambil
                    try (g0_2 responseBody = response.d()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.l());



                            Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }
            }

            @Override
            public void b(eb.b_2<g0_2> call, Throwable throwable) {
                Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });

    }
    /**
     * The parameter shadows the field, so the dialog passed in is the one dismissed here.
     */
    public void updateTransaksiList(ProgressDialog progressDialog){
        transaksiItems.clear();

        for (Barang barang : cartItems) {
            // Each catalogue row becomes a product card, keeping its server quantity.
            transaksiItems.add(new Product(barang.getIdBarang(),barang.getNamaBarang(),
                    barang.getJumlah(),barang.getGambar(),barang.getStok(),barang.getHarga(),
                    barang.getKodeBarang(),"1",barang.getSatuan()));

        }

        setupTransaksiRecycler();
        if (progressDialog.isShowing()){
            progressDialog.dismiss();
        }

    }
    public void setupTransaksiRecycler(){
        transaksiAdapter = new TransaksiAdapter(context,transaksiItems,this,viewMode,0);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(w(),1,false);

        recyclerTransaksi.setLayoutManager(linearLayoutManager);
        recyclerTransaksi.setLayoutManager(new GridLayoutManager(w(),w().getResources().getInteger(R.integer.span_count)));

        androidx.recyclerview.widget.c_2 animator = new androidx.recyclerview.widget.c_2();

        recyclerTransaksi.setItemAnimator(animator);

        recyclerTransaksi.setAdapter(transaksiAdapter);
    }
    public void setupLinesList(){

        for (LineItem lineItem : transaksiLines) {
            // subtotal is added to on each call and never reset in this class.
            subtotal += Integer.parseInt(lineItem.getHarga()) * Integer.parseInt(lineItem.getJumlah());
        }

        listTransaksiAdapter = new PembelianAdapter(context,this,transaksiLines);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(B1(),1,false);

        listTransaksiRecycler.setLayoutManager(linearLayoutManager);

        androidx.recyclerview.widget.c_2 animator = new androidx.recyclerview.widget.c_2();

        listTransaksiRecycler.setItemAnimator(animator);

        listTransaksiRecycler.setAdapter(listTransaksiAdapter);
    }
    public void setupPesananRecycler(RecyclerView recyclerView){


        // Rebuilt on every call from the shared pesananList. deletePesanan and selectPesanan are
        // reached through this fragment.
        pesananAdapter = new KategoriAdapter2(pesananList,this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,1,false);

        recyclerView.setLayoutManager(linearLayoutManager);

        androidx.recyclerview.widget.c_2 animator = new androidx.recyclerview.widget.c_2();

        recyclerView.setItemAnimator(animator);

        recyclerView.setAdapter(pesananAdapter);


    }
    public void setupKategoriSpinner(){

        // Names are shown in the spinner. The parallel id list is used only to find the current
        // category's position.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, kategoriNames);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, kategoriIds);

        // getPosition returns -1 when kategori is null or not among the ids.
        int pos = adapter1.getPosition(kategori);

        kategoriSpinner.setSelection(pos);

        kategoriSpinner.setAdapter(adapter);
        kategoriSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A Spinner also reports its first selection once the adapter is attached, so
                // setting up this listener triggers one reload.
                kategori = kategoriIds.get(i);

                // The placeholder entry carries the string "null" as its id. It is turned into a
                // real null here so the catalogue loads with no category filter.
                if (kategori != null && !kategori.equals("null")){
                    loadTransaksi("",kategori);
                }
                if (kategori.equals("null")){
                    loadTransaksi("",null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
    public void setupSearchWatcher(){
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit sends a new request with the full current text and the current
                // category.
                loadTransaksi(editable.toString(),kategori);
            }
        });

    }
    private void onBarcodeClick(View view){
        t6.a_2 barcodeScanner = t6.a_2.c(this);

        barcodeScanner.f();
    }
    private void onPajakClick(View view){
        showPajakDialog();
    }
    private void onDiskonClick(View view){
        showDiskonDialog();
    }
    public void showPajakDialog(){

        p4.b_2 dialogBuilder = new p4.b_2(w());

        View view = N().inflate(R.layout.dialog_pajak,null);

        dialogBuilder.m(view);


        EditText diskonEdit = view.findViewById(R.id.edt_pajak_dialog);

        diskonEdit.setText(prefs.getString("pajak","0"));

        // The entered value replaces pajak for this fragment only. prefs is not written, so the
        // dialog opens with the stored value each time.
        dialogBuilder.j(o().getString(R.string.oke), (dialog, which) -> {
            String diskon = diskonEdit.getText().toString();

            pajak = diskon;
        });
        dialogBuilder.h(o().getString(R.string.batalkan), (dialog, which) -> dialog.dismiss());
        c_2 dialog = dialogBuilder.a();
        dialog.show();

    }
    public void showDiskonDialog(){

        p4.b_2 dialogBuilder = new p4.b_2(w());

        View view = N().inflate(R.layout.dialog_diskon,null);

        dialogBuilder.m(view);


        EditText diskonEdit = view.findViewById(R.id.edt_diskon_dialog);

        diskonEdit.setText(prefs.getString("diskon","0"));

        // Same as the tax dialog: only the field changes, and the stored discount stays as it was.
        dialogBuilder.j(o().getString(R.string.oke), (dialog, which) -> {
            String diskon = diskonEdit.getText().toString();

            this.diskon = diskon;
        });
        dialogBuilder.h(o().getString(R.string.batalkan), (dialog, which) -> dialog.dismiss());
        c_2 dialog = dialogBuilder.a();
        dialog.show();

    }
    public void showPesananDialog(){

        p4.b_2 dialogBuilder = new p4.b_2(w());

        View view = N().inflate(R.layout.dialog_list_pesanan,null);

        dialogBuilder.m(view);


        RecyclerView recyclerView = view.findViewById(R.id.recyclerListPesanan);

        // The list fills asynchronously. The adapter is created inside the response, so on first
        // opening the check below finds nothing to refresh.
        loadPesananList(recyclerView);

        if (pesananAdapter != null) {
            pesananAdapter.j();
        }



        dialogBuilder.h(o().getString(R.string.batalkan), (dialog, which) -> {
            dialog.dismiss();
        });
        pesananDialog = dialogBuilder.a();
        pesananDialog.show();

    }
    private void onSearchClick(View view){
        toggleSearchVisibility();
    }
    private void onKategoriClick(View view){
        toggleKategoriVisibility();
    }
    public void showQuantityDialog(String barcode){

        p4.b_2 dialogBuilder = new p4.b_2(w());

        View view = N().inflate(R.layout.dialog_barcode,null);

        dialogBuilder.m(view);

        TextView textView = view.findViewById(R.id.tx_title);

        EditText jumlahEdit = view.findViewById(R.id.edt_jumlah);

        // A scanned item defaults to quantity 1.
        jumlahEdit.setText("1");

        dialogBuilder.j(o().getString(R.string.oke), (dialog, which) -> {
            // The quantity is sent as typed text together with the scanned code.
            addBarcodeItem(barcode,AppUtils.getText(jumlahEdit));
        });
        dialogBuilder.h(o().getString(R.string.batalkan), (dialog, which) -> {
        });
        dialogBuilder.a().show();

    }
    public void showEditDialog(LineItem itemModel) {
        p4.b_2 dialogBuilder = new p4.b_2(context);
        View view = N().inflate(R.layout.dialog_edit_transaksi,null);

        dialogBuilder.m(view);

        // The shared field holds the dialog's working count. Plus and minus change it, and OK
        // sends its current value.
        jumlah = Integer.parseInt(itemModel.getJumlah());

        TextView namaDb = view.findViewById(R.id.tx_namadb);

        TextView hargaTx = view.findViewById(R.id.tx_harga);

        TextView minTx = view.findViewById(R.id.btn_min);

        TextView plusTx = view.findViewById(R.id.btn_plus);


        Button hapusButton= view.findViewById(R.id.btn_delete);


        TextView jumlahTx = view.findViewById(R.id.tx_jumlah);

        namaDb.setText(itemModel.getNama());
        hargaTx.setText(e0(R.string.rp) + " " +  itemModel.getHarga());
        jumlahTx.setText(itemModel.getJumlah());

        plusTx.setOnClickListener(view1 -> {
            jumlah++;

            jumlahTx.setText(String.valueOf(jumlah));

            // Minus is disabled whenever a tap leaves the count at 1.
            minTx.setEnabled(jumlah != 1);
        });
        minTx.setOnClickListener(view1 -> {
            jumlah--;

            jumlahTx.setText(String.valueOf(jumlah));

            minTx.setEnabled(jumlah != 1);
        });
        dialogBuilder.j(e0(R.string.oke), (dialog, which) -> {

            updateJumlahRemote(itemModel.getId(),String.valueOf(jumlah));

        });
        dialogBuilder.h(e0(R.string.batalkan), (dialog, which) -> dialog.dismiss());
        c_2 dialog = dialogBuilder.a();

        // The edit dialog closes first, and the item is removed only after the confirmation is
        // accepted.
        hapusButton.setOnClickListener(v -> {
            dialog.dismiss();

            AppUtils.showConfirmDialog(e0(R.string.konfirmasi),e0(R.string.apakah_anda_yakin_ingin_menghapus)
            ,e0(R.string.ya),e0(R.string.batal),context,()->{deleteItem(itemModel);});
        });

        dialog.show();
    }
    private void onBayarClick(View view){
        // The counter holds the summed quantities from the last catalogue load. Payment is allowed
        // only when it is above zero.
        if (cartCounter.getCount() > 0) {

                Intent intent = new Intent(B1(), InputBayarActivity.class);
                intent.putExtra("pesanan",pesananName);
                intent.putExtra("uid_pesanan",pesananUid);
                intent.putExtra("pajak", pajak);
                intent.putExtra("diskon", diskon);
                O1(intent);

        }else{
            Toast.makeText(w(),o().getString(R.string.tidak_ada_barang_yang_dipilih),Toast.LENGTH_SHORT).show();
        }
    }
    private void onListTransaksiClick(View view){
        // Same gate as payment. Order and payment lists are emptied before the list screen opens.
        if (cartCounter.getCount() > 0) {

            pesananList.clear();
            paymentItems.clear();

                Intent intent = new Intent(w(), ListTransaksiActivity.class);
                intent.putExtra("pajak",pajak);
                intent.putExtra("diskon",diskon);

                // Request code 123 is handled in the result method below, where result 111 resets
                // the cart.
                startActivityForResult(intent, 123);

        }else{
            Toast.makeText(w(),o().getString(R.string.tidak_ada_barang_yang_dipilih),Toast.LENGTH_SHORT).show();
        }
    }
    private void deleteItem(LineItem itemModel){
        requestRemoveItem(itemModel.getId());
    }
    public void toggleKategoriVisibility(){
        // The close animation starts before the view is hidden. The expand animation starts after
        // it is shown.
        if (kategoriSpinner.getVisibility() == View.VISIBLE){
            Animation animation = AnimationUtils.loadAnimation(w(), R.anim.anim_close);

            kategoriSpinner.startAnimation(animation);

            kategoriSpinner.setVisibility(View.GONE);

        }else{
            kategoriSpinner.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(w(), R.anim.anim_expand);

            kategoriSpinner.startAnimation(animation);
        }
    }
    public void toggleSearchVisibility(){
        // Hiding the search box leaves the last search text in place.
        if (searchEdit.getVisibility() == View.VISIBLE){
            Animation animation = AnimationUtils.loadAnimation(w(), R.anim.anim_close);

            searchEdit.startAnimation(animation);

            searchEdit.setVisibility(View.GONE);

        }else{
            searchEdit.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(w(), R.anim.anim_expand);

            searchEdit.startAnimation(animation);
        }
    }
    @Override
    public void u0(int requestCode, int resultCode, Intent data) {
        super.u0(requestCode, resultCode, data);


        // The scan result is parsed for every request code, but it is only used when the request
        // code is not 123.
        t6.b_2 result = t6.a_2.h(requestCode, resultCode, data);


        // 123 is the request code used when opening the transaction list, from both selectPesanan
        // and the cart counter.
        if (requestCode == 123) {
            // Result 111 from the list screen empties the cart locally. Products are rebuilt from
            // the last catalogue with quantity "0", and any item whose stok is 0 or below is left
            // out. A non-numeric stok throws here.
            if (resultCode == 111) {
                    progressDialog.show();

                    transaksiItems.clear();

                    for (Barang barang : cartItems) {
                        if (Integer.parseInt(barang.getStok()) > 0){
                            transaksiItems.add(new Product(barang.getIdBarang(),barang.getNamaBarang(),
                                    "0",barang.getGambar(),barang.getStok(),barang.getHarga(),
                                    barang.getKodeBarang(),"1",barang.getSatuan()));
                        }

                    }
                    // jumlah is reset to 0 and reused as the displayed total, so landscape shows a
                    // zero amount until the next load.
                    jumlah = 0;
                    cartCounter.setCount(jumlah);

                    if (Y().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){

                        totalTextView.setText(e0(R.string.rp) + " " + jumlah);
                    }



                    if (listTransaksiAdapter != null) {
                        listTransaksiAdapter.j();
                    }

                    if (transaksiAdapter != null) {
                        transaksiAdapter.j();
                    }

                    progressDialog.dismiss();
                }
        }
        else{
            // barcode scan result
            if (result != null && result.a() != null) {
                // The scanned code asks for a quantity before it is added to the cart.
                showQuantityDialog(result.a());
                Toast.makeText(w(), result.a(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void w0(Context context) {
        super.w0(context);

        // Every request and adapter in this class reads this context, which is set here and nulled
        // on detach.
        this.context = context;

    }


}
