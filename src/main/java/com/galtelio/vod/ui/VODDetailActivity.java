/*
 * Shows the detail screen for a video-on-demand item, in either feed mode or series mode, chosen
 * by the "is_vod_series" intent extra. In feed mode, onCreate takes a serialized FeedData list and
 * a position, renders that item with setVideoDetail and lists the remaining items through
 * loadVODRelatedItems. In series mode, getSeriesInfo fetches the series asynchronously and its
 * success path runs loadSeriesItems, which renders the first episode with setSeriesVideoDetails.
 * Tapping a related row releases the player, re-renders the details and rebuilds the related list
 * without that row, while playVideo, setVideoListener and onConfigurationChanged size and drive
 * the player. The share sheet, the favourite calls and the download receiver coordinate through
 * the shared fields items, imageUrl and feedItemData.
 */
package com.galtelio.vod.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jarvanmo.exoplayerview.media.SimpleMediaSource;
import com.jarvanmo.exoplayerview.ui.ExoVideoView;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;
import com.galtelio.vod.R;
import com.galtelio.vod.network.BaseCallback;
import com.galtelio.vod.network.BaseResponse;
import com.galtelio.vod.network.RequestController;
import com.galtelio.vod.network.request.AddFavouriteData;
import com.galtelio.vod.network.response.FeedData;
import com.galtelio.vod.network.response.SeriesDetailsResponse;
import com.galtelio.vod.network.response.TopicCategoryData;
import com.galtelio.vod.network.response.TopicData;
import com.galtelio.vod.network.response.VideoSeriesData;
import com.galtelio.vod.network.retrofit.AuthWebServices;
import com.galtelio.personalvideo.util.Alert;
import com.galtelio.vod.util.Utils;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the save, play and purchase views all route through the one
 * onClick method, which branches on the view id.
 */
public class VODDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backBtn;
    private TextView btnPurchaseSeries;
    String typeData = "image/*";
    /**
     * Captured from videoLayout in onCreate before anything resizes it, so the portrait fullscreen
     * toggle can put the original size back.
     */
    ViewGroup.LayoutParams defaultVideoLayout;
    AppCompatImageButton fullScreenButton;
    /**
     * Fills the parent in both directions; the toggle and the layout-change listener decide
     * whether the player is expanded by comparing videoLayout's current height with this height.
     */
    ViewGroup.LayoutParams fullScreenVideoLayout;
    TextView headerText;
    ImageView imagePlay1;
    ImageView previewImageVideo;
    ProgressBar progressbarLoading;
    /**
     * Label of the last share target picked in the bottom sheet; the download receiver reads it
     * when a thumbnail download finishes to decide which share flow to open.
     */
    public String items;
    private ExoVideoView videoView;
    NestedScrollView nestedScrollView;
    RelativeLayout playOverlay;
    private RelatedVODAdapter relatedVODAdapter;
    private RelatedSeriesAdapter relatedSeriesAdapter;
    RecyclerView relatedItemsList;
    RelativeLayout saveLayout;
    ShareDialog shareDialog;
    LinearLayout subCategoryLayout;
    TextView textDate;
    TextView textDetailDescription;
    RelativeLayout textDetailField, relativeLayout;
    TextView textSave;
    TextView navigateToSite;
    TextView navigateToSiteText;
    TextView relatedItemsText;
    RelativeLayout videoLayout;
    private BottomSheetDialog mBottomSheetDialog;
    private FirebaseAnalytics mFirebaseAnalytics;

    //Share Items
    private String[] intentItem;

    /**
     * Text of the item now on screen. is_favourite is set only from a FeedData, so in series mode
     * it keeps its starting empty string and the save button shows the unsaved look, because ""
     * never equals "Y".
     */
    private String feedName = "", updated_at = "", detailed_text = "", is_favourite = "";
    /**
     * Index of the opened item in the intent's list, defaulting to 0. It is also forwarded to
     * PaymentVODActivity; the click listeners' own position parameters shadow it.
     */
    private int position;
    /**
     * URL that a tap on the play image replays. playVideo sets it, and series mode seeds it from
     * the first episode before the network reply arrives.
     */
    String selectedMediaURL;
    FeedData feedItemData;
    private ArrayList<FeedData> mFeedList;
    private ArrayList<VideoSeriesData> mSeriesList;
    private String imageUrl;
    /**
     * Copy of mFeedList without the item on screen; the related adapter's row indexes refer to
     * this list, not to mFeedList.
     */
    ArrayList<FeedData> relatedItems;
    ArrayList<TopicData> relatedSeriesItems;
    /**
     * Set by the landscape orientation listener; onBackPressed reads it to return to portrait
     * instead of closing the screen.
     */
    private boolean isFullScreen = false;

    private boolean isVodSeries = false;
    /**
     * Set to PORTRAIT or LANDSCAPE each time the player reports a video size, and decides which
     * fullscreen handling setVideoListener installs.
     */
    private String VIDEO_TYPE = "";
    private final String PORTRAIT = "portrait";
    private final String LANDSCAPE = "landscape";

    /**
     * Parsed from the shown episode's pivot.fkSeries and sent with the purchase intent together
     * with selectedSeriesCount.
     */
    private int selectedSeriesId;
    private int selectedSeriesCount;
    /**
     * Saved reference to the loading bar, so setProgressBar can restore progressbarLoading after
     * clearing it.
     */
    private ProgressBar progressbarLoadingInstance;

    /**
     * Link for the shown series episode, read by the navigateToSite listener in place of
     * feedItemData.ctaDestination.
     */
    String seriesCtaDestination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before setContentView because Android rejects
        // requestWindowFeature once content has been added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vod_detail);

        previewImageVideo = findViewById(R.id.preview_image_video);
        imagePlay1 = findViewById(R.id.image_play1);
        playOverlay = findViewById(R.id.play_overlay);
        progressbarLoading = findViewById(R.id.progressbar_loading);
        videoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
        headerText = (TextView) findViewById(R.id.header_text);
        subCategoryLayout = (LinearLayout) findViewById(R.id.sub_category_layout);
        textDate = (TextView) findViewById(R.id.text_date);
        textDetailField = (RelativeLayout) findViewById(R.id.text_detail_field);

        textSave = (TextView) findViewById(R.id.text_save);
        textDetailDescription = (TextView) findViewById(R.id.text_detail_description);
        saveLayout = (RelativeLayout) findViewById(R.id.saveLayout);
        relatedItemsText = findViewById(R.id.relatedItemsText);
        relatedItemsList = findViewById(R.id.relatedItemsList);
        navigateToSiteText = findViewById(R.id.navigateToSiteText);
        navigateToSite = findViewById(R.id.navigateToSite);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        backBtn = findViewById(R.id.backBtn);
        videoView = findViewById(R.id.videoView);
        relativeLayout = findViewById(R.id.relativeLayout);
        btnPurchaseSeries = (TextView) findViewById(R.id.txtPurchase);

        // The fullscreen button belongs to the player's controller layout, so it is found through
        // videoView rather than through the activity.
        fullScreenButton = videoView.findViewById(R.id.exo_player_enter_fullscreen);
        // Stores the layout's original parameters before any resize, for the portrait toggle in
        // setVideoListener.
        defaultVideoLayout = videoLayout.getLayoutParams();
        fullScreenVideoLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        videoView.setControllerDisplayMode(15);
        videoView.setUseArtwork(true);
        saveLayout.setOnClickListener(this);
        navigateToSite.setOnClickListener(this);
        imagePlay1.setOnClickListener(this);
        btnPurchaseSeries.setOnClickListener(this);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, so the first entry of the list is shown.
        position = intent.getIntExtra("position", 0);
        isVodSeries = getIntent().getBooleanExtra("is_vod_series", false);

        if (!isVodSeries) {
            // In feed mode the "vod_items" extra holds FeedData entries. The details render only
            // when the list and the entry at position are both present.
            mFeedList = (ArrayList<FeedData>) getIntent().getSerializableExtra("vod_items");
            if (mFeedList != null) {
                feedItemData = mFeedList.get(position);
                if (feedItemData != null) {
                    setVideoDetail(feedItemData);
                }
            }
            // The related list is built from the same intent list, with the entry at position
            // removed.
            loadVODRelatedItems();
        } else {
            // In series mode the same "vod_items" extra holds VideoSeriesData entries. The first
            // episode's URL is pre-selected only when the list is non-empty and the entry at
            // position has at least one episode.
            mSeriesList = ((ArrayList<VideoSeriesData>) getIntent().getSerializableExtra("vod_items"));
            if (mSeriesList != null && mSeriesList.size() > 0 && mSeriesList.get(position).topicSeries.size() > 0)
                selectedMediaURL = mSeriesList.get(position).topicSeries.get(0).s3mediaUrl;

            // The series id defaults to 0; the details and the related episodes fill in later,
            // when the request completes.
            getSeriesInfo(getIntent().getIntExtra("vod_series_id", 0));
        }

        //Share Items
        try {
            // These labels are what the share adapter hands back, and showBottomSheetDialog
            // compares them case-insensitively with "Facebook", "Twitter" and "Instagram", so the
            // string resources must read that way for sharing to act.
            intentItem = new String[]{getString(R.string.facebook), getString(R.string.twitter), getString(R.string.instagram)};
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Routes the on-screen back button through onBackPressed, so it also releases the player
        // and leaves fullscreen first.
        backBtn.setOnClickListener(view -> onBackPressed());
        // The share button beside save opens the share sheet.
        findViewById(R.id.shareLayout).setOnClickListener(view -> showBottomSheetDialog());
        // Initializes the Twitter SDK here so the tweet composer is ready when a Twitter share
        // completes its download.
        configureTwitter();

        // Returns true only after a requested back has run onBackPressed; in any other case it
        // returns false.
        videoView.setBackListener((view, isBackRequested) -> {
            if (isBackRequested) {
                onBackPressed();
                return true;
            }
            return false;
        });

        // This is set after setOnClickListener(this) on the same view, so this lambda is the
        // listener navigateToSite ends up with.
        navigateToSite.setOnClickListener(view -> {
            try {
                // Only a non-empty URL that URLUtil accepts opens the in-app browser; anything
                // else shows a toast.
                // A series episode carries its own link; there is no feed item then.
                String ctaDestination = isVodSeries ? seriesCtaDestination : feedItemData.ctaDestination;
                if (!TextUtils.isEmpty(ctaDestination) && URLUtil.isValidUrl(ctaDestination)) {
                    Intent intentWebView = new Intent(this, ExternalLinkActivity.class);
                    intentWebView.putExtra("link_url", ctaDestination);
                    startActivity(intentWebView);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.url_not_valid), Toast.LENGTH_SHORT).show();
                }
                Log.d("URL:", ctaDestination);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Starts the details scroller at the top, so the header is visible first.
        nestedScrollView.scrollTo(0, 0);
    }

    /**
     * Fills the related list with every feed item except the one shown. Example: with 5 items and
     * position 2, the adapter gets items 0, 1, 3 and 4, in that order.
     */
    private void loadVODRelatedItems() {
        //Assign initial reference
        progressbarLoadingInstance = progressbarLoading;

        //Load VOD Items
        relatedItems = new ArrayList<>();
        relatedItems.addAll(mFeedList);
        relatedItems.remove(position);

        relatedVODAdapter = new RelatedVODAdapter(relatedItemsList, this, relatedItems);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        relatedItemsList.setLayoutManager(mLayoutManager);
        relatedItemsList.setItemAnimator(new DefaultItemAnimator());
        relatedItemsList.setAdapter(relatedVODAdapter);
        // Turns off the list's own scrolling so it scrolls together with the enclosing
        // NestedScrollView.
        relatedItemsList.setNestedScrollingEnabled(false);

        // The clicked index refers to relatedItems. The listener maps it back to mFeedList by a
        // case-insensitive topicSubject match, where the first match wins and activeIndex stays 0
        // if nothing matches. Items that share a subject therefore resolve to the earliest one.
        relatedVODAdapter.setOnItemClickListener(new RelatedVODAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position >= 0) {
                    // Releases the current player before the new item's details start another
                    // playback.
                    videoView.releasePlayer();
                    int activeIndex = 0;

                    //Find actual selected VOD index
                    for (int i = 0; i < mFeedList.size(); i++) {
                        if (relatedItems.get(position).topicSubject.equalsIgnoreCase(mFeedList.get(i).topicSubject)) {
                            activeIndex = i;
                            break;
                        }
                    }

                    feedItemData = mFeedList.get(activeIndex);
                    setVideoDetail(feedItemData);

                    //Rebuild related list without the selected item
                    relatedItems = new ArrayList<FeedData>();
                    relatedItems.addAll(mFeedList);
                    relatedItems.remove(activeIndex);
                    relatedVODAdapter.notifyData(relatedItems);
                }
            }
        });
    }

    /**
     * Runs with the series returned by getSeriesInfo. It shows the purchase button only when the
     * series is both not free (free == 0) and not subscribed (isSubscribed == 0).
     */
    private void loadSeriesItems(final VideoSeriesData seriesData) {
        if (seriesData != null) {
            if (seriesData.free == 0 && seriesData.isSubscribed == 0) {
                btnPurchaseSeries.setVisibility(View.VISIBLE);
            } else {
                btnPurchaseSeries.setVisibility(View.GONE);
            }

            //Pass subscription flags to TopicData items
            for (int s = 0; s < seriesData.topicSeries.size(); s++) {
                seriesData.topicSeries.get(s).isSubscribed = seriesData.isSubscribed;
                seriesData.topicSeries.get(s).free = seriesData.free;
            }

            //Loads first item from list
            if (seriesData.topicSeries.size() > 0) setSeriesVideoDetails(seriesData.topicSeries.get(0));
            selectedSeriesCount = seriesData.topicSeriesCount;
        }

        //Load VOD Items
        relatedSeriesItems = new ArrayList<>();
        relatedSeriesItems.addAll(seriesData.topicSeries);
        // Drops the first episode, the one shown.
        if (relatedSeriesItems.size() > 0) relatedSeriesItems.remove(0);

        //Assign initial reference
        progressbarLoadingInstance = progressbarLoading;

        relatedSeriesAdapter = new RelatedSeriesAdapter(this, relatedSeriesItems);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        relatedItemsList.setLayoutManager(mLayoutManager);
        relatedItemsList.setItemAnimator(new DefaultItemAnimator());
        relatedItemsList.setAdapter(relatedSeriesAdapter);
        relatedItemsList.setNestedScrollingEnabled(false);

        // Maps the clicked row back to its episode by a case-insensitive topicSubject match over
        // the captured seriesData, defaulting to index 0. It then re-renders that episode and
        // rebuilds the row list without it.
        relatedSeriesAdapter.setOnItemClickListener(new RelatedSeriesAdapter.SeriesItemClickListener() {
            @Override
            public void onSeriesItemClick(int position) {
                if (position >= 0) {
                    videoView.releasePlayer();
                    int activeIndex = 0;

                    //Find actual selected VOD index
                    for (int i = 0; i < seriesData.topicSeries.size(); i++) {
                        if (relatedSeriesItems.get(position).topicSubject.equalsIgnoreCase(seriesData.topicSeries.get(i).topicSubject)) {
                            activeIndex = i;
                            break;
                        }
                    }

                    setSeriesVideoDetails(seriesData.topicSeries.get(activeIndex));

                    //Rebuild related list without the selected item
                    relatedSeriesItems = new ArrayList<TopicData>();
                    relatedSeriesItems.addAll(seriesData.topicSeries);
                    relatedSeriesItems.remove(activeIndex);
                    relatedSeriesAdapter.notifyData(relatedSeriesItems);
                }
            }
        });
    }

    /**
     * Shows a blocking progress dialog and fetches the series asynchronously. A successful reply
     * with a result goes to loadSeriesItems; a reply without a result, or a reply that is not a
     * success, shows the server message, or network_error when that message is empty.
     */
    private void getSeriesInfo(int seriesID) {
        Alert.showProgressDialog(this);
        Call<SeriesDetailsResponse> seriesDetailCall = RequestController.getInstance(VODDetailActivity.this)
                .createService(AuthWebServices.class).getSeriesDetails(seriesID);
        seriesDetailCall.enqueue(new BaseCallback<SeriesDetailsResponse>(VODDetailActivity.this) {
            @Override
            public void onSuccess(SeriesDetailsResponse response) {
                if (response.isSuccess()) {
                    if (response.result != null) {
                        loadSeriesItems(response.result);
                    } else {
                        showToast(TextUtils.isEmpty(response.getMessage()) ? getString(R.string.network_error)
                                : response.getMessage());
                    }
                } else {
                    showToast(TextUtils.isEmpty(response.getMessage()) ? getString(R.string.network_error)
                            : response.getMessage());
                }
                // The progress dialog is hidden here, after whichever branch ran.
                Alert.hideProgressDialog(VODDetailActivity.this);
            }

            @Override
            public void onFail(Call<SeriesDetailsResponse> call, Response<SeriesDetailsResponse> response) {
                if (response != null) {
                    BaseResponse mError = RequestController.getInstance(VODDetailActivity.this).parseError(response);
                    // A 401 reply records this activity's class name with setCallback and shows
                    // the server message in an alert, then returns from the handler.
                    if (mError != null && mError.getStatusCode() == 401) {
                        if (VODDetailActivity.this != null) {
                            setCallback(VODDetailActivity.this.getClass().getName());
                            Utils.getAlertDialog(VODDetailActivity.this, mError.getMessage());
                        }
                        return;
                    } else {
                        showToast(getString(R.string.net_error));
                    }
                } else {
                    // A null response, where no HTTP reply arrived, is reported with a snackbar
                    // instead of a toast.
                    showSnackBar(getString(R.string.net_error));
                }
                Alert.hideProgressDialog(VODDetailActivity.this);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            nestedScrollView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoLayout.setLayoutParams(params);
        } else {
            nestedScrollView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = (int) getResources().getDimension(R.dimen.dim_210);
            videoLayout.setLayoutParams(params);
        }
    }

    /**
     * Renders one series episode and returns at once for null. A non-numeric pivot.fkSeries
     * throws, and the outer catch then skips the rest of the rendering.
     */
    public void setSeriesVideoDetails(TopicData topicSeries) {
        if (topicSeries == null) return;
        try {
            if (!TextUtils.isEmpty(topicSeries.pivot.fkSeries)) {
                selectedSeriesId = Integer.parseInt(topicSeries.pivot.fkSeries);
            }
            feedName = topicSeries.topicSubject;
            updated_at = topicSeries.createdAt;
            detailed_text = topicSeries.topicDetails;

            if (feedName != null && feedName.length() > 0) {
                // The header is shown only when the subject has text, with HTML turned into plain
                // text by Utils; otherwise the header is cleared and hidden.
                headerText.setText(Utils.getHtmlTextToString(feedName));
                headerText.setVisibility(View.VISIBLE);
            } else {
                headerText.setText("");
                headerText.setVisibility(View.GONE);
            }

            if (updated_at != null && updated_at.length() > 0) {
                textDate.setText(Utils.getDateTimeFormate(updated_at));
            } else {
                textDate.setText("");
            }

            String partner = "";
            if (!TextUtils.isEmpty(topicSeries.instructorName)) {
                partner = topicSeries.instructorName;
            }
            // The label is the want_even_more string, a line separator, then the instructor name,
            // which stays empty when the name is missing.
            navigateToSiteText.setText(getResources().getString(R.string.want_even_more) + System.lineSeparator() + partner);
            navigateToSite.setText(topicSeries.ctaTitle);
            // Stored for the navigateToSite listener, which checks it before opening
            // ExternalLinkActivity.
            seriesCtaDestination = topicSeries.ctaDestination;
            if (detailed_text != null && detailed_text.length() > 0) {
                textDetailDescription.setVisibility(View.VISIBLE);
                // The description is trimmed, then rendered as HTML.
                textDetailDescription.setText(Html.fromHtml(detailed_text.trim()));
            } else {
                textDetailDescription.setText("");
                textDetailDescription.setVisibility(View.GONE);
            }

            imageUrl = topicSeries.thumbUrl;
            if (imageUrl != null && imageUrl.length() > 0) {
                setImageVideoData(imageUrl, previewImageVideo, imagePlay1, true);
            } else {
                previewImageVideo.setImageDrawable(null);
            }

            // is_favourite is not read from the episode, so the save styling here reflects
            // whatever value an earlier setVideoDetail left.
            if (is_favourite != null && is_favourite.equalsIgnoreCase("Y")) {
                saveLayout.setBackground(getResources().getDrawable(R.drawable.theme_box));
                textSave.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_saved_theme_small, 0, 0, 0);
                textSave.setText(R.string.saved);
                textSave.setTextColor(getResources().getColor(R.color.white));
            } else {
                saveLayout.setBackground(getResources().getDrawable(R.drawable.save_share_background_theme));
                textSave.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_save_theme_small, 0, 0, 0);
                textSave.setText(R.string.save);
                textSave.setTextColor(getResources().getColor(R.color.colorAccent));
            }

            // A locked episode only gets the lock drawable on the play image, and nothing plays. A
            // playable one gets the play drawable and goes on to playback.
            if (topicSeries.free == 0 && topicSeries.isSubscribed == 0) {
                imagePlay1.setBackground(getResources().getDrawable(R.drawable.ic_series_lock));
            } else {
                imagePlay1.setBackground(getResources().getDrawable(R.drawable.play_button_big));

                // A hidden play image means playVideo already hid the preview, so the new source
                // starts at once and a "Video_is_viewed" analytics event records the subject and
                // instructor id. Otherwise the preview is shown again.
                if (imagePlay1.getVisibility() == View.GONE) {
                    playOverlay.setVisibility(View.GONE);
                    previewImageVideo.setVisibility(View.GONE);
                    imagePlay1.setVisibility(View.GONE);
                    SimpleMediaSource source = new SimpleMediaSource(topicSeries.s3mediaUrl);
                    videoView.play(source);
                    videoView.play(source, 0);

                    Bundle params = new Bundle();
                    params.putString("video_name", topicSeries.topicSubject);
                    params.putString("instructor_id", "" + topicSeries.instructorId);
                    mFirebaseAnalytics.logEvent("Video_is_viewed", params);
                } else {
                    playOverlay.setVisibility(View.VISIBLE);
                    previewImageVideo.setVisibility(View.VISIBLE);
                    imagePlay1.setVisibility(View.VISIBLE);
                }
                // Runs in both cases; when the URL is not empty it hides the preview again and
                // plays the episode.
                playVideo(topicSeries.s3mediaUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders a feed item the same way setSeriesVideoDetails renders an episode, and also builds
     * the category row and applies the favourite state from isFavourite.
     */
    public void setVideoDetail(FeedData feedData) {
        try {
            feedName = feedData.topicSubject;
            updated_at = feedData.createdAt;
            detailed_text = feedData.topicDetails;
            is_favourite = feedData.isFavourite;

            if (feedName != null && feedName.length() > 0) {
                headerText.setText(Utils.getHtmlTextToString(feedName));
                headerText.setVisibility(View.VISIBLE);
            } else {
                headerText.setText("");
                headerText.setVisibility(View.GONE);
            }

            if (updated_at != null && updated_at.length() > 0) {
                textDate.setText(Utils.getDateTimeFormate(updated_at));
            } else {
                textDate.setText("");
            }

            String partner = "";
            if (!TextUtils.isEmpty(feedData.mfDisplayName)) {
                partner = feedData.mfDisplayName;
            }
            navigateToSiteText.setText(getResources().getString(R.string.want_even_more) + System.lineSeparator() + partner);
            navigateToSite.setText(feedData.ctaTitle);

            // Builds one TextView per category into a slot array whose slot 0 holds a hidden icon.
            // The first level-0 category is accent-coloured and the rest are grey. Example: [A
            // level 0, B level 1, C level 1] gives "A ", "| B " and "| C".
            if (feedData.topicCategory != null && feedData.topicCategory.size() > 0) {
                ImageView iv = new ImageView(this);
                iv.setImageResource(R.drawable.ic_golf_icon);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setVisibility(View.GONE);
                View startView = iv;

                View[] temp = new View[feedData.topicCategory.size() + 1];
                temp[0] = startView;
                String categoryName = "";
                boolean isLevel = false;

                // The index runs from 1 to size so that slot 0 keeps the icon, and each category
                // reads from index i - 1.
                for (int i = 1; i <= feedData.topicCategory.size(); i++) {
                    try {
                        TopicCategoryData topicCategoryData = feedData.topicCategory.get(i - 1);
                        if (topicCategoryData != null) {
                            temp[i] = new TextView(this);
                            ((TextView) temp[i]).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            if (topicCategoryData.level == 0 && !isLevel) {
                                isLevel = true;
                                ((TextView) temp[i]).setTextColor(getResources().getColor(R.color.colorAccent));
                            } else {
                                ((TextView) temp[i]).setTextColor(getResources().getColor(R.color.grey));
                            }
                            // The last category gets a leading "| ", unless it repeats the name
                            // shown just before it, in which case its text is left empty.
                            if (i == feedData.topicCategory.size()) {
                                if (!topicCategoryData.category.equals(categoryName)) {
                                    ((TextView) temp[i]).setText("| " + topicCategoryData.category);
                                } else {
                                    ((TextView) temp[i]).setText("");
                                }
                            } else if (i > feedData.topicCategory.size()) {
                                if (!topicCategoryData.category.equals(categoryName)) {
                                    ((TextView) temp[i]).setText(topicCategoryData.category + " |");
                                    categoryName = topicCategoryData.category;
                                }
                            } else {
                                // Middle categories show "name ", with a "| " prefix once a
                                // level-0 category has been seen and the current level is
                                // non-zero. A name equal to the previous one is left without text.
                                if (!topicCategoryData.category.equals(categoryName)) {
                                    ((TextView) temp[i]).setText(topicCategoryData.level != 0 && isLevel ? "| " + topicCategoryData.category + " " : topicCategoryData.category + " ");
                                    categoryName = topicCategoryData.category;
                                }
                            }
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                // An empty View whose measured width populateViews subtracts from the row budget.
                View endView = new View(VODDetailActivity.this);
                // populateViews clears subCategoryLayout first, so picking a related item replaces
                // the chips instead of adding to them.
                populateViews(subCategoryLayout, temp, VODDetailActivity.this, endView);
            }

            if (detailed_text != null && detailed_text.length() > 0) {
                textDetailDescription.setVisibility(View.VISIBLE);
                textDetailDescription.setText(Html.fromHtml(detailed_text.trim()));
            } else {
                textDetailDescription.setText("");
                textDetailDescription.setVisibility(View.GONE);
            }

            // Stored in a field because downLoadShare later downloads this thumbnail for sharing.
            imageUrl = feedData.thumbUrl;
            if (imageUrl != null && imageUrl.length() > 0) {
                setImageVideoData(imageUrl, previewImageVideo, imagePlay1, true);
            } else {
                previewImageVideo.setImageDrawable(null);
            }

            if (is_favourite != null && is_favourite.equalsIgnoreCase("Y")) {
                saveLayout.setBackground(getResources().getDrawable(R.drawable.theme_box));
                textSave.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_saved_theme_small, 0, 0, 0);
                textSave.setText(R.string.saved);
                textSave.setTextColor(getResources().getColor(R.color.white));
            } else {
                saveLayout.setBackground(getResources().getDrawable(R.drawable.save_share_background_theme));
                textSave.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_save_theme_small, 0, 0, 0);
                textSave.setText(R.string.save);
                textSave.setTextColor(getResources().getColor(R.color.colorAccent));
            }

            // As in setSeriesVideoDetails, a hidden play image means a video is already playing,
            // so the new item starts immediately and is logged; playVideo then plays it in either
            // case when the URL is not empty.
            if (imagePlay1.getVisibility() == View.GONE) {
                playOverlay.setVisibility(View.GONE);
                previewImageVideo.setVisibility(View.GONE);
                imagePlay1.setVisibility(View.GONE);
                SimpleMediaSource source = new SimpleMediaSource(feedData.s3mediaUrl);
                videoView.play(source);
                videoView.play(source, 0);

                Bundle params = new Bundle();
                params.putString("video_name", feedData.topicSubject);
                params.putString("instructor_id", "" + feedData.instructorId);
                mFirebaseAnalytics.logEvent("Video_is_viewed", params);
            } else {
                playOverlay.setVisibility(View.VISIBLE);
                previewImageVideo.setVisibility(View.VISIBLE);
                imagePlay1.setVisibility(View.VISIBLE);
            }
            playVideo(feedData.s3mediaUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the preview and loads the image through setImage when the URL has text, and hides it
     * otherwise; isPlay picks between two branches that do the same thing.
     */
    private void setImageVideoData(String mImageUrl, ImageView mPreviewImage, ImageView previewImageLayout, boolean isPlay) {
        mPreviewImage.setVisibility(View.VISIBLE);
        if (isPlay) {
            if (mImageUrl != null && mImageUrl.length() > 0) {
                mPreviewImage.setVisibility(View.VISIBLE);
                setImage(mImageUrl, mPreviewImage);
            } else {
                mPreviewImage.setVisibility(View.GONE);
            }
        } else {
            if (mImageUrl != null && mImageUrl.length() > 0) {
                mPreviewImage.setVisibility(View.VISIBLE);
                setImage(mImageUrl, mPreviewImage);
            } else {
                mPreviewImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the image into a square box as wide as the screen, scaled to fit inside it. Example:
     * on a 1080 px wide screen the box is 1080 × 1080, and a 1920 × 1080 image becomes 1080 × 608.
     * A placeholder shows while the image loads.
     */
    private void setImage(String mImageUrl, ImageView mImageView) {
        final int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        Picasso.with(this).load(mImageUrl).centerInside().resize(deviceWidth, deviceWidth).
                placeholder(R.drawable.dummy_placeholder).into(mImageView);
    }

    /**
     * false clears progressbarLoading and true restores the saved instance. Until
     * loadVODRelatedItems or loadSeriesItems has saved that instance, true also leaves the field
     * null.
     */
    public void setProgressBar(boolean isStart) {
        if (!isStart) {
            progressbarLoading = null;
        } else {
            progressbarLoading = progressbarLoadingInstance;
        }
    }

    @Override
    public void onClick(View view) {
        // The save toggle acts only in feed mode. It sets the Hawk flag "vod_subs_flag", then adds
        // or removes the favourite depending on whether the label currently reads the save string,
        // and logs a matching analytics event.
        int id = view.getId();
        if (id == R.id.saveLayout) {
            if (!isVodSeries) {
                Hawk.put("vod_subs_flag", true);
                Bundle params = new Bundle();
                params.putString("video_name", feedItemData.topicSubject);
                params.putString("instructor_id", "" + feedItemData.instructorId);
                if (textSave.getText().toString().equalsIgnoreCase(getString(R.string.save))) {
                    addFavouriteList(String.valueOf(feedItemData.id));
                    mFirebaseAnalytics.logEvent("Favourite_added", params);
                } else {
                    removeFavouriteItem(String.valueOf(feedItemData.id));
                    mFirebaseAnalytics.logEvent("Favourite_removed", params);
                }
            }
        } else if (id == R.id.image_play1) {
            // Replays the last selected URL; playVideo does nothing when that URL is empty.
            playVideo(selectedMediaURL);
        } else if (id == R.id.navigateToSite) {
            setCallback(this.getClass().getName());
        } else if (id == R.id.txtPurchase) {
            // Opens the purchase screen with the list position, the series id taken from the shown
            // episode, and the series' episode count.
            Intent intent = new Intent(this, PaymentVODActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("vod_series_id", selectedSeriesId);
            intent.putExtra("vod_series_count", selectedSeriesCount);
            startActivity(intent);
        }
    }

    /**
     * Stores the URL first, so a later tap on the play image replays it. An empty or null URL
     * stops there. Otherwise it hides the back button and the preview, starts playback and
     * attaches a video-size listener.
     */
    private void playVideo(String mediaURL) {
        selectedMediaURL = mediaURL;
        if (!TextUtils.isEmpty(selectedMediaURL)) {
            backBtn.setVisibility(View.GONE);
            playOverlay.setVisibility(View.GONE);
            previewImageVideo.setVisibility(View.GONE);
            imagePlay1.setVisibility(View.GONE);

            //Initialize VideoPlayer and play the URL
            try {
                SimpleMediaSource source = new SimpleMediaSource(selectedMediaURL);
                videoView.play(source);
                videoView.play(source, 0);
                // Attached after play, because the listener is registered on the player returned
                // by getPlayer.
                setVideoListener();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Classifies the video on each size report: height greater than width is portrait, and
     * anything else, squares included, is landscape. Example: 1920 × 1080 is landscape and 720 ×
     * 1280 is portrait.
     */
    private void setVideoListener() {
        videoView.getPlayer().addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                if (height > width) VIDEO_TYPE = PORTRAIT;
                else VIDEO_TYPE = LANDSCAPE;

                //Perform action only if the video type is Landscape
                if (!VIDEO_TYPE.equals(PORTRAIT)) {
                    // For landscape video, the player's orientation callback rotates the whole
                    // activity: 0 requests portrait and clears isFullScreen, 1 requests landscape
                    // and sets it.
                    videoView.setOrientationListener(orientation -> {
                        if (orientation == 0) {
                            isFullScreen = false;
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else if (orientation == 1) {
                            isFullScreen = true;
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    });
                } else {
                    // For portrait video the activity does not rotate. The fullscreen button
                    // toggles videoLayout between its stored default parameters and match-parent,
                    // swapping the icon each time.
                    fullScreenButton.setOnClickListener(view -> {
                        //Toggle layout
                        if (videoLayout.getLayoutParams().height == fullScreenVideoLayout.height) {
                            videoLayout.setLayoutParams(defaultVideoLayout);
                            fullScreenButton.setImageResource(R.drawable.ic_fullscreen_enter);
                        } else {
                            videoLayout.setLayoutParams(fullScreenVideoLayout);
                            fullScreenButton.setImageResource(R.drawable.ic_fullscreen_exit);
                        }
                    });

                    // Keeps the fullscreen icon in step with any layout change, including one that
                    // onConfigurationChanged causes when it sets a match-parent height.
                    videoLayout.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                        if (videoLayout.getLayoutParams().height == fullScreenVideoLayout.height) {
                            fullScreenButton.setImageResource(R.drawable.ic_fullscreen_exit);
                        } else {
                            fullScreenButton.setImageResource(R.drawable.ic_fullscreen_enter);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        videoView.releasePlayer();

        //Reset views
        backBtn.setVisibility(View.VISIBLE);
        playOverlay.setVisibility(View.VISIBLE);
        previewImageVideo.setVisibility(View.VISIBLE);
        imagePlay1.setVisibility(View.VISIBLE);

        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isFullScreen = false;
        } else {
            finish();
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Looks up the finished download by its id, with -1 when the extra is missing, and
            // reads its local file URI from DownloadManager.
            long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(reference);
            Cursor cursor = downloadManager.query(query);

            if (cursor != null && cursor.moveToFirst()) {
                String fileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

                // For Twitter only the share text and link go to the tweet composer; the
                // downloaded file is used only by the Instagram flow.
                if (items != null && items.equalsIgnoreCase("Twitter")) {
                    TweetComposer.Builder builder = new TweetComposer.Builder(VODDetailActivity.this).text(getShareTextAndLink("twitter"));
                    builder.show();
                }
                if (items != null && items.equalsIgnoreCase("Instagram"))
                    createInstagramIntent(Uri.parse(fileUri));
            }
        }
    };

    /**
     * Shares through the thumbnail: nothing is queued when imageUrl is empty. Otherwise the
     * download is enqueued and the completion receiver is registered, and the receiver then opens
     * the share target named by items.
     */
    public void downLoadShare() {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        if (imageUrl != null && imageUrl.length() > 0) {
            Uri uri = Uri.parse(imageUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            downloadManager.enqueue(request);
            setUpDownloadReceiver();
        }
    }

    private void setUpDownloadReceiver() {
        // Listens for the system's download-complete broadcast; the receiver filters by download
        // id itself.
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, R.string.video_will_be_saved, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds a new bottom sheet on each call, listing the intentItem labels through
     * ShareItemAdapterVOD.
     */
    private void showBottomSheetDialog() {
        mBottomSheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.sheet_feed, null);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ShareItemAdapterVOD adapter = new ShareItemAdapterVOD(this, intentItem, new ShareItemAdapterVOD.ItemListener() {
            @Override
            public void onItemClick(String item) {
                if (mBottomSheetDialog != null) {
                    // The sheet is dismissed before acting, and the dismiss listener below clears
                    // mBottomSheetDialog, which is why the null check is needed.
                    mBottomSheetDialog.dismiss();
                }
                items = item;
                // The label decides the target. Facebook shares a link directly, while Twitter and
                // Instagram first download the thumbnail and share once the download finishes.
                if (items.equalsIgnoreCase("Facebook")) {
                    try {
                        shareOnFacebook();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (items.equalsIgnoreCase("Twitter") || items.equalsIgnoreCase("Instagram")) {
                    downLoadShare();
                }
            }
        });

        recyclerView.setAdapter(adapter);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();

        // Clearing the field on dismiss means every opening of the share sheet starts from a fresh
        // dialog.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Shares only when the link is not empty and the SDK reports it can show link content. The
     * ShareDialog is created on first use and reused after that.
     */
    public void shareOnFacebook() {
        String shareLink = getShareTextAndLink("facebook");
        if (!TextUtils.isEmpty(shareLink) && ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareLink))
                    .setQuote("\nCheck out the Instruction videos on the SwingxSwing app")
                    .build();
            if (shareDialog == null) {
                shareDialog = new ShareDialog(this);
            }
            shareDialog.show(linkContent);
        }
    }

    @Override
    protected void onStart() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        }
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed, after the superclass teardown.
        videoView.releasePlayer();
    }

    /**
     * Sends the downloaded image with ACTION_SEND, limited by package to the Instagram app and
     * wrapped in a chooser. The text comes from getShareTextAndLink("instagram"), which returns an
     * empty string.
     */
    private void createInstagramIntent(Uri fileUri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        typeData = "image/*";
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, fileUri);
        share.putExtra(Intent.EXTRA_TEXT, getShareTextAndLink("instagram"));
        share.setPackage("com.instagram.android");
        startActivity(Intent.createChooser(share, getString(R.string.share_via)));
    }

    /**
     * Matches the target case-insensitively: "facebook" gets the link alone, "twitter" gets a line
     * of text, a newline and the same link, and any other target, "instagram" included, gets an
     * empty string.
     */
    public String getShareTextAndLink(String share_to) {
        getPackageName();
        if (share_to.equalsIgnoreCase("facebook"))
            return "https://app.adjust.com/TRACKER_TOKEN";
        else if (share_to.equalsIgnoreCase("twitter"))
            return "Check out the Instruction videos on the SwingxSwing app" + "\n" + "https://app.adjust.com/TRACKER_TOKEN";
        else
            return "";
    }

    private void configureTwitter() {
        try {
            // The consumer key and secret come from string resources; the config turns on debug
            // logging, and any setup exception is printed instead of thrown.
            TwitterAuthConfig authConfig = new TwitterAuthConfig(getString(R.string.twitter_consumer_key), getString(R.string.twitter_scecret_key));
            TwitterConfig config = new TwitterConfig.Builder(this)
                    .logger(new DefaultLogger(Log.DEBUG))
                    .twitterAuthConfig(authConfig)
                    .debug(true)
                    .build();
            Twitter.initialize(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays views out in wrapping rows inside a vertical layout. The row budget is the display
     * width minus endView's width, minus half the display width, minus 30. Example: 1080 px and a
     * 0-width endView give 1080 - 0 - 540 - 30 = 510 px.
     */
    private void populateViews(LinearLayout layout, View[] views, Context context, View endView) {
        endView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        endView.setVisibility(View.GONE);
        Display display = getWindowManager().getDefaultDisplay();
        // Old rows are removed first, so calling this again replaces the category row instead of
        // adding to it.
        layout.removeAllViews();
        int widthOfScreen = display.getWidth() - endView.getMeasuredWidth() - (display.getWidth() / 2) - 30;
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout l = new LinearLayout(context);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        l.setLayoutParams(linearParams);
        l.setGravity(Gravity.CENTER_VERTICAL);
        l.setOrientation(LinearLayout.HORIZONTAL);
        // Width used on the current line, to know when the next view has to wrap
        int width = 0;

        for (int i = 0; i < views.length; i++) {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.CENTER_VERTICAL);
            ll.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // A measure spec of 0 means UNSPECIFIED with size 0, so each view reports its natural
            // width.
            views[i].measure(0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(views[i].getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            ll.addView(views[i], params);

            ll.measure(0, 0);
            width += views[i].getMeasuredWidth();

            // When the running width reaches the budget, the current row is closed and this view
            // starts a new row. Example with budget 510 and widths 200, 250, 100: 200 and then 450
            // stay on one row, while 550 moves the 100 px view to a second row, where the running
            // width restarts at 100.
            if ((width) >= widthOfScreen) {
                layout.addView(l);

                // start a new line and add the current view to it
                l = new LinearLayout(context);
                linearParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                l.setLayoutParams(linearParams);
                l.setOrientation(LinearLayout.HORIZONTAL);
                l.setGravity(Gravity.LEFT);
                linearParams = new LinearLayout.LayoutParams(ll.getMeasuredWidth(), ll.getMeasuredHeight());
                l.addView(ll, linearParams);
                // the new line starts with the width of the current view
                width = ll.getMeasuredWidth();
                continue;
            }
            l.addView(ll);

        }
        // Adds the last row, which the loop does not add on its own.
        layout.addView(l);

    }

    /**
     * Adds the item as a favourite with type "VOD". A 200 reply switches the save button to its
     * saved look. A 401 stores this class name with setCallback and shows an alert, any other
     * failure shows "Server Error :" with the message, and a null response shows a snackbar.
     */
    public void addFavouriteList(String videoId) {
        showProgressBar(getString(R.string.please_wait_text));
        AddFavouriteData videoIdData = new AddFavouriteData(videoId, "VOD");
        Call<BaseResponse> addFavourite = RequestController.getInstance(this)
                .createService(AuthWebServices.class)
                .addFavouriteItem(videoIdData);
        addFavourite.enqueue(new BaseCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse response) {
                try {
                    hideProgressDialog();
                    if (response != null && response.getStatusCode() == 200) {
                        saveLayout.setBackground(getResources().getDrawable(R.drawable.theme_box));
                        textSave.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_saved_theme_small, 0, 0, 0);
                        textSave.setText(getResources().getString(R.string.saved));
                        textSave.setTextColor(getResources().getColor(R.color.white));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Call<BaseResponse> call, Response<BaseResponse> response) {
                try {
                    hideProgressDialog();
                    if (response != null) {
                        BaseResponse mError = RequestController.getInstance(VODDetailActivity.this).parseError(response);
                        if (mError != null && mError.getStatusCode() == 401) {
                            setCallback(VODDetailActivity.this.getClass().getName());
                            Utils.getAlertDialog(VODDetailActivity.this, mError.getMessage());
                        } else {
                            showToast("Server Error :" + mError.getMessage());
                        }
                    } else {
                        showSnackBar(getString(R.string.network_connection_msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Mirror of addFavouriteList: the type comes from the vod_str string resource, and a 200 reply
     * restores the unsaved look.
     */
    public void removeFavouriteItem(String videoId) {
        showProgressBar(getString(R.string.please_wait_text));
        AddFavouriteData videoIdData = new AddFavouriteData(videoId, getString(R.string.vod_str));
        Call<BaseResponse> removeFavourite = RequestController.getInstance(this)
                .createService(AuthWebServices.class)
                .removeFavouriteItem(videoIdData);
        removeFavourite.enqueue(new BaseCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse response) {
                try {
                    hideProgressDialog();
                    if (response != null && response.getStatusCode() == 200) {
                        textSave.setText(getResources().getString(R.string.save));
                        textSave.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_save_theme_small, 0, 0, 0);
                        textSave.setTextColor(getResources().getColor(R.color.colorAccent));
                        saveLayout.setBackground(getResources().getDrawable(R.drawable.save_share_background_theme));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Call<BaseResponse> call, Response<BaseResponse> response) {
                try {
                    hideProgressDialog();
                    if (response != null) {
                        BaseResponse mError = RequestController.getInstance(VODDetailActivity.this).parseError(response);
                        if (mError != null && mError.getStatusCode() == 401) {
                            setCallback(VODDetailActivity.this.getClass().getName());
                            Utils.getAlertDialog(VODDetailActivity.this, mError.getMessage());
                        } else {
                            showToast("Server Error :" + mError.getMessage());
                        }
                    } else {
                        showSnackBar(getString(R.string.network_connection_msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
