/*
 * Shows a paged, searchable list of video feeds that can switch between the regular list and the
 * saved (favourite) list, narrowed by a category and sub-categories picked in a filter screen.
 * onCreate wires the views and ends in doWorkOnVisible, which reads subscription flags from Hawk
 * and, through showHideList, either shows an upgrade prompt or runs init to set up the
 * RecyclerView and start the first load. Loads go through getVodData or getFavouriteVodData, which
 * share mFeedList, mPage and the flags mIsFirst, mIsRefresh and mIsRecycleRefresh. Page 1 clears
 * the list, later pages are appended and deduplicated by id, and reply handlers reset the flags
 * and loaders. Filter choices return through onActivityResult into showFilteredResult, which also
 * stores them in Hawk. A local broadcast and a Hawk flag checked in onResume make the screen
 * re-check subscription state.
 */
package com.galtelio.vod.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SearchView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orhanobut.hawk.Hawk;
import com.galtelio.swingbyswing.VideoPlayerActivity;
import com.galtelio.swingbyswing.network.response.model.subscription.SubscriptionData;
import com.galtelio.vod.R;
import com.galtelio.vod.interfaces.OnLoadMoreListener;
import com.galtelio.vod.network.BaseCallback;
import com.galtelio.vod.network.BaseResponse;
import com.galtelio.vod.network.RequestController;
import com.galtelio.vod.network.request.VodListRequest;
import com.galtelio.vod.network.response.CategoryData;
import com.galtelio.vod.network.response.FeedData;
import com.galtelio.vod.network.response.FeedsResponse;
import com.galtelio.vod.network.response.SubCategoryData;
import com.galtelio.vod.network.retrofit.AuthWebServices;
import com.galtelio.personalvideo.util.Alert;
import com.galtelio.vod.util.Utils;
import com.galtelio.vod.widget.CustomTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class VodActivity extends BaseActivity {

    private CustomTextView filter;
    private ToggleButton showSavedToggleButton;

    private RecyclerView mRecyclerView;
    private VodAdapter mAdapter;
    private ArrayList<FeedData> mFeedList;
    /**
     * 1-based page index sent with each request: 1 means replace the list, higher values append,
     * and onLoadMore is the only place it is increased.
     */
    private int mPage = 1;
    /**
     * True while a pull-to-refresh, or the first load started by init, waits for a reply; it
     * blocks onLoadMore and lets stopRefreshing end the spinner, and reply handlers clear it.
     */
    private boolean mIsRefresh;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CustomTextView mTextEmpty;

    private boolean isFilterClick;
    private LinearLayoutManager layoutManagerLayout;
    /**
     * Marks a fresh load (init, search, filter or toggle) whose empty reply may show the "no
     * matching feeds" state; reply handlers clear it, so an empty later page leaves the list
     * alone.
     */
    private boolean mIsFirst;
    private LinearLayout mLoadingLayout;
    /**
     * True only while a load-more request runs; it shows mLoadingLayout instead of the first-page
     * dialog and is cleared once the reply is handled.
     */
    private boolean mIsRecycleRefresh;
    View mTransparentLayer;
    private ImageView playLibraryIcon;
    private LinearLayout emptyLayout;
    /**
     * Category ids sent as the request's categories while the filter is selected; getVodData
     * overwrites it with a one-element array of getCategoryId() whenever the filter is not
     * selected.
     */
    int[] selectedSubCat = null;
    private String mSortString;
    /**
     * Parent category id as a string, "0" until a filter result or getCategoryId() sets it; sent
     * with regular and favourite requests and stored in Hawk by showFilteredResult.
     */
    String selectedCatId = "0";

    LinearLayout bottomHeaderLine;
    ImageView backImage;
    CustomTextView headerText;

    private LinearLayout viewLinear;
    private RelativeLayout playOverlay;
    private LinearLayout layoutNonPremium;
    private TextView upgradeToPremiumButton;
    private ImageView imagePlay;

    CategoryData categoryData;

    /**
     * Chooses the favourite list over the regular list in refreshList; kept in step with
     * showSavedToggleButton and passed to the filter screens.
     */
    private boolean show_saved = false;

    /**
     * Subscription flags read from the user_data JSON in Hawk by doWorkOnVisible; both start at 1,
     * so without stored data the list is shown.
     */
    private int isSubscribed = 1;

    /**
     * Set by mSubsReceiver when a broadcast carries subscription data and cleared by the next
     * doWorkOnVisible, which then reloads only if the list is empty.
     */
    private boolean isFromRequestBroadCast;
    private int isPremiumPlusSubscribed = 1;

    /**
     * Launch intent, kept only when it has extras; init then applies it as a filter result instead
     * of a plain load.
     */
    Intent mBundle;

    /**
     * Filled by mSubsReceiver and cleared in onResume; while it is null, doWorkOnVisible runs a
     * full init.
     */
    public ArrayList<SubscriptionData> subscriptionDetails;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_vod);


        if (getIntent() != null && getIntent().getExtras() != null) {
            mBundle = getIntent();
        }

        mFeedList = new ArrayList<>();

        // Paired with the unregister in onDestroy, so moving one of these calls means moving the
        // other.
        LocalBroadcastManager.getInstance(this).registerReceiver(mSubsReceiver, new IntentFilter("subs_vod"));

        mIsRefresh = false;
        mIsRecycleRefresh = false;
        // Init Views
        mRecyclerView = findViewById(R.id.recycler_view_vod);
        mTextEmpty = findViewById(R.id.text_empty_vod);
        mSwipeRefreshLayout = findViewById(R.id.swipe_Refresh_Layout);
        mLoadingLayout = findViewById(R.id.loading_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        mTransparentLayer = findViewById(R.id.transparent_layer);
        playLibraryIcon = findViewById(R.id.play_ibrary_icon);
        filter = findViewById(R.id.filter);
        showSavedToggleButton = findViewById(R.id.showSavedToggleButton);

        layoutNonPremium = findViewById(R.id.layoutNonPremium);
        upgradeToPremiumButton = findViewById(R.id.upgradeToPremiumButton);
        playOverlay = findViewById(R.id.play_overlay);
        viewLinear = findViewById(R.id.viewLinear);
        imagePlay = findViewById(R.id.image_play1);

        bottomHeaderLine = findViewById(R.id.emptyView);

        backImage = findViewById(R.id.backImage);
        headerText = findViewById(R.id.titleText);

        RelativeLayout saveFilterlayout = findViewById(R.id.saveFilterlayout);
        RelativeLayout searchLayout = findViewById(R.id.searchLayout);

        CustomTextView searchButton = findViewById(R.id.search);
        CustomTextView searchCancelButton = findViewById(R.id.searchCancel);

        SearchView searchView = findViewById(R.id.searchView);

        backImage.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             finish();
                                         }
                                     }
        );

        // Swaps the save/filter bar for the search bar; no request is sent until the query text
        // changes.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                saveFilterlayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchView.setIconified(true);
                searchView.requestFocus();


            }
        });

        // Clears the query and resets searchText to "" so later refreshList and load-more calls
        // stop sending the old query. Hiding searchLayout before setQuery matters: the text-change
        // callback checks isShown, so the cleared query does not schedule a second search.
        searchCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFilterlayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                searchView.setQuery("", false);
                mIsFirst = true;
                mPage = 1;
                searchText = "";

                refreshList();
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {

                // Text changes made while the search bar is hidden, such as the setQuery in the
                // cancel handler, are ignored.
                if (searchLayout.isShown()) {

                    // Debounce: only search once typing pauses for a second
                    handler.removeCallbacks(runnable);
                    // Example: typing "a" then "ab" 400 ms apart removes the first runnable, so
                    // one request for "ab" runs 1000 ms after the second key. It calls getVodData
                    // directly rather than refreshList, so it always queries the regular list,
                    // even while show_saved is set, and leaves the toggle enabled.
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            Log.e("delay in one second", "delay in one second");
                            mIsFirst = true;
                            mPage = 1;
                            searchText = newText;
                            getVodData(new VodListRequest(mPage, searchText));

                        }
                    };

                    handler.postDelayed(runnable, 1000);
                }
                return false;
            }
        });

        // The header divider is shown only when the application object reports it; nothing in this
        // class hides it again.
        if (VODApp.getInstance().isHeaderShadowVisible()) {
            bottomHeaderLine.setVisibility(View.VISIBLE);
        }

        upgradeToPremiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from the subscription listener, including a null listener, is
                // printed and dropped so the tap cannot crash the screen.
                try {
                    getSubscriptionListener().onSubscriptionClick("vod");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        playOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays a fixed preview stream whose URL is the stored API_BASE_URL plus a fixed
                // path; with no stored base, only the path is passed. imagePlay below builds the
                // same intent.
                startActivity(new Intent(VodActivity.this, VideoPlayerActivity.class).putExtra("path", Hawk.get("API_BASE_URL", "") + "vod/preview/index.m3u8"));
            }
        });

        imagePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VodActivity.this, VideoPlayerActivity.class).putExtra("path", Hawk.get("API_BASE_URL", "") + "vod/preview/index.m3u8"));
            }
        });


        // List setup and the first load happen only through doWorkOnVisible, and only when the
        // subscription flags allow it.
        doWorkOnVisible();
    }


    /**
     * Sets up the list and all list-related listeners, then starts the first load. It runs
     * whenever showHideList gets true, including again from onResume, and creates a new layout
     * manager and adapter over the same mFeedList each time.
     */
    private void init() {

        mIsFirst = true;

        // Declare Flags
        mIsRefresh = true;


        layoutManagerLayout = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManagerLayout);
        mRecyclerView.setHasFixedSize(false);
        // Set Adapter
        mAdapter = new VodAdapter(mRecyclerView, this, mFeedList);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("onScrolled", "onScrolled");
            }
        });

        // Set on Item Click Listener.
        mAdapter.setOnItemClickListener(new VodAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The whole current list and the tapped position go to the detail screen, so the
                // position must index mFeedList as the adapter shows it.
                if (mFeedList != null) {

                    Intent intent = new Intent(VodActivity.this, VODDetailActivity.class);
                    intent.putExtra("vod_items", mFeedList);
                    intent.putExtra("position", position);
                    startActivity(intent);

                }
            }
        });

        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skipped while a refresh or the first load is pending, and when the list is
                // empty, so page 2 is never requested before page 1 has items. Example: with page
                // 1 shown, the adapter's call sets mPage to 2 and the reply appends that page's
                // items.
                if (!mIsRefresh) {

                    if (mFeedList != null && mFeedList.size() > 0) {
                        mPage = mPage + 1;
                        mIsRecycleRefresh = true;
                        refreshList();
                    }
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 1. mIsRefresh lets stopRefreshing end the
                // spinner when the response arrives.
                mPage = 1;
                mIsRefresh = true;
                refreshList();
            }
        });


        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFilterClick = true;
                mIsFirst = true;
                showAllVideo = true;

                // A category with sub-categories opens the sub-category picker. Otherwise,
                // including when no category has been chosen yet, the general filter screen opens,
                // and fromHome tells it which case applies.
                if (categoryData != null && categoryData.subCategory != null && categoryData.subCategory.size() > 0) {
                    showAllVideo = false;
                }

                Intent intent = null;
                if (showAllVideo) {
                    intent = new Intent(VodActivity.this, FilterActivity.class);
                } else {
                    intent = new Intent(VodActivity.this, SubCategoryFilterActivity.class);
                }
                intent.putExtra("category_filter", categoryData);
                intent.putExtra("show_saved", show_saved);
                intent.putExtra("fromHome", showAllVideo);
                // Request code 300 is the one onActivityResult checks before applying the returned
                // filter.
                startActivityForResult(intent, 300);

            }
        });

        showSavedToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Both branches restart at page 1 as a fresh load. refreshList is not used, so the
                // toggle stays enabled while this request runs.
                mIsFirst = true;
                mPage = 1;
                if (isChecked) {
                    show_saved = true;

                    getFavouriteVodData();

                } else {
                    show_saved = false;
                    // This request is built with only the page; getVodData adds categories, parent
                    // category, sort and timezone, but searchText is not passed.
                    VodListRequest vodListRequest = new VodListRequest(1);
                    getVodData(vodListRequest);

                }

            }
        });

        // A launch intent with extras is treated as a filter result, with the filter marked
        // selected first so getVodData sends the chosen categories.
        if (mBundle != null) {
            filter.setSelected(true);
            showFilteredResult(mBundle);
        } else {
            refreshList();
        }
    }

    /**
     * Reloads the current mode at the current mPage, so callers set mPage first (1 to restart,
     * higher to append). The toggle is disabled until a reply handler re-enables it, which keeps
     * the mode fixed while the request runs.
     */
    private void refreshList() {

        showSavedToggleButton.setEnabled(false);

        if (show_saved) {
            getFavouriteVodData();
        } else {
            // searchText is null until a search or the cancel button sets it.
            getVodData(new VodListRequest(mPage, searchText));
        }

    }


    /**
     * handler and runnable hold the pending debounced search so that a newer keystroke can cancel
     * it.
     */
    Handler handler = new Handler();
    Runnable runnable;
    String searchText;
    /**
     * Set by the filter click and by showFilteredResult; true means no sub-category narrowing
     * applies.
     */
    boolean showAllVideo = false;
    boolean fromHome = false;

    /**
     * Handles "subs_vod" local broadcasts. It stores the subscription list only when the extra is
     * present and marks it as coming from a broadcast, so the next doWorkOnVisible can skip
     * reloading a non-empty list; it does not update the screen itself.
     */
    private BroadcastReceiver mSubsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            ArrayList<SubscriptionData> my_data = intent.getParcelableArrayListExtra("subs_vod_data");
            if (my_data != null) {
                subscriptionDetails = intent.getParcelableArrayListExtra("subs_vod_data");
                isFromRequestBroadCast = true;
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSubsReceiver);
    }

    /**
     * Only an OK result with data for request 300 applies a filter. A cancel from any request
     * clears the filter highlight and click state without reloading, and because the filter is
     * then unselected, the next getVodData sends getCategoryId() as the only category. Other
     * result codes, or OK with no data, change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == RESULT_OK && intent != null) {
            if (requestCode == 300) {
                showFilteredResult(intent);
            }
        } else {
            if (resultCode == RESULT_CANCELED) {
                isFilterClick = false;
                mIsFirst = false;
                filter.setSelected(false);
            }

        }

    }

    /**
     * Turns a filter-screen result (or the launch intent) into selectedCatId, selectedSubCat and
     * the filter's selected state, stores the choice in Hawk, and loads page 1 of the regular or
     * favourite list as the result's show_saved says.
     */
    private void showFilteredResult(Intent intent) {

        ArrayList<Integer> selectedSubCategoryList = new ArrayList<>();

        // get Boolean details
        showAllVideo = intent.getBooleanExtra("allVideo", false);
        fromHome = intent.getBooleanExtra("fromHome", false);
        show_saved = intent.getBooleanExtra("show_saved", false);
        // get list of sub-category details
        ArrayList<SubCategoryData> subCategoryDataList = intent.getParcelableArrayListExtra("subcategory_list");

        // get category details
        categoryData = intent.getParcelableExtra("selected_category");

        if (categoryData != null) {
            headerText.setText(categoryData.category);
            headerText.setVisibility(View.VISIBLE);
        }

        // The narrowing branch runs unless the result asks for all videos or names the "All"
        // category; a null category still takes it.
        if ((!showAllVideo) && (categoryData == null || !"All".equals(categoryData.category))) {

            if (subCategoryDataList == null || subCategoryDataList.size() == 0) { // nothing is selected in sub-category screen.
                filter.setSelected(false);
                mIsFirst = false;
                isFilterClick = false;
                selectedSubCat = null;

            } else {  // sub-category is selected.
                filter.setSelected(true);

                for (SubCategoryData subCategoryData : subCategoryDataList) {

                    if (subCategoryData.isSelected) {
                        selectedSubCategoryList.add(subCategoryData.id);
                    }
                }

                // Example: selected sub-categories with ids 3 and 7 give {3, 7}. A non-empty list
                // with nothing selected falls back to the parent category's own id as the only
                // entry.
                if (selectedSubCategoryList.size() > 0) {
                    selectedSubCat = convertIntegers(selectedSubCategoryList);
                } else {
                    selectedSubCat = new int[1];
                    selectedSubCat[0] = categoryData.id;
                    selectedCatId = String.valueOf(getCategoryId());
                }
            }


            // These checks can override the branch above: any named category re-selects the filter
            // and sets selectedCatId to its id. Example: category id 5 with no sub-categories ends
            // with the filter selected, selectedCatId "5" and selectedSubCat null, which
            // getVodData then sends as is.
            if (categoryData != null && categoryData.category != null && (
                    subCategoryDataList == null || subCategoryDataList.size() == 0)) {
                mIsFirst = true;
            }
            if (categoryData != null && categoryData.category != null) {
                filter.setSelected(true);
                selectedCatId = String.valueOf(categoryData.id);
            }
            // With id 0 the filter ends unselected, so getVodData replaces selectedSubCat with
            // getCategoryId().
            if (categoryData != null && categoryData.id == 0) {
                filter.setSelected(false);
            }
        } else {
            // user selects all or nothing.
            selectedCatId = String.valueOf(getCategoryId());
            selectedSubCategoryList.clear();
            selectedSubCat = null;
            showAllVideo = true;
        }

        // Stored after the branch so both paths persist their result; the stored sub-category list
        // is empty unless specific sub-categories were selected.
        Hawk.put("selected_category", selectedCatId);
        Hawk.put("selected_sub_category", selectedSubCategoryList);

        // Every filter result restarts at page 1 as a fresh load, whichever branch ran.
        mIsFirst = true;
        mPage = 1;

        VodListRequest vodListRequest = new VodListRequest(1, selectedSubCat, mSortString, selectedCatId);

        if (show_saved) {
            // setChecked calls the toggle listener only when the state changes, and that listener
            // also starts a page-1 load of the matching list.
            showSavedToggleButton.setChecked(true);

            getFavouriteVodData();

        } else {
            showSavedToggleButton.setChecked(false);
            getVodData(vodListRequest);

        }

    }



    /**
     * Sends one page request for the regular list and merges the reply into mFeedList. Callers set
     * mPage, mIsFirst and mIsRecycleRefresh first. These flags choose the loader (dialog or bottom
     * loading layout), whether page 1 clears the list, and whether an empty reply shows the empty
     * state.
     */
    public void getVodData(VodListRequest vodListRequest) {

        // Show / Hide Loaders
        if (mIsFirst && !mIsRecycleRefresh && mPage == 1) {
            Alert.showProgressDialog(VodActivity.this);
        }

        // Page 1 clears the list before the request, so a new search or filter never mixes with
        // old results.
        if (mPage == 1 && mFeedList != null && mFeedList.size() > 0) {
            mFeedList.clear();
            if (mAdapter != null)
                mAdapter.refreshDataSet(mFeedList);
        }

        if (mIsFirst) {
            Alert.showProgressDialog(VodActivity.this);
        }

        if (mIsRecycleRefresh) {
            mLoadingLayout.setVisibility(View.VISIBLE);

        }
        // The categories depend on the filter's selected state at call time: when selected,
        // selectedSubCat is sent even if null; otherwise the field itself is replaced with a
        // one-element array of getCategoryId().
        if (filter.isSelected()) {
            vodListRequest.setCategories(selectedSubCat);
            vodListRequest.setParentCategory(selectedCatId);
        } else {
            selectedSubCat = new int[1];
            selectedSubCat[0] = getCategoryId();
            vodListRequest.setCategories(selectedSubCat);
            vodListRequest.setParentCategory(selectedCatId);
        }


        vodListRequest.setSort(mSortString);
        vodListRequest.setTimzone(Utils.getTimeZone());


        RequestController.getInstance(this).createService(AuthWebServices.class).getVodList(vodListRequest).enqueue(new BaseCallback<FeedsResponse>(this) {
            @Override
            public void onSuccess(FeedsResponse data) {
                if (data.isSuccess()) {
                    if (data.feeds != null) {
                        // The empty state is shown only for an empty reply to a fresh load that is
                        // page 1 or filtered. An empty load-more page matches neither case, so the
                        // list stays and the reply adds nothing.
                        if (mIsFirst && data.feeds.size() == 0 && (filter.isSelected() || mPage == 1)) {
                            mFeedList.clear();
                            mAdapter.refreshDataSet(mFeedList);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            playLibraryIcon.setVisibility(View.GONE);
                            mTextEmpty.setVisibility(View.VISIBLE);
                            mTextEmpty.setText(getString(R.string.text_no_matching_feeds));


                        } else {
                            if (data.feeds.size() > 0) {
                                mFeedList.addAll(data.feeds);
                                // removeDuplicates returns a new list, so mFeedList is reassigned
                                // and passed to the adapter again; the item click listener reads
                                // the field and sees the new list.
                                mFeedList = removeDuplicates(mFeedList);

                                mAdapter.refreshDataSet(mFeedList);
                                emptyLayout.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        showToast(TextUtils.isEmpty(data.getMessage()) ? getString(R.string.network_error) : data.getMessage());
                    }
                } else {
                    showToast(TextUtils.isEmpty(data.getMessage()) ? getString(R.string.network_error) : data.getMessage());
                }

                // The shared cleanup below runs after every reply with a body, whether isSuccess()
                // is true or not.
                Alert.hideProgressDialog(VodActivity.this);
                stopRefreshing();
                mIsRefresh = false;

                mAdapter.setLoaded(false);
                showSavedToggleButton.setEnabled(true);
                if (mIsRecycleRefresh) {
                    mLoadingLayout.setVisibility(View.GONE);
                    mIsRecycleRefresh = false;
                }

                if (isFilterClick) {
                    isFilterClick = false;
                }

                // Cleared last so that the next load-more is not treated as a fresh load.
                mIsFirst = false;

            }

            @Override
            public void onFail(Call<FeedsResponse> call, Response<FeedsResponse> response) {
                // parseError turns the error body into a BaseResponse. A 401 registers this class
                // name with setCallback, shows the message in a dialog and returns before the
                // cleanup below, which leaves the toggle disabled and mIsRefresh unchanged.
                if (response != null) {
                    BaseResponse baseResponse = RequestController.getInstance(VodActivity.this).parseError(response);

                    if (baseResponse != null && baseResponse.getStatusCode() == 401) {
                        if (VodActivity.this != null) {
                            setCallback(VodActivity.this.getClass().getName());
                            Utils.getAlertDialog(VodActivity.this, baseResponse.getMessage());

                        }
                        return;
                    }
                    showToast(getString(R.string.net_error));
                } else {
                    showSnackBar(getString(R.string.net_error));
                }

                showSavedToggleButton.setEnabled(true);

                Alert.hideProgressDialog(VodActivity.this);
                stopRefreshing();
                mIsRefresh = false;
                mIsFirst = false;

                mAdapter.setLoaded(false);
                if (mIsRecycleRefresh) {
                    mLoadingLayout.setVisibility(View.GONE);
                    mIsRecycleRefresh = false;
                }
            }
        });
    }

    /**
     * Builds a new list keeping the first item of each id (compared case-insensitively), in list
     * order. The input list is not modified.
     */
    public ArrayList<FeedData> removeDuplicates(ArrayList<FeedData> feedList) {
        LinkedHashMap<String, FeedData> unique = new LinkedHashMap<>();
        for (FeedData feedData : feedList) {
            // putIfAbsent keeps the first entry for each lower-cased id, so for ids "Ab" then "aB"
            // only the "Ab" item stays. Because new pages are appended, items already shown keep
            // their place and repeats from later pages are dropped.
            unique.putIfAbsent(feedData.id.toLowerCase(), feedData);
        }
        return new ArrayList<FeedData>(unique.values());

    }

    /**
     * Same paging and loader rules as getVodData, but for the saved list. The request is built
     * from mPage, selectedCatId, selectedSubCat and a fixed type string, and is not given
     * searchText, sort or timezone here.
     */
    public void getFavouriteVodData() {
        // Show / Hide Loaders
        if (mIsFirst && !mIsRecycleRefresh && mPage == 1) {
            Alert.showProgressDialog(VodActivity.this);
        }

        if (mPage == 1 && mFeedList != null && mFeedList.size() > 0) {
            mFeedList.clear();
            if (mAdapter != null)
                mAdapter.refreshDataSet(mFeedList);
        }

        // Any open dialog is hidden first, then shown again only for a fresh load.
        Alert.hideProgressDialog(VodActivity.this);
        if (mIsFirst) {
            Alert.showProgressDialog(VodActivity.this);
        }

        if (mIsRecycleRefresh) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }

        VodListRequest vodListRequest = new VodListRequest(mPage, selectedCatId, selectedSubCat, "VOD");

        RequestController.getInstance(this).createService(AuthWebServices.class).getFavouriteVODList(vodListRequest).enqueue(new BaseCallback<FeedsResponse>(this) {
            @Override
            public void onSuccess(FeedsResponse data) {
                // The dialog is hidden as soon as any reply with a body arrives.
                Alert.hideProgressDialog(VodActivity.this);
                if (data.isSuccess()) {
                    if (data.feeds != null) {
                        if (mIsFirst && data.feeds.size() == 0 && (filter.isSelected() || mPage == 1)) {
                            mFeedList.clear();
                            mAdapter.refreshDataSet(mFeedList);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            playLibraryIcon.setVisibility(View.GONE);
                            mTextEmpty.setVisibility(View.VISIBLE);
                            mTextEmpty.setText(getString(R.string.text_no_matching_feeds));


                        } else {
                            if (data.feeds.size() > 0) {
                                mFeedList.addAll(data.feeds);

                                mFeedList = removeDuplicates(mFeedList);
                                mAdapter.refreshDataSet(mFeedList);
                                emptyLayout.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        // Unlike getVodData, a reply with no feed list shows the empty state with
                        // the server message instead of a toast.
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        playLibraryIcon.setVisibility(View.GONE);
                        mTextEmpty.setVisibility(View.VISIBLE);
                        mTextEmpty.setText(TextUtils.isEmpty(data.getMessage()) ? getString(R.string.network_error) : data.getMessage());
                    }

                    stopRefreshing();
                    mIsRefresh = false;
                    mAdapter.setLoaded(false);
                    showSavedToggleButton.setEnabled(true);

                    if (mIsRecycleRefresh) {
                        mLoadingLayout.setVisibility(View.GONE);
                        mIsRecycleRefresh = false;
                    }

                    if (isFilterClick) {
                        isFilterClick = false;
                    }

                    mIsFirst = false;
                } else {
                    // A non-success reply only re-enables the toggle and shows the empty state;
                    // mIsFirst, mIsRefresh and the load-more layout keep their values.
                    showSavedToggleButton.setEnabled(true);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    playLibraryIcon.setVisibility(View.GONE);
                    mTextEmpty.setVisibility(View.VISIBLE);
                    mTextEmpty.setText(TextUtils.isEmpty(data.getMessage()) ? getString(R.string.network_error) : data.getMessage());
                }

            }

            @Override
            public void onFail(Call<FeedsResponse> call, Response<FeedsResponse> response) {
                if (response != null) {
                    BaseResponse baseResponse = RequestController.getInstance(VodActivity.this).parseError(response);

                    if (baseResponse != null && baseResponse.getStatusCode() == 401) {
                        setCallback(VodActivity.this.getClass().getName());
                        Utils.getAlertDialog(VodActivity.this, baseResponse.getMessage());
                        return;
                    }
                    // Includes the parsed server message when the error body could be read.
                    showToast(baseResponse != null ? "Server Error :" + baseResponse.getMessage() : getString(R.string.net_error));
                } else {
                    showSnackBar(getString(R.string.net_error));
                }
                showSavedToggleButton.setEnabled(true);
                Alert.hideProgressDialog(VodActivity.this);
                stopRefreshing();
                mIsRefresh = false;

                mIsFirst = false;

                mAdapter.setLoaded(false);
                if (mIsRecycleRefresh) {
                    mLoadingLayout.setVisibility(View.GONE);
                    mIsRecycleRefresh = false;
                }
            }
        });
    }

    /**
     * Ends the pull-to-refresh spinner only while mIsRefresh is set, so reply handlers call this
     * before they clear mIsRefresh.
     */
    private void stopRefreshing() {
        if (mIsRefresh && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Unboxes the list into a new array with the same order and length; an empty list gives an
     * empty array.
     */
    public static int[] convertIntegers(List<Integer> integers) {
        int[] ret = new int[integers.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = integers.get(i);
        }
        return ret;
    }

    /**
     * Acts only when the stored vod_subs_flag is true. The flag is cleared so this runs once each
     * time it is set, and with subscriptionDetails null, doWorkOnVisible re-runs init and reloads
     * from page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getSubFlag()) {
            mPage = 1;
            setSubsFlag();
            subscriptionDetails = null;
            doWorkOnVisible();
        }
    }

    /**
     * Reads isSubscribed and isPremiumPlusSubscribed from the user_data JSON stored in Hawk, then
     * decides how showHideList runs. It does a full init when no subscription list is held, runs
     * init after a broadcast only if the list is empty, and otherwise only updates the
     * visibilities.
     */
    protected void doWorkOnVisible() {
        JSONObject subsFlags = (JSONObject) Hawk.get("user_data");
        try {
            if (subsFlags != null) {
                // If user_data lacks a key, getInt throws and the catch keeps the earlier values;
                // a missing isPremiumPlusSubscribed still leaves the new isSubscribed in place.
                isSubscribed = subsFlags.getInt("isSubscribed");
                isPremiumPlusSubscribed = subsFlags.getInt("isPremiumPlusSubscribed");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (subscriptionDetails == null) {
            showHideList(true);
        } else if (isFromRequestBroadCast) {
            isFromRequestBroadCast = false;
            if (mFeedList != null && mFeedList.size() > 0) {
                showHideList(false);
            } else {
                showHideList(true);
            }
        } else {
            showHideList(false);
        }

    }

    /**
     * Shows the list area when isPremiumPlusSubscribed is 1, or when isSubscribed is 1 and
     * isPremiumPlusSubscribed is 0. Any other pair, such as 0 and 0, shows the upgrade prompt and
     * returns before init, so no listeners are set and nothing loads. isTrue chooses between
     * running init and only hiding the dialog.
     */
    private void showHideList(boolean isTrue) {
        if (isPremiumPlusSubscribed == 1) {
            layoutNonPremium.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            viewLinear.setVisibility(View.VISIBLE);
        } else if (isSubscribed == 1 && isPremiumPlusSubscribed == 0) {
            layoutNonPremium.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            viewLinear.setVisibility(View.VISIBLE);
        } else {
            // Not subscribed: show the upgrade prompt and load nothing
            layoutNonPremium.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            viewLinear.setVisibility(View.GONE);
            return;
        }
        if (isTrue) {
            init();
        } else {
            Alert.hideProgressDialog(this);
        }
        // Replies arrive asynchronously, so right after init the list is usually still empty here;
        // the empty layout then shows until onSuccess switches the views.
        mTransparentLayer.setVisibility(View.GONE);
        if(mFeedList!= null) {
            if (mFeedList.size() > 0) {
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                mSwipeRefreshLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }else
        {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Defaults to false when the key has never been written.
     */
    private boolean getSubFlag() {
        return Hawk.get("vod_subs_flag", Boolean.valueOf(false)).booleanValue();
    }

    /**
     * Clears the flag that onResume checks.
     */
    private void setSubsFlag() {
        Hawk.put("vod_subs_flag", false);
    }



}
