/*
 * Shows products for a sale screen. A tap adds the product to the current transaction through
 * TransaksiFragment.saveTransaksi, unless the quantity already chosen has reached the stock. The
 * mode field decides two things: the row layout at creation (0 gives item_transaksi, anything else
 * item_dbarang2) and, at bind, which of the two image views Glide loads into. When hideStock is 1,
 * the chosen-quantity and stock texts are hidden. Taps are attached only when the fragment is a
 * TransaksiFragment.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.nordenor.sitoksir.R;

import app.model.Product;
import app.transaksi.TransaksiFragment;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

@SuppressLint("NotifyDataSetChanged")
public class TransaksiAdapter extends RecyclerView.Adapter<TransaksiAdapter.TransaksiViewHolder> {

    public Context context;
    Fragment fragment;
    private List<Product> items;
    /**
     * Read both when a holder is created and when one is bound.
     */
    private int mode;
    private int hideStock;

    public TransaksiAdapter(Context context, List<Product> items, Fragment fragment, int mode, int hideStock) {
        this.context = context;
        this.items = items;
        this.fragment = fragment;
        this.mode = mode;
        this.hideStock = hideStock;
    }

    /**
     * Quantity and stock are compared as ints. With quantity 5 and stock 5, a short toast reports
     * the product as out of stock; with 4 and 5, the product goes to saveTransaksi. Non-numeric
     * values throw NumberFormatException.
     */
    private void onItemClick(Product itemData, View view) {
        if (Integer.parseInt(itemData.getQuantity()) >= Integer.parseInt(itemData.getStock())) {
            Toast.makeText(context, context.getString(R.string.stok)+" " + itemData.getName() + " "+context.getString(R.string.habis), Toast.LENGTH_SHORT).show();
        } else {
            ((TransaksiFragment) this.fragment).saveTransaksi(itemData);
        }
    }

    @Override
    public TransaksiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if (mode == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_transaksi, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dbarang2, parent, false);
        }

        return new TransaksiViewHolder(view);
    }

    /**
     * Only stores the value. Rows that already exist keep their layout, while later binds use the
     * new value to choose an image view.
     */
    public void setMode(final int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public void onBindViewHolder(TransaksiViewHolder holder, int position) {
        // The holder keeps its position and the product id alongside the bound views.
        Product item = items.get(holder.getAdapterPosition());
        holder.position = holder.getAdapterPosition();
        holder.transaksiId = item.getId();
        holder.nameView.setText(item.getName());
        holder.stockView.setText(item.getStock());
        holder.priceView.setText(item.getOriginalName());

        // A quantity of "0" shows the belum_terpilih string instead of the number.
        if (item.getQuantity().equals("0")) {
            holder.purchaseView.setText(context.getResources().getString(R.string.belum_terpilih));
        } else {
            holder.purchaseView.setText(item.getQuantity());
        }

        // This guard is what makes the cast in onItemClick hold.
        if (fragment instanceof TransaksiFragment) {
            holder.itemView.setOnClickListener(v -> onItemClick(item, v));
        }

        // Both branches build the same Glide options: center crop, loading placeholder, full disk
        // caching and high priority. They differ only in which image view is shown and loaded and
        // which one is hidden.
        RequestOptions requestOptions;
        if (mode == 0) {
            holder.purchaseView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.VISIBLE);
            requestOptions =
                    new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.image_loading)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.HIGH);
            Glide.with(context).load(item.getImage()).apply(requestOptions).into(holder.imageView2);
        } else {
            holder.purchaseView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.GONE);
            requestOptions =
                    new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.image_loading)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.HIGH);
            Glide.with(context).load(item.getImage()).apply(requestOptions).into(holder.imageView);
        }

        // Runs after the mode branch, so hideStock overrides the purchaseView visibility set
        // above. The else branch restores both views on recycled rows.
        if (hideStock == 1) {
            holder.purchaseView.setVisibility(View.GONE);
            holder.stockView.setVisibility(View.GONE);
        } else {
            holder.purchaseView.setVisibility(View.VISIBLE);
            holder.stockView.setVisibility(View.VISIBLE);
        }

    }

    public class TransaksiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView nameView;
        public final TextView purchaseView;
        public final TextView stockView;
        public final TextView priceView;
        public final ImageView imageView;
        public final ImageView imageView2;
        /**
         * State fields kept on the holder; state starts at 0, and position and transaksiId are set
         * at each bind.
         */
        int state;
        int position;
        String transaksiId;

        public TransaksiViewHolder(View view) {
            super(view);
            state = 0;
            purchaseView = view.findViewById(R.id.tx_belitrans);
            nameView = view.findViewById(R.id.tx_namatrans);
            priceView = view.findViewById(R.id.tx_hargatrans);
            stockView = view.findViewById(R.id.tx_stoktrans);
            imageView = view.findViewById(R.id.img_dbarang);
            imageView2 = view.findViewById(R.id.img_dbarang2);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
