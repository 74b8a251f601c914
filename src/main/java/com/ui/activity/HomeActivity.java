/*
 * Runs the app's main screen from a module configuration. Each module becomes a bottom-bar tab, a
 * drawer entry or both, and choosing one opens an activity, an installed app or a fragment in the
 * main frame. onCreate takes the Config from the application or parses AppConfig.json. setUpUi
 * then calls setupData, which reorders modules through adjustBottomMenu and instantiates each
 * screen class into menuLists, builds bar and drawer items, and shows the first screen. Bar
 * positions and mModules indices differ once SLIDE-only modules exist, so moduleIndexOfBar and
 * barPositionOf convert between them. Tab taps may detour to a payment activity, whose result
 * returns through onActivityResult.
 */
package com.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvenex.chrismayson.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.model.Config;
import com.model.FreeForumData;
import com.model.HomeMenuModel;
import com.model.MenuModel;
import com.model.NotificationCountEvent;
import com.network.ApiClient;
import com.network.ApiInterface;
import com.network.models.SignUpRequest;
import com.orhanobut.hawk.Hawk;
import com.galtelio.bottomnavigationbar.BottomItem;
import com.galtelio.bottomnavigationbar.BottomNavigationBar;
import com.galtelio.calendly.fragment.CalendlyFragment;
import com.galtelio.calendly.fragment.InpersonFragment;
import com.galtelio.calendly.fragment.InternalLinkFragment;
import com.galtelio.personalrequest.ui.request.RequestFragment;
import com.ui.ApplicationClass;
import com.ui.fragment.ForumFragment;
import com.ui.fragment.LessonsFragment;
import com.ui.menu.DrawerAdapter;
import com.ui.menu.SimpleItem;
import com.galtelio.calendly.utils.Alert;
import com.util.ConfigException;
import com.util.Constants;
import com.util.Utils;
import com.galtelio.vod.widget.CustomTextView;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, DrawerAdapter.OnItemSelectedListener {

    private static final String TAG = "HomeActivity";
    /**
     * A result with this code is only logged in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 35;
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Request code shared by both payment activities and launchInstalledApp; onActivityResult
     * decides from the subscriptionStatus extra whether to open the tapped tab or fall back to
     * home.
     */
    private static final int REQUEST_FREE_FORUM = 105;
    /**
     * Static, so it survives into a new HomeActivity instance. setModuleFromData and
     * onItemSelected store an mModules index here, while onActivityResult and the sign-up callback
     * store the bar position from selectedMenuItem and index the bar list with it.
     */
    private static int MENU_SELECTION = 0;
    /**
     * Static and assigned only on a successful load in initTypeFace, so a font loaded by an
     * earlier instance stays when the current config names none; setUserData reads it through
     * getTypeface.
     */
    private static Typeface mTypeface;

    private LinearLayout mLoaderView;
    FragmentManager mFragmentManager;
    BottomNavigationBar mBottomNavigation;
    private Toolbar mToolbar;
    private CustomTextView mTitle;
    private CustomTextView mLogo;
    private CustomTextView mUpgrade;
    private SlidingRootNav mSlidingRootNav;
    private DrawerAdapter mAdapter;
    private Config mConfig;
    /**
     * Drawer entries, one per SLIDE module in mModules order; BOTH modules only add a bar item and
     * set the slide flag, so they are not in this list.
     */
    private ArrayList<SimpleItem> mDrawerItemList;
    /**
     * Bar items for TAB and BOTH modules in mModules order; an item's index here is its bar
     * position, and its text is the module title used to find the module again.
     */
    private List<BottomItem> mBnbDrawableModeList;
    /**
     * After setupData this is the list returned by adjustBottomMenu, not the config's own list:
     * titles are menu labels and only modules named in the home menu remain.
     */
    private ArrayList<com.model.Module> mModules;
    private String mPackageName;
    /**
     * Receives forwarded activity and permission results; set by replaceFragment and, after a
     * back-stack pop, to whatever fragment then sits in the main frame.
     */
    private Fragment mSelectedFragment;
    RelativeLayout mRTabLayout;
    private FrameLayout mFrameLayout;
    private AppBarLayout mAppbarLayout;
    private ImageView backImage;
    /**
     * One MenuModel per module whose class loaded in setupData, matched to modules by title; a
     * module whose class failed to load has no entry, so selecting it opens nothing.
     */
    private List<MenuModel> menuLists;
    /**
     * Set by sendForumBroadcast when the launch data has a request_id. addNavigationItems
     * preselects the lessons tab from it, and setUpUi then opens the lessons screen and clears it,
     * so setupTabUI must run before that check.
     */
    private boolean LESSONS_NOTIFICATION = false;

    private NavigationView mNavigationView;
    /**
     * Package-private so that BackPressResetRunnable, which clears it, can write it.
     */
    boolean mBackPressedToExitOnce = false;
    /**
     * Index into mModules of the online_lessons module, overwritten by setupData; 3 is kept when
     * no such module exists. setBadgeOnTabMenu converts it to a bar position.
     */
    int LESSONS_MENU = 3;

    private int REQUEST_CODE_PERMISSIONS = 101;
    /**
     * onCreate asks for both permissions together when either one is missing, under
     * REQUEST_CODE_PERMISSIONS.
     */
    private final String[] REQUIRED_PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set by setTabMenu from the config's modules before they are reordered; when false, setUpUi
     * builds no drawer and mSlidingRootNav and mAdapter stay null.
     */
    private boolean isEnableSideMenu = false;

    Bundle bundle = null;
    /**
     * Stay "0" until the launch data carries post_id or comment_id; read and written through the
     * getters and setters below.
     */
    String postId = "0", commentID = "0";
    /**
     * Static and public; setupData sets it to true when any fragment module's class name contains
     * ForumFragment, and this class never sets it back to false.
     */
    public static boolean isForumInHome = false;
    /**
     * Bar position of the last tapped tab, not an mModules index; the payment and sign-up results
     * reopen this tab.
     */
    private static int selectedMenuItem = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor needs API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusbarColor));
        }
        mPackageName = getApplicationInfo().packageName;

        setContentView(R.layout.activity_main);
        // Registers for NotificationCountEvent delivery to onEvent; onDestroy unregisters.
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().register(this);
        }

        mLoaderView = findViewById(R.id.loader_view);
        mFrameLayout      = findViewById(R.id.mainframe);
        mRTabLayout       = findViewById(R.id.relative);
        mBottomNavigation = findViewById(R.id.bottom_navigation);

        // Launch extras are parsed before the UI is built so that LESSONS_NOTIFICATION is already
        // set when setUpUi picks the first screen.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            bundle = intent.getExtras();
            if (bundle != null)
                sendForumBroadcast(bundle);
        }

        // With no cached Config, the loader is shown, the asset config is parsed now and the UI is
        // built 2000 ms later, only if parsing produced a Config; a failed parse leaves the loader
        // visible and builds no UI. With a cached Config the asset is parsed again and, on
        // success, replaces it in mConfig; on failure the cached one stays, because
        // parseJsonConfiguration assigns only on success.
        mConfig = ((ApplicationClass) getApplication()).getConfig();
        if (mConfig == null) {
            mLoaderView.setVisibility(View.VISIBLE);
            parseJsonConfiguration();
            new Handler().postDelayed(() -> {
                if (mConfig != null) {
                    setUpUi(savedInstanceState);
                    mLoaderView.setVisibility(View.GONE);
                }
            }, 2000);
        } else {
            parseJsonConfiguration();
            setUpUi(savedInstanceState);
        }

        // The permission result comes back to onRequestPermissionsResult under
        // REQUEST_CODE_PERMISSIONS.
        if (!allPermissionsGranted()) {
            ActivityCompat.requestPermissions(
                    this,
                    REQUIRED_PERMISSIONS,
                    REQUEST_CODE_PERMISSIONS
            );
        }
        setLessonPushNotificationObserver();

    }

    /**
     * Observes the application's push count with this activity as lifecycle owner, so updates
     * arrive only while it is started and the observer is removed on destroy. Zero clears both the
     * launcher badge and the lessons tab badge; any other count sets both. Any exception is
     * printed and dropped, including one from setBadgeOnTabMenu when the delayed start path has
     * not yet built the bar list.
     */
    private void setLessonPushNotificationObserver() {
        Observer<Integer> notificationHit = new Observer<Integer>() {
            @Override
            public void onChanged(Integer notificationCount) {
                // A null value is ignored and the badges stay as they are.
                if (notificationCount == null) return;
                try {
                    if (notificationCount == 0) {
                        // remove app badge
                        ShortcutBadger.removeCount(HomeActivity.this);
                        setBadgeOnTabMenu(0);
                    } else {
                        ShortcutBadger.applyCount(HomeActivity.this, notificationCount);
                        setBadgeOnTabMenu(notificationCount);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        ApplicationClass.getInstance().getPushNotificationCount().observe(this, notificationHit);
    }

    /**
     * Sends nothing. It reads the serializable "data" map from the launch extras, stores post_id
     * and comment_id for the getters, and sets LESSONS_NOTIFICATION when request_id is present. A
     * missing map keeps the defaults. A map or value of another type throws ClassCastException,
     * which is printed and skips the remaining keys.
     */
    private void sendForumBroadcast(Bundle bundle) {

        try {
            HashMap<String, Object> model = (HashMap<String, Object>) bundle.getSerializable("data");

            if (model != null && model.containsKey("post_id") ) {
                String id = (String) model.get("post_id");
                setPostId(id);
            }
            if (model != null && model.containsKey("comment_id") ) {
                String id = (String) model.get("comment_id");
                setCommentID(id);
            }
            if (model != null && model.containsKey("request_id") ) {
                LESSONS_NOTIFICATION = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPostId() {
        return postId;
    }

    public String getCommentID() {
        return commentID;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    //[START] Check the permission
    private boolean allPermissionsGranted() {
        // Stops at the first permission not granted; an empty array would count as all granted.
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    //[END] Check the permission

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and unregistered on each pause, so profile_broadcast refreshes
        // the drawer header only while this activity is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("profile_broadcast"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        if(mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
        super.onDestroy();
        // The EventBus registration from onCreate is released after super.onDestroy.
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
    }

    // update the notification count of the drawer items
    @Subscribe
    public void onEvent(NotificationCountEvent event) {
        // Stores the count in the application's LiveData, which drives the badges through the
        // observer set in setLessonPushNotificationObserver. The drawer list is then copied item
        // by item, with the same event count on every copy, and the copies go to the adapter;
        // mDrawerItemList itself is left unchanged. Nothing reaches the drawer before
        // addNavigationItems has built the list or when no adapter exists.
        ApplicationClass.getInstance().setPushNotificationCount(event.getCount());
        if (mDrawerItemList != null) {
            ArrayList<SimpleItem> moduleItemList = new ArrayList<>();
            for (SimpleItem module : mDrawerItemList) {
                SimpleItem item = new SimpleItem();
                item.setCount(event.getCount());
                item.setIcon(module.getIcon());
                item.setTitle(module.getTitle());
                item.setNormalItemIconTint(module.getNormalItemIconTint());
                item.setNormalItemTextTint(module.getNormalItemTextTint());
                item.setSelectedItemIconTint(module.getSelectedItemIconTint());
                item.setSelectedItemTextTint(module.getSelectedItemTextTint());
                moduleItemList.add(item);
            }
            if(mAdapter!=null)
                mAdapter.setCount(moduleItemList);
        }
    }

    /**
     * Order matters here. setupData fills mModules, menuLists and the Constants module names that
     * setupTabUI and selectScreens read, and initTypeFace must come before setUserData, which
     * applies the font. The first screen is the lessons module when launched from a lessons
     * notification; otherwise it is the home module, the first title in the adjusted list.
     */
    private void setUpUi(final Bundle savedInstanceState) {
        mToolbar = findViewById(R.id.toolbar);
        mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mLogo = mToolbar.findViewById(R.id.toolbar_icon);
        mUpgrade = mToolbar.findViewById(R.id.toolbar_upgrade);
        mAppbarLayout = (AppBarLayout) findViewById(R.id.appbarLayoutToolbar);
        backImage = findViewById(R.id.backImage);
        mAppbarLayout.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.GONE);
        mLogo.setVisibility(View.VISIBLE);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        setupData();
        initTypeFace();
        setupTabUI();

        if (LESSONS_NOTIFICATION) {
            selectScreens(Constants.INSTRUCTOR_MODULE_NAME);
            LESSONS_NOTIFICATION = false;

        } else
            selectScreens(Constants.HOME_SCREEN_MODULE_NAME);

        // The drawer opens to five sixths of the screen width: a width of 1080 gives 1080 - 180 =
        // 900.
        int width = (int) Utils.getDeviceWidth(this);
        int dragDistance = width - (width / 6);
        // The drawer and its adapter exist only when setTabMenu found a SLIDE or BOTH module;
        // later code checks mAdapter for null, and getSlideMenuRef can return null.
        if (isEnableSideMenu) {
            mSlidingRootNav = new SlidingRootNavBuilder(this)
                    .withToolbarMenuToggle(mToolbar)
                    .withMenuOpened(false)
                    .withContentClickableWhenMenuOpened(false)
                    .withSavedState(savedInstanceState)
                    .withMenuLayout(R.layout.menu_left_drawer)
                    .withDragDistance(dragDistance)
                    .withRootViewScale(0.9f)
                    .withRootViewElevation(3)
                    .withRootViewYTranslation(2)
                    .inject();
            // The adapter receives mDrawerItemList itself; onEvent later passes it counted copies
            // through setCount.
            mAdapter = new DrawerAdapter(mDrawerItemList);
            mAdapter.setListener(this);

            RecyclerView list = findViewById(R.id.list);
            list.setNestedScrollingEnabled(false);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(mAdapter);
            // Runs after the adapter is set, so the selectModule calls inside setSlideMenu can
            // highlight drawer items.
            setSlideMenu();
            setUserData();
            openUserProfile();
        }

        mUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onSubscriptionClick("mb-clubby");
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Runs on every bar selection; position is a bar position and is converted with
        // moduleIndexOfBar wherever an mModules index is needed.
        mBottomNavigation.addOnSelectedListener(new BottomNavigationBar.OnSelectedListener() {
            @Override
            public void OnSelected(int oldPosition, int position) {

                // Re-selecting the forum tab asks the forum to scroll instead of loading it again.
                if (oldPosition == position && mModules.get(moduleIndexOfBar(position)).getFileName().equalsIgnoreCase(".ForumFragment")){
                    ForumFragment.getForum().sendScrollEvent();
                    return;
                }

                // Stored before any payment detour, so onActivityResult can open this tab after a
                // successful purchase.
                selectedMenuItem = position;
                // When the free-forum settings, their show_paywall value or the paid list are
                // missing or empty, no paywall applies and the tapped screen opens directly.
                if(getFreeForumStatus().getSettings().getFreeForumSettings()==null
                        || getFreeForumStatus().getSettings().getFreeForumSettings().getShow_paywall() == null
                        || TextUtils.isEmpty(getFreeForumStatus().getSettings().getFreeForumSettings().getPaid())){
                    selectScreens(mBnbDrawableModeList.get(position).getText());
                } else {
                    // A paywall applies only when free forum is 1, isSubscribedUser is false and
                    // getMenuSelection lists the module as paid; the show_paywall value picks
                    // which payment activity starts.
                    if ((getFreeForumStatus().getSettings().getFreeForum() == 1 && getFreeForumStatus().getSettings().getFreeForumSettings().getShow_paywall().equalsIgnoreCase("notification_includes_paywall"))
                            && !isSubscribedUser() && getMenuSelection(moduleIndexOfBar(position)) != -1) {
                        try {
                            // The class is loaded by name and instantiated only so its class can
                            // go into the Intent; if that fails, the exception is printed and the
                            // screen does not change.
                            AppCompatActivity payment = (AppCompatActivity) Class.forName("com.ui.activity.PaymentHomeActivity").newInstance();
                            startActivityForResult(new Intent(HomeActivity.this, payment.getClass()), REQUEST_FREE_FORUM);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ((getFreeForumStatus().getSettings().getFreeForum() == 1 && getFreeForumStatus().getSettings().getFreeForumSettings().getShow_paywall().equalsIgnoreCase("notification_no_paywall"))
                            && !isSubscribedUser() && getMenuSelection(moduleIndexOfBar(position)) != -1) {
                        try {
                            AppCompatActivity payment = (AppCompatActivity) Class.forName("com.galtelio.personalrequest.ui.request.PaymentSRActivity").newInstance();
                            startActivityForResult(new Intent(HomeActivity.this, payment.getClass()), REQUEST_FREE_FORUM);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other show_paywall value, a subscribed user or an unpaid module
                        // opens the tapped screen.
                        selectScreens(mBnbDrawableModeList.get(position).getText());
                    }
                }
            }
        });
    }


    // set Badge count to Lessons Tab
    private void setBadgeOnTabMenu(int count) {
        // LESSONS_MENU is an mModules index, so it is converted to a bar position first; when the
        // lessons module has no tab, -1 is passed on as is.
        mBottomNavigation.setBadgeNumber(barPositionOf(LESSONS_MENU), count);
    }

    public void showBackMenu() {
        backImage.setVisibility(View.VISIBLE);
    }

    public void hideBackMenu() {
        backImage.setVisibility(View.GONE);
    }

    public void showBottomNavigation() {
        // Posting, even with a 0 ms delay, queues the change on the view's message queue, so it
        // runs on the main thread after the current work and can be requested from another thread.
        mBottomNavigation.postDelayed(() -> mBottomNavigation.setVisibility(View.VISIBLE), 0);
    }

    public void hideBottomNavigation() {

        mBottomNavigation.postDelayed(() -> mBottomNavigation.setVisibility(View.GONE), 0);
    }

    private void setLayout() {
        // The frame's own LayoutParams object gets both rules and is then set on mRTabLayout, so
        // the two views share that object.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFrameLayout.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.appbarLayoutToolbar);
        params.addRule(RelativeLayout.ABOVE, R.id.bottom_navigation);
        mRTabLayout.setLayoutParams(params);
    }

    public void hideHeader() {
        // Exceptions are printed rather than thrown, for example when this is called before
        // setUpUi has set the action bar and found the app bar.
        try {
            getSupportActionBar().hide();
            mAppbarLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showHeader() {
        try {
            getSupportActionBar().show();
            mAppbarLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectScreens(String menuTitle) {
        // The header is hidden only for the library module, whose title setupData stored in
        // LIBRARY_MODULE_NAME.
        if (menuTitle.equals(Constants.LIBRARY_MODULE_NAME)){
            hideHeader();
        } else {
            showHeader();
        }
        loadPages(mModules, menuTitle);
        // The status bar flags and color are applied again on every selection, which clears any
        // translucent status flag set while another screen was shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbarColor));
        }
    }

    /**
     * Finds the module with exactly this title, then the first MenuModel with the same title, and
     * acts on it: an activity is started, a module with a package name opens that app, and
     * otherwise the stored fragment replaces the main frame. Each MenuModel keeps the one fragment
     * made in setupData, so every selection reuses the same object. An empty module list or an
     * unknown title does nothing.
     */
    private void loadPages(ArrayList<com.model.Module> modules, String moduleName) {
        if (modules != null && modules.size() > 0) {
            for (com.model.Module module : modules) {
                if (moduleName.equals(module.getTitle())) {
                    for (MenuModel model : menuLists) {
                        if (module.getTitle().equals(model.title)) {
                            if (model.isActivity == true) {
                                launchActivity(model.activity);
                                break;
                            } else {
                                Fragment fragment = model.fragment;
                                // CMS and FORUM fragments get their URL or list id as arguments
                                // only while they are not added. If the fragment is already added,
                                // the method returns without replacing anything, so re-selecting
                                // the current CMS or forum screen does nothing.
                                if (model.module.equalsIgnoreCase("CMS") && !TextUtils.isEmpty(model.page_url)) {
                                    if (!fragment.isAdded()) {
                                        try {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("link_url", model.page_url);
                                            fragment.setArguments(bundle);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        return;
                                    }
                                }else if (model.module.equalsIgnoreCase("FORUM") && !TextUtils.isEmpty(model.list_id)) {
                                    if (!fragment.isAdded()) {
                                        try {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("list_id", model.list_id);
                                            fragment.setArguments(bundle);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        return;
                                    }
                                }else if (!TextUtils.isEmpty(model.package_name)){
                                    launchInstalledApp(model.package_name);
                                    break;
                                }
                                // The module's API category goes along so that replaceFragment can
                                // hand it on when the fragment is VODHomeFragment.
                                replaceFragment(fragment, false, "", module.getApiCategory());
                                break;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * The font file is looked up under fonts/ in assets; createFromAsset throws a RuntimeException
     * for a missing file, which is logged and leaves mTypeface as it was.
     */
    private void initTypeFace() {
        // set side menu Font
        if (mConfig != null && mConfig.getCustomFont() != null &&
                mConfig.getCustomFont().getSideMenuFont() != null &&
                !mConfig.getCustomFont().getSideMenuFont().trim().equals("")) {
            try {
                mTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + mConfig.getCustomFont().getSideMenuFont());
            } catch (RuntimeException e) {
                Log.e(TAG, "Font not found");
            }
        }
    }

    public static Typeface getTypeface() {
        return mTypeface;
    }

    private void setSlideMenu() {
        // A notification payload stored in Hawk under notification_data is used only once. After
        // the home entry is highlighted, the key is deleted, and then the payload's action is
        // mapped to a module whose drawer entry is highlighted, so a later call finds nothing. A
        // missing map or action only highlights the home entry.
        Map map = Hawk.get("notification_data", null);
        selectModule(Constants.HOME_SCREEN_MODULE_NAME, MENU_SELECTION);
        if (map != null && map.get("action") != null) {
            Hawk.delete("notification_data");
            setModuleFromData(notificationAction(String.valueOf(map.get("action"))));
        }
    }

    private void setTabMenu() {
        // View types are checked here ignoring case, while addNavigationItems matches them
        // exactly, so a lowercase "slide" turns the drawer on here but adds no drawer item there.
        isEnableSideMenu = false;
        for (com.model.Module module : mModules) {
            if (module.getViewType().equalsIgnoreCase("SLIDE") ||
                    module.getViewType().equalsIgnoreCase("BOTH")) {
                isEnableSideMenu = true;
                break;
            }
        }
    }

    // map a notification action to the module it opens
    private String notificationAction(String action) {
        if(action != null){
            // For example, post_comment maps to the home title and upcoming_session to the
            // bookings title, while custom_notification and any unknown action go to the
            // notifications title. Only a null action gives null, which then matches no module in
            // setModuleFromData.
            switch (action){
                case "post_like":
                case "news_post_created":
                case "post_tag":
                case "post_comment":
                case "post_edit":
                case "remove_post_tag":
                    return Constants.HOME_SCREEN_MODULE_NAME;
                case "instructor_delete":
                    return Constants.INSTRUCTOR_MODULE_NAME;
                case "upcoming_session":
                    return Constants.MY_BOOKING_MODULE_NAME;
                case "custom_notification":
                default:
                    return Constants.NOTIFICATION_MODULE_NAME;
            }
        }
        return null;
    }

    // set Drawer Menu Item Selected
    public void setModuleFromData(String moduleTitle) {
        // The first module whose title matches, ignoring case, is highlighted and its mModules
        // index is stored in MENU_SELECTION; with no match, both stay as they were.
        for (int i = 0; i < mModules.size(); i++){
            if(mModules.get(i).getTitle() != null && mModules.get(i).getTitle().equalsIgnoreCase(moduleTitle)){
                selectModule(mModules.get(i).getTitle(), i );
                MENU_SELECTION = i;
                break;
            }
        }
    }

    // set Drawer Menu Item Selected
    private void selectModule(String moduleName, int position) {
        // The drawer lists only SLIDE/BOTH modules, so its position is looked up by title.
        if (mAdapter != null) {
            // Only the first drawer item with exactly this title is selected; the position
            // argument is not used, and a title that is not in the drawer selects nothing.
            for (int i = 0; i < mDrawerItemList.size(); i++) {
                if (mDrawerItemList.get(i).getTitle().equals(moduleName)) {
                    mAdapter.setSelected(moduleName, i);
                    break;
                }
            }
        }
    }

    // bar position -> index in mModules (SLIDE-only modules have no bar position)
    private int moduleIndexOfBar(int position) {
        // Matches by exact title. Example: with modules [Home TAB, News SLIDE, Forum TAB] the bar
        // holds Home and Forum, so bar position 1 gives index 2. When no module has the item's
        // title, the bar position is returned unchanged.
        for (int i = 0; i < mModules.size(); i++) {
            if (mModules.get(i).getTitle().equals(mBnbDrawableModeList.get(position).getText())) {
                return i;
            }
        }
        return position;
    }

    // index in mModules -> bar position, -1 when the module has none
    private int barPositionOf(int moduleIndex) {
        // Reverse of moduleIndexOfBar: with the same example, index 2 gives bar position 1, and
        // index 1 (News) gives -1.
        for (int i = 0; i < mBnbDrawableModeList.size(); i++) {
            if (mBnbDrawableModeList.get(i).getText().equals(mModules.get(moduleIndex).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads the module list from mConfig and decides on the drawer from that raw list. It then
     * replaces mModules with the home-menu ordering and builds one MenuModel per module by loading
     * the class named by its file path and file name. It also writes module titles into shared
     * Constants fields that navigation compares against, so those names follow the current config.
     */
    private void setupData() {
        if (mConfig != null) {
            mModules = mConfig.getModules();
            setTabMenu();
            if (mModules != null) {
                // The first adjusted module becomes the home screen; an empty adjusted list makes
                // get(0) throw IndexOutOfBoundsException.
                mModules = adjustBottomMenu(mModules, true);

                Constants.HOME_SCREEN_MODULE_NAME = mModules.get(0).getTitle();
                menuLists = new ArrayList<>();

                String moduleName = "";
                Class<?> cls;
                for (int i = 0; i < mModules.size(); i++) {
                    if (mModules.get(i).isActivity()) {
                        // The class name is the file path followed by the file name; for example,
                        // com.ui.fragment plus .ForumFragment gives com.ui.fragment.ForumFragment.
                        moduleName = mModules.get(i).getFilePath() + mModules.get(i).getFileName();
                        try {
                            // The activity is instantiated only so launchActivity can take its
                            // class for an Intent, and newInstance needs an accessible no-argument
                            // constructor. Load and instantiation failures are logged and leave
                            // the module without a MenuModel. A class that is not an
                            // AppCompatActivity throws ClassCastException, which these catches do
                            // not handle.
                            cls = Class.forName(moduleName);
                            MenuModel model = new MenuModel();
                            model.activity = (AppCompatActivity) cls.newInstance();
                            model.isActivity = true;
                            model.isHybrid = false;
                            model.title = mModules.get(i).getTitle();
                            model.module = mModules.get(i).getModule();
                            model.site_other_info_id = mModules.get(i).getSite_other_info_id();
                            model.page_url = mModules.get(i).getPage_url();
                            model.package_name = mModules.get(i).getPackage_name();
                            model.scheme = mModules.get(i).getScheme();
                            model.list_id = mModules.get(i).getList_id();
                            menuLists.add(model);
                        } catch (ClassNotFoundException e) {
                            Log.e(TAG, e.getMessage());
                        } catch (IllegalAccessException e) {
                            Log.e(TAG, e.getMessage());
                        } catch (InstantiationException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    } else {
                        moduleName = mModules.get(i).getFilePath() + mModules.get(i).getFileName();
                        // The flag is set from the class name before the class is loaded, so it
                        // turns true even if loading then fails.
                        if(!isForumInHome && moduleName.contains("ForumFragment")){
                            isForumInHome = true;
                        }
                        try {
                            cls = Class.forName(moduleName);
                            MenuModel model = new MenuModel();
                            // As above, a class that is not a Fragment throws ClassCastException
                            // past these catches.
                            model.fragment = (Fragment) cls.newInstance();
                            model.isActivity = false;
                            model.isHybrid = true;
                            model.title = mModules.get(i).getTitle();
                            model.module = mModules.get(i).getModule();
                            model.site_other_info_id = mModules.get(i).getSite_other_info_id();
                            model.page_url = mModules.get(i).getPage_url();
                            model.package_name = mModules.get(i).getPackage_name();
                            model.scheme = mModules.get(i).getScheme();
                            model.list_id = mModules.get(i).getList_id();
                            menuLists.add(model);
                        } catch (ClassNotFoundException e) {
                            Log.e(TAG, e.getMessage());
                        } catch (IllegalAccessException e) {
                            Log.e(TAG, e.getMessage());
                        } catch (InstantiationException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                    // lesson module
                    if (mModules.get(i).getModule().equalsIgnoreCase("online_lessons")) {
                        LESSONS_MENU = i;
                        Constants.INSTRUCTOR_MODULE_NAME = mModules.get(i).getTitle();

                    } else if (mModules.get(i).getModule().equalsIgnoreCase("more")) {
                        Constants.SETTINGS_MODULE_NAME = mModules.get(i).getTitle();
                    }else if (mModules.get(i).getModule().equalsIgnoreCase("vod")) {
                        Constants.LIBRARY_MODULE_NAME = mModules.get(i).getTitle();
                    }else if (mModules.get(i).getModule().equalsIgnoreCase("in_person")) {
                        Constants.INPERSON_MODULE_NAME = mModules.get(i).getTitle();
                    }
                }
            }
        } else {
            // Without a Config, mModules stays null, and no menu, bar or drawer items are built.
            Log.e(TAG, "Modules array not received in this intent, make sure to pass it while starting this activity.");
        }
    }

    /**
     * Turns the home menu (isBottom true) or the more menu into module copies in menu order. Each
     * menu entry is matched, ignoring case, to the first config module with the same module key.
     * The copy takes its title, API category, ids, URL, package name and scheme from the menu
     * entry, and its view type, class, flags and icon from the module. Menu entries with no
     * matching module are dropped.
     */
    public ArrayList<com.model.Module> adjustBottomMenu(ArrayList<com.model.Module> moduleList, boolean isBottom) {
        List<HomeMenuModel> homeMenuList = isBottom ? getHomeMenu() : getMoreMenu();
        // without a configured menu, fall back to a fixed range of the modules
        if (homeMenuList == null || (homeMenuList.size() == 0 && isBottom)) {
            // The fallback takes modules 0 to 4 for the bottom menu and only module 5 for the more
            // menu, all with order 0. Fewer modules than that makes moduleList.get throw
            // IndexOutOfBoundsException, and an empty but non-null more menu stays empty.
            homeMenuList = new ArrayList<>();
            int index = 0;
            int startValue = 0;
            if (!isBottom) {
                startValue = 5;
                index = 6;
            }else {
                index = 5;
            }
            for (int i = startValue; i < index; i++) {
                com.model.Module mainModule = moduleList.get(i);
                HomeMenuModel model = new HomeMenuModel();
                model.setLabel(mainModule.getTitle());
                model.setOrder(0);
                model.setModule(mainModule.getModule().toLowerCase());
                homeMenuList.add(model);
            }
        }

        ArrayList<com.model.Module> adjustedList = new ArrayList<>();
        int vodIndex = 0;
        // Sorted ascending by order; Collections.sort is stable, so the all-zero fallback keeps
        // its original order. The sort changes the passed list in place.
        for (HomeMenuModel homeMenu : getSortedMenuList(homeMenuList)) {
            String homeModuleName = homeMenu.getModule().toLowerCase();
            for (com.model.Module mainModule : moduleList) {
                String mainModuleName = mainModule.getModule().toLowerCase();
                if (mainModuleName.equals(homeModuleName)) {
                    if (!adjustedList.contains(mainModule)) {
                        com.model.Module module = new com.model.Module();
                        module.setTitle(homeMenu.getLabel());
                        module.setApiCategory(homeMenu.getApiCategory());
                        module.setViewType(mainModule.getViewType());
                        module.setFilePath(mainModule.getFilePath());
                        module.setFileName(mainModule.getFileName());
                        module.setActivity(mainModule.isActivity());
                        module.setHybrid(mainModule.isHybrid());
                        module.setmModule(mainModuleName);
                        module.setIcon(mainModule.getIcon());
                        module.setSite_other_info_id(homeMenu.getSite_other_info_id());
                        module.setPackage_name(homeMenu.getPackage_name());
                        module.setPage_url(homeMenu.getPage_url());
                        module.setScheme(homeMenu.getScheme());
                        module.setCmId(homeMenu.getCmId());
                        module.setList_id(homeMenu.getList_id());

                        adjustedList.add(module);
                        // vod entries get icons by their turn among vod entries: the first gets
                        // ic_all_access, then ic_business, ic_teaching and ic_vod_second, and the
                        // fifth onward gets ic_all_access again.
                        if (homeModuleName.equalsIgnoreCase("vod")){
                            module.setIcon(getIconName(vodIndex));
                            vodIndex++;
                        }
                        // Uses the menu label set on the copy, and only for the bottom menu.
                        if (isBottom && mainModuleName.equalsIgnoreCase("more")) {
                            Constants.SETTINGS_MODULE_NAME = module.getTitle();
                        }
                        // Only the first matching module is copied for each menu entry.
                        break;
                    }
                }
            }
        }
        return adjustedList;
    }

    private void setupTabUI() {
        // addNavigationItems does not read its NavigationView argument.
        addNavigationItems(mNavigationView, mBottomNavigation);
    }

    /**
     * Builds bar items and drawer items from mModules in order, then sets the toolbar and bar
     * visibility from which kinds of module were found. Must run after setupData; with mModules
     * null, nothing is built and the bar and drawer lists stay null.
     */
    private void addNavigationItems(NavigationView view, BottomNavigationBar bottomNavigation) {
        if (mModules != null) {
            mDrawerItemList = new ArrayList<>();
            mBnbDrawableModeList = new ArrayList<>();
            boolean isEnableSlideMenu = false;
            boolean isEnableTabs = false;
            for (int i = 0; i < mModules.size(); i++) {
                com.model.Module module = mModules.get(i);
                // View types match exactly: an unknown value is logged and the module gets neither
                // a tab nor a drawer item, and a null view type throws NullPointerException in the
                // switch.
                switch (module.getViewType()) {
                    case "TAB":
                        // Bar items are added in module order, so a tab's bar position equals its
                        // index in mBnbDrawableModeList; moduleIndexOfBar/barPositionOf map it to
                        // and from its index in mModules.
                        BottomItem item = new BottomItem();
                        item.setText(module.getTitle());
                        // The icon is resolved by drawable name in this package; an unknown name
                        // yields 0.
                        item.setIconResID(getResources().getIdentifier(module.getIcon(), "drawable", mPackageName));
                        item.setActiveIconColor(getResources().getColor(R.color.tab_menu_selected_color));
                        item.setInactiveIconColor(getResources().getColor(R.color.tab_menu_color));
                        item.setActiveTextColor(getResources().getColor(R.color.tab_menu_selected_color));
                        item.setInactiveTextColor(getResources().getColor(R.color.tab_menu_color));
                        bottomNavigation.addItem(item);
                        mBnbDrawableModeList.add(item);
                        isEnableTabs = true;
                        break;
                    case "SLIDE":
                        if (module.getIcon() != null && !module.getIcon().equals("")) {
                            // A SLIDE module with no icon name still gets a drawer item, just
                            // without an icon.
                            mDrawerItemList.add(createItemFor(getDrawable(module.getIcon()), module.getTitle()));
                        } else {
                            mDrawerItemList.add(createItemFor(null, module.getTitle()));
                        }
                        isEnableSlideMenu = true;
                        break;
                    // BOTH gets a bar item and turns the drawer on but, unlike SLIDE, adds no
                    // drawer item.
                    case "BOTH":
                        BottomItem item1 = new BottomItem();
                        item1.setText(module.getTitle());
                        item1.setIconResID(getResources().getIdentifier(module.getIcon(), "drawable", mPackageName));
                        item1.setActiveIconColor(getResources().getColor(R.color.tab_menu_selected_color));
                        item1.setInactiveIconColor(getResources().getColor(R.color.tab_menu_color));
                        item1.setActiveTextColor(getResources().getColor(R.color.tab_menu_selected_color));
                        item1.setInactiveTextColor(getResources().getColor(R.color.tab_menu_color));

                        bottomNavigation.addItem(item1);
                        mBnbDrawableModeList.add(item1);
                        isEnableSlideMenu = true;
                        isEnableTabs = true;
                        break;
                    default:
                        Log.e(TAG, "Invalid viewType");
                        break;
                }
            }

            // initialize runs once, after every item has been added.
            bottomNavigation.initialize();

            if (!isEnableSlideMenu) {
                // With no SLIDE or BOTH module, the toolbar's navigation icon is cleared.
                mToolbar.setNavigationIcon(null);
            }

            if (!isEnableTabs) {
                bottomNavigation.setVisibility(View.GONE);
            }
            // When opened from a lesson notification, preselects the online_lessons entry.
            if(LESSONS_NOTIFICATION){
                for(int i = 0; i<mModules.size(); i++){
                    if (mModules.get(i).getModule().equalsIgnoreCase("online_lessons")) {
                        // A lessons module without a tab makes barPositionOf return -1 here.
                        bottomNavigation.setSelectedPositionForPN(barPositionOf(i));
                        break;
                    }
                }
            }

        }
    }

    /**
     * Updates the header for the new fragment, then replaces the main frame's content, using the
     * class's simple name both as the tag and as the back-stack entry name. For other screens,
     * showback shows a back arrow, and a non-empty titlePath replaces the logo with that title.
     * Every call adds a back-stack entry, so opening three tabs leaves three entries for
     * onBackPressed to pop one by one.
     */
    public void replaceFragment(Fragment fragment, boolean showback, String titlePath, int catId) {
        if (getSupportActionBar() != null) {
            String fName = fragment.getClass().getSimpleName();
            // forum and video library screens hide the header
            if (fName.equalsIgnoreCase("ForumFragment") || fName.equalsIgnoreCase("VideoLibraryFragment")) {
                hideHeader();

                getSupportActionBar().setTitle("");
            }else{
                showHeader();

                getSupportActionBar().setTitle("");
                if (showback) {
                    showBackMenu();
                } else {
                    hideBackMenu();
                }
                if (!TextUtils.isEmpty(titlePath)) {
                    mLogo.setVisibility(View.GONE);
                    mTitle.setVisibility(View.VISIBLE);
                    mTitle.setText(titlePath);
                } else {
                    mTitle.setVisibility(View.GONE);
                    mLogo.setVisibility(View.VISIBLE);
                }

                // VODHomeFragment gets its category id through a static setter before the
                // transaction runs.
                if (fName.equalsIgnoreCase("VODHomeFragment")) {
                    com.galtelio.vod.ui.BaseActivity.setCategoryId(catId);
                }
            }
        }
        mSelectedFragment = fragment;
        // mFragmentManager is assigned only here, and onBackPressed reads it, so back handling
        // relies on a fragment having been shown.
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.mainframe, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        // commitAllowingStateLoss does not throw after the state has been saved, but a change
        // committed then can be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Checks every fragment the manager holds, in list order, and the first rule that matches
     * decides. super.onBackPressed is never called, so back does not finish the activity through
     * the default path. When no rule matches any fragment, only the home drawer entry is
     * highlighted again.
     */
    @Override
    public void onBackPressed() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            // Only ClassCastException is caught; any other exception leaves this method.
            try {
                String fName = fragment.getClass().getSimpleName();

                // The more menu is rebuilt on each back press.
                ArrayList<com.model.Module> modules = adjustBottomMenu(mConfig.getModules(), false);
                if (modules != null && modules.size() > 0) {
                    for (com.model.Module module : modules) {
                        // Matches when the fragment's simple name is a substring of a more-menu
                        // module's file name. Such screens pop one back-stack entry and reset the
                        // toolbar to the logo, or open the settings screen when the stack is
                        // empty.
                        if (module.getFileName().contains(fName)) {

                            if (mFragmentManager.getBackStackEntryCount() > 0) {
                                mTitle.setVisibility(View.GONE);
                                backImage.setVisibility(View.GONE);
                                mLogo.setVisibility(View.VISIBLE);
                                mFragmentManager.popBackStackImmediate();
                                // The screen under it is shown again; results and back go to it.
                                mSelectedFragment = mFragmentManager.findFragmentById(R.id.mainframe);
                                showHeader();
                            } else {
                                selectScreens(Constants.SETTINGS_MODULE_NAME);
                            }
                            return;
                        }
                    }
                }

                // LinkMenuFragment returns to the settings screen, and InpersonDetailsFragment
                // returns to the in-person list.
                if (fName.equalsIgnoreCase("LinkMenuFragment")) {
                    selectScreens(Constants.SETTINGS_MODULE_NAME);
                    return;
                } else if (fName.equalsIgnoreCase("InpersonDetailsFragment")){
                    selectScreens(Constants.INPERSON_MODULE_NAME);
                    return;
                } else if (fName.equalsIgnoreCase("ForumFragment")){
                    // The forum handles back itself: its web view goes back a page when it can,
                    // and otherwise nothing happens.
                    if(((ForumFragment)fragment).getInternalLinkWebView().canGoBack()){
                        ((ForumFragment)fragment).webViewGoBack();
                    }
                    return;
                } else if(mSelectedFragment instanceof LessonsFragment){
                    return;
                }else if (mSelectedFragment instanceof RequestFragment ||
                        mSelectedFragment instanceof CalendlyFragment ||
                        mSelectedFragment instanceof InternalLinkFragment ||
                        mSelectedFragment instanceof InpersonFragment){
                    selectScreens(Constants.SETTINGS_MODULE_NAME);
                    return;
                }
            } catch (ClassCastException cex) {
                Log.e(TAG, cex.getMessage());
            }
        }

        selectModule(Constants.HOME_SCREEN_MODULE_NAME, MENU_SELECTION);
    }

    /**
     * Assigns mConfig only on success; a JSON or config error is logged and the previous value
     * stays. An empty string from loadJSONFromAsset fails as a JSON syntax error.
     */
    private void parseJsonConfiguration() {
        try {
            JSONObject jsonObject = new JSONObject(loadJSONFromAsset());
            mConfig = Config.buildFromJson(jsonObject);
        } catch (JSONException e) {
            Log.e(TAG, getString(R.string.json_syntex_error));
        } catch (ConfigException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private String loadJSONFromAsset() {
        String json = "";
        InputStream is = null;
        try {
            is = getAssets().open("AppConfig.json");
            // The buffer is sized by available() and filled with one read, then decoded as UTF-8.
            // An IOException is logged and an empty string is returned, with the stream closed in
            // finally.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            Log.e(TAG, ex.getMessage());
            return "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
        return json;
    }

    /**
     * Only the instance's class is used, so the activity starts through an ordinary explicit
     * Intent.
     */
    private void launchActivity(AppCompatActivity appCompatActivity) {
        startActivity(new Intent(this, appCompatActivity.getClass()));
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super hands a result to the fragment that asked for it; a shown fragment also gets the
        // results the activity asked for, and the request codes below are handled in both cases.
        super.onActivityResult(requestCode, resultCode, data);
        if (mSelectedFragment != null) {
            mSelectedFragment.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            // This request code is only logged.
            case REQUEST_CHECK_SETTINGS:
                if (resultCode == Activity.RESULT_OK) {
                    Log.e("Settings", "Result OK");

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.e("Settings", "Result Cancel");
                }
                break;

            case REQUEST_FREE_FORUM:
                // A missing result or a false subscriptionStatus counts as not subscribed: the bar
                // child at the tapped position is deselected, position 0 is selected,
                // MENU_SELECTION is reset to 0 and the home screen is shown. Otherwise the
                // subscribed flag is stored in Hawk and the tab at selectedMenuItem opens.
                // launchInstalledApp uses the same request code, so returning from another app
                // follows this path too.
                if (data != null ? !data.getBooleanExtra("subscriptionStatus", false) : true) {
                    mBottomNavigation.getChildAt(selectedMenuItem).setSelected(false);
                    mBottomNavigation.getChildAt(0).setSelected(true);
                    mBottomNavigation.setSelectedPosition(0);
                    MENU_SELECTION = 0;
                    selectScreens(Constants.HOME_SCREEN_MODULE_NAME);
                } else {
                    Hawk.put("isSubscribed", 1);
                    MENU_SELECTION = selectedMenuItem;
                    // MENU_SELECTION holds a bar position here, which indexes
                    // mBnbDrawableModeList.
                    selectScreens(mBnbDrawableModeList.get(MENU_SELECTION).getText());
                }
                break;
        }
    }

    // send the sign-up details of the user to the server
    private void sendUserSignUpDetails(String firstName, String email, boolean hasPasscode) {
        // Shows a progress bar, then posts the name, email, passcode flag, device token and
        // purchase token asynchronously; on Android, Retrofit runs these callbacks on the main
        // thread.
        showProgressBar(getString(R.string.please_wait_text));
        SignUpRequest signUpRequest = new SignUpRequest();

        signUpRequest.setName(firstName);
        signUpRequest.setEmail(email);
        signUpRequest.setPasscodeSubscription(hasPasscode);
        signUpRequest.setDeviceToken(Utils.getDeviceToken());
        signUpRequest.setPurchaseToken(Utils.getPurchaseToken());
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.userSignUp(signUpRequest);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A body with statusCode 200 or 201 marks the user as subscribed and opens the
                // last tapped tab; any other code shows the body's message and hides the progress
                // dialog.
                if (response != null && response.body() != null) {
                    JsonObject object = response.body();
                    int statusCode = object.getAsJsonPrimitive("statusCode").getAsInt();
                    if (statusCode == 200 || statusCode == 201) {
                        // it will update status in session
                        Hawk.put("isSubscribed", 1);
                        MENU_SELECTION = selectedMenuItem;
                        selectScreens(mBnbDrawableModeList.get(MENU_SELECTION).getText());
                    } else {
                        showWarningSnackBar(object.getAsJsonObject().getAsJsonPrimitive("message").getAsString());
                        Alert.hideProgressDialog();
                    }

                } else {
                    // The error body's errors object is shown field by field, each snackbar
                    // carrying the first message in that field's array; for example,
                    // {"errors":{"email":["taken"]}} shows taken. An empty array shows the array's
                    // own text. A value that is not an array, or any parse failure, ends the loop
                    // with a generic message.
                    if (response != null && response.errorBody() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            JSONObject errors = (JSONObject) jsonObject.get("errors");
                            for (Iterator<String> iter = errors.keys(); iter.hasNext(); ) {
                                String key = iter.next();
                                JSONArray array = (JSONArray) errors.get(key);
                                if (array != null && array.length() > 0) {
                                    showWarningSnackBar(array.get(0).toString());
                                } else {
                                    showWarningSnackBar(errors.get(key).toString());
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            showWarningSnackBar(getResources().getString(R.string.text_something_went_wrong));
                        }
                        Alert.hideProgressDialog();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // A network or conversion failure shows the generic message and hides the progress
                // dialog.
                showWarningSnackBar(getResources().getString(R.string.text_something_went_wrong));
                Alert.hideProgressDialog();
            }
        });
    }

    /**
     * Detaching and re-attaching the main-frame fragment in one transaction rebuilds its view
     * while keeping the same fragment instance.
     */
    private void refreshFragments() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.mainframe);
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        fragTransaction.detach(currentFragment);
        fragTransaction.attach(currentFragment);
        fragTransaction.commitAllowingStateLoss();
    }

    /**
     * Receives profile_broadcast while the activity is resumed and reloads the drawer's name,
     * email and image from Hawk.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setUserData();
        }
    };

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return true;
    }

    @Override
    public void onItemSelected(String moduleName, int position) {
        for (int i = 0; i < mModules.size(); i++) {
            if (moduleName.equals(mModules.get(i).getTitle())) {
                for (MenuModel model : menuLists) {
                    if (mModules.get(i).getTitle().equals(model.title)) {
                        if (model.isActivity == true) {
                            MENU_SELECTION = i;
                            launchActivity(model.activity);
                            break;
                        } else {
                            MENU_SELECTION = i;
                            replaceFragment(model.fragment, false, "", mModules.get(i).getApiCategory());
                            break;
                        }
                    }
                }
            }
        }
        mSlidingRootNav.closeMenu();
    }

    /**
     * All drawer items share one color scheme: secondary tints normally and the primary text color
     * when selected.
     */
    private SimpleItem createItemFor(Drawable icon, String title) {
        return new SimpleItem(icon, title)
                .withIconTint(color(R.color.iconColorSecondary))
                .withTextTint(color(R.color.textColorSecondary))
                .withSelectedIconTint(color(R.color.textColorPrimary))
                .withSelectedTextTint(color(R.color.textColorPrimary));
    }

    private int color(int res) {
        return ContextCompat.getColor(this, res);
    }

    /**
     * Resolves a drawable by name in this package; an unknown name gives id 0, and getDrawable
     * then throws Resources.NotFoundException.
     */
    private Drawable getDrawable(String res) {
        int iconRes = getResources().getIdentifier(res, "drawable", getPackageName());
        Resources resources = getResources();
        return resources.getDrawable(iconRes);
    }

    /**
     * Fills the drawer header from the JSONObject stored in Hawk under user_data, using the custom
     * font when one loaded. getString throws JSONException for a missing key, which is logged and
     * skips the remaining fields, so a missing name leaves the email and image unset.
     */
    private void setUserData() {
        ImageView userIcon = findViewById(R.id.user_image);
        TextView userName = findViewById(R.id.user_name);
        TextView userEmail = findViewById(R.id.user_email);

        // set Custom Font
        if (getTypeface() != null) {
            userName.setTypeface(getTypeface());
            userEmail.setTypeface(getTypeface());
        }
        try {
            JSONObject userData = (JSONObject) Hawk.get("user_data");
            if (userData != null) {
                if (userData.getString("name") != null) {
                    userName.setText(userData.getString("name"));
                }

                if (userData.getString("email") != null) {
                    userEmail.setText(userData.getString("email"));
                }

                /* load user profile image */
                String imageUrl = userData.getString("image");
                // A non-empty image value without http is treated as a file name and prefixed with
                // a fixed base address. Glide loads it circle-cropped, with the user drawable as
                // placeholder and on error.
                if (!TextUtils.isEmpty(imageUrl)) {
                    if (!imageUrl.contains("http"))
                        imageUrl = "https://cdn.appvendor.example/70x70/" + userData.getString("image");
                    Glide.with(this)
                            .load(imageUrl)
                            .apply(new RequestOptions()
                                    .circleCrop()
                                    .placeholder(R.drawable.user)
                                    .error(R.drawable.user))
                            .into(userIcon);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void openUserProfile() {
        findViewById(R.id.user_profile_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the profile area toggles the drawer open or closed.
                if (mSlidingRootNav.isMenuOpened()) {
                    mSlidingRootNav.closeMenu();
                } else {
                    mSlidingRootNav.openMenu();
                }
                String sideMenuTheme = "0";
                String jsonString = null;
                if (mConfig != null && mConfig.getFontData() != null) {
                    sideMenuTheme = "1";
                    jsonString = "file:///android_asset/www/www_profile/index.html?isSideMenu=true&" + mConfig.getFontData();
                }
                if (mConfig != null && mConfig.getColorData() != null) {
                    if (sideMenuTheme.equals("1")) {
                        jsonString = jsonString + "&" + mConfig.getColorData();
                    } else {
                        jsonString = mConfig.getColorData();
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionResult");

        // Only REQUEST_PERMISSIONS_REQUEST_CODE is handled here, and only by logging. Every other
        // code, including the one onCreate requests with, goes to mSelectedFragment, or to super
        // when no fragment has been shown.
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.i(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted.
                Log.i(TAG, "Permission granted.");

            } else {
                Log.i(TAG, "Permission denied.");
            }
        } else {
            if (mSelectedFragment != null) {
                mSelectedFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        // LENGTH_INDEFINITE keeps the snackbar on screen until it is dismissed or its action is
        // tapped.
        Snackbar.make(findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }

    /**
     * Null when no drawer was built.
     */
    public SlidingRootNav getSlideMenuRef() {
        return mSlidingRootNav;
    }

    /**
     * Returns a module index when the module at this index (of mModules) is paid, else -1.
     */
    public int getMenuSelection(int oldPosition){
        // The key is the module's module name, switched to its cmId when any data entry for
        // API_VERSION parses above 1; a non-numeric API_VERSION throws NumberFormatException.
        String moduleName = mModules.get(oldPosition).getModule();
        for (FreeForumData data : getFreeForumStatus().getData()){
            if (data.getSettingkey().equalsIgnoreCase("API_VERSION") && data.getSettingvalue() != null && Integer.parseInt(data.getSettingvalue()) > 1 ){
                moduleName = mModules.get(oldPosition).getCmId();
                break;
            }
        }

        // The paid check is a substring test on the lowercased paid setting: a paid value of
        // Forum,VOD becomes forum,vod, which contains forum. Each listed file name returns the
        // index of the first module with that file name, which is oldPosition unless an earlier
        // module uses the same class. Any other file name returns -1, even when the module is
        // paid.
        if (getFreeForumStatus().getSettings().getFreeForumSettings().getPaid().toLowerCase(Locale.ROOT).contains(moduleName)){
            switch (mModules.get(oldPosition).getFileName()){
                case ".RequestFragment":
                    return getMenuIndex(".RequestFragment");
                case ".VideoLibraryFragment":
                if (getMenuIndex(".VideoLibraryFragment") == -1){
                    return 5;
                }else {
                    return getMenuIndex(".VideoLibraryFragment");
                }
                case ".ForumFragment":
                    return getMenuIndex(".ForumFragment");
                case ".CmsMenuFragment":
                    return getMenuIndex(".CmsMenuFragment");
                case ".EventsFragment":
                    if (getMenuIndex(".EventsFragment") == -1){
                        return 6;
                    }else {
                        return getMenuIndex(".EventsFragment");
                    }
                case ".VODHomeFragment":
                    return getMenuIndex(".VODHomeFragment");
                case ".InternalLinkFragment":
                    return getMenuIndex(".InternalLinkFragment");
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first module whose file name equals the argument exactly, or -1
     * when none matches or mModules is null.
     */
    private int getMenuIndex(String selectedMenu) {
        if (mModules != null) {
            for (com.model.Module module : mModules) {
                if (selectedMenu.equals(module.getFileName())) {
                    return mModules.indexOf(module);
                }
            }
        }
        return -1;
    }

    /**
     * Sorts ascending by the order field, in place, and returns the same list.
     */
    private List<HomeMenuModel> getSortedMenuList(List<HomeMenuModel> homeMenuList) {
        Collections.sort(homeMenuList, new Comparator<HomeMenuModel>() {
            @Override
            public int compare(HomeMenuModel integer, HomeMenuModel t1) {
                return Integer.valueOf(integer.getOrder()).compareTo(t1.getOrder());
            }
        });
        return homeMenuList;
    }

    /**
     * Opens the app's launch Intent in a new task, or its store page when the package has no
     * launcher entry; the result comes back under REQUEST_FREE_FORUM. Any exception, such as no
     * activity able to open the store link, shows a generic warning.
     */
    private void launchInstalledApp(String packageName) {
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + packageName));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, REQUEST_FREE_FORUM);

        } catch (Exception e) {
            Alert.showWarningSnackBar(mLoaderView, getResources().getString(R.string.text_something_went_wrong));
        }
    }
    private String getIconName(int index) {
        // Only the first four vod entries get distinct icons; index 4 and above repeat the first.
        switch (index){
            case 0:
                return "ic_all_access";
            case 1:
                return "ic_business";
            case 2:
                return "ic_teaching";
            case 3:
                return"ic_vod_second";
            default:
                return "ic_all_access";
        }
    }

}
