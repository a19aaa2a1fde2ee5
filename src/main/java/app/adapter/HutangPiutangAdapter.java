/*
 * Lists payments made against a receivable, one row per PembayaranPiutang with its date, amount
 * after the rupiah label, and note, and lets the user delete a payment. Tapping a row or its
 * delete button opens a yes/no confirmation through AppUtils. Confirming calls deleteItem on the
 * hosting KartuPiutangActivity with the payment's id, so that activity does the actual removal.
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
import com.nordenor.sitoksir.activity.datamaster.KartuPiutangActivity;

import app.model.PembayaranPiutang;
import app.util.AppUtils;

import java.util.List;

public class HutangPiutangAdapter extends RecyclerView.Adapter<HutangPiutangAdapter.HutangPiutangViewHolder> {

    /**
     * Must be a KartuPiutangActivity, because deletePayment casts it; any other Context makes a
     * confirmed delete throw ClassCastException.
     */
    Context context;

    private List<PembayaranPiutang> items;

    public HutangPiutangAdapter(Context context, List<PembayaranPiutang> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(HutangPiutangViewHolder holder, int position) {

        PembayaranPiutang result = items.get(position);

        holder.textDate.setText(result.getDate());
        // The amount is a string parsed as a double before formatting, so null throws
        // NullPointerException and non-numeric text throws NumberFormatException while binding.
        holder.textPaid.setText(context.getString(R.string.rp) + " " + AppUtils.formatDecimal(Double.parseDouble(result.getAmount())));
        holder.textNote.setText(result.getNote());
        holder.recordId = result.getRecordId();

        // This replaces the listener the view holder set on itemView in its constructor, so row
        // taps use the item captured here rather than the holder's onClick.
        holder.itemView.setOnClickListener(v -> showDeleteConfirmation(result, v));
    }

    @Override
    public HutangPiutangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listitem = layoutInflater.inflate(R.layout.item_hutang_piutang, parent, false);
        return new HutangPiutangViewHolder(listitem);
    }

    public class HutangPiutangViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView textDate, textPaid, textNote, buttonDelete;
        public String recordId;

        public HutangPiutangViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            textDate = itemView.findViewById(R.id.tx_tglhp);
            textNote = itemView.findViewById(R.id.tx_kethp);
            textPaid = itemView.findViewById(R.id.tx_bayarhp);
            buttonDelete = itemView.findViewById(R.id.btn_hapus);

            buttonDelete.setOnClickListener(this);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            // Reached from the delete button, which looks up the row by its current adapter
            // position at click time.
            showDeleteConfirmation(items.get(getAdapterPosition()), view);
        }
    }

    private void deletePayment(PembayaranPiutang hutang) {
        ((KartuPiutangActivity) context).deleteItem(hutang.getId());
    }

    private void showDeleteConfirmation(PembayaranPiutang hutang, View v) {
        AppUtils.showConfirmDialog(context.getString(R.string.konfirmasi), context.getString(R.string.yakin_untuk_menghapus_ini), context.getString(R.string.ya), context.getString(R.string.tidak), context, () -> deletePayment(hutang));
    }
}
