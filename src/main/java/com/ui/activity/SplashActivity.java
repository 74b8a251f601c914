/*
 * Shows a full-screen splash, fetches app settings from the server, then routes to the next
 * screen. onCreate records the start time, stores any notification payload and calls
 * checkFreeForumStatus. That request's response is handed to the setter methods and may set a
 * minimum splash length. Every outcome of the request ends in getConfiguration, which waits out
 * whatever is left of that length, loads AppConfig.json from the assets into the application
 * object, and picks login, the pager home or the home screen from the saved user token and the
 * paywall settings.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.zalvenex.chrismayson.R;
import com.model.Config;
import com.model.FreeForum;
import com.model.configResponse.ConfigResponse;
import com.network.ApiClient;
import com.network.ApiInterface;
import com.orhanobut.hawk.Hawk;
import com.ui.ApplicationClass;
import com.util.ConfigException;
import com.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("FieldCanBeLocal")
public class SplashActivity extends BaseActivity {

    // Set the duration of the splash screen
    private static long DELAY_IN_MILLISECONDS;
    /**
     * Minimum splash length in whole seconds, taken from the server's splash_screen_delay. Zero
     * skips the remaining-time calculation in getConfiguration.
     */
    private int delayInSeconds = 0;
    private static final String TAG = SplashActivity.class.getName();

    private Config mConfig;
    private ProgressBar mProgressbar;
    /**
     * Taken in onCreate, so time spent on the settings request counts toward the minimum splash
     * length.
     */
    private long startTime;

    /**
     * Extras of the launching intent, forwarded to HomeActivity when the user is signed in.
     */
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        mProgressbar = findViewById(R.id.progressbar_loading_bar);
        bundle = getIntent().getExtras();
        startTime = new Date().getTime();

        getNotificationData();
        checkFreeForumStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void checkFreeForumStatus() {
        try {
            mProgressbar.setVisibility(View.VISIBLE);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<ConfigResponse> call = apiInterface.getFreeForumStatus();
            call.enqueue(new Callback<ConfigResponse>() {
                @Override
                public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {

                    // A null body skips both the settings handling and hiding the spinner, but
                    // still falls through to navigation below.
                    if (response.body() != null) {
                        ConfigResponse responseResult = response.body();
                        int statusCode = responseResult.getStatusCode();
                        if (statusCode == 200 || statusCode == 201) {
                            try {
                                // The steps below run in order inside one try. An exception in any
                                // of them, including a non-numeric splash_screen_delay, skips the
                                // steps after it but does not stop navigation.
                                FreeForum result = Utils.convertConfigResponseToFreeForum(responseResult);

                                setDisclaimer(result);

                                if (result.getSettings() != null) {
                                    setFreeForumStatus(result);
                                } else {
                                    showWarningSnackBar(getResources().getString(R.string.empty_error_message));
                                }
                                setHomeMenu(result.app_display_order);
                                setMoreMenu(result.app_more_order);
                                setCurrencySymbol(result.currency);
                                setClientId(result.clientId);
                                if(!TextUtils.isEmpty(result.splash_screen_delay)) {
                                    delayInSeconds = Integer.parseInt(result.splash_screen_delay);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (!responseResult.isSuccess()) {
                            showWarningSnackBar(responseResult.getMessage());
                        }
                        mProgressbar.setVisibility(View.INVISIBLE);
                    }
                    // Navigation runs for any response, successful or not, and after a failure.
                    getConfiguration();
                }

                @Override
                public void onFailure(Call<ConfigResponse> call, Throwable t) {
                    mProgressbar.setVisibility(View.INVISIBLE);
                    showWarningSnackBar(t.getMessage());
                    getConfiguration();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the intent's serializable "data" extra in Hawk under "notification_data" when it is
     * present. Otherwise any value stored earlier is left as it is.
     */
    private void getNotificationData(){
        if(getIntent().getSerializableExtra("data")!=null){
            Hawk.put("notification_data", getIntent().getSerializableExtra("data"));
        }
    }

    private void getConfiguration() {

        // The remaining wait is the configured seconds minus the whole seconds already elapsed.
        // For example, 3 configured with 1200 ms elapsed gives 3 - 1 = 2, so 2000 ms; with 3500 ms
        // elapsed the result is 0 and the delay field is left unchanged.
        if (delayInSeconds > 0) {
            //Get current time and note time difference
            final long endTime = new Date().getTime();
            long milliSecondsDiff = endTime - startTime;
            long seconds = (milliSecondsDiff / 1000) % 60;
            // toSeconds truncates, so a partial second already spent is not subtracted from the
            // wait.
            long timeInSeconds = TimeUnit.MILLISECONDS.toSeconds(milliSecondsDiff);
            long delay = delayInSeconds - timeInSeconds;
            if (delay > 0) {
                DELAY_IN_MILLISECONDS = TimeUnit.SECONDS.toMillis(delay);
            }
        }

        // The Handler is bound to the calling thread's looper, so loading the configuration and
        // navigating run there once the delay has passed.
        new Handler().postDelayed(() -> {
            mConfig = parseJsonConfiguration();
            ((ApplicationClass) getApplication()).setConfig(mConfig);

            Intent intent;
            // Without a saved token, paywall settings with either flag equal to 1 open
            // PagerHomeActivity; otherwise the login screen opens.
            if (TextUtils.isEmpty((CharSequence) Hawk.get("userToken"))) {

                // Without the paywall settings (no config yet) login opens.
                if (getFreeForumStatus() != null && getFreeForumStatus().getSettings() != null
                        && (getFreeForumStatus().getSettings().getMfPurchaseRequired() == 1 ||
                        getFreeForumStatus().getSettings().getNoPaywallSr() == 1)) {

                    intent = new Intent(SplashActivity.this, PagerHomeActivity.class);

                } else {

                    intent = new Intent(this, LoginActivity.class);
                }

            } else {
                // A signed-in user goes to HomeActivity, carrying the original extras so that
                // notification data reaches it.
                intent = new Intent(this, HomeActivity.class);

                if (bundle != null) {
                    intent.putExtras(bundle);
                }
            }
            startActivity(intent);

            // Finishing removes the splash from the back stack, so Back cannot return to it.
            finish();

        }, DELAY_IN_MILLISECONDS);

    }

    /**
     * Reads the bundled AppConfig.json and builds a Config from it. On a JSON or config error it
     * only logs, and returns whatever mConfig already held.
     */
    private Config parseJsonConfiguration() {
        try {
            JSONObject jsonConfig = new JSONObject(loadJSONFromAsset());
            mConfig = Config.buildFromJson(jsonConfig);

        } catch (JSONException e) {
            Log.e(TAG, getString(R.string.json_syntex_error));
        } catch (ConfigException e) {
            Log.e(TAG, e.getMessage());
        }

        return mConfig;
    }

    /**
     * Reads the asset with a single read into a buffer sized by available(), decodes it as UTF-8
     * and closes the stream in finally. On an IOException the initial value is returned unchanged.
     */
    private String loadJSONFromAsset() {
        String json = "";
        InputStream is = null;
        try {
            String filename = "AppConfig.json";
            is = getAssets().open(filename);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);
            json = new String(buffer, StandardCharsets.UTF_8);

        } catch (IOException ex) {
            Log.e(TAG, ex.getMessage());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return json;
    }

}
