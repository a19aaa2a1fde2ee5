/*
 * Formats each amount by parsing it to a double and passing it through AppUtils.formatDecimal
 * behind the R.string.rp label. Delete requests go back to the hosting KartuHutangActivity through
 * its deleteItem method.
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
import com.nordenor.sitoksir.activity.datamaster.KartuHutangActivity;

import app.util.AppUtils;

import app.model.PembayaranHutang;

import java.util.List;

/**
 * Lists PembayaranHutang rows with date, description and amount. The row and its delete button both
 * confirm, then delete by id.
 */
public class PiutangAdapter extends RecyclerView.Adapter<PiutangAdapter.PiutangViewHolder> {

    Context context;
    private List<PembayaranHutang> items;

    public PiutangAdapter(Context context, List<PembayaranHutang> items) {
        this.context = context;
        this.items = items;
    }

    public class PiutangViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView dateView;
        public final TextView descView;
        public final TextView payView;
        public final TextView deleteButton;

        public PiutangViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            dateView = (TextView) view.findViewById(R.id.tx_tglhp);
            descView = (TextView) view.findViewById(R.id.tx_kethp);
            payView = (TextView) view.findViewById(R.id.tx_bayarhp);
            deleteButton = (TextView) view.findViewById(R.id.btn_hapus);
            // The holder listens to the button only until onBindViewHolder replaces it.
            deleteButton.setOnClickListener(this);

        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(final View view) {
        }
    }

    /**
     * The context is cast without an instanceof check. The adapter must be created with a
     * KartuHutangActivity, or confirming a delete throws ClassCastException.
     */
    private void deletePiutang(PembayaranHutang piutang) {
        ((KartuHutangActivity) context).deleteItem(piutang.getId());
    }

    private void confirmDeletePiutang(PembayaranHutang piutang, View view) {
        AppUtils.showConfirmDialog(
            context.getString(R.string.konfirmasi),
            context.getString(R.string.yakin_untuk_menghapus_ini),
            context.getString(R.string.ya),
            context.getString(R.string.tidak),
            context,
            () -> deletePiutang(piutang)
        );
    }

    private void deletePiutangFromButton(PembayaranHutang piutang) {
        ((KartuHutangActivity) context).deleteItem(piutang.getId());
    }

    /**
     * onBindViewHolder attaches this to the row itself, while confirmDeletePiutang serves the
     * delete button. Both end in the same deleteItem call with the record's id.
     */
    private void confirmDeletePiutangFromButton(PembayaranHutang piutang, View view) {
        AppUtils.showConfirmDialog(
            context.getString(R.string.konfirmasi),
            context.getString(R.string.yakin_untuk_menghapus_ini),
            context.getString(R.string.ya),
            context.getString(R.string.tidak),
            context,
            () -> deletePiutangFromButton(piutang)
        );
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final PiutangViewHolder holder, final int position) {

        final PembayaranHutang piutang = items.get(position);
        holder.dateView.setText(piutang.getDate());
        // The amount must be a numeric string; a null or non-numeric value makes
        // Double.parseDouble throw during binding. The label is read from resources on every bind.
        holder.payView.setText(
                context.getString(R.string.rp)
                        + " "
                        + AppUtils.formatDecimal(
                        Double.parseDouble(
                                piutang.getAmount()
                        )
                )
        );

        holder.descView.setText(piutang.getDescription());
        
        // These listeners replace the holder set in the constructor, so its empty onClick no
        // longer runs for either view.
        holder.deleteButton.setOnClickListener(v -> confirmDeletePiutang(piutang, v));
        holder.itemView.setOnClickListener(v -> confirmDeletePiutangFromButton(piutang, v));
    }
    
    @Override
    public PiutangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hutang_piutang, parent, false);
        return new PiutangViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}
