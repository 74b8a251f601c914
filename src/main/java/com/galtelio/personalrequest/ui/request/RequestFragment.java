/*
 * Shows the signed-in user's learning requests as a paged list with pull-to-refresh and load-more,
 * or an upgrade panel with a promo video when the premium plus flag is not 1 or BaseActivity
 * forces the upgrade screen. Three paths feed learningRequestLessonList: init and refreshList, the
 * filter receiver, and load-more. It posts the page number and an optional lesson id, then
 * replaces or extends the shared learningRequestList that the adapter renders. The fields
 * pageCount, filterId, firstTime, isRefresh and totalCount carry paging state between these calls
 * and the asynchronous callbacks. Three local broadcast receivers are registered in onCreate and
 * unregistered in onDestroy, so they stay active for the fragment's whole lifetime, not only while
 * its view exists.
 */
package com.galtelio.personalrequest.ui.request;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orhanobut.hawk.Hawk;
import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.interfaces.OnLoadMoreListener;
import com.galtelio.personalrequest.interfaces.OnSetNewViewListmer;
import com.galtelio.personalrequest.network.BaseCallback;
import com.galtelio.personalrequest.network.BaseResponse;
import com.galtelio.personalrequest.network.RequestController;
import com.galtelio.personalrequest.network.request.LearningListRequest;
import com.galtelio.personalrequest.network.response.LearningListResponse;
import com.galtelio.personalrequest.network.response.LessonsPaywall;
import com.galtelio.personalrequest.network.response.RequestsItem;
import com.galtelio.personalrequest.network.retrofit.AuthWebServices;
import com.galtelio.personalvideo.util.Alert;
import com.galtelio.personalvideo.util.NetworkMonitor;
import com.galtelio.personalvideo.util.Prefs;
import com.galtelio.personalrequest.util.Utils;
import com.galtelio.personalrequest.widget.CustomTextView;
import com.galtelio.swingbyswing.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class RequestFragment extends BaseFragment {


    /**
     * Request code used when addNewLesson opens CreateRequestActivity for a result.
     */
    private static final int CREATE_NEW_LESSON = 100;
    /**
     * Compared in onActivityResult, where a successful result is only logged.
     */
    private static final int STRIPE_PAYMENT = 101;
    /**
     * Set in onAttach only when the host implements the interface and cleared in onDetach; the
     * "finish" receiver is its only user here.
     */
    private OnSetNewViewListmer mListener;
    CustomTextView txtAddLesson, txtDefaultMessage;
    private View inactiveView;
    private RecyclerView rView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LearningRequestAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout filterLayout;
    private TextView filterButton;
    private RelativeLayout startNewLesson;
    /**
     * Backing list shared by reference with the adapter, so every clear or addAll on it is
     * followed by notifyDataSetChanged to keep the rows in step.
     */
    private ArrayList<RequestsItem> learningRequestList;
    /**
     * When true and no refresh is running, the next load shows the progress dialog and resets this
     * to false, so the dialog appears once per reload.
     */
    private boolean firstTime;
    /**
     * Set while a full reload runs and cleared only when a non-empty page arrives; while true,
     * load-more is suppressed so a later page cannot be requested ahead of page 1.
     */
    private boolean isRefresh;
    /**
     * pageCount is 1-based and holds the page last requested; filterId 0 means no lesson filter;
     * both subscription flags stay 1 until init reads user_data; totalCount is the server's total
     * across all pages.
     */
    private int pageCount = 1, filterId = 0, isSubscribed = 1, isPremiumPlusSubscribed = 1, totalCount;
    private CustomTextView upgradeToPremiumButton;
    private RelativeLayout emptyLayout, filterOption, playOverlay;
    private LinearLayout viewLinear;
    private ImageView imagePlay;
    private ScrollView layoutNonPremium;
    /**
     * Paywall data from the last successful response; addNewLesson reads it, and while it is null
     * the user goes straight to request creation.
     */
    public LessonsPaywall paywallStatus;

    public static RequestFragment newInstance() {
        RequestFragment fragment = new RequestFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public RequestFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the view so the adapter and the receivers always work on a non-null list.
        learningRequestList = new ArrayList<>();

        // Registered here rather than with the view, these receivers stay live until onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("finish"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverRefresh,
                new IntentFilter("see_detail"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverFilter,
                new IntentFilter("senddata"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_request_, container, false);
        inactiveView = rootView.findViewById(R.id.inactive_view);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_layout);
        filterLayout = (LinearLayout) rootView.findViewById(R.id.filterLayout);
        layoutNonPremium = (ScrollView) rootView.findViewById(R.id.layoutNonPremium);
        upgradeToPremiumButton = (CustomTextView) rootView.findViewById(R.id.upgradeToPremium);
        txtAddLesson = (CustomTextView) rootView.findViewById(R.id.fab_add_lr);
        filterButton = (TextView) rootView.findViewById(R.id.filterButton);
        filterOption = (RelativeLayout) rootView.findViewById(R.id.filterOption);
        playOverlay = (RelativeLayout) rootView.findViewById(R.id.play_overlay);
        viewLinear = (LinearLayout) rootView.findViewById(R.id.viewLinear);
        imagePlay = (ImageView) rootView.findViewById(R.id.image_play1);
        startNewLesson = (RelativeLayout) rootView.findViewById(R.id.startNewLesson);
        rView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        txtDefaultMessage = (CustomTextView) rootView.findViewById(R.id.txt_default_message);
        rView.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        rView.setLayoutManager(linearLayoutManager);

        filterOption.setVisibility(View.GONE);

        // Prefers the static subscription listener; otherwise it treats the host as BaseActivity,
        // and a failing cast is caught and printed.
        upgradeToPremiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (BaseActivity.getSubscriptionListener() != null) {
                        BaseActivity.getSubscriptionListener().onSubscriptionClick("Lessons");
                    } else {
                        ((BaseActivity) getActivity()).onSubscriptionClick("Lessons");
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

        playOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay and the play icon both launch the upgrade video, and only when
                // BaseActivity holds a non-empty path.
                if (!TextUtils.isEmpty(BaseActivity.getUpgradeVideo())) {
                    startActivity(new Intent(getActivity(), VideoPlayerActivity.class).putExtra("path", BaseActivity.getUpgradeVideo()));
                }
            }
        });

        imagePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(BaseActivity.getUpgradeVideo())) {
                    startActivity(new Intent(getActivity(), VideoPlayerActivity.class).putExtra("path", BaseActivity.getUpgradeVideo()));
                }
            }
        });

        txtAddLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNewLesson();
            }
        });

        // A click opens the detail screen with that row's request id; the position indexes the
        // same list the adapter draws.
        adapter = new LearningRequestAdapter(rView, getActivity(), learningRequestList, new LearningRequestAdapter.ItemListener() {
            @Override
            public void onItemClick(int position) {

                Intent intent = new Intent(getActivity(), RequestLearningDeatialsActivity.class);
                intent.putExtra("request_id", learningRequestList.get(position).getId());
                intent.putExtra("key_msg", "refresh_item");
                startActivity(intent);
            }
        });
        rView.setAdapter(adapter);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Without a network no request is sent, so no callback would stop the spinner; it
                // is stopped here.
                if (!NetworkMonitor.isNetworkAvailable(getActivity())) {
                    Alert.showSnackBar(rView, getResources().getString(R.string.network_error));
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                } else {
                    // isRefresh blocks load-more until the first page of the reload arrives, and
                    // also keeps learningRequestLessonList from showing the dialog over the
                    // spinner.
                    isRefresh = true;
                    init();
                }
            }
        });

        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Example: with totalCount 25, 10 rows held and no refresh running, this asks for
                // page 2 with the current filter; at 25 rows nothing is requested.
                if (!isRefresh && learningRequestList != null && totalCount > learningRequestList.size()) {
                    pageCount++;
                    firstTime = false;
                    learningRequestLessonList(filterId);
                }
            }
        });


        // Chooses between the list and the upgrade panel and, for an eligible user, loads page 1.
        init();

        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the topic chooser with the Filter extra needs a stored token; otherwise
                // token expiry goes to the subscription listener or, failing that, to the host
                // cast as HomeActivity.
                if (Hawk.get("accessToken") != null) {
                    Intent i1 = new Intent(getActivity(), TopicActivity.class);
                    i1.putExtra("Filter", true);
                    startActivity(i1);
                } else {
                    try {
                        if (BaseActivity.getSubscriptionListener() != null) {
                            BaseActivity.getSubscriptionListener().onTokenExpires("Lesson");
                        } else {
                            ((HomeActivity) getActivity()).onTokenExpires("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        });

        return rootView;
    }


    /**
     * Handles "see_detail" by marking the row with the given request id as read. With no intent or
     * no id the id is 0, which matches only a row whose id is 0.
     */
    private BroadcastReceiver mMessageReceiverRefresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int requestId = 0;
            if (intent != null) {
                intent.getStringExtra("key_msg");
                requestId = intent.getIntExtra("request_id", 0);
            }
            updateUI(requestId);
        }
    };


    private void updateUI(final int requestId) {

        // Runs on the UI thread because it changes the list and the adapter.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (learningRequestList != null && learningRequestList.size() > 0) {
                    // Every row with the matching id is updated, not only the first.
                    for (int i = 0; i < learningRequestList.size(); i++) {
                        if (learningRequestList.get(i).getId() == requestId) {
                            learningRequestList.get(i).setStudentReadStatus(1);

                        }
                    }
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }


    /**
     * Handles "senddata" only while the fragment is added. It takes the lesson id as filterId (0
     * after a reset) and reloads from the first page.
     */
    private BroadcastReceiver mMessageReceiverFilter = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isAdded()) {
                try {
                    if (intent != null) {
                        intent.getStringExtra("key_msg");
                        filterId = intent.getIntExtra("id", 0);
                    }
                    updateUIFilter(filterId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Resets paging to page 1 and empties the visible list first so old rows vanish at once, then
     * loads with the given lesson id. Here lessonId equals filterId, so later load-more calls keep
     * the same filter.
     */
    private void updateUIFilter(final int lessonId) {

        pageCount = 1;
        firstTime = true;
        if (learningRequestList != null) {
            learningRequestList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        learningRequestLessonList(lessonId);

    }

    /**
     * Handles "finish" by telling the host to leave the new-request view when nothing is listed,
     * then reruns init.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (learningRequestList != null && learningRequestList.size() == 0 && mListener != null) {
                mListener.setNewView(false);
            }
            init();
        }
    };

    /**
     * Reads the subscription flags, switches between the list and the upgrade panel, and for a
     * signed-in subscriber reloads from page 1 with the current filter.
     */
    public void init() {
        String accessToken = Hawk.get("accessToken", "");
        try {
            JSONObject userData = Hawk.get("user_data");
            if(userData!=null){
                // A JSONException leaves both flags at their previous values, which start at 1.
                isSubscribed = userData.getInt("isSubscribed");
                isPremiumPlusSubscribed = userData.getInt("isPremiumPlusSubscribed");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The lesson list is only shown to premium plus subscribers
        if (!BaseActivity.getUpgradeScreen() && isPremiumPlusSubscribed==1) {
            layoutNonPremium.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            viewLinear.setVisibility(View.VISIBLE);

            // A premium plus user with no token, or with isSubscribed not 1, gets a hidden
            // recycler and a stopped spinner, and no request is sent.
            if (accessToken != null && accessToken.length() > 0 && isSubscribed == 1) {

                pageCount = 1;

                if (learningRequestList != null) {
                    learningRequestList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                firstTime = true;
                learningRequestLessonList(filterId);

            } else {

                rView.setVisibility(View.GONE);
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }


            }

        } else {
            layoutNonPremium.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            viewLinear.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverRefresh);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverFilter);
        super.onDestroy();
    }


    @Override
    protected void doWorkOnVisible() {
        super.doWorkOnVisible();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 102 with RESULT_OK records the host activity's class name as the
        // BaseActivity callback; other results take no action beyond the log.
        if ((resultCode == Activity.RESULT_OK && requestCode == 102)) {
            BaseActivity.setCallback(getActivity().getClass().getName());
        } else if ((resultCode == Activity.RESULT_OK && requestCode == STRIPE_PAYMENT)) {
            Log.d("stripe success", "stripe success : ");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads page 1. isRefresh stays true until data arrives, so load-more waits,
        // and refreshList shows the dialog itself.
        isRefresh = true;
        firstTime = false;
        refreshList();
    }

    private void refreshList() {
        String accessToken = Hawk.get("accessToken", "");
        // Uses the flags as init last read them; in the fragment lifecycle init has already run
        // from onCreateView by the time onResume calls this.
        if (accessToken != null && accessToken.length() > 0 && !BaseActivity.getUpgradeScreen() && isPremiumPlusSubscribed == 1 && isSubscribed == 1) {
            pageCount = 1;
            if (learningRequestList != null) {
                learningRequestList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            firstTime = true;
            showProgressBar(getString(R.string.please_wait_text));
            learningRequestLessonList(filterId);
        }
    }


    /**
     * Builds a request for pageCount and, only when lessonId is non-zero, the lesson filter, then
     * enqueues it. The callbacks update the list, the empty state, the spinner and the paywall
     * data.
     */
    private void learningRequestLessonList(int lessonId) {

        if (firstTime && !isRefresh) {
            firstTime = false;
            showProgressBar(getString(R.string.please_wait_text));
        }

        LearningListRequest listRequest = new LearningListRequest();

        if (lessonId == 0) {
            listRequest.page = pageCount;
        } else {
            listRequest.page = pageCount;
            listRequest.lessonId = lessonId;
        }

        RequestController.getInstance(getActivity())
                .createService(AuthWebServices.class)
                .getLearningRequestList(listRequest)
                .enqueue(new BaseCallback<LearningListResponse>(getActivity()) {
                    @Override
                    public void onSuccess(LearningListResponse response) {
                        try {
                            hideProgressDialog();
                            if (response.isSuccess()) {
                                // totalCount is refreshed on every success and drives the
                                // load-more check.
                                totalCount = response.getTotal();
                                List<RequestsItem> requests = response.getRequests();
                                if (requests != null && requests.size() > 0) {
                                    // The first page replaces the list and later pages are appended.
                                    // An empty page leaves the current rows and the isRefresh flag
                                    // as they were.
                                    if (pageCount == 1) {
                                        learningRequestList.clear();
                                    }
                                    learningRequestList.addAll(requests);
                                    adapter.notifyDataSetChanged();
                                    adapter.setLoaded(false);
                                    isRefresh = false;
                                }
                                // The empty layout is chosen from the list as it stands after
                                // merging, so an empty later page still shows the rows loaded
                                // earlier.
                                if (learningRequestList != null && learningRequestList.size() > 0) {
                                    emptyLayout.setVisibility(View.GONE);
                                    rView.setVisibility(View.VISIBLE);
                                    // This flag is stored whenever at least one row is shown.
                                    Hawk.put("is_new_user", true);
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    rView.setVisibility(View.GONE);
                                }

                                paywallStatus = response.getLessonsPaywall();

                            } else {
                                // Falls back to the network error text when the server sends no
                                // message.
                                showToast(TextUtils.isEmpty(response.getMessage()) ? getString(R.string.network_error) : response.getMessage());
                            }
                            // Custom empty-state text is applied whether or not the response
                            // succeeded.
                            if (response != null && !TextUtils.isEmpty(response.getLessonsVariableText())) {
                                txtDefaultMessage.setText(response.getLessonsVariableText());
                            }

                            if (mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Call<LearningListResponse> call, Response<LearningListResponse> response) {
                        try {
                            hideProgressDialog();
                            if (mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            // A failed page after the first keeps the rows held and is asked for
                            // again when the list next reaches its end.
                            if (pageCount > 1) {
                                pageCount--;
                                adapter.setLoaded(false);
                            }
                            // A null response means no HTTP reply arrived. A parsed error with
                            // status 401 shows a dialog, any other status shows a toast with the
                            // server message, and a null parse result shows nothing.
                            if (response != null) {
                                BaseResponse baseResponse = RequestController.getInstance(getActivity()).parseError(response);
                                if (null != baseResponse) {
                                    if (baseResponse.getStatusCode() == 401) {
                                        Utils.getAlertDialog(getActivity(), baseResponse.getMessage());
                                    } else {
                                        showToast("Server Error :" + baseResponse.getMessage());
                                    }

                                }
                            } else {
                                showToast(getString(R.string.net_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * With a token, an enabled paywall with no uses left sends the user to a payment screen, the
     * SR variant when isSRApp is 1; otherwise request creation opens. Without a token the login
     * alert appears.
     */
    public void addNewLesson() {
        String accessToken = Hawk.get("accessToken", "");
        int srAppFlag = Hawk.get("isSRApp", 0);
        if (accessToken != null && accessToken.length() > 0) {

            if (paywallStatus != null && paywallStatus.isEnablePaywall() && paywallStatus.getUsageCount() <= 0) {
                if (srAppFlag == 1) {
                    startActivity(new Intent(getActivity(), PaymentSRActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), PaymentActivity.class));
                }

            } else {
                startActivityForResult(new Intent(getActivity(), CreateRequestActivity.class), CREATE_NEW_LESSON);

            }
        } else {
            getAlert();
        }
    }

    /**
     * Login prompt: OK sets the "login" preference, records this host's class as the callback and
     * reports token expiry the same way as the filter click.
     */
    public void getAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.alert);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                Prefs.setStringPref(getActivity(), "login", "login");
                BaseActivity.setCallback(getActivity().getClass().getName());

                try {
                    if (BaseActivity.getSubscriptionListener() != null) {
                        BaseActivity.getSubscriptionListener().onTokenExpires("Lesson");
                    } else {
                        ((HomeActivity) getActivity()).onTokenExpires("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that doesn't implement the interface leaves mListener null, so the "finish"
        // receiver skips the setNewView call.
        if (context instanceof OnSetNewViewListmer) {
            mListener = (OnSetNewViewListmer) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Fixed label returned for this fragment.
     */
    @Override
    public String getFragmentName() {
        return "Request Fragment";
    }
}
