/*
 * Shows customers as rows with an initial, name and phone, and handles a row tap according to the
 * mode string given at construction. Modes "0" and "1" open PelangganSelectedActivity for the
 * tapped customer with request code 100. Mode "3" hands the choice back to the caller and finishes
 * the host activity, and any other mode ignores taps. The click paths need the context to be an
 * Activity.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.datamaster.PelangganSelectedActivity;

import app.model.Customer;

import java.util.List;

@SuppressLint("NotifyDataSetChanged")
public class PelangganAdapter extends RecyclerView.Adapter<PelangganAdapter.PelangganViewHolder> {

    Context context;
    List<Customer> items;
    /**
     * Compared with equals on every tap, so it must not be null.
     */
    final String mode;

    public PelangganAdapter(List<Customer> items, Context context, String mode) {
        this.items = items;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public PelangganViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listitem = layoutInflater.inflate(R.layout.item_pelsup, parent, false);
        return new PelangganViewHolder(listitem);
    }

    @Override
    public void onBindViewHolder(PelangganViewHolder holder, int position) {

        Customer result = items.get(position);
        // Shows the name's first character, or "P" when the name is empty, so substring(0, 1)
        // never runs on an empty string.
        holder.textNick.setText(result.getName().isEmpty() ? "P" : result.getName().substring(0, 1));
        holder.textName.setText(result.getName());
        holder.textPhone.setText(result.getPhone());

        holder.itemView.setOnClickListener(v -> onItemClick(result, position, v));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PelangganViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView textName, textPhone, textNick;

        public PelangganViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            textName = itemView.findViewById(R.id.tx_namaps);
            textPhone = itemView.findViewById(R.id.tx_notelpps);
            textNick = itemView.findViewById(R.id.tx_nickps);
        }

        /**
         * Row taps go to the lambda set in onBindViewHolder, which replaces this listener on
         * itemView, so this body does not run for them.
         */
        @Override
        public void onClick(View view) {}
    }

    private void onItemClick(Customer result, int position, View v) {
        if (mode.equals("0") || mode.equals("1")) {
            Intent intent = new Intent(context, PelangganSelectedActivity.class);
            intent.putExtra("data", result);
            ((Activity) context).startActivityForResult(intent, 100);
        } else if (mode.equals("3")) {
            Intent result1 = new Intent();
            // The position is the one captured at bind time and is sent as text: the third row
            // returns "2", along with the customer id and name.
            result1.putExtra("result", String.valueOf(position));
            result1.putExtra("id_pelanggan", result.getId());
            result1.putExtra("nama", result.getName());
            ((Activity) context).setResult(Activity.RESULT_OK, result1);
            ((Activity) context).finish();
        }
    }
}
