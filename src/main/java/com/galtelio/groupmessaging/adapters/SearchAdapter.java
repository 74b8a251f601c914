/*
 * Shows search results as rows of a name and a checkbox, drawn from a list of UserDetails the
 * caller passes in, and reports row taps by position to a ContactInterface listener. Each bind
 * sets the checkbox from the model's selected flag. A tap flips the box on screen and hands the
 * position back, leaving any change to the model flag to the listener.
 */
package com.galtelio.groupmessaging.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.groupmessaging.R;
import com.galtelio.groupmessaging.network.model.UserDetails;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    /**
     * Callback that receives the adapter position of a tapped row; nothing in this adapter changes
     * the list itself.
     */
    public interface ContactInterface {
        void onItemClick(int position);
    }

    private List<UserDetails> mMembers;
    private ContactInterface mContactInterface;

    public SearchAdapter(List<UserDetails> mMembers, ContactInterface mContactInterface) {
        this.mMembers = mMembers;

        this.mContactInterface = mContactInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_contact_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final int pos = position;

        holder.contactName.setText(mMembers.get(position).getName());

        // The box is set in both branches because recycled rows keep the checked state of the item
        // they showed before.
        if (mMembers.get(position).isSelected()) {
            holder.contactCheckBox.setChecked(true);
        } else {
            holder.contactCheckBox.setChecked(false);
        }

        // The tap reports pos, which is fixed when the row is bound. The box shows the opposite of
        // the model flag at tap time, so an unselected contact turns checked, and it stays in step
        // with the model only if the listener flips the flag too.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMembers.get(pos).isSelected()) {
                    holder.contactCheckBox.setChecked(false);
                } else {
                    holder.contactCheckBox.setChecked(true);
                }

                mContactInterface.onItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMembers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView contactName;
        CheckBox contactCheckBox;

        ViewHolder(View view) {
            super(view);

            contactName = view.findViewById(R.id.contactName);
            contactCheckBox = view.findViewById(R.id.contactCheckBox);
        }
    }
}
