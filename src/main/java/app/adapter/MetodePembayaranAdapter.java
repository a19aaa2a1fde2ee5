/*
 * Lists payment methods, held as Cashier objects, by name inside MetodePembayaranActivity. Tapping
 * the row or its delete icon opens a yes/no dialog, and confirming asks the activity to delete the
 * entry by uid.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.datamaster.MetodePembayaranActivity;

import app.util.AppUtils;

import app.model.Cashier;

import java.util.ArrayList;

public class MetodePembayaranAdapter extends RecyclerView.Adapter<MetodePembayaranAdapter.MetodeViewHolder> {

    /**
     * The constructor replaces this empty list with its argument.
     */
    ArrayList<Cashier> items = new ArrayList<>();
    Context context;

    public MetodePembayaranAdapter(ArrayList<Cashier> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public class MetodeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView deleteView;
        /**
         * Holds the Cashier id; deletion uses the uid instead.
         */
        String name;
        TextView nameView;

        public MetodeViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.tx_namaMetodePembayaran);
            deleteView = view.findViewById(R.id.btn_hapus_metode_pembayaran);
            // Until onBindViewHolder replaces it, the holder handles icon taps with its empty
            // onClick. The constructor gives the row itself no listener.
            deleteView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
        }
    }

    /**
     * The cast is only reached from listeners attached when the context is a
     * MetodePembayaranActivity.
     */
    private void deletePaymentMethod(Cashier cashier) {
        ((MetodePembayaranActivity) context).deleteItem(cashier.getUid());
    }

    private void confirmDeletePaymentMethod(Cashier cashier, View view) {
        AppUtils.showConfirmDialog(
            context.getString(R.string.konfirmasi),
            context.getString(R.string.yakin_untuk_menghapus_ini),
            context.getString(R.string.ya),
            context.getString(R.string.tidak),
            context,
            () -> deletePaymentMethod(cashier)
        );
    }

    private void deletePaymentMethodFromButton(Cashier cashier) {
        ((MetodePembayaranActivity) context).deleteItem(cashier.getUid());
    }

    private void confirmDeletePaymentMethodFromButton(Cashier cashier, View view) {
        AppUtils.showConfirmDialog(
            context.getString(R.string.konfirmasi),
            context.getString(R.string.yakin_untuk_menghapus_ini),
            context.getString(R.string.ya),
            context.getString(R.string.tidak),
            context,
            () -> deletePaymentMethodFromButton(cashier)
        );
    }

    @Override
    public void onBindViewHolder(final MetodeViewHolder holder, final int position) {

        final Cashier cashier = items.get(position);
        holder.name = cashier.getId();
        holder.nameView.setText(cashier.getName());

        // In any other context the row has no listener and the icon keeps the holder's do-nothing
        // handler.
        if (context instanceof MetodePembayaranActivity) {
            holder.itemView.setOnClickListener(v -> confirmDeletePaymentMethod(cashier, v));
            holder.deleteView.setOnClickListener(v -> confirmDeletePaymentMethodFromButton(cashier, v));
        }
    }
    @Override
    public MetodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_metode_pembayaran, parent, false);
        return new MetodeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}
