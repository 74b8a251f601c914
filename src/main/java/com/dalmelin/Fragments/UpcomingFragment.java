/*
 * Shows a paged list of upcoming events with a toggleable month calendar, and narrows the list by
 * stored filter criteria or by a tapped day. onResume empties both lists, resets the page counter
 * and requests page one; later pages load as the list nears its end. Each response appends to
 * origionalUpcomingList, which is the full set, redecorates the calendar and reapplies the active
 * filter to rebuild upcomingList, which is the shown subset. A local broadcast under the
 * "upcoming" action triggers filtering, and a calendar tap opens that day's single event or lists
 * its several events.
 */
package com.dalmelin.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmelin.Activities.EventDetail;
import com.dalmelin.Activities.FilterActivity;
import com.dalmelin.Adapters.UpcomingAdapter;
import com.dalmelin.Application.AppController;
import com.dalmelin.Models.UpcomingModel;
import com.dalmelin.R;
import com.dalmelin.Utills.ConnectionDetector;
import com.dalmelin.Utills.EndlessRecyclerViewScrollListener;
import com.dalmelin.Utills.EventDecorator;
import com.dalmelin.Utills.Utils;
import com.dalmelin.apimanager.ApiClient;
import com.dalmelin.apimanager.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpcomingFragment extends Fragment implements View.OnClickListener {

    UpcomingAdapter adapter;
    LinearLayout viewCalenderBtn, filterUpcomingBtn;
    TextView calenderTxt, nodataTxt;
    /**
     * Holds at most one day, the currently highlighted calendar date; it is cleared and refilled
     * on each tap.
     */
    ArrayList<CalendarDay> selectedDates = new ArrayList<>();
    /**
     * Event colour of the currently highlighted day, used to repaint that day when another one is
     * tapped; it starts white because no day is highlighted yet.
     */
    private int lastColor;
    MaterialCalendarView calendarView;
    RecyclerView upcomingRv;
    UpcomingModel upcomingModel;
    UpcomingModel myEventModel;
    /**
     * Subset shown while a filter or a calendar day is active; the filter methods rebuild it from
     * origionalUpcomingList.
     */
    ArrayList<UpcomingModel.ResultBean.DataBean> upcomingList;
    /**
     * Every event loaded so far across all pages; only onResume empties it, and the filter methods
     * read it without changing it.
     */
    ArrayList<UpcomingModel.ResultBean.DataBean> origionalUpcomingList;
    RelativeLayout calendarViewLayout;
    public ConnectionDetector cd;
    private Intent filterData;
    /**
     * Last page requested; callUpcomingApi increments it before sending, so it holds 0 only until
     * the first request after onResume.
     */
    int pageNum = 0;
    /**
     * isCallApi blocks new page loads while true; isUpcomingFilter tells the empty-state check
     * which list to test; isCalFilterOn marks that a single calendar day is being shown.
     */
    boolean isUpcomingFilter = false, isCallApi, isCalFilterOn;
    /**
     * Day string last passed to filterCalData, kept so that page loads and onResume can show the
     * same day again.
     */
    String calFilterDate;
    ToggleButton toggleButton;
    boolean isCalType;

    /**
     * onCreate reads these three arguments unconditionally, so the fragment has to be built
     * through this method.
     */
    public static UpcomingFragment getInstance(UpcomingModel upcomingModel, UpcomingModel myEventModel, boolean isType) {
        UpcomingFragment upcomingFragment = new UpcomingFragment();
        Bundle args = new Bundle();
        args.putSerializable("upcomingmodel", upcomingModel);
        args.putSerializable("myeventmodel", myEventModel);
        // Stored as a serializable Boolean, which getBoolean in onCreate reads back.
        args.putSerializable("viewtype", isType);
        upcomingFragment.setArguments(args);
        return upcomingFragment;
    }

    /**
     * Receives the result of the filter screen; setFilteredData reads the intent's "data" extra to
     * decide between applying and resetting the stored criteria.
     */
    private BroadcastReceiver MessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            filterData = intent;
            setFilteredData(intent);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        upcomingModel = (UpcomingModel) getArguments().getSerializable("upcomingmodel");
        myEventModel = (UpcomingModel) getArguments().getSerializable("myeventmodel");
        isCalType = getArguments().getBoolean("viewtype");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_upcoming, container, false);
        viewCalenderBtn = rootView.findViewById(R.id.viewCalenderBtn);
        upcomingRv = rootView.findViewById(R.id.upcomingRv);
        calendarView = rootView.findViewById(R.id.calendarView);
        calenderTxt = rootView.findViewById(R.id.calenderTxt);
        calendarViewLayout = rootView.findViewById(R.id.calendarViewLayout);
        filterUpcomingBtn = rootView.findViewById(R.id.filterUpcomingBtn);

        toggleButton = rootView.findViewById(R.id.toggleUpcomingBtn);
        nodataTxt = rootView.findViewById(R.id.infoTxt);
        nodataTxt.setVisibility(View.GONE);
        viewCalenderBtn.setOnClickListener(this);
        filterUpcomingBtn.setOnClickListener(this);
        // Consume clicks so they don't reach the list behind the calendar
        calendarViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        lastColor = getResources().getColor(R.color.white);
        cd = new ConnectionDetector(getActivity());
        upcomingList = new ArrayList<>();
        origionalUpcomingList = new ArrayList<>();

        // Receive filter results broadcast under the "upcoming" action.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(MessageReceiver,
                new IntentFilter("upcoming"));
        // Checking the toggle shows the calendar. Unchecking hides it, and if a single day was
        // being shown, replaces that day's list with the regular filter result and clears the flag
        // so later loads use the stored criteria.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    calendarViewLayout.setVisibility(View.VISIBLE);
                } else {
                    if(isCalFilterOn) {
                        filterTheData();
                        isCalFilterOn = false;
                    }
                    calendarViewLayout.setVisibility(View.GONE);
                }
            }
        });
        return rootView;
    }

    /**
     * Seeds both lists from the argument model and shows them, but only when both argument models
     * are present.
     */
    private void setUpThings() {

        if (upcomingModel != null && myEventModel != null) {
            upcomingList.addAll(upcomingModel.getResult().getData());
            origionalUpcomingList.addAll(upcomingModel.getResult().getData());
            setUpcomingAdapter(origionalUpcomingList);
        }

    }

    /**
     * Marks each loaded event's start day on the calendar and installs the tap handler: days of
     * unregistered events get gray_dark_txt, registered ones colorPrimary. Each page load calls it
     * again, so decorators are added again with the full accumulated list.
     */
    private void setupCalendarView() {

        // Don't show days outside the current month
        calendarView.setShowOtherDates(0);
        calendarView.setSelectionColor(getResources().getColor(R.color.colorPrimary));

        // Set weekday labels
        calendarView.setWeekDayLabels(new CharSequence[]{"S", "M", "T", "W", "T", "F", "S"});
        ArrayList<CalendarDay> shareDayMapList = new ArrayList<>();
        ArrayList<CalendarDay> regDayMapList = new ArrayList<>();
        for (int i = 0; i < origionalUpcomingList.size(); i++) {
            // getCalMonth is reduced by one because this CalendarDay takes a zero-based month,
            // matching the plus one applied to date.getMonth() when a tap is turned back into
            // text.
            CalendarDay shareDay = CalendarDay.from(AppController.getCalYear(origionalUpcomingList.get(i).getStartDate()),
                    AppController.getCalMonth(origionalUpcomingList.get(i).getStartDate()) - 1,
                    AppController.getCalDay(origionalUpcomingList.get(i).getStartDate()));
            // A registered value of 0 puts the day in the gray list; any other value puts it in
            // the colorPrimary list.
            if (origionalUpcomingList.get(i).getRegistered() == 0) {
                shareDayMapList.add(shareDay);
            } else {
                regDayMapList.add(shareDay);
            }
        }
        calendarView.addDecorator(new EventDecorator(getResources().getColor(R.color.gray_dark_txt), shareDayMapList));
        calendarView.addDecorator(new EventDecorator(getResources().getColor(R.color.colorPrimary), regDayMapList));
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // shortDate stays empty when no events are loaded; isDateExist then stays false,
                // and the delayed lookup finds nothing.
                String shortDate = "";
                boolean isDateExist = false;
                for (int k = 0; k < origionalUpcomingList.size(); k++) {
                    // Rebuilds the tapped day as year-month-day text, with getConvertedMonth
                    // applied to both the month and the day, so it can be compared
                    // case-insensitively with each event's start date string. For example, a
                    // getMonth() of 2 becomes "3" before conversion.
                    shortDate = date.getYear() + "-" + AppController.getConvertedMonth("" + (date.getMonth() + 1)) + "-" + AppController.getConvertedMonth(String.valueOf(date.getDay()));
                    if (origionalUpcomingList.get(k).getStartDate().equalsIgnoreCase(shortDate)) {
                        isDateExist = true;
                        break;
                    }
                }


                // Restore the colour of the previously selected day before selecting the new one
                calendarView.addDecorator(new EventDecorator(lastColor, selectedDates));
                // Only the newly tapped day is kept, and only if it has an event; a day without
                // events gets no highlight.
                selectedDates.clear();
                if (isDateExist) {
                    selectedDates.add(date);
                    // The highlighted day's text is drawn white over the selection colour.
                    calendarView.addDecorator(new EventDecorator(getResources().getColor(R.color.white), selectedDates));
                    // Finds the first event on the tapped day and stores its colour in lastColor
                    // so the next tap can repaint this day. Only that first match decides between
                    // colorPrimary and gray.
                    for (int x = 0; x < origionalUpcomingList.size(); x++) {
                        String newDate = date.getYear() + "-" + AppController.getConvertedMonth("" + (date.getMonth() + 1)) + "-" + AppController.getConvertedMonth(String.valueOf(date.getDay()));
                        if (origionalUpcomingList.get(x).getStartDate().equalsIgnoreCase(newDate)) {
                            if (origionalUpcomingList.get(x).getRegistered() != 0) {
                                lastColor = getResources().getColor(R.color.colorPrimary);
                            } else {
                                lastColor = getResources().getColor(R.color.gray_dark_txt);
                            }
                            break;
                        } else {
                            lastColor = getResources().getColor(R.color.gray_dark_txt);
                        }
                    }
                } else {
                    // No event falls on this day, so the next tap repaints it white.
                    lastColor = getResources().getColor(R.color.white);
                }
                String finalShortDate = shortDate;
                // The lookup and navigation run 300 ms after the tap, posted through a Handler on
                // the current thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        int clickPos = 0, countDate = 0;
                        boolean isDataFound = false;
                        // Counts the events on the tapped day and records a matching index. A
                        // count above one takes the list path, so clickPos is used only when
                        // exactly one event matches, and it then holds that event's index.
                        for (int es = 0; es < origionalUpcomingList.size(); es++) {

                            if (origionalUpcomingList.get(es).getStartDate().equalsIgnoreCase(finalShortDate)) {
                                if (clickPos == 0) {
                                    clickPos = es;
                                }
                                isDataFound = true;
                                countDate++;

                            }
                        }
                        if (isDataFound) {
                            // Several events on that day: show them as a list, otherwise open the single event
                            if (countDate > 1) {
                                filterCalData(finalShortDate);
                            } else {
                                UpcomingModel.ResultBean.DataBean dataBean = origionalUpcomingList.get(clickPos);
                                Intent eventDetails = new Intent(getActivity(), EventDetail.class);
                                eventDetails.putExtra("bean", dataBean);
                                eventDetails.putExtra("eventid", dataBean.getId());
                                eventDetails.putExtra("from", "upcoming");
                                startActivity(eventDetails);
                            }
                        }
                    }
                }, 300);


            }
        });

    }

    /**
     * Keeps only the events whose start date, parsed by filterDateOrigional, equals the given day.
     * It then hides the calendar and remembers the day, so page loads and onResume reapply it and
     * unchecking the toggle clears it.
     */
    private void filterCalData(String shortDate) {
        upcomingList.clear();
        for (int em = 0; em < origionalUpcomingList.size(); em++) {
            if (AppController.filterDateOrigional(origionalUpcomingList.get(em).getStartDate()).equals(AppController.filterDateOrigional(shortDate))) {
                upcomingList.add(origionalUpcomingList.get(em));
            }
        }
        setUpcomingAdapter(upcomingList);
        calendarViewLayout.setVisibility(View.GONE);
        isCalFilterOn = true;
        calFilterDate = shortDate;
    }

    LinearLayoutManager layoutManager;

    /**
     * Rebuilds the list from scratch on every call: a new layout manager, adapter and click
     * listener, plus an added scroll listener. showSortedDates flags month headers in place and
     * returns the same list object, so the positions the adapter reports index straight into list.
     */
    private void setUpcomingAdapter(ArrayList<UpcomingModel.ResultBean.DataBean> list) {


        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        upcomingRv.setLayoutManager(layoutManager);
        adapter = new UpcomingAdapter(getActivity(), showSortedDates(list));
        upcomingRv.setAdapter(adapter);


        // position indexes the list passed in, which is the same object the adapter displays.
        adapter.setClickListener(new UpcomingAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UpcomingModel.ResultBean.DataBean dataBean = list.get(position);
                Intent eventDetails = new Intent(getActivity(), EventDetail.class);
                eventDetails.putExtra("bean", dataBean);
                eventDetails.putExtra("eventid", dataBean.getId());
                eventDetails.putExtra("from", "upcoming");
                startActivity(eventDetails);
            }
        });

        // Every call adds another scroll listener to the RecyclerView; all of them test and set
        // the shared isCallApi, so only one request is started at a time.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                if (!isCallApi) {
                    isCallApi = true;
                    // callUpcomingApi sends its own incremented pageNum, so after page 1 has
                    // loaded, this call requests page 2.
                    callUpcomingApi(pageNum);
                }

            }
        };
        // Adds the scroll listener to RecyclerView
        upcomingRv.addOnScrollListener(scrollListener);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Opens the filter screen with the current model and the broadcast name it should answer
        // under, which is the action the receiver registered in onCreateView listens for.
        if (v.getId() == R.id.filterUpcomingBtn) {
            Intent filterDetailIntent = new Intent(getActivity(), FilterActivity.class);
            filterDetailIntent.putExtra("model", upcomingModel);
            filterDetailIntent.putExtra("broadcastname", "upcoming");
            startActivity(filterDetailIntent);
        }

    }

    /**
     * An "ok" value of the "data" extra, in any letter case, applies the stored criteria; any
     * other value, a missing extra or a null intent restores the full list.
     */
    private void setFilteredData(Intent intent) {
        if (intent != null) {
            if (intent.getStringExtra("data") != null) {
                if (intent.getStringExtra("data").equalsIgnoreCase("ok")) {
                    filterTheData();
                } else {
                    filterReset();
                }
            } else {
                filterReset();
            }
        } else {
            filterReset();
        }


    }

    /**
     * Rebuilds upcomingList from origionalUpcomingList using criteria stored in shared
     * preferences. With the date button on, the start and end dates bound an inclusive range,
     * optionally combined with location and type, which match when the event's text contains the
     * stored text. With the button off, only location and type count. For example, a range from
     * day 10 to day 12 of one month keeps events starting on days 10, 11 and 12.
     */
    private void filterTheData() {
        // Stays true when the filter was reset, so the filtered list isn't shown
        boolean isWrongSelection = true;
        // Set before branching; the reset branches call filterReset, which sets it back to false,
        // and the empty-state check after a page load relies on that.
        isUpcomingFilter = true;
        // Cleared in every case, so after a reset upcomingList stays empty while the adapter shows
        // origionalUpcomingList.
        upcomingList.clear();
        SharedPreferences sh = getActivity().getSharedPreferences("clubbysharedpref", Context.MODE_PRIVATE);
        if (sh.getBoolean("isDateButtonOn", false)) {
            // Each date-button branch needs both dates; this first branch also needs location and
            // type.
            if (sh.getString("location", null) != null && sh.getString("type", null) != null && sh.getString("startdate", null) != null && sh.getString("endDate", null) != null) {
                Date dateL1 = AppController.filterDate(sh.getString("startdate", null));
                Date dateL2 = AppController.filterDate(sh.getString("endDate", null));
                for (int em = 0; em < origionalUpcomingList.size(); em++) {

                    // The range is inclusive: the start date must equal or follow dateL1 and equal
                    // or precede dateL2.
                    if ((AppController.filterDateOrigional(origionalUpcomingList.get(em).getStartDate()).equals(dateL1) || (AppController.filterDateOrigional(origionalUpcomingList.get(em).getStartDate()).after(dateL1)))
                            && (AppController.filterDateOrigional(origionalUpcomingList.get(em).getStartDate()).equals(dateL2) || (AppController.filterDateOrigional(origionalUpcomingList.get(em).getStartDate()).before(dateL2)))
                            && origionalUpcomingList.get(em).getGeoLocation().contains(sh.getString("location", null))
                            && origionalUpcomingList.get(em).getEventsType().contains(sh.getString("type", null)))
                        upcomingList.add(origionalUpcomingList.get(em));
                }
                isWrongSelection = false;
            } else if (sh.getString("location", null) == null && sh.getString("type", null) == null && sh.getString("startdate", null) != null && sh.getString("endDate", null) != null) {

                Date dateL1 = AppController.filterDate(sh.getString("startdate", null));
                Date dateL2 = AppController.filterDate(sh.getString("endDate", null));
                for (int em = 0; em < origionalUpcomingList.size(); em++) {

                    if ((AppController.filterDateOrigional(origionalUpcomingList.get(em).getStartDate()).equals(dateL1) || (AppController.filterDateOrigional(origionalUpcomingList.get(em).getStartDate()).after(dateL1)))
                            && (AppController.filterDateOrigional(origionalUpcomingList.get(em).getStartDate()).equals(dateL2) || (AppController.filterDateOrigional(origionalUpcomingList.get(em).getStartDate()).before(dateL2))))
                        upcomingList.add(origionalUpcomingList.get(em));
                }
                isWrongSelection = false;
            } else if (sh.getString("location", null) != null && sh.getString("type", null) == null && sh.getString("startdate", null) != null && sh.getString("endDate", null) != null) {

                Date dateL1 = AppController.filterDate(sh.getString("startdate", null));
                Date dateL2 = AppController.filterDate(sh.getString("endDate", null));
                for (int em = 0; em < origionalUpcomingList.size(); em++) {

                    if ((AppController.filterDateOrigional(origionalUpcomingList.get(em).getStartDate()).equals(dateL1) || (AppController.filterDateOrigional(origionalUpcomingList.get(em).getStartDate()).after(dateL1)))
                            && (AppController.filterDateOrigional(origionalUpcomingList.get(em).getStartDate()).equals(dateL2) || (AppController.filterDateOrigional(origionalUpcomingList.get(em).getStartDate()).before(dateL2)))
                            && origionalUpcomingList.get(em).getGeoLocation().contains(sh.getString("location", null)))
                        upcomingList.add(origionalUpcomingList.get(em));
                }
                isWrongSelection = false;
            } else if (sh.getString("location", null) == null && sh.getString("type", null) != null && sh.getString("startdate", null) != null && sh.getString("endDate", null) != null) {

                Date dateL1 = AppController.filterDate(sh.getString("startdate", null));
                Date dateL2 = AppController.filterDate(sh.getString("endDate", null));
                for (int em = 0; em < origionalUpcomingList.size(); em++) {

                    if ((AppController.filterDateOrigional(origionalUpcomingList.get(em).getStartDate()).equals(dateL1) || (AppController.filterDateOrigional(origionalUpcomingList.get(em).getStartDate()).after(dateL1)))
                            && (AppController.filterDateOrigional(origionalUpcomingList.get(em).getStartDate()).equals(dateL2) || (AppController.filterDateOrigional(origionalUpcomingList.get(em).getStartDate()).before(dateL2)))
                            && origionalUpcomingList.get(em).getEventsType().contains(sh.getString("type", null)))
                        upcomingList.add(origionalUpcomingList.get(em));
                }
                isWrongSelection = false;
            } else if (sh.getString("type", null) == null && sh.getString("location", null) != null && sh.getString("startdate", null) == null && sh.getString("endDate", null) == null) {


                // With the date button on but no dates, a location alone still filters; events
                // with an empty location are skipped before the contains test.
                for (int em = 0; em < origionalUpcomingList.size(); em++) {

                    if (!TextUtils.isEmpty(origionalUpcomingList.get(em).getGeoLocation()) && origionalUpcomingList.get(em).getGeoLocation().contains(sh.getString("location", null)))
                        upcomingList.add(origionalUpcomingList.get(em));
                }
                isWrongSelection = false;
            } else if (sh.getString("type", null) != null && sh.getString("location", null) == null && sh.getString("startdate", null) == null && sh.getString("endDate", null) == null) {


                // With the date button on but no dates, a type alone filters by substring of the
                // event type.
                for (int em = 0; em < origionalUpcomingList.size(); em++) {

                    if (origionalUpcomingList.get(em).getEventsType().contains(sh.getString("type", null)))
                        upcomingList.add(origionalUpcomingList.get(em));
                }
                isWrongSelection = false;
            } else if (sh.getString("type", null) == null && sh.getString("location", null) == null && sh.getString("startdate", null) != null && sh.getString("endDate", null) != null) {

                Date dateL1 = AppController.filterDate(sh.getString("startdate", null));
                Date dateL2 = AppController.filterDate(sh.getString("endDate", null));
                for (int em = 0; em < origionalUpcomingList.size(); em++) {

                    if ((AppController.filterDateOrigional(origionalUpcomingList.get(em).getStartDate()).equals(dateL1) || (AppController.filterDateOrigional(origionalUpcomingList.get(em).getStartDate()).after(dateL1)))
                            && (AppController.filterDateOrigional(origionalUpcomingList.get(em).getStartDate()).equals(dateL2) || (AppController.filterDateOrigional(origionalUpcomingList.get(em).getStartDate()).before(dateL2))))
                        upcomingList.add(origionalUpcomingList.get(em));
                }
                isWrongSelection = false;
            } else {
                // The date button is on but no branch matched, for example location and type set
                // without dates, or only one of the two dates: the full list is shown.
                filterReset();
            }
        } else if (sh.getString("type", null) == null && sh.getString("location", null) != null) {


            // With the date button off, stored dates are ignored and only location and type are
            // used.
            for (int em = 0; em < origionalUpcomingList.size(); em++) {

                if (!TextUtils.isEmpty(origionalUpcomingList.get(em).getGeoLocation()) && origionalUpcomingList.get(em).getGeoLocation().contains(sh.getString("location", null)))
                    upcomingList.add(origionalUpcomingList.get(em));
            }
            isWrongSelection = false;
        } else if (sh.getString("type", null) != null && sh.getString("location", null) == null) {


            for (int em = 0; em < origionalUpcomingList.size(); em++) {

                if (origionalUpcomingList.get(em).getEventsType().contains(sh.getString("type", null)))
                    upcomingList.add(origionalUpcomingList.get(em));
            }
            isWrongSelection = false;
        } else if (sh.getString("type", null) != null && sh.getString("location", null) != null) {

            for (int em = 0; em < origionalUpcomingList.size(); em++) {

                if (!TextUtils.isEmpty(origionalUpcomingList.get(em).getGeoLocation()) && origionalUpcomingList.get(em).getGeoLocation().contains(sh.getString("location", null)) && origionalUpcomingList.get(em).getEventsType().contains(sh.getString("type", null)))
                    upcomingList.add(origionalUpcomingList.get(em));
            }
            isWrongSelection = false;
        } else {
            // Neither location nor type is stored and the date button is off, so there is nothing
            // to filter by.
            filterReset();
        }

        // After a reset the adapter already holds the full list, so the empty filtered list is not
        // put over it.
        if (!isWrongSelection) {
            setUpcomingAdapter(upcomingList);
        }

    }

    /**
     * Leaves upcomingList untouched and shows origionalUpcomingList.
     */
    private void filterReset() {
        isUpcomingFilter = false;
        setUpcomingAdapter(origionalUpcomingList);

    }

    /**
     * Requests the next page of events. The page sent is pageNum after incrementing, so the first
     * call after onResume sends page 1.
     */
    private void callUpcomingApi(int offSetVal) {

        // Without a connection, isCallApi is cleared so a later scroll can retry, and pageNum is
        // not advanced.
        if (!cd.isConnectingToInternet()) {
            isCallApi = false;
            return; // if no internet
        }

        pageNum = pageNum + 1;
        JsonObject jsonObject = new JsonObject();
        Log.d("clubby", "page num " + pageNum);
        jsonObject.addProperty("page", pageNum);

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // Sends the stored user token and a body of the form {"page": n} to getEventList; Retrofit
        // runs the callback later on Android's main thread.
        Call<JsonObject> userCall = api.getEventList((String) Hawk.get("userToken"), jsonObject);
        userCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                AppController.DialogStop();
                // Cleared before any other check, so a reply that is discarded still lets loading
                // continue.
                isCallApi = false;
                // A reply that arrives after the tab was left has no screen to fill.
                if (!isAdded()) {
                    return;
                }
                try {
                    if (response.body() != null) {
                        Log.d("UPCOMING RESPONSE", "RESPONSE IS----> " + response.body().toString());
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        // Only statusCode 200 with status "Success", in any letter case, updates
                        // the lists; 401 shows the server's message, and other codes change
                        // nothing.
                        if (jsonObject.getInt("statusCode") == 200) {
                            if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                                Gson gson = new Gson();
                                UpcomingModel upcomingModel = gson.fromJson(jsonObject.toString(), UpcomingModel.class);
                                // A short page means no more pages follow
                                if (upcomingModel.getResult().getData().size() <= 9) {
                                    // This is set after the clear above, so a page of fewer than
                                    // ten items stops all scroll loading until onResume resets it.
                                    // For example, 10 items allow another page and 9 stop paging.
                                    isCallApi = true;
                                }
                                // New items go into both lists; the filter call below then
                                // rebuilds upcomingList and the adapter, so notifyDataSetChanged
                                // only covers the moment in between.
                                origionalUpcomingList.addAll(upcomingModel.getResult().getData());
                                upcomingList.addAll(upcomingModel.getResult().getData());
                                adapter.notifyDataSetChanged();
                                setupCalendarView();

                            // Reapplies the single-day view if one is active; otherwise it applies
                            // the stored criteria, which either filter the list or reset it to the
                            // full list.
                            if(isCalFilterOn){
                                filterCalData(calFilterDate);
                            }else {
                                filterTheData();
                            }
                                // The empty message tests the full list when no filter is active
                                // and the filtered list otherwise, each with its own text.
                                if (!isUpcomingFilter) {
                                    if (origionalUpcomingList.size() == 0) {
                                        nodataTxt.setText(getResources().getString(R.string.no_upcoming_events_found));
                                        nodataTxt.setVisibility(View.VISIBLE);
                                        upcomingRv.setVisibility(View.GONE);
                                    } else {
                                        nodataTxt.setVisibility(View.GONE);
                                        upcomingRv.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (upcomingList.size() == 0) {
                                        nodataTxt.setText(getResources().getString(R.string.no_upcoming_events_found_filter));
                                        nodataTxt.setVisibility(View.VISIBLE);
                                        upcomingRv.setVisibility(View.GONE);
                                    } else {
                                        nodataTxt.setVisibility(View.GONE);
                                        upcomingRv.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else if (jsonObject.getInt("statusCode") == 401) {
                            // A 401 shows the server's message in a dialog and leaves the lists
                            // unchanged.
                            Utils.getAlertDialog(getActivity(), jsonObject.getString("message"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppController.DialogStop();
                // Clears isCallApi so a later scroll can start another request.
                isCallApi = false;
                t.printStackTrace();
            }
        });
    }

    /**
     * Flags the first item of each run of equal months so the adapter can show a date header; the
     * list order stays as given. Every flag is reset first, so a list passed in again is flagged
     * from scratch. For example, months A, A, B, A flag items 1, 3 and 4. The same list object is
     * returned.
     */
    private ArrayList showSortedDates(ArrayList<UpcomingModel.ResultBean.DataBean> sList) {
        String tempMonth = "";
        for (int j = 0; j < sList.size(); j++) {
            sList.get(j).setShowDate(false);
            // An empty tempMonth means this is the first item, which always gets a header.
            if (tempMonth.equals("")) {
                sList.get(j).setShowDate(true); // set date to true
                tempMonth = AppController.getMonth(sList.get(j).getStartDate());
            } else if (!tempMonth.equalsIgnoreCase(AppController.getMonth(sList.get(j).getStartDate()))) {
                sList.get(j).setShowDate(true); // set date to true
                tempMonth = AppController.getMonth(sList.get(j).getStartDate());
            }
        }
        return sList;
    }

    @Override
    public void onDestroy() {
        // Unregister since the fragment is being destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(MessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The filter call runs against whatever is still loaded and mainly sets isUpcomingFilter
        // from the stored criteria; the filter is applied again to fresh data when the first page
        // arrives.
        if(isCalFilterOn){
            filterCalData(calFilterDate);
        }else {
            filterTheData();
        }
        // The lists are emptied and the page counter is reset before the request, so the reply to
        // page 1 starts a fresh accumulation while an empty list is shown.
        pageNum = 0;
        origionalUpcomingList.clear();
        upcomingList.clear();
        setUpcomingAdapter(origionalUpcomingList);
        callUpcomingApi(pageNum);
    }


}
