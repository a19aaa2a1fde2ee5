package com.nordenor.sitoksir.activity.datamaster;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiClient;
import api.ApiService;

import app.adapter.BarangAdapter;
import app.model.Barang;
import app.util.AppUtils;

import okhttp3.ResponseBody;

import com.nordenor.sitoksir.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity untuk menampilkan daftar barang (Basis Data Barang)
 * Fitur: pencarian, tampilan grid/list, tambah barang, tarik untuk segarkan
 */
public class DBarangActivity extends androidx.appcompat.app.AppCompatActivity {
    // Komponen UI
    Toolbar toolbar;
    private EditText searchInput;
    private ImageButton searchButton, gridButton, listButton;
    private SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    FloatingActionButton addButton;
    ProgressDialog progressDialog;
    
    // Data dan konteks
    Context context = this;
    /**
     * Every adapter created on this screen holds this same final instance. loadBarang clears it
     * and refills it instead of replacing it.
     */
    final List<Barang> barangList = new ArrayList<>();
    BarangAdapter adapter;
    int listType; // Tipe daftar dari intent (0: grid dengan tombol tambah, 1: list tanpa tombol tambah)
    private int viewMode = 0; // Mode tampilan (0: list, 1: grid)

    /**
     * Metode onCreate adalah entry point dari activity
     * Menginisialisasi semua komponen UI dan setup listener
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_dbarang);
        
        // Inisialisasi komponen
        toolbar = findViewById(R.id.toolbar_menu);
        searchInput = findViewById(R.id.edt_searchdb);
        searchButton = findViewById(R.id.btn_search_barang);
        gridButton = findViewById(R.id.btn_grid_barang);
        listButton = findViewById(R.id.btn_list_barang);
        recyclerView = findViewById(R.id.recyclerDBarang);
        addButton = findViewById(R.id.fab_dbarang);
        swipeRefresh = findViewById(R.id.swipeDBarang);
        
        // Setup progress dialog
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");
        
        // Setup toolbar
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.basis_data_barang));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        
        // Setup listener untuk tombol
        searchButton.setOnClickListener(this::onSearchClicked);
        gridButton.setOnClickListener(this::onGridClicked);
        listButton.setOnClickListener(this::onListClicked);
        addButton.setOnClickListener(this::onAddClicked);
        swipeRefresh.setOnRefreshListener(this::onRefresh);
        
        // Cek tipe daftar dari intent
        if (getIntent().hasExtra("tipe")) {
            String extra = getIntent().getStringExtra("tipe");
            // Any value other than "1", or no extra at all, leaves listType at 0, which shows the
            // add button and a grid.
            if (extra.equals("1")) listType = 1;
        }
        
        // Sembunyikan tombol tambah untuk tipe 1
        addButton.setVisibility(listType == 1 ? View.GONE : View.VISIBLE);
        
        // Muat daftar barang awal
        loadBarang("");
    }

    /**
     * Dipanggil saat tombol pencarian diklik
     * Memuat barang berdasarkan kata kunci pencarian
     */
    private void onSearchClicked(View view) {
        // The search text is sent as typed. Refresh and the initial load pass an empty filter, so
        // the typed search text is not applied.
        loadBarang(AppUtils.getText(searchInput));
    }
    
    /**
     * Dipanggil saat tombol tampilan grid diklik
     * Menampilkan barang dalam format grid
     */
    private void onGridClicked(View view) {
        showGridView();
    }
    
    /**
     * Dipanggil saat tombol tampilan list diklik
     * Menampilkan barang dalam format list
     */
    private void onListClicked(View view) {
        showListView();
    }
    
    /**
     * Dipanggil saat tombol tambah diklik
     * Membuka halaman untuk menambah barang baru
     */
    private void onAddClicked(View view) {
        // The reload in onActivityResult checks only the result code, so the child screen must
        // finish with result code 100.
        startActivityForResult(new Intent(context, DBarangSelectedActivity.class), 100);
    }
    
    /**
     * Dipanggil saat pengguna menarik untuk menyegarkan
     * Memuat ulang daftar barang
     */
    private void onRefresh() {
        loadBarang("");
    }

    /**
     * Metode untuk memuat daftar barang dari API
     * Menerima parameter pencarian
     */
    public void loadBarang(String filter) {
        progressDialog.show();
        // The list is cleared before the request so new results replace the old ones. If the
        // request fails, the list stays empty.
        barangList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();

        ApiService client = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        client.listProducts(filter, AppUtils.getAndroidId(context), null).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try(ResponseBody resp = response.body()) {
                        if (resp != null) {
                            JSONObject jsonResponse = new JSONObject(resp.string());
                            JSONArray data = jsonResponse.getJSONArray("data");

                            // If one item fails to parse, the catch below stops the loop. Items
                            // added before it stay in the list, and setupRecycler is not called.
                            for (int i = 0; i < data.length(); i++) {
                                barangList.add(Barang.fromJson(data.getJSONObject(i)));
                            }

                            // A new adapter is built after every successful load, so the list and
                            // the layout are both reset.
                            setupRecycler();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                        // finally runs on both the success and error paths, so the dialog and the
                        // refresh spinner always stop.
                        if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject errorResponse = new JSONObject(errorBody.string());
                            Toast.makeText(context, errorResponse.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                        if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

     /**
      * Menyiapkan RecyclerView dengan adapter dan layout manager
      * Mendukung mode grid dan list
      */
     public void setupRecycler() {
         // The layout depends only on listType: 0 gives a 3-column grid and any other value a
         // vertical list. A list the user chose with the list button is shown again below.
         adapter = new BarangAdapter(context, barangList, listType);
         LinearLayoutManager listLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

         recyclerView.setLayoutManager(listType == 0 ? new GridLayoutManager(this, 3) : listLayout);
         recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
         recyclerView.setAdapter(adapter);
         if (listType == 0 && gridButton.getVisibility() == View.VISIBLE) showListView();
     }

    /**
     * Menampilkan barang dalam mode grid
     * Mengubah layout RecyclerView menjadi grid dengan jumlah kolom tertentu
     */
    public void showGridView() {
        viewMode = 1; // Mode grid
         // Adapter type 0 with 3 columns matches the grid case in setupRecycler, so both paths
         // draw the grid the same way.
         adapter = new BarangAdapter(context, barangList, 0);
         recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
         recyclerView.setAdapter(adapter);
        gridButton.setVisibility(View.GONE); // Sembunyikan tombol grid
        listButton.setVisibility(View.VISIBLE); // Tampilkan tombol list
         
         // Data sudah tersinkronisasi karena menggunakan referensi yang sama ke barangList
     }

    /**
     * Menampilkan barang dalam mode list
     * Mengubah layout RecyclerView menjadi list vertikal
     */
    public void showListView() {
        viewMode = 0; // Mode list
         // Adapter type 1 (a tap picks) or 2 (a tap opens the form) with a vertical
         // LinearLayoutManager matches the list case in setupRecycler.
         adapter = new BarangAdapter(context, barangList, listType == 1 ? 1 : 2);
         LinearLayoutManager listLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
         recyclerView.setLayoutManager(listLayout);
         recyclerView.setAdapter(adapter);
        listButton.setVisibility(View.GONE); // Sembunyikan tombol list
        gridButton.setVisibility(View.VISIBLE); // Tampilkan tombol grid
         
         // Data sudah tersinkronisasi karena menggunakan referensi yang sama ke barangList
     }

     @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code other than 100, including a cancel, leaves the current list as it is.
        if (resultCode == 100)
             loadBarang("");
     }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
