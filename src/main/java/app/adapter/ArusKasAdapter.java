/*
 * Shows cash-flow entries (Kas) in a RecyclerView and sends deletions back to the hosting screen.
 * onCreateViewHolder inflates item_kas, and the holder looks up its five text views.
 * onBindViewHolder fills those views from the entry at that position and attaches the tap
 * handlers. Tapping either the row or its delete button opens a yes/no dialog through AppUtils,
 * with ArusKasActivity.deleteKas and the entry's uid as the action. Both delete paths cast the
 * context, so it must be an ArusKasActivity.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.keuangan.ArusKasActivity;

import app.model.Kas;
import app.util.AppUtils;

import java.util.List;

public class ArusKasAdapter extends RecyclerView.Adapter<ArusKasAdapter.KasViewHolder> {

    private final Context context;
    /**
     * The list is stored as given, so getItemCount and binding read whatever it holds at the time.
     */
    private List<Kas> items;

    public ArusKasAdapter(List<Kas> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * The cast throws ClassCastException if the context passed to the constructor is not an
     * ArusKasActivity.
     */
    private void deleteKas(Kas itemData) {
        ((ArusKasActivity) context).deleteKas(itemData.getUid());
    }

    private void confirmDeleteKas(Kas itemData, View holder) {
        // Nothing is deleted here; deleteKas is handed to the dialog as its callback.
        AppUtils.showConfirmDialog(
                context.getString(R.string.konfirmasi),
                context.getString(R.string.yakin_untuk_menghapus_ini),
                context.getString(R.string.ya),
                context.getString(R.string.tidak),
                context,
                () -> deleteKas(itemData)
        );
    }

    private void deleteKasRecord(Kas itemDataz) {
        ((ArusKasActivity) context).deleteKas(itemDataz.getUid());
    }

    /**
     * The delete button reaches the same deleteKas call on the activity as a tap on the whole row.
     */
    private void confirmDeleteKasRecord(Kas itemDataz, View holder) {
        AppUtils.showConfirmDialog(
                context.getString(R.string.konfirmasi),
                context.getString(R.string.yakin_untuk_menghapus_ini),
                context.getString(R.string.ya),
                context.getString(R.string.tidak),
                context,
                () -> deleteKasRecord(itemDataz)
        );
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(KasViewHolder holder, int position) {

        Kas item = items.get(position);

        holder.nameView.setText(item.getName());
        holder.dateView.setText(item.getDate());

        // Only entries described as "Mutasi" get a description colour: flag "1" is green, any
        // other flag red.
        // Every other entry gets the name's colour back, also in a row recycled from a Mutasi entry.
        holder.descView.setTextColor(holder.nameView.getTextColors());
        // Description and flag are compared with equals on the value, so both must be non-null.
        if (item.getDescription().equals("Mutasi")){
            holder.descView.setTextColor(item.getFlag().equals("1") ? Color.GREEN : Color.RED);
        }
        holder.descView.setText(item.getDescription());

        // Flag "0" shows the amount in red and any other flag in black, whatever colour the
        // description got above.
        holder.valueView.setTextColor(item.getFlag().equals("0") ? Color.RED : Color.BLACK);
        // The value is a numeric string; "15000" becomes the rp string, a space and
        // formatDecimal(15000.0). A non-numeric value throws NumberFormatException.
        holder.valueView.setText(context.getString(R.string.rp) +" "+ AppUtils.formatDecimal(Double.parseDouble(item.getValue())));
        // Both listeners are replaced on every bind, so a recycled row acts on the entry it now
        // shows.
        holder.itemView.setOnClickListener(v -> confirmDeleteKas(item, v));
        holder.deleteButton.setOnClickListener(v -> confirmDeleteKasRecord(item, v));
    }

    @Override
    public KasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_kas, parent, false);
        return new KasViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class KasViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView nameView;
        public final TextView valueView;
        public final TextView dateView;
        public final TextView descView;
        public final TextView deleteButton;

        public KasViewHolder(View view) {
            super(view);
            // These holder-level listeners are replaced for the row and the button in
            // onBindViewHolder.
            view.setOnClickListener(this);
            nameView = view.findViewById(R.id.tx_nama_kas);
            valueView = view.findViewById(R.id.tx_nilai_kas);
            dateView = view.findViewById(R.id.tx_tanggal_kas);
            descView = view.findViewById(R.id.tx_ket_kas);
            deleteButton = view.findViewById(R.id.btn_hapus);
            deleteButton.setOnClickListener(this);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
        }
    }
}
