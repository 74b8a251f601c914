/*
 * Runs the subscription paywall. It loads payment terms and then the subscription packages from
 * the server, shows their prices on one or two plan buttons, and starts or restores a purchase
 * through billing helpers inherited from BaseInAppActivity. The packages response writes the
 * product ids into shared Constants fields, and later SKU matching and purchase restoring read
 * those fields. Billing results arrive as local broadcasts that the receiver turns into numeric
 * codes; these update the chosen plan, refetch products when the service connects, or navigate to
 * login, sign-up or back to the caller. Flags such as isPaymentInitiated and
 * subscriptionMenuSelected carry a pending request across the gap between a click and the
 * asynchronous billing events.
 */
package com.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvenex.chrismayson.R;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.model.SubscriptionPackageModel;
import com.model.SubscriptionResponse;
import com.network.ApiClient;
import com.network.ApiInterface;
import com.network.models.PaymentTerms;
import com.orhanobut.hawk.Hawk;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.galtelio.bottomnavigationbar.badge.DisplayUtil;
import com.ui.ApplicationClass;
import com.ui.interfaces.PaymentHomeActivityView;
import com.galtelio.calendly.utils.Alert;
import com.util.AnalyticsHelper;
import com.util.Constants;
import com.util.SuperSubSpan;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plan buttons stay disabled from creation until setSubscriptionPackages fills them. The close
 * button's enabled state doubles as a loading flag that onBackPressed checks.
 */
@SuppressLint("NonConstantResourceId")
public class PaymentHomeActivity extends BaseInAppActivity implements PaymentHomeActivityView {

    @BindView(R.id.left_menu)
    TextView headerTitleLeft;

    @BindView(R.id.sliding_panel_layout)
    SlidingUpPanelLayout sliding_panel_layout;

    @BindView(com.galtelio.vod.R.id.headerBackground)
    RelativeLayout headerBackground;

    @BindView(R.id.terms_contents)
    TextView terms_contents;

    @BindView(R.id.custom_scrollview)
    ScrollView custom_scrollview;

    /**
     * Price label inside the first plan button. The btnHeaderThree label below belongs to the
     * second button, and it becomes the sign-up/login prompt after a restore finds a subscription.
     */
    @BindView(R.id.btnHeaderOne)
    TextView txtMonthlyAmount;

    @BindView(R.id.btnHeaderTwo)
    TextView txtMonthlyAmountSub;

    @BindView(R.id.btnHeaderThree)
    TextView txtYearlyAmount;

    @BindView(R.id.btnHeaderFour)
    TextView txtYearlyAmountSub;

    @BindView(com.galtelio.vod.R.id.toolbar_icon)
    TextView headerLogo;

    @BindView(com.galtelio.vod.R.id.headerTitleText)
    TextView headerTitleText;

    @BindView(R.id.right_menu)
    TextView headerTitleRight;

    @BindView(R.id.backImage)
    ImageView backImage;

    @BindView(R.id.firstSelection)
    RelativeLayout leftPaymentButton;

    @BindView(R.id.secondSelection)
    RelativeLayout rightPaymentButton;

    @BindView(R.id.signIn)
    TextView signIn;

    /**
     * Released in onDestroy.
     */
    Unbinder unbinder;

    /**
     * Codes for navigateToHome(int): 1 opens login, 2 opens sign-up, 3 returns a result to the
     * caller.
     */
    private final int LOGIN = 1;
    private final int SIGN_UP = 2;
    private final int FREE_FORUM = 3;

    /**
     * Set when a plan is clicked, so that a later connected broadcast or SKU list can finish
     * launching the purchase; cleared once the billing flow is launched.
     */
    private boolean isPaymentInitiated = false;
    /**
     * Set by the restore button and consumed by the next connected broadcast when the billing
     * service had to be reconnected first.
     */
    private boolean isRestoreInitiated = false;
    /**
     * 0 means no plan is pending, 1 monthly, 2 yearly; reset to 0 after a success or failure
     * broadcast.
     */
    private int subscriptionMenuSelected = 0;
    /**
     * Counts product refetches while waiting for a SKU after a connect; see the connected case in
     * the receiver.
     */
    private int paymentRetryCount = 0;
    /**
     * True after a successful purchase; copied into the subscriptionStatus result extra and then
     * reset.
     */
    private boolean isSubscribed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor("#000000"));
        setContentView(R.layout.activity_payment_home);
        AnalyticsHelper.logEvent(AnalyticsHelper.ACTION_PAYWALL_SCREEN);
        // Views must be bound before initialiseViews and the network callbacks touch them.
        unbinder = ButterKnife.bind(this);
        initialiseViews();
        // Starts the terms request, which in turn fetches the packages; the plan buttons become
        // usable only after that chain finishes.
        getTermsforPayment();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.swingbyswing.PurchaseSuccessful");
        intentFilter.addAction("com.swingbyswing.PurchaseFailure");
        intentFilter.addAction("com.swingbyswing.PurchaseSkus");
        intentFilter.addAction("com.swingbyswing.Connected");

        // Registered on the application-level manager and removed in onDestroy; the four actions
        // are mapped to codes in purchaseBroadcastReceiver.
        LocalBroadcastManager.getInstance(ApplicationClass.getInstance())
            .registerReceiver(purchaseBroadcastReceiver, intentFilter);
    }

    /**
     * Sets up the header and disables both plan buttons until packages arrive. The second button
     * stays hidden unless the server returns at least two packages.
     */
    private void initialiseViews() {
        setLinksOnText();
        headerTitleText.setVisibility(View.GONE);
        backImage.setVisibility(View.GONE);
        headerBackground.setBackground(null);
        headerLogo.setVisibility(View.VISIBLE);
        headerTitleRight.setVisibility(View.VISIBLE);
        headerTitleLeft.setVisibility(View.VISIBLE);
        headerTitleLeft.setText(getResources().getString(com.galtelio.vod.R.string.close));
        rightPaymentButton.setVisibility(View.GONE);
        leftPaymentButton.setEnabled(false);
        rightPaymentButton.setEnabled(false);
        CharSequence userToken = Hawk.get("userToken");
        // The login entry on the right shows only when no user token is stored in Hawk.
        if (TextUtils.isEmpty(userToken)) {
            headerTitleRight.setVisibility(View.VISIBLE);
        } else {
            headerTitleRight.setVisibility(View.INVISIBLE);
        }

        sliding_panel_layout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Whenever the terms panel collapses, its scroll view jumps back to the top, so it
                // reopens at the start of the text.
                if (sliding_panel_layout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    custom_scrollview.fullScroll(ScrollView.FOCUS_UP);
                }
            }
        });
    }

    /**
     * Handles every click on this screen by view id.
     */
    @OnClick({R.id.firstSelection, R.id.secondSelection, R.id.see_terms, R.id.left_menu, R.id.right_menu, R.id.terms_of_use, R.id.privacy_policy, R.id.restore, R.id.eula})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.firstSelection:
                // monthlySKU may still be null if products have not loaded. makeSubscription then
                // falls back to reconnecting, and the SKU is chosen later in loadSku.
                selectedSKU = monthlySKU;
                subscriptionMenuSelected = 1;
                AnalyticsHelper.logEvent(AnalyticsHelper.ACTION_MONTHLY_INITIATED);
                makeSubscription();
                break;

            case R.id.secondSelection:
                // When onPurchaseListReceived finds an existing subscription, it relabels this
                // button with the sign-up/login text, so the same button then opens login instead
                // of buying.
                if (txtYearlyAmount.getText().toString().equalsIgnoreCase(getResources().getString(R.string.signup_login))) {
                    startActivity(new Intent(PaymentHomeActivity.this, LoginActivity.class));
                } else {
                    AnalyticsHelper.logEvent(AnalyticsHelper.ACTION_YEARLY_INITIATED);
                    subscriptionMenuSelected = 2;
                    selectedSKU = yearlySKU;
                    makeSubscription();
                }
                break;
            case R.id.see_terms:
                sliding_panel_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                break;

            case R.id.left_menu:
                // Without a stored token, the task is cleared and the home pager opens; a
                // signed-in user just returns to the previous screen.
                CharSequence userToken = Hawk.get("userToken");
                if (TextUtils.isEmpty(userToken)) {
                    finishAffinity();
                    startActivity(new Intent(this, PagerHomeActivity.class));
                } else {
                    finish();
                }
                break;

            case R.id.right_menu:
                startActivity(new Intent(this, LoginActivity.class));
                break;

            case R.id.restore:
                // Remembered so that a connected broadcast can rerun the restore if the billing
                // service was not yet connected.
                isRestoreInitiated = true;
                restoreSubscriptionDetails();
                break;
            case R.id.privacy_policy:
                // Each legal link appends a path to the WEB_URL base stored in Hawk and opens it
                // through loadURL.
                loadURL(Hawk.get("WEB_URL", "") + "privacy-policy/");
                break;
            case R.id.terms_of_use:
                loadURL(Hawk.get("WEB_URL", "") + "terms-of-service/");
                break;
            case R.id.eula:
                loadURL(Hawk.get("WEB_URL", "") + "Eula/");
                break;
        }
    }

    /**
     * Launches the purchase at once only when the billing service is connected and a SKU is
     * chosen. Otherwise it calls initiateSubscription(true) and leaves isPaymentInitiated set, so
     * the connected and SKU-list broadcasts can finish the purchase.
     */
    private void makeSubscription() {
        isPaymentInitiated = true;
        if (isServiceConnected && selectedSKU != null) {
            launchBillingFlow(selectedSKU);
        } else {
            initiateSubscription(true);
        }
    }

    /**
     * Same pattern as makeSubscription: query now if connected; otherwise reconnect and let the
     * connected broadcast call initiateRestore through isRestoreInitiated.
     */
    private void restoreSubscriptionDetails() {
        if (isServiceConnected) {
            initiateRestore();
        } else {
            initiateSubscription(true);
        }
    }

    private void initiateRestore() {
        // Results come back through onPurchaseListReceived, with this activity passed as the
        // listener.
        queryPurchasesAsync(this);
    }

    /**
     * Looks for a purchase from this app's package whose products include either product id in
     * lower case. The first match hides the monthly button, turns the second button into the
     * sign-up/login prompt and stops. A non-empty list with no match shows nothing; a null or
     * empty list shows the not-subscribed warning.
     */
    @Override
    public void onPurchaseListReceived(List<Purchase> purchases) {
        if (purchases != null && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                if (getApplicationContext().getPackageName().equals(purchase.getPackageName())) {
                    if (purchase.getSkus().contains(Constants.INAPP_SUBSCRIPTION_MONTHLY_SKU.toLowerCase()) ||
                        purchase.getSkus().contains(Constants.INAPP_SUBSCRIPTION_YEARLY_SKU.toLowerCase())) {
                        leftPaymentButton.setVisibility(View.INVISIBLE);
                        txtYearlyAmount.setText(getResources().getString(R.string.signup_login));
                        showSuccessSnackBar(getResources().getString(R.string.already_subscribed));
                        return;
                    }
                }
            }
        } else {
            showWarningSnackBar(getResources().getString(R.string.not_subscribed));
        }
    }

    /**
     * Styles each price, built as '$' + price + ' / ' + label. For '$4.99 / month', the '$' at
     * 0..1 and '.99' from index 2 up to 5 (the '/' at 6, minus one) get SuperSubSpan(0.25f), and
     * '/ month' from 6 to 13 draws at 0.7 size. Text without '.' or '/' makes indexOf return -1
     * and setSpan throw. The catch then leaves the remaining label unchanged, as happens to the
     * yearly label when rightText is empty.
     */
    private void setPaymentTextAlignment(String leftText, String rightText) {
        try {
            SpannableString spannableString = new SpannableString(leftText);
            spannableString.setSpan(new SuperSubSpan(0.25f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new SuperSubSpan(0.25f), spannableString.toString().indexOf("."),
                spannableString.toString().indexOf("/") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new android.text.style.RelativeSizeSpan(0.7f), spannableString.toString().indexOf("/"),
                spannableString.toString().length(), 0);
            txtMonthlyAmount.setText(spannableString, TextView.BufferType.SPANNABLE);

            spannableString = new SpannableString(rightText);
            spannableString.setSpan(new SuperSubSpan(0.25f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new SuperSubSpan(0.25f), spannableString.toString().indexOf("."),
                spannableString.toString().indexOf("/") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new android.text.style.RelativeSizeSpan(0.7f), spannableString.toString().indexOf("/"),
                spannableString.toString().length(), 0);
            txtYearlyAmount.setText(spannableString, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the whole text_enter_it_here string into one link. The span starts where the string
     * occurs in itself, index 0, and covers its full length. Clicking it opens sign-up.
     */
    private void setLinksOnText() {
        String termsAndCondition = getResources().getString(R.string.text_enter_it_here);
        SpannableStringBuilder termsSpan = new SpannableStringBuilder(termsAndCondition);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                navigateToHome(SIGN_UP);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link underlined, in link_color, with the default typeface.
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(com.galtelio.vod.R.color.link_color));
                ds.setTypeface(Typeface.DEFAULT);
            }
        };

        termsSpan.setSpan(clickableSpan1, termsAndCondition.indexOf(getResources().getString(R.string.text_enter_it_here)),
            termsAndCondition.indexOf(getResources().getString(R.string.text_enter_it_here)) +
                String.valueOf(getResources().getString(R.string.text_enter_it_here)).length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        signIn.setText(termsSpan);
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        signIn.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the next screen for LOGIN, SIGN_UP or FREE_FORUM. For sign-up it adds throughPaywall
     * = true as an extra.
     */
    private void navigateToHome(int i) {
        Intent tempIntent = null;
        switch (i) {
            case 1:
                tempIntent = new Intent(this, LoginActivity.class);
                break;
            case 2:
                Bundle bundle = new Bundle();
                tempIntent = new Intent(PaymentHomeActivity.this, SignUpActivity.class);
                bundle.putBoolean("throughPaywall", true);
                tempIntent.putExtras(bundle);
                break;
            case 3:
                tempIntent = new Intent();
                tempIntent.putExtra("subscriptionStatus", isSubscribed);
                setResult(RESULT_OK, tempIntent);
                isSubscribed = false;
                finish();
                break;
        }
        startActivity(tempIntent);
    }

    /**
     * Ends the paywall and hands subscriptionStatus back to the caller through setResult; the flag
     * is copied into the extra before it is reset.
     */
    private void navigateToHome() {
        Intent tempIntent = new Intent();
        tempIntent.putExtra("subscriptionStatus", isSubscribed);
        setResult(RESULT_OK, tempIntent);
        isSubscribed = false;
        finish();
    }

    @Override
    public void onDestroy() {
        // Unbinds the views and drops the receiver, so no broadcast arrives after the activity is
        // gone.
        super.onDestroy();
        unbinder.unbind();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(purchaseBroadcastReceiver);
    }

    /**
     * Turns each local broadcast action into a code: 0 product list, 1 purchase success, 2
     * purchase failure, 3 billing service connected. Unknown actions keep -1 and match no case.
     * Any exception during handling shows the generic subscription failure warning.
     */
    private BroadcastReceiver purchaseBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null && intent.getAction() != null) {
                    String action = intent.getAction();
                    int typeOfBroadCast = -1;
                    switch (action) {
                        case "com.swingbyswing.PurchaseSuccessful":
                            typeOfBroadCast = 1;
                            break;
                        case "com.swingbyswing.PurchaseFailure":
                            typeOfBroadCast = 2;
                            break;
                        case "com.swingbyswing.PurchaseSkus":
                            typeOfBroadCast = 0;
                            break;
                        case "com.swingbyswing.Connected":
                            typeOfBroadCast = 3;
                            break;
                    }
                    switch (typeOfBroadCast) {
                        case 0:
                            // The products arrive as a serializable list under 'skus' inside the
                            // 'data' bundle.
                            Bundle bb = intent.getBundleExtra("data");
                            if (bb != null) {
                                List<SkuDetails> skuDetailsList = (List<SkuDetails>) bb.getSerializable("skus");
                                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                    loadSku(skuDetailsList);
                                } else if (subscriptionMenuSelected != 0 && skuDetailsList != null) {
                                    broadcastPurchaseResponse(0);
                                }
                            }
                            break;
                        case 1:
                            // Logs the renewal event for the pending plan: 1 counts as monthly,
                            // any other value as yearly.
                            if (subscriptionMenuSelected == 1) {
                                AnalyticsHelper.logEvent(AnalyticsHelper.ACTION_MONTHLY_RENEWAL);
                            } else {
                                AnalyticsHelper.logEvent(AnalyticsHelper.ACTION_YEARLY_RENEWAL);
                            }
                            subscriptionMenuSelected = 0;
                            isSubscribed = true;
                            // With free forum setting 1, the screen just returns to its caller.
                            // Otherwise purchaseStatus 2 sends the user to login, and any other
                            // value sends them to sign-up.
                            int type = getFreeForumStatus().getSettings().getFreeForum();
                            if (type == 1) {
                                navigateToHome();
                            } else if (intent.getIntExtra("purchaseStatus", 0) == 2) {
                                navigateToHome(LOGIN);
                            } else {
                                navigateToHome(SIGN_UP);
                            }
                            break;
                        case 2:
                            // Shows the broadcast's message if it has one, else the generic
                            // failure text; the pending plan is cleared either way.
                            String message = intent.getStringExtra("message");
                            if (!TextUtils.isEmpty(message)) {
                                showWarningSnackBar(message);
                            } else {
                                showWarningSnackBar(getResources().getString(R.string.subscription_failure));
                            }
                            subscriptionMenuSelected = 0;
                            break;
                        case 3:
                            // A connect event finishes whichever request was waiting. For a
                            // purchase with no SKU yet, products are refetched up to three times:
                            // the count goes 0→1→2→3 across three connects. The fourth connect
                            // sees 3 > 2, resets the count and shows the product failure warning.
                            if (isPaymentInitiated) {
                                if (selectedSKU != null) {
                                    launchBillingFlow(selectedSKU);
                                    isPaymentInitiated = false;
                                    paymentRetryCount = 0;
                                } else {
                                    if (paymentRetryCount > 2) {
                                        paymentRetryCount = 0;
                                        showWarningSnackBar(getResources().getString(R.string.subscription_product_failure));
                                    } else {
                                        paymentRetryCount++;
                                        getPurchaseItems();
                                    }
                                }
                            } else if (isRestoreInitiated) {
                                // The flag is cleared before querying, so a later connect does not
                                // restore again.
                                isRestoreInitiated = false;
                                initiateRestore();
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                showWarningSnackBar(getResources().getString(R.string.subscription_failure));
                e.printStackTrace();
            }
        }
    };

    /**
     * Clears the three SKU fields, then fills them from the list by comparing against the product
     * ids that setSubscriptionPackages stored in Constants. When both ids are the same, one
     * SkuDetails serves both plans and the loop stops at it.
     */
    private void loadSku(List<SkuDetails> list) {
        selectedSKU = null;
        monthlySKU = null;
        yearlySKU = null;
        for (SkuDetails skuDetails : list) {
            String sku = skuDetails.getSku();
            if (Constants.INAPP_SUBSCRIPTION_MONTHLY_SKU.equals(Constants.INAPP_SUBSCRIPTION_YEARLY_SKU)) {
                // One product serves both plans
                if (Constants.INAPP_SUBSCRIPTION_MONTHLY_SKU.equals(sku)) {
                    monthlySKU = skuDetails;
                    yearlySKU = skuDetails;
                    break;
                }
            } else {
                if (Constants.INAPP_SUBSCRIPTION_MONTHLY_SKU.equals(sku)) {
                    monthlySKU = skuDetails;
                } else if (Constants.INAPP_SUBSCRIPTION_YEARLY_SKU.equals(sku)) {
                    yearlySKU = skuDetails;
                }
            }
        }

        // selectedSKU was just cleared, so this branch runs whenever a purchase is pending: plan 2
        // takes the yearly SKU, and any other value takes the monthly one.
        if (isPaymentInitiated && selectedSKU == null) {
            selectedSKU = monthlySKU;
            if (subscriptionMenuSelected == 2) {
                selectedSKU = yearlySKU;
            }
            broadcastPurchaseResponse(0);
        }
    }

    /**
     * Back presses are ignored while the close button is disabled, which is during the terms and
     * packages requests. Otherwise an open or anchored terms panel collapses first, and only a
     * second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (headerTitleLeft.isEnabled()) {
            if (sliding_panel_layout != null && (sliding_panel_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                || sliding_panel_layout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                sliding_panel_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Renders the server's terms HTML after removing style blocks. The lazy regex stops at the
     * first closing tag, so each block is removed separately rather than everything between the
     * first and last. The second setMovementMethod call replaces the first, which leaves links
     * tappable. Empty content leaves the panel unchanged.
     */
    private void setText(String content) {
        String htmlContent = "";
        if (!TextUtils.isEmpty(content)) {
            htmlContent = content.replaceAll("<style([\\s\\S]+?)</style>", "");
            terms_contents.setMovementMethod(new ScrollingMovementMethod());
            terms_contents.setText(HtmlCompat.fromHtml(htmlContent, HtmlCompat.FROM_HTML_MODE_LEGACY));
            terms_contents.setMovementMethod(LinkMovementMethod.getInstance());
            sliding_panel_layout.setEnabled(true);
        }
    }

    /**
     * Shows progress and disables the close button, then requests the payment terms.
     */
    private void getTermsforPayment() {
        try {
            showProgressBar(getString(R.string.please_wait_text));
            headerTitleLeft.setEnabled(false);
            ApiClient.getClient().create(ApiInterface.class).getPaymentTerms().enqueue(new Callback<PaymentTerms>() {
                @Override
                public void onResponse(Call<PaymentTerms> call, Response<PaymentTerms> response) {
                    // The views are unbound once the screen is destroyed.
                    if (isDestroyed()) return;
                    if (response != null && response.body() != null) {
                        PaymentTerms paymentTerms = response.body();
                        int statusCode = paymentTerms.statusCode;
                        String success = paymentTerms.success;
                        // Only 200 and 201 fill the terms. Other codes show the server message
                        // unless success reads 'success'.
                        if (statusCode == 201 || statusCode == 200) {
                            setText(paymentTerms.result.paymentTerms);
                        } else {
                            if (!success.equalsIgnoreCase("success")) {
                                showWarningSnackBar(paymentTerms.message);
                            }
                        }
                    }
                    // Packages are fetched after any terms response, successful or not, and their
                    // callback hides the progress and re-enables close. After a network failure on
                    // the terms request, the packages are not fetched.
                    getSubscriptionPackages();
                }

                @Override
                public void onFailure(Call<PaymentTerms> call, Throwable t) {
                    if (isDestroyed()) return;
                    Alert.hideProgressDialog();
                    headerTitleLeft.setEnabled(true);
                    showWarningSnackBar(getResources().getString(com.galtelio.calendly.R.string.network_error));
                }
            });
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * Fetches the packages and fills the plan buttons on 200 or 201. Unless the activity is
     * destroyed, progress and the close button are restored on every outcome.
     */
    private void getSubscriptionPackages() {
        ApiClient.getClient().create(ApiInterface.class).getSubscriptionPackage().enqueue(new Callback<SubscriptionResponse>() {
            @Override
            public void onResponse(Call<SubscriptionResponse> call, Response<SubscriptionResponse> response) {
                if (isDestroyed()) return;
                if (response != null && response.body() != null) {
                    SubscriptionResponse subscriptionResponse = response.body();
                    int statusCode = subscriptionResponse.statusCode;
                    String success = subscriptionResponse.success;
                    if (statusCode == 201 || statusCode == 200) {
                        setSubscriptionPackages(subscriptionResponse);
                    } else {
                        if (!success.equalsIgnoreCase("success")) {
                            showWarningSnackBar(subscriptionResponse.message);
                        }
                    }
                }
                Alert.hideProgressDialog();
                headerTitleLeft.setEnabled(true);
            }

            @Override
            public void onFailure(Call<SubscriptionResponse> call, Throwable t) {
                if (isDestroyed()) return;
                Alert.hideProgressDialog();
                headerTitleLeft.setEnabled(true);
            }
        });
    }

    /**
     * The first package is the monthly plan, and the second, if present, is the yearly plan. Their
     * product ids go into Constants before getPurchaseItems, because loadSku and
     * onPurchaseListReceived match against those fields. For price 4.99 and label month, the left
     * text is '$4.99 / month'.
     */
    private void setSubscriptionPackages(SubscriptionResponse subscriptionResponse) {
        if (subscriptionResponse != null && subscriptionResponse.subscriptionPackages != null && subscriptionResponse.subscriptionPackages.size() > 0) {
            SubscriptionPackageModel monthly = subscriptionResponse.subscriptionPackages.get(0);
            Constants.INAPP_SUBSCRIPTION_MONTHLY_SKU = monthly.productId;
            String leftText = "$" + monthly.price + " / " + monthly.priceLabel;
            String rightText = "";
            if (subscriptionResponse.subscriptionPackages.size() > 1) {
                SubscriptionPackageModel yearly = subscriptionResponse.subscriptionPackages.get(1);
                Constants.INAPP_SUBSCRIPTION_YEARLY_SKU = yearly.productId;
                rightText = "$" + yearly.price + " / " + yearly.priceLabel;
                rightPaymentButton.setVisibility(View.VISIBLE);
            }
            setPaymentTextAlignment(leftText, rightText);
            getPurchaseItems();
            leftPaymentButton.setEnabled(true);

            // With a single package, the left button takes the yearly style with white text. It
            // spans the full width with 16 dp side margins and a 12 dp top margin, and keeps its
            // current height.
            if (subscriptionResponse.subscriptionPackages.size() == 1) {
                rightPaymentButton.setEnabled(false);
                rightPaymentButton.setVisibility(View.GONE);
                leftPaymentButton.setBackgroundResource(R.drawable.ic_payment_button_yearly);
                txtMonthlyAmountSub.setTextColor(getResources().getColor(com.galtelio.calendly.R.color.white));
                txtMonthlyAmount.setTextColor(getResources().getColor(com.galtelio.calendly.R.color.white));
                int padding = DisplayUtil.dp2px(this, 16);
                int marginTop = DisplayUtil.dp2px(this, 12);
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, leftPaymentButton.getHeight());
                layoutparams.setMargins(padding, marginTop, padding, 0);
                leftPaymentButton.setLayoutParams(layoutparams);
            } else {
                rightPaymentButton.setEnabled(true);
            }
        }
    }

    /**
     * Opens the given address in WebViewActivity under the 'weblink' extra.
     */
    private void loadURL(String url) {
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("weblink", url);
        startActivity(intent);
    }

}
