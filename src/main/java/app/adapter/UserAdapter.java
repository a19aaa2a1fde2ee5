/*
 * Lists users with a one-letter initial, the full name and a role label, inflating item_pelsup for
 * each row. A row tap passes the bound User to ListUserActivity.showUserDetail.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.pengaturan.ListUserActivity;

import app.model.User;

import java.util.List;

/**
 * The context must be a ListUserActivity, because a tap casts to it and hands the user to
 * showUserDetail.
 */
@SuppressLint("NotifyDataSetChanged")
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {

    /**
     * Used for the role strings and for the cast in onUserClick.
     */
    Context context;
    private List<User> users;

    public UserAdapter(List<User> users, Context context) {
        this.users = users;
        this.context = context;
    }

    /**
     * Throws ClassCastException if the context is not a ListUserActivity.
     */
    private void onUserClick(User itemData, View view) {
        ((ListUserActivity) this.context).showUserDetail(itemData);
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pelsup, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {

        User item = users.get(position);

        // Shows the first character of the name, so "Admin" gives "A". An empty name throws
        // StringIndexOutOfBoundsException.
        holder.nickView.setText(item.getName().substring(0, 1));

        holder.nameView.setText(item.getName());

        // Role "2" shows the kasir string and role "3" the admin string in roleView. Any other
        // role clears it, so a recycled holder keeps no earlier label.
        if (item.getRole().equals("2")) {
            holder.roleView.setText(context.getResources().getString(R.string.kasir));
        } else if (item.getRole().equals("3")) {
            holder.roleView.setText(context.getResources().getString(R.string.admin));
        } else {
            holder.roleView.setText("");
        }

        // Replaced on every bind, so a recycled row opens the user it now shows.
        holder.itemView.setOnClickListener(v -> onUserClick(item, v));
    }

    public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView nameView;
        final TextView roleView;
        final TextView nickView;

        public UserViewHolder(View view) {

            super(view);

            view.setOnClickListener(this);
            nameView = view.findViewById(R.id.tx_namaps);
            // The role label is written into the view with id tx_notelpps.
            roleView = view.findViewById(R.id.tx_notelpps);
            nickView = view.findViewById(R.id.tx_nickps);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onClick(View v) {
        }
    }
}
