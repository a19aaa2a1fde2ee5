/*
 * Shows LineItem rows with image, name, quantity and price, and sends a tap to an edit dialog. The
 * host decides where a tap goes: a ListTransaksiActivity context or a TransaksiFragment receives
 * the item through its showEditDialog. Images load through Glide on every bind, with a placeholder
 * shown until they arrive.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.laporan.ListTransaksiActivity;

import app.transaksi.TransaksiFragment;

import app.model.LineItem;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

@SuppressLint("NotifyDataSetChanged")
public class PembelianAdapter extends RecyclerView.Adapter<PembelianAdapter.PembelianViewHolder> {

    private List<LineItem> items;
    Context context;
    /**
     * May be any fragment, but only a TransaksiFragment has taps routed to it.
     */
    Fragment fragment;

    public PembelianAdapter(Context context, Fragment f, List<LineItem> items) {
        this.context = context;
        this.fragment = f;
        this.items = items;
    }

    public class PembelianViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView nameView, stockView, priceView;
        public final ImageView imageView;
        int position;

        public PembelianViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            imageView = view.findViewById(R.id.img_dbarang2);
            stockView = (TextView) view.findViewById(R.id.tx_stokdb);
            nameView = (TextView) view.findViewById(R.id.tx_namadb);
            priceView = (TextView) view.findViewById(R.id.tx_hargadb);
        }

        @Override
        public void onClick(final View view) {
        }
    }

    private void onFragmentItemClick(LineItem item, View view) {
        ((TransaksiFragment) fragment).showEditDialog(item);
    }

    private void onActivityItemClick(LineItem item, View view) {
        ((ListTransaksiActivity) context).showEditDialog(item);
    }

    @Override
    public void onBindViewHolder(final PembelianViewHolder holder, final int position) {

        final LineItem item = this.items.get(holder.getAdapterPosition());

        // The quantity must be an integer string that fits an int, else NumberFormatException.
        // Reformatting normalises it, e.g. "007" shows "7" and "+5" shows "5".
        int quantity = Integer.parseInt(item.getQuantity());
        String quantityText = String.valueOf(quantity);

        holder.stockView.setText(quantityText);
        holder.nameView.setText(item.getName());
        // The price is shown exactly as stored, with no currency label or formatting.
        holder.priceView.setText(item.getPrice());

        holder.position = holder.getAdapterPosition();

        if (context instanceof ListTransaksiActivity) {
            holder.itemView.setOnClickListener(v -> onActivityItemClick(item, v));
        }

        // A view keeps only the last click listener set, so if both checks pass, this listener
        // replaces the activity one. If neither passes, taps reach the holder's empty onClick.
        if (fragment instanceof TransaksiFragment) {
            holder.itemView.setOnClickListener(v -> onFragmentItemClick(item, v));
        }

        // The load is tied to this.context. The image is center-cropped, and DiskCacheStrategy.ALL
        // caches both the source data and the transformed result on disk.
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.barang_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(com.bumptech.glide.Priority.HIGH);
        Glide
                .with(this.context)
                .load(item.getImage())
                .apply(requestOptions)
                .into(holder.imageView);
    }

    @Override
    public PembelianViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pembelian, parent, false);
        return new PembelianViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
