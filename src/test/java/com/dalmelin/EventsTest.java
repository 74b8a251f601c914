/*
 * Exercises the events feature through its real activities and fragments under Robolectric. A
 * local backend server starts once per class on a free port, and its base URL is published through
 * a system property. Each test logs in by storing a token the server's store issues, then taps
 * views and polls the main looper until asynchronous responses arrive. Helpers read lists by
 * binding every adapter position, find calendar day cells by walking the view tree, and read dot
 * colours by reflection. The expected names, ids and counts depend on the data the server's store
 * starts with.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmelin.Activities.DateActivity;
import com.dalmelin.Activities.EventDetail;
import com.dalmelin.Activities.FilterActivity;
import com.dalmelin.Activities.RegisterActivity;
import com.dalmelin.Activities.SubFilterActivity;
import com.dalmelin.Fragments.MyEventsFragment;
import com.dalmelin.Fragments.UpcomingFragment;
import com.galtelio.swingbyswing.interfaces.SubscriptionListener;
import com.orhanobut.hawk.Hawk;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The events tab (upcoming, my events, filter, detail, registration) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * Static, so one server serves every test in the class.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        // Port 0 lets the server take any free port. The system property is set before any screen
        // is built, so requests go to this server.
        server = BackendServer.start(0);
        System.setProperty("api_base_url", server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Every test starts as user 1; tests that need another user, or no login, overwrite the
        // token afterwards.
        login(1);
    }

    private static void login(int userId) {
        // The server's own store issues the token, so it belongs to that user id.
        Hawk.put("userToken", server.store().issueToken(userId));
    }

    /**
     * Polls up to 250 times, about five seconds at most. Each round sleeps 20 ms of real time for
     * background threads and advances the main looper by 20 ms. The final assert fails the test if
     * the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Advances the paused main looper by the given time, running anything posted or delayed within
     * it.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private AppCompatActivity home;

    /** The events tab as the home screen hosts it. */
    private EventsFragment openEventsTab() {
        // A bare AppCompatActivity hosts the fragment in android.R.id.content, so no real home
        // screen is set up.
        home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EventsFragment events = new EventsFragment();
        // commitNow attaches the fragment synchronously, so its view exists when this returns;
        // idle then lets its first posted work run.
        home.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, events).commitNow();
        idle(10);
        return events;
    }

    private static Fragment shownList(EventsFragment events) {
        // The child fragment currently in eventsContainer: either the upcoming list or the
        // my-events list.
        return events.getChildFragmentManager().findFragmentById(R.id.eventsContainer);
    }

    /** The event names of every row of the list, shown or not. */
    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position, independent of which rows the
            // RecyclerView has laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.eventNameTxt)).getText().toString());
        }
        return names;
    }

    private static RecyclerView loadedUpcoming(EventsFragment events, int count) throws InterruptedException {
        RecyclerView rv = shownList(events).getView().findViewById(R.id.upcomingRv);
        // Waits for the adapter, the expected item count and at least one laid-out child, so the
        // list has both data and a drawn row before the test reads it.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0);
        return rv;
    }

    /**
     * Matches visible cells whose class is named DayView by calling their getDate method
     * reflectively. Hidden cells are skipped, so only days on the page currently shown can match.
     */
    private static View dayView(MaterialCalendarView calendar, CalendarDay day) throws Exception {
        List<View> all = new ArrayList<>();
        collect(calendar, all);
        for (View v : all) {
            if (v.getClass().getSimpleName().equals("DayView") && v.getVisibility() == View.VISIBLE) {
                Method getDate = v.getClass().getMethod("getDate");
                getDate.setAccessible(true);
                if (day.equals(getDate.invoke(v))) {
                    return v;
                }
            }
        }
        throw new AssertionError("no day view for " + day);
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The colour of the mark drawn last (on top) on that day; 0 when unmarked. */
    private static int markColor(MaterialCalendarView calendar, CalendarDay day) throws Exception {
        CharSequence text = ((TextView) dayView(calendar, day)).getText();
        // Marks are read as DotSpan spans in the day cell's text; text that isn't Spanned carries
        // no mark.
        DotSpan[] dots = text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), DotSpan.class) : new DotSpan[0];
        if (dots.length == 0) {
            return 0;
        }
        // The colour is read from DotSpan's declared field named color by reflection.
        Field color = DotSpan.class.getDeclaredField("color");
        color.setAccessible(true);
        return color.getInt(dots[dots.length - 1]);
    }

    private static MaterialCalendarView showCalendar(View root, int toggleId, int calendarId, CalendarDay month) {
        ((ToggleButton) root.findViewById(toggleId)).setChecked(true);
        MaterialCalendarView calendar = root.findViewById(calendarId);
        calendar.setCurrentDate(month);
        idle(100);
        return calendar;
    }

    @Test
    public void upcomingEventsLoadPageByPageUnderMonthHeaders() throws Exception {
        EventsFragment events = openEventsTab();
        assertTrue(shownList(events) instanceof UpcomingFragment);
        // 12 events from today on: page 1 holds 10, the list asks for page 2 as its end shows.
        RecyclerView rv = loadedUpcoming(events, 10);
        rv.scrollToPosition(9);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        // Back at the top: the first row carries a month header and the second row hides its
        // header.
        rv.scrollToPosition(0);
        idle(50);
        View first = rv.getChildAt(0);
        assertEquals("Junior Golf Clinic", ((TextView) first.findViewById(R.id.eventNameTxt)).getText().toString());
        assertEquals("Jan 2027", ((TextView) first.findViewById(R.id.monthHeaderTxt)).getText().toString());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.monthHeaderTxt).getVisibility());
        // Must be absent among all twelve rows, after both pages have loaded.
        assertFalse(names(rv).contains("Autumn Fundraiser"));
    }

    @Test
    public void calendarMarksRegisteredDaysAndATappedDayOpensOrNarrows() throws Exception {
        EventsFragment events = openEventsTab();
        RecyclerView rv = loadedUpcoming(events, 10);
        View root = shownList(events).getView();
        MaterialCalendarView calendar = showCalendar(root, R.id.toggleUpcomingBtn, R.id.calendarView, CalendarDay.from(2027, 1, 1));
        int primary = home.getResources().getColor(R.color.colorPrimary);
        int grey = home.getResources().getColor(R.color.gray_dark_txt);
        assertEquals(primary, markColor(calendar, CalendarDay.from(2027, 1, 20)));   // registered
        assertEquals(grey, markColor(calendar, CalendarDay.from(2027, 1, 6)));       // not registered
        assertEquals(0, markColor(calendar, CalendarDay.from(2027, 1, 7)));          // no event

        // Tapping this day starts EventDetail directly rather than narrowing the list.
        dayView(calendar, CalendarDay.from(2027, 1, 20)).performClick();
        // 400 ms covers the calendar's click handling, including anything it posts with a delay.
        idle(400);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(EventDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(5, detail.getIntExtra("eventid", 0));

        // Moves one month back (month numbers are zero-based in this calendar API). There, the
        // tapped day narrows the list to two events and hides the calendar.
        calendar.setCurrentDate(CalendarDay.from(2027, 0, 1));
        idle(100);
        dayView(calendar, CalendarDay.from(2027, 0, 9)).performClick();
        idle(400);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, root.findViewById(R.id.calendarViewLayout).getVisibility());
    }

    @Test
    public void myEventsListTheUsersEventsAndKeepTheMarkOfASingleDigitDay() throws Exception {
        // User 2 is logged in before the tab is built, so its lists are fetched with that user's
        // token.
        login(2);
        EventsFragment events = openEventsTab();
        // Switching tabs replaces the child fragment; idle lets that transaction run.
        events.getView().findViewById(R.id.myEventsTab).performClick();
        idle(10);
        assertTrue(shownList(events) instanceof MyEventsFragment);
        View root = shownList(events).getView();
        RecyclerView rv = root.findViewById(R.id.myEventsRv);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 0);
        // Only the first three names are checked, which pins the order of the list.
        assertEquals(List.of("Autumn Fundraiser", "Junior Golf Clinic", "Putting Masterclass"), names(rv).subList(0, 3));

        // The my-events screen uses its own toggle id and calendar id.
        MaterialCalendarView calendar = showCalendar(root, R.id.calenderToggleBtn, R.id.calendarViewMyEvent, CalendarDay.from(2026, 10, 1));
        int primary = home.getResources().getColor(R.color.colorPrimary);
        CalendarDay nov7 = CalendarDay.from(2026, 10, 7);
        // The day carries the registered mark before any tap.
        assertEquals(primary, markColor(calendar, nov7));
        dayView(calendar, nov7).performClick();
        idle(400);
        // getNextStartedActivity also removes the intent from the queue, so later checks see only
        // newer starts.
        assertEquals(13, shadowOf(home).getNextStartedActivity().getIntExtra("eventid", 0));
        // Another day is picked: the 7th gets its registered mark back.
        dayView(calendar, CalendarDay.from(2026, 10, 8)).performClick();
        idle(400);
        assertEquals(primary, markColor(calendar, nov7));
    }

    @Test
    public void filterByLocationThenResetRestoresTheList() throws Exception {
        EventsFragment events = openEventsTab();
        RecyclerView rv = loadedUpcoming(events, 10);
        // Only the started intent is recorded, so the test builds FilterActivity itself from that
        // intent.
        shownList(events).getView().findViewById(R.id.filterUpcomingBtn).performClick();
        Intent toFilter = shadowOf(home).getNextStartedActivity();
        assertEquals("upcoming", toFilter.getStringExtra("broadcastname"));
        ActivityController<FilterActivity> filterController = Robolectric.buildActivity(FilterActivity.class, toFilter).setup();
        FilterActivity filter = filterController.get();

        filter.findViewById(R.id.locationBtn).performClick();
        // Sub-choices are started for a result, so the test does the system's work: it builds
        // SubFilterActivity from the intent, then hands its result back with receiveResult.
        Intent toSub = shadowOf(filter).getNextStartedActivityForResult().intent;
        assertEquals("Location", toSub.getStringExtra("heading"));
        SubFilterActivity sub = Robolectric.buildActivity(SubFilterActivity.class, toSub).setup().get();
        ListView list = sub.findViewById(R.id.subFilterList);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("Hilltop Range", list.getAdapter().getItem(0));
        // Clicking the first row finishes the sub-screen with RESULT_OK and the chosen name.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
        shadowOf(filter).receiveResult(toSub, Activity.RESULT_OK, shadowOf(sub).getResultIntent());
        assertEquals("Hilltop Range", ((TextView) filter.findViewById(R.id.locationText)).getText().toString());

        // Apply finishes the filter screen. The upcoming list in the other activity must then
        // reload with only the matching events.
        filter.findViewById(R.id.applyBtn).performClick();
        idle(10);
        assertTrue(filter.isFinishing());
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Driving Range Night", "Parent and Child Open"), names(rv));

        // A second filter screen built from the same intent resets the filter. The check asks for
        // at least ten rows rather than an exact count, so it does not depend on how many pages
        // have loaded.
        FilterActivity again = Robolectric.buildActivity(FilterActivity.class, toFilter).setup().get();
        again.findViewById(R.id.resetbtn).performClick();
        idle(10);
        waitFor(() -> rv.getAdapter().getItemCount() >= 10);
    }

    @Test
    public void dateRangeFilterWorksOnADeviceInAnotherLanguage() throws Exception {
        // Switches the default locale to German and restores it in finally, so later tests run
        // under the original locale.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            EventsFragment events = openEventsTab();
            RecyclerView rv = loadedUpcoming(events, 10);
            // Built by hand here, with only the broadcastname extra, instead of through the filter
            // button.
            Intent toFilter = new Intent(home, FilterActivity.class).putExtra("broadcastname", "upcoming");
            FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, toFilter).setup().get();
            filter.findViewById(R.id.dateBtn).performClick();
            Intent toDate = shadowOf(filter).getNextStartedActivityForResult().intent;
            DateActivity date = Robolectric.buildActivity(DateActivity.class, toDate).setup().get();
            ((ToggleButton) date.findViewById(R.id.toggleBtnDate)).setChecked(true);
            // Months are zero-based as in DatePickerDialog, so 2 and 3 pick the third and fourth
            // months.
            pickDate(date, R.id.startDateBtn, 2027, 2, 1);
            pickDate(date, R.id.endDateBtn, 2027, 3, 30);
            date.findViewById(R.id.doneBtn).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(date).getResultCode());
            // The start date comes back with an English month name even though the default locale
            // is German.
            assertEquals("March 01, 2027", shadowOf(date).getResultIntent().getStringExtra("startdate"));
            shadowOf(filter).receiveResult(toDate, Activity.RESULT_OK, shadowOf(date).getResultIntent());

            filter.findViewById(R.id.applyBtn).performClick();
            // names also checks the order of the four events in range.
            waitFor(() -> rv.getAdapter().getItemCount() == 4);
            assertEquals(List.of("Spring Tune-Up Clinic", "Club Championship Qualifier", "Driving Range Night", "Course Management Seminar"), names(rv));
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * Opens the button's DatePickerDialog, sets the date and presses its positive button as a user
     * would; idle lets the resulting updates run.
     */
    private static void pickDate(Activity activity, int buttonId, int year, int month, int day) {
        activity.findViewById(buttonId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
    }

    /**
     * Builds EventDetail for the given id as if it was opened from the upcoming list, then waits
     * until the name field is filled, which means the detail request has answered. When keep is
     * given, it receives the controller so a test can drive lifecycle steps later.
     */
    private EventDetail openDetail(int eventId, ActivityController<EventDetail>[] keep) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetail.class)
                .putExtra("eventid", eventId).putExtra("from", "upcoming");
        ActivityController<EventDetail> controller = Robolectric.buildActivity(EventDetail.class, intent).setup();
        if (keep != null) {
            keep[0] = controller;
        }
        EventDetail detail = controller.get();
        TextView name = detail.findViewById(R.id.eventNameTv);
        waitFor(() -> name.getText().length() > 0);
        return detail;
    }

    private static boolean registered(int eventId, int userId) {
        // Checks the server's registration table directly instead of going through the app, while
        // holding a lock on the store object.
        synchronized (server.store()) {
            return !server.store().where("event_registrations",
                    r -> r.get("eventId").getAsInt() == eventId && r.get("userId").getAsInt() == userId).isEmpty();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void registerForAFreeEventThenUnregister() throws Exception {
        // A generic array can't be created directly, so a raw one is made and the unchecked
        // warning is suppressed.
        @SuppressWarnings("unchecked")
        ActivityController<EventDetail>[] keep = new ActivityController[1];
        EventDetail detail = openDetail(6, keep);
        assertEquals("Spring Tune-Up Clinic", text(detail, R.id.eventNameTv));
        // Event 6 has 19 open slots and no price, so the price row is hidden and the button text
        // carries no amount.
        assertEquals("Only 19 left!", text(detail, R.id.leftSlotsTv));
        assertEquals("Register Now", text(detail, R.id.registerBtnTxt));
        assertEquals(View.GONE, detail.findViewById(R.id.priceLayout).getVisibility());
        // The start time is shown in twelve-hour form with the EST zone label.
        assertTrue(text(detail, R.id.timeTv).contains("09:00 am EST - "));

        detail.findViewById(R.id.registerNowBtn).performClick();
        Intent toRegister = shadowOf(detail).getNextStartedActivity();
        // The id reaches RegisterActivity as a String extra, while EventDetail receives the int
        // eventid.
        assertEquals("6", toRegister.getStringExtra("eventid"));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        register.findViewById(R.id.registerSubmitBtn).performClick();
        // Waiting for the screen to finish covers the network round trip; the store is checked
        // only after that.
        waitFor(register::isFinishing);
        assertTrue(registered(6, 1));

        // Pausing and resuming refreshes the detail screen. After that it offers unregister in
        // place of register and shows two registrants.
        keep[0].pause().resume();
        waitFor(() -> detail.findViewById(R.id.additionalDetailUnRegister).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.registerNowBtn).getVisibility());
        assertEquals("2", text(detail, R.id.registrantsTv));

        // Unregistering closes the detail screen and removes the row from the store.
        detail.findViewById(R.id.additionalDetailUnRegister).performClick();
        waitFor(detail::isFinishing);
        assertFalse(registered(6, 1));
    }

    @Test
    public void aPaidEventIsNotRegisteredWithoutItsPayment() throws Exception {
        // Event 2 costs 45 dollars, shown both on the button and in the price row.
        EventDetail detail = openDetail(2, null);
        assertEquals("Register Now - $45", text(detail, R.id.registerBtnTxt));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.priceLayout).getVisibility());
        detail.findViewById(R.id.registerNowBtn).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        register.findViewById(R.id.registerSubmitBtn).performClick();
        // The unpaid registration is refused: the message appears as a toast, the register screen
        // stays open and no row is stored.
        waitFor(() -> "Payment is required to register for this event.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertFalse(registered(2, 1));
    }

    @Test
    public void aFullEventOffersNoRegistration() throws Exception {
        // With no slots left, neither the register action nor the unregister action is offered.
        EventDetail detail = openDetail(4, null);
        assertEquals("Event full!", text(detail, R.id.leftSlotsTv));
        assertEquals(View.GONE, detail.findViewById(R.id.registerNowBtn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.additionalDetailUnRegister).getVisibility());
    }

    @Test
    public void aDeepLinkOpensItsEventWithItsPdf() throws Exception {
        // A view intent carrying the app's event link opens event 3, taken from its path.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("clubby://event/3"));
        EventDetail detail = Robolectric.buildActivity(EventDetail.class, link).setup().get();
        waitFor(() -> text(detail, R.id.eventNameTv).equals("Winter Scramble"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.downloadPdfBtn).getVisibility());
        detail.findViewById(R.id.downloadPdfBtn).performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        // The PDF button starts a view intent whose data is the document's URL under the server
        // root.
        assertEquals(server.rootUrl() + "docs/3/schedule.pdf", view.getDataString());
        // Back from a deep-linked detail starts HomeActivity instead of simply closing.
        detail.onBackPressed();
        assertEquals("com.ui.activity.HomeActivity", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeepLinkWithoutALoginGoesToTheAppsEntry() {
        // With no token stored, the link goes to SplashActivity and the event is not loaded.
        Hawk.delete("userToken");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("clubby://event/3"));
        EventDetail detail = Robolectric.buildActivity(EventDetail.class, link).setup().get();
        assertEquals("com.ui.activity.SplashActivity", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionIsHandedToTheHostApp() throws Exception {
        // A token the server never issued, which the detail request is expected to reject.
        Hawk.put("userToken", "expired");
        String[] expired = new String[1];
        // The listener plays the host app's part and records the message passed to onTokenExpires.
        com.dalmelin.Activities.BaseActivity.setSubscriptionListener(new SubscriptionListener() {
            @Override
            public void onTokenExpires(String message) {
                expired[0] = message;
            }

            @Override
            public void onSubscriptionClick(String message) {
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetail.class).putExtra("eventid", 6);
        Robolectric.buildActivity(EventDetail.class, intent).setup();
        // The expiry first appears as an alert dialog; pressing its positive button passes the
        // message on to the listener.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("Your session has expired. Please log in again.", expired[0]);
    }
}
