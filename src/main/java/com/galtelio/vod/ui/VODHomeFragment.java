/*
 * Shows the video-on-demand home screen: a horizontal pager of series or of episode videos, plus a
 * vertical list of categories, all filled from one postVodAndCategories call. The call is made on
 * every resume and on swipe-to-refresh. The raw JSON reply is checked for a videos media type,
 * then re-parsed with Gson into either a series or a feeds response, and the matching pager and
 * the category list are filled from it. The three list fields are reused across reloads; each is
 * cleared and refilled in place. Category taps open VodActivity directly, or open the sub-category
 * filter first and forward its result to VodActivity. A result with request code 400 reloads only
 * the categories.
 */
package com.galtelio.vod.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galtelio.vod.R;
import com.galtelio.vod.network.RequestController;
import com.galtelio.vod.network.request.VodListRequest;
import com.galtelio.vod.network.response.CategoryData;
import com.galtelio.vod.network.response.FeedData;
import com.galtelio.vod.network.response.SubCategoryData;
import com.galtelio.vod.network.response.VideoSeriesData;
import com.galtelio.vod.network.response.seriesResponse.CategoriesItem;
import com.galtelio.vod.network.response.seriesResponse.SeriesResponseNew;
import com.galtelio.vod.network.response.vodResponse.FeedsResponseNew;
import com.galtelio.vod.network.retrofit.AuthWebServices;
import com.galtelio.vod.util.ConvertNewResponsesToOldOnes;
import com.galtelio.vod.util.Utils;
import com.galtelio.vod.widget.CirclePagerIndicatorDecoration;
import com.galtelio.vod.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VODHomeFragment extends BasePlayBackFragment {

    CategoryAdapter categoryAdapter;
    VideosForYouAdapter videosForYouAdapter;
    VideoSeriesAdapter VideoSeriesAdapter;
    /**
     * Shared by the search listener as a debounce: each text change cancels the pending runnable
     * and posts a new one.
     */
    Handler handler = new Handler();
    Runnable runnable;

    RecyclerView rvVideosForYou;
    RecyclerView rvVideoSeries;
    RecyclerView rvDrillCategories;

    RelativeLayout videosForYouLayout;
    RelativeLayout videoSeriesLayout;
    RelativeLayout saveFilterlayout;
    RelativeLayout categoryHeader;
    RelativeLayout seriesHeader;

    TextView btnUnlockAllSeries;
    LinearLayout bottomHeaderLine;
    LinearLayout middleMargin;

    CustomTextView subHeaderText;
    CustomTextView headerText;
    CustomTextView btnAllVideos;
    CustomTextView searchIcon;
    CustomTextView searchCancel;


    /**
     * Reset to false on every resume; nothing else in this class reads or sets it.
     */
    boolean isVideoPlayRequested = false;
    ProgressBar mProgressSeries, mProgressVideosForYou, mProgressCategories;

    SearchView searchView;
    String searchText;
    RelativeLayout searchLayout;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void dispatchFragmentActivated() {
    }

    @Override
    protected void dispatchFragmentDeActivated() {
    }

    /**
     * Builds the fragment with an empty argument bundle, so it depends on no arguments.
     */
    public static VODHomeFragment newInstance() {
        VODHomeFragment fragment = new VODHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Held for the fragment's lifetime and cleared before each refill, so an adapter built on a
     * list sees its current contents.
     */
    List<FeedData> videosForYouList = new ArrayList<>();
    List<VideoSeriesData> topSeriesList = new ArrayList<>();
    List<CategoryData> categories = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_vod_home, container, false);

        btnUnlockAllSeries = view.findViewById(R.id.btnUnlockAllSeries);
        rvVideosForYou = view.findViewById(R.id.rvVideosForYou);
        rvVideoSeries = view.findViewById(R.id.rvVideoSeries);
        rvDrillCategories = view.findViewById(R.id.rvDrillCategories);
        searchLayout = view.findViewById(R.id.searchLayout);
        searchIcon = view.findViewById(R.id.search);
        searchCancel = view.findViewById(R.id.searchCancel);
        searchView = view.findViewById(R.id.searchView);
        bottomHeaderLine = view.findViewById(R.id.emptyView);
        saveFilterlayout = view.findViewById(R.id.saveFilterlayout);
        categoryHeader = view.findViewById(R.id.layoutByCategory);
        seriesHeader = view.findViewById(R.id.seriesHeader);
        videoSeriesLayout = view.findViewById(R.id.layoutVideosSeries);
        videosForYouLayout = view.findViewById(R.id.layoutVideosForYou);
        middleMargin = view.findViewById(R.id.middleMargin);
        headerText = view.findViewById(R.id.headerText);
        subHeaderText = view.findViewById(R.id.subHeaderText);
        btnAllVideos = view.findViewById(R.id.btnAllVideos);
        mProgressSeries = view.findViewById(R.id.progressbar_series_loading);
        mProgressVideosForYou = view.findViewById(R.id.progressbar_vod_loading);
        mProgressCategories = view.findViewById(R.id.progressbar_category_loading);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        // The search entry point starts hidden; the click handlers below swap the filter bar and
        // the search bar.
        searchIcon.setVisibility(View.INVISIBLE);

        searchIcon.setOnClickListener(view1 -> {
            saveFilterlayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            searchView.setIconified(true);
        });

        searchCancel.setOnClickListener(view1 -> {
            saveFilterlayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            // Clearing the query without submitting fires onQueryTextChange with an empty string,
            // so the debounce below stores an empty search text after one second.
            searchView.setQuery("", false);
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String queryStr) {
                // Debounce: typing "a", "ab", "abc" within a second cancels the first two
                // runnables, so only "abc" is stored, 1000 ms after the last change.
                handler.removeCallbacks(runnable);
                runnable = () -> searchText = queryStr;
                handler.postDelayed(runnable, 1000);
                return false;
            }
        });

        btnAllVideos.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), VodActivity.class)
                    .putExtra("allVideo", true)
                    .putExtra("fromHome", true)
            );
        });

        btnUnlockAllSeries.setOnClickListener(v -> {
            // Request code 400 is handled in onActivityResult, where it triggers a category
            // reload; the series id extra is passed as -1.
            startActivityForResult(new Intent(getActivity(), PaymentVODActivity.class)
                    .putExtra("vod_series_id", -1), 400);
        });

        try {
            String ss = getResources().getString(R.string.unlock_all_series);
            SpannableString content = new SpannableString(ss);
            // The underline covers the whole string, from index 0 to its length; the flags
            // argument is 0.
            content.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
            btnUnlockAllSeries.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pull-to-refresh reruns the full home-screen load; both response paths call
        // setRefreshing(false) to stop the spinner.
        swipeRefreshLayout.setOnRefreshListener(this::getHomeScreenData);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isVideoPlayRequested = false;
        // Reloads on every resume, so the screen refreshes after returning from any activity it
        // launched.
        getHomeScreenData();
    }

    /**
     * Exactly one of the two content sections is visible after this call. The series header is
     * shown in both cases.
     */
    private void showSeries(boolean isSeries) {
        seriesHeader.setVisibility(View.VISIBLE);
        if (isSeries) {
            videoSeriesLayout.setVisibility(View.VISIBLE);
            videosForYouLayout.setVisibility(View.GONE);
        } else {
            videoSeriesLayout.setVisibility(View.GONE);
            videosForYouLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads series or episodes together with categories. Each call enqueues a new request; earlier
     * calls are not cancelled, so overlapping replies apply in arrival order.
     */
    public void getHomeScreenData() {
        mProgressSeries.setVisibility(View.VISIBLE);
        VodListRequest requestModel = new VodListRequest();
        BaseActivity.getCategoryId();
        // The parent category comes from the static category id in BaseActivity, so the reply
        // depends on what the host set before this call.
        requestModel.setParentCategory(String.valueOf(BaseActivity.getCategoryId()));
        requestModel.setTimzone(Utils.getTimeZone());

        Call<JsonNode> call = RequestController.getInstance(getActivity()).createService(AuthWebServices.class).postVodAndCategories(requestModel);

        call.enqueue(new Callback<JsonNode>() {
            @Override
            public void onResponse(Call<JsonNode> call, Response<JsonNode> response) {

                // The refresh indicator and spinner are reset before the isAdded check, so they
                // stop even when the fragment is detached and the reply is discarded.
                swipeRefreshLayout.setRefreshing(false);
                mProgressSeries.setVisibility(View.GONE);
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {

                    try {
                        String res = response.body().toString();

                        // The module type is told apart by a substring search on the serialized
                        // JsonNode. Jackson writes compact JSON with no space after the colon,
                        // which is the form this literal matches. Any occurrence anywhere in the
                        // body counts, for example inside a nested item.
                        if (!res.contains("\"mediaType\":\"videos\"")) {    //it is NOT an episode module
                            SeriesResponseNew seriesResponse = new Gson().fromJson(res, SeriesResponseNew.class);
                            showSeries(true);
                            // The series list is filled before the categories; setSeriesDataList
                            // may switch back to the episode layout if the media list turns out
                            // empty.
                            setSeriesDataList(seriesResponse);
                            setCategoriesDataList(seriesResponse.getCategories());
                        } else {    //it is an episode module
                            showSeries(false);
                            FeedsResponseNew feedsResponse = new Gson().fromJson(res, FeedsResponseNew.class);
                            setData(feedsResponse);
                            setCategoriesDataList(feedsResponse.getCategories());
                        }

                    } catch (JsonSyntaxException e) {
                        // A Gson parse failure falls back to the episode layout and shows the
                        // parser message, or a generic network error when the message is empty.
                        showSeries(false);
                        e.printStackTrace();
                        showToast(TextUtils.isEmpty(e.getMessage()) ? getString(R.string.network_error) : e.getMessage());
                    }
                } else {
                    // Any non-successful or empty response also falls back to the episode layout.
                    showSeries(false);
                    // Only a 401 is a session expiry; any other status shows a toast.
                    if (getActivity() != null && response.code() == 401) {
                        BaseActivity.setCallback(getActivity().getClass().getName());
                        Utils.getAlertDialog(getActivity(), "Session expired! Please login again.");
                    } else {
                        showToast(getString(R.string.net_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonNode> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                // Unlike onResponse, this path switches the layout before the isAdded check and
                // hides the spinner only after the dialog or toast.
                showSeries(false);
                if (!isAdded()) return;
                // When an activity is attached, the failure message goes to an alert dialog after
                // the activity's class name is recorded in BaseActivity. The toast branch runs
                // only when getActivity() is null.
                if (getActivity() != null) {
                    BaseActivity.setCallback(getActivity().getClass().getName());
                    Utils.getAlertDialog(getActivity(), t.getMessage());
                } else {
                    showToast(TextUtils.isEmpty(t.getMessage()) ? getString(R.string.net_error) : t.getMessage());
                }
                mProgressSeries.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same request as getHomeScreenData, but only the category list is rebuilt; the series and
     * episode sections are left as they are.
     */
    public void getVodCategoriesNew() {
        mProgressCategories.setVisibility(View.VISIBLE);
        VodListRequest requestModel = new VodListRequest();
        BaseActivity.getCategoryId();
        requestModel.setParentCategory(String.valueOf(BaseActivity.getCategoryId()));
        requestModel.setTimzone(Utils.getTimeZone());

        Call<JsonNode> call = RequestController.getInstance(getActivity()).createService(AuthWebServices.class).postVodAndCategories(requestModel);
        call.enqueue(new Callback<JsonNode>() {
            @Override
            public void onResponse(Call<JsonNode> call, Response<JsonNode> response) {

                swipeRefreshLayout.setRefreshing(false);
                mProgressCategories.setVisibility(View.GONE);
                if (!isAdded()) return;
                // A non-successful response only hides the spinner here; no message is shown.
                if (response.isSuccessful() && response.body() != null) {

                    try {
                        String res = response.body().toString();

                        if (!res.contains("\"mediaType\":\"videos\"")) {    //it is NOT an episode module
                            SeriesResponseNew seriesResponse = new Gson().fromJson(res, SeriesResponseNew.class);
                            setCategoriesDataList(seriesResponse.getCategories());
                        } else {    //it is an episode module
                            FeedsResponseNew feedsResponse = new Gson().fromJson(res, FeedsResponseNew.class);
                            setCategoriesDataList(feedsResponse.getCategories());
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        showToast(TextUtils.isEmpty(e.getMessage()) ? getString(R.string.network_error) : e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonNode> call, Throwable t) {
                mProgressCategories.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                if (!isAdded()) return;
                if (getActivity() != null) {
                    BaseActivity.setCallback(getActivity().getClass().getName());
                    Utils.getAlertDialog(getActivity(), t.getMessage());
                } else {
                    showToast(TextUtils.isEmpty(t.getMessage()) ? getString(R.string.net_error) : t.getMessage());
                }
            }
        });
    }

    private void setSeriesDataList(SeriesResponseNew seriesResponse) {
        // Any exception while building the series section falls back to the episode layout in the
        // catch below.
        try {
            //unlock all series
            //only show Unlock-All series when there are all-series subscriptions
            if (seriesResponse.getFeeds() != null &&
                    seriesResponse.getFeeds().getAllSeriesSubscriptions() != null &&
                    seriesResponse.getFeeds().getAllSeriesSubscriptions().size() > 0) {
                btnUnlockAllSeries.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                btnUnlockAllSeries.setVisibility(View.INVISIBLE);
            }


            if (seriesResponse.getFeeds() != null && seriesResponse.getFeeds().getMedia() != null && seriesResponse.getFeeds().getMedia().size() > 0) {

                topSeriesList.clear();
                // The converter may return fewer items than the raw media list. If it returns
                // none, the episode layout is shown instead.
                topSeriesList.addAll(ConvertNewResponsesToOldOnes.populateSeriesList(seriesResponse.getFeeds().getMedia()));

                //series
                if (topSeriesList.size() > 0) {
                    showSeries(true); //setting as series
                    VideoSeriesAdapter = new VideoSeriesAdapter(getActivity(), topSeriesList);
                    final LinearLayoutManager layoutManagerSeries = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    if (rvVideoSeries != null) {
                        // PagerSnapHelper installs itself as the fling listener and throws if one
                        // is already set. Reloads run on every resume, so the previous snap
                        // helper's listener is cleared first.
                        rvVideoSeries.setOnFlingListener(null);
                        new PagerSnapHelper().attachToRecyclerView(rvVideoSeries);

                        // Draws page dots in the accent colour for the active item and a light
                        // grey for the others.
                        rvVideoSeries.addItemDecoration(new CirclePagerIndicatorDecoration(getActivity(), ContextCompat.getColor(getActivity(), R.color.colorAccent),
                                0xFFEEEEEE));

                        rvVideoSeries.setLayoutManager(layoutManagerSeries);
                        if (VideoSeriesAdapter != null)
                            rvVideoSeries.setAdapter(VideoSeriesAdapter);
                    }
                } else {
                    showSeries(false);
                }
            } else {
                showSeries(false);
            }

        } catch (Exception e) {
            showSeries(false);
            e.printStackTrace();
        }
    }

    private void setData(FeedsResponseNew feedsResponse) {
        try {
            // When media is missing or empty nothing changes here, so the previously shown
            // episodes stay in place.
            if (feedsResponse.getFeeds() != null && feedsResponse.getFeeds().getMedia() != null && feedsResponse.getFeeds().getMedia().size() > 0) {

                videosForYouList.clear();
                videosForYouList.addAll(ConvertNewResponsesToOldOnes.populateVideosList(feedsResponse.getFeeds().getMedia()));

                //episodes
                videosForYouAdapter = new VideosForYouAdapter(getActivity(), videosForYouList);
                final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

                if (rvVideosForYou != null) {
                    // Same fling-listener reset as the series pager, needed because this method
                    // also runs on each reload.
                    rvVideosForYou.setOnFlingListener(null);
                    new PagerSnapHelper().attachToRecyclerView(rvVideosForYou);

                    rvVideosForYou.addItemDecoration(new CirclePagerIndicatorDecoration(getActivity(), ContextCompat.getColor(getActivity(), R.color.colorAccent),
                            0xFFEEEEEE));
                    rvVideosForYou.setLayoutManager(layoutManager);

                    if (videosForYouAdapter != null)
                        rvVideosForYou.setAdapter(videosForYouAdapter);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Chooses between two response shapes by the first item's id. If that id is not 10, every item
     * becomes a category. Otherwise the items' sub-categories are used: index 1 is taken unless
     * the current category id is also 10, in which case index 0 is used. Example: first id 10,
     * current id 10, so the first item's sub-categories are listed; current id 7, so the second
     * item's are listed. With a single item and index 1, get throws and the catch leaves the list
     * cleared.
     */
    private void setCategoriesDataList(List<CategoriesItem> categoriesItems) {
        try {
            //categories
            if (categoriesItems != null && categoriesItems.size() > 0) {

                // Clearing happens only when the new list is non-empty, so a null or empty input
                // keeps the previous categories and adapter.
                categories.clear();

                if (categoriesItems.size() > 0 && categoriesItems.get(0) != null && categoriesItems.get(0).getId() != 10) {    //single module (different categories)
                    categories.addAll(ConvertNewResponsesToOldOnes.populateCategoriesListSingleModule(categoriesItems));
                } else {    //double module (single category but multiple subcategories)
                    int index = BaseActivity.getCategoryId() != 10 ? 1 : 0;
                    categories.addAll(ConvertNewResponsesToOldOnes.populateCategoriesListDoubleModule(categoriesItems.get(index).getSubCategory()));
                }

                // The item count passed is the converted list size, taken once when the adapter is
                // built.
                categoryAdapter = new CategoryAdapter(getActivity(), categories, categories.size(), new CategoryAdapter.ItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // A category without sub-categories opens VodActivity with itself wrapped
                        // as the one selected sub-category filter.
                        if (categories.get(position).subCategory == null || categories.get(position).subCategory.size() == 0) {//no subcategories; add the parent category and launch activity
                            ArrayList<SubCategoryData> categoryList = new ArrayList<>();
                            SubCategoryData addToFilterCategory = new SubCategoryData();
                            addToFilterCategory.category = categories.get(position).category;
                            addToFilterCategory.id = categories.get(position).id;
                            addToFilterCategory.isSelected = true;
                            categoryList.add(addToFilterCategory);

                            Intent vodintent = new Intent(getActivity(), VodActivity.class);
                            vodintent.putExtra("selected_category", categories.get(position));
                            vodintent.putExtra("show_saved", false);
                            vodintent.putExtra("fromHome", true);

                            vodintent.putParcelableArrayListExtra("subcategory_list", categoryList);
                            startActivity(vodintent);
                        } else {    //has subcategories; go to sub-category activity
                            Intent intent = new Intent(getActivity(), SubCategoryFilterActivity.class);
                            intent.putExtra("category_filter", categories.get(position));
                            intent.putExtra("show_saved", false);
                            intent.putExtra("fromHome", true);
                            // Started from the host activity with request code 300;
                            // onActivityResult below turns a 300 result into a VodActivity launch.
                            getActivity().startActivityForResult(intent, 300);
                        }
                    }
                });
            }

            // The header and margin are shown even when no categories arrived.
            categoryHeader.setVisibility(View.VISIBLE);
            middleMargin.setVisibility(View.VISIBLE);

            final LinearLayoutManager layoutManagerCategories = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            // The adapter is bound only once one has been built, so an empty first load leaves the
            // list without an adapter.
            if (rvDrillCategories != null && categoryAdapter != null) {
                rvDrillCategories.setLayoutManager(layoutManagerCategories);
                rvDrillCategories.setAdapter(categoryAdapter);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any other result, or a missing intent, is ignored.
        if (resultCode == -1 && data != null) {
            if (requestCode == 300) {
                // Copies the chosen sub-categories and parent category unchanged into a
                // VodActivity launch, with saved filters off and marked as coming from home.
                ArrayList<SubCategoryData> selectedSubcategories = data.getParcelableArrayListExtra("subcategory_list");
                CategoryData selectedCategory = data.getParcelableExtra("selected_category");

                Intent intent = new Intent(getActivity(), VodActivity.class);
                intent.putExtra("show_saved", false);
                intent.putExtra("fromHome", true);
                intent.putExtra("subcategory_list", selectedSubcategories);
                intent.putExtra("selected_category", selectedCategory);
                startActivity(intent);
            } else if (requestCode == 400) { //refresh categories in case of successful subscription
                getVodCategoriesNew();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
