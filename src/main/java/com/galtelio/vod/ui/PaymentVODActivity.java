package com.galtelio.vod.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtelio.vod.R;
import com.orhanobut.hawk.Hawk;
import com.stripe.android.CustomerSession;
import com.stripe.android.PaymentConfiguration;

/**
 * Purchase screen for one series (extra vod_series_id) or all series (vod_series_id -1). Hosts
 * PaymentPlansVODFragment, then PaymentVODFragment, in fragment_container. Stripe is set up here
 * from the stored publishable key, with the backend as the ephemeral key provider.
 */
public class PaymentVODActivity extends BaseActivity {

    private static int selectedSeriesId;
    private static int selectedSeriesCount;

    ImageView backImage;
    TextView rightMenu;
    private boolean stripeReady;

    public static int getSelectedSeriesId() {
        return selectedSeriesId;
    }

    public static int getSelectedSeriesCount() {
        return selectedSeriesCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_vod);
        selectedSeriesId = getIntent().getIntExtra("vod_series_id", -1);
        selectedSeriesCount = getIntent().getIntExtra("vod_series_count", 0);

        backImage = findViewById(R.id.backImage);
        rightMenu = findViewById(R.id.rightMenu);
        backImage.setOnClickListener(v -> onBackPressed());
        rightMenu.setOnClickListener(v -> {
            onBackPressed();
            rightMenu.setVisibility(View.GONE);
        });

        try {
            PaymentConfiguration.init(this, Hawk.get("stripeKey", ""));
            CustomerSession.initCustomerSession(this, new StripeEphemeralKeyProvider(this));
            stripeReady = true;
        } catch (Exception e) {
            // No valid publishable key: the plans still show, but no card can be used.
            e.printStackTrace();
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new PaymentPlansVODFragment())
                    .commit();
        }
    }

    /** False when Stripe could not be set up (no valid publishable key stored at login). */
    public boolean isStripeReady() {
        return stripeReady;
    }

    public void showRightMenu(int visibility) {
        rightMenu.setVisibility(visibility);
    }

    /**
     * Called by PaymentVODFragment once the backend has validated the purchase: the caller gets
     * RESULT_OK with the series id.
     */
    public void onPurchaseValidated() {
        Intent data = new Intent();
        data.putExtra("vod_series_id", selectedSeriesId);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PaymentVODFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }
}
