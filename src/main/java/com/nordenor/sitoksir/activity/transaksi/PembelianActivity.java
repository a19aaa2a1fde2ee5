/*
 * Builds a purchase list. The floating button opens the product screen with request code 1, and
 * the picked product's fields come back through onActivityResult. A quantity dialog then turns
 * them into a Barang appended to items, which the RecyclerView's adapter displays. The toolbar's
 * next button hands the current list to the payment screen, so products must be picked and
 * confirmed before payment carries anything.
 */
package com.nordenor.sitoksir.activity.transaksi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PembelianAdapter2;

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.datamaster.DBarangActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.model.Barang;
import app.util.AppUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

public class PembelianActivity extends AppCompatActivity {

    /**
     * Reassigned in every onCreate, so it refers to the most recently created instance of this
     * screen.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity currentActivity;
    Context context = this;
    RecyclerView recyclerView;
    PembelianAdapter2 adapter;
    FloatingActionButton fabBeliBarang;
    Toolbar toolbar;
    ImageButton nextButton;

    /**
     * The adapter is built over this same list, so appending here and notifying the adapter is
     * enough to show a row. No duplicate check is made: picking the same product twice gives two
     * entries.
     */
    final ArrayList<Barang> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pembelian);
        currentActivity = this;
        toolbar = findViewById(R.id.toolbar_pembelian);
        setSupportActionBar(toolbar);
        setTitle(" ");
        // Safe to dereference here because setSupportActionBar was called just above, giving the
        // activity an action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The next button sits inside the toolbar layout, so it is looked up through the toolbar
        // rather than the activity.
        nextButton = toolbar.findViewById(R.id.btn_lanjut_beli);
        recyclerView = findViewById(R.id.recyclerBeliBarang);
        adapter = new PembelianAdapter2(context, items);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false) ;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        fabBeliBarang = findViewById(R.id.fab_belibarang);
        fabBeliBarang.setOnClickListener(this::openProductPicker);
        nextButton.setOnClickListener(this::openPayment);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void openProductPicker(View view){
            Intent intent = new Intent(this, DBarangActivity.class);
            // The request code 1 given here must match the requestCode check in onActivityResult,
            // or picked products are ignored.
            intent.putExtra("tipe","1");
            startActivityForResult(intent,1);
    }

    private void openPayment(View view){
        Intent intent = new Intent(this, BayarPembelianActivity.class);
        Bundle mBundle = new Bundle();
        // Barang objects travel as parcelables under the key "list", taken at click time; an empty
        // list is still sent if nothing was added.
        mBundle.putParcelableArrayList("list", items);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    @SuppressLint("SetTextI18n")
    public void showQuantityDialog(String kodeBarang, String namaBarang,
                                   String skuBarang, String hargaBarang,
                                   String hargaJualBarang, String gambar){
        final MaterialAlertDialogBuilder mBuilder = new MaterialAlertDialogBuilder(PembelianActivity.this);
        final View mView = getLayoutInflater().inflate(R.layout.dialog_pembelian,null);
        TextView namadb = mView.findViewById(R.id.tx_namadb);
        TextView kodedb = mView.findViewById(R.id.tx_kodedb);
        TextView hargadb = mView.findViewById(R.id.tx_hargadb);
        EditText edtJumlah = mView.findViewById(R.id.edt_jumlah);
        namadb.setText(namaBarang);
        kodedb.setText(skuBarang);
        // The price shown here gets the currency string and ". " as a prefix, and the OK handler
        // reads it back from this view.
        hargadb.setText(getString(R.string.rp) + ". " + hargaBarang);
        mBuilder.setView(mView);
        mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The purchase price stored is parsed from the displayed text, not taken from
                // hargaBarang directly. Changing the prefix format therefore affects what
                // cleanString receives.
                String hbeli = AppUtils.cleanString(hargadb.getText().toString());
                String jumlahDB = edtJumlah.getText().toString();
                // Only an empty quantity is rejected; the text is stored as typed, so a value like
                // "0" is accepted as is.
                if(!edtJumlah.getText().toString().equals("")) {
                    items.add(new Barang(kodeBarang, hbeli, hargaJualBarang, jumlahDB,namaBarang,gambar));
                    // Refreshes the whole list rather than only the appended row.
                    adapter.notifyDataSetChanged();
                }
                else {
                    Toast.makeText(PembelianActivity.this,getString(R.string.harga_dan_jumlah_harap_diisi),Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The cancel handler does nothing beyond the dialog closing, so no item is added.
        mBuilder.setNegativeButton(getString(R.string.batalkan), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        mBuilder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode,resultCode,data);
        // Request code 1 is the product picker started from the floating button
        if(requestCode==1)
        {
            // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED. Only the OK case reads extras
            // and opens the quantity dialog.
            if (resultCode == -1) {
                String kodeBarang = data.getStringExtra("id_barang");
                String namaBarang = data.getStringExtra("nama");
                String skuBarang = data.getStringExtra("kode");
                String hargaBarang = data.getStringExtra("harga");
                String hargaJualBarang = data.getStringExtra("harga_jual");
                String gambar = data.getStringExtra("gambar");
                Toast.makeText(this,getString(R.string.barang) + " " +namaBarang,Toast.LENGTH_SHORT).show();
                showQuantityDialog(kodeBarang,namaBarang,skuBarang,hargaBarang,hargaJualBarang,gambar);
            }
            // A cancelled pick only writes an error log; the list is unchanged.
            if (resultCode == 0) {
                String kode = "gagal";
                Log.e("Proses:",kode);
            }
        }
    }
}
