/*
 * Renders a read-only list of purchased goods, each row showing the name, quantity times price
 * with its total, the quantity again, and a product image loaded by Glide. Rows do nothing when
 * tapped: the holder registers itself as listener, but its onClick is empty.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.nordenor.sitoksir.R;

import app.model.Barang;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

@SuppressLint("NotifyDataSetChanged")
public class PembelianAdapter2 extends RecyclerView.Adapter<PembelianAdapter2.PembelianViewHolder> {

    Context context;

    private List<Barang> items;

    public PembelianAdapter2(Context context, List<Barang> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(PembelianViewHolder holder, int position) {

        Barang result = items.get(position);

        holder.textName.setText(result.getName());
        // Quantity and price are strings parsed as long for the total, so "3" and "2500" show "3 x
        // 2500 = 7500". Text that is not an integer throws NumberFormatException during bind.
        holder.textPrice.setText(result.getQty() + " x " + result.getPrice() + " = " + Long.parseLong(result.getQty()) * Long.parseLong(result.getPrice()));
        // The field named for stock is filled with the quantity, so both the price line and this
        // field show it.
        holder.textStock.setText(result.getQty());

        // Built on each bind: center-crop into the holder's ImageView, the app logo shown until
        // loading ends, original and transformed images kept on disk by DiskCacheStrategy.ALL, and
        // HIGH priority over other Glide requests.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        // Glide bound to the adapter's context follows that context's lifecycle. into() on a
        // recycled holder cancels the earlier request for that ImageView, so a reused row does not
        // show the previous item's image.
        Glide
                .with(context)
                .load(result.getImageUrl())
                .apply(requestOptions)
                .into(holder.imageProduct);
    }

    @Override
    public PembelianAdapter2.PembelianViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listitem = layoutInflater.inflate(R.layout.item_pembelian, parent, false);
        return new PembelianViewHolder(listitem);
    }

    public class PembelianViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView textName, textPrice, textStock;
        ImageView imageProduct;

        public PembelianViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageProduct = itemView.findViewById(R.id.img_dbarang2);
            textName = itemView.findViewById(R.id.tx_namadb);
            textPrice = itemView.findViewById(R.id.tx_hargadb);
            textStock = itemView.findViewById(R.id.tx_stokdb);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
