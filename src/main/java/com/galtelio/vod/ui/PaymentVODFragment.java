package com.galtelio.vod.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galtelio.personalvideo.util.Alert;
import com.galtelio.vod.R;
import com.galtelio.vod.network.BaseCallback;
import com.galtelio.vod.network.BaseResponse;
import com.galtelio.vod.network.RequestController;
import com.galtelio.vod.network.request.CouponRequest;
import com.galtelio.vod.network.request.SubscriptionValidationRequest;
import com.galtelio.vod.network.response.CouponResponse;
import com.galtelio.vod.network.response.StripeSecretKeyResponse;
import com.galtelio.vod.network.retrofit.AuthWebServices;
import com.orhanobut.hawk.Hawk;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.StripeIntent;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Pay step of the series purchase. Arguments: selectedAmount (display price with the currency
 * symbol), selectedPlan (package id) and selectedSeries (series id, -1 for all series). A coupon
 * can be checked first; a saved or new card is chosen in PaymentMethodsVODFragment. Pay creates a
 * payment intent on the backend and confirms it with Stripe; once Stripe reports it succeeded, the
 * backend validates the purchase and the host returns RESULT_OK.
 */
public class PaymentVODFragment extends BaseFragment implements PaymentMethodsVODFragment.PaymentSelectionListener {

    String selectedAmount, selectedPlan, couponCode;
    int selectedSeries;
    PaymentMethod selectedPaymentMethod;
    String paymentIntentId;
    private Stripe mStripe;

    TextView txtAmount, btnApplyCoupon, txtCouponResult, txtSelectedCard, txtPaymentStatus, btnPay;
    EditText editCoupon;

    @Override
    public String getFragmentName() {
        return getClass().getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_vod, container, false);
        Bundle args = getArguments();
        if (args != null) {
            selectedAmount = args.getString("selectedAmount");
            selectedPlan = args.getString("selectedPlan");
            selectedSeries = args.getInt("selectedSeries");
        }
        txtAmount = view.findViewById(R.id.txtAmount);
        editCoupon = view.findViewById(R.id.editCoupon);
        btnApplyCoupon = view.findViewById(R.id.btnApplyCoupon);
        txtCouponResult = view.findViewById(R.id.txtCouponResult);
        txtSelectedCard = view.findViewById(R.id.txtSelectedCard);
        txtPaymentStatus = view.findViewById(R.id.txtPaymentStatus);
        btnPay = view.findViewById(R.id.btnPay);

        txtAmount.setText(selectedAmount);
        btnApplyCoupon.setOnClickListener(v -> validateCoupon(editCoupon.getText().toString().trim()));
        txtSelectedCard.setOnClickListener(v -> {
            if (!((PaymentVODActivity) getActivity()).isStripeReady()) {
                paymentFailed(getString(R.string.payments_unavailable));
                return;
            }
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new PaymentMethodsVODFragment(this))
                    .addToBackStack(null)
                    .commit();
        });
        btnPay.setOnClickListener(v -> pay());
        return view;
    }

    /** A card tapped in PaymentMethodsVODFragment: keep it and come back here. */
    @Override
    public void onPaymentSelected(PaymentMethod paymentMethod) {
        selectedPaymentMethod = paymentMethod;
        txtSelectedCard.setText(getString(R.string.card_ending, paymentMethod.card != null ? paymentMethod.card.last4 : ""));
        getActivity().getSupportFragmentManager().popBackStack();
        ((PaymentVODActivity) getActivity()).showRightMenu(View.GONE);
    }

    private void validateCoupon(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        CouponRequest couponRequest = new CouponRequest();
        couponRequest.setCouponCode(code);
        couponRequest.setProductSku(selectedPlan);
        Alert.showProgressDialog(getActivity(), null, getString(R.string.please_wait_text), null);
        RequestController.getInstance(getActivity()).createService(AuthWebServices.class).validateCoupon(couponRequest)
                .enqueue(new BaseCallback<CouponResponse>(getActivity()) {
                    @Override
                    public void onSuccess(CouponResponse response) {
                        Alert.hideProgressDialog();
                        if (response.isSuccess() && response.result != null && response.result.adjustmentDetails != null
                                && response.result.adjustmentDetails.valid) {
                            couponCode = code;
                            txtCouponResult.setText(response.result.name);
                            txtAmount.setText(BaseActivity.getCurrencySymbol() + " " + response.result.adjustmentDetails.value);
                        } else {
                            couponRejected(response.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Call<CouponResponse> call, Response<CouponResponse> response) {
                        Alert.hideProgressDialog();
                        couponRejected(errorMessage(response));
                    }
                });
    }

    /** The price goes back to the plan's and no coupon is sent with the payment. */
    private void couponRejected(String message) {
        couponCode = null;
        txtCouponResult.setText(message);
        txtAmount.setText(selectedAmount);
    }

    private SubscriptionValidationRequest request() {
        SubscriptionValidationRequest request = new SubscriptionValidationRequest();
        request.setPackage_id(selectedPlan);
        request.setSeriesId(selectedSeries);
        request.setCouponCode(couponCode);
        if (selectedPaymentMethod != null) {
            request.setPayment_method(selectedPaymentMethod.id);
        }
        return request;
    }

    private void pay() {
        if (selectedPaymentMethod == null) {
            txtPaymentStatus.setText(R.string.choose_card);
            return;
        }
        Alert.showProgressDialog(getActivity(), null, getString(R.string.please_wait_text), null);
        RequestController.getInstance(getActivity()).createService(AuthWebServices.class).checkSubscriptionPaymentMethod(request())
                .enqueue(new BaseCallback<StripeSecretKeyResponse>(getActivity()) {
                    @Override
                    public void onSuccess(StripeSecretKeyResponse response) {
                        if (response.isSuccess() && response.getResult() != null) {
                            confirmPayment(response.getResult().getClientSecret());
                        } else {
                            paymentFailed(response.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Call<StripeSecretKeyResponse> call, Response<StripeSecretKeyResponse> response) {
                        paymentFailed(errorMessage(response));
                    }
                });
    }

    /** Stripe confirms the intent with the chosen card; its result arrives in onActivityResult. */
    private void confirmPayment(String clientSecret) {
        int secret = clientSecret.indexOf("_secret_");
        paymentIntentId = secret > 0 ? clientSecret.substring(0, secret) : clientSecret;
        try {
            stripe().confirmPayment(this, ConfirmPaymentIntentParams.createWithPaymentMethodId(selectedPaymentMethod.id, clientSecret));
        } catch (Exception e) {
            paymentFailed(e.getLocalizedMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        stripe().onPaymentResult(requestCode, data, new ApiResultCallback<PaymentIntentResult>() {
            @Override
            public void onSuccess(PaymentIntentResult result) {
                if (result.getIntent().getStatus() == StripeIntent.Status.Succeeded) {
                    validateSubscription(result.getIntent().getId());
                } else {
                    paymentFailed(String.valueOf(result.getIntent().getStatus()));
                }
            }

            @Override
            public void onError(Exception e) {
                paymentFailed(e.getLocalizedMessage());
            }
        });
    }

    /**
     * Asks the backend to validate the purchase of a payment intent Stripe reported as succeeded.
     * Only a validated purchase closes the screen with RESULT_OK.
     */
    void validateSubscription(String intentId) {
        SubscriptionValidationRequest request = request();
        request.setPaymentIntentId(intentId);
        Alert.showProgressDialog(getActivity(), null, getString(R.string.please_wait_text), null);
        RequestController.getInstance(getActivity()).createService(AuthWebServices.class).checkSubscriptionValidation(request)
                .enqueue(new BaseCallback<BaseResponse>(getActivity()) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        Alert.hideProgressDialog();
                        if (response.isSuccess()) {
                            // VodActivity reloads when it sees this flag.
                            Hawk.put("vod_subs_flag", true);
                            ((PaymentVODActivity) getActivity()).onPurchaseValidated();
                        } else {
                            paymentFailed(response.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Call<BaseResponse> call, Response<BaseResponse> response) {
                        paymentFailed(errorMessage(response));
                    }
                });
    }

    private void paymentFailed(String message) {
        Alert.hideProgressDialog();
        if (isAdded()) {
            txtPaymentStatus.setText(getString(R.string.payment_failed, message == null ? "" : message));
        }
    }

    private String errorMessage(Response<?> response) {
        if (response == null) {
            return getString(R.string.net_error);
        }
        BaseResponse error = RequestController.getInstance(getActivity()).parseError(response);
        return error != null && !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : getString(R.string.net_error);
    }

    private Stripe stripe() {
        if (mStripe == null) {
            mStripe = new Stripe(getActivity(), PaymentConfiguration.getInstance(getActivity()).getPublishableKey());
        }
        return mStripe;
    }
}
