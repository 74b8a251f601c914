/*
 * Shows the customer's saved Stripe cards in a list and adds a new card typed into the card
 * widget. Each resume opens a progress dialog and loads the cards through CustomerSession. The
 * next button runs a chain: validate the card, create a PaymentMethod with Stripe, attach it to
 * the customer, refresh the customer, then reload the list. One progress dialog stays open from
 * the tap until the reload finishes or any step fails, and errors go to a snackbar. Tapping a
 * saved card forwards it to a PaymentSelectionListener.
 */
package com.galtelio.vod.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.CustomerSession;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.Stripe;
import com.stripe.android.StripeError;
import com.stripe.android.model.Card;
import com.stripe.android.model.Customer;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.view.CardInputWidget;
import com.galtelio.vod.R;
import com.galtelio.personalvideo.util.Alert;
import com.galtelio.vod.widget.CustomTextView;

import java.util.List;

public class PaymentMethodsVODFragment extends BaseFragment implements PaymentPlansVODAdapter.PaymentMethodClickListener{

    RecyclerView mRecyclerView;
    CustomTextView txt_next_button;
    String selectedPkgAmount, selectedPackageId;
    PaymentPlansVODAdapter adapter;
    private CardInputWidget mCardInputWidget;
    private Stripe mStripe;
    /**
     * Set by the one-argument constructor. When the fragment is built through the no-argument
     * constructor, as the framework does when it recreates fragments, this stays null until
     * onCardItemClick looks it up from the host.
     */
    private PaymentSelectionListener paymentListener;


    @Override
    public String getFragmentName() {
        return getClass().getName();
    }

    public PaymentMethodsVODFragment(){
    }

    public PaymentMethodsVODFragment(PaymentSelectionListener listener){
        paymentListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_methods_vod, container, false);
        hideKeyboard();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mCardInputWidget = view.findViewById(R.id.card_input_widget);
        txt_next_button = (CustomTextView) view.findViewById(R.id.txt_next_button);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        txt_next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPaymentMethod();
            }
        });


        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog opened here is closed by either callback in getPaymentMethods, so every
        // resume reloads the card list.
        Alert.showProgressDialog(getActivity(), null, getString(R.string.please_wait_text), null);
        getPaymentMethods();
    }

    private void setPaymentMethods(List<PaymentMethod> paymentMethods){
        // A null or empty result leaves the current adapter in place, so any cards already shown
        // stay visible.
        if (paymentMethods != null && paymentMethods.size() > 0){
            // Passing this as the click listener selects the adapter's payment-method constructor,
            // which puts the adapter in card mode.
            adapter = new PaymentPlansVODAdapter(getActivity(), this, paymentMethods);
            mRecyclerView.setAdapter(adapter);
        }
    }

    private void modifyCustomerSession(){
        // This is the last step after a card is attached. It refreshes the customer and, on
        // success, reloads the list through getPaymentMethods, which then closes the progress
        // dialog opened by createPaymentMethod.
        com.stripe.android.CustomerSession.getInstance().updateCurrentCustomer(new CustomerSession.CustomerRetrievalListener() {
            @Override
            public void onCustomerRetrieved(Customer customer) {
                Log.d("MyLog", "On customer retreived");
                getPaymentMethods();
            }

            @Override
            public void onError(int i, String s, StripeError stripeError) {
                Log.d("MyLog", "On customer retreived");
                Alert.hideProgressDialog();
                Alert.showSnackBar(getActivity(), s);
            }


        });

    }

    private void getPaymentMethods(){
        // Only card-type payment methods are requested. Both callbacks close the progress dialog,
        // whether onResume or the add-card chain opened it.
        com.stripe.android.CustomerSession.getInstance().getPaymentMethods(PaymentMethod.Type.Card,
                new CustomerSession.PaymentMethodsRetrievalListener() {
                    @Override
                    public void onPaymentMethodsRetrieved(List<PaymentMethod> list) {
                        Log.d("MyLog", "On customer retreived");
                        setPaymentMethods(list);
                        Alert.hideProgressDialog();

                    }

                    @Override
                    public void onError(int i, String s, StripeError stripeError) {
                        Log.d("MyLog", "On customer retreived");
                        Alert.hideProgressDialog();
                        Alert.showSnackBar(getActivity(), s);
                    }
                });
    }

    private void createPaymentMethod(){
        Card card = mCardInputWidget.getCard();
        if(card != null) {
            // The checks run in order and stop at the first failure, so only one snackbar message
            // is shown. For example, if validateCard passes but the CVC check fails, only the CVC
            // message appears.
            if(!card.validateCard()) {
                Alert.showSnackBar(getActivity(), getResources().getString(R.string.txt_stripe_invalid_card));
            }else if(!card.validateCVC()) {
                Alert.showSnackBar(getActivity(), getResources().getString(R.string.txt_stripe_invalid_CVC));
            }else if(!card.validateExpiryDate()) {
                Alert.showSnackBar(getActivity(), getResources().getString(R.string.txt_stripe_invalid_expiry));
            }else if(!card.validateNumber()) {
                Alert.showSnackBar(getActivity(), getResources().getString(R.string.txt_stripe_invalid_card_number));
            }else {
                // This dialog stays up across createPaymentMethod, attachPaymentMethods and
                // modifyCustomerSession. It is closed only by an error callback or by
                // getPaymentMethods at the end of the chain.
                Alert.showProgressDialog(getActivity(), null, getString(R.string.please_wait_text), null);
                PaymentMethodCreateParams paymentMethodCreateParams = PaymentMethodCreateParams.create(card.toPaymentMethodParamsCard());
                // The Stripe client is created once, on first use, with the publishable key from
                // PaymentConfiguration, and is reused for later cards.
                if (mStripe == null) {
                    mStripe = new Stripe(getActivity(), PaymentConfiguration.getInstance(getActivity()).getPublishableKey());
                }
                mStripe.createPaymentMethod(paymentMethodCreateParams, new ApiResultCallback<PaymentMethod>() {
                    @Override
                    public void onSuccess(PaymentMethod paymentMethod) {
                        Log.d("MyLog", "On customer retreived");
                        // The dialog is not closed here because attachPaymentMethods continues the
                        // chain. The widget is cleared only after Stripe accepts the card, so a
                        // rejected card stays in the widget for correction.
                        attachPaymentMethods(paymentMethod.id);
                        mCardInputWidget.clear();
                        hideKeyboard();

                    }

                    @Override
                    public void onError(Exception e) {
                        Log.d("MyLog", "On customer retreived");
                        Alert.hideProgressDialog();
                        Alert.showSnackBar(getActivity(), e.getLocalizedMessage());
                    }

                });
            }
        }else {
            Alert.hideProgressDialog();
            Alert.showSnackBar(getActivity(), getResources().getString(R.string.txt_stripe_invalid_card));
        }
    }

    private void attachPaymentMethods(String id){
        // Attaches the new PaymentMethod id to the current customer. Success moves on to
        // modifyCustomerSession, while an error ends the chain and closes the dialog.
        com.stripe.android.CustomerSession.getInstance().attachPaymentMethod(id, new CustomerSession.PaymentMethodRetrievalListener() {
            @Override
            public void onPaymentMethodRetrieved(PaymentMethod paymentMethod) {
                Log.d("MyLog", "On customer retreived");
                modifyCustomerSession();
            }

            @Override
            public void onError(int i, String s, StripeError stripeError) {
                Log.d("MyLog", "On customer retreived");
                Alert.hideProgressDialog();
                Alert.showSnackBar(getActivity(), s);
            }
        });
    }

    @Override
    public void onCardItemClick(PaymentMethod method) {
        // Resolves the listener lazily, preferring the parent fragment over the activity. If
        // neither implements PaymentSelectionListener, the tap is ignored. A listener that is
        // found is cached in the field for later taps.
        if (paymentListener == null) {
            Object host = getParentFragment() != null ? getParentFragment() : getActivity();
            if (host instanceof PaymentSelectionListener) {
                paymentListener = (PaymentSelectionListener) host;
            }
        }
        if (paymentListener != null) {
            paymentListener.onPaymentSelected(method);
        }
    }

    /**
     * Receives the saved card the user picked from the list.
     */
    public interface PaymentSelectionListener {
        void onPaymentSelected(PaymentMethod paymentMethod);
    }
}
