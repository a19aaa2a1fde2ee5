/*
 * Inflates the finance layout and gives each button an Intent to its screen. Only the two
 * AddKasActivity buttons add a "jenis" extra, which picks adding or subtracting cash.
 */
package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.keuangan.AddKasActivity;
import com.nordenor.sitoksir.activity.keuangan.AkunKasActivity;
import com.nordenor.sitoksir.activity.keuangan.ArusKasActivity;
import com.nordenor.sitoksir.activity.keuangan.MutasiKasActivity;

/**
 * Drawer page "Keuangan": one button per finance screen. MenuActivity builds it by reflection.
 */
public class FinanceFragment extends Fragment {

    /**
     * Public no-argument constructor, so the framework can recreate the fragment.
     */
    public FinanceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keuangan, container, false);
        view.findViewById(R.id.btn_akun_kas).setOnClickListener(v -> open(AkunKasActivity.class, null));
        view.findViewById(R.id.btn_arus_kas).setOnClickListener(v -> open(ArusKasActivity.class, null));
        // AddKasActivity adds with jenis "1" and subtracts with "0".
        view.findViewById(R.id.btn_penambahan_kas).setOnClickListener(v -> open(AddKasActivity.class, "1"));
        view.findViewById(R.id.btn_pengurangan_kas).setOnClickListener(v -> open(AddKasActivity.class, "0"));
        view.findViewById(R.id.btn_mutasi_kas).setOnClickListener(v -> open(MutasiKasActivity.class, null));
        return view;
    }

    /**
     * A null jenis adds no extra at all. Called only from clicks while the view is attached, so
     * requireActivity has an activity to return.
     */
    private void open(Class<?> screen, String jenis) {
        Intent intent = new Intent(requireActivity(), screen);
        if (jenis != null) intent.putExtra("jenis", jenis);
        startActivity(intent);
    }
}
