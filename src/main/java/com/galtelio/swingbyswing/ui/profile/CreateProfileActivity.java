/*
 * Android screen where a user creates or edits a profile (full name, zip code, handicap,
 * rounds-played frequency, age and photo) and posts it to the profile web service. onCreate wires
 * the views and reads the "key_msg" extra to pick a mode. Edit mode fetches the profile from the
 * server through updateProfileData, and create mode fills the form from responses cached with
 * Hawk. Photos go from a bottom sheet to a gallery or camera intent. onActivityResult then scales
 * the file, crops it if needed and hands it to setImageView, which shows it through Picasso and
 * stores a Base64 JPEG in imageBase64. Submitting runs userProfileValidation, which checks fields
 * in a fixed order and calls createProfileAPI only when all pass; that call reads the shared user*
 * fields, imageBase64 and the handiCapError flag set by handicapWatcher.
 */
package com.galtelio.swingbyswing.ui.profile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.legacy.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.galtelio.swingbyswing.BaseActivity;
import com.galtelio.personalrequest.ui.profile.BottomSheetAdapter;
import com.galtelio.swingbyswing.Constants;
import com.galtelio.swingbyswing.R;
import com.galtelio.swingbyswing.network.BaseCallback;
import com.galtelio.swingbyswing.network.BaseResponse;
import com.galtelio.swingbyswing.network.RequestController;
import com.galtelio.swingbyswing.network.request.profile.ProfileRequest;
import com.galtelio.swingbyswing.network.response.model.auth.LoginResponse;
import com.galtelio.swingbyswing.network.response.model.profile.ProfileResponse;
import com.galtelio.swingbyswing.network.retrofit.AuthWebServices;
import com.galtelio.personalvideo.util.Alert;
import com.galtelio.swingbyswing.util.BitmapUtils;
import com.galtelio.personalvideo.util.NetworkMonitor;
import com.galtelio.swingbyswing.util.Utils;
import com.galtelio.swingbyswing.widget.CustomTextView;
import com.galtelio.swingbyswing.widget.ImageTrans_CircleTransform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

/* ------------------------------------------------------------------------------
 * CreateProfileActivity.java :-
 *
 * Showing the View to create user's Profile
 * ---------------------------------------------------------------------------- */
public class CreateProfileActivity extends BaseActivity {

    public static final String TAG = "CreateProfileActivity";
    /**
     * Request codes passed to startActivityForResult and requestPermissions; onActivityResult and
     * onRequestPermissionsResult switch on them, so codes used in the same callback must stay
     * distinct.
     */
    private static final int PIC_CROP = 0;
    private static final int CAMERA_PIC_REQUEST = 2000;
    private static final int IMAGE_PICKER_REQUEST = 2001;
    private static final int CAMERA_PERMISSION = 1111;
    private static final int MEMORY_PERMISSION_REQUEST = 2002;
    /**
     * Only read in onActivityResult: an OK result shows a subscribe toast, and a cancelled one
     * calls returnCallbacktoModule().
     */
    private static final int PROFILE_CREATED = 3333;
    /**
     * Used for the write-storage request; onRequestPermissionsResult reacts to this code only when
     * it is denied, by showing the shared toast.
     */
    private static final int PERMISSION_RQ = 2222;

    // Here Initialization all the View
    private ImageView profileImageView, crossBtn, profileImagePlus, backBtn;
    private RelativeLayout spinner, fullNameField, zipcodeField, handicapField, createProfileField, ageSpinnerBtn,
            emailBtnField;
    private LinearLayout spinnerField, howOftenField, ageSpinnerField, fieldAge, createHeader, editHeaderLayout;
    private TextInputEditText fullName, zipcode, handicap;
    private CustomTextView spinnerText, fnameErrorText, zipcodeErrorText, handicapErrorText, createProfileBtn,
            ageSpinnerText, spinnerHintText, emailText, adaPhotoText, saveBtn;

    /**
     * Filled in onCreate with 96 labels, "5" through "100"; the array length must match that loop
     * bound or the loop overruns it.
     */
    private String[] spinnerItemAge = new String[96]; // for age spinner

    /**
     * Values taken from validation, the dialogs or the loaders and copied into ProfileRequest;
     * userAge stays null until an age is picked or loaded, and mediaPath holds the camera output
     * path and then the path of the scaled file.
     */
    private String userFullName, userZipcode, userHandicapValue, userAge, mediaPath;
    /**
     * userRoundPlay starts empty, so validation shows the rounds-played alert until a dialog
     * choice or a stored value sets it.
     */
    private String userRoundPlay = "", imgPath;
    /**
     * Kept so the item callback can dismiss the sheet; the dismiss listener sets it back to null.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private ProgressBar progressPhoto;
    /**
     * Base64 JPEG of the chosen photo, sent as profilePic; it stays empty when no new photo was
     * read, so a save without a new picture sends an empty string.
     */
    private String imageBase64 = "";

    /**
     * Set only by handicapWatcher on non-empty edits; clearing the field leaves the last value,
     * which validation tolerates because it tests for empty text first.
     */
    private boolean handiCapError; //Validation for handicap value must be one decimal value
    /**
     * Set by setImageUri() when a crop is requested, or directly to the scaled file on the
     * model-specific path; read back through getImageUri() when the crop result arrives.
     */
    private Uri imgUri; //Uri For image to be used later

    /**
     * Also decides what follows a successful save: finish() in edit mode, returnCallbacktoModule()
     * in create mode.
     */
    private boolean editProfile; //To check the flow of user from where they have come to Edit their profile

    /**
     * Bottom-sheet labels in adapter order: position 0 opens the gallery and any other position
     * the camera, as tested in showBottomSheetDialog.
     */
    String[] items;
    /**
     * Seven frequency labels; the chosen label text itself, not its index, becomes userRoundPlay
     * and is sent to the server.
     */
    private String[] spinnerItem; // for spinner value



    // Picasso initialize method to show update the user Profile Image in ImageView
    public Target target = new Target() {
        // Picasso holds Target references only weakly, so this one lives in a field for the
        // activity's lifetime; on load it hides the plus icon and the spinner that the profile
        // loaders made visible, then shows the bitmap, which is already resized and
        // circle-cropped.
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            profileImagePlus.setVisibility(View.GONE);
            progressPhoto.setVisibility(View.GONE);
            profileImageView.setImageBitmap(bitmap);
        }

        // Failure and preparation callbacks do nothing, so the views keep whatever state the
        // caller set before the load started.
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };
    //Picasso Method ends here

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_profile);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Runs before any click listener is set; it walks the whole tree from the root layout and
        // adds keyboard-hiding touch listeners.
        setupUI(findViewById(R.id.p_id));

        // Initializing the view here
        profileImageView = (ImageView) findViewById(R.id.profile_image);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        profileImagePlus = (ImageView) findViewById(R.id.profile_image_plus);
        crossBtn = (ImageView) findViewById(R.id.cross_btn);
        spinner = (RelativeLayout) findViewById(R.id.spinner);
        ageSpinnerBtn = (RelativeLayout) findViewById(R.id.age_spinner_btn);
        fullNameField = (RelativeLayout) findViewById(R.id.full_name_btn);
        emailBtnField = (RelativeLayout) findViewById(R.id.email_btn);
        zipcodeField = (RelativeLayout) findViewById(R.id.zipcode_btn);
        handicapField = (RelativeLayout) findViewById(R.id.handicap_btn);
        spinnerField = (LinearLayout) findViewById(R.id.spinner_field);
        ageSpinnerField = (LinearLayout) findViewById(R.id.age_spinner_field);
        howOftenField = (LinearLayout) findViewById(R.id.how_often_field);
        fieldAge = (LinearLayout) findViewById(R.id.field_age);
        editHeaderLayout = (LinearLayout) findViewById(R.id.edit_header_layout);
        spinnerText = (CustomTextView) findViewById(R.id.spinner_text); // spinner text initilized
        ageSpinnerText = (CustomTextView) findViewById(R.id.age_text); // age spinner text initialized
        saveBtn = (CustomTextView) findViewById(R.id.save_btn);
        createHeader = (LinearLayout) findViewById(R.id.create_header);
        spinnerHintText = (CustomTextView) findViewById(R.id.spinner__hint_text);
        createProfileBtn = (CustomTextView) findViewById(R.id.create_profile_btn); //create btn intilized
        createProfileField = (RelativeLayout) findViewById(R.id.create_profile_field);
        fnameErrorText = (CustomTextView) findViewById(R.id.fname_error_text); //fullName error text
        zipcodeErrorText = (CustomTextView) findViewById(R.id.zipcode_error_text);  //ZiPcode error text
        emailText = (CustomTextView) findViewById(R.id.email_text);  //EmiL initialized here
        handicapErrorText = (CustomTextView) findViewById(R.id.handicap_error_text);
        adaPhotoText = (CustomTextView) findViewById(R.id.add_photo);
        fullName = (TextInputEditText) findViewById(R.id.full_name_text);
        zipcode = (TextInputEditText) findViewById(R.id.zipcode_text);
        handicap = (TextInputEditText) findViewById(R.id.handicap_text);
        progressPhoto = (ProgressBar) findViewById(R.id.progress_photo);


        // The watcher is attached before the loaders fill the fields, so their setText calls run
        // it too and set handiCapError for stored values.
        handicap.addTextChangedListener(handicapWatcher);
        // Asks for write-storage access up front; the result is ignored here, and the image
        // handlers check it again before scaling files.
        isPermissionGranted();


        // Below String array are used showing value in Drop down menu
        spinnerItem = new String[7];
        spinnerItem[0] = getResources().getString(R.string.every_day);
        spinnerItem[1] = getResources().getString(R.string.per_week);
        spinnerItem[2] = getResources().getString(R.string.once_per_week);
        spinnerItem[3] = getResources().getString(R.string.times_per_month);
        spinnerItem[4] = getResources().getString(R.string.once_per_month);
        spinnerItem[5] = getResources().getString(R.string.times_per_year);
        spinnerItem[6] = getResources().getString(R.string.rarely_ever);


        // Adding the years value dynamically in drop down menu
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 96; i++) {
                    spinnerItemAge[i] = String.valueOf(i + 5);
                }
            }
        });


        items = new String[]{getResources().getString(R.string.upload_from_gallery),
                getResources().getString(R.string.take_photo)
        };

        // function to check whether we came from Setup profile Module or Edit Profile
        // Callers send "key_msg" as a boolean or as a String; the String "create" means create mode.
        Object keyMsg = getIntent().getExtras() != null ? getIntent().getExtras().get("key_msg") : null;
        // A missing bundle or key yields false (create mode), while any non-Boolean value other
        // than CREATE_PROFILE yields true (edit mode).
        editProfile = keyMsg instanceof Boolean ? (Boolean) keyMsg : keyMsg != null && !Constants.CREATE_PROFILE.equals(keyMsg);
        if (editProfile) {
            // Edit mode loads data from the server asynchronously, hides the create button and
            // shows the edit header, whose save button runs the same validation.
            updateProfileData();
            createProfileField.setVisibility(View.GONE);
            editHeaderLayout.setVisibility(View.VISIBLE);
            createHeader.setVisibility(View.GONE);
        } else {
            // Create mode fills the form synchronously from the Hawk-cached responses.
            setProfileDataForEdit();
            createProfileField.setVisibility(View.VISIBLE);
            editHeaderLayout.setVisibility(View.GONE);
            createHeader.setVisibility(View.VISIBLE);
        }

        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showShortingDialog();
            }
        });


        ageSpinnerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAgeDialog();
            }
        });


        // OnClick for CreateBtn to check Validations
        createProfileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both this button and the save button lead to the same validation, and only a
                // fully valid form reaches the network call.
                userProfileValidation();
            }
        });


        // Onclick for imageview , to open Dialogbox for various options
        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the camera permission is missing this returns false after requesting it;
                // the sheet is then opened from onRequestPermissionsResult once it is granted, so
                // one click never opens it twice.
                if (isStoragePermissionGranted()) {
                    showBottomSheetDialog();


                }


            }
        });

        // OnClick for text view, to open Dialogbox for various options
        adaPhotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isStoragePermissionGranted()) {
                    showBottomSheetDialog();
                }
            }
        });


        // Cross button click
        crossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes the screen without saving or starting another screen.
                finish();


            }
        });


        // BAck button function
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts the setup screen as the root of a fresh task, clearing this activity and
                // everything beneath it from the back stack.
                Intent imageGallery = new Intent(CreateProfileActivity.this, SetUpProfileActivity.class);
                imageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(imageGallery);
                finish();


            }
        });


        // SaveButton -- click event
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                userProfileValidation();
            }
        });
    }


    /**
     * Returns true at once below API 23, where permissions are granted at install; otherwise a
     * missing permission starts an asynchronous request and returns false, so callers must act
     * again after the user responds.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                String[] permission = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, permission, PERMISSION_RQ);
                return false;
            }
        } else {
            return true;
        }

    }

    @Override
    public void onDestroy() {
        // Cancels any pending load into target, so onBitmapLoaded cannot touch views after the
        // activity is destroyed.
        Picasso.with(this).cancelRequest(target);
        super.onDestroy();
    }


    //	Function starts here
//	Function Name :- userProfileValidation()
//	Objective :- This function is used to check all the user Input value are valid or not
//

    /* -----------------------------------------------------------------------
    * userProfileValidation()
    *
    * Method is used for to check all the user values are valid or not
    * It checks all the values if values are correct then execute it
    * Else it give you alertDailog By which we can be aware of which value
    * is incorrect or missed.
    * Here one of the value is Zipcode is mandatory and handicap should be allow
    * on point Decimal value.
    * -----------------------------------------------------------------------*/

    private void userProfileValidation() {


        hideKeyboard();
        //Getting user data from Text box

        userFullName = "" + fullName.getText();
        // Concatenating with "" turns the Editable contents into plain Strings for the checks
        // below.
        userZipcode = "" + zipcode.getText();
        userHandicapValue = "" + handicap.getText();

        // All error markers are reset first, so after each attempt at most one field shows an
        // error: the first one that fails in the chain below.
        fnameErrorText.setVisibility(View.GONE);
        zipcodeErrorText.setVisibility(View.GONE);
        handicapErrorText.setVisibility(View.GONE);
        fullNameField.setBackgroundResource(R.drawable.stroke_gradient_gray);
        zipcodeField.setBackgroundResource(R.drawable.stroke_gradient_gray);
        handicapField.setBackgroundResource(R.drawable.stroke_gradient_gray);


        // If Full name is empty
        if (TextUtils.isEmpty(userFullName)) {

            fnameErrorText.setVisibility(View.VISIBLE);
            fnameErrorText.setText(R.string.fname_text);
            fullNameField.setBackgroundResource(R.drawable.stroke_gradient_red);

        }


        // If ZipCode is Empty
        else if (TextUtils.isEmpty(userZipcode)) {
            zipcodeErrorText.setVisibility(View.VISIBLE);
            zipcodeErrorText.setText(R.string.zip_mandatory);
            zipcodeField.setBackgroundResource(R.drawable.stroke_gradient_red);

        }


        // If User select nothing in drop down menu
        else if (TextUtils.isEmpty(userRoundPlay)) {
            // Rounds played has no inline error view, so a modal alert is shown instead.
            getAlert();
        }

        // If Handicap value is empty
        else if (TextUtils.isEmpty(userHandicapValue)) {
            handicapErrorText.setVisibility(View.VISIBLE);
            handicapErrorText.setText(R.string.handicap_mandatory);
            handicapField.setBackgroundResource(R.drawable.stroke_gradient_red);

        }

        // If Handicap value is not valid
        else if (handiCapError) {

            // handiCapError comes from the watcher and marks more than one digit after the decimal
            // point, e.g. "4.25".
            handicapErrorText.setVisibility(View.VISIBLE);
            handicapErrorText.setText(R.string.decimal_text);
            handicapField.setBackgroundResource(R.drawable.stroke_gradient_red);

        } else {
            Double handicapValue;
            try {
                // Parsing catches text the watcher lets through, such as "-", "." or "1.2.3"; a
                // failed parse becomes null and gets the range message.
                handicapValue = Double.parseDouble(userHandicapValue);
            } catch (NumberFormatException e) {
                handicapValue = null;
            }
            // Accepted by this test: any parsed value at or above -11.0 except exactly 11.0, e.g.
            // -11.0 and 9.5 pass while -12.0 and 11.0 fail.
            if ((handicapValue == null) || (handicapValue < -11.0) || (handicapValue == 11.0)) {

                handicapErrorText.setVisibility(View.VISIBLE);
                handicapErrorText.setText(R.string.decimal_limit_text);
                handicapField.setBackgroundResource(R.drawable.stroke_gradient_red);

            } else {
                // The text is rebuilt from the Double and then cut to one decimal: "7" gives 7.0
                // and "7.0"; "-3.50" gives -3.5 and "-3.5"; ".5" gives 0.5 and "0.5".
                userHandicapValue = "" + handicapValue;
                int ind = userHandicapValue.indexOf('.');
                if (ind != -1 && userHandicapValue.length() > ind + 1) {

                    userHandicapValue = userHandicapValue.substring(0, ind + 2);
                }
                // Connectivity is checked only after every field passes, so an offline user still
                // sees field errors first; the snackbar is anchored to the handicap error view.
                if (!NetworkMonitor.isNetworkAvailable(this)) {
                    Alert.showSnackBar(handicapErrorText, getResources().getString(R.string.network_error));

                } else {

                    createProfileAPI();

                }
            }
        }
    }
    // User profile validation ends here


    //	Function start here
    //	Function :- createProfileAPI
    //	Objective :- This will used to call the craete profile Api
//


    /* -----------------------------------------------------------------------
    * createProfileAPI()
    *
    * Method to call the create profile api when all the values are valid
    * -----------------------------------------------------------------------*/

    private void createProfileAPI() {

        // The progress UI shown here is cleared by hideProgressDialog in both onSuccess and
        // onFail.
        showProgressBar(getString(R.string.please_wait_text));
        ProfileRequest request = new ProfileRequest();
        // imageBase64 is empty unless setImageView built a photo, and userAge may be null when no
        // age was picked or loaded.
        request.setProfilePic(imageBase64);
        request.setFullName(userFullName);
        request.setZipCode(userZipcode);
        request.setHandicap(userHandicapValue);
        request.setRoundsPlay(userRoundPlay);
        request.setAge(userAge);

        RequestController.getInstance(CreateProfileActivity.this).createService(AuthWebServices.class)
                .userProfile(request)
                .enqueue(new BaseCallback<ProfileResponse>(this) {
                    @Override
                    public void onSuccess(ProfileResponse response) {
                        hideProgressDialog();
                        // When the reply reports failure, its message is toasted (or a generic
                        // network string when it is blank), and nothing is cached and the screen
                        // stays open.
                        if (response.isSuccess()) {
                            // On success the response is cached under "sbs_user_data" (the app keeps
                            // its own JSONObject under "user_data"), and the
                            // "create" and "profile" flags are set. The "profile" flag makes
                            // setProfileDataForEdit read this cached response on later visits
                            // instead of the login response.
                            Hawk.put("sbs_user_data", response);
                            Hawk.put("create", true);
                            Hawk.put("profile", true);
                            showToast(response.getMessage());

                            if (!editProfile) {
                                // Create mode hands control back through returnCallbacktoModule(),
                                // while edit mode just closes.
                                returnCallbacktoModule();

                            } else {
                                finish();
                            }
                        } else {
                            showToast(TextUtils.isEmpty(response.getMessage())
                                    ? getString(R.string.network_error) : response.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Call<ProfileResponse> call, Response<ProfileResponse> response) {

                        hideProgressDialog();
                        // With a null response, nothing is shown beyond dismissing the progress
                        // UI.
                        if (response != null) {
                            BaseResponse mError = RequestController.getInstance(CreateProfileActivity.this)
                                    .parseError(response);
                            // A 401 gets a dialog with the server's message; any other error is
                            // toasted with the server-error prefix plus the parsed message when
                            // there is one.
                            if (mError != null && mError.getStatusCode() == 401) {
                                Utils.getAlertDialog(CreateProfileActivity.this, mError.getMessage());
                            } else {
                                showToast(getString(R.string.server_error)
                                        + (mError != null ? mError.getMessage() : ""));
                            }
                        }
                    }
                });
    }

    // createProfileAPI ends here


//	Function start here
//	Function :- showShortingDialog
//	Objective :- This will set the drop down menu
//


    /* -----------------------------------------------------------------------
    * showShortingDialog()
    *
    * Setting the drop down Menu to user
    * -----------------------------------------------------------------------*/
    private void showShortingDialog() {
        // No item is preselected (-1); a tap closes the dialog at once, swaps the hint row for the
        // value row and stores the label text as userRoundPlay.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(new ArrayAdapter(this,
                        android.R.layout.select_dialog_item, android.R.id.text1, spinnerItem), -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        howOftenField.setVisibility(View.VISIBLE);
                        spinnerField.setVisibility(View.GONE);
                        spinnerText.setText(spinnerItem[which]);
                        userRoundPlay = spinnerItem[which];
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    // showShortingDialog() ends here


    //	Function start here
//	Function :- showAgeDialog
//	Objective :- This will set the age value in drop down
//

    /* -----------------------------------------------------------------------
    * showAgeDialog()
    *
    * Method to set the Age in drop down menu
    * -----------------------------------------------------------------------*/
    private void showAgeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The age list uses the single-choice row layout, while the frequency list uses the plain
        // item layout; the picked label, e.g. "30", is stored as the userAge string.
        builder.setSingleChoiceItems(new ArrayAdapter(this, android.R.layout.select_dialog_singlechoice,
                        android.R.id.text1, spinnerItemAge), -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        fieldAge.setVisibility(View.VISIBLE);
                        ageSpinnerField.setVisibility(View.GONE);
                        ageSpinnerText.setText(spinnerItemAge[which]);
                        userAge = spinnerItemAge[which];
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    // showAgeDialog() ends here


    //	Function start here
//	Function :- handleCameraResult
//	Objective :- This will handle the image, which we have captured from Camera
//


    /* -----------------------------------------------------------------------
    * handleCameraResult()
    *
    * Method is used to scale the image which we have captured from camera.
    * -----------------------------------------------------------------------*/
    private String handleCameraResult() {


        String scaledImgPath = null;
        // Without write-storage permission nothing is scaled and null is returned, which makes
        // onActivityResult skip the image. mediaPath must already hold the camera output file set
        // in showBottomSheetDialog; scaleImage gets 1080 and 1920 as its size arguments, and the
        // path it returns replaces mediaPath.
        if (isPermissionGranted()) {
            mediaPath = BitmapUtils
                    .scaleImage(getApplicationContext(), mediaPath, 1080, 1920);

            if (mediaPath != null) {
                scaledImgPath = "file:///" + mediaPath;

            }
        }
        return scaledImgPath;
    }
    // handleCameraResult() ends here


    //	Function start here
//	Function :- handleGalleryResult
//	Objective :- This will handle the image, which we have captured from Gallery
//


    /* -----------------------------------------------------------------------
    * handleGalleryResult()
    *
    * Method is used to scale the image which we have captured from Gallery.
    * -----------------------------------------------------------------------*/


    private String handleGalleryResult(Intent data) {

        // Resolves the picked content to a file path; an empty result returns null before any
        // permission check.
        String imagePath = BitmapUtils.getImagePath(getApplicationContext(), data);
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }

        String scaledImgPath = null;
        // The scaled copy's path is kept in mediaPath and returned as a file URI string; null
        // comes back only for an empty path or a missing permission.
        if (isPermissionGranted()) {
            mediaPath = BitmapUtils
                    .scaleImage(getApplicationContext(), imagePath, 1080, 1920);
            scaledImgPath = "file:///" + mediaPath;
        }
        return scaledImgPath;
    }
    // handleGalleryResult() ends here


    public boolean isStoragePermissionGranted() {
        // Checks and requests only the camera permission, under CAMERA_PERMISSION; below API 23 it
        // returns true.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial, or a cancelled request with empty results, shows the same toast for both
        // request codes; only a granted camera request continues, by opening the bottom sheet the
        // click could not show.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, R.string.video_will_be_saved, Toast.LENGTH_LONG).show();
            return;
        } else if (CAMERA_PERMISSION == requestCode) {
            showBottomSheetDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK and RESULT_CANCELED are handled; other result codes are ignored.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case CAMERA_PIC_REQUEST:

                    // handleCameraResult runs here as a guard and again inside setCameraImageData,
                    // so the file scaled by this first call goes through scaleImage a second time.
                    if (handleCameraResult() != null) {
                        setCameraImageData();
                    }
                    break;
                case IMAGE_PICKER_REQUEST:

                    if (handleGalleryResult(data) != null) {
                        setGalleryImageData(data);
                    }
                    break;
                case PIC_CROP:
                    // imgUri was set by setImageUri() when the crop intent was built, so the
                    // cropped image is read from that file rather than from data.
                    if (imgUri != null) {
                        setImageView(getImageUri());
                    }
                    break;
                case PROFILE_CREATED:
                    Toast.makeText(this, "Please subscribe for more features. ", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case PROFILE_CREATED:
                    returnCallbacktoModule();
                    break;
            }
        }
    }


    //	Function start here
//	Function :- setGalleryImageData
//	Objective :- This will handle the image from Gallery and set the value to Imageview
//

    /* -----------------------------------------------------------------------
    * setGalleryImageData()
    *
    * Method to set the image cam from gallery and set to ImageView
    * -----------------------------------------------------------------------*/
    private void setGalleryImageData(Intent data) {
        // Calls handleGalleryResult again, so the picked image is resolved and scaled a second
        // time before its file URI is parsed.
        final Uri uri = Uri.parse(handleGalleryResult(data));
        String modelNum;
        modelNum = android.os.Build.MODEL;
        // One device model, matched case-insensitively against Build.MODEL, skips the crop: the
        // scaled file becomes imgUri and is shown directly, while every other model goes through
        // performCrop and the PIC_CROP result.
        if (modelNum != null && modelNum.equalsIgnoreCase("Nexus 6p")) {
            if (uri != null) {
                imgUri = uri;
                setImageView(getImageUri());
            }

        } else {

            performCrop(uri);
        }

    }
    // setGalleryImageData() ends here


    private void setCameraImageData() {
        // Same split as setGalleryImageData, with the camera file sent through handleCameraResult
        // once more.
        final Uri uri = Uri.parse(handleCameraResult());
        String modelNum = android.os.Build.MODEL;
        if (modelNum != null && modelNum.equalsIgnoreCase("Nexus 6p")) {
            if (uri != null) {
                imgUri = uri;
                setImageView(getImageUri());
            }

        } else {
            performCrop(uri);
        }
    }

    public void setImageView(Uri uri) {
        Bitmap Mybitmap = null;
        try {
            // Reads the full bitmap synchronously only to build the Base64 upload; on failure
            // Mybitmap stays null and imageBase64 keeps its previous value.
            Mybitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        adaPhotoText.setText(R.string.edit_photo);
        // The display goes through Picasso separately at 320x320 with the circle transform, posted
        // to the view's queue; the upload uses the full bitmap, not this resized copy.
        profileImageView.post(new Runnable() {
            @Override
            public void run() {
                Picasso.with(CreateProfileActivity.this).load(uri).resize(320, 320)
                        .placeholder(R.drawable.image_create_icon)
                        .transform(new ImageTrans_CircleTransform())
                        .into(profileImageView);
                profileImagePlus.setVisibility(View.GONE);
            }
        });
        if ((null != Mybitmap)) {
            imageBase64 = getBase64Image(Mybitmap);

        }

    }


    //	Function start here
//	Function :- showBottomSheetDialog
//	Objective :- This will set the different operation which must be performed to select image
//

    /* -----------------------------------------------------------------------
    * showBottomSheetDialog()
    *
    * Setting the sheet where we are using the RecyclerView
    * then we are choosing one from the situation upload from gallery or from Camera
    * And pass to opening image getting result and perform some function
    * -----------------------------------------------------------------------*/
    private void showBottomSheetDialog() {
        // A new sheet is built on each call, and its dismiss listener clears the field, so the
        // item callback checks for null before dismissing.
        mBottomSheetDialog = new BottomSheetDialog(this);
        //We are using the template to desplay the Sheet

        @SuppressLint("InflateParams") View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        RecyclerView recyclerView = (RecyclerView) sheetView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // vertical RecyclerView
        // keep RecyclerView items in the original order
        recyclerView.setLayoutManager(new LinearLayoutManager(CreateProfileActivity.this));
        // BottomSheetAdapter receives items and reports the tapped position back through
        // ItemListener.
        recyclerView.setAdapter(new BottomSheetAdapter(CreateProfileActivity.this, items, new BottomSheetAdapter.ItemListener() {
            @Override
            public void onItemClick(int pos) {
                profileImagePlus.setVisibility(View.GONE);
                if (mBottomSheetDialog != null) {
                    mBottomSheetDialog.dismiss();
                }

                if (pos == 0) {
                    Intent imageGallery = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // ACTION_PICK on the external images collection; the returned data is resolved
                    // to a file path by handleGalleryResult.
                    startActivityForResult(imageGallery, IMAGE_PICKER_REQUEST);// 2001
                } else {

                    // The camera writes its photo to the file URI given in EXTRA_OUTPUT; mediaPath
                    // keeps that path because handleCameraResult reads mediaPath, not the result
                    // intent.
                    mediaPath = BitmapUtils.scaledImagePath();
                    File mediaImageFile = new File(mediaPath);
                    Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mediaImageFile));
                    startActivityForResult(captureImageIntent, CAMERA_PIC_REQUEST);//2000

                }

            }
        }));

        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Always encodes as JPEG at quality 100 whatever the source format; Base64 turns every 3 bytes
     * into 4 characters, so 30,000 JPEG bytes give 40,000 characters, plus the line breaks that
     * Base64.DEFAULT inserts.
     */
    public String getBase64Image(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }


    // TextWatcher for Handicap Inputrequired field

    private final TextWatcher handicapWatcher = new TextWatcher() {

        public void afterTextChanged(Editable length) {

            // Empty text is skipped, leaving both the flag and the error view as they were.
            if (length.length() != 0) {
                // Splits on a literal dot: "12.3" gives ["12","3"] and passes, "12.34" gives
                // ["12","34"] and sets the error, and "12." gives ["12"] and passes because split
                // drops trailing empty parts.
                String[] s = length.toString().split("\\.");
                // Three or more parts, as in "1.2.3", also pass here and are caught later when
                // parseDouble fails in validation.
                if (s != null && s.length == 2 && s[1] != null && s[1].length() > 1) {
                    handiCapError = true;
                    handicapErrorText.setVisibility(View.VISIBLE);
                    handicapErrorText.setText(R.string.handi_validation);
                    handicapField
                            .setBackgroundResource(R.drawable.stroke_gradient_red);
                } else {
                    handicapField.setBackgroundResource(R.drawable.stroke_gradient_gray);
                    handicapErrorText.setVisibility(View.GONE);
                    handiCapError = false;


                }

            }


        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }
    };


    // hideSoftKeyboard function , This function give hide keyboard on touch parent view
    public static void hideSoftKeyboard(Activity activity) {
        // The activity must have a focused view, because the window token is taken from
        // getCurrentFocus().
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }


    // hidesoft keboard function here

    public void setupUI(View view) {


        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof TextInputEditText)) {
            // Each view that is not a TextInputEditText gets a listener that hides the keyboard
            // and returns false, so the touch still reaches normal click handling; any touch
            // listener set earlier on that view is replaced.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(CreateProfileActivity.this);
                    return false;
                }

            });
        }
        //If a layout container, iterate over children
        //and seed recursion.
        if (view instanceof ViewGroup) {
            // Recurses into every child present now, so views added to the tree after this call
            // get no listener.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }


    public void setProfileDataForEdit() {
        String user_name = "", email = "", zipcode_data = "", handicap_data = "", profile_pic_data = "";
        // Both cached responses are read up front, but the one used depends on the "profile" flag,
        // not on which of them is non-null.
        ProfileResponse user_data = (ProfileResponse) Hawk.get("sbs_user_data", null);
        LoginResponse loginResponse = (LoginResponse) Hawk.get("login_user_data", null);

        // Once a profile has been saved, the "profile" flag is true and the cached "sbs_user_data"
        // response is used. Until then the fields come from the stored login response.
        if ((boolean) Hawk.get("profile", false)) {
            if (user_data != null) {
                if (user_data.response != null) {
                    userRoundPlay = user_data.response.roundsPlay;
                    userAge = user_data.response.age;
                    user_name = user_data.response.name;
                    email = user_data.response.email;
                    zipcode_data = user_data.response.zipcode;
                    handicap_data = user_data.response.handicap;
                    profile_pic_data = user_data.response.profilePic;
                }
            }
        } else {

            if (loginResponse != null) {
                if (loginResponse.user != null) {
                    userRoundPlay = loginResponse.user.getRoundsPlay();
                    userAge = loginResponse.user.getAge();
                    user_name = loginResponse.user.getName();
                    email = loginResponse.user.getEmail();
                    zipcode_data = loginResponse.user.getZipcode();
                    handicap_data = loginResponse.user.getHandicap();
                    profile_pic_data = loginResponse.user.getProfilePic();
                }
            }
        }


        // Email is shown only: its row is visible when the value is non-empty and hidden
        // otherwise, and it is never put into ProfileRequest.
        if ((email != null) && (email.length() > 0)) {
            emailBtnField.setVisibility(View.VISIBLE);
            emailText.setText(email);
        } else {
            emailBtnField.setVisibility(View.GONE);

        }


        // Condition if Round play is not empty
        if (userRoundPlay != null && userRoundPlay.length() > 0) {
            // A stored frequency shows the value row and also stays in userRoundPlay, so
            // validation passes without reopening the dialog.
            howOftenField.setVisibility(View.VISIBLE);
            spinnerField.setVisibility(View.GONE);

            spinnerText.setText(userRoundPlay);
        } else {
            howOftenField.setVisibility(View.GONE);
            spinnerField.setVisibility(View.VISIBLE);
        }


        // Condition for empty Age field
        if (userAge != null && userAge.length() > 0 && !userAge.equalsIgnoreCase("0")) {
            fieldAge.setVisibility(View.VISIBLE);
            ageSpinnerField.setVisibility(View.GONE);

            ageSpinnerText.setText(userAge);
        } else {
            // Reached for a null, empty or "0" age: the picker row shows again, but a "0" stays in
            // userAge and is still sent unless another age is picked.
            fieldAge.setVisibility(View.GONE);
            ageSpinnerField.setVisibility(View.VISIBLE);
        }

        // These setText calls fire handicapWatcher, so a stored handicap with two decimals sets
        // handiCapError right away.
        fullName.setText(user_name);
        zipcode.setText(zipcode_data);


        // Condition if handicap field is null
        if (handicap_data == null) {
            handicap.setText("");
        } else {
            handicap.setText(handicap_data);
        }


        // Condition for get the social account name
        if ((user_name != null) && user_name.equalsIgnoreCase("")) {
            String message = Hawk.get("social_name");
            fullName.setText(message);

        }


        // Condition to set profile photos
        if ((profile_pic_data != null) && profile_pic_data.length() > 0) {
            // A non-empty picture URL is loaded into target, whose success callback hides the
            // spinner made visible here; imageBase64 is left alone, so the picture is uploaded
            // again only when a new one is chosen.
            profileImagePlus.setVisibility(View.GONE);
            progressPhoto.setVisibility(View.VISIBLE);
            adaPhotoText.setText(R.string.edit_photo);
            Picasso.with(this).load(profile_pic_data).resize(320, 320)
                    .placeholder(R.drawable.noun_575595_cc)
                    .transform(new ImageTrans_CircleTransform())

                    .into(target);
        } else {
            adaPhotoText.setText(R.string.add_photo);

        }


        // Condition to check the profile pic is empty or not
        if ((profile_pic_data != null) && profile_pic_data.equalsIgnoreCase("")) {
            // Reached only for an empty-string picture, not a null one; the literal text "null"
            // counts as absent, so an empty picture with photo_url "null" keeps the add-photo
            // label set above.
            String message = (String) Hawk.get("photo_url");
            if ((message != null) && (!message.equalsIgnoreCase("null")) && message.length() > 0) {


                profileImagePlus.setVisibility(View.GONE);
                progressPhoto.setVisibility(View.VISIBLE);
                adaPhotoText.setText(R.string.edit_photo);
                Picasso.with(this).load(message).resize(320, 320)
                        .placeholder(R.drawable.noun_575595_cc)
                        .transform(new ImageTrans_CircleTransform())
                        .into(target);
            }

        }
    }

    /**
     * Modal notice titled with the rounds-played message and a single OK button that only
     * dismisses it, leaving the form as it was.
     */
    public void getAlert() {
        // 1. Instantiate an AlertDialog.Builder with its constructor
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle(R.string.round_play_mandatory)

                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        dialog.dismiss();
                    }
                });


        // 3. Get the AlertDialog from create()
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }


    // Function start here
    // Function performCrop
    // Objective - to crop the image when Camera and gallery is used to take photo
    /* -----------------------------------------------------------------------*/



    public void performCrop(Uri picuri) {
        // Crop request with a 1:1 aspect and 256x256 output; EXTRA_OUTPUT points at a new file
        // whose URI setImageUri also stores in imgUri for the PIC_CROP result.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(picuri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 256);
        cropIntent.putExtra("outputY", 256);
        cropIntent.putExtra("return-data", true);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
        startActivityForResult(cropIntent, PIC_CROP);
    }




    // Function setImageUri() start here
    // Function setImageUri to set the image in Uri form
    /* -----------------------------------------------------------------------*/



    public Uri setImageUri() {
        // The name is "image" plus the current time in milliseconds plus ".png", e.g. 123456 gives
        // "image123456.png" under the external DCIM folder.
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image"
                + new Date().getTime() + ".png");
        imgUri = Uri.fromFile(file);
        return imgUri;
    }




    // Function getImageUri to getimage data in Uri form
    /* -----------------------------------------------------------------------*/


    public Uri getImageUri() {
        // Returns whatever setImageUri or the model-specific branch stored last, and null before
        // either has run.
        return imgUri;

    }




    // updateProfileData API to call to get the user data
    /* -----------------------------------------------------------------------*/


    public void updateProfileData() {
        // The form stays empty until the reply arrives; setUpdatedProfileData fills it on success,
        // and on failure it stays empty.
        showProgressDialog(null, getString(R.string.please_wait_text), null);


        RequestController.getInstance(CreateProfileActivity.this).createService(AuthWebServices.class)
                .getProfileData()
                .enqueue(new BaseCallback<LoginResponse>(this) {
                    @Override
                    public void onSuccess(LoginResponse response) {
                        // The progress dialog is hidden after the fields are filled, on both the
                        // success and the error branch.
                        if (response.isSuccess()) {


                            setUpdatedProfileData(response);
                        } else {
                            showToast(TextUtils.isEmpty(response.getMessage())
                                    ? getString(R.string.network_error) : response.getMessage());

                        }
                        hideProgressDialog();


                    }

                    @Override
                    public void onFail(Call<LoginResponse> call, Response<LoginResponse> response) {

                        hideProgressDialog();
                        if (response != null) {
                            BaseResponse mError = RequestController.getInstance(CreateProfileActivity.this)
                                    .parseError(response);
                            // Only a 401 is shown to the user; other failures just dismiss the
                            // progress dialog.
                            if (mError != null && mError.getStatusCode() == 401) {
                                Utils.getAlertDialog(CreateProfileActivity.this, mError.getMessage());
                            }
                        }
                    }
                });
    }
    // updateProfileData API ends here



    // set the profile data to update the data in Edit profile Mode
    /* -----------------------------------------------------------------------*/

    public void setUpdatedProfileData(LoginResponse response) {
        // Same filling rules as setProfileDataForEdit, but taken from the server's LoginResponse;
        // the values also become userRoundPlay and userAge for the next save.
        String user_name = "", email_id = "", zipcode_data = "", handicap_data = "", profile_pic_data = "";

        if (response != null) {
            if (response.user != null) {


                userRoundPlay = response.user.getRoundsPlay();
                userAge = response.user.getAge();
                user_name = response.user.getName();
                email_id = response.user.getEmail();

                zipcode_data = response.user.getZipcode();

                handicap_data = response.user.getHandicap();
                profile_pic_data = response.user.getProfilePic();
            }
        }

        if (email_id != null && email_id.length() > 0) {
            emailBtnField.setVisibility(View.VISIBLE);
            emailText.setText(email_id);
        } else {
            emailBtnField.setVisibility(View.GONE);

        }

        if (userRoundPlay != null && userRoundPlay.length() > 0) {
            howOftenField.setVisibility(View.VISIBLE);
            spinnerField.setVisibility(View.GONE);

            spinnerText.setText(userRoundPlay);
        } else {
            howOftenField.setVisibility(View.GONE);
            spinnerField.setVisibility(View.VISIBLE);
        }

        if (userAge != null && userAge.length() > 0 && !userAge.equalsIgnoreCase("0")) {
            fieldAge.setVisibility(View.VISIBLE);
            ageSpinnerField.setVisibility(View.GONE);

            ageSpinnerText.setText(userAge);
        } else {
            fieldAge.setVisibility(View.GONE);
            ageSpinnerField.setVisibility(View.VISIBLE);
        }

        fullName.setText(user_name);
        zipcode.setText(zipcode_data);
        if (handicap_data == null) {
            handicap.setText("");
        } else {
            handicap.setText(handicap_data);
        }

        if (user_name != null && user_name.equalsIgnoreCase("")) {
            String message = Hawk.get("social_name");

            // Unlike the cached path, the social name here passes through
            // Utils.getHtmlTextToString before it is displayed.
            fullName.setText(Utils.getHtmlTextToString(message));


        }


        // Each load into target replaces the request for the previous one, so only the latest URL
        // reaches the image view.
        if (profile_pic_data != null && profile_pic_data.length() > 0) {
            profileImagePlus.setVisibility(View.GONE);
            progressPhoto.setVisibility(View.VISIBLE);
            adaPhotoText.setText(R.string.edit_photo);
            Picasso.with(this).load(profile_pic_data).resize(320, 320)
                    .placeholder(R.drawable.noun_575595_cc)
                    .transform(new ImageTrans_CircleTransform())
                    .into(target);
        } else {
            adaPhotoText.setText(R.string.add_photo);

        }

        // Same "photo_url" fallback as the cached path, applied only when the server's picture is
        // an empty string.
        if ((profile_pic_data != null) && profile_pic_data.equalsIgnoreCase("")) {
            String message = Hawk.get("photo_url");

            if ((message != null) && (!message.equalsIgnoreCase("null")) && message.length() > 0) {

                profileImagePlus.setVisibility(View.GONE);
                progressPhoto.setVisibility(View.VISIBLE);
                adaPhotoText.setText(R.string.edit_photo);
                Picasso.with(this).load(message).resize(320, 320)
                        .placeholder(R.drawable.noun_575595_cc)
                        .transform(new ImageTrans_CircleTransform())
                        .into(target);
            }
        }

    }
}
