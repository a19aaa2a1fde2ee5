/*
 * Lists Supplier items by name inside KBarangActivity and lets the user delete them. Tapping the
 * row or its delete icon shows a yes/no dialog, and confirming asks the activity to delete the
 * entry by the supplier's uid. The two tap paths go through separate methods that do the same
 * thing.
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
import com.nordenor.sitoksir.activity.datamaster.KBarangActivity;

import app.util.AppUtils;

import app.model.Supplier;

import java.util.List;

public class KBarangAdapter extends RecyclerView.Adapter<KBarangAdapter.KBarangViewHolder> {

    Context context;
    private List<Supplier> items;

    public KBarangAdapter(List<Supplier> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public class KBarangViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView nameView;
        public final ImageView deleteView;
        public String code;

        public KBarangViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            nameView = (TextView) view.findViewById(R.id.tx_namakb);
            deleteView = view.findViewById(R.id.btn_hapus_kb);
            // The holder listens to the icon only until onBindViewHolder replaces it, and its
            // onClick does nothing.
            deleteView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
        }
    }

    /**
     * The cast to KBarangActivity is only reached from listeners that onBindViewHolder attaches
     * when the context is that activity.
     */
    private void removeItem(Supplier supplier) {
        ((KBarangActivity) context).deleteItem(supplier.getUid());
    }

    /**
     * removeItem runs only when the user picks the yes option; the view argument is not read.
     */
    private void confirmRemoveItem(Supplier supplier, View view) {
        AppUtils.showConfirmDialog(
            context.getString(R.string.konfirmasi),
            context.getString(R.string.yakin_untuk_menghapus_ini),
            context.getString(R.string.ya),
            context.getString(R.string.tidak),
            context,
            () -> removeItem(supplier)
        );
    }

    private void removeItemFromButton(Supplier supplier) {
        ((KBarangActivity) context).deleteItem(supplier.getUid());
    }

    private void confirmRemoveItemFromButton(Supplier supplier, View view) {
        AppUtils.showConfirmDialog(
            context.getString(R.string.konfirmasi),
            context.getString(R.string.yakin_untuk_menghapus_ini),
            context.getString(R.string.ya),
            context.getString(R.string.tidak),
            context,
            () -> removeItemFromButton(supplier)
        );
    }

    @Override
    public void onBindViewHolder(final KBarangViewHolder holder, final int position) {

        final Supplier supplier = items.get(position);
        holder.nameView.setText(supplier.getName());
        holder.code = supplier.getUid();

        // In any other context no delete listeners are attached, so taps reach the holder's empty
        // onClick and do nothing.
        if (context instanceof KBarangActivity) {
            holder.itemView.setOnClickListener(v -> confirmRemoveItem(supplier, v));
            holder.deleteView.setOnClickListener(v -> confirmRemoveItemFromButton(supplier, v));
        }
    }

    @Override
    public KBarangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kategori, parent, false);
        return new KBarangViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}
