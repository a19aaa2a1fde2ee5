/*
 * Shows sale records (SaleRecord) with a labelled amount, a paid or unpaid status, a date and a
 * method name, and gives each row delete and history buttons. Delete opens a confirmation dialog
 * whose action calls LaporanTransaksiActivity.deleteTransaksi with the record's uid, so the
 * context must be that activity. History starts HistoryTransaksiActivity with the record id and
 * the texts currently shown in the row. The next screen therefore receives the formatted display
 * strings, not the raw record fields.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.laporan.HistoryTransaksiActivity;
import com.nordenor.sitoksir.activity.laporan.LaporanTransaksiActivity;

import app.model.SaleRecord;
import app.util.AppUtils;

import java.util.ArrayList;

public class LaporanTransaksiAdapter extends RecyclerView.Adapter<LaporanTransaksiAdapter.TransaksiViewHolder> {

    private final Context context;
    private ArrayList<SaleRecord> items;

    public LaporanTransaksiAdapter(ArrayList<SaleRecord> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * The cast throws ClassCastException when the context is not a LaporanTransaksiActivity.
     */
    private void deleteTransaksi(SaleRecord itemData) {
        ((LaporanTransaksiActivity) context).deleteTransaksi(itemData.getUid());
    }

    private void confirmDeleteTransaksi(SaleRecord itemData, View holder) {
        AppUtils.showConfirmDialog(
                context.getString(R.string.konfirmasi),
                context.getString(R.string.yakin_untuk_menghapus_ini),
                context.getString(R.string.ya),
                context.getString(R.string.tidak),
                context,
                () -> deleteTransaksi(itemData)
        );
    }

    /**
     * Reads the holder's views, which still show this record because the listener is set in the
     * same bind. The extra keys sjumlah, jumlah, status, tanggal and metodePembayaran carry the
     * displayed label, amount, status text, date and method.
     */
    private void openHistory(SaleRecord itemData, TransaksiViewHolder holder, View view) {
        Intent intent = new Intent(context, HistoryTransaksiActivity.class);
        intent.putExtra("id_transaksi", itemData.getId());
        intent.putExtra("sjumlah", holder.subjumlahView.getText().toString());
        intent.putExtra("jumlah", holder.jumlahView.getText().toString());
        intent.putExtra("status", holder.statusView.getText().toString());
        intent.putExtra("tanggal", holder.dateView.getText().toString());
        intent.putExtra("metodePembayaran", holder.methodView.getText().toString());
        context.startActivity(intent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(TransaksiViewHolder holder, int position) {

        SaleRecord item = items.get(position);

        // The receivable code picks both label and amount: "2" (tunai) and "0" (piutang) show the
        // sell value, while "1" (hutang) shows the capital. For example, "1" with capital "50000"
        // gives the hutang label and rp plus formatDecimal(50000.0). Any other code sets neither
        // view, so both keep their last bound text.
        if (item.getReceivable().equals("2")) {
            holder.subjumlahView.setText(context.getString(R.string.tunai) + " : ");
            holder.jumlahView.setText(context.getString(R.string.rp) + " " + AppUtils.formatDecimal(Double.parseDouble(item.getSell())));
        } else if (item.getReceivable().equals("0")) {
            holder.subjumlahView.setText(context.getString(R.string.piutang) + " : ");
            holder.jumlahView.setText(context.getString(R.string.rp) + " " + AppUtils.formatDecimal(Double.parseDouble(item.getSell())));
        } else if (item.getReceivable().equals("1")) {
            holder.subjumlahView.setText(context.getString(R.string.hutang) + " : ");
            holder.jumlahView.setText(context.getString(R.string.rp) + " " + AppUtils.formatDecimal(Double.parseDouble(item.getCapital())));
        }

        // Status "1" or "2" shows the literal "Lunas", and any other value shows "Belum Lunas".
        // These strings are not resources, and this text is what openHistory forwards as status.
        holder.statusView.setText(item.getStatus().equals("1") || item.getStatus().equals("2") ? "Lunas" : "Belum Lunas");
        holder.dateView.setText(item.getDate());
        // The method view is filled from the record's name.
        holder.methodView.setText(item.getName());

        // Both buttons get new listeners on every bind, which replaces the holder-level ones set
        // in the constructor.
        holder.deleteButton.setOnClickListener(v -> confirmDeleteTransaksi(item, v));
        holder.historyButton.setOnClickListener(v -> openHistory(item, holder, v));

    }

    @Override
    public TransaksiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_laporan_transaksi, parent, false);
        return new TransaksiViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TransaksiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView subjumlahView;
        public final TextView jumlahView;
        public final TextView statusView;
        public final TextView dateView;
        public final TextView methodView;
        TextView deleteButton;
        TextView historyButton;

        public TransaksiViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            subjumlahView = view.findViewById(R.id.tx_sjumlah_laporan);
            jumlahView = view.findViewById(R.id.tx_jumlah_laporan);
            statusView = view.findViewById(R.id.tx_status_laporan);
            dateView = view.findViewById(R.id.tx_tgl_laporan);
            historyButton = view.findViewById(R.id.history);
            deleteButton = view.findViewById(R.id.btn_hapus);
            methodView = view.findViewById(R.id.tx_metode);

            deleteButton.setOnClickListener(this);
            historyButton.setOnClickListener(this);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
        }
    }
}
