/*
 * Runs one plan's payment in a fixed order. onCreateView reads the plan and price and sets up
 * Stripe, then PaymentMethodsFragment reports a card through onPaymentSelected. pay asks the
 * backend for a payment intent and has Stripe confirm it, onActivityResult receives Stripe's
 * answer, and onPaymentConfirmed has the backend validate before the activity finishes.
 * selectedPlan, couponCode and selectedMethod are shared state that purchase copies into both
 * backend requests, so the coupon standing when Pay is tapped is the one sent. Failures go through
 * onError or showPaymentStatus, which fill the status line and a snackbar.
 */
package com.galtelio.personalrequest.ui.request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.network.BaseCallback;
import com.galtelio.personalrequest.network.BaseResponse;
import com.galtelio.personalrequest.network.RequestController;
import com.galtelio.personalrequest.network.request.CouponRequest;
import com.galtelio.personalrequest.network.request.SubscriptionValidationRequest;
import com.galtelio.personalrequest.network.response.CouponData;
import com.galtelio.personalrequest.network.response.CouponResponse;
import com.galtelio.personalrequest.network.response.StripeSecretKeyResponse;
import com.galtelio.personalrequest.network.retrofit.AuthWebServices;
import com.galtelio.personalrequest.util.Utils;
import com.orhanobut.hawk.Hawk;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.CustomerSession;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.StripeIntent;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Pays for the plan chosen in PaymentPlansFragment (args "selectedAmount", the shown price, and
 * "selectedPlan", its package id): an optional coupon (student/validate-coupon), a saved or new
 * card (PaymentMethodsFragment, Stripe's CustomerSession keyed by student/ephemeral-key), then a
 * payment intent (student/create_payment_intent) confirmed with Stripe. Only when the backend
 * validates the purchase (student/validate-lesson-subscription) does PaymentActivity finish with
 * paymentSucceeded=true; every failure is shown on the screen.
 */
public class PaymentFragment extends BaseFragment implements PaymentMethodsFragment.PaymentSelectionListener {

    /**
     * Package id from the arguments; sent as the coupon's product SKU and as package_id.
     */
    private String selectedPlan;
    private String currencySymbol;
    /**
     * Numeric price parsed from the shown amount; the base for discounts and what clearCoupon
     * restores.
     */
    private double price;
    /**
     * Null unless the last coupon check passed; any failed check resets it.
     */
    private String couponCode;
    /**
     * Set only through onPaymentSelected; pay refuses to run while it is null.
     */
    private PaymentMethod selectedMethod;
    private Stripe mStripe;
    private TextView amountText, couponStatus, paymentStatus;
    private EditText couponEdit;

    @Override
    public String getFragmentName() {
        return this.getClass().getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_req, container, false);
        // Missing arguments give an empty Bundle, so selectedPlan is null and the amount "" parses
        // to a price of 0.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        selectedPlan = args.getString("selectedPlan");
        String amount = args.getString("selectedAmount", "");
        currencySymbol = BaseActivity.getCurrencySymbol();
        price = parsePrice(amount);
        amountText = view.findViewById(R.id.txt_amount);
        couponStatus = view.findViewById(R.id.coupon_status);
        paymentStatus = view.findViewById(R.id.payment_status);
        couponEdit = view.findViewById(R.id.coupon_edit);
        // The amount text is shown as given; only a coupon check reformats it with currencySymbol.
        amountText.setText(amount);
        view.findViewById(R.id.apply_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                validateCoupon(couponEdit.getText().toString().trim());
            }
        });
        view.findViewById(R.id.txt_pay_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        // When setup fails no card list is added, so selectedMethod stays null and pay only shows
        // the invalid-card message.
        if (setUpStripe()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.payment_methods_container, new PaymentMethodsFragment(this)).commit();
        }
        return view;
    }

    private static double parsePrice(String amount) {
        try {
            // Only digits and dots are kept before parsing. Example: "$ 19.99" becomes "19.99" and
            // parses to 19.99; text with no digits, or "1.2.3", throws and gives 0.
            return Double.parseDouble(amount.replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Stripe from the signed-in user's publishable key; false (and the reason shown) when it can't be set up. */
    private boolean setUpStripe() {
        try {
            // The key is read from Hawk with an empty default. Any exception from the Stripe setup
            // is caught and shown with its message, and mStripe stays null.
            String key = Hawk.get("stripeKey", "");
            PaymentConfiguration.init(getActivity(), key);
            CustomerSession.initCustomerSession(getActivity(), new StripeEphemeralKeyProvider(getActivity()));
            mStripe = new Stripe(getActivity(), key);
            return true;
        } catch (Exception e) {
            showPaymentStatus(getString(R.string.txt_stripe_invalid_card) + " " + e.getMessage());
            return false;
        }
    }

    private void validateCoupon(String code) {
        // A blank code is ignored and leaves any earlier coupon in place.
        if (TextUtils.isEmpty(code)) return;
        CouponRequest request = new CouponRequest();
        request.setCouponCode(code);
        request.setProductSku(selectedPlan);
        showProgressBar(getString(R.string.please_wait_text));
        RequestController.getInstance(getActivity()).createService(AuthWebServices.class)
                .validateCoupon(request).enqueue(new BaseCallback<CouponResponse>(getActivity()) {
            @Override
            public void onSuccess(CouponResponse response) {
                hideProgressDialog();
                // The reply can arrive after the fragment is detached; the views and getString
                // need it attached.
                if (!isAdded()) return;
                CouponData coupon = response.result;
                // Only a valid adjustment is accepted. Any other answer, including a success with
                // no result, clears the coupon and shows the server message.
                if (response.isSuccess() && coupon != null && coupon.adjustmentDetails != null && coupon.adjustmentDetails.valid) {
                    couponCode = code;
                    // Locale.US keeps a dot as the decimal separator.
                    amountText.setText(currencySymbol + " " + String.format(Locale.US, "%.2f", discounted(coupon.adjustmentDetails)));
                    couponStatus.setText(coupon.name);
                } else {
                    clearCoupon(response.getMessage());
                }
            }

            @Override
            public void onFail(Call<CouponResponse> call, Response<CouponResponse> response) {
                hideProgressDialog();
                if (!isAdded()) return;
                // A null response means no HTTP answer came, so the network-error string is shown.
                clearCoupon(response == null ? getString(R.string.net_error)
                        : RequestController.getInstance(getActivity()).parseError(response).getMessage());
            }
        });
    }

    private void clearCoupon(String message) {
        couponCode = null;
        amountText.setText(currencySymbol + " " + String.format(Locale.US, "%.2f", price));
        couponStatus.setText(message);
    }

    /** The plan's price after the coupon: "percent" takes that share off, otherwise the value is an amount off. */
    double discounted(CouponData.Adjustment adjustment) {
        double value = parsePrice(adjustment.value == null ? "" : adjustment.value);
        // Example with price 50: percent 20 gives 50 * 80 / 100 = 40, and an amount of 60 gives
        // -10, which the max below turns into 0. A null value parses as 0 and leaves the price
        // unchanged; a value such as "20%" is stripped to 20.
        double result = "percent".equalsIgnoreCase(adjustment.type) ? price * (100 - value) / 100 : price - value;
        return Math.max(0, result);
    }

    @Override
    public void onPaymentSelected(PaymentMethod method) {
        selectedMethod = method;
        // The right menu is shown only when the host is PaymentActivity.
        if (getActivity() instanceof PaymentActivity) {
            ((PaymentActivity) getActivity()).showRightMenu(View.VISIBLE);
        }
    }

    private SubscriptionValidationRequest purchase() {
        SubscriptionValidationRequest request = new SubscriptionValidationRequest();
        request.setPackage_id(selectedPlan);
        request.setCouponCode(couponCode);
        // The coupon code goes even when null; payment_method is set only once a card is chosen.
        if (selectedMethod != null) request.setPayment_method(selectedMethod.id);
        return request;
    }

    private void pay() {
        // Needs both a chosen card and a working Stripe instance before any request is made.
        if (selectedMethod == null || mStripe == null) {
            showPaymentStatus(getString(R.string.txt_stripe_invalid_card));
            return;
        }
        showProgressBar(getString(R.string.please_wait_text));
        RequestController.getInstance(getActivity()).createService(AuthWebServices.class)
                .checkSubscriptionPaymentMethod(purchase()).enqueue(new BaseCallback<StripeSecretKeyResponse>(getActivity()) {
            @Override
            public void onSuccess(StripeSecretKeyResponse response) {
                hideProgressDialog();
                if (!isAdded()) return;
                // The client secret returned by the backend ties the confirmation to the intent
                // created for this purchase.
                if (response.isSuccess() && response.getResult() != null) {
                    // Stripe confirms the intent with the card; its result comes back to
                    // PaymentActivity, which hands it to this fragment.
                    mStripe.confirmPayment(getActivity(), ConfirmPaymentIntentParams
                            .createWithPaymentMethodId(selectedMethod.id, response.getResult().getClientSecret()));
                } else {
                    showPaymentStatus(response.getMessage());
                }
            }

            @Override
            public void onFail(Call<StripeSecretKeyResponse> call, Response<StripeSecretKeyResponse> response) {
                hideProgressDialog();
                onError(response);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without Stripe there is nothing to read the result with.
        if (mStripe == null) return;
        mStripe.onPaymentResult(requestCode, data, new ApiResultCallback<PaymentIntentResult>() {
            @Override
            public void onSuccess(@NonNull PaymentIntentResult result) {
                PaymentIntent intent = result.getIntent();
                // Any status but Succeeded shows Stripe's failure message, or the status name when
                // there is none.
                if (intent.getStatus() == StripeIntent.Status.Succeeded) {
                    onPaymentConfirmed(intent.getId());
                } else {
                    showPaymentStatus(TextUtils.isEmpty(result.getFailureMessage()) ? String.valueOf(intent.getStatus()) : result.getFailureMessage());
                }
            }

            @Override
            public void onError(@NonNull Exception e) {
                showPaymentStatus(e.getLocalizedMessage());
            }
        });
    }

    /** Stripe reports the intent paid: the backend validates the purchase before the screen reports success. */
    void onPaymentConfirmed(String paymentIntentId) {
        // Sends the same plan, coupon and card that created the intent, plus the id Stripe
        // confirmed.
        SubscriptionValidationRequest request = purchase();
        request.setPaymentIntentId(paymentIntentId);
        showProgressBar(getString(R.string.please_wait_text));
        RequestController.getInstance(getActivity()).createService(AuthWebServices.class)
                .checkSubscriptionValidation(request).enqueue(new BaseCallback<BaseResponse>(getActivity()) {
            @Override
            public void onSuccess(BaseResponse response) {
                hideProgressDialog();
                if (!isAdded()) return;
                if (response.isSuccess()) {
                    // This is the only place the activity finishes with success, after the backend
                    // has confirmed the purchase.
                    Intent result = new Intent();
                    result.putExtra("paymentSucceeded", true);
                    getActivity().setResult(Activity.RESULT_OK, result);
                    getActivity().finish();
                } else {
                    showPaymentStatus(response.getMessage());
                }
            }

            @Override
            public void onFail(Call<BaseResponse> call, Response<BaseResponse> response) {
                hideProgressDialog();
                onError(response);
            }
        });
    }

    private void onError(Response<?> response) {
        // Shared failure path of both payment calls: a null response shows the network error, a
        // 401 the session dialog, and anything else the parsed server message.
        if (!isAdded()) return;
        if (response == null) {
            showPaymentStatus(getString(R.string.net_error));
            return;
        }
        BaseResponse error = RequestController.getInstance(getActivity()).parseError(response);
        if (error.getStatusCode() == 401) {
            Utils.getAlertDialog(getActivity(), error.getMessage());
        } else {
            showPaymentStatus(error.getMessage());
        }
    }

    private void showPaymentStatus(String message) {
        // Guards calls made before the view fields are bound; the snackbar is shown either way.
        if (paymentStatus != null) {
            paymentStatus.setText(message);
        }
        showSnackBar(message);
    }
}
