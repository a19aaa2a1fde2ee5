/*
 * Shows each Employee of a list as a row with its name and a delete icon, and sends deletion back
 * to the hosting activity. onBindViewHolder fills the name and attaches two listeners, and each of
 * them opens a confirmation dialog through AppUtils.showConfirmDialog. Only that dialog's confirm
 * callback calls the activity's deleteAkun with the item's uid. The adapter never removes the item
 * from its own list, so the row stays until the list it reads changes and RecyclerView is
 * notified.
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

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.keuangan.AkunKasActivity;

import app.model.Employee;
import app.util.AppUtils;

import java.util.List;

/**
 * Lists Employee items. The context must be an AkunKasActivity, because deletes cast to it and
 * pass the item's uid.
 */
public class AkunKasAdapter extends RecyclerView.Adapter<AkunKasAdapter.KategoriViewHolder> {

    /**
     * Serves both for the dialog string lookups and as the activity that deletes. With any other
     * context type, construction still succeeds, and the cast throws ClassCastException only when
     * a delete is confirmed.
     */
    private final Context context;
    /**
     * The adapter keeps this reference and reads it by position on every bind and in getItemCount.
     * Changes made to the list show on screen only after the adapter is notified.
     */
    private List<Employee> items;

    public AkunKasAdapter(Context context, List<Employee> items) {
        this.context = context;
        this.items = items;
    }

    private void deleteKategori(Employee itemData) {
        ((AkunKasActivity) context).deleteAkun(itemData.getUid());
    }

    private void confirmDeleteKategori(Employee itemData, View holder) {
        // Deletion runs only from the dialog's confirm callback; declining leaves the item
        // untouched.
        AppUtils.showConfirmDialog(
                context.getString(R.string.konfirmasi),
                context.getString(R.string.yakin_untuk_menghapus_ini),
                context.getString(R.string.ya),
                context.getString(R.string.tidak),
                context,
                () -> deleteKategori(itemData)
        );
    }

    private void deleteKategoriRow(Employee itemDataz) {
        ((AkunKasActivity) context).deleteAkun(itemDataz.getUid());
    }

    /**
     * Uses the same dialog strings as confirmDeleteKategori, and confirming deletes the same uid
     * through the activity.
     */
    private void confirmDeleteKategoriRow(Employee itemDataz, View holder) {
        AppUtils.showConfirmDialog(
                context.getString(R.string.konfirmasi),
                context.getString(R.string.yakin_untuk_menghapus_ini),
                context.getString(R.string.ya),
                context.getString(R.string.tidak),
                context,
                () -> deleteKategoriRow(itemDataz)
        );
    }

    @Override
    public void onBindViewHolder(KategoriViewHolder holder, int position) {

        // RecyclerView passes a position between 0 and getItemCount() - 1, which is the size of
        // items.
        Employee item = items.get(position);

        holder.nameView.setText(item.getName());

        // Tapping the row and tapping the delete icon both ask for confirmation, then delete by
        // uid through the activity.
        holder.itemView.setOnClickListener(v -> confirmDeleteKategori(item, v));
        holder.deleteButton.setOnClickListener(v -> confirmDeleteKategoriRow(item, v));
    }

    @Override
    public KategoriViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the row's layout params apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_kategori, parent, false);
        return new KategoriViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class KategoriViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView nameView;
        public final ImageView deleteButton;

        public KategoriViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            // item_kategori must contain tx_namakb and btn_hapus_kb. Otherwise findViewById
            // returns null, and the setOnClickListener call below throws at construction.
            nameView = view.findViewById(R.id.tx_namakb);
            deleteButton = view.findViewById(R.id.btn_hapus_kb);
            // The listeners set here are replaced for each item in onBindViewHolder.
            deleteButton.setOnClickListener(this);
        }

        /**
         * Does nothing, so a click that arrives before onBindViewHolder replaces the listeners has
         * no effect.
         */
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
        }
    }
}
