/*
 * Abstract base for screens that sell subscriptions through Google Play Billing. onCreate builds
 * the BillingClient with a purchases listener and opens a connection; subclasses then call
 * getPurchaseItems, launchBillingFlow or queryPurchasesAsync. A completed purchase is posted to
 * the backend by sendSubscriptionDetails. Connection, product list, success and failure results
 * arrive as LocalBroadcastManager intents, so subclasses learn of them by registering receivers
 * for those actions. Only queryPurchasesAsync calls back directly. The purchaseStatus field, set
 * from the server reply, is attached to every status broadcast.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalvenex.chrismayson.R;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.JsonObject;
import com.network.ApiClient;
import com.network.ApiInterface;
import com.orhanobut.hawk.Hawk;
import com.ui.ApplicationClass;
import com.ui.interfaces.PaymentHomeActivityView;
import com.galtelio.calendly.utils.Alert;
import com.util.Constants;
import com.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseInAppActivity extends BaseActivity {
    //In-App Billing Support
    BillingClient mBillingClient;

    //purchase list from google
    SkuDetails monthlySKU, yearlySKU;
    //purchase list from google ends here

    //Selected SKU
    SkuDetails selectedSKU;

    //Inapp Billing Response Codes Starts here
    final int SERVICE_DISCONNECTED = -1;
    /**
     * Together with SERVICE_DISCONNECTED above, the values -3 through 8 match Play Billing
     * response codes, so getResponseCode() results go straight into broadcastPurchaseResponse. The
     * values 9 to 11 are local codes for an exception, a confirmed purchase and a product list.
     */
    final int SERVICE_TIMEOUT = -3;
    final int BILLING_CONNECTED = 0;
    final int USER_CANCELED = 1;
    final int SERVICE_UNAVAILABLE = 2;
    final int BILLING_UNAVAILABLE = 3;
    final int ITEM_UNAVAILABLE = 4;
    final int DEVELOPER_ERROR = 5;
    final int FATAL_ERROR = 6;
    final int ITEM_ALREADY_OWNED = 7;
    final int ITEM_NOT_OWNED = 8;
    final int EXCEPTION_MESSAGE = 9;
    final int BILLING_SUCCESS = 10;
    final int SUBSCRIPTION_DETAILS = 11;
    /**
     * Counts reconnect attempts after a disconnect; see onBillingServiceDisconnected.
     */
    int retryCount = 0;
    /**
     * Last status the backend returned for a purchase; it stays 0 until a reply sets it.
     */
    int purchaseStatus = 0;
    /**
     * Static, so it is shared by all subclass instances and reflects the last connection result
     * seen by any of them.
     */
    static boolean isServiceConnected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
                        // Purchases are processed only on an OK result. For each purchase, the
                        // first SKU (or an empty product id when there is none) is sent to the
                        // backend with its token and order id. Any other code, such as 1 for a
                        // user cancel, is broadcast unchanged.
                        if (billingResult.getResponseCode() == BILLING_CONNECTED) {
                            for (Purchase purchase : purchases) {
                                String productId = "";
                                if (purchase.getSkus().size() > 0) {
                                    productId = purchase.getSkus().get(0);
                                }

                                sendSubscriptionDetails(purchase.getPurchaseToken(), purchase.getOrderId(), productId);
                            }

                        } else {
                            broadcastPurchaseResponse(billingResult.getResponseCode());
                        }
                    }
                }).build();

        // Connects quietly: with isPayment false, only a successful setup broadcasts.
        initiateSubscription(false);

    }


    protected void initiateSubscription(boolean isPayment) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BILLING_CONNECTED) {
                    isServiceConnected = true;
                    broadcastPurchaseResponse(billingResult.getResponseCode());

                } else {
                    // Setup errors are reported only for calls made for a payment, so the silent
                    // connect from onCreate surfaces no failure.
                    if (isPayment)
                        broadcastPurchaseResponse(billingResult.getResponseCode());
                }

            }

            @Override
            public void onBillingServiceDisconnected() {
                // Retry the connection once, then reset the retry counter.
                isServiceConnected = false;
                // The first disconnect raises retryCount to 1 and reconnects. A second one resets
                // it to 0 without reconnecting, so the next disconnect gets one fresh retry.
                if (retryCount < 1) {
                    retryCount++;
                    initiateSubscription(isPayment);
                } else {
                    retryCount = 0;
                }
                Log.i("", "onBillingServiceDisconnected() response: ");
            }
        });
    }

    protected void getPurchaseItems() {
        // The query is skipped when either SKU constant is empty; both ids are requested together
        // as subscription products.
        if (!TextUtils.isEmpty(Constants.INAPP_SUBSCRIPTION_MONTHLY_SKU)
                && !TextUtils.isEmpty(Constants.INAPP_SUBSCRIPTION_YEARLY_SKU)) {
            //Fetching Purchase List from Google Play
            List<String> skuList = new ArrayList<>();
            skuList.add(Constants.INAPP_SUBSCRIPTION_MONTHLY_SKU);
            skuList.add(Constants.INAPP_SUBSCRIPTION_YEARLY_SKU);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

            mBillingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {
                            // A failed query or a null list sends nothing, so receivers waiting
                            // for the product list get no broadcast in those cases.
                            if (billingResult.getResponseCode() == BILLING_CONNECTED) {

                                if (skuDetailsList != null) {
                                    broadcastSubscriptionLists(skuDetailsList);
                                }
                            }
                        }
                    });
        }
    }

    protected void launchBillingFlow(SkuDetails skuDetails) {
        //Launching the billingFlow
        BillingFlowParams billingFlowParams = null;
        // Any exception while building params or launching is broadcast as EXCEPTION_MESSAGE. The
        // purchase outcome itself arrives later through the listener set in onCreate.
        try {
            billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            mBillingClient.launchBillingFlow(this, billingFlowParams);
        } catch (Exception e) {
            broadcastPurchaseResponse(EXCEPTION_MESSAGE);
        }
    }

    protected void queryPurchasesAsync(PaymentHomeActivityView view) {


        showProgressBar(getString(R.string.please_wait_text));

        // The progress dialog opened above is hidden in the callback, before the list is handed to
        // the view.
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (billingResult, list) -> {
            Alert.hideProgressDialog();
            view.onPurchaseListReceived(list);
        });
    }

    private void sendSubscriptionDetails(String purchaseToken, String transactionId, String productId) {
        showProgressBar(getString(R.string.please_wait_text));
        JsonObject object = new JsonObject();
        object.addProperty("purchaseToken", purchaseToken);
        object.addProperty("orderId", transactionId);
        object.addProperty("productId", productId);
        object.addProperty("deviceToken", Utils.getDeviceToken());
        // The stored user id is sent, or -1 when none is saved.
        object.addProperty("userId", Hawk.get("id",-1));

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.sendSubscription(object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response != null && response.body() != null) {
                    JsonObject body = response.body();
                    // A non-zero status counts as success: the token is cached and BILLING_SUCCESS
                    // is broadcast. A zero status shows the server's message instead. The new
                    // value also rides on every later status broadcast.
                    purchaseStatus = body.getAsJsonPrimitive("status").getAsInt();
                    if (purchaseStatus != 0) {
                        cacheSubscriptionDetails(purchaseToken);
                        BaseInAppActivity.this.broadcastPurchaseResponse(BILLING_SUCCESS);

                    } else {
                        showWarningSnackBar(body.getAsJsonObject().getAsJsonPrimitive("message").getAsString());
                    }

                } else if (response != null && response.errorBody() != null) {
                    try {
                        // Expects an "errors" object. For each key, a snackbar shows the first
                        // element when the value is a non-empty array, or else the value itself. A
                        // body of any other shape is caught and only logged.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        JSONObject mainObject = (JSONObject) jsonObject.get("errors");
                        Iterator<String> iterator =
                                mainObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            JSONArray array = mainObject.optJSONArray(key);
                            if (array != null && array.length() > 0) {
                                showWarningSnackBar(array.get(0).toString());
                            } else {
                                showWarningSnackBar(mainObject.get(key).toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached after either response branch, so the dialog opened at the start closes
                // once a reply is handled.
                Alert.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showWarningSnackBar(getResources().getString(com.galtelio.calendly.R.string.text_something_went_wrong));
                Alert.hideProgressDialog();
            }
        });

    }

    private void cacheSubscriptionDetails(String txnId) {
        Hawk.put("purchaseToken", txnId);
    }


    protected void broadcastSubscriptionLists(List<SkuDetails> skuDetailsList) {
        // The same action is used for SUBSCRIPTION_DETAILS below. Here the list travels under
        // "skus" inside a bundle stored as the "data" extra. The application-wide manager delivers
        // it to any receiver registered with it in the process.
        Intent intent = new Intent("com.swingbyswing.PurchaseSkus");
        Bundle bundle = new Bundle();
        bundle.putSerializable("skus", (Serializable) skuDetailsList);
        intent.putExtra("data", bundle);
        LocalBroadcastManager.getInstance(ApplicationClass.getInstance()).sendBroadcast(intent);
    }


    protected void broadcastPurchaseResponse(int status) {
        // Defaults to the failure action with no message; only codes 0, 10 and 11 switch the
        // action. A code missing from the switch keeps the failure action and an empty message.
        // Example: 1 gives the failure action with "Subscription canceled".
        String purchaseAction = "com.swingbyswing.PurchaseFailure";
        String message = "";
        switch (status) {
            case SERVICE_DISCONNECTED:
                message = "Play Store service is not connected now";
                break;
            case SERVICE_TIMEOUT:
                message = "The request has reached the maximum timeout before Google Play responds.";
                break;
            case BILLING_CONNECTED:
                purchaseAction = "com.swingbyswing.Connected";

                break;
            case USER_CANCELED:
                message = "Subscription canceled";
                break;
            case SERVICE_UNAVAILABLE:
                message = "Network connection is down";
                break;
            case BILLING_UNAVAILABLE:
                message = "Billing not supported for the type requested";
                break;
            case ITEM_UNAVAILABLE:
                message = "Requested product is not available for purchase";
                break;
            case DEVELOPER_ERROR:
                message = "The application was not correctly signed or properly set up for In-app Billing in Google Play";
                break;
            case FATAL_ERROR:
                message = "Couldn't connect to Google Play";
                break;
            case ITEM_ALREADY_OWNED:
                message = "Failure to purchase since item is already owned";
                break;
            case ITEM_NOT_OWNED:
                message = "Failure to consume since item is not owned";
                break;
            case EXCEPTION_MESSAGE:
                // For this code, the message carries the failure action string itself rather than
                // readable text.
                message = "com.swingbyswing.PurchaseFailure";
                break;
            case BILLING_SUCCESS:
                purchaseAction = "com.swingbyswing.PurchaseSuccessful";
                break;
            case SUBSCRIPTION_DETAILS:
                purchaseAction = "com.swingbyswing.PurchaseSkus";
                break;
        }

        Intent intent = new Intent(purchaseAction);
        intent.putExtra("message", message);
        // Every broadcast carries the last server status, whatever code is being reported.
        intent.putExtra("purchaseStatus", purchaseStatus);
        LocalBroadcastManager.getInstance(ApplicationClass.getInstance()).sendBroadcast(intent);

    }

}
