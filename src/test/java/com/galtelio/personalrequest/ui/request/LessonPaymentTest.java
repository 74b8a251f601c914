/*
 * Exercises PaymentActivity and its PaymentFragment against the backend. choosePlan lists two
 * lesson plans and checks the second one's price, struck-through old price and saving text. It
 * then selects that plan and waits for the payment fragment to appear. The tests check several
 * outcomes. A card payment stays on screen when Stripe is unreachable, and back returns to the
 * plans. The fragment swallows taps meant for the plans beneath it, and each coupon kind sets
 * price and status as the backend answers. Success is reported only once a succeeded
 * lessonPayments row exists for the intent, and StripeViewModel yields a null token with no
 * network. Finally, the SR paywall closes.
 */
package com.galtelio.personalrequest.ui.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.personalrequest.PrEnv;
import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.threading.StripeViewModel;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** The lesson paywall as LessonsFragment opens it (PaymentActivity for request 104, reading paymentSucceeded). */
@RunWith(RobolectricTestRunner.class)
public class LessonPaymentTest {

    @BeforeClass
    public static void startBackend() {
        PrEnv.start();
    }

    @AfterClass
    public static void stopBackend() {
        PrEnv.stop();
    }

    /** Plans listed with the stored currency; the five-lesson plan chosen and Next tapped. */
    private PaymentActivity choosePlan() throws Exception {
        // The currency symbol and Stripe key are put in Hawk before the activity is built, so they
        // are in place when the screen sets up.
        PrEnv.signIn(1, 1, 1);
        Hawk.put("show_currency_symbol", "$");
        Hawk.put("stripeKey", "pk_test_academy");
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, new Intent()).setup().get();
        RecyclerView plans = screen.findViewById(R.id.recyclerView);
        // Exactly two plans are seeded. Position 1 is the one priced at 79.99.
        PrEnv.waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 2);
        plans.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        plans.layout(0, 0, 480, 1600);
        View row = plans.findViewHolderForAdapterPosition(1).itemView;
        // Prices are shown as the stored symbol, a space and the amount, giving "$ 79.99".
        assertEquals("$ 79.99", ((TextView) row.findViewById(R.id.txtLessonAmount)).getText().toString());
        TextView old = row.findViewById(R.id.txtOldLessonAmount);
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Save 20%", ((TextView) row.findViewById(R.id.txtLessonDesc)).getText().toString());
        View next = screen.findViewById(R.id.txt_next_button);
        // Next stays disabled until a plan row is tapped, so no payment step can start without a
        // plan.
        assertFalse(next.isEnabled());
        row.findViewById(R.id.linearLayout).performClick();
        assertTrue(next.isEnabled());
        next.performClick();
        // Next adds PaymentFragment later, so the test waits for both the fragment and its view.
        PrEnv.waitFor(() -> payment(screen) != null && payment(screen).getView() != null);
        return screen;
    }

    /**
     * Returns the first PaymentFragment among the activity's fragments, or null once back has
     * removed it. The back-press check relies on that null.
     */
    private static PaymentFragment payment(PaymentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof PaymentFragment) return (PaymentFragment) f;
        }
        return null;
    }

    /**
     * This throws if the payment fragment is absent, so call it only while the fragment is shown.
     */
    private static String text(PaymentActivity screen, int id) {
        return ((TextView) payment(screen).getView().findViewById(id)).getText().toString();
    }

    @Test
    public void aCardPaymentFailsHereAndTheScreenSaysSoAndBackReturnsToThePlans() throws Exception {
        PaymentActivity screen = choosePlan();
        assertTrue(payment(screen).getView().findViewById(R.id.card_input_widget).isShown());
        assertEquals("$ 79.99", text(screen, R.id.txt_amount));
        // Stripe finds no server: no saved card can be listed or chosen, so paying stops on the screen.
        payment(screen).getView().findViewById(R.id.txt_pay_button).performClick();
        PrEnv.waitFor(() -> text(screen, R.id.payment_status).length() > 0);
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getResultIntent());
        // No stored intent has gained a paymentMethod, so nothing reached the backend as a charge.
        assertTrue(PrEnv.server.store().where("lessonPaymentIntents", r -> r.has("paymentMethod")).isEmpty());

        // Back from the card form: the plans under it show again.
        screen.onBackPressed();
        // Back removes the fragment while leaving the activity open.
        PrEnv.waitFor(() -> payment(screen) == null);
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.recyclerView).isShown());
    }

    @Test
    public void thePaymentStepCoversThePlansAndKeepsItsTaps() throws Exception {
        PaymentActivity screen = choosePlan();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a simulated second, the fragment's root has a background, so it covers the plans
        // beneath it.
        assertTrue(payment(screen).getView().getBackground() != null);
        // A tap where the plans' Next button lies beneath must not open a second payment step.
        View next = screen.findViewById(R.id.txt_next_button);
        int[] at = new int[2];
        next.getLocationInWindow(at);
        // The tap is aimed at the centre of Next in window coordinates and sent through the decor
        // view, so it goes to whichever view lies on top at that point.
        float x = at[0] + next.getWidth() / 2f, y = at[1] + next.getHeight() / 2f;
        View decor = screen.getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int steps = 0;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof PaymentFragment) steps++;
        }
        // There is still one PaymentFragment, which means the tap never reached the Next button.
        assertEquals(1, steps);
    }

    @Test
    public void couponKindsChangeThePriceAsTheBackendSays() throws Exception {
        PaymentActivity screen = choosePlan();
        EditText code = payment(screen).getView().findViewById(R.id.coupon_edit);
        View apply = payment(screen).getView().findViewById(R.id.apply_coupon);
        // SPRING20 takes 20% off 79.99, which gives 63.99, and TENOFF subtracts 10, which gives
        // 69.99. An expired or unknown code leaves 79.99. notes holds the matching status line for
        // each code.
        String[][] cases = {{"SPRING20", "$ 63.99"}, {"TENOFF", "$ 69.99"}, {"WINTER15", "$ 79.99"}, {"NOSUCH", "$ 79.99"}};
        String[] notes = {"Spring 20% off", "$10 off", "This coupon has expired.", "Invalid coupon code."};
        for (int i = 0; i < cases.length; i++) {
            code.setText(cases[i][0]);
            apply.performClick();
            String note = notes[i];
            // Waiting on the status text rather than the price shows that the answer has arrived
            // even when the price does not change.
            PrEnv.waitFor(() -> note.equals(text(screen, R.id.coupon_status)));
            assertEquals(cases[i][1], text(screen, R.id.txt_amount));
        }
    }

    @Test
    public void paymentSucceededOnlyAfterTheBackendValidatesThePurchase() throws Exception {
        PaymentActivity screen = choosePlan();
        // An intent for user 1's lessons_5 package with amount 7999 is seeded so the fragment can
        // find it by its id.
        JsonObject intent = new JsonObject();
        intent.addProperty("intentId", "pi_test_1");
        intent.addProperty("userId", 1);
        intent.addProperty("packageId", "lessons_5");
        intent.addProperty("amount", 7999);
        PrEnv.server.store().insert("lessonPaymentIntents", intent);

        // Stripe's report of a paid intent is not enough: the backend holds no payment for it.
        payment(screen).onPaymentConfirmed("pi_test_1");
        PrEnv.waitFor(() -> text(screen, R.id.payment_status).length() > 0);
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getResultIntent());

        // Once a succeeded payment with the same intent id is stored, the same call finishes with
        // RESULT_OK and paymentSucceeded true, and it records a purchase of 5 lessons.
        JsonObject paid = new JsonObject();
        paid.addProperty("paymentIntentId", "pi_test_1");
        paid.addProperty("status", "succeeded");
        paid.addProperty("amount", 7999);
        PrEnv.server.store().insert("lessonPayments", paid);
        payment(screen).onPaymentConfirmed("pi_test_1");
        PrEnv.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("paymentSucceeded", false));
        assertEquals(5, PrEnv.server.store().table("lessonPurchases").get(0).getAsJsonObject().get("count").getAsInt());
    }

    @Test
    public void cardTokenIsNullWhenStripeCannotBeReached() throws Exception {
        PrEnv.signIn(1, 1, 1);
        // No Stripe server can be reached here, so the callback receives null. The one-element
        // array tells a delivered null apart from a callback that has not arrived yet.
        Stripe stripe = new Stripe(org.robolectric.RuntimeEnvironment.getApplication(), "pk_test_academy");
        AtomicReference<Token[]> result = new AtomicReference<>();
        new StripeViewModel().generateStripeCardToken(stripe, Card.create("4242424242424242", 12, 2030, "123"), "pk_test_academy",
                token -> {
                    result.set(new Token[]{token});
                    // The callback is a Kotlin function type, so the Java lambda has to return
                    // Unit.INSTANCE.
                    return kotlin.Unit.INSTANCE;
                });
        PrEnv.waitFor(() -> result.get() != null);
        assertNull(result.get()[0]);
    }

    @Test
    public void srPaywallScreenCloses() {
        // This needs no backend or sign-in, because the get-started button simply finishes the
        // screen.
        PaymentSRActivity screen = Robolectric.buildActivity(PaymentSRActivity.class).setup().get();
        screen.findViewById(R.id.linerGetStarted).performClick();
        assertTrue(screen.isFinishing());
    }
}
