/*
 * Lists countries by name and marks the selected one with the accent color and a check icon. The
 * selection is kept as a country value; tapping a row replaces it, redraws every row, and then
 * passes the tapped country to the listener.
 */
package com.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvenex.chrismayson.R;
import com.model.CountryData;

import java.util.List;

public class ListCountriesAdapter extends RecyclerView.Adapter<ListCountriesAdapter.ViewHolder> {

    private Context context;
    private List<CountryData> countryList;
    private OnCountySelectListener menuListener;
    private String selectedCountry;

    public ListCountriesAdapter(Context context, List<CountryData> countryDetails, OnCountySelectListener listener, String selectedCountryCode) {
        this.context = context;
        this.countryList = countryDetails;
        this.menuListener = listener;
        this.selectedCountry = selectedCountryCode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_country, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        final CountryData countryData = countryList.get(i);
        viewHolder.countryName.setText(countryData.getCountryName());
        // Uses contains on the trimmed strings, not equality. A selection of "ABC" marks both a
        // country valued "AB" and one valued "ABC", and a country whose value trims to "" is
        // marked whenever any selection is set.
        if (!TextUtils.isEmpty(selectedCountry) && selectedCountry.trim().contains(countryData.getCountryValue().trim())) {
            viewHolder.countryName.setTextColor(context.getResources().getColor(com.galtelio.calendly.R.color.colorAccent));
            viewHolder.countryName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
        } else {
            // The color and icon are reset here so a recycled row that showed the check does not
            // keep it.
            viewHolder.countryName.setTextColor(context.getResources().getColor(R.color.country_list_color));
            viewHolder.countryName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        }

        viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is updated before notifyDataSetChanged so the redraw shows the new
                // check, and the listener runs last.
                selectedCountry = countryData.getCountryValue();
                notifyDataSetChanged();
                menuListener.onCountryClick(countryData);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return countryList != null ? countryList.size() : 0;
    }

    public interface OnCountySelectListener {
        void onCountryClick(CountryData countryItem);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView countryName;
        RelativeLayout mLayout;

        ViewHolder(View view) {
            super(view);
            countryName = view.findViewById(R.id.countryNameText);
            mLayout = view.findViewById(R.id.relativeLayout);
        }
    }
}
