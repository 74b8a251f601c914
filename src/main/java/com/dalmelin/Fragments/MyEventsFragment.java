/*
 * Shows the user's own events in a paged vertical list, with either a filter button or a calendar
 * offered depending on a boolean argument. callMyEventApi fetches one page at a time and appends
 * each page to origionalDataList, which holds every loaded event, and to myEventList, which holds
 * the filtered subset; each page's start dates also feed the calendar. Filter choices come back as
 * a local broadcast named "myevent" and are applied by filterTheData from shared preferences,
 * while picking a calendar day either narrows the list or opens a single event. onResume reapplies
 * the active filter, clears both lists and restarts paging, so the list is rebuilt each time the
 * fragment resumes.
 */
package com.dalmelin.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmelin.Activities.EventDetail;
import com.dalmelin.Activities.FilterActivity;
import com.dalmelin.Adapters.ListAdapter;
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

public class MyEventsFragment extends Fragment implements View.OnClickListener {

    RecyclerView myEventsRv;
    LinearLayout filterBtn;
    private Intent filterData;
    /**
     * The list shown while a filter is active; filterTheData and filterCalData clear it and refill
     * it from origionalDataList, and each new page is appended to it as well.
     */
    ArrayList<UpcomingModel.ResultBean.DataBean> myEventList;
    UpcomingModel upcomingModel,myEventModel;
    MaterialCalendarView calendarView;
    TextView calenderTxt;
    /**
     * Holds the currently highlighted calendar day. The date listener clears it before adding the
     * new pick, so it never holds more than one entry.
     */
    ArrayList<CalendarDay> selectedDates = new ArrayList<>();
    /**
     * The colour used to repaint the previously highlighted day when another day is picked. It
     * starts as colorPrimary and is updated by the date listener.
     */
    private int lastColor;
    /**
     * Set from the "viewtype" argument. When true the calendar button is shown and the filter
     * button hidden, and when false the reverse.
     */
    boolean isCalType;
    LinearLayout calenderBtn;
    RelativeLayout calendarViewLayout;
    ToggleButton toggleButton;
    /**
     * The last page requested. callMyEventApi increments it before sending, so 0 means nothing has
     * been requested yet and the first request asks for page 1.
     */
    int pageNum=0;
    public ConnectionDetector cd;
    /**
     * isMyEventFilter is true while a filterTheData result is shown, and isCalFilterOn is true
     * while a calendar-day result is shown. The API reply handler reads both to decide which
     * filter to reapply to new pages.
     */
    boolean isCallApi,isMyEventFilter=false, isCalFilterOn;
    ListAdapter listAdapter;
    /**
     * Start-date strings of every loaded event. The date listener compares them as text against
     * the picked day, built in the same year-month-day form.
     */
    ArrayList<String> mergedDates = new ArrayList<>();
    UpcomingAdapter adapter;
    /**
     * Every event loaded so far, across all pages. The filters read from it without changing it,
     * filterReset shows it directly, and onResume empties it before reloading.
     */
    ArrayList<UpcomingModel.ResultBean.DataBean> origionalDataList;
    LinearLayoutManager layoutManager;
    TextView nodataTxt;
    /**
     * The day string of the last calendar filter, kept so filterCalData can run again after a new
     * page arrives or on resume.
     */
    String calFilterDate;

    /**
     * Packs both models and the view-type flag into the fragment's arguments. The flag is stored
     * as a serializable Boolean and read back in onCreate with getBoolean, which works because the
     * Bundle keeps the same object.
     */
    public static MyEventsFragment getInstance(UpcomingModel upcomingModel,UpcomingModel myEventMoedl,boolean isCalType){
        MyEventsFragment fragment = new MyEventsFragment();
        Bundle b = new Bundle();
        b.putSerializable("upcomingmodel",upcomingModel);
        b.putSerializable("myeventmodel",myEventMoedl);
        b.putSerializable("viewtype",isCalType);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, so the fragment must be built through getInstance; otherwise
        // getArguments() returns null and these reads throw.
        upcomingModel = (UpcomingModel) getArguments().getSerializable("upcomingmodel");
        myEventModel = (UpcomingModel) getArguments().getSerializable("myeventmodel");
        isCalType = getArguments().getBoolean("viewtype");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds views and wires listeners only. Events are loaded from onResume, which runs after
        // this method.
        View rootView = inflater.inflate(R.layout.fragment_my_events, container, false);
        cd = new ConnectionDetector(getActivity());
        myEventsRv = rootView.findViewById(R.id.myEventsRv);
        filterBtn = rootView.findViewById(R.id.filterBtn);
        calenderBtn = rootView.findViewById(R.id.calenderMyEventBtn);
        calendarView=rootView.findViewById(R.id.calendarViewMyEvent);
        calendarViewLayout = rootView.findViewById(R.id.calendarViewLay);
        calenderTxt = rootView.findViewById(R.id.calenderTxtMyEvent);
        toggleButton = rootView.findViewById(R.id.calenderToggleBtn);
        nodataTxt = rootView.findViewById(R.id.infoTxt);
        lastColor = getResources().getColor(R.color.colorPrimary);
        nodataTxt.setVisibility(View.GONE);
        filterBtn.setOnClickListener(this);
        calenderBtn.setOnClickListener(this);
        // consumes clicks so they don't reach the views behind the calendar
        calendarViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        if(isCalType) {
            calenderBtn.setVisibility(View.VISIBLE);
            filterBtn.setVisibility(View.GONE);
        }
        else {
            calenderBtn.setVisibility(View.GONE);
            filterBtn.setVisibility(View.VISIBLE);
        }
        // Fresh lists for this view. onResume clears them again before requesting page 1, so data
        // from an earlier view is not reused.
        myEventList = new ArrayList<>();
        origionalDataList = new ArrayList<>();
        // Listens for the action name handed to FilterActivity as its "broadcastname" extra in
        // onClick. It is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("myevent"));
        // Checking the toggle shows the calendar overlay. Unchecking it hides the overlay and, if
        // a calendar-day filter is active, replaces it with the preference-based filter and clears
        // the calendar flag.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    calendarViewLayout.setVisibility(View.VISIBLE);
                }
                else{
                    if(isCalFilterOn){
                        filterTheData();
                        isCalFilterOn = false;
                    }
                    calendarViewLayout.setVisibility(View.GONE);
                }

            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds a new layout manager, adapter and endless-scroll listener on every call. The adapter
     * receives the same list object that was passed in, after showSortedDate has set its
     * month-header flags. That is why a later adapter.notifyDataSetChanged() reflects items
     * appended to whichever list is currently displayed.
     */
    private void setMyEventAdapter(final ArrayList<UpcomingModel.ResultBean.DataBean> List) {

         layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,false);
        myEventsRv.setLayoutManager(layoutManager);
        adapter = new UpcomingAdapter(getActivity(), showSortedDate(List));
        myEventsRv.setAdapter(adapter);
        adapter.setClickListener(new UpcomingAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click reads from List, and showSortedDate returns that same object to the
                // adapter, so adapter positions and list indices match.
                UpcomingModel.ResultBean.DataBean dataBean = List.get(position);
                Intent intent = new Intent(getActivity(), EventDetail.class);
                intent.putExtra("bean", dataBean);
                intent.putExtra("eventid", dataBean.getId());
                intent.putExtra("from", "myevent");
                startActivity(intent);
            }
        });
        // The page argument from the scroll helper is ignored. The fragment's own pageNum decides
        // which page comes next.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list

                Log.d("clubby","inside onLoad");
                // isCallApi keeps this to one request at a time. It is cleared when there is no
                // connection and when a reply or failure comes back, except after a short page.
                if(!isCallApi) {
                    isCallApi = true;
                    callMyEventApi(pageNum);
                }

            }
        };
        myEventsRv.addOnScrollListener(scrollListener);
    }

    @Override
    public void onClick(View v) {
        // Only the filter button is handled here. It opens FilterActivity with the user's event
        // model and the "myevent" action name, so the chosen filter comes back through
        // mMessageReceiver.
        if (v.getId()==R.id.filterBtn){
            Intent intent = new Intent(getActivity(),FilterActivity.class);
            intent.putExtra("model",myEventModel);
            intent.putExtra("broadcastname","myevent");
            startActivity(intent);
        }

    }

    /**
     * Keeps the latest filter intent and applies it at once.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            filterData = intent;
            setFilterData(intent);
        }
    };

    /**
     * A "data" extra equal to "ok", ignoring case, applies the saved filter immediately. Any other
     * non-null value shows the full list after 300 ms on the current thread's looper. A missing
     * intent or missing extra resets immediately.
     */
    private void setFilterData(Intent intent) {
        if(intent != null && intent.getStringExtra("data") != null) {
            if (intent.getStringExtra("data").equalsIgnoreCase("ok")) {
                filterTheData();
            }
            else{
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        filterReset();
                    }
                },300);
            }
        }else{
            filterReset();
        }
    }

    /**
     * Clears the preference-filter flag and shows origionalDataList again. myEventList is left as
     * it was.
     */
    private void filterReset() {
        isMyEventFilter = false;
        setMyEventAdapter(origionalDataList);
    }

    /**
     * Seeds both lists, the list view and the calendar from the models passed in as arguments. It
     * does nothing unless both models are non-null.
     */
    private void setUpThings() {
        if(upcomingModel!=null && myEventModel != null) {

            myEventList.addAll(myEventModel.getResult().getData());
            origionalDataList.addAll(myEventModel.getResult().getData());
            setMyEventAdapter(origionalDataList);

            //set up calendar view
            for(int i=0;i<myEventModel.getResult().getData().size();i++){
                mergedDates.add(myEventModel.getResult().getData().get(i).getStartDate());
            }
            setupCalendarView(myEventModel);
        }
    }

    /**
     * Runs once per loaded page. Each call adds another decorator that marks that page's event
     * days and replaces the date listener with one bound to that page's model.
     */
    private void setupCalendarView(UpcomingModel model){
        calendarView.setShowOtherDates(MaterialCalendarView.SHOW_NONE);
        calendarView.setSelectionColor(getResources().getColor(R.color.colorPrimary));
        calendarView.setWeekDayLabels(new CharSequence[]{"S", "M", "T", "W", "T", "F", "S"});

        ArrayList<CalendarDay> arrayDays = new ArrayList<>();
        for(int j=0;j<model.getResult().getData().size();j++) {
            // The month from getCalMonth is reduced by 1 because the calendar's month index here
            // is zero-based, and the listener adds 1 back. For example, a getCalMonth of 3 becomes
            // index 2, and the listener turns 2 back into 3 when it builds the string to compare.
            CalendarDay day = CalendarDay.from(AppController.getCalYear(model.getResult().getData().get(j).getStartDate()),
                    AppController.getCalMonth(model.getResult().getData().get(j).getStartDate()) - 1,
                    AppController.getCalDay(model.getResult().getData().get(j).getStartDate()));
            arrayDays.add(day);
        }

        calendarView.addDecorator(new EventDecorator(getResources().getColor(R.color.colorPrimary), arrayDays));
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                boolean dateExist = false;
                String currentSlectedCnvertedDate = "";
                // The picked day is rebuilt as a string and compared as text with each loaded
                // start date. dateExist becomes true as soon as any loaded event starts on that
                // day.
                for(int i=0;i<mergedDates.size();i++) {
                    currentSlectedCnvertedDate = date.getYear() + "-"
                            + AppController.getConvertedMonth("" + (date.getMonth() + 1)) + "-"
                            + AppController.getConvertedMonth("" + date.getDay());
                    if (mergedDates.get(i).equalsIgnoreCase(currentSlectedCnvertedDate)) {
                        dateExist = true;
                        break;
                    }
                }

                // Before the new pick is stored, the day highlighted last time is repainted in
                // lastColor. The new pick is then painted white.
                calendarView.addDecorator(new EventDecorator(lastColor, selectedDates));
                selectedDates.clear();

                if (dateExist) {
                    selectedDates.add(date);
                    calendarView.addDecorator(new EventDecorator(getResources().getColor(R.color.white), selectedDates));

                    // Sets lastColor for the next repaint. The loop keeps overwriting it with
                    // gray_dark_txt until a match sets colorPrimary and breaks, so the result
                    // depends only on whether any event in this listener's model starts on that
                    // day. For example, if the match is at index 3, indices 0 to 2 set gray, index
                    // 3 sets primary, and the loop stops.
                    for (int k = 0; k < model.getResult().getData().size(); k++) {
                        if ((model.getResult().getData().get(k).getStartDate()).equalsIgnoreCase(date.getYear() + "-"
                                + AppController.getConvertedMonth("" + (date.getMonth() + 1)) + "-"
                                + AppController.getConvertedMonth("" + date.getDay()))) {
                            lastColor = getResources().getColor(R.color.colorPrimary);
                            break;
                        } else {
                            lastColor = getResources().getColor(R.color.gray_dark_txt);
                        }


                    }

                } else {
                    // A day with no loaded events gets colorPrimary as its repaint colour next
                    // time.
                    lastColor = getResources().getColor(R.color.colorPrimary);
                }
                //set my events acccording to selected date
                final String selectedDateStr = currentSlectedCnvertedDate;

                // After a 300 ms delay, the matching events in origionalDataList are counted and
                // the index of the first match is kept. More than one match filters the list to
                // that day, exactly one match opens that event's detail screen, and no match does
                // nothing. count and eventsCount grow in step.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        //date filtering
                        int count=0;
                        boolean isDateFound=false;
                        int eventsCount=0;
                        int position=0;
                        for(int i=0;i<origionalDataList.size();i++){
                            if(origionalDataList.get(i).getStartDate().equalsIgnoreCase(selectedDateStr)){
                                if(count==0)
                                    position=i;
                                eventsCount=eventsCount+1;
                                count++;
                                isDateFound=true;
                            }
                        }

                        if(isDateFound){
                            if(eventsCount>1){
                                filterCalData(selectedDateStr);
                            }else{
                                UpcomingModel.ResultBean.DataBean dataBean = origionalDataList.get(position);
                                Intent intent = new Intent(getActivity(), EventDetail.class);
                                intent.putExtra("bean", dataBean);
                                intent.putExtra("eventid", dataBean.getId());
                                intent.putExtra("from", "myevent");
                                startActivity(intent);
                            }
                        }

                    }
                },300);
            }
        });
    }

    /**
     * Matches by the dates that filterDateOrigional produces rather than by raw strings. It
     * rebuilds myEventList, shows it, hides the calendar overlay, and records the flag and the day
     * so the filter can be reapplied later.
     */
    private void filterCalData(String currentSelectedDate) {

        myEventList.clear();
        for (int i = 0; i < origionalDataList.size(); i++) {
            if (AppController.filterDateOrigional(origionalDataList.get(i).getStartDate()).
                    equals(AppController.filterDateOrigional(currentSelectedDate))) {
                myEventList.add(origionalDataList.get(i));
            }
        }
        setMyEventAdapter(myEventList);
        calendarViewLayout.setVisibility(View.GONE);
        isCalFilterOn = true;
        calFilterDate = currentSelectedDate;
    }

    /**
     * The parameter n is not read; the page comes from pageNum. Without a connection, pageNum is
     * left unchanged and the guard is released, so a later scroll can retry the same page.
     */
    private void callMyEventApi(final int n){
        if (!cd.isConnectingToInternet()) {
            isCallApi = false;
        }else{
            pageNum = pageNum+1;
            Integer page = pageNum;
            JsonObject jsonObject = new JsonObject();
            Log.d("clubby","page num in myevent "+page);
            jsonObject.addProperty("page", page);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            // Sends the token stored in Hawk under "userToken" with a JSON body holding only the
            // page number.
            Call<JsonObject> call = apiInterface.getEventListByUser((String) Hawk.get("userToken"), jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    AppController.DialogStop();
                    isCallApi = false;
                    // A reply that arrives after the tab was left has no screen to fill.
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        // A null body, such as an error response, leaves the screen unchanged; the
                        // guard was already released above.
                        if (response.body() != null) {
                            JSONObject jsonObject1 = new JSONObject(response.body().toString());
                            // The status code is read from the JSON body, not from the HTTP
                            // response. A 200 with status "Success" is parsed with Gson, a 401
                            // shows the server's message in a dialog, and other codes are ignored.
                            // A missing key throws JSONException, which is caught and printed.
                            if (jsonObject1.getInt("statusCode") == 200) {
                                if (jsonObject1.getString("status").equalsIgnoreCase("Success")) {
                                    Gson gson = new Gson();
                                    UpcomingModel upcomingModel = gson.fromJson(response.body().toString(),UpcomingModel.class);
                                    // A page of fewer than ten items is taken as the last one,
                                    // so isCallApi stays true and scrolling requests nothing more.
                                    if(upcomingModel.getResult().getData().size()<=9)
                                        isCallApi=true;

                                    // New items go into both lists even while a filter is active.
                                    // notifyDataSetChanged then refreshes whichever list the
                                    // adapter currently holds.
                                    myEventList.addAll(upcomingModel.getResult().getData());
                                    origionalDataList.addAll(upcomingModel.getResult().getData());
                                    adapter.notifyDataSetChanged();

                                    //set up calender
                                    for(int i=0;i<upcomingModel.getResult().getData().size();i++){
                                        mergedDates.add(upcomingModel.getResult().getData().get(i).getStartDate());
                                    }
                                    // Adds this page's calendar marks and rebinds the date
                                    // listener to this page's model.
                                    setupCalendarView(upcomingModel);

                                    // Reapplies the active filter so matching items from the new
                                    // page appear. The calendar filter takes priority over the
                                    // preference filter.
                                    if(isCalFilterOn){
                                        filterCalData(calFilterDate);
                                    }else if(isMyEventFilter){
                                        filterTheData();
                                    }else {
                                        // Header flags are recomputed across the whole list, so a
                                        // page that begins in the same month as the previous
                                        // page's last item does not get a second header.
                                        showSortedDate(origionalDataList);
                                        adapter.notifyDataSetChanged();
                                    }

                                    // Unfiltered, or filtered by calendar day, the empty message
                                    // appears only when nothing has been loaded at all. With a
                                    // preference filter it appears when the filtered list is
                                    // empty, using the filter-specific text.
                                    if(!isMyEventFilter){
                                        if(origionalDataList.size()==0){
                                            nodataTxt.setText(getResources().getString(R.string.no_events_found));
                                            nodataTxt.setVisibility(View.VISIBLE);
                                            myEventsRv.setVisibility(View.GONE);
                                        }else{
                                            nodataTxt.setVisibility(View.GONE);
                                            myEventsRv.setVisibility(View.VISIBLE);
                                        }
                                    }else{
                                        if(myEventList.size()==0){
                                            nodataTxt.setText(getResources().getString(R.string.no_events_found_filter));
                                            nodataTxt.setVisibility(View.VISIBLE);
                                            myEventsRv.setVisibility(View.GONE);
                                        }else{
                                            nodataTxt.setVisibility(View.GONE);
                                            myEventsRv.setVisibility(View.VISIBLE);
                                        }
                                    }

                                }
                            }else if (jsonObject1.getInt("statusCode") == 401) {
                                Utils.getAlertDialog(getActivity(), jsonObject1.getString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    isCallApi = false;
                    AppController.DialogStop();
                    t.printStackTrace();
                }
            });
        }

    }

    /**
     * Does not reorder anything. It walks the list in place and sets showDate only on the first
     * item of each run of events in the same month. For example, months A, A, B, A give true,
     * false, true, true. The same list object is returned.
     */
    private ArrayList showSortedDate(ArrayList<UpcomingModel.ResultBean.DataBean> dateList) {
        if(dateList.size()>0) {
            String monthName = "";
            for (int i = 0; i < dateList.size(); i++) {
                UpcomingModel.ResultBean.DataBean model = dateList.get(i);
                model.setShowDate(false);
                if (monthName.equals("") || !monthName.equalsIgnoreCase(AppController.getMonth(model.getStartDate()))) {
                    model.setShowDate(true);
                    monthName = AppController.getMonth(model.getStartDate());
                }

            }
        }
        return dateList;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Criteria are read from "clubbysharedpref": isDateButtonOn, location, type, startdate and
     * endDate. Which of these are non-null selects a branch. Date ranges include both ends, since
     * an event passes if it equals or follows the start and equals or precedes the end. Location
     * and type match when the event's field contains the saved text. A combination no branch
     * covers calls filterReset and returns, leaving isMyEventFilter false.
     */
    private void filterTheData() {
        isMyEventFilter=true;
        myEventList.clear();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("clubbysharedpref", Context.MODE_PRIVATE);
        // date filter switched on
        if (sharedPreferences.getBoolean("isDateButtonOn", false)) {
            if (sharedPreferences.getString("location", null) != null && sharedPreferences.getString("type", null) != null
                    && sharedPreferences.getString("startdate", null) != null && sharedPreferences.getString("endDate", null) != null) {
                //filter date
                Date startDate = AppController.filterDate(sharedPreferences.getString("startdate", null));
                Date endDate = AppController.filterDate(sharedPreferences.getString("endDate", null));
                for (int k = 0; k < origionalDataList.size(); k++) {
                    if ((AppController.filterDateOrigional(origionalDataList.get(k).getStartDate()).equals(startDate)
                            || AppController.filterDateOrigional(origionalDataList.get(k).getStartDate()).after(startDate))

                            && (AppController.filterDateOrigional(origionalDataList.get(k).getStartDate()).equals(endDate)
                            || AppController.filterDateOrigional(origionalDataList.get(k).getStartDate()).before(endDate))) {

                        if (origionalDataList.get(k).getGeoLocation().contains(sharedPreferences.getString("location", null))
                                && origionalDataList.get(k).getEventsType().contains(sharedPreferences.getString("type", null))) {
                            myEventList.add(origionalDataList.get(k));
                        }
                    }
                }
            }
            else if (sharedPreferences.getString("location", null) == null && sharedPreferences.getString("type", null) == null
                    && sharedPreferences.getString("startdate", null) != null && sharedPreferences.getString("endDate", null) != null) {
                //filter date
                Date startDate = AppController.filterDate(sharedPreferences.getString("startdate", null));
                Date endDate = AppController.filterDate(sharedPreferences.getString("endDate", null));
                for (int k = 0; k < origionalDataList.size(); k++) {
                    if ((AppController.filterDateOrigional(origionalDataList.get(k).getStartDate()).equals(startDate)
                            || AppController.filterDateOrigional(origionalDataList.get(k).getStartDate()).after(startDate))

                            && (AppController.filterDateOrigional(origionalDataList.get(k).getStartDate()).equals(endDate)
                            || AppController.filterDateOrigional(origionalDataList.get(k).getStartDate()).before(endDate))) {

                            myEventList.add(origionalDataList.get(k));
                    }
                }
            }
            else if (sharedPreferences.getString("location", null) != null && sharedPreferences.getString("type", null) == null
                    && sharedPreferences.getString("startdate", null) != null && sharedPreferences.getString("endDate", null) != null) {
                //filter date
                Date startDate = AppController.filterDate(sharedPreferences.getString("startdate", null));
                Date endDate = AppController.filterDate(sharedPreferences.getString("endDate", null));
                for (int k = 0; k < origionalDataList.size(); k++) {
                    if ((AppController.filterDateOrigional(origionalDataList.get(k).getStartDate()).equals(startDate)
                            || AppController.filterDateOrigional(origionalDataList.get(k).getStartDate()).after(startDate))

                            && (AppController.filterDateOrigional(origionalDataList.get(k).getStartDate()).equals(endDate)
                            || AppController.filterDateOrigional(origionalDataList.get(k).getStartDate()).before(endDate))) {

                        if (origionalDataList.get(k).getGeoLocation().contains(sharedPreferences.getString("location", null))) {
                            myEventList.add(origionalDataList.get(k));
                        }
                    }
                }
            }
            else if (sharedPreferences.getString("location", null) == null && sharedPreferences.getString("type", null) != null
                    && sharedPreferences.getString("startdate", null) != null && sharedPreferences.getString("endDate", null) != null) {
                //filter date
                Date startDate = AppController.filterDate(sharedPreferences.getString("startdate", null));
                Date endDate = AppController.filterDate(sharedPreferences.getString("endDate", null));
                for (int k = 0; k < origionalDataList.size(); k++) {
                    if ((AppController.filterDateOrigional(origionalDataList.get(k).getStartDate()).equals(startDate)
                            || AppController.filterDateOrigional(origionalDataList.get(k).getStartDate()).after(startDate))

                            && (AppController.filterDateOrigional(origionalDataList.get(k).getStartDate()).equals(endDate)
                            || AppController.filterDateOrigional(origionalDataList.get(k).getStartDate()).before(endDate))) {

                        if (origionalDataList.get(k).getEventsType().contains(sharedPreferences.getString("type", null))) {
                            myEventList.add(origionalDataList.get(k));
                        }
                    }
                }
            }
            else if (sharedPreferences.getString("type", null) == null && sharedPreferences.getString("location", null) != null
                    && sharedPreferences.getString("startdate", null) == null && sharedPreferences.getString("endDate", null) == null) {
                for (int k = 0; k < origionalDataList.size(); k++) {
                     if (origionalDataList.get(k).getGeoLocation().contains(sharedPreferences.getString("location", null)))
                        myEventList.add(origionalDataList.get(k));
                }

            }
            else if (sharedPreferences.getString("type", null) != null && sharedPreferences.getString("location", null) == null
                    && sharedPreferences.getString("startdate", null) == null && sharedPreferences.getString("endDate", null) == null) {
                for (int k = 0; k < origionalDataList.size(); k++) {
                    if (origionalDataList.get(k).getEventsType().contains(sharedPreferences.getString("type", null)))
                        myEventList.add(origionalDataList.get(k));
                }

            }
            else if (sharedPreferences.getString("type", null) == null && sharedPreferences.getString("location", null) == null
                    && sharedPreferences.getString("startdate", null) != null && sharedPreferences.getString("endDate", null) != null) {
                //filter date
                Date startDate = null;
                Date endDate = null;
                for (int k = 0; k < origionalDataList.size(); k++) {
                    if ((AppController.filterDateOrigional(origionalDataList.get(k).getStartDate()).equals(startDate)
                            || AppController.filterDateOrigional(origionalDataList.get(k).getStartDate()).after(startDate))

                            && (AppController.filterDateOrigional(origionalDataList.get(k).getStartDate()).equals(endDate)
                            || AppController.filterDateOrigional(origionalDataList.get(k).getStartDate()).before(endDate))) {

                        myEventList.add(origionalDataList.get(k));
                    }
                }
            }
            else if (sharedPreferences.getString("type", null) != null && sharedPreferences.getString("location", null) != null
                    && sharedPreferences.getString("startdate", null) == null && sharedPreferences.getString("endDate", null) == null) {
                for (int k = 0; k < origionalDataList.size(); k++) {
                    if (origionalDataList.get(k).getGeoLocation().contains(sharedPreferences.getString("location", null))
                            && origionalDataList.get(k).getEventsType().contains(sharedPreferences.getString("type", null)))
                        myEventList.add(origionalDataList.get(k));
                }

            }
            else {
                filterReset();
                return;
            }
        } else {

            // With the date switch off, saved dates are ignored and only location and type are
            // used. If neither is saved, the full list is restored.
            if (sharedPreferences.getString("type", null) == null && sharedPreferences.getString("location", null) != null) {
                for (int k = 0; k < origionalDataList.size(); k++) {
                     if (origionalDataList.get(k).getGeoLocation().contains(sharedPreferences.getString("location", null))
                        ) {
                        myEventList.add(origionalDataList.get(k));
                    }
                }

            } else if (sharedPreferences.getString("type", null) != null && sharedPreferences.getString("location", null) == null) {
                for (int k = 0; k < origionalDataList.size(); k++) {
                    if (origionalDataList.get(k).getEventsType().contains(sharedPreferences.getString("type", null))
                            ) {
                        myEventList.add(origionalDataList.get(k));
                    }
                }
            } else if (sharedPreferences.getString("type", null) != null && sharedPreferences.getString("location", null) != null) {
                for (int k = 0; k < origionalDataList.size(); k++) {
                    if (origionalDataList.get(k).getGeoLocation().contains(sharedPreferences.getString("location", null)) &&
                            origionalDataList.get(k).getEventsType().contains(sharedPreferences.getString("type", null))) {
                        myEventList.add(origionalDataList.get(k));
                    }
                }
            } else {
                filterReset();
                return;
            }
        }
        // The result is shown even when empty. The empty-state message is only updated in the API
        // reply handler.
        setMyEventAdapter(myEventList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The active filter is reapplied first, against the data still held from before. Both
        // lists are then cleared and page 1 is requested, and the reply handler reapplies the
        // filter flags left set here to the fresh data.
        if(isCalFilterOn){
            filterCalData(calFilterDate);
        }else {
            filterTheData();
        }
        pageNum=0;
        myEventList.clear();
        origionalDataList.clear();
        // The adapter is pointed at the emptied full list, so the first page's
        // notifyDataSetChanged fills it unless a filter swaps in myEventList.
        setMyEventAdapter(origionalDataList);
        callMyEventApi(pageNum);
    }
}
