/*
 * Lists the signed-in customer's saved cards through the Stripe CustomerSession, lets the user add
 * a new card, and reports a tapped card to a selection listener. Each onResume shows a progress
 * dialog and fetches the card list. The next button validates the entered card, creates a
 * PaymentMethod with Stripe, attaches it to the customer, refreshes the customer and fetches the
 * list again. One progress dialog stays up across that whole chain; it is hidden only by the final
 * list callback or by whichever step fails, which also shows a snackbar. The code relies on a
 * CustomerSession already initialised before this fragment resumes.
 */
package com.galtelio.personalrequest.ui.request;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.galtelio.personalrequest.R;
import com.galtelio.personalvideo.util.Alert;
import com.galtelio.personalrequest.widget.CustomTextView;

import java.util.List;

public class PaymentMethodsFragment extends BaseFragment implements PaymentPlansAdapter.PaymentMethodClickListener {

    /**
     * Callback that receives the PaymentMethod the user tapped in the list.
     */
    public interface PaymentSelectionListener{
        void onPaymentSelected(PaymentMethod method);
    }
    /**
     * Set only by the one-argument constructor; when it is null, onCardItemClick falls back to the
     * parent fragment.
     */
    private PaymentSelectionListener paymentListener;

    @Override
    public String getFragmentName() {
        return this.getClass().getName();
    }

    /**
     * Gives the receiver of card choices directly; it lives only in this field, so an instance
     * recreated by the system comes back without it.
     */
    public PaymentMethodsFragment(PaymentSelectionListener listener) {
        paymentListener = listener;
    }

    /** Used when the fragment is restored; the choice then goes to the fragment that holds it. */
    public PaymentMethodsFragment() {
    }

    RecyclerView mRecyclerView;
    CustomTextView txt_next_button;
    String selectedPackageId, selectedPkgAmount;
    PaymentPlansAdapter adapter;
    private CardInputWidget mCardInputWidget;
    private Stripe mStripe;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_payment_methods, container, false);
        hideKeyboard();
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mCardInputWidget = (CardInputWidget)view.findViewById(R.id.card_input_widget);
        txt_next_button = view.findViewById(R.id.txt_next_button);
        // Vertical list of saved cards.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);

        txt_next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole add-card chain starts here; the list is not touched until the attach
                // and refresh steps finish.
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
        // Shown before every fetch; the retrieval callback in getPaymentMethods hides it on
        // success or error.
        Alert.showProgressDialog(getActivity(), null,
                getString(R.string.please_wait_text), null);

        // Refetching on each resume keeps the list current after returning from another screen.
        getPaymentMethods();
    }

    /**
     * Only a non-empty result installs a new adapter; a null or empty result leaves whatever
     * adapter the RecyclerView already had, so a fetch returning no cards does not clear an
     * earlier list.
     */
    private void setPaymentMethods(List<PaymentMethod> paymentMethods) {
        if(paymentMethods != null && paymentMethods.size() > 0) {
            adapter = new PaymentPlansAdapter(getActivity(), this,paymentMethods);
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Third step of the add chain, called only from the attach success callback; on success it
     * leaves the dialog up for getPaymentMethods to hide, on error it hides the dialog itself and
     * stops the chain.
     */
    private void modifyCustomerSession() {
        // Refresh the customer, then reload its payment methods
        CustomerSession.getInstance().updateCurrentCustomer(new CustomerSession.CustomerRetrievalListener() {
            @Override
            public void onCustomerRetrieved(@NonNull Customer customer) {
                Log.d("MyLog", "On customer retreived");
                getPaymentMethods();
            }
            @Override
            public void onError(int errorCode, @Nullable String errorMessage, @Nullable StripeError stripeError) {
                // Handle error retrieving Customer object
                Log.d("MyLog","On customer retreived");
                Alert.hideProgressDialog();
                Alert.showSnackBar(getActivity(),errorMessage);
            }
        });
    }
    /**
     * Asks CustomerSession for the customer's card-type payment methods; success hands the list to
     * setPaymentMethods, and both outcomes hide the progress dialog, whether onResume or
     * createPaymentMethod showed it.
     */
    private void getPaymentMethods(){


        CustomerSession.getInstance().getPaymentMethods(PaymentMethod.Type.Card, new CustomerSession.PaymentMethodsRetrievalListener() {

            @Override
            public void onPaymentMethodsRetrieved(@NonNull List<PaymentMethod> paymentMethods) {

                Log.d("MyLog","On customer retreived");
                setPaymentMethods(paymentMethods);
                Alert.hideProgressDialog();
            }

            @Override
            public void onError(int errorCode, String s, StripeError stripeError) {
                Log.d("MyLog","On customer retreived");
                Alert.hideProgressDialog();
                Alert.showSnackBar(getActivity(),s);
            }
        });
    }

    /**
     * Checks the card in a fixed order (whole card, CVC, expiry, number) and shows the message for
     * the first failing check only, so a card with both a bad CVC and a bad expiry reports just
     * the CVC. getCard returns null when the widget input is incomplete or invalid, which takes
     * the else branch.
     */
    private void createPaymentMethod() {
        Card card = mCardInputWidget.getCard();

        if(card != null) {
            if (!card.validateCard()) {
                Alert.showSnackBar(getActivity(),getResources().getString(R.string.txt_stripe_invalid_card));
            } else if (!card.validateCVC()) {
                Alert.showSnackBar(getActivity(),getResources().getString(R.string.txt_stripe_invalid_CVC));
            } else if (!card.validateExpiryDate()) {
                Alert.showSnackBar(getActivity(),getResources().getString(R.string.txt_stripe_invalid_expiry));
            } else if (!card.validateNumber()) {
                Alert.showSnackBar(getActivity(),getResources().getString(R.string.txt_stripe_invalid_card_number));
            } else {

                // From here the dialog stays up through creation, attachment and refresh.
                Alert.showProgressDialog(getActivity(), null,
                        getString(R.string.please_wait_text), null);

                PaymentMethodCreateParams params = PaymentMethodCreateParams.create(card.toPaymentMethodParamsCard());

                // The Stripe client is built once, on first use, with the publishable key from
                // PaymentConfiguration, which must already be set up.
                if (mStripe == null) {
                    mStripe = new Stripe(getActivity(), PaymentConfiguration.getInstance(getActivity()).getPublishableKey());
                }

                mStripe.createPaymentMethod(params, new ApiResultCallback<PaymentMethod>() {
                    @Override
                    public void onSuccess(@NonNull PaymentMethod result) {
                        Log.d("MyLog", "On customer retreived");
                        // Hands the new method's id to the attach step, then empties the card
                        // field and hides the keyboard while that request runs.
                        attachPaymentMethods(result.id);
                        mCardInputWidget.clear();
                        hideKeyboard();
                    }

                    @Override
                    public void onError(@NonNull Exception e) {
                        Log.d("MyLog", "On customer retreived");
                        Alert.hideProgressDialog();
                        Alert.showSnackBar(getActivity(), e.getLocalizedMessage());
                    }
                });
            }
        }
        else {
            Alert.hideProgressDialog();
            Alert.showSnackBar(getActivity(),getResources().getString(R.string.txt_stripe_invalid_card));
        }

    }

    /**
     * Second step: attaches the created PaymentMethod to the current customer; success moves on to
     * modifyCustomerSession, while an error ends the chain with the dialog hidden and the server
     * message shown.
     */
    private void attachPaymentMethods(String paymentMethodId) {
        CustomerSession.getInstance().attachPaymentMethod(paymentMethodId, new CustomerSession.PaymentMethodRetrievalListener() {
            @Override
            public void onPaymentMethodRetrieved(@NonNull PaymentMethod paymentMethod) {
                Log.d("MyLog", "On customer retreived");
                modifyCustomerSession();
            }

            @Override
            public void onError(int errorCode, String s, StripeError stripeError) {
                Log.d("MyLog", "On customer retreived");
                Alert.hideProgressDialog();
                Alert.showSnackBar(getActivity(),s);
            }
        });
    }

    /**
     * Needs either a listener from the constructor or, after the no-argument constructor, a parent
     * fragment that implements PaymentSelectionListener; the cast is made on each click.
     */
    @Override
    public void onCardItemClick(PaymentMethod plan) {
        (paymentListener != null ? paymentListener : (PaymentSelectionListener) getParentFragment()).onPaymentSelected(plan);
    }
}
