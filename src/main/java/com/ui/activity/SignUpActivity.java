/*
 * Runs the email sign-up screen. It may first ask the server whether a passcode gate is on, then
 * shows either a passcode page or the sign-up form inside the same layout, and after a successful
 * registration it logs the new user straight in. Control passes through chained Retrofit
 * callbacks: checkPasscodeStatus picks the page, validatePasscode unlocks the form,
 * validateUserDetails gates sendUserSignUpDetails, and that hands off to sendUserCredentials,
 * whose result cacheUserDetails stores before navigateToHome opens the next screen. passcodeEntry,
 * enterThroughPasscode and imageBase64 are set by the passcode and photo steps and read when the
 * requests are built.
 */
package com.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.legacy.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvenex.chrismayson.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.model.FreeForum;
import com.model.SiteData;
import com.network.ApiClient;
import com.network.ApiInterface;
import com.network.models.LoginRequest;
import com.network.models.SignUpRequest;
import com.orhanobut.hawk.Hawk;
import com.poovam.pinedittextfield.PinField;
import com.poovam.pinedittextfield.SquarePinField;
import com.squareup.picasso.Picasso;
import com.ui.ApplicationClass;
import com.ui.adapters.BottomSheetAdapter;
import com.util.AnalyticsHelper;
import com.util.NetworkMonitor;
import com.util.Utils;
import com.galtelio.swingbyswing.widget.ImageTrans_CircleTransform;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * showWarningSnackBar, showKeyboard and getFreeForumStatus are not declared here, so they come
 * from BaseActivity or a supertype above it. Every server reply is checked twice: once for a
 * parsed body, and once for the statusCode field inside that body.
 */
public class SignUpActivity extends BaseActivity {

    @BindView(R.id.emailAddressEt)
    TextInputEditText emailAddress;

    @BindView(R.id.firstNameEt)
    TextInputEditText fullName;

    @BindView(R.id.already_account)
    TextView logIn;

    /**
     * Completing every box fires validatePasscode with the whole entry, and the field is cleared
     * again after each server reply.
     */
    @BindView(R.id.passcodeFiled)
    SquarePinField passcodeField;

    @BindView(R.id.imageview_account_profile)
    CircleImageView profileImageView;

    /**
     * Shared by the passcode-status check, sign-up and sign-in. On the sign-up to sign-in chain it
     * stays visible until sign-in finishes.
     */
    @BindView(R.id.progressbar_loading_bar)
    ProgressBar progressbar;

    /**
     * Shown only while a passcode is being validated, so the passcode page has its own busy
     * indicator.
     */
    @BindView(R.id.progressbar_)
    ProgressBar progressbar_for_passcode;

    @BindView(R.id.sighnup_view)
    RelativeLayout signUpButton;

    @BindView(R.id.signupLayout)
    RelativeLayout signupLayout;

    @BindView(R.id.terms_condition)
    TextView termsCondition;

    /**
     * This frame and signupLayout are never visible together; showPasscodePage and showSignUpPage
     * each show one and hide the other.
     */
    @BindView(R.id.mainframe)
    FrameLayout passcodeFrame;

    @BindView(R.id.passwordEt)
    TextInputEditText password;

    @BindView(R.id.backImage)
    ImageView backImage;

    @BindView(R.id.floatingActionButton)
    FloatingActionButton floatingActionButton;

    @BindView(R.id.headerTitleText)
    TextView headerTitleText;

    /**
     * Registered once in onCreate and used for both the gallery pick and the camera capture. The
     * callback tells the two apart by the returned Intent, not by a request code.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Set back to null when the sheet is dismissed, so the item click dismisses it only while it
     * is still showing.
     */
    private BottomSheetDialog mBottomSheetDialog;

    /**
     * Index 0 is the gallery label and index 1 the camera label; the bottom-sheet click handler
     * depends on this order.
     */
    private String[] items;

    //Passcode
    private String passcodeEntry;

    /**
     * The values 1 to 6 must stay equal to the literal case labels in navigateToHome, which
     * switches on the bare numbers.
     */
    private final int LOGIN = 1;
    private final int PRIVACY_POLICY = 2;
    private final int TERMS_AND_CONDITIONS = 3;
    private final int HOME_PAGE = 4;
    private final int SITE_SELECTION = 5;
    private final int LOCATION_COACH_SELECTION = 6;

    /**
     * Local markers passed to setImageViewNew, not request codes. The shared launcher returns no
     * code, so camera or gallery is worked out from the result data.
     */
    private static final int CAMERA_ACTION_CODE = 1;
    private static final int GALLERY_ACTION_CODE = 2;
    /**
     * The extras key where a camera capture started without an output location returns its
     * thumbnail Bitmap.
     */
    private static final String DATA = "data";
    /**
     * Must match the check in onRequestPermissionsResult, which reopens the picture sheet for this
     * code.
     */
    private static final int CAMERA_PERMISSION = 1111;
    /**
     * Filled by getBase64Image once a picture is chosen, then copied into the sign-up request as
     * the profile image.
     */
    private String imageBase64 = "";
    private boolean isPasswordvisible = false;
    Intent intentReceived;
    /**
     * Set only by validatePasscode from the server's isPasscodeValid flag. It reaches both
     * requests as the passcode-subscription flag.
     */
    private boolean enterThroughPasscode = false;
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Logged on every creation of the screen, before views are bound or any request is sent.
        AnalyticsHelper.logEvent(AnalyticsHelper.ACTION_REGISTER_EMAIL_SIGNUP);
        // Must run before initialiseViews and any page switching, because all @BindView fields
        // stay null until binding.
        unbinder = ButterKnife.bind(this);
        // Keeps the keyboard closed on the sign-up form. showPasscodePage changes this to visible
        // for the PIN entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        items = new String[]{
                getResources().getString(R.string.upload_from_gallery),
                getResources().getString(R.string.take_photo)};
        // A builder with nothing enabled yields a VM policy that detects nothing, and it replaces
        // any VM policy set before for the whole process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Kept so that navigateToHome can forward this Intent's data Uri to every screen it opens.
        intentReceived = getIntent();
        initialiseViews();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A true throughPaywall extra skips the server passcode check and opens the sign-up
            // form directly. A missing extra counts as false and falls through to
            // checkPasscodeStatus.
            if (Boolean.valueOf(bundle.getBoolean("throughPaywall", false))) {
                showHomePage(false);
            } else
                checkPasscodeStatus();
        } else {
            checkPasscodeStatus();
        }

        // registerForActivityResult has to be called before the activity reaches STARTED, which is
        // why it sits in onCreate and not in the click handler.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A cancelled pick or capture returns a non-OK code and leaves the current
                    // picture and imageBase64 unchanged.
                    if (result.getResultCode() == RESULT_OK) {
                        // There are no request codes
                        if (result.getData() != null) {
                            Intent data = result.getData();
                            int actionCode = GALLERY_ACTION_CODE;
                            // A gallery pick returns a content Uri with no data extra, while a
                            // thumbnail-only camera capture puts a Bitmap under data. For example,
                            // a result with extras containing data is treated as a camera shot,
                            // and anything else as a gallery pick.
                            if ((data.getExtras() != null) && (data.getExtras().get(DATA) != null)) {
                                actionCode = CAMERA_ACTION_CODE;
                            }

                            setImageViewNew(data, actionCode);
                        }
                    }
                });
    }

    /**
     * Resets the screen to a neutral state: both pages are hidden until onCreate or
     * checkPasscodeStatus chooses one, and the passcode state starts empty and unverified.
     */
    private void initialiseViews() {
        backImage.setVisibility(View.GONE);
        signupLayout.setVisibility(View.GONE);
        headerTitleText.setText("");
        setLinksOnText();
        enterThroughPasscode = false;
        passcodeEntry = "";

        passcodeField.setOnTextCompleteListener(new PinField.OnTextCompleteListener() {
            @Override
            public boolean onTextComplete(String enteredText) {
                // Stored before validation so that a later sign-up can send the code even though
                // the field is cleared after the reply.
                passcodeEntry = enteredText;
                validatePasscode(passcodeEntry);
                return true;
            }
        });

        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateUserDetails();
                }
                // Returning false leaves the Done action unconsumed, so the keyboard's default
                // handling still runs after validation starts.
                return false;
            }
        });

        TextView passwordToggle = findViewById(R.id.signup_password_toggle);
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap flips the flag, and the label then shows the action the next tap will
                // take: hide while the text is visible, show while it is masked.
                isPasswordvisible = !isPasswordvisible;
                if (isPasswordvisible) {
                    passwordToggle.setText(getResources().getString(R.string.password_hide));
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // The typeface is set again after each input-type change so both modes draw in
                    // the same Roboto font.
                    password.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.roboto_regular));
                } else {
                    passwordToggle.setText(getResources().getString(R.string.password_show));
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    password.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.roboto_regular));
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // current text.
                password.setSelection(password.getText().toString().length());
            }
        });
    }

    /**
     * Checks run in a fixed order: name, email presence, email format, password presence, password
     * length, then network. Only the first failure is reported, and only when all pass is the
     * sign-up request sent with the current enterThroughPasscode value.
     */
    private void validateUserDetails() {
        showKeyboard(false);
        String firstName = fullName.getText().toString();
        String inputUserEmail = emailAddress.getText().toString();
        String inputUserPassword = password.getText().toString();

        if (TextUtils.isEmpty(firstName)) {
            showWarningSnackBar(getResources().getString(R.string.full_name_field_text));
            return;
        }
        if (TextUtils.isEmpty(inputUserEmail)) {
            showWarningSnackBar(getResources().getString(R.string.email_field_text));
            return;
        } else if (!Utils.isEmailValid(inputUserEmail)) {
            showWarningSnackBar(getResources().getString(R.string.email_validation));
            return;
        }
        if (TextUtils.isEmpty(inputUserPassword)) {
            showWarningSnackBar(getResources().getString(R.string.password_field_text));
            return;
        } else if (!Utils.isPasswordLengthValid(inputUserPassword)) {
            showWarningSnackBar(getResources().getString(R.string.text_password_length_validation_characters));
            return;
        }
        if (!NetworkMonitor.isNetworkAvailable(this)) {
            showWarningSnackBar(getString(R.string.network_error));
            return;
        } else {
            sendUserSignUpDetails(firstName, inputUserEmail, inputUserPassword, enterThroughPasscode);
        }
    }

    /**
     * The back arrow is hidden on the form and shown only on the passcode page, where its click
     * finishes the activity.
     */
    private void showSignUpPage() {
        headerTitleText.setText(R.string.text_sign_up);
        passcodeFrame.setVisibility(View.GONE);
        backImage.setVisibility(View.GONE);
        signupLayout.setVisibility(View.VISIBLE);
        showKeyboard(false);
    }

    private void showPasscodePage() {
        backImage.setVisibility(View.VISIBLE);
        headerTitleText.setText(R.string.text_passcode);
        passcodeFrame.setVisibility(View.VISIBLE);
        signupLayout.setVisibility(View.GONE);
        passcodeField.requestFocus();
        showKeyboard(true);
        // Overrides the always-hidden mode set in onCreate so the keyboard stays up for the PIN
        // boxes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings. A network callback that fires after this finds the
        // bound fields reset.
        unbinder.unbind();
    }

    /**
     * true opens the passcode page and false opens the sign-up form. It is called with the
     * server's enabled flag, or with false on the paywall path.
     */
    private void showHomePage(boolean hasPasscode) {
        if (hasPasscode) {
            showPasscodePage();
        } else {
            showSignUpPage();
        }
    }

    /**
     * Asks the server whether a passcode is required and routes to the matching page. If the call
     * fails or returns an error, neither page is made visible and only a warning is shown.
     */
    private void checkPasscodeStatus() {
        progressbar.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.getPasscodeStatus();

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Retrofit gives a body only for a 2xx HTTP reply. statusCode is then a field
                // inside that JSON, and only 200 or 201 counts as success.
                if (response != null && response.body() != null) {
                    JsonObject object = response.body();
                    int statusCode = object.getAsJsonPrimitive("statusCode").getAsInt();
                    if (statusCode == 200 || statusCode == 201) {
                        // Expects result.enabled as a JSON boolean; a missing field would throw
                        // inside this callback.
                        JsonObject result = object.get("result").getAsJsonObject();
                        Boolean enabled = result.getAsJsonPrimitive("enabled").getAsBoolean();
                        showHomePage(enabled);
                    } else {
                        showWarningSnackBar(object.getAsJsonObject().getAsJsonPrimitive("message").getAsString());
                    }
                } else {
                    // A non-2xx reply keeps its raw text in errorBody, which can be read only
                    // once.
                    if (response != null && response.errorBody() != null) {
                        try {
                            // Expects a body like {"errors": {"field": ["msg", ...]}} and shows
                            // the first message for each key. A value that is not an array fails
                            // the cast and lands in the catch, so the else branch runs only for an
                            // empty array.
                            JSONObject errors = (JSONObject) new JSONObject(response.errorBody().string()).get("errors");
                            Iterator<String> res = errors.keys();
                            while (res.hasNext()) {
                                String key = res.next();
                                JSONArray errorDesArray = (JSONArray) errors.get(key);
                                if (errorDesArray != null && errorDesArray.length() > 0) {
                                    showWarningSnackBar(errorDesArray.get(0).toString());
                                } else {
                                    showWarningSnackBar(errors.get(key).toString());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showWarningSnackBar(getResources().getString(R.string.text_something_went_wrong));
                        }
                    }
                }
                // Hidden on every onResponse path, including the case where there is neither a
                // body nor an error body.
                progressbar.setVisibility(View.GONE);
            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showWarningSnackBar(getResources().getString(R.string.text_something_went_wrong));
                progressbar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the typed code with the fixed tier PREMIUM_PLUS. A valid answer sets
     * enterThroughPasscode and opens the form; an invalid one sets it to false and keeps the
     * passcode page.
     */
    private void validatePasscode(String passCodeValue) {
        progressbar_for_passcode.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.validatePasscode(passCodeValue, "PREMIUM_PLUS");

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response != null && response.body() != null) {
                    JsonObject object = response.body();
                    int statusCode = object.getAsJsonPrimitive("statusCode").getAsInt();
                    if (statusCode == 200 || statusCode == 201) {
                        JsonObject result = object.get("result").getAsJsonObject();
                        Boolean isPasscodeValid = result.getAsJsonPrimitive("isPasscodeValid").getAsBoolean();
                        // Written before the branch, so a rejected code also resets any earlier
                        // true value.
                        enterThroughPasscode = isPasscodeValid;
                        if (isPasscodeValid) {
                            showSignUpPage();
                        } else
                            showWarningSnackBar(getResources().getString(R.string.text_passcode_valid_text));

                    } else {
                        showWarningSnackBar(object.getAsJsonObject().getAsJsonPrimitive("message").getAsString());
                    }
                } else {
                    if (response != null && response.errorBody() != null) {
                        try {
                            JSONObject errors = (JSONObject) new JSONObject(response.errorBody().string()).get("errors");
                            Iterator<String> res = errors.keys();
                            while (res.hasNext()) {
                                String key = res.next();
                                JSONArray errorDesArray = (JSONArray) errors.get(key);
                                if (errorDesArray != null && errorDesArray.length() > 0) {
                                    showWarningSnackBar(errorDesArray.get(0).toString());
                                } else {
                                    showWarningSnackBar(errors.get(key).toString());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showWarningSnackBar(getResources().getString(R.string.text_something_went_wrong));
                        }
                    }
                }
                // The boxes are emptied after every reply, valid or not, so a new attempt starts
                // blank. The null checks cover a callback that arrives after unbinding.
                if (passcodeField != null) {
                    if (passcodeField.getText() != null) {
                        passcodeField.getText().clear();
                    }
                }
                progressbar_for_passcode.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showWarningSnackBar(getResources().getString(R.string.text_something_went_wrong));
                progressbar_for_passcode.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the registration request from the form, the optional Base64 picture, the passcode
     * state and the device and purchase tokens. On success it chains straight into sign-in with
     * the same email and password.
     */
    private void sendUserSignUpDetails(String username, String userEmail, String userPassword, boolean enterThroughPasscode) {
        progressbar.setVisibility(View.VISIBLE);
        SignUpRequest request = new SignUpRequest();
        request.setName(username);
        request.setEmail(userEmail);
        request.setPassword(userPassword);
        request.setImage(this.imageBase64);
        // The boolean parameter shadows the field of the same name, but validateUserDetails passes
        // the field's current value, so both are the same.
        request.setPasscodeSubscription(enterThroughPasscode);
        request.setPasscode(passcodeEntry);
        request.setDeviceToken(Utils.getDeviceToken());
        request.setPurchaseToken(Utils.getPurchaseToken());
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.userSignUp(request);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response != null && response.body() != null) {
                    JsonObject object = response.body();
                    int statusCode = object.getAsJsonPrimitive("statusCode").getAsInt();
                    if (statusCode == 200 || statusCode == 201) {
                        // When getMfPurchaseRequired returns 1, the sign-up result decides the
                        // next step. If result has a renewSubscription key, the login screen opens
                        // instead of an automatic sign-in; if result has no such key, the user is
                        // signed in; if result is missing, the server message is shown.
                        FreeForum forumData = getFreeForumStatus();
                        if (forumData.getSettings().getMfPurchaseRequired() == 1) {
                            JsonObject result = object.getAsJsonObject("result");
                            if (result != null)
                                if (result.has("renewSubscription")) {
                                    navigateToHome(LOGIN);
                                } else
                                    sendUserCredentials(userEmail, userPassword, enterThroughPasscode);
                            else {
                                showWarningSnackBar(object.getAsJsonObject().getAsJsonPrimitive("message").getAsString());
                                progressbar.setVisibility(View.GONE);
                            }
                        } else {
                            sendUserCredentials(userEmail, userPassword, enterThroughPasscode);
                        }
                    } else {
                        showWarningSnackBar(object.getAsJsonObject().getAsJsonPrimitive("message").getAsString());
                        progressbar.setVisibility(View.GONE);
                    }
                } else {
                    if (response != null && response.errorBody() != null) {
                        try {
                            JSONObject errors = (JSONObject) new JSONObject(response.errorBody().string()).get("errors");
                            Iterator<String> res = errors.keys();
                            while (res.hasNext()) {
                                String key = res.next();
                                JSONArray errorDesArray = (JSONArray) errors.get(key);
                                if (errorDesArray != null && errorDesArray.length() > 0) {
                                    showWarningSnackBar(errorDesArray.get(0).toString());
                                } else {
                                    showWarningSnackBar(errors.get(key).toString());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showWarningSnackBar(getResources().getString(R.string.text_something_went_wrong));
                        }
                        progressbar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showWarningSnackBar(getResources().getString(R.string.text_something_went_wrong));
                progressbar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Signs in with the same credentials just used for registration, stores the returned user and
     * chooses the first screen after sign-up.
     */
    private void sendUserCredentials(String userEmail, String userPassword, boolean enterThroughPasscode) {

        String mDeviceToken = Utils.getDeviceToken();

        try {
            // Falls back to the platform ANDROID_ID when no device token is stored. Any exception
            // from that lookup is only printed, and the request goes ahead with whatever value it
            // has.
            if (TextUtils.isEmpty(mDeviceToken)) {
                mDeviceToken = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoginRequest request = new LoginRequest();
        request.setEmail(userEmail);
        request.setPassword(userPassword);
        // Marks this as an email login, which matches the email and password set just above.
        request.setType("email");
        request.getDeviceType();
        request.getUserType();
        request.setAppTier(Utils.getAppTier());
        request.setDeviceToken(mDeviceToken);
        request.setPurchaseToken(Utils.getPurchaseToken());
        request.setPasscode(passcodeEntry);
        request.setPasscodeSubscription(enterThroughPasscode);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<JsonObject> call = apiService.userSignIn(request);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response != null && response.body() != null) {
                    JsonObject object = response.body();
                    // Both success and statusCode must be present in the body, because each is
                    // read before either is tested.
                    Boolean success = object.getAsJsonPrimitive("success").getAsBoolean();
                    int statusCode = object.getAsJsonPrimitive("statusCode").getAsInt();
                    if (statusCode == 200 || statusCode == 201) {
                        JsonElement userDetailsObj = object.get("result");
                        if (success) {
                            // Runs before routing, because the routing below reads user_data back
                            // from Hawk after this call writes it.
                            cacheUserDetails(userDetailsObj);
                            FreeForum freeForum = getFreeForumStatus();
                            // show_coach_selection takes priority: when it parses to 1 the
                            // coach-selection screen opens, whatever the site state. The isEmpty
                            // guard keeps parseInt away from a null or empty value.
                            if (freeForum != null && !TextUtils.isEmpty(freeForum.show_coach_selection) && Integer.parseInt(freeForum.show_coach_selection) == 1) {
                                navigateToHome(LOCATION_COACH_SELECTION);
                            } else if (Hawk.get("user_data") instanceof JSONObject && ((JSONObject) Hawk.get("user_data")).optBoolean("isAllsiteSelected")) {
                                // A new user without a home site chooses one first.
                                navigateToHome(SITE_SELECTION);
                            } else {
                                navigateToHome(HOME_PAGE);
                            }
                            progressbar.setVisibility(View.GONE);
                        }
                    } else {
                        progressbar.setVisibility(View.GONE);
                        if (!success) {
                            showWarningSnackBar(object.getAsJsonObject().getAsJsonPrimitive("message").getAsString());
                        }
                    }
                } else {
                    if (response != null && response.errorBody() != null) {
                        try {
                            JSONObject errors = (JSONObject) new JSONObject(response.errorBody().string()).get("errors");
                            Iterator<String> res = errors.keys();
                            while (res.hasNext()) {
                                String key = res.next();
                                JSONArray errorDesArray = (JSONArray) errors.get(key);
                                if (errorDesArray != null && errorDesArray.length() > 0) {
                                    showWarningSnackBar(errorDesArray.get(0).toString());
                                } else {
                                    showWarningSnackBar(errors.get(key).toString());
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showWarningSnackBar(getResources().getString(R.string.text_something_went_wrong));
                        }
                        progressbar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showWarningSnackBar(getResources().getString(R.string.text_something_went_wrong));
                progressbar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Turns the sign-in result into cached session state. If userSites is not empty and a first
     * selected site is found, the same site id and name fill the home, food and instructor entries
     * with isAllsiteSelected false; an empty list sets isAllsiteSelected true. userToken,
     * isSubscribed, stripeKey and id are all read before the first Hawk.put, so if any of them is
     * missing, nothing is stored.
     */
    static void cacheUserDetails(JsonElement userDetailsObj) {
        try {
            String responseString = userDetailsObj.toString();
            JSONObject mJsonObject = new JSONObject(responseString);
            JSONArray siteAray = mJsonObject.getJSONArray("userSites");

            if (siteAray.length() != 0) {
                SiteData selectedSite = Utils.getFirstSelectedSite(mJsonObject.getJSONArray("userSites"));
                if (selectedSite != null) {
                    mJsonObject.put("homeSite", String.valueOf(selectedSite.getSiteId()));
                    mJsonObject.put("siteName", selectedSite.getSiteName());
                    mJsonObject.put("isAllsiteSelected", false);
                    mJsonObject.put("food_homesite_id", String.valueOf(selectedSite.getSiteId()));
                    mJsonObject.put("food_homesite_name", selectedSite.getSiteName());
                    mJsonObject.put("instructor_homesite_id", String.valueOf(selectedSite.getSiteId()));
                    mJsonObject.put("instructor_homesite_name", selectedSite.getSiteName());
                }
            } else
                mJsonObject.put("isAllsiteSelected", true);

            // Written before it is read back at the next step, so the cached
            // isPremiumPlusSubscribed value is always 1, whatever the server sent.
            mJsonObject.put("isPremiumPlusSubscribed", 1);

            final String token = mJsonObject.getString("userToken");
            final int isSubscribed = mJsonObject.getInt("isSubscribed");
            final int isPremiumPlusSubscribed = mJsonObject.getInt("isPremiumPlusSubscribed");
            final String stripeKey = mJsonObject.getString("stripeKey");

            Hawk.put("id", mJsonObject.getInt("id"));
            Hawk.put("userToken", token);
            // One token is stored under both keys and is also given to the application singleton,
            // which keeps in-memory and persisted copies equal.
            Hawk.put("accessToken", token);
            // The whole amended JSONObject is stored, including the added site fields, and
            // sendUserCredentials reads isAllsiteSelected back from it.
            Hawk.put("user_data", mJsonObject);
            Hawk.put("isSubscribed", isSubscribed);
            Hawk.put("isPremiumPlusSubscribed", isPremiumPlusSubscribed);
            Hawk.put("stripeKey", stripeKey);
            ApplicationClass.getInstance().setUserToken(token);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns parts of two sentences into tappable links. Each span starts at the first indexOf
     * match of its phrase and runs for the phrase length. For example, a phrase of 5 characters
     * found at index 27 gets a span from 27 to 32.
     */
    private void setLinksOnText() {
        // The app name is appended to the conditions text, and the terms and privacy phrases must
        // both occur in the result. Otherwise indexOf returns -1 and setSpan rejects the negative
        // start.
        String sighUpTerms = getResources().getString(R.string.text_sign_up_conditions) + (getResources().getString(R.string.app_name));
        String loginHere = getResources().getString(R.string.text_already_account);

        SpannableStringBuilder spannableTermsCondition = new SpannableStringBuilder(sighUpTerms);
        SpannableStringBuilder spannableLoginHere = new SpannableStringBuilder(loginHere);

        ClickableSpan termsAndConditionSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                navigateToHome(TERMS_AND_CONDITIONS);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The same look is used for all three links: no underline, the link colour and a
                // bold face. It is repeated in each span because each overrides updateDrawState on
                // its own.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.link_color));
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                navigateToHome(PRIVACY_POLICY);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.link_color));
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };

        ClickableSpan logInSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                navigateToHome(LOGIN);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.link_color));
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };

        spannableTermsCondition.setSpan(termsAndConditionSpan, sighUpTerms.indexOf(getResources().getString(R.string.text_terms_and_conditions)),
                sighUpTerms.indexOf(getResources().getString(R.string.text_terms_and_conditions)) + (String.valueOf(getResources().getString(R.string.text_terms_and_conditions))).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableTermsCondition.setSpan(privacyPolicySpan, sighUpTerms.indexOf(getResources().getString(R.string.text_privacy_policy)),
                sighUpTerms.indexOf(getResources().getString(R.string.text_privacy_policy)) + (String.valueOf(getResources().getString(R.string.text_privacy_policy))).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableLoginHere.setSpan(logInSpan, loginHere.indexOf((getResources().getString(R.string.text_log_in))),
                loginHere.indexOf((getResources().getString(R.string.text_log_in))) + (String.valueOf((getResources().getString(R.string.text_log_in)))).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        logIn.setText(spannableLoginHere);
        termsCondition.setText(spannableTermsCondition);
        // Without LinkMovementMethod, taps on a TextView never reach its ClickableSpans.
        termsCondition.setMovementMethod(LinkMovementMethod.getInstance());
        logIn.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * One ButterKnife handler for the sign-up button, the picture button and the back arrow,
     * chosen by view id.
     */
    @OnClick({R.id.sighnup_view, R.id.floatingActionButton, R.id.backImage})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.backImage:
                finish();
                break;
            case R.id.floatingActionButton:
                // When the camera permission is missing, the check asks for it and returns false.
                // The sheet then opens from onRequestPermissionsResult instead of here.
                if (isStoragePermissionGranted()) {
                    showBottomSheetDialog();
                }
                break;
            case R.id.sighnup_view:
                validateUserDetails();
                break;
        }
    }

    /**
     * Maps the numeric screen codes to target activities. Only LOGIN clears the task and carries
     * passcodeEntry, the two policy pages share TermsConditionsActivity with a flag, and the home
     * page gets is_coming_from_hello_file.
     */
    private void navigateToHome(int orderId) {
        Intent intent = null;
        switch (orderId) {
            case 1:
                intent = new Intent(SignUpActivity.this, LoginActivity.class);
                intent.putExtra("passCodeValue", passcodeEntry);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            case 2:
                intent = new Intent(SignUpActivity.this, TermsConditionsActivity.class);
                intent.putExtra("isPrivacyPolicy", true);
                break;
            case 3:
                intent = new Intent(SignUpActivity.this, TermsConditionsActivity.class);
                intent.putExtra("isPrivacyPolicy", false);
                break;
            case 4:
                intent = new Intent(SignUpActivity.this, HomeActivity.class);
                intent.putExtra("is_coming_from_hello_file", true);
                break;
            case 5:
                intent = new Intent(SignUpActivity.this, SiteSelectionActivity.class);

                break;
            case 6:
                intent = new Intent(SignUpActivity.this, LocationCoachSelectionActivity.class);
                break;
        }
        if (intentReceived != null) {
            // Every target gets the launching Intent's data Uri, which may be null, so a link that
            // opened sign-up is passed on to the next screen.
            intent.setData(intentReceived.getData());
        }
        startActivity(intent);
    }

    /**
     * Checks the CAMERA permission, despite the name. From API 23 a missing grant triggers a
     * request with CAMERA_PERMISSION and returns false; below 23 the install-time grant is
     * assumed.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(SignUpActivity.this, android.Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, CAMERA_PERMISSION);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Builds a fresh sheet on each call from the two items labels. Both choices send their Intent
     * through the shared launcher, and the result callback then sorts out which one came back.
     */
    private void showBottomSheetDialog() {
        mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        RecyclerView recyclerView = sheetView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BottomSheetAdapter(this, items, new BottomSheetAdapter.ItemListener() {
            @Override
            public void onItemClick(int p) {
                if (mBottomSheetDialog != null) {
                    mBottomSheetDialog.dismiss();
                }
                // Position 0 matches items[0], the gallery label. Any other position starts a
                // camera capture with no output Uri, so the result returns only a thumbnail under
                // the data extra.
                if (p == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (activityResultLauncher != null) {
                        activityResultLauncher.launch(intent);
                    } else {
                        Toast.makeText(getBaseContext(), "Failed!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (activityResultLauncher != null) {
                        activityResultLauncher.launch(cameraIntent);
                    } else {
                        Toast.makeText(getBaseContext(), "Failed!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }));
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();

        // Attached after show, and it clears the field on any dismissal, whether by item click,
        // back press or an outside tap.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not read, so the sheet opens for this request code whatever the user
        // chose.
        if (CAMERA_PERMISSION == requestCode) {
            showBottomSheetDialog();
        }
    }

    /**
     * Shows the picture through Picasso, resized to 320 by 320 with a circle transform, and
     * encodes the full-size bitmap, not the resized one, into imageBase64. If decoding fails, the
     * picture is still shown but imageBase64 keeps its previous value.
     */
    public void setImageView(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // post runs the load after the view's pending layout pass, on the UI thread.
        profileImageView.post(() -> Picasso.with(this)
                .load(uri)
                .resize(320, 320)
                .placeholder(R.drawable.user)
                .transform(new ImageTrans_CircleTransform())
                .into(profileImageView));

        if (bitmap != null) {
            imageBase64 = getBase64Image(bitmap);
        }
    }

    /**
     * Gallery picks are decoded at full size from the returned Uri. Camera captures use the
     * thumbnail Bitmap from the extras. Both are shown as they are and encoded for the sign-up
     * request.
     */
    private void setImageViewNew(Intent data, int actionCode) {
        if (actionCode == GALLERY_ACTION_CODE) {
            Uri selectedImage = data.getData();
            try {
                Bitmap bitmapFinal = MediaStore.Images.Media
                        .getBitmap(getContentResolver(), selectedImage);
                profileImageView.setImageBitmap(bitmapFinal);
                imageBase64 = getBase64Image(bitmapFinal);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Bitmap photo = (Bitmap) data.getExtras()
                    .get(DATA);
            profileImageView.setImageBitmap(photo);
            imageBase64 = getBase64Image(photo);
        }
    }

    /**
     * Encodes the bitmap as a JPEG at quality 100, then as Base64. For example, 3,000 JPEG bytes
     * become 4,000 Base64 characters.
     */
    public String getBase64Image(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        // Base64.DEFAULT breaks lines every 76 characters, and the replace joins them into the
        // single line sent as the image field.
        return Base64.encodeToString(os.toByteArray(), Base64.DEFAULT).replace("\n", "");
    }
}
