/*
 * Lists chosen contacts by name, each with a remove icon, over a list the caller passes in and
 * keeps. A tap on the icon only reports the row's position to ContactInterface.onClose; removing
 * the entry from the list and notifying the adapter are left to that listener.
 */
package com.galtelio.groupmessaging.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.groupmessaging.R;
import com.galtelio.groupmessaging.network.model.UserDetails;

import java.util.List;

public class SelectedContactAdapter extends RecyclerView.Adapter<SelectedContactAdapter.ViewHolder> {

    public interface ContactInterface {
        void onClose(int position);
    }

    private List<UserDetails> mMembers;
    private ContactInterface mContactInterface;

    public SelectedContactAdapter(List<UserDetails> mMembers, ContactInterface mContactInterface) {
        this.mMembers = mMembers;

        this.mContactInterface = mContactInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_selected_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.contactName.setText(mMembers.get(position).getName());

        holder.contactRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContactInterface.onClose(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The field holds the caller's own list rather than a copy, so the row count follows any
        // edits the caller makes to it.
        return mMembers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView contactName;
        ImageView contactRemove;

        ViewHolder(View view) {
            super(view);

            contactName = view.findViewById(R.id.contactName);
            contactRemove = view.findViewById(R.id.contactRemove);
        }
    }
}
