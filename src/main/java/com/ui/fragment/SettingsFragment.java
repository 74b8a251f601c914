/*
 * Builds the settings screen of the home activity and routes each tap on it to a screen, an
 * external app or a network call. Layout setup happens in onCreateView, and onResume reloads the
 * app config to fill the session rows, the "more" module menu and, when the config enables it, a
 * link menu fetched from the server and cached in Hawk. Module taps pass through a free-forum
 * check that opens either the module's fragment or a payment screen. The last tapped module is
 * kept in a static field so that a successful payment result can open it afterwards. Logout,
 * cookie clearing, the policy pages and app launches are handled by the click switch.
 */
package com.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvenex.chrismayson.R;
import com.google.gson.JsonObject;
import com.model.Config;
import com.model.CustomURLs;
import com.model.FreeForumData;
import com.model.LinkData;
import com.model.LinkModel;
import com.network.ApiClient;
import com.network.ApiInterface;
import com.orhanobut.hawk.Hawk;
import com.ui.ApplicationClass;
import com.ui.activity.AccountInfoActivity;
import com.ui.activity.BaseActivity;
import com.ui.activity.HomeActivity;
import com.ui.activity.PaymentHomeActivity;
import com.galtelio.personalrequest.ui.request.PaymentSRActivity;
import com.ui.activity.TermsConditionsActivity;
import com.ui.menu.LinkMenuAdapter;
import com.ui.menu.MoreMenuAdapter;
import com.galtelio.calendly.utils.Alert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings fragment that also acts as the click listener for both menu adapters, so taps on a link
 * row or a module row come back to the onMenuClick overloads below.
 */
public class SettingsFragment extends BaseFragment implements LinkMenuAdapter.onLinkMenuListener, MoreMenuAdapter.onSubMenuListener {

    @BindView(R.id.logoutBtn)
    TextView logoutBtn;
    @BindView(R.id.sendLogsBtn)
    TextView sendLogsBtn;
    @BindView(R.id.privacypolicy)
    RelativeLayout privacyPolicy;
    @BindView(R.id.termsandconditions)
    RelativeLayout termsandconditions;
    Unbinder unbinder;
    @BindView(R.id.txtSessionHeader)
    TextView txtSessionHeader;
    @BindView(R.id.txtFirstSession)
    TextView txtFirstSession;
    @BindView(R.id.txtSecondSession)
    TextView txtSecondSession;
    @BindView(R.id.txtThirdSession)
    TextView txtThirdSession;
    @BindView(R.id.schoolLocations)
    RelativeLayout schoolLocations;
    @BindView(R.id.premierSchool)
    RelativeLayout premierSchool;
    @BindView(R.id.basicCourse)
    RelativeLayout basicCourse;
    @BindView(R.id.accountInfoLayout)
    RelativeLayout accountInfoLayout;
    @BindView(R.id.btnUpgrade)
    TextView btnUpgrade;
    @BindView(R.id.tvSubscriptionType)
    TextView tvSubscriptionType;
    @BindView(R.id.linkHeader)
    RelativeLayout linkHeader;
    @BindView(R.id.linkRecyclerMenu)
    RecyclerView menuRecycler;
    @BindView(com.galtelio.calendly.R.id.progressbar_loading)
    ProgressBar progressBar;
    @BindView(R.id.linksMenu)
    RelativeLayout linksMenu;
    @BindView(R.id.subscriptionLayout)
    RelativeLayout subscriptionLayout;
    @BindView(R.id.bottomLine)
    View bottomLine;
    @BindView(R.id.txtFourthSession)
    TextView txtFourthSession;
    @BindView(R.id.schoolSession)
    LinearLayout schoolSession;
    @BindView(R.id.gpsLayout)
    RelativeLayout gpsLayout;
    @BindView(R.id.gpsBorder)
    View gpsBorder;
    @BindView(R.id.shopLayout)
    RelativeLayout shopLayout;
    @BindView(R.id.shopBorder)
    View shopBorder;
    @BindView(R.id.infoBorder)
    View infoBorder;
    @BindView(R.id.sbsVersionText)
    TextView sbsVersionText;
    @BindView(R.id.halfFrame)
    RelativeLayout halfFrame;

    @BindView(R.id.moreRecyclerMenu)
    RecyclerView moreRecyclerMenu;
    @BindView(R.id.moreMenu)
    RelativeLayout moreMenu;


    /**
     * Package that the GPS row opens, or looks up in the store when it is not installed.
     */
    private final String SWING_BY_SWING_APP = "com.swingbyswing";
    /**
     * Policy codes passed to navigateToPolicies, which maps each one to a TermsConditionsActivity
     * extra.
     */
    private final int PRIVACY_POLICY = 1;
    private final int TERMS_AND_CONDITIONS = 2;
    private LinkMenuAdapter linkMenuAdapter;
    /**
     * Refreshed from the application on every onResume. It is null until the first resume and
     * stays null if the application has no config.
     */
    private Config mConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // The binding must happen before any bound view is used below, and the Unbinder is kept so
        // onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, view);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        RecyclerView.LayoutManager moreLayoutManager = new LinearLayoutManager(getActivity());


        menuRecycler.setLayoutManager(layoutManager);
        moreRecyclerMenu.setLayoutManager(moreLayoutManager);

        sbsVersionText.setText(getString(R.string.sbs_version_android) + "  ()");

        // The hidden sections stay hidden because none of the code below makes them visible again,
        // apart from the link header, which setLinksMenu may show.
        hideMenus();

        // The subscription block is hidden only when the stored premium-plus flag equals 1. A
        // missing flag or any other value, such as 0, leaves it visible.
        if (Hawk.get("isPremiumPlusSubscribed") != null) {
            int isPremiumPlusSubscribed = (int) Hawk.get("isPremiumPlusSubscribed");
            if (isPremiumPlusSubscribed == 1) {
                subscriptionLayout.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
            } else {
                subscriptionLayout.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            subscriptionLayout.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Hides sections that this build does not use.
     */
    private void hideMenus() {
        schoolSession.setVisibility(View.GONE);
        shopLayout.setVisibility(View.GONE);
        shopBorder.setVisibility(View.GONE);
        linkHeader.setVisibility(View.GONE);
        // The GPS row stays visible only when the version string equals "Academies Base QA App",
        // ignoring case. In every other build it is hidden.
        if (!getString(R.string.sbs_version_android).equalsIgnoreCase("Academies Base QA App"))
            gpsLayout.setVisibility(View.GONE);
        infoBorder.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references so the fragment does not hold the old view hierarchy
        // after it is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        setSubscriptionStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The config is read again on each resume, so the menus below reflect any config the
        // application loaded while this screen was in the background.
        mConfig = ((ApplicationClass) getActivity().getApplication()).getConfig();
        setSessionDetails();
        setSubMenu();
        if (mConfig != null && mConfig.isEnableCMSLink()) {
            // The link menu is fetched only when the config turns on CMS links. Otherwise
            // linkHeader stays hidden from hideMenus.
            checkLinkMenu();
        }
    }

    /**
     * Fills the header and four session rows from custom URL entries 0 to 4, with entry 0 used
     * only as the header title.
     */
    private void setSessionDetails() {
        if (mConfig != null) {
            try {
                txtSessionHeader.setText(mConfig.getCustomURLs().get(0).getTitle());
                txtFirstSession.setText(mConfig.getCustomURLs().get(1).getTitle());
                txtFirstSession.setCompoundDrawablesWithIntrinsicBounds(getDrawable(mConfig.getCustomURLs().get(1).getIcon()), null, null, null);

                txtSecondSession.setText(mConfig.getCustomURLs().get(2).getTitle());
                txtSecondSession.setCompoundDrawablesWithIntrinsicBounds(getDrawable(mConfig.getCustomURLs().get(2).getIcon()), null, null, null);

                txtThirdSession.setText(mConfig.getCustomURLs().get(3).getTitle());
                txtThirdSession.setCompoundDrawablesWithIntrinsicBounds(getDrawable(mConfig.getCustomURLs().get(3).getIcon()), null, null, null);

                txtFourthSession.setText(mConfig.getCustomURLs().get(4).getTitle());
                txtFourthSession.setCompoundDrawablesWithIntrinsicBounds(getDrawable(mConfig.getCustomURLs().get(4).getIcon()), null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setSubscriptionStatus() {
        String subscriptionPlanName = "";
        if (!TextUtils.isEmpty(subscriptionPlanName)) {
            tvSubscriptionType.setText(subscriptionPlanName);
            btnUpgrade.setVisibility(View.GONE);
            tvSubscriptionType.setVisibility(View.VISIBLE);
        } else {
            btnUpgrade.setVisibility(View.VISIBLE);
            tvSubscriptionType.setVisibility(View.GONE);
        }
    }

    public boolean isSubscribedUser() {
        // A missing key counts as 0, so a user with no stored flag is treated as not subscribed.
        int isSubscribedFlag = Hawk.get("isSubscribed", 0);
        if (isSubscribedFlag == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * ButterKnife wires every listed id to this method. Ids without a case in the switch fall
     * through to default and do nothing here.
     */
    @OnClick({R.id.logoutBtn, R.id.clearCacheBtn, R.id.privacypolicy, R.id.termsandconditions, R.id.txtFirstSession, R.id.txtSecondSession, R.id.txtThirdSession
            , R.id.txtFourthSession, R.id.btnUpgrade, R.id.accountInfoLayout, R.id.gpsLayout, R.id.refreshTabBtn_home})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.logoutBtn:
                requestLogout();
                break;
            case R.id.clearCacheBtn:
                clearCachedData();
                break;
            case R.id.privacypolicy:
                navigateToPolicies(PRIVACY_POLICY);
                break;
            case R.id.termsandconditions:
                navigateToPolicies(TERMS_AND_CONDITIONS);
                break;
            case R.id.accountInfoLayout:
                Intent accountInfoIntent = new Intent(getActivity(), AccountInfoActivity.class);
                startActivity(accountInfoIntent);
                break;
            case R.id.btnUpgrade:
                ((BaseActivity) getActivity()).onSubscriptionClick("Settings");
                break;
            case R.id.gpsLayout:
                launchInstalledApp(SWING_BY_SWING_APP);
                break;
            default:
                break;
        }
    }

    /**
     * Static, so every instance of this fragment shares it. It is set by onMenuClick(Module) and
     * read by onActivityResult after a payment screen returns.
     */
    private static com.model.Module selectedModule;
    /**
     * One request code is used for both payment screens, so onActivityResult handles their results
     * the same way.
     */
    private static final int REQUEST_FREE_FORUM = 106;

    /**
     * Decides between opening a module and showing a payment screen. The payment path is taken
     * only when the free-forum setting is 1 and the user is not subscribed. Subscribed users, and
     * any free-forum value other than 1, go straight to loadLibrary.
     */
    private void checkFreeForum(com.model.Module module) {
        boolean forum = false;
        if (getFreeForumStatus().getSettings().getFreeForum() == 1) {
            // Free forum is on and the user is not subscribed
            if (!isSubscribedUser()) {

                // The module name is the default key to look up in the paid list.
                String id = module.getModule();
                List<FreeForumData> dataList = getFreeForumStatus().getData();
                for (FreeForumData data : dataList) {
                    try {
                        if (data.getSettingkey().equalsIgnoreCase("API_VERSION")) {
                            // When any API_VERSION setting parses to more than 1, the module's CM
                            // id is used as the key instead. Non-numeric values are logged and
                            // skipped, so the loop moves on to the next entry.
                            if (Integer.parseInt(data.getSettingvalue()) > 1) {
                                id = module.getCmId();
                                break;
                            }
                        }
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                }
                // Paywall is shown only for the modules listed as paid
                if (getFreeForumStatus().getSettings().getFreeForumSettings() != null
                        && getFreeForumStatus().getSettings().getFreeForumSettings().getShow_paywall().equalsIgnoreCase("notification_includes_paywall")) {
                    // Example: paid "FORUM,SWING_LOCKER" and id "forum" gives a match on the first
                    // entry, so the payment home screen opens. An id that matches no entry opens
                    // the module directly.
                    List<String> allValuesList = Arrays.asList(getFreeForumStatus().getSettings().getFreeForumSettings().getPaid().split(","));
                    if (containsIgnoreCase(allValuesList, id)) {
                        forum = true;
                    }
                    if (forum) {
                        loadPayments();
                        return;
                    } else {
                        loadLibrary(module);
                        return;
                    }
                }
                // Reached when the free-forum settings are missing or the paywall mode is not
                // "notification_includes_paywall". In that case the personal-request payment
                // screen opens for every module.
                loadSRPaymentScreen();
                return;
            } else {
                loadLibrary(module);
                return;
            }
        }
        loadLibrary(module);
    }

    /**
     * Matches on a substring, not on equality. For example, the entry "FORUM_PRO" matches the
     * sought value "forum". Locale.ROOT keeps lowercasing the same whatever language the device
     * uses.
     */
    private boolean containsIgnoreCase(List<String> list, String soughtFor) {
        for (String current : list) {
            if (current.toLowerCase(Locale.ROOT).contains(soughtFor.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private void launchInstalledApp(String packageName) {
        try {
            // If the package is installed, its launcher intent is used.
            Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent == null) {
                // If the package is not installed, the app falls back to the store details page
                // for that package.
                launchIntent = new Intent(Intent.ACTION_VIEW);
                launchIntent.setData(Uri.parse("market://details?id=" + packageName));
            }
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);
        } catch (Exception e) {
            // Any failure, such as no activity able to handle the store URI, shows a generic
            // warning instead of crashing.
            Alert.showWarningSnackBar(halfFrame, getResources().getString(com.galtelio.calendly.R.string.text_something_went_wrong));
        }
    }

    /**
     * Shows the cached menu at once if there is one, or a spinner if not. It then always asks the
     * server for a fresh copy, which replaces the cached one.
     */
    private void checkLinkMenu() {
        LinkModel data = Hawk.get("link_menu");
        if (data == null) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            setLinksMenu(data);
        }
        requestLinks();
    }

    public void requestLinks() {

        // The call runs asynchronously, and its callbacks may arrive after the user has left this
        // screen.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<LinkModel> call = apiInterface.getLinks();
        call.enqueue(new Callback<LinkModel>() {
            @Override
            public void onResponse(Call<LinkModel> call, Response<LinkModel> response) {
                try {
                    progressBar.setVisibility(View.GONE);
                    LinkModel respData = response.body();
                    // The body is cached even when it is null. setLinksMenu then treats null as no
                    // links and hides the section.
                    Hawk.put("link_menu", respData);
                    setLinksMenu(respData);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<LinkModel> call, Throwable t) {
                try {
                    progressBar.setVisibility(View.GONE);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the link section only when there is at least one result. Otherwise both the header and
     * the list are hidden.
     */
    private void setLinksMenu(LinkModel data) {
        if (data != null && data.getResult().size() > 0) {
            linkHeader.setVisibility(View.VISIBLE);
            linksMenu.setVisibility(View.VISIBLE);
            // The first call creates the adapter. Later calls, from the cache and then from the
            // network, hand the existing adapter the new list and refresh it.
            if (linkMenuAdapter == null) {
                linkMenuAdapter = new LinkMenuAdapter(data.getResult(), this);
                menuRecycler.setAdapter(linkMenuAdapter);
            } else {
                linkMenuAdapter.notifyMenuChanged(data.getResult());
                menuRecycler.setAdapter(linkMenuAdapter);
                linkMenuAdapter.notifyDataSetChanged();
            }
        } else {
            linkHeader.setVisibility(View.GONE);
            linksMenu.setVisibility(View.GONE);
        }

    }

    public void requestLogout() {
        progressBar.setVisibility(View.VISIBLE);
        String auth_token = ApplicationClass.getInstance().getAccessToken();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Sends the stored access token so the server can end the session.
        Call<JsonObject> call = apiInterface.logoutUser(auth_token);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    progressBar.setVisibility(View.GONE);
                    // Local logout runs on success.
                    clearCache();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                try {
                    progressBar.setVisibility(View.GONE);
                    // Local logout also runs on failure, so the user is signed out on the device
                    // even when the server cannot be reached.
                    clearCache();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The local sign-out is delegated to the activity's token-expiry handling, tagged with
     * "Settings".
     */
    private void clearCache() {
        ((BaseActivity) getActivity()).onTokenExpires("Settings");
    }

    private void loadLibrary(com.model.Module data) {
        // Builds the fully qualified fragment class name by joining the module's path and file
        // name. For example, "a.b." and "C" give "a.b.C", so the path must end with its own
        // separator.
        String classPath = data.getFilePath() + data.getFileName();
        String tag = data.getTitle();

        // The activity header is hidden for these two modules before their fragment is shown.
        if (data.getModule().equalsIgnoreCase("SWING_LOCKER") || data.getModule().equalsIgnoreCase("FORUM"))
            ((HomeActivity) getActivity()).hideHeader();

        if (data.getModule().equalsIgnoreCase("SWING_LOCKER")) {
            com.galtelio.personalvideo.videolibrary.BaseActivity.setBackMenuOption(true);
        }

        Bundle args = new Bundle();
        // The module's page URL is passed to the new fragment under "link_url".
        args.putString("link_url", data.getPage_url());

        loadFragments(classPath, tag, args, data.getApiCategory());
    }

    /**
     * USED to load the respective fragment
     **/
    private void loadFragments(String classPath, String tag, Bundle args, int apiCategory) {
        try {
            // Reflection needs a class that extends Fragment and has a public no-argument
            // constructor. A wrong name or a class that cannot be created is only logged, and the
            // current screen stays in place.
            Fragment myFragment = (Fragment) Class.forName(classPath).newInstance();
            myFragment.setArguments(args);
            ((HomeActivity) getActivity()).replaceFragment(myFragment, true, tag, apiCategory);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Both policy types open the same activity. Only the isPrivacyPolicy extra decides which
     * document it shows.
     */
    private void navigateToPolicies(int policyType) {
        Intent intent = null;
        switch (policyType) {
            case PRIVACY_POLICY:
                intent = new Intent(getActivity(), TermsConditionsActivity.class);
                intent.putExtra("isPrivacyPolicy", true);
                break;
            case TERMS_AND_CONDITIONS:
                intent = new Intent(getActivity(), TermsConditionsActivity.class);
                intent.putExtra("isPrivacyPolicy", false);
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        // The payment screens are started on the activity, so this runs only when a result with
        // code 106 reaches the fragment.
        if (requestCode == REQUEST_FREE_FORUM) {
            // A null intent or a missing extra counts as not subscribed, and nothing more happens.
            boolean subscriptionStatus = data != null && data.getBooleanExtra("subscriptionStatus", false);
            if (subscriptionStatus) {
                // The subscribed flag is stored first, so isSubscribedUser returns true from now
                // on. The module the user tapped before paying is then opened.
                Hawk.put("isSubscribed", 1);
                loadLibrary(selectedModule);
            }
        }
    }

    private void loadPayments() {
        Intent intent = new Intent(getActivity(), PaymentHomeActivity.class);
        getActivity().startActivityForResult(intent, REQUEST_FREE_FORUM);
    }

    private void loadSRPaymentScreen() {
        Intent intent = new Intent(getActivity(), PaymentSRActivity.class);
        getActivity().startActivityForResult(intent, REQUEST_FREE_FORUM);
    }

    /**
     * Looks up a drawable by its resource name in this app's package. An empty name returns null,
     * which leaves the row without an icon.
     */
    private Drawable getDrawable(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Resources resources = getResources();
        // getIdentifier returns 0 for an unknown name, and getDrawable then throws.
        // setSessionDetails catches that exception.
        return resources.getDrawable(resources.getIdentifier(name,
                "drawable", getActivity().getPackageName()));
    }

    @Override
    public void onMenuClick(LinkData data) {
        // Type 2 with a URL opens the URL in the link fragment. Type 3 with a package name opens
        // that app or its store page. Any other combination only shows the invalid-URL message.
        if (!TextUtils.isEmpty(data.getUrl()) && data.getType() == 2) {
            loadCMSUrl(data.getTitle(), data.getUrl());
        } else if (data.getType() == 3 && !TextUtils.isEmpty(data.getPackageName())) {
            launchInstalledApp(data.getPackageName());
        } else {
            Alert.showSuccessSnackBar(linkHeader, getResources().getString(R.string.invalid_url));
        }
    }

    @Override
    public void onMenuClick(com.model.Module data) {
        // The module is remembered before any branch runs, so onActivityResult can open it if a
        // payment screen ends up being shown.
        selectedModule = data;

        // A CMS module with a page URL opens that URL. A CMS module with only a package name opens
        // that app. All other modules go through the free-forum check.
        if (data.getModule().equalsIgnoreCase("CMS") && !TextUtils.isEmpty(data.getPage_url())) {
            loadCMSUrl(data.getTitle(), data.getPage_url());
        } else if (data.getModule().equalsIgnoreCase("CMS") && !TextUtils.isEmpty(data.getPackage_name())) {
            launchInstalledApp(data.getPackage_name());
        } else {
            checkFreeForum(data);
        }
    }

    /**
     * Shows the modules that HomeActivity returns from adjustBottomMenu in the "more" list. When
     * the result is null or empty, the whole section is hidden.
     */
    private void setSubMenu() {
        ArrayList<com.model.Module> modules = mConfig.getModules();
        // This cast assumes the fragment is hosted by HomeActivity.
        ArrayList<com.model.Module> moreModules = ((HomeActivity) getActivity()).adjustBottomMenu(modules, false);

        if (moreModules != null && moreModules.size() > 0) {
            moreMenu.setVisibility(View.VISIBLE);
            moreRecyclerMenu.setVisibility(View.VISIBLE);
            // The adapter is created once and reused on later resumes, the same way as the link
            // menu.
            if (moreMenuAdapter == null) {
                moreMenuAdapter = new MoreMenuAdapter(moreModules, this);
                moreRecyclerMenu.setAdapter(moreMenuAdapter);
            } else {
                moreMenuAdapter.notifyMenuChanged(moreModules);
                moreRecyclerMenu.setAdapter(moreMenuAdapter);
                moreMenuAdapter.notifyDataSetChanged();
            }
        } else {
            moreMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Created in setSubMenu on the first resume that has modules to show.
     */
    private MoreMenuAdapter moreMenuAdapter = null;

    private void clearCachedData() {
        try {
            // API 22 and later clear cookies asynchronously and flush them to storage. Older
            // versions clear them through CookieSyncManager between startSync and sync.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(getActivity());
                cookieSyncMngr.startSync();
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                cookieSyncMngr.stopSync();
                cookieSyncMngr.sync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The confirmation is shown even when clearing failed, because the exception is only
        // logged.
        Alert.showWarningSnackBar(halfFrame, getResources().getString(R.string.cache_removed_msg));
    }

    /**
     * Opens a web page in LinkMenuFragment through the same reflective loader. The page title
     * becomes the fragment tag, and the API category is 0.
     */
    private void loadCMSUrl(String title, String url) {
        Bundle args = new Bundle();
        args.putString("link_url", url);
        loadFragments("com.ui.fragment.LinkMenuFragment", title, args, 0);
    }
}
