/*
 * Backs a RecyclerView in one of two modes, fixed by the constructor used. Plan mode shows
 * SubscriptionData rows with a PaymentClickListener; card mode shows saved Stripe PaymentMethod
 * rows with a PaymentMethodClickListener. VIEW_TYPE_TO_SHOWN records the mode, and getItemCount,
 * getItemViewType and onBindViewHolder all read it, so only the list that matches the mode is
 * touched. A row tap updates the selection state, tells the listener and redraws every row. The
 * context must be a PaymentVODActivity.
 */
package com.galtelio.vod.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.stripe.android.model.Card;
import com.stripe.android.model.PaymentMethod;
import com.galtelio.vod.R;
import com.galtelio.vod.network.response.SubscriptionData;
import com.galtelio.vod.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class PaymentPlansVODAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Context context;
    LayoutInflater mInflater;
    static final int TYPE_PAYMENT_PLANS = 1;
    static final int TYPE_PAYMENT_METHODS = 2;
    ArrayList<SubscriptionData> packages;
    List<PaymentMethod> paymentMethods;
    /**
     * Id of the card last tapped in card mode. onBindViewHolder draws the matching row as checked
     * and then sets this back to null.
     */
    String selectedPackage;
    PaymentClickListener viewClick;
    PaymentMethodClickListener cardClick;
    /**
     * Mode chosen by the constructor, either TYPE_PAYMENT_PLANS or TYPE_PAYMENT_METHODS. Nothing
     * in the adapter changes it afterwards.
     */
    int VIEW_TYPE_TO_SHOWN;

    /**
     * Plan mode. The list is stored as given, so the selection flags set on a click are written
     * into the caller's SubscriptionData objects.
     */
    PaymentPlansVODAdapter(Context context, PaymentClickListener clickListener, ArrayList<SubscriptionData> packages){
        this.context = context;
        this.viewClick = clickListener;
        this.packages = packages;
        VIEW_TYPE_TO_SHOWN = TYPE_PAYMENT_PLANS;
    }

    /**
     * Card mode. Only cardClick is set here, so viewClick stays null.
     */
    PaymentPlansVODAdapter(Context context, PaymentMethodClickListener clickListener, List<PaymentMethod> paymentMethods){
        this.context = context;
        this.cardClick = clickListener;
        this.paymentMethods = paymentMethods;
        VIEW_TYPE_TO_SHOWN = TYPE_PAYMENT_METHODS;
    }

    /**
     * Each new holder calls showRightMenu(4) on the context cast to PaymentVODActivity, so the
     * cast throws ClassCastException if the adapter was given any other context.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ((PaymentVODActivity)this.context).showRightMenu(4);
        // The inflater is created once from the parent's context and reused for every later
        // holder.
        if(mInflater==null)
            mInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than TYPE_PAYMENT_PLANS gets the card row layout.
        if (viewType == TYPE_PAYMENT_PLANS){
            View view = mInflater.inflate(R.layout.row_payment_plans_vod, parent, false);
            viewHolder = new PlansViewHolder(view);
        }else {
            View view = mInflater.inflate(R.layout.row_payment_methods_vod, parent, false);
            viewHolder = new MethodsViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder's type always equals the mode, because getItemViewType returns the mode for
        // every position.
        int itemType = holder.getItemViewType();
        switch (itemType){
            case TYPE_PAYMENT_PLANS:
                PlansViewHolder holder1 = (PlansViewHolder) holder;
                // Every plan row shows the same count from PaymentVODActivity; only the price,
                // label and old price vary by position.
                holder1.lessonNumber.setText(String.valueOf(PaymentVODActivity.getSelectedSeriesCount()));
                holder1.lessonAmount.setText(BaseActivity.getCurrencySymbol() + " " + packages.get(position).getPrice());
                holder1.txtPaymentDesc.setText(packages.get(position).getOfferLabel());
                holder1.txtOldPayment.setText(packages.get(position).getActualPrice());
                // The strike-through flag is OR'd into the existing paint flags, so any other
                // flags already set on the view are kept.
                holder1.txtOldPayment.setPaintFlags(holder1.txtOldPayment.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // Both branches set the same four properties, so a recycled holder never keeps the
                // look of the row it showed before.
                if (packages.get(position).isSelected()){
                    holder1.lessonAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                    holder1.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.payment_row_selected_bg));
                    holder1.relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.payment_row_bottom_selected_bg));
                    holder1.txtPaymentDesc.setTextColor(context.getResources().getColor(R.color.white));
                }else {
                    holder1.lessonAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_uncheck_gray, 0);
                    holder1.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.payment_row_bg));
                    holder1.relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.payment_row_bottom_bg));
                    holder1.txtPaymentDesc.setTextColor(context.getResources().getColor(R.color.black));
                }
                break;
            case TYPE_PAYMENT_METHODS:
                MethodsViewHolder holder2 = (MethodsViewHolder) holder;
                // The SDK gives the card brand as an enum that carries its own icon.
                int res = paymentMethods.get(position).card.brand.getIcon();
                holder2.txtCardBrand.setImageResource(res);
                // Example: last4 "1234" produces "Ending with 1234...".
                holder2.txtCardName.setText("Ending with " + String.valueOf(paymentMethods.get(position).card.last4 + "..."));
                // selectedPackage is cleared on the first matching bind. The check mark is
                // therefore drawn only by the rebind right after a tap, and any later rebind draws
                // the row unchecked.
                if (!TextUtils.isEmpty(selectedPackage) && selectedPackage.equals(paymentMethods.get(position).id)){
                    holder2.txtSelected.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                    holder2.txtCardName.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    selectedPackage = null;
                }else {
                    holder2.txtSelected.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_uncheck_gray, 0);
                    holder2.txtCardName.setTextColor(context.getResources().getColor(R.color.black));
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so an adapter built with null shows an empty list.
        if (VIEW_TYPE_TO_SHOWN == TYPE_PAYMENT_PLANS){
            return packages == null ? 0 : packages.size();
        }else {
            return paymentMethods == null ? 0 : paymentMethods.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored because every row in one adapter has the same type.
        if (VIEW_TYPE_TO_SHOWN == TYPE_PAYMENT_PLANS){
            return TYPE_PAYMENT_PLANS;
        }else {
            return TYPE_PAYMENT_METHODS;
        }
    }

    class PlansViewHolder extends RecyclerView.ViewHolder{

        CustomTextView lessonNumber, lessonAmount, txtPaymentDesc, txtOldPayment;
        RelativeLayout relativeLayout;
        LinearLayout linearLayout;
        PlansViewHolder(View itemView) {
            super(itemView);
            lessonNumber = (CustomTextView) itemView.findViewById(R.id.txtLessonNumber);
            lessonAmount = (CustomTextView) itemView.findViewById(R.id.txtLessonAmount);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLessonText);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            txtPaymentDesc = itemView.findViewById(R.id.txtLessonDesc);
            txtOldPayment = itemView.findViewById(R.id.txtOldLessonAmount);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the holder is no longer tied to an adapter item, for
                    // example while it is being removed. The tap is dropped rather than indexing
                    // the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Clearing every flag before setting one keeps at most one plan selected. For
                    // example, tapping row 2 after row 0 leaves only row 2 flagged.
                    for(SubscriptionData data: packages){
                        data.setSelected(false);
                    }
                    packages.get(getAdapterPosition()).setSelected(true);
                    // The listener is told before the redraw. notifyDataSetChanged then rebinds
                    // all rows, so the old and new selection styles change together.
                    viewClick.onLessonItemClick(packages.get(getAdapterPosition()));
                    notifyDataSetChanged();
                }
            });

        }
    }

    class MethodsViewHolder extends RecyclerView.ViewHolder{

        CustomTextView txtSelected, txtCardName;
        ImageView txtCardBrand;
        RelativeLayout relativeLayout;
        MethodsViewHolder(View itemView) {
            super(itemView);
            txtSelected = itemView.findViewById(R.id.txtSelected);
            txtCardBrand = itemView.findViewById(R.id.txtCardBrand);
            txtCardName = itemView.findViewById(R.id.txtCardName);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Stores the id so the next bind draws this card as checked. It then hands the
                    // PaymentMethod to the listener and calls showRightMenu(0) on the host
                    // activity before redrawing all rows.
                    selectedPackage = paymentMethods.get(getAdapterPosition()).id;
                    cardClick.onCardItemClick(paymentMethods.get(getAdapterPosition()));
                    ((PaymentVODActivity)context).showRightMenu(0);
                    notifyDataSetChanged();

                }
            });
        }
    }

    public interface PaymentClickListener {
        void onLessonItemClick(SubscriptionData data);
    }

    public interface PaymentMethodClickListener {
        void onCardItemClick(PaymentMethod paymentMethod);
    }
}
