/*
 * Shows Hutang records as rows of date, description and formatted total, and opens the debt card
 * screen for a tapped record. onCreateViewHolder fills currencyLabel before any bind reads it. The
 * row's displayed description is reused as the name passed to the next screen.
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
import com.nordenor.sitoksir.activity.datamaster.KartuHutangActivity;

import app.model.Hutang;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class HutangAdapter extends RecyclerView.Adapter<HutangAdapter.HutangViewHolder> {

    String currencyLabel;
    Context context;
    private List<Hutang> items;

    public HutangAdapter(Context context, List<Hutang> items) {
        this.context = context;
        this.items = items;
    }

    public class HutangViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView dateView;
        public final TextView descView;
        public final TextView payView;
        public final TextView deleteButton;

        public HutangViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            dateView = (TextView) view.findViewById(R.id.tx_tglhp);
            descView = (TextView) view.findViewById(R.id.tx_kethp);
            payView = (TextView) view.findViewById(R.id.tx_bayarhp);
            deleteButton = (TextView) view.findViewById(R.id.btn_hapus);
            // The delete button in the shared row layout is always hidden in this list.
            deleteButton.setVisibility(View.GONE);
        }

        @Override
        public void onClick(final View view) {
        }
    }


    /**
     * Rounds to a whole number and groups thousands with dots. For example, 2500000.4 gives
     * "2.500.000".
     */
    public static String formatPrice(double value) {
        DecimalFormat currency = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        currency.applyPattern("#,###");
        String formattedNumber = currency.format(value);
        formattedNumber = formattedNumber.replace(",", ".");

        return formattedNumber;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final HutangViewHolder holder, final int position) {

        final Hutang hutang = items.get(position);
        holder.dateView.setText(hutang.getDate());
        // The total must be a numeric string, or Double.parseDouble throws during binding.
        holder.payView.setText(
                currencyLabel
                        + " "
                        + formatPrice(
                        Double.parseDouble(
                                hutang.getTotal()
                        )
                )
        );

        // Only a status of exactly "1" appends " (LUNAS)"; any other status shows the plain
        // description. getStatus() must not return null.
        holder.descView.setText(hutang.getStatus().equals("1") ? hutang.getDescription() + " (LUNAS)" : hutang.getDescription());
        holder.itemView.setOnClickListener(view -> openDebtDetail(hutang, holder, view));
    }
    
    /**
     * Passes the total as both "total" and "sisa", with "dibayar" fixed at "0". "nama" comes from
     * the row's displayed text, so a record with status "1" carries the " (LUNAS)" suffix. The
     * screen is started through the row view's context.
     */
    private static void openDebtDetail(Hutang hutang, HutangViewHolder holder, View view) {
        Intent i = new Intent(view.getContext(), KartuHutangActivity.class);
        i.putExtra("id", hutang.getId());
        i.putExtra("jatuh_tempo", hutang.getDueDate());
        i.putExtra("total", hutang.getTotal());
        i.putExtra("sisa", hutang.getTotal());
        i.putExtra("dibayar", "0");
        i.putExtra("nama", holder.descView.getText().toString());
        view.getContext().startActivity(i);
    }

    @Override
    public HutangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hutang_piutang, parent, false);
        currencyLabel =  view.getContext().getResources().getString(R.string.rp);
        return new HutangViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}
