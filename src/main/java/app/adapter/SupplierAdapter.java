/*
 * Shows suppliers with an initial, name and phone, and routes a row tap by mode. In mode "4" the
 * tapped supplier goes straight to the hosting BayarPembelianActivity through selectSupplier.
 * Every other mode opens SupplierSelectedActivity for it with request code 100.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.datamaster.SupplierSelectedActivity;
import com.nordenor.sitoksir.activity.transaksi.BayarPembelianActivity;

import app.model.Supplier2;

import java.util.ArrayList;

public class SupplierAdapter extends RecyclerView.Adapter<SupplierAdapter.SupplierViewHolder> {

    Context context;
    ArrayList<Supplier2> items;
    /**
     * Compared on every tap, so null makes the tap throw. In mode "4" the context must be a
     * BayarPembelianActivity, or the cast fails.
     */
    String mode;

    public SupplierAdapter(Context context, ArrayList<Supplier2> data, String mode) {
        this.context = context;
        this.items = data;
        this.mode = mode;
    }

    @Override
    public SupplierViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listitem = layoutInflater.inflate(R.layout.item_pelsup, parent, false);
        return new SupplierViewHolder(listitem);
    }

    @Override
    public void onBindViewHolder(SupplierViewHolder holder, int position) {
       Supplier2 result = items.get(position);

       // Unlike the customer list there is no fallback, so an empty name throws
       // StringIndexOutOfBoundsException during bind.
       holder.textNick.setText(result.getName().substring(0, 1));
       holder.textName.setText(result.getName());
       holder.textPhone.setText(result.getPhone());

       holder.itemView.setOnClickListener(v -> onItemClick(result, v));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SupplierViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The constructor sets no click listener on itemView, so taps are handled only by the
         * lambda set in onBindViewHolder.
         */
        TextView textName, textPhone, textNick;

        public SupplierViewHolder(View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.tx_namaps);
            textPhone = itemView.findViewById(R.id.tx_notelpps);
            textNick = itemView.findViewById(R.id.tx_nickps);
        }

        @Override
        public void onClick(View view) {

        }
    }
    private void onItemClick(Supplier2 data, View v) {
        if (mode.equals("4")) {
            ((BayarPembelianActivity) context).selectSupplier(data);
        } else {
            // The context must be an Activity for the cast below, and the result for request 100
            // arrives in that activity's onActivityResult.
            Intent intent = new Intent(context, SupplierSelectedActivity.class);
            intent.putExtra("data", data);
            ((Activity) context).startActivityForResult(intent, 100);
        }
    }
}
