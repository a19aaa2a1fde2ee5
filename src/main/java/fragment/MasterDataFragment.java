/*
 * Inflates the master-data layout and binds each button to start one screen. Only the customer
 * button carries an extra, "tipe"; the purchase entry screen is also reached from here.
 */
package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.datamaster.DBarangActivity;
import com.nordenor.sitoksir.activity.datamaster.DisPajSelectedActivity;
import com.nordenor.sitoksir.activity.datamaster.HutPitActivity;
import com.nordenor.sitoksir.activity.datamaster.KBarangActivity;
import com.nordenor.sitoksir.activity.datamaster.ListPelangganActivity;
import com.nordenor.sitoksir.activity.datamaster.ListSupplierActivity;
import com.nordenor.sitoksir.activity.datamaster.MetodePembayaranActivity;
import com.nordenor.sitoksir.activity.transaksi.PembelianActivity;

/**
 * Drawer page of the master data (MenuActivity creates it by reflection): one button per
 * master-data screen.
 */
public class MasterDataFragment extends Fragment {

    /**
     * Public no-argument constructor, so the framework can recreate the fragment.
     */
    public MasterDataFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_master_data, container, false);

        // getActivity supplies the context; these clicks only fire while the view is attached.
        view.findViewById(R.id.btn_md_barang).setOnClickListener(v -> open(new Intent(getActivity(), DBarangActivity.class)));
        view.findViewById(R.id.btn_md_kategori).setOnClickListener(v -> open(new Intent(getActivity(), KBarangActivity.class)));
        // Mode "0": a tapped customer opens its form (mode "3" is the pick mode of the payment).
        view.findViewById(R.id.btn_md_pelanggan).setOnClickListener(v -> open(new Intent(getActivity(), ListPelangganActivity.class).putExtra("tipe", "0")));
        view.findViewById(R.id.btn_md_supplier).setOnClickListener(v -> open(new Intent(getActivity(), ListSupplierActivity.class)));
        view.findViewById(R.id.btn_md_metode).setOnClickListener(v -> open(new Intent(getActivity(), MetodePembayaranActivity.class)));
        view.findViewById(R.id.btn_md_dispaj).setOnClickListener(v -> open(new Intent(getActivity(), DisPajSelectedActivity.class)));
        view.findViewById(R.id.btn_md_hutpit).setOnClickListener(v -> open(new Intent(getActivity(), HutPitActivity.class)));
        // Opens purchase entry, the screen that BayarPembelianActivity closes after a successful
        // purchase.
        view.findViewById(R.id.btn_md_pembelian).setOnClickListener(v -> open(new Intent(getActivity(), PembelianActivity.class)));
        return view;
    }

    /**
     * Every button goes through this one wrapper around startActivity.
     */
    private void open(Intent intent) {
        startActivity(intent);
    }
}
