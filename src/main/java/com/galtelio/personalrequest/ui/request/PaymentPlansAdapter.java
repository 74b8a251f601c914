/*
 * Drives a RecyclerView in one of two fixed modes, picked by which constructor is used:
 * subscription plans from SubscriptionData, or saved Stripe cards from PaymentMethod. The mode
 * stored at construction decides the item count, the view type of every row, which row layout is
 * inflated and how it is bound. Row clicks record the selection in shared state, which is the
 * isSelected flag on plans or the selectedPackage id for cards. They then notify the matching
 * listener and redraw the whole list so the check marks follow. The context must be a
 * PaymentActivity, since row creation and card clicks call showRightMenu on it.
 */
package com.galtelio.personalrequest.ui.request;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.stripe.android.model.PaymentMethod;
import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.network.response.SubscriptionData;
import com.galtelio.personalrequest.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class PaymentPlansAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Plan rows; used only in TYPE_PAYMENT_PLANS mode, where each entry's own selected flag drives
     * its styling.
     */
    ArrayList<SubscriptionData> packages;
    PaymentClickListener viewClick;
    PaymentMethodClickListener cardClick;
    LayoutInflater mInflater;
    Context context;
    static final int TYPE_PAYMENT_PLANS = 1;
    static final int TYPE_PAYMENT_METHODS = 2;
    /**
     * Fixed per instance by the constructor; every row gets this one view type.
     */
    int VIEW_TYPE_TO_SHOWN;
    /**
     * Card rows; used only in TYPE_PAYMENT_METHODS mode.
     */
    List<PaymentMethod> paymentMethods;
    /**
     * Id of the card last tapped; a row whose PaymentMethod id matches is drawn checked.
     */
    String selectedPackage;

    /**
     * Plans mode: clicks go to viewClick and cardClick stays null.
     */
    PaymentPlansAdapter(Context context, PaymentClickListener lessonItemClick, ArrayList<SubscriptionData> packages){
        this.context = context;
        viewClick = lessonItemClick;
        this.packages = packages;
        VIEW_TYPE_TO_SHOWN = TYPE_PAYMENT_PLANS;
    }

    /**
     * Cards mode: clicks go to cardClick and viewClick stays null.
     */
    PaymentPlansAdapter(Context context, PaymentMethodClickListener lessonItemClick, List<PaymentMethod> paymentMethods){
        this.context = context;
        cardClick = lessonItemClick;
        this.paymentMethods = paymentMethods;
        VIEW_TYPE_TO_SHOWN = TYPE_PAYMENT_METHODS;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewList;
        RecyclerView.ViewHolder viewHolder;
        ((PaymentActivity)context).showRightMenu(4);
        // The inflater is created once, from the parent's context, and reused for every row.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }
        if(viewType == TYPE_PAYMENT_PLANS) {
            viewList = mInflater.inflate(R.layout.row_payment_plans, parent, false);
            viewHolder = new PlansViewHolder(viewList);
        }
        else {
            viewList = mInflater.inflate(R.layout.row_payment_methods,parent,false);
            viewHolder = new MethodsViewHolder(viewList);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()){
            case TYPE_PAYMENT_PLANS : {
                PlansViewHolder viewHolder = (PlansViewHolder) holder;

                viewHolder.lessonNumber.setText(String.valueOf(packages.get(position).getCount()));
                // The amount is the currency symbol and price joined by a space, e.g. symbol "€"
                // and price "20" give "€ 20".
                viewHolder.lessonAmount.setText(BaseActivity.getCurrencySymbol() + " " + packages.get(position).getPrice());

                viewHolder.txtPaymentDesc.setText(packages.get(position).getOfferLabel());
                viewHolder.txtOldPayment.setText(packages.get(position).getActualPrice());
                // ORing in the strike-through flag keeps the view's other paint flags while
                // crossing out the old price.
                viewHolder.txtOldPayment.setPaintFlags(viewHolder.txtOldPayment.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // Both branches set the icon, both backgrounds and the text colour, so a recycled
                // row never keeps the previous row's selected look.
                if (packages.get(position).isSelected()) {

                    viewHolder.lessonAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                    viewHolder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.payment_row_selected_bg));
                    viewHolder.relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.payment_row_bottom_selected_bg));
                    viewHolder.txtPaymentDesc.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    viewHolder.lessonAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_uncheck_gray, 0);
                    viewHolder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.payment_row_bg));
                    viewHolder.relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.payment_row_bottom_bg));
                    viewHolder.txtPaymentDesc.setTextColor(context.getResources().getColor(R.color.black));
                }
                break;
            }
            case TYPE_PAYMENT_METHODS : {
                MethodsViewHolder viewHolder = (MethodsViewHolder) holder;
                // The SDK gives the brand as a CardBrand, which carries its own icon.
                int brandIcon = paymentMethods.get(position).card.brand.getIcon();
                viewHolder.txtCardBrand.setImageResource(brandIcon);
                // For example, last4 "4242" shows "Ending with 4242...".
                viewHolder.txtCardName.setText("Ending with "+paymentMethods.get(position).card.last4+"...");
                // The checked look applies only when an id is stored and equals this row's id;
                // TextUtils.isEmpty also covers null.
                if(!TextUtils.isEmpty(selectedPackage) && selectedPackage.equals(paymentMethods.get(position).id)){
                    viewHolder.txtSelected.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_check,0);
                    viewHolder.txtCardName.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    // Clearing the id means only the first bind of the matching row after a click
                    // draws it checked; a later rebind of that row, such as on scroll, draws it
                    // unchecked.
                    selectedPackage = null;
                }
                else{
                    // The unchecked branch resets both the icon and the text colour for recycled
                    // rows.
                    viewHolder.txtSelected.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_uncheck_gray,0);
                    viewHolder.txtCardName.setTextColor(context.getResources().getColor(R.color.black));
                }
                break;
            }
        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so an adapter built with null shows nothing.
        if (VIEW_TYPE_TO_SHOWN == TYPE_PAYMENT_PLANS) {
            return packages == null ? 0 : packages.size();
        } else {
            return paymentMethods == null ? 0 : paymentMethods.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored; the mode alone decides the type.
        if (VIEW_TYPE_TO_SHOWN == TYPE_PAYMENT_PLANS) {
            return TYPE_PAYMENT_PLANS;
        } else {
            return TYPE_PAYMENT_METHODS;
        }
    }

    public interface PaymentClickListener {
        void onLessonItemClick(SubscriptionData plan);
    }

    public interface PaymentMethodClickListener{
        void onCardItemClick(PaymentMethod plan);
    }

    class PlansViewHolder extends RecyclerView.ViewHolder {


        CustomTextView lessonNumber, lessonAmount, txtOldPayment, txtPaymentDesc;
        RelativeLayout relativeLayout;
        LinearLayout linearLayout;

        PlansViewHolder(View itemView) {
            super(itemView);
            lessonNumber = (CustomTextView) itemView.findViewById(R.id.txtLessonNumber);
            lessonAmount =  itemView.findViewById(R.id.txtLessonAmount);
            relativeLayout = (RelativeLayout)itemView.findViewById(R.id.relativeLessonText);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            txtPaymentDesc = (CustomTextView)itemView.findViewById(R.id.txtLessonDesc);
            txtOldPayment = (CustomTextView)itemView.findViewById(R.id.txtOldLessonAmount);

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder with no adapter position, during a pending layout change or after
                    // removal, ignores the click instead of looking up index -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Clearing every flag before setting the clicked one keeps at most one plan
                    // selected; tapping row 2 after row 0 leaves only row 2 flagged.
                    for(SubscriptionData obj : packages) {
                        obj.setSelected(false);
                    }
                    packages.get(getAdapterPosition()).setSelected(true);
                    viewClick.onLessonItemClick(packages.get(getAdapterPosition()));
                    // Redraws all rows so the previously selected plan loses its check.
                    notifyDataSetChanged();
                }
            });
        }
    }

    class MethodsViewHolder extends RecyclerView.ViewHolder {

        CustomTextView txtSelected, txtCardName;
        RelativeLayout relativeLayout;
        ImageView txtCardBrand;

        MethodsViewHolder(View itemView) {
            super(itemView);
            txtSelected = (CustomTextView) itemView.findViewById(R.id.txtSelected);
            txtCardBrand = itemView.findViewById(R.id.txtCardBrand);
            txtCardName = itemView.findViewById(R.id.txtCardName);
            relativeLayout = (RelativeLayout)itemView.findViewById(R.id.relativeLayout);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Stored before the listener call and the refresh so the following bind can
                    // draw this row checked.
                    selectedPackage = paymentMethods.get(getAdapterPosition()).id;
                    cardClick.onCardItemClick(paymentMethods.get(getAdapterPosition()));
                    ((PaymentActivity)context).showRightMenu(0);
                    // The full refresh re-binds every row, which uses up selectedPackage on the
                    // tapped row.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
