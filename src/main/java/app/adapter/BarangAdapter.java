/*
 * Binds Barang items to rows in a display mode fixed per adapter. onCreateViewHolder picks the
 * layout, onBindViewHolder chooses the image view, text fields and price format, and
 * handleItemClick decides what a tap does. In mode 1 a tap returns the item to the calling
 * activity as a result, in mode 4 a tap does nothing, and in every other mode a tap opens a detail
 * screen. The shared currencyLabel is filled in when each holder is created, so it is set before
 * any bind reads it.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.datamaster.DBarangSelectedActivity;

import app.model.Barang;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class BarangAdapter extends RecyclerView.Adapter<BarangAdapter.BarangViewHolder> {
    /**
     * Currency prefix from R.string.rp, shared by all rows. It is written in onCreateViewHolder
     * and again in the holder constructor, and read in onBindViewHolder.
     */
    String currencyLabel;
    private final Context context;
    /**
     * Fixed for the adapter's life. Every recycled holder is bound under the same mode, so
     * visibility set for one mode never has to be undone for another.
     */
    private final int mode;

    private List<Barang> items;

    public BarangAdapter(Context context, List<Barang> items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    public class BarangViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final  ImageView imageView2;
        final  TextView stockView;
        final TextView nameView;
        final TextView priceView;
        final TextView buyView;
        final ImageView imageView;
        int position;
        String code, detail, price, costPrice, id, sellPrice, description, image;


        public BarangViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            nameView = (TextView) view.findViewById(R.id.tx_namatrans);
            priceView = (TextView) view.findViewById(R.id.tx_hargatrans);
            buyView = (TextView) view.findViewById(R.id.tx_belitrans);
            stockView = (TextView) view.findViewById(R.id.tx_stoktrans);
            imageView = view.findViewById(R.id.img_dbarang);
            imageView2 = view.findViewById(R.id.img_dbarang2);

            currencyLabel = view.getContext().getResources().getString(R.string.rp);
        }

        @Override
        public void onClick(final View view) {
        }
    }

    /**
     * Rounds to a whole number and groups thousands with dots. The US pattern "#,###" groups with
     * commas, which are then replaced by dots: 1234567.6 becomes "1,234,568" and then "1.234.568".
     * DecimalFormat rounds half-even by default, so 2.5 gives "2".
     */
    public static String formatPrice(double value) {
        DecimalFormat currency = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        currency.applyPattern("#,###");
        String formattedNumber = currency.format(value);
        formattedNumber = formattedNumber.replace(",", ".");

        return formattedNumber;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final BarangViewHolder holder, final int position) {
        final Barang barang = this.items.get(holder.getAdapterPosition());
        
        // Set visibility based on mode
        if (this.mode != 0) {
            // Every mode except 0 loads the image into the second image view through Glide. Modes
            // 3 and 4 hide that view again below, after the load has started.
            holder.imageView.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.VISIBLE);
            com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.barang_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(com.bumptech.glide.Priority.HIGH);
            
            com.bumptech.glide.Glide
                    .with(this.context)
                    .load(barang.getImage())
                    .apply(requestOptions)
                    .into(holder.imageView2);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.GONE);
        }
        
        // Configure text fields based on mode
        if (this.mode == 3) {
            // Mode 3 shows stock, sell price and description exactly as stored, with no currency
            // formatting.
            holder.imageView2.setVisibility(View.GONE);
            holder.nameView.setText(barang.getName());
            holder.stockView.setText(barang.getStock());
            holder.priceView.setText(barang.getSellPrice());
            holder.buyView.setText(barang.getDescription());
        } else if (this.mode == 4) {
            // Mode 4 hides the stock field and shows the stock in buyView instead. The sell price
            // must parse as a double.
            holder.imageView2.setVisibility(View.GONE);
            holder.nameView.setText(barang.getName());
            holder.stockView.setVisibility(View.GONE);
            holder.buyView.setText(barang.getStock());
            holder.priceView.setText(
                String.format("%s %s", 
                    currencyLabel, 
                    formatPrice(Double.parseDouble(barang.getSellPrice()))
                )
            );
        } else { // Default mode
            // All modes other than 3 and 4 show the discount price as label, dot, number. For
            // example, "15000" is shown as the label followed by ". 15.000". A null or non-numeric
            // discount price throws during binding.
            holder.nameView.setText(barang.getName());
            holder.stockView.setText(barang.getStock());
            holder.priceView.setText(
                String.format("%s. %s", 
                    currencyLabel, 
                    formatPrice(Double.parseDouble(barang.getDiscountPrice()))
                )
            );
        }
        
        // Set visibility based on mode
        if (this.mode == 0) {
            // Mode 0 uses the first image view and hides buyView. Mode 1 shows buyView, and other
            // modes leave it as set above.
            holder.buyView.setVisibility(View.GONE);
            com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.barang_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(com.bumptech.glide.Priority.HIGH);
            com.bumptech.glide.Glide
                    .with(this.context)
                    .load(barang.getImage())
                    .apply(requestOptions)
                    .into(holder.imageView);
        } else if (this.mode == 1) {
            holder.buyView.setVisibility(View.VISIBLE);
        }
        
        // Set data to holder
        holder.sellPrice = barang.getSellPrice();
        holder.position = holder.getAdapterPosition();
        holder.code = barang.getCode();
        holder.detail = barang.getDetail();
        holder.price = barang.getPrice();
        holder.costPrice = barang.getCostPrice();
        holder.id = barang.getId();
        holder.description = barang.getDescription();
        holder.image = barang.getImage();
        
        // Set click listener
        holder.itemView.setOnClickListener(view -> handleItemClick(position, barang, view));
    }
    
    /**
     * position is the value captured at bind time, not the holder's current position. Both the
     * result path and the detail path cast the adapter's context to Activity, so the adapter must
     * be built with an Activity.
     */
    private void handleItemClick(int position, Barang barang, View view) {
        if (this.mode == 1) {
            // Selection mode: return the chosen item to the calling activity
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result", position);
            returnIntent.putExtra("id_barang", barang.getId());
            returnIntent.putExtra("nama", barang.getName());
            returnIntent.putExtra("kode", barang.getCode());
            returnIntent.putExtra("harga", barang.getPrice());
            returnIntent.putExtra("harga_jual", barang.getSellPrice());
            returnIntent.putExtra("gambar", barang.getImage());
            ((Activity) context).setResult(Activity.RESULT_OK, returnIntent);
            ((Activity) context).finish();
            return;
        } else if (this.mode == 4) {
            // No action
            return;
        }
        
        // Default mode
        Context context = view.getContext();
        // Starts the detail screen through the adapter's activity with request code 100, so the
        // result returns to that activity. The whole Barang goes in "data", and this putExtra
        // overload only accepts a Parcelable or Serializable type.
        Intent i = new Intent(context, DBarangSelectedActivity.class);
        i.putExtra("data", barang);
        ((Activity) this.context).startActivityForResult(i, 100);
    }

    @Override
    public BarangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Mode 0 uses item_dbarang2 and every other mode uses item_transaksi. Both layouts must
        // contain every view id the holder binds.
        if (mode == 0) {
             view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dbarang2, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaksi, parent, false);

        }
       currencyLabel =  view.getContext().getResources().getString(R.string.rp);
        return new BarangViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}
