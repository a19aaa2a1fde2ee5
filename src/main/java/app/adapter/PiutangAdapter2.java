/*
 * Lists receivables (Piutang2) with their date, total in rupiah and note, marks paid ones, and
 * opens KartuPiutangActivity for the tapped receivable. It reuses the payment row layout from
 * HutangPiutangAdapter but hides that layout's delete button. The currency label is read when each
 * holder is created and shared by all later binds.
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
import com.nordenor.sitoksir.activity.datamaster.KartuPiutangActivity;

import app.util.AppUtils;

import app.model.Piutang2;

import java.util.List;

public class PiutangAdapter2 extends RecyclerView.Adapter<PiutangAdapter2.PiutangViewHolder> {

    Context context;
    /**
     * Null until the first onCreateViewHolder; RecyclerView creates a holder before binding it, so
     * bind always sees this set.
     */
    String currencyLabel;

    private List<Piutang2> items;

    public PiutangAdapter2(Context context, List<Piutang2> items) {
        this.context = context;
        this.items = items;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(PiutangViewHolder holder, int position) {

        Piutang2 result = items.get(position);

        holder.textDate.setText(result.getDate());
        holder.textPaid.setText(currencyLabel + " " + AppUtils.formatDecimal(Double.parseDouble(result.getTotal())));
        // Status "1" appends " (LUNAS)", so a note "Toko" with status 1 shows "Toko (LUNAS)". A
        // null status throws during bind.
        String note = result.getStatus().equals("1") ? (result.getNote() + " (LUNAS)") : result.getNote();
        holder.textNote.setText(note);

        holder.itemView.setOnClickListener(v -> openKartuPiutang(result, holder, v));
    }

    @Override
    public PiutangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listitem = layoutInflater.inflate(R.layout.item_hutang_piutang, parent, false);
        currencyLabel = listitem.getContext().getResources().getString(R.string.rp);
        return new PiutangViewHolder(listitem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PiutangViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView textDate, textPaid, textNote, buttonDelete;

        public PiutangViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            textDate = itemView.findViewById(R.id.tx_tglhp);
            textNote = itemView.findViewById(R.id.tx_kethp);
            textPaid = itemView.findViewById(R.id.tx_bayarhp);
            buttonDelete = itemView.findViewById(R.id.btn_hapus);

            buttonDelete.setVisibility(View.GONE);
        }
        @Override
        public void onClick(View view) {}

    }

    private static void openKartuPiutang(Piutang2 result, PiutangViewHolder holder, View v) {
        Intent intent = new Intent(v.getContext(), KartuPiutangActivity.class);
        intent.putExtra("id", result.getId());
        intent.putExtra("jatuh_tempo", result.getDueDate());
        // Remaining is sent equal to the total and paid as "0": a total of "50000" sends sisa
        // "50000" and dibayar "0".
        intent.putExtra("total", result.getTotal());
        intent.putExtra("sisa", result.getTotal());
        intent.putExtra("dibayar", "0");
        // The name is read from the displayed note, so it carries the " (LUNAS)" suffix for paid
        // receivables.
        intent.putExtra("nama", holder.textNote.getText().toString());
        v.getContext().startActivity(intent);
    }
}
