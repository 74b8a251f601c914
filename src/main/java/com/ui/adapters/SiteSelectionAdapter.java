/*
 * Shows the sites in a SiteResult as rows with a name, address, combined city line and a check or
 * grey uncheck icon taken from each site's selected flag. Tapping a row clears the flag on every
 * site, sets it on the tapped one, passes that site to the listener and redraws all rows, so a tap
 * leaves exactly one site selected. The selected state lives on the SiteDetails objects rather
 * than in the adapter.
 */
package com.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvenex.chrismayson.R;
import com.network.models.SiteDetails;
import com.network.models.SiteResult;

public class SiteSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    SiteResult siteDetails;
    SiteClickListener viewClick;

    public SiteSelectionAdapter(Context context, SiteClickListener viewClick, SiteResult mSiteDetails) {
        this.context = context;
        this.viewClick = viewClick;
        this.siteDetails = mSiteDetails;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_site_list_items, parent, false);
        return new SiteSelectionAdapter.SiteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SiteSelectionAdapter.SiteViewHolder siteHolder = (SiteSelectionAdapter.SiteViewHolder) holder;
        try {
            // The font is loaded from assets again on every bind. Any failure is caught and
            // printed, so the row still binds using the default typeface.
            Typeface fontSettings = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_regular.ttf");
            siteHolder.txtSelection.setTypeface(fontSettings);
            Typeface fontMsg = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_regular.ttf");
            siteHolder.txtAddress.setTypeface(fontMsg);
            siteHolder.txtCity.setTypeface(fontMsg);
            siteHolder.txtState.setTypeface(fontMsg);

        } catch (Exception e) {
            e.printStackTrace();
        }
        SiteDetails item = siteDetails.getSites().get(position);

        siteHolder.txtSelection.setText(item.getName());
        siteHolder.txtAddress.setText(item.getAddress());
        // Builds the city line from what is present. City "Springfield", postal "12345" and state
        // "IL" give "Springfield 12345, IL". Without a postal code it is "Springfield, IL", and
        // with no state only the city is shown, even if a postal code exists.
        if (!TextUtils.isEmpty(item.getState()) && !TextUtils.isEmpty(item.getPostalCode())) {
            siteHolder.txtCity.setText(item.getCity() + " " + item.getPostalCode() + ", " + item.getState());
        } else if (!TextUtils.isEmpty(item.getState())) {
            siteHolder.txtCity.setText(item.getCity() + ", " + item.getState());
        } else {
            siteHolder.txtCity.setText(item.getCity());
        }


        if (item.isSelected()) {
            siteHolder.txtSelection.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_check, 0, 0, 0);
        } else {
            siteHolder.txtSelection.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_uncheck_gray, 0, 0, 0);
        }

        // Only the last row hides its divider; INVISIBLE keeps the divider's space so all rows
        // stay the same height.
        if (position == getItemCount() - 1) {
            siteHolder.borderLine.setVisibility(View.INVISIBLE);
        } else {
            siteHolder.borderLine.setVisibility(View.VISIBLE);
        }
        // The state is always hidden here because it is already part of the city line.
        siteHolder.txtState.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        // A null result or null site list counts as empty.
        return (siteDetails != null && siteDetails.getSites() != null) ? siteDetails.getSites().size() : 0;
    }


    class SiteViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayout;
        TextView txtSelection, txtAddress, txtCity, txtState;
        View borderLine;

        SiteViewHolder(View itemView) {
            super(itemView);

            txtSelection = itemView.findViewById(R.id.txtSelection);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            txtCity = itemView.findViewById(R.id.txtCity);
            txtState = itemView.findViewById(R.id.txtState);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            borderLine = itemView.findViewById(R.id.borderLine);

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores taps while the row has no adapter position, for example during
                    // removal, which would otherwise index the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Every flag is cleared before the tapped one is set, so no earlier selection
                    // is left behind.
                    for (SiteDetails item : siteDetails.getSites()) {
                        item.setSelected(false);
                    }
                    siteDetails.getSites().get(getAdapterPosition()).setSelected(true);
                    viewClick.onSiteItemClick(siteDetails.getSites().get(getAdapterPosition()));
                    // All rows are redrawn because both the old and the new selected rows change
                    // icon.
                    notifyDataSetChanged();

                }
            });
        }
    }

    public interface SiteClickListener {
        public void onSiteItemClick(SiteDetails siteDetails);
    }
}
