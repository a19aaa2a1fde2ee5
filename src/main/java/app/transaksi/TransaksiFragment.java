/*
 * Runs a point-of-sale screen that shows a product catalogue from a remote API and keeps a cart on
 * the server, keyed by this device's Android id. onCreateView wires the buttons, reads tax and
 * discount from preferences, starts the catalogue and category loads, and tries to reconnect a
 * saved Bluetooth printer. Each cart change (add, barcode, order import, quantity edit, remove,
 * clear) posts to the API and, on success, calls loadTransaksi again. That reply rebuilds
 * barangList, then transaksiItems, then the adapter and counter, and in landscape it also reloads
 * the cart lines and total. One shared progress dialog and the context set in onAttach are used by
 * every request.
 */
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

import androidx.appcompat.app.AlertDialog;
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

import okhttp3.ResponseBody;

import com.andremion.counterfab.CounterFab;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.laporan.ListTransaksiActivity;
import com.nordenor.sitoksir.activity.pengaturan.PickDeviceActivity;
import com.nordenor.sitoksir.activity.transaksi.InputBayarActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransaksiFragment extends Fragment implements BluetoothCallback.PrinterCallback {

    /**
     * Rows bound to the catalogue RecyclerView. updateTransaksiList rebuilds them from barangList,
     * and onActivityResult rebuilds them after a finished payment list.
     */
    final List<Product> transaksiItems = new ArrayList<>();

    /**
     * Catalogue parsed from the listProducts reply. It is cleared before each request and again
     * when each reply arrives.
     */
    final ArrayList<Barang> barangList = new ArrayList<>();

    /**
     * Saved orders shown in the orders dialog. loadPesananList fills it, and the order adapter
     * reads it directly.
     */
    final ArrayList<Order> pesananList = new ArrayList<>();

    final List<LaporanItem> paymentItems = new ArrayList<>();

    /**
     * Working quantity for the edit dialog. showEditDialog seeds it from the line, the plus and
     * minus buttons change it, and OK sends it to updateJumlahRemote.
     */
    int jumlah = 0;

    /**
     * Layout mode shared with TransaksiAdapter: 1 is grid and 0 is vertical list. It starts at 1,
     * and the view_mode menu item flips it.
     */
    int viewMode = 1;

    /**
     * Discount as typed text. It starts from the "toko" preference (default "0"), can be replaced
     * by the discount dialog, and is forwarded as the "diskon" extra.
     */
    String diskon = "0";

    /**
     * Spinner labels, kept parallel to kategoriIds. Index 0 is always the prompt entry, and the
     * entries after it come in server reply order.
     */
    ArrayList<String> kategoriNames = new ArrayList<>();

    /**
     * Category ids matching kategoriNames by index. Index 0 holds the text "null", which the
     * spinner listener turns into a null filter.
     */
    ArrayList<String> kategoriIds = new ArrayList<>();

    /**
     * Cart lines for this device from listCartItems, shown in the landscape side list and summed
     * into total.
     */
    final ArrayList<LineItem> transaksiLines = new ArrayList<>();

    int subtotal = 0;

    /**
     * Sum of price times quantity over transaksiLines. It is reset to zero and recomputed on each
     * cart-line reply.
     */
    int total = 0;

    /**
     * Order transaction id forwarded to the payment screen as the "pesanan" extra.
     */
    String pesananId = "";

    String pesananUid = "";
    /**
     * Adapter for recyclerTransaksi. It is replaced each time setupTransaksiRecycler runs or the
     * view mode changes.
     */
    TransaksiAdapter transaksiAdapter;

    /**
     * Host context. onAttach sets it and onDetach sets it to null, so network replies that arrive
     * later must check it before showing a toast.
     */
    Context context;

    /**
     * Floating counter showing the summed quantity of catalogue items in the cart. A count above
     * zero gates both the pay button and the cart list button.
     */
    CounterFab cartCounter;

    /**
     * The "toko" preferences, which hold the stored tax and discount.
     */
    SharedPreferences prefs;

    /**
     * One dialog shared by all requests. Each request shows it and each reply dismisses it if
     * showing, so when loads overlap the first reply hides it for all of them.
     */
    ProgressDialog progressDialog;

    /**
     * Adapter for the landscape cart list. setupLinesList creates a new one on every cart-line
     * reply.
     */
    PembelianAdapter listTransaksiAdapter;

    RecyclerView recyclerTransaksi;

    /**
     * Orders dialog, kept so it can be referenced after showPesananDialog returns.
     */
    AlertDialog pesananDialog;

    /**
     * RecyclerView for the cart lines. It is filled only through loadTransaksiLines, which runs in
     * landscape.
     */
    RecyclerView listTransaksiRecycler;

    /**
     * Adapter over pesananList. It stays null until the orders dialog has loaded once; after that,
     * loadPesananList and deletePesanan notify it.
     */
    KategoriAdapter2 pesananAdapter;

    /**
     * Shows the cart total with the currency prefix in landscape.
     */
    TextView totalTextView;

    /**
     * Tax as typed text. It starts from the "pajak" preference (default "0"), can be replaced by
     * the tax dialog, and is passed to the next screens.
     */
    String pajak;

    Button diskonButton;

    Button kategoriButton;

    Button searchButton;

    EditText searchEdit;

    Button pajakButton;

    /**
     * Current category id filter sent with listProducts. Null means unfiltered, and null is also
     * its value before any spinner choice.
     */
    String kategori;

    FloatingActionButton listFab;

    Spinner kategoriSpinner;
    /**
     * Kept from onCreateOptionsMenu so that the view_mode item can be retitled when the mode
     * flips.
     */
    private Menu optionsMenu;
    Button barcodeButton;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.transaksi_menu, menu);

        // The title names the mode a tap switches to. Since viewMode starts at 1 (grid), it reads
        // "Mode List".
        menu.findItem(R.id.view_mode).setTitle(new SpannableString("Mode List"));

        optionsMenu =menu;

    }
    /**
     * Handles the three items of the screen's menu. Any other item goes to the superclass, and
     * true marks the item as handled.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.view_mode:

                // A fresh adapter is built with the mode from before the flip, and setMode below
                // then moves it to the new mode.
                transaksiAdapter = new TransaksiAdapter(context,transaksiItems,this,viewMode,0);

                recyclerTransaksi.setAdapter(transaksiAdapter);

                // From list mode (0), switch to grid. Landscape takes its column count from the
                // span_count resource, and portrait uses three columns.
                if (viewMode == 0){
                    viewMode = 1;

                    transaksiAdapter.setMode(viewMode);


                    MenuItem menuItem = optionsMenu.findItem(R.id.view_mode);
                    SpannableString adaThistory = new SpannableString("Mode List");
                    // The span covers the whole title, from index 0 to its length, so the full
                    // text is drawn black.
                    adaThistory.setSpan(new ForegroundColorSpan(Color.BLACK) , 0 , adaThistory.length(), 0);
                    menuItem.setTitle(adaThistory);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                        recyclerTransaksi.setLayoutManager(new GridLayoutManager(getContext(),getContext().getResources().getInteger(
                                R.integer.span_count)));
                    }else {
                        recyclerTransaksi.setLayoutManager(new GridLayoutManager(getContext(),3));
                    }

                }else {
                    // From grid mode, switch to a vertical list and retitle the item so it offers
                    // grid mode next.
                    viewMode = 0;

                    transaksiAdapter.setMode(viewMode);

                    MenuItem menuItem = optionsMenu.findItem(R.id.view_mode);
                    SpannableString adaThistory = new SpannableString("Mode Grid");
                    adaThistory.setSpan(new ForegroundColorSpan(Color.BLACK) , 0 , adaThistory.length(), 0);
                    menuItem.setTitle(adaThistory);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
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
                return super.onOptionsItemSelected(item);
        }
        return true;

    }
    /**
     * Builds the view, then wires the click handlers, starts the first catalogue and category
     * loads, and tries a printer reconnect. The fields set here (progressDialog, prefs, the views)
     * must exist before any request callback runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaksi, container, false);

        cartCounter = view.findViewById(R.id.counter_fab);

        searchButton = view.findViewById(R.id.btn_searchtrans);

        barcodeButton = view.findViewById(R.id.btn_barcodetrans);

        pajakButton = view.findViewById(R.id.btn_pajaktrans);

        diskonButton = view.findViewById(R.id.btn_diskontrans);

        searchEdit = view.findViewById(R.id.edt_searchtrans);

        kategoriButton = view.findViewById(R.id.btn_kategori);

        kategoriSpinner = view.findViewById(R.id.spKategori);

        // The search box starts hidden, and toggleSearchVisibility shows it.
        searchEdit.setVisibility(View.GONE);

        recyclerTransaksi  = view.findViewById(R.id.recyclerTransaksi);

        totalTextView = view.findViewById(R.id.tx_total_transaksi);

        listFab = view.findViewById(R.id.fab_listtransaksi);

        listTransaksiRecycler = view.findViewById(R.id.recyclerListTransaksi);

        // Relies on context already being set: onAttach runs before onCreateView in the fragment
        // lifecycle.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getActivity().getString(R.string.harap_tunggu));


        prefs = context
                .getSharedPreferences("toko", Context.MODE_PRIVATE);
        // Both values fall back to "0" when they were never stored.
        pajak = prefs.getString("pajak","0");
        diskon = prefs.getString("diskon","0");


        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

       // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
       // invoked.
       setHasOptionsMenu(true);

        listFab.setOnClickListener(this::onBayarClick);

        cartCounter.setOnClickListener(this::onListTransaksiClick);

        searchButton.setOnClickListener(this::onSearchClick);

        kategoriButton.setOnClickListener(this::onKategoriClick);

        barcodeButton.setOnClickListener(this::onBarcodeClick);

        pajakButton.setOnClickListener(this::onPajakClick);

        diskonButton.setOnClickListener(this::onDiskonClick);

        // First catalogue load with an empty search. kategori is still null here, so the list is
        // unfiltered.
        loadTransaksi("",kategori);

        // The watcher is added after the first load, so only later edits to the search text
        // trigger reloads.
        setupSearchWatcher();

        // Fills the category spinner. The reply calls setupKategoriSpinner.
        loadKategori("");

        AppUtils.addDefaultPaymentMethods(context,progressDialog);

        // devices without Bluetooth have no default adapter
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            // The printer object lives in a static field of PickDeviceActivity and is created only
            // once. Its callbacks go to the fragment instance that created it.
            try {
                if (PickDeviceActivity.printer == null) {
                    PickDeviceActivity.printer = new bluetooth.BluetoothPrinter(context, new BluetoothCallback(this));
                }

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("device", Context.MODE_PRIVATE);
                // The address saved under "device" is used, with "" when none was saved. Any
                // exception from the lookup or the connect is caught and ignored, so the screen
                // loads without a printer.
                String address = sharedPreferences.getString("address","");
                BluetoothDevice device = PickDeviceActivity.printer.getRemoteDevice(address);

                PickDeviceActivity.printer.connect(device);
            }catch (Exception ignored){

            }

        }


        return view;
    }

    /**
     * Clearing context lets late network replies and printer callbacks see that the fragment is
     * gone. The guarded toasts then skip.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onConnected() {
        // A static flag that other screens can read to know whether printing is possible. It is
        // set even when this fragment is detached.
        PickDeviceActivity.printerConnected = true;

        if (context != null){
            Toast.makeText(context,"Terhubung dengan perangkat",Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onDisconnected() {
        PickDeviceActivity.printerConnected = false;
    }

    @Override
    public void onConnectFailed() {
        if (context != null){
            Toast.makeText(context,"Tidak Konek Printer",Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onConnecting() {

    }

    /**
     * Adds one catalogue product to the server cart for this device. The image URI's last path
     * segment is sent as the image name: a path ending in /img/teh.png sends "teh.png". On success
     * it shows the server's "data" text and reloads the catalogue, which refreshes the counter.
     */
    public void saveTransaksi(Product data){

        progressDialog.show();

        Uri gambar = Uri.parse(data.getImage());
        String name = gambar.getLastPathSegment();

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.addCartItem(AppUtils.getAndroidId(context),data.getId(), data.getName(),data.getQuantity(),data.getOriginalName(),data.getCostPrice(),name)
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if(response.isSuccessful()) {

                    // try-with-resources closes the body after its text is read once. Any JSON or
                    // parse exception is logged, and the finally block still hides the dialog.
                    try (ResponseBody responseBody = response.body()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());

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
                    try (ResponseBody responseBody = response.errorBody()) {

                        // On an HTTP error the server's "message" field is shown. If the error
                        // body is not JSON with that key, the exception is only logged.
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());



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
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (context != null){
                    Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();
                }

                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }


            }
        });
    }
    /**
     * Adds an item by barcode with the quantity text from showQuantityDialog, for this device. No
     * progress dialog is shown here, but every path still dismisses it if some other request left
     * it showing.
     */
    public void addBarcodeItem(String barcode,String jumlah){

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.addCartItemByBarcode(barcode,jumlah,AppUtils.getAndroidId(context))
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if(response.isSuccessful()) {

                    try (ResponseBody responseBody = response.body()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());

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
                    try (ResponseBody responseBody = response.errorBody()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());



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
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (context != null){
                    Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();
                }

                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }


            }
        });
    }
    /**
     * Copies a saved order's items into this device's cart. In landscape the order's ids are kept
     * for payment and the catalogue reloads. In portrait the cart list screen opens under request
     * code 123, and onActivityResult handles its result.
     */
    public void selectPesanan(Order order){
        progressDialog.show();

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.addCartItemFromOrder(order.getId(),AppUtils.getAndroidId(context))
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if(response.isSuccessful()) {

                    try (ResponseBody responseBody = response.body()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());

                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();

                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                                pesananId = order.getTransactionId();

                                // pesananId and pesananUid are set only on this path. Otherwise
                                // they keep their initial values when sent to the payment screen.
                                pesananUid = order.getUid();
                                loadTransaksi("",kategori);
                            }else {
                                Intent intent = new Intent(getContext(), ListTransaksiActivity.class);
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
                    try (ResponseBody responseBody = response.errorBody()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());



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
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (context != null){
                    Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();
                }

                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }


            }
        });
    }
    /**
     * Deletes a saved order by id, passing null as the second argument. On success
     * loadPesananList(null) refreshes the list without rebuilding the dialog's adapter.
     */
    public void deletePesanan(String id){
        progressDialog.show();

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.deleteOrder(id,null)
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if(response.isSuccessful()) {

                    try (ResponseBody responseBody = response.body()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());

                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();

                            // A null RecyclerView means loadPesananList only notifies the existing
                            // order adapter.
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
                    try (ResponseBody responseBody = response.errorBody()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());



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
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (context != null){
                    Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Reloads every saved order. The list is cleared and the adapter told before the request, so
     * no stale rows stay bound. When a RecyclerView is given, as from showPesananDialog, a new
     * adapter is attached to it; otherwise only the existing adapter is notified.
     */
    public void loadPesananList(RecyclerView recyclerView){

        pesananList.clear();
        if (pesananAdapter != null) pesananAdapter.notifyDataSetChanged();

        progressDialog.show();

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.listOrders("")
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if(response.isSuccessful()) {

                    try (ResponseBody responseBody = response.body()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());

                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // Each element of the reply's "data" array becomes one Order, in reply
                            // order.
                            for (int i = 0; i < jsonArray.length(); i++){
                                pesananList.add(Order.fromJson(jsonArray.getJSONObject(i)));

                            }
                            if (recyclerView != null){
                                setupPesananRecycler(recyclerView);
                            }

                            if (pesananAdapter != null){
                                pesananAdapter.notifyDataSetChanged();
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
                    try (ResponseBody responseBody = response.errorBody()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());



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
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (context != null){
                    Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();
                }



            }
        });
    }
    /**
     * Deletes one cart line by its id. On success the catalogue reloads, which also refreshes the
     * counter and, in landscape, the lines.
     */
    public void requestRemoveItem(String id){

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.deleteCartItem(id)
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if(response.isSuccessful()) {

                    try (ResponseBody responseBody = response.body()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());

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
                    try (ResponseBody responseBody = response.errorBody()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());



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
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (context != null){
                    Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();
                }

                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }


            }
        });
    }
    /**
     * Rebuilds the category lists. The prompt pair is added first, then one name/id pair per reply
     * element. For example, a reply of [{id:"7",nama:"Minuman"}] gives names [prompt,"Minuman"]
     * and ids ["null","7"].
     */
    public void loadKategori(String data){

        progressDialog.show();

        kategoriNames.clear();

        kategoriIds.clear();

        kategoriNames.add("Pilih Kategori Barang");

        kategoriIds.add("null");

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.listCategories(data)
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if(response.isSuccessful()) {

                    try (ResponseBody responseBody = response.body()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());

                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++){
                                kategoriNames.add(jsonArray.getJSONObject(i).getString("nama"));

                                kategoriIds.add(jsonArray.getJSONObject(i).getString("id"));
                            }

                            // The spinner is rebuilt only after both lists are fully filled, so
                            // each position maps to the matching id.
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
                    try (ResponseBody responseBody = response.errorBody()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());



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
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (context != null){
                    Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();
                }

                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }


            }
        });
    }
    /**
     * Sets one cart line's quantity on the server. The new quantity is sent as a decimal string,
     * and the catalogue reloads on success.
     */
    public void updateJumlahRemote(String lineid,String jumlah){

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.updateCartItem(lineid,jumlah)
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if(response.isSuccessful()) {

                    try (ResponseBody responseBody = response.body()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());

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
                    try (ResponseBody responseBody = response.errorBody()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());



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
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (context != null){
                    Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();
                }

                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }


            }
        });
    }
    /**
     * Loads the catalogue, filtered by search text and category id (null for none), together with
     * this device's cart quantities. The reply refills barangList, sets the counter to the summed
     * quantity, and rebuilds the list. In landscape it also hides the counter and loads the cart
     * lines.
     */
    public void loadTransaksi(String data,String kategori){

        progressDialog.show();

        // The catalogue rows are cleared before the request, so they stay empty if the request fails.
        barangList.clear();

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.listProducts(data,AppUtils.getAndroidId(context),kategori)
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if(response.isSuccessful()) {

                    try (ResponseBody responseBody = response.body()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());

                            // Logs the full reply at error level under the tag "data".
                            Log.e("data", jsonObject.toString());

                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // Cleared again on the reply, so overlapping loads do not both append.
                            barangList.clear();
                            // Sums each product's "jumlah" text: quantities "2", "0" and "3" set
                            // the counter to 5. A non-numeric value throws, and the counter then
                            // keeps its old count.
                            int jmlh = 0;

                            for (int i = 0; i < jsonArray.length(); i++){
                                barangList.add(Barang.fromJson(jsonArray.getJSONObject(i)));
                                jmlh += Integer.parseInt(jsonArray.getJSONObject(i).getString("jumlah"));
                            }

                            cartCounter.setCount(jmlh);
                            // This call also dismisses the shared dialog, before the landscape
                            // line load below shows it again.
                            updateTransaksiList(progressDialog);


                            // Landscape shows the cart lines and total beside the catalogue, so
                            // the counter is hidden and loadTransaksiLines fills that side list.
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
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
                    try (ResponseBody responseBody = response.errorBody()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());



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

            // A transport failure here shows no toast and only hides the dialog, leaving
            // barangList empty.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {

                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }


            }
        });
    }
    /**
     * Loads this device's cart lines, with data as a filter string. It recomputes total and
     * rebuilds the side list. Only the landscape path in loadTransaksi calls it, because
     * totalTextView and listTransaksiRecycler serve that layout.
     */
    public void loadTransaksiLines(String data) {
        progressDialog.show();

        transaksiLines.clear();
        // The shown side list is told at once, so a scroll before the reply binds no lost line.
        if (listTransaksiAdapter != null) listTransaksiAdapter.notifyDataSetChanged();

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.listCartItems(data,AppUtils.getAndroidId(context))
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if(response.isSuccessful()) {

                    try (ResponseBody responseBody = response.body()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());



                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++){
                                transaksiLines.add(LineItem.fromJson(jsonArray.getJSONObject(i)));
                            }

                            // total is reset before summing. For example, lines of 5000 times 2
                            // and 3000 times 1 give 13000, which is shown after the currency
                            // prefix.
                            total = 0;

                            for (LineItem lineItem : transaksiLines) {
                                total += Integer.parseInt(lineItem.getHarga()) * Integer.parseInt(lineItem.getJumlah());
                            }
                            totalTextView.setText(getString(R.string.rp) +" " + total);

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
                    try (ResponseBody responseBody = response.errorBody()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());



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
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (context != null){
                    Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();
                }

                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }


            }
        });
    }
    /**
     * Deletes every cart line for this device's Android id, then reloads the catalogue so the
     * counter drops to whatever the server reports.
     */
    public void clearTransaksi(){

        progressDialog.show();

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.deleteCartItemByPhone(AppUtils.getAndroidId(context))
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if(response.isSuccessful()) {

                    try (ResponseBody responseBody = response.body()) {


                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());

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
                    try (ResponseBody responseBody = response.errorBody()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());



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
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (context != null){
                    Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();
                }
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });

    }
    /**
     * Copies barangList into transaksiItems as Product rows. Each row keeps the cart quantity from
     * its Barang and passes the literal "1" in the same argument position every time. The
     * parameter shadows the field, and in this class it is always the shared dialog.
     */
    public void updateTransaksiList(ProgressDialog progressDialog){
        transaksiItems.clear();

        for (Barang barang : barangList) {
            transaksiItems.add(new Product(barang.getIdBarang(),barang.getNamaBarang(),
                    barang.getJumlah(),barang.getCostPrice(),barang.getStok(),barang.getHarga(),
                    barang.getKodeBarang(),"1",barang.getGambar()));

        }

        setupTransaksiRecycler();
        if (progressDialog.isShowing()){
            progressDialog.dismiss();
        }

    }
    /**
     * Recreates the catalogue adapter and layout. The vertical list manager is set first and
     * replaced by a grid of span_count columns whenever viewMode is not 0, in any orientation.
     */
    public void setupTransaksiRecycler(){
        transaksiAdapter = new TransaksiAdapter(context,transaksiItems,this,viewMode,0);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);

        recyclerTransaksi.setLayoutManager(linearLayoutManager);
        if (viewMode != 0) recyclerTransaksi.setLayoutManager(new GridLayoutManager(getContext(),getContext().getResources().getInteger(R.integer.span_count)));

        androidx.recyclerview.widget.DefaultItemAnimator animator = new androidx.recyclerview.widget.DefaultItemAnimator();

        recyclerTransaksi.setItemAnimator(animator);

        recyclerTransaksi.setAdapter(transaksiAdapter);
    }
    /**
     * Builds a new adapter over transaksiLines for the side list. It runs after each cart-line
     * reply, and the total has already been computed by then.
     */
    public void setupLinesList(){

        for (LineItem lineItem : transaksiLines) {
            subtotal += Integer.parseInt(lineItem.getHarga()) * Integer.parseInt(lineItem.getJumlah());
        }

        listTransaksiAdapter = new PembelianAdapter(context,this,transaksiLines);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(),RecyclerView.VERTICAL,false);

        listTransaksiRecycler.setLayoutManager(linearLayoutManager);

        androidx.recyclerview.widget.DefaultItemAnimator animator = new androidx.recyclerview.widget.DefaultItemAnimator();

        listTransaksiRecycler.setItemAnimator(animator);

        listTransaksiRecycler.setAdapter(listTransaksiAdapter);
    }
    /**
     * Attaches a new order adapter over pesananList to the dialog's RecyclerView, as a vertical
     * list.
     */
    public void setupPesananRecycler(RecyclerView recyclerView){


        pesananAdapter = new KategoriAdapter2(pesananList,this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,RecyclerView.VERTICAL,false);

        recyclerView.setLayoutManager(linearLayoutManager);

        androidx.recyclerview.widget.DefaultItemAnimator animator = new androidx.recyclerview.widget.DefaultItemAnimator();

        recyclerView.setItemAnimator(animator);

        recyclerView.setAdapter(pesananAdapter);


    }
    /**
     * Rebuilds the category spinner from kategoriNames. adapter1 is built only to find the index
     * of the current kategori in kategoriIds. getPosition returns -1 when the id is absent, as it
     * is while kategori is null.
     */
    public void setupKategoriSpinner(){

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, kategoriNames);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, kategoriIds);

        int pos = adapter1.getPosition(kategori);

        kategoriSpinner.setSelection(pos);

        kategoriSpinner.setAdapter(adapter);
        kategoriSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps to the id at the same index. The prompt's "null" text becomes a
                // null kategori and an unfiltered reload, and any real id reloads with that
                // filter.
                kategori = kategoriIds.get(i);

                if (kategori != null && !kategori.equals("null")){
                    loadTransaksi("",kategori);
                }
                if (kategori.equals("null")){
                    kategori = null;
                    loadTransaksi("",null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
    /**
     * Reloads the catalogue on every edit with the full current text. Typing "teh" sends three
     * requests: "t", "te" and "teh". The clear on each reply keeps overlapping loads from
     * appending twice.
     */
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
                loadTransaksi(editable.toString(),kategori);
            }
        });

    }
    /**
     * forSupportFragment makes the scan result return to this fragment's onActivityResult, where
     * it is read from any request code other than 123.
     */
    private void onBarcodeClick(View view){
        com.google.zxing.integration.android.IntentIntegrator barcodeScanner = com.google.zxing.integration.android.IntentIntegrator.forSupportFragment(this);

        barcodeScanner.initiateScan();
    }
    private void onPajakClick(View view){
        showPajakDialog();
    }
    private void onDiskonClick(View view){
        showDiskonDialog();
    }
    /**
     * Asks for a tax value, prefilled from the stored preference rather than the current field. OK
     * only replaces the field; preferences are not written here, so a recreated view starts again
     * from the stored value.
     */
    public void showPajakDialog(){

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getContext());

        View view = getLayoutInflater().inflate(R.layout.dialog_pajak,null);

        dialogBuilder.setView(view);


        EditText pajakEdit = view.findViewById(R.id.edt_pajak_dialog);

        pajakEdit.setText(prefs.getString("pajak","0"));

        dialogBuilder.setPositiveButton(getActivity().getString(R.string.oke), (dialog, which) -> {
            String pajak = pajakEdit.getText().toString();

            this.pajak = pajak;
        });
        dialogBuilder.setNegativeButton(getActivity().getString(R.string.batalkan), (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();

    }
    /**
     * Asks for a discount value, prefilled from the stored preference. OK only replaces the diskon
     * field and writes nothing back.
     */
    public void showDiskonDialog(){

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getContext());

        View view = getLayoutInflater().inflate(R.layout.dialog_diskon,null);

        dialogBuilder.setView(view);


        EditText diskonEdit = view.findViewById(R.id.edt_diskon_dialog);

        diskonEdit.setText(prefs.getString("diskon","0"));

        dialogBuilder.setPositiveButton(getActivity().getString(R.string.oke), (dialog, which) -> {
            String diskon = diskonEdit.getText().toString();

            this.diskon = diskon;
        });
        dialogBuilder.setNegativeButton(getActivity().getString(R.string.batalkan), (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();

    }
    /**
     * Opens the saved-orders dialog. The load starts before the dialog is shown, and its reply
     * attaches a new adapter to the dialog's RecyclerView, so the list can appear after the
     * dialog.
     */
    public void showPesananDialog(){

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getContext());

        View view = getLayoutInflater().inflate(R.layout.dialog_list_pesanan,null);

        dialogBuilder.setView(view);


        RecyclerView recyclerView = view.findViewById(R.id.recyclerListPesanan);

        loadPesananList(recyclerView);

        // Tells any adapter left from an earlier dialog that pesananList was just cleared by
        // loadPesananList.
        if (pesananAdapter != null) {
            pesananAdapter.notifyDataSetChanged();
        }



        dialogBuilder.setNegativeButton(getActivity().getString(R.string.batalkan), (dialog, which) -> {
            dialog.dismiss();
        });
        pesananDialog = dialogBuilder.create();
        pesananDialog.show();

    }
    private void onSearchClick(View view){
        toggleSearchVisibility();
    }
    private void onKategoriClick(View view){
        toggleKategoriVisibility();
    }
    /**
     * Asks for a quantity after a barcode scan, prefilled with "1". OK sends the barcode and the
     * typed text to addBarcodeItem, and cancel does nothing.
     */
    public void showQuantityDialog(String barcode){

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getContext());

        View view = getLayoutInflater().inflate(R.layout.dialog_barcode,null);

        dialogBuilder.setView(view);

        TextView textView = view.findViewById(R.id.tx_title);

        EditText jumlahEdit = view.findViewById(R.id.edt_jumlah);

        jumlahEdit.setText("1");

        dialogBuilder.setPositiveButton(getActivity().getString(R.string.oke), (dialog, which) -> {
            addBarcodeItem(barcode,AppUtils.getText(jumlahEdit));
        });
        dialogBuilder.setNegativeButton(getActivity().getString(R.string.batalkan), (dialog, which) -> {
        });
        dialogBuilder.create().show();

    }
    /**
     * Edits one cart line's quantity. Plus and minus change the shared jumlah field, and minus is
     * disabled whenever jumlah is 1. Starting at 3, one plus and two minus taps give 2. OK sends
     * it, and cancel discards it.
     */
    public void showEditDialog(LineItem itemModel) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_edit_transaksi,null);

        dialogBuilder.setView(view);

        // The line's quantity text must parse as an int, or the dialog is not built.
        jumlah = Integer.parseInt(itemModel.getJumlah());

        TextView namaDb = view.findViewById(R.id.tx_namadb);

        TextView hargaTx = view.findViewById(R.id.tx_harga);

        TextView minTx = view.findViewById(R.id.btn_min);

        TextView plusTx = view.findViewById(R.id.btn_plus);


        Button hapusButton= view.findViewById(R.id.btn_delete);


        TextView jumlahTx = view.findViewById(R.id.tx_jumlah);

        namaDb.setText(itemModel.getNama());
        hargaTx.setText(getString(R.string.rp) + " " +  itemModel.getHarga());
        jumlahTx.setText(itemModel.getJumlah());
        minTx.setEnabled(jumlah != 1);

        plusTx.setOnClickListener(view1 -> {
            jumlah++;

            jumlahTx.setText(String.valueOf(jumlah));

            minTx.setEnabled(jumlah != 1);
        });
        minTx.setOnClickListener(view1 -> {
            jumlah--;

            jumlahTx.setText(String.valueOf(jumlah));

            minTx.setEnabled(jumlah != 1);
        });
        dialogBuilder.setPositiveButton(getString(R.string.oke), (dialog, which) -> {

            updateJumlahRemote(itemModel.getId(),String.valueOf(jumlah));

        });
        dialogBuilder.setNegativeButton(getString(R.string.batalkan), (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = dialogBuilder.create();

        // Delete first closes this dialog, then asks for confirmation. Only a confirmed answer
        // calls deleteItem.
        hapusButton.setOnClickListener(v -> {
            dialog.dismiss();

            AppUtils.showConfirmDialog(getString(R.string.konfirmasi),getString(R.string.apakah_anda_yakin_ingin_menghapus)
            ,getString(R.string.ya),getString(R.string.batal),context,()->{deleteItem(itemModel);});
        });

        dialog.show();
    }
    /**
     * Opens payment only when the counter shows items. pesananId and pesananUid go along as they
     * are, with the stored tax and discount.
     */
    private void onBayarClick(View view){
        if (cartCounter.getCount() > 0) {

                Intent intent = new Intent(requireContext(), InputBayarActivity.class);
                intent.putExtra("pesanan",pesananId);
                intent.putExtra("uid_pesanan",pesananUid);
                intent.putExtra("pajak", pajak);
                intent.putExtra("diskon", diskon);
                startActivity(intent);

        }else{
            Toast.makeText(getContext(),getActivity().getString(R.string.tidak_ada_barang_yang_dipilih),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Opens the cart list under request code 123 when the counter shows items. The local order and
     * payment lists are cleared first.
     */
    private void onListTransaksiClick(View view){
        if (cartCounter.getCount() > 0) {

            pesananList.clear();
            paymentItems.clear();

                Intent intent = new Intent(getContext(), ListTransaksiActivity.class);
                intent.putExtra("pajak",pajak);
                intent.putExtra("diskon",diskon);

                startActivityForResult(intent, 123);

        }else{
            Toast.makeText(getContext(),getActivity().getString(R.string.tidak_ada_barang_yang_dipilih),Toast.LENGTH_SHORT).show();
        }
    }
    private void deleteItem(LineItem itemModel){
        requestRemoveItem(itemModel.getId());
    }
    /**
     * When hiding, the close animation starts and the spinner goes GONE at once. When showing, the
     * spinner becomes visible before the expand animation, so the animation has a view to draw.
     */
    public void toggleKategoriVisibility(){
        if (kategoriSpinner.getVisibility() == View.VISIBLE){
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_close);

            kategoriSpinner.startAnimation(animation);

            kategoriSpinner.setVisibility(View.GONE);

        }else{
            kategoriSpinner.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_expand);

            kategoriSpinner.startAnimation(animation);
        }
    }
    public void toggleSearchVisibility(){
        if (searchEdit.getVisibility() == View.VISIBLE){
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_close);

            searchEdit.startAnimation(animation);

            searchEdit.setVisibility(View.GONE);

        }else{
            searchEdit.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_expand);

            searchEdit.startAnimation(animation);
        }
    }
    /**
     * Handles two kinds of result. Request 123 with result 111 resets the catalogue and counter
     * locally; any other request code is read as a barcode scan.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Parsed for every result, but only used outside request 123.
        com.google.zxing.integration.android.IntentResult result = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);


        if (requestCode == 123) {
            if (resultCode == 111) {
                    progressDialog.show();

                    transaksiItems.clear();

                    // Rebuilt from the last barangList. It keeps only products whose stock parses
                    // above zero, and every quantity is set to "0".
                    for (Barang barang : barangList) {
                        if (Integer.parseInt(barang.getStok()) > 0){
                            transaksiItems.add(new Product(barang.getIdBarang(),barang.getNamaBarang(),
                                    "0",barang.getCostPrice(),barang.getStok(),barang.getHarga(),
                                    barang.getKodeBarang(),"1",barang.getGambar()));
                        }

                    }
                    // jumlah is reused as a zero value for both the counter and, in landscape, the
                    // total text, which shows the prefix followed by 0.
                    jumlah = 0;
                    cartCounter.setCount(jumlah);

                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){

                        totalTextView.setText(getString(R.string.rp) + " " + jumlah);
                    }



                    // The side list is only notified here; transaksiLines itself is not cleared.
                    if (listTransaksiAdapter != null) {
                        listTransaksiAdapter.notifyDataSetChanged();
                    }

                    if (transaksiAdapter != null) {
                        transaksiAdapter.notifyDataSetChanged();
                    }

                    progressDialog.dismiss();
                }
        }
        else{
            // barcode scan result
            if (result != null && result.getContents() != null) {
                // A non-null scan opens the quantity dialog for that code and also shows the
                // scanned text as a toast.
                showQuantityDialog(result.getContents());
                Toast.makeText(getContext(), result.getContents(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores the context that onCreateView and the request methods use. It runs before
     * onCreateView, so that method can rely on it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;

    }


}
