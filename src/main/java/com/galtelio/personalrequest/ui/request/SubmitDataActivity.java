/*
 * Collects a goal and optional extra details for a lesson request about two videos, whose names,
 * thumbnails, types, labels and library ids arrive as launch extras, and posts it to the server in
 * createRequest. The category is picked on other screens: topicLessonApi loads the topics and
 * opens LessonActivity or TopicActivity, and the choice comes back as a local "senddata" broadcast
 * that sets lessonID and the category text. The submit button gets a click listener only once the
 * trimmed goal has text, and its label decides whether a tap submits or closes. After a successful
 * submit the form is replaced by a success panel, and Done returns RESULT_OK to the caller.
 */
package com.galtelio.personalrequest.ui.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.textfield.TextInputEditText;
import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.network.BaseCallback;
import com.galtelio.personalrequest.network.BaseResponse;
import com.galtelio.personalrequest.network.RequestController;
import com.galtelio.personalrequest.network.request.CreateLessonRequest;
import com.galtelio.personalrequest.network.request.TopicLessonRequest;
import com.galtelio.personalrequest.network.response.CreateLessonResponse;
import com.galtelio.personalrequest.network.response.TopicLessonResponse;
import com.galtelio.personalrequest.network.response.TopicsData;
import com.galtelio.personalrequest.network.retrofit.AuthWebServices;
import com.galtelio.personalvideo.util.Alert;
import com.galtelio.personalvideo.util.NetworkMonitor;
import com.galtelio.personalrequest.util.Utils;

import io.branch.referral.Branch;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class SubmitDataActivity extends BaseActivity implements View.OnClickListener {

    TextView catText, cancelBtn, submitBtn, backBtn, doneBtn;
    TextInputEditText goalEt, addiInfoEt;
    LinearLayout successlayout;
    ScrollView scrollView;
    RelativeLayout parentLayout;
    LinearLayout catBtn;
    /**
     * Lesson id from the category flow; stays 0 until a "senddata" broadcast carries one, and a
     * broadcast with id 0 puts it back to 0.
     */
    int lessonID=0;
    /**
     * Library ids of the two videos; 0 means the extra was absent, and the matching library field
     * is then left unset on the request.
     */
    int libraryvidid1, libraryvidid2;
    String firstvidtype, secondvidtype;
    String videoname1, videoname2, videothumb1, videothumb2;
    String[] labels1, labels2;
    TextView responseTxt;
    /**
     * Request code passed when topicLessonApi starts TopicActivity for a result.
     */
    public static int requestcodecat = 2222;

    /**
     * Single progress dialog shared by DialogStart and DialogStop; non-null means one has been
     * built and not yet dismissed by DialogStop.
     */
    public Dialog dialogspinner = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_data);
        catText = findViewById(R.id.categoryTxt);
        cancelBtn = findViewById(R.id.cancelbtn1);
        submitBtn = findViewById(R.id.submitBtn);
        backBtn = findViewById(R.id.backBtn);
        goalEt = findViewById(R.id.goalEt);
        addiInfoEt = findViewById(R.id.additonalInfoEt);
        catBtn = findViewById(R.id.categoryBtn);
        doneBtn = findViewById(R.id.doneBtn);
        successlayout = findViewById(R.id.successLayout);
        scrollView = findViewById(R.id.startNewLessionScrollview);
        responseTxt = findViewById(R.id.response_txt);
        parentLayout = findViewById(R.id.parentLayout);

        // Hooks every non-EditText view under the root so that touching anywhere outside a text
        // field hides the keyboard.
        setUpKeyboardListener(this, parentLayout);
        // submitBtn gets no listener here; changeButtonColor attaches one once the goal has text,
        // so taps on an empty form do nothing.
        catBtn.setOnClickListener(this);
        doneBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        // Stays registered until onDestroy, so a category chosen on TopicActivity or
        // LessonActivity reaches this screen while it sits underneath them.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("senddata"));

        Intent intent = getIntent();
        // Missing int extras read as 0, and missing string or array extras as null; onClick passes
        // these values unchanged to createRequest.
        libraryvidid1 = intent.getIntExtra("libraryvideoid1", 0);
        libraryvidid2 = intent.getIntExtra("libraryvideoid2", 0);
        videoname1 =intent.getStringExtra("videoname1");
        videoname2 =intent.getStringExtra("videoname2");
        videothumb1 =intent.getStringExtra("videothumb1");
        videothumb2 =intent.getStringExtra("videothumb2");
        firstvidtype =intent.getStringExtra("firstvideotype");
        secondvidtype =intent.getStringExtra("secondvideotype");
        labels1 = intent.getStringArrayExtra("labels1");
        labels2 = intent.getStringArrayExtra("labels2");

        Log.d("vid1d1", ""+ intent.getIntExtra("libraryvideoid1", 0));
        Log.d("vid1d2", ""+ intent.getIntExtra("libraryvideoid2", 0));
        Log.d("videoname1", ""+ intent.getStringExtra("videoname1"));
        Log.d("videoname2", ""+ intent.getStringExtra("videoname2"));
        Log.d("videothumb1", ""+ intent.getStringExtra("videothumb1"));
        Log.d("videothumb2", ""+ intent.getStringExtra("videothumb2"));
        Log.d("firstvideotype", ""+ intent.getStringExtra("firstvideotype"));
        Log.d("secondvideotype", ""+ intent.getStringExtra("secondvideotype"));
        Log.d("labels1", String.valueOf(intent.getStringArrayExtra("labels1")));
        Log.d("labels2", String.valueOf(intent.getStringArrayExtra("labels2")));

        // Re-evaluates the submit button on each edit, so it turns active as soon as the goal has
        // non-blank text and inactive when it is cleared.
        goalEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeButtonColor();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Sends one lesson request built from the two form fields and the given video data. The
     * spinner is shown first and stopped on each exit path: empty goal, no network, or either
     * network callback. The lesson number is sent as a string, so lessonID 0 becomes "0".
     */
    private void createRequest(int lesson, int libraryvid1, int libraryvid2, String videoname1, String videothumb1, String vidtypefirst, String[] labels1, String videoname2, String videothumb2, String vidtypesecond, String[] labels2) {

        hideKeyboard();
        DialogStart(this);
        String goal = goalEt.getText().toString();
        String addiInfo = addiInfoEt.getText().toString();

        // An empty goal stops the spinner and shows a message without sending anything.
        if (TextUtils.isEmpty(goal)) {
            DialogStop();
            Alert.showSnackBar(goalEt, getString(R.string.goal_field));

            return;
        }
        if (!NetworkMonitor.isNetworkAvailable(this)) {
            DialogStop();
            Alert.showSnackBar(goalEt, getResources().getString(R.string.network_error));

        } else {
            // The new label also changes onClick: while the label reads anything other than
            // "submit", a tap calls doFinishActivities instead of submitting.
            submitBtn.setText(getString(R.string.submitting));
            CreateLessonRequest lessonrequest = new CreateLessonRequest();

            lessonrequest.lesson = "" + lesson;
            lessonrequest.description = addiInfo;
            lessonrequest.goal = goal;
            lessonrequest.firstVideo = videoname1;
            lessonrequest.firstVideoThumb = videothumb1;
            lessonrequest.firstVideoType = vidtypefirst;
            lessonrequest.firstVideoLabels = labels1;
            // Library ids are set only when non-zero; e.g. an absent libraryvideoid1 gives 0, so
            // firstVideoLibrary keeps its default.
            if(libraryvid1!=0){
                lessonrequest.firstVideoLibrary = libraryvid1;
            }

            lessonrequest.secondVideo = videoname2;
            lessonrequest.secondVideoThumb = videothumb2;
            lessonrequest.secondVideoType = vidtypesecond;
            lessonrequest.secondVideoLabels = labels2;
            if(libraryvid2!=0){
                lessonrequest.secondVideoLibrary = libraryvid2;
            }

            // Asynchronous: the method returns right after enqueueing, and the outcome is handled
            // in onSuccess or onFail.
            RequestController.getInstance(SubmitDataActivity.this).createService(AuthWebServices.class).createRequest(lessonrequest).enqueue(new BaseCallback<CreateLessonResponse>(SubmitDataActivity.this) {
                @Override
                public void onSuccess(CreateLessonResponse createLessonResponse) {
                    try {
                        DialogStop();

                        if (createLessonResponse != null && createLessonResponse.isSuccess()) {

                            // Replaces the form with the success panel and turns the submit button
                            // into a Done button; its label no longer reads "submit", so the next
                            // tap goes to doFinishActivities.
                            responseTxt.setText(getResources().getString(R.string.txt_submit_success));
                            scrollView.setVisibility(View.GONE);
                            successlayout.setVisibility(View.VISIBLE);
                            doneBtn.setVisibility(View.VISIBLE);
                            backBtn.setVisibility(View.GONE);
                            submitBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_startlesson_theme));
                            submitBtn.setTextColor(Color.WHITE);
                            submitBtn.setText(R.string.text_done);
                            submitBtn.setOnClickListener(SubmitDataActivity.this);
                            cancelBtn.setVisibility(View.INVISIBLE);
                            // Records the completed request as a Branch user action.
                            Branch.getInstance(getApplicationContext()).userCompletedAction("Sent Lesson Request");

                        } else {
                            // A reply that is not a success restores the "submit" label so the
                            // user can send again, and shows the server message, or the generic
                            // network error when that message is empty.
                            submitBtn.setText(R.string.submit);
                            Alert.showToast(getApplicationContext(), TextUtils.isEmpty(createLessonResponse.getMessage()) ? getString(R.string.network_error) : createLessonResponse.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(Call<CreateLessonResponse> call, Response<CreateLessonResponse> response) {
                    try {

                        DialogStop();
                        // A non-null response carries an error body to parse; a null response is
                        // reported as a connection timeout.
                        if (response != null) {
                            BaseResponse baseResponse = RequestController.getInstance(SubmitDataActivity.this).parseError(response);
                            // A 401 shows an alert dialog and returns before the button label and
                            // listener are restored below.
                            if (baseResponse != null && baseResponse.getStatusCode() == 401) {
                                Utils.getAlertDialog(SubmitDataActivity.this, baseResponse.getMessage());
                                return;
                            }
                            Alert.showToast(getApplicationContext(), getString(R.string.server_error) + (baseResponse != null ? baseResponse.getMessage() : ""));
                        } else {
                            Alert.showSnackBar(SubmitDataActivity.this, getString(R.string.connection_time_out));
                        }
                        // Restores the label and listener so the next tap submits again.
                        submitBtn.setText(R.string.submit);
                        submitBtn.setOnClickListener(SubmitDataActivity.this);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }


    }

    /**
     * Routes clicks by view id. Back and cancel both finish without setting a result, while the
     * submit button submits only when its current label equals "submit" ignoring case, and
     * otherwise closes through doFinishActivities.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.categoryBtn) {
            topicLessonApi();
        } else if (id == R.id.submitBtn) {
            if (submitBtn.getText().toString().equalsIgnoreCase("submit"))
                createRequest(lessonID, libraryvidid1, libraryvidid2, videoname1, videothumb1, firstvidtype, labels1,
                        videoname2, videothumb2, secondvidtype, labels2);
            else
                doFinishActivities();
        } else if (id == R.id.cancelbtn1) {
            finish();
        } else if (id == R.id.doneBtn) {
            doFinishActivities();
        }
    }

    /**
     * Reports RESULT_OK to the activity that started this one, then closes; both Done and the
     * relabelled submit button end here.
     */
    public void doFinishActivities() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Receives the category choice. "id" defaults to 0. With an empty lesson name only the topic
     * name is shown; otherwise topic "A" with lesson "B" shows as "A | B". changeButtonColor then
     * refreshes the button state.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lessonID = intent.getIntExtra("id", 0);
            Log.d("data", "" + intent.getIntExtra("id", 0));
            Log.d("lesson", intent.getStringExtra("lessonname"));
            Log.d("topic", intent.getStringExtra("topicname"));

            if (TextUtils.isEmpty(intent.getStringExtra("lessonname"))) {
                catText.setText(intent.getStringExtra("topicname"));
            } else
                catText.setText((intent.getStringExtra("topicname") + " | " + intent.getStringExtra("lessonname")));
            changeButtonColor();
        }
    };

    /**
     * Loads the topics and picks the next screen by their count: exactly one opens LessonActivity
     * directly with that topic marked selected, more than one opens TopicActivity for a result
     * with requestcodecat, and zero changes nothing.
     */
    private void topicLessonApi() {
        try {
            // The progress dialog is hidden again in both callbacks.
            Alert.showProgressDialog(this, null, getString(R.string.please_wait_text), null);

            TopicLessonRequest request = new TopicLessonRequest();
            request.setDeviceType("1");
            AuthWebServices webServices = RequestController.getInstance(SubmitDataActivity.this).createService(AuthWebServices.class);
            webServices.getTopicLesson(request).enqueue(new BaseCallback<TopicLessonResponse>(SubmitDataActivity.this) {
                @Override
                public void onSuccess(TopicLessonResponse response) {
                    try {

                        Alert.hideProgressDialog();

                        if (response != null && response.isSuccess()) {
                            ArrayList<TopicsData> data = response.topics;
                            // E.g. a reply with a single topic skips the topic list and goes
                            // straight to choosing a lesson inside it.
                            if (data.size() == 1) {
                                data.get(0).selectItem = true;
                                Intent intent = new Intent(getApplicationContext(), LessonActivity.class);
                                intent.putExtra("list_data", data.get(0));
                                intent.putExtra("topicname", data.get(0).name);
                                startActivity(intent);
                            } else if (data.size() > 1) {
                                startActivityForResult(new Intent(SubmitDataActivity.this, TopicActivity.class), requestcodecat);
                            }

                        } else {
                            Alert.showToast(getApplicationContext(), TextUtils.isEmpty(response.getMessage()) ? getString(R.string.network_error) : response.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(Call<TopicLessonResponse> call, Response<TopicLessonResponse> response) {
                    try {

                        Alert.hideProgressDialog();
                        if (response != null) {
                            BaseResponse baseResponse = RequestController.getInstance(getApplicationContext()).parseError(response);
                            // A 401 shows an alert dialog and returns without the server error
                            // toast.
                            if (baseResponse != null && baseResponse.getStatusCode() == 401) {
                                Utils.getAlertDialog(SubmitDataActivity.this, baseResponse.getMessage());
                                return;
                            }
                            Alert.showToast(getApplicationContext(), getString(R.string.server_error) + baseResponse.getMessage());
                        } else {
                            Alert.showSnackBar(SubmitDataActivity.this, getString(R.string.net_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trims the goal first, so text of only spaces counts as empty: the button is greyed and its
     * listener removed, so taps are ignored. Any other text gives the themed background, white
     * text and this activity as listener.
     */
    public void changeButtonColor() {
        String editTextString = goalEt.getText().toString().trim();
        if (editTextString.length() == 0) {
            submitBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.solid_gray));
            submitBtn.setTextColor(getResources().getColor(R.color.divider));

            submitBtn.setOnClickListener(null);
        } else {
            submitBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_startlesson_theme));
            submitBtn.setTextColor(Color.WHITE);
            submitBtn.setOnClickListener(this);
        }

    }

    /**
     * Unregisters the receiver from onCreate so broadcasts stop reaching a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Builds and shows the spinner only when none is held, so repeated calls don't stack dialogs.
     * The context must be an Activity, because its window's system UI flags are copied onto the
     * dialog.
     */
    public void DialogStart(final Context context) {

        if (dialogspinner == null) {
            dialogspinner = new Dialog(context, R.style.startdialog);
            // The dialog window stays non-focusable while it is shown, and the flag is cleared
            // only after the activity's system UI flags have been copied to it.
            dialogspinner.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            dialogspinner.setContentView(R.layout.progressbar_green);
            dialogspinner.getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogspinner.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Not cancelable, so the back key cannot close it; only DialogStop does.
            dialogspinner.setCancelable(false);
            dialogspinner.show();
            // Keep the activity's system UI visibility while the spinner is shown
            dialogspinner.getWindow().getDecorView().setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
            dialogspinner.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }

    /**
     * Dismisses and forgets the spinner only while it is showing; a built dialog that is not
     * showing stays referenced, and DialogStart then builds no new one.
     */
    public void DialogStop() {
        if (dialogspinner != null) {
            if (dialogspinner.isShowing()) {
                dialogspinner.dismiss();
                dialogspinner = null;
            }

        }
    }

    /**
     * Walks the view tree depth-first. Views that are not EditText, ViewGroups included, get a
     * touch listener that hides the keyboard and returns false, so the touch is not consumed and
     * the view still handles it. Text fields are skipped so tapping one keeps the keyboard open.
     */
    public void setUpKeyboardListener(final Activity activity, final View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard();
                    return false;
                }
            });
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setUpKeyboardListener(activity, innerView);
            }
        }
    }
}
