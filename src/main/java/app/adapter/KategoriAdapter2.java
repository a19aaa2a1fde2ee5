/*
 * Lists Order entries by customer name and table inside TransaksiFragment. Tapping a row stores
 * its position in shared preferences and passes the order to the fragment to select. The delete
 * icon asks for confirmation, then has the fragment delete the order by transaction id.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.sitoksir.R;

import app.transaksi.TransaksiFragment;

import app.util.AppUtils;

import app.model.Order;

import java.util.List;

public class KategoriAdapter2 extends RecyclerView.Adapter<KategoriAdapter2.KategoriViewHolder> {

    Context context;
    private final List<Order> items;
    private final Fragment fragment;

    public KategoriAdapter2(List<Order> items, Fragment f) {
        this.items = items;
        this.fragment = f;
        // requireContext() throws IllegalStateException when the fragment is not attached, so the
        // adapter must be built after the fragment is attached.
        context = f.requireContext();
    }

    public class KategoriViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView nameView, tableView;
        public final ImageView deleteView;
        public String kategoriId;
        public int position;

        public KategoriViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            nameView = (TextView) view.findViewById(R.id.tx_namakb);
            tableView = (TextView) view.findViewById(R.id.tx_meja);
            deleteView = view.findViewById(R.id.btn_hapus_kb);
        }

        @Override
        public void onClick(final View view) {
        }
    }

    /**
     * This cast is only reached from listeners that onBindViewHolder sets when the fragment is a
     * TransaksiFragment.
     */
    private void performDelete(Order order) {
        ((TransaksiFragment) fragment).deletePesanan(order.getTransactionId());
    }

    private void confirmDelete(Order order, View view) {
        AppUtils.showConfirmDialog(
            "Perhatian", 
            "Apakah Anda Yakin Ingin Menghapus ?", 
            context.getString(R.string.ya), 
            context.getString(R.string.tidak), 
            context, 
            () -> performDelete(order)
        );
    }

    /**
     * Saves the bind-time position under "nomer" in the private "id" preferences file, then calls
     * selectPesanan. apply() writes in the background. An exception from either step is printed
     * and swallowed, so a failed selection shows the user nothing.
     */
    private void saveSelectedPosition(int position, Order order, View view) {
        try {
            SharedPreferences id = context.getSharedPreferences("id", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = id.edit();
            editor.putInt("nomer", position);
            editor.apply();
            ((TransaksiFragment) fragment).selectPesanan(order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final KategoriViewHolder holder, final int position) {

        final Order order = this.items.get(holder.getAdapterPosition());
        holder.nameView.setText(order.getCustomerName());
        holder.tableView.setText(order.getTable());
        holder.position = holder.getAdapterPosition();
        holder.kategoriId = order.getTransactionId();

        // For any other fragment type neither the row nor the delete icon gets a listener.
        if (fragment instanceof TransaksiFragment) {
            holder.deleteView.setOnClickListener(view -> confirmDelete(order, view));
            holder.itemView.setOnClickListener(view -> saveSelectedPosition(position, order, view));
        }
    }

    @Override
    public KategoriViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kategori, parent, false);
        return new KategoriViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
