/*
 * Builds HomeActivity, PaymentVODActivity and VODDetailActivity from the intents the app's own
 * buttons start. It then works the plan list, the pay fragment and the card fragment while the
 * backend holds the plans, coupons, payments and subscriptions. A purchase goes through home() or
 * buyScoringZone(), then payStep() to pick the plan and swap in PaymentVODFragment. After that the
 * test calls the fragment's validateSubscription directly with a payment intent id. Whether a
 * series is unlocked is read afterwards from a separately built VODDetailActivity, so that check
 * goes through the backend and not through the purchase screen's own state.
 */
package com.galtelio.vod.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.vod.R;
import com.galtelio.vod.VodTestBase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Buying a series through the purchase buttons' intents: plans, coupon, validation. Stripe finds
 * no service here, so a payment only exists when the test itself puts one in the backend's store.
 */
public class VodPurchaseTest extends VodTestBase {

    /**
     * Category 1 is set before HomeActivity is built, and three series cards show that the series
     * list has loaded.
     */
    private HomeActivity home() {
        BaseActivity.setCategoryId(1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView series = home.findViewById(R.id.rvVideoSeries);
        waitFor("series", () -> count(series) == 3);
        return home;
    }

    /** The purchase screen as the "Scoring zone" card's purchase button starts it. */
    private PaymentVODActivity buyScoringZone() {
        HomeActivity home = home();
        RecyclerView series = home.findViewById(R.id.rvVideoSeries);
        // The card at position 2 is scrolled into place and the looper idled so its holder is
        // bound before its purchase button is tapped.
        series.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        series.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txtPurchase).performClick();
        // The intent the button started is used unchanged, so the payment screen gets the same
        // series extras the app sends.
        return Robolectric.buildActivity(PaymentVODActivity.class, next(home)).setup().get();
    }

    private static TextView row(RecyclerView plans, int id) {
        // Every test here has a single plan, so row 0 is always the one read.
        return plans.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    /** Picks the only plan and goes on to the pay step. */
    private static PaymentVODFragment payStep(PaymentVODActivity pay) {
        RecyclerView plans = pay.findViewById(R.id.recyclerView);
        waitFor("plans", () -> count(plans) == 1);
        // Choosing the plan enables the next button, which stays disabled until then; the idle
        // afterwards commits the fragment swap into fragment_container.
        plans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linearLayout).performClick();
        pay.findViewById(R.id.txt_next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (PaymentVODFragment) pay.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void seriesLocked(boolean locked) {
        // The detail screen is opened directly for series 33 with is_vod_series set; two related
        // items show its data has loaded, and a visible purchase button means the series is still
        // locked.
        VODDetailActivity detail = Robolectric.buildActivity(VODDetailActivity.class, new Intent()
                .putExtra("is_vod_series", true).putExtra("vod_series_id", 33)).setup().get();
        waitFor("series info", () -> count(detail.findViewById(R.id.relatedItemsList)) == 2);
        assertEquals(locked ? View.VISIBLE : View.GONE, detail.findViewById(R.id.txtPurchase).getVisibility());
    }

    @Test
    public void seriesPlanIsPricedAndNextOpensThePayStep() {
        PaymentVODActivity pay = buyScoringZone();
        RecyclerView plans = pay.findViewById(R.id.recyclerView);
        waitFor("plans", () -> count(plans) == 1);
        // The "$ " prefix comes from show_currency_symbol, which VodTestBase puts in Hawk; the
        // plan covers three lessons.
        assertEquals("$ 14.99", row(plans, R.id.txtLessonAmount).getText().toString());
        assertEquals("3", row(plans, R.id.txtLessonNumber).getText().toString());
        assertFalse(pay.findViewById(R.id.txt_next_button).isEnabled());

        PaymentVODFragment step = payStep(pay);
        // The pay step carries the chosen plan's price over unchanged.
        assertEquals("$ 14.99", ((TextView) step.getView().findViewById(R.id.txtAmount)).getText().toString());
    }

    @Test
    public void unlockAllOffersTheAllSeriesPackage() {
        HomeActivity home = home();
        home.findViewById(R.id.btnUnlockAllSeries).performClick();
        Intent intent = next(home);
        // The default of 0 given to getIntExtra differs from the expected -1, so this check proves
        // the extra was really set to -1 for the all-series package.
        assertEquals(-1, intent.getIntExtra("vod_series_id", 0));
        PaymentVODActivity pay = Robolectric.buildActivity(PaymentVODActivity.class, intent).setup().get();
        RecyclerView plans = pay.findViewById(R.id.recyclerView);
        waitFor("plans", () -> count(plans) == 1);
        assertEquals("$ 39.99", row(plans, R.id.txtLessonAmount).getText().toString());
        assertEquals("Best value", row(plans, R.id.txtLessonDesc).getText().toString());
    }

    @Test
    public void couponsTakeAShareOrAnAmountOffAndExpiredOrUnknownOnesChangeNothing() {
        PaymentVODActivity pay = buyScoringZone();
        View step = payStep(pay).getView();
        TextView amount = step.findViewById(R.id.txtAmount);
        // Each case pairs a code with the total it should leave on 14.99: a fifth off gives 11.99
        // after rounding to cents, 5 off gives 9.99, and the last two codes, expired and unknown
        // by the test's name, leave 14.99.
        String[][] cases = {{"SWING20", "$ 11.99"}, {"FIVEOFF", "$ 9.99"}, {"SPRING23", "$ 14.99"}, {"NOSUCHCODE", "$ 14.99"}};
        for (String[] c : cases) {
            ((EditText) step.findViewById(R.id.editCoupon)).setText(c[0]);
            step.findViewById(R.id.btnApplyCoupon).performClick();
            // The wait needs both the expected amount and a non-empty result message, because an
            // unchanged price alone would pass before the coupon answer arrives.
            waitFor(c[0], () -> amount.getText().toString().equals(c[1])
                    && ((TextView) step.findViewById(R.id.txtCouponResult)).length() > 0);
            ((TextView) step.findViewById(R.id.txtCouponResult)).setText("");
        }
    }

    @Test
    public void purchaseWithoutACompletedPaymentIsRefusedAndTheSeriesStaysLocked() {
        PaymentVODActivity pay = buyScoringZone();
        PaymentVODFragment step = payStep(pay);
        TextView status = step.getView().findViewById(R.id.txtPaymentStatus);
        // With no card chosen, Pay only sets the status to "Choose a card".
        step.getView().findViewById(R.id.btnPay).performClick();
        assertEquals("Choose a card", status.getText().toString());

        // What Stripe's success callback does with the intent it confirmed: no payment is held.
        step.validateSubscription("pi_not_paid");
        // After the refusal the payment screen is still open, the vodSubscriptions table is empty,
        // and series 33 keeps its purchase button.
        waitFor("refusal", () -> status.getText().toString().equals("The payment failed: The payment has not been completed."));
        assertFalse(pay.isFinishing());
        assertTrue(server.store().table("vodSubscriptions").isEmpty());
        seriesLocked(true);
    }

    @Test
    public void validatedUnlockAllReturnsOkToHomeWhichReloadsAndEverySeriesUnlocks() {
        HomeActivity home = home();
        home.findViewById(R.id.btnUnlockAllSeries).performClick();
        Intent intent = next(home);
        PaymentVODActivity pay = Robolectric.buildActivity(PaymentVODActivity.class, intent).setup().get();
        PaymentVODFragment step = payStep(pay);
        // The test's own call: the payment Stripe would have taken for this intent.
        JsonObject payment = new JsonObject();
        // The row ties user 1 and the vod_all_series package to the intent id validated below,
        // with status succeeded.
        payment.addProperty("userId", 1);
        payment.addProperty("paymentIntentId", "pi_paid_by_test");
        payment.addProperty("packageId", "vod_all_series");
        payment.addProperty("status", "succeeded");
        server.store().insert("vodPayments", payment);

        step.validateSubscription("pi_paid_by_test");
        // On success the payment screen finishes with RESULT_OK; this is waited for, not checked
        // at once, because the answer comes from the backend.
        waitFor("result", pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

        // Giving HomeActivity the result, with the intent it started, makes it reload its
        // categories; the progress bar is visible straight after and hidden once the reload ends.
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        assertEquals(View.VISIBLE, home.findViewById(R.id.progressbar_category_loading).getVisibility());
        waitFor("categories reloaded", () -> home.findViewById(R.id.progressbar_category_loading).getVisibility() == View.GONE);
        // Series 33 now has no purchase button, because the all-series package covers it.
        seriesLocked(false);
    }

    @Test
    public void cardsScreenOpensFromThePayStepRefusesAnEmptyCardAndBackReturnsToThePayStep() {
        PaymentVODActivity pay = buyScoringZone();
        PaymentVODFragment step = payStep(pay);
        // Tapping the selected-card row puts PaymentMethodsVODFragment in place of the pay step,
        // in the same container.
        step.getView().findViewById(R.id.txtSelectedCard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PaymentMethodsVODFragment);

        PaymentMethodsVODFragment cards = (PaymentMethodsVODFragment) pay.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Next with no card entered shows the invalid-card message, found by searching every text
        // view in the window.
        cards.getView().findViewById(R.id.txt_next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(pay.getWindow().getDecorView(), pay.getString(R.string.txt_stripe_invalid_card)));

        // Back pops the card fragment off the back stack without finishing the activity, and the
        // same PaymentVODFragment instance shows its Pay button again.
        pay.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pay.isFinishing());
        assertTrue(pay.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PaymentVODFragment);
        assertTrue(step.getView().findViewById(R.id.btnPay).isShown());
    }

    @Test
    public void withoutAPublishableKeyNoCardCanBeChosen() {
        // This runs after VodTestBase's log-in, so it overrides the key put there before the
        // payment screen is built.
        com.orhanobut.hawk.Hawk.put("stripeKey", "");
        PaymentVODActivity pay = buyScoringZone();
        PaymentVODFragment step = payStep(pay);
        step.getView().findViewById(R.id.txtSelectedCard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Instead of opening the card screen, the status shows payment_failed filled with
        // payments_unavailable, and the pay step stays in the container.
        assertEquals(pay.getString(R.string.payment_failed, pay.getString(R.string.payments_unavailable)),
                ((TextView) step.getView().findViewById(R.id.txtPaymentStatus)).getText().toString());
        assertTrue(pay.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PaymentVODFragment);
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares the text as plain characters, so styled text matches too; the
        // search goes depth first and stops at the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
