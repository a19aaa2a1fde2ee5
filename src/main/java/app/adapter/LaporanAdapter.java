/*
 * Lists report rows (LaporanItem) with name, date, code and quantity, plus a profit line when the
 * item has a sell price. The "name", "quantity" and "profit" labels are read from resources in
 * onCreateViewHolder and kept in fields. RecyclerView creates a holder before it binds one, so
 * these fields are set by the time onBindViewHolder prefixes them. setItems swaps in a new list
 * and redraws every row.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.sitoksir.R;

import app.model.LaporanItem;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

@SuppressLint("NotifyDataSetChanged")
public class LaporanAdapter extends RecyclerView.Adapter<LaporanAdapter.LaporanViewHolder> {

    private List<LaporanItem> items;
    /**
     * Label prefixes filled in onCreateViewHolder and read in onBindViewHolder, for example
     * "<nama> : <name>".
     */
    String nameLabel;
    String qtyLabel;
    String profitLabel;

    public LaporanAdapter(List<LaporanItem> items) {
        this.items = items;
    }

    /**
     * Groups thousands with the US pattern "#,###" and then turns each comma into a dot, with no
     * fraction digits. For example, 1234567 becomes "1,234,567" and then "1.234.567".
     */
    public static String formatNumber(double number) {
        DecimalFormat numformat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        numformat.applyPattern("#,###");
        return numformat.format(number).replace(",", ".");
    }

    /**
     * Replaces the list reference and rebinds all rows, because no finer change information is
     * available.
     */
    public void setItems(List<LaporanItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(LaporanViewHolder holder, int position) {

        LaporanItem item = items.get(position);

        holder.nameView.setText(nameLabel + " : " + item.getName());
        holder.dateView.setText(item.getDate());
        holder.codeView.setText(item.getCode());
        holder.qtyView.setText(qtyLabel + " : " + item.getQuantity());

        // An empty sell price hides the profit line. Otherwise quantity, sell price and cost price
        // must all parse as longs, or NumberFormatException is thrown.
        if (!item.getSellPrice().equals("")) {
            // Profit is quantity times sell price minus quantity times cost price, all parsed as
            // longs. Example: 3 × 10000 − 3 × 8000 = 6000.
            long Laba = (Long.parseLong(item.getQuantity()) * Long.parseLong(item.getSellPrice())) - (Long.parseLong(item.getQuantity()) * Long.parseLong(item.getCostPrice()));
            // Visibility is set in both branches, so a recycled row never keeps the previous
            // item's profit line.
            holder.profitView.setVisibility(View.VISIBLE);
            holder.profitView.setText(profitLabel +" : " + formatNumber(Laba));
        } else {
            holder.profitView.setVisibility(View.GONE);
        }

    }

    @Override
    public LaporanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_laporan, parent, false);
        // The labels are read again on every holder creation, and the same strings come back each
        // time.
        nameLabel =  view.getContext().getResources().getString(R.string.nama);
        qtyLabel =  view.getContext().getResources().getString(R.string.jumlah);
        profitLabel =  view.getContext().getResources().getString(R.string.laba);
        return new LaporanViewHolder(view);
    }

    public class LaporanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView nameView;
        public final TextView dateView;
        public final TextView codeView;
        public final TextView qtyView;
        public final TextView profitView;

        public LaporanViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            nameView = view.findViewById(R.id.tx_nama_laporan);
            dateView = view.findViewById(R.id.tx_tgl_laporan);
            codeView = view.findViewById(R.id.tx_kode_laporan);
            qtyView = view.findViewById(R.id.tx_jumlah_laporan);
            profitView = view.findViewById(R.id.tx_laba_laporan);
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            int id = v.getId();
        }
    }
}
