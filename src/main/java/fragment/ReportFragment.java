/*
 * Inflates the report layout and binds each button to one report screen. The two
 * LaporanBarangActivity buttons differ only in the "jenis" extra.
 */
package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.laporan.LaporanBarangActivity;
import com.nordenor.sitoksir.activity.laporan.LaporanStokActivity;
import com.nordenor.sitoksir.activity.laporan.LaporanTransaksiActivity;

/**
 * Drawer page "Laporan": one button per report screen. MenuActivity builds it by reflection.
 */
public class ReportFragment extends Fragment {

    /**
     * Public no-argument constructor, so the framework can recreate the fragment.
     */
    public ReportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_laporan, container, false);
        view.findViewById(R.id.btn_laporan_transaksi).setOnClickListener(v -> open(LaporanTransaksiActivity.class, null));
        view.findViewById(R.id.btn_laporan_stok).setOnClickListener(v -> open(LaporanStokActivity.class, null));
        // LaporanBarangActivity shows sales per item with jenis "1" and purchases with "0".
        view.findViewById(R.id.btn_laporan_penjualan).setOnClickListener(v -> open(LaporanBarangActivity.class, "1"));
        view.findViewById(R.id.btn_laporan_pembelian).setOnClickListener(v -> open(LaporanBarangActivity.class, "0"));
        return view;
    }

    /**
     * A null jenis adds no extra. Called only from clicks while the view is attached, so
     * requireActivity has an activity to return.
     */
    private void open(Class<?> screen, String jenis) {
        Intent intent = new Intent(requireActivity(), screen);
        if (jenis != null) intent.putExtra("jenis", jenis);
        startActivity(intent);
    }
}
