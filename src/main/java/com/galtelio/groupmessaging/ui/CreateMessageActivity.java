/*
 * Builds a new group message: the user searches members by name through a Retrofit API, picks
 * recipients, and either types text or attaches a file, and the server then creates a group whose
 * id opens ConversationActivity. Search results are rendered by SearchAdapter, and each tap
 * toggles an entry in mSelectedContacts, which SelectedContactAdapter shows as a horizontal strip
 * and sendMessage turns into member ids. Attachments come from a bottom sheet that launches a
 * picker or camera. onActivityResult turns the returned Uri into a File and uploadToS3 sends it
 * through TransferUtility. When the upload completes, the object key is stored in mFileUpload and
 * sendDetails runs again, so the message goes out with that key and empty text.
 */
package com.galtelio.groupmessaging.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.legacy.app.ActivityCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.galtelio.groupmessaging.R;
import com.galtelio.swingbyswing.BaseActivity;
import com.galtelio.groupmessaging.adapters.BottomSheetAdapter;
import com.galtelio.groupmessaging.adapters.SearchAdapter;
import com.galtelio.groupmessaging.adapters.SelectedContactAdapter;
import com.galtelio.groupmessaging.network.ApiClient;
import com.galtelio.groupmessaging.network.ApiInterface;
import com.galtelio.groupmessaging.network.model.UserDetails;
import com.galtelio.groupmessaging.network.response.GroupDetails;
import com.galtelio.groupmessaging.network.response.SearchList;
import com.galtelio.groupmessaging.util.Alert;
import com.galtelio.groupmessaging.util.FilePathHelper;
import com.galtelio.groupmessaging.widget.CustomTextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateMessageActivity extends BaseActivity {
    @SuppressWarnings({"unused", "RedundantSuppression"})
    private static final String TAG = "CreateMessageActivity";
    /**
     * Holds the attachment sheet only while it is showing, because its dismiss listener sets this
     * back to null.
     */
    private BottomSheetDialog mBottomSheetDialog = null;
    private CustomTextView mHeaderText, mAttachment, mSend, noItem, mSendMenu, mCancelMenu;
    private RecyclerView mRecyclerViewSelectedContacts, mRecyclerViewContacts;
    private SearchView mContactSearchView;
    /**
     * Replaced by the list from each successful search, and that same list object is handed to
     * SearchAdapter. Clearing it therefore empties what the adapter was built with.
     */
    private List<UserDetails> mMembers = new ArrayList<>();
    /**
     * Recipients in the order they were picked, shared by both adapters and their click lambdas.
     * Entries are matched by id, never by object identity, so a contact found again by a later
     * search still counts as selected.
     */
    private final List<UserDetails> mSelectedContacts = new ArrayList<>();
    private SearchAdapter mSearchAdapter;
    private SelectedContactAdapter mSelectedAdapter;
    private LinearLayout progressLayout;
    private EditText mCommentEditText;
    /**
     * Permission codes go to requestPermissions and come back in onRequestPermissionsResult.
     * Intent codes route picker and camera results in onActivityResult.
     */
    private final int CAMERA_PERMISSION = 1001, WRITE_EXTERNAL_STORAGE_PERMISSION = 1002,
        RECORD_AUDIO_PERMISSION = 1003, GALLERY_INTENT = 2001, IMAGE_INTENT = 2002,
        VIDEO_INTENT = 2003, PDF_INTENT = 2004;
    private Uri mFileUri = null;
    /**
     * Empty means a plain text message. After an upload completes it holds the object key, and
     * sendDetails branches on it.
     */
    private String mFileUpload = "";
    private ImageView mBackMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            // The action bar is hidden because the layout supplies its own header with back, title
            // and menu texts.
            getSupportActionBar().hide();
        }
        setContentView(R.layout.message_create_new);
        mContactSearchView = findViewById(R.id.contactSearchView);
        mRecyclerViewSelectedContacts = findViewById(R.id.recyclerViewSelectedContacts);
        mRecyclerViewContacts = findViewById(R.id.recyclerViewContacts);
        noItem = findViewById(R.id.noItem);
        progressLayout = findViewById(R.id.progressLayout);
        mCommentEditText = findViewById(R.id.commentEditText);
        mSend = findViewById(R.id.send);
        mAttachment = findViewById(R.id.attachment);
        mHeaderText =findViewById(R.id.headerTitleText);
        mSendMenu = findViewById(R.id.right_menu_text);
        mCancelMenu = findViewById(R.id.left_menu_text);
        mBackMenu = findViewById(R.id.backImageIcon);
        // Must run after every findViewById above, since it dereferences these fields straight
        // away.
        initEvents();
    }

    private void initEvents() {
        mBackMenu.setVisibility(View.GONE);
        mHeaderText.setText(R.string.new_message);
        // The header send text is hidden, so sending normally goes through mSend or through the
        // upload callback.
        mSendMenu.setVisibility(View.GONE);
        mCancelMenu.setVisibility(View.VISIBLE);
        mCancelMenu.setOnClickListener(view -> finish());
        mSendMenu.setOnClickListener(view -> sendDetails());
        // On focus the results are cleared and the query reset. setQuery with submit true fires
        // onQueryTextChange with empty text, which hides the list through setNoContactView.
        mCommentEditText.setOnFocusChangeListener((view, b) -> {
            if (b) {
                mMembers.clear();
                mContactSearchView.setQuery("", true);
                if (mSearchAdapter != null){
                    mSearchAdapter.notifyDataSetChanged();
                }
            }
        });
        mContactSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to SearchView's default handling; searching
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every non-empty change starts its own request. An empty query only hides the
                // list and sends no request.
                if (!TextUtils.isEmpty(s)) {
                    searchMembers(s);
                } else {
                    setNoContactView();
                }
                return false;
            }
        });
        mCommentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button is enabled only while the field has text. A file send bypasses this,
                // because the upload callback calls sendDetails directly.
                if (TextUtils.isEmpty(mCommentEditText.getText().toString())) {
                    mSend.setTextColor(ContextCompat.getColor(CreateMessageActivity.this, R.color.gray_txt_color));
                    mSend.setEnabled(false);
                } else {
                    mSend.setTextColor(ContextCompat.getColor(CreateMessageActivity.this, R.color.toolbar_background));
                    mSend.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });
        mSend.setOnClickListener(view -> sendDetails());
        mAttachment.setOnClickListener(view -> {
            // The checks short-circuit left to right: if the storage-read check fails, the camera
            // check is not made on this tap. The sheet opens only on a tap where both already
            // hold, so after granting, the user taps again.
            if (isWritePermissionGranted() && isCameraPermissionGranted()) {
                showBottomSheetDialog();
            }
        });
        // Starts with the empty-results view until the first query arrives.
        setNoContactView();
    }

    /**
     * Decides how to send from mFileUpload, the recipients and the comment text. With no file, it
     * needs at least one recipient and non-empty text: two recipients and "hi" give
     * sendMessage("hi"). With a file key, it needs only recipients and sends empty text, ignoring
     * anything typed.
     */
    private void sendDetails() {
        if (TextUtils.isEmpty(mFileUpload)) {
            if (mSelectedContacts.isEmpty()) {
                Toast.makeText(getApplicationContext(), getString(R.string.select_aleast_one_recipient), Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.isEmpty(mCommentEditText.getText().toString())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.txt_write_message), Toast.LENGTH_SHORT).show();
                } else {
                    sendMessage(mCommentEditText.getText().toString());
                }
            }
        } else {
            if (mSelectedContacts.isEmpty()) {
                Toast.makeText(getApplicationContext(), getString(R.string.select_aleast_one_recipient), Toast.LENGTH_SHORT).show();
            } else {
                sendMessage("");
            }
        }
    }

    /**
     * Checks recipients before uploading, so no file is sent to storage while nobody is selected.
     */
    private void fileUploadSettings(File file) {
        if (mSelectedContacts.isEmpty()) {
            Toast.makeText(getApplicationContext(), getString(R.string.select_aleast_one_recipient), Toast.LENGTH_SHORT).show();
        } else {
            uploadToS3(file);
        }
    }

    /**
     * Builds the attachment sheet on each open. The order of the attachments array must match the
     * switch cases 0 to 3, because the adapter reports the tapped position.
     */
    private void showBottomSheetDialog() {
        try {
            String[] attachments = {getString(R.string.camera_library), getString(R.string.take_photo), getString(R.string.record_video), getString(R.string.document)};
            mBottomSheetDialog = new BottomSheetDialog(this, R.style.SheetDialog);
            mBottomSheetDialog.setCanceledOnTouchOutside(true);
            @SuppressLint("InflateParams") View mView = getLayoutInflater().inflate(R.layout.bottom_sheet_messaging, null);
            RecyclerView recyclerView = mView.findViewById(R.id.chooseTypeRecyclerView);
            CustomTextView cancel = mView.findViewById(R.id.cancel);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(new BottomSheetAdapter(this, attachments, (BottomSheetAdapter.ItemClickInterface) position -> {
                switch (position) {
                    case 0:
                        // The type is set to any, and EXTRA_MIME_TYPES narrows the choice to
                        // images and videos. The action is then replaced with ACTION_GET_CONTENT,
                        // so the chooser is a content picker rather than ACTION_PICK.
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("*/*");
                        String[] mimeTypes = {"image/*", "video/*"};
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, GALLERY_INTENT);
                        break;
                    case 1:
                        Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intentCapture, IMAGE_INTENT);
                        break;
                    case 2:
                        Intent intentVideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        // The duration limit is in seconds per MediaStore, and video quality 0
                        // requests the low-quality setting.
                        intentVideo.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 300);
                        intentVideo.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                        startActivityForResult(intentVideo, VIDEO_INTENT);
                        break;
                    case 3:
                        Intent doc = new Intent();
                        doc.setType("application/pdf");
                        doc.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(doc, PDF_INTENT);
                        break;
                    default: break;
                }
                // Dismissing after launching fires the dismiss listener, which clears the field.
                mBottomSheetDialog.dismiss();
            }));
            mBottomSheetDialog.setContentView(mView);
            mBottomSheetDialog.show();
            // The listener is attached after show, and the cancel button reads the field, which is
            // non-null until dismissal.
            mBottomSheetDialog.setOnDismissListener(dialog -> mBottomSheetDialog = null);
            cancel.setOnClickListener(view -> mBottomSheetDialog.dismiss());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner and hides the empty view for the duration of the call. Any exception while
     * building the call restores both.
     */
    private void searchMembers(final String name) {
        try {
            progressLayout.setVisibility(View.VISIBLE);
            noItem.setVisibility(View.GONE);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<SearchList> call = apiInterface.searchMembers(name);
            call.enqueue(new Callback<SearchList>() {
                // A success flag of true shows the results. False shows the server's message, and
                // a missing body or flag falls back to the empty view.
                @Override
                public void onResponse(@NonNull Call<SearchList> call, @NonNull Response<SearchList> response) {
                    progressLayout.setVisibility(View.GONE);
                    SearchList searchList = response.body();
                    if (searchList != null && searchList.getSuccess() != null && searchList.getSuccess()) {
                        mMembers = searchList.getResult();
                        setMembers(mMembers);
                    } else if (searchList != null && searchList.getSuccess() != null && !searchList.getSuccess()) {
                        Toast.makeText(CreateMessageActivity.this, searchList.getMessage(), Toast.LENGTH_SHORT).show();
                        setNoContactView();
                    } else {
                        setNoContactView();
                    }
                }

                // On network failure the spinner is hidden but the earlier results stay on screen.
                @Override
                public void onFailure(@NonNull Call<SearchList> call, @NonNull Throwable t) {
                    progressLayout.setVisibility(View.GONE);
                    Log.e(TAG, t.toString());
                    Toast.makeText(CreateMessageActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressLayout.setVisibility(View.GONE);
            setNoContactView();
            e.printStackTrace();
        }
    }

    /**
     * Marks each result selected when its id is in mSelectedContacts. The inner loop sets false on
     * every mismatch and stops on a match, so the final flag is true only if a match exists.
     * Example: selected ids {5} and results 3, 5 give 3 false and 5 true. With nothing selected,
     * the inner loop never runs and each flag keeps its value from the response.
     */
    private void setMembers(List<UserDetails> userDetailsList) {
        try {
            if (null != userDetailsList && 0 < userDetailsList.size()) {
                for (UserDetails all : userDetailsList) {
                    for (UserDetails members : mSelectedContacts) {
                        if (all.getId() == members.getId()) {
                            all.setSelected(true);
                            break;
                        } else {
                            all.setSelected(false);
                        }
                    }
                }
                // A tap toggles the row. Deselecting removes the first recipient with the same id,
                // selecting appends the row object, and then the selected strip is rebuilt either
                // way.
                mSearchAdapter = new SearchAdapter(userDetailsList, pos -> {
                    if (userDetailsList.get(pos).isSelected()) {
                        userDetailsList.get(pos).setSelected(false);
                        for (int i = 0; i < mSelectedContacts.size(); i++) {
                            if (mSelectedContacts.get(i).getId() == userDetailsList.get(pos).getId()) {
                                mSelectedContacts.remove(i);
                                break;
                            }
                        }
                    } else {
                        userDetailsList.get(pos).setSelected(true);
                        mSelectedContacts.add(userDetailsList.get(pos));
                    }
                    setSelectedContacts(userDetailsList);
                });
                // A fresh layout manager and adapter are set for each result list.
                mRecyclerViewContacts.setLayoutManager(new LinearLayoutManager(this));
                mRecyclerViewContacts.setAdapter(mSearchAdapter);
                mRecyclerViewContacts.setVisibility(View.VISIBLE);
                noItem.setVisibility(View.GONE);
            } else {
                setNoContactView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the empty message in place of the results list.
     */
    private void setNoContactView() {
        mRecyclerViewContacts.setVisibility(View.GONE);
        noItem.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the strip adapter over the shared recipients list. Its lambda captures the result
     * list from this call, so removing a chip clears the flag only on rows of that list.
     */
    private void setSelectedContacts(List<UserDetails> userDetailsList) {
        try {
            if (mSelectedContacts.size() > 0) {
                mSelectedAdapter = new SelectedContactAdapter(mSelectedContacts, i -> {
                    // The matching row is cleared before remove(i), because index i would point at
                    // a different recipient after removal.
                    for (int j = 0; j < userDetailsList.size(); j++) {
                        if (mSelectedContacts.get(i).getId() == userDetailsList.get(j).getId()) {
                            userDetailsList.get(j).setSelected(false);
                            break;
                        }
                    }
                    mSelectedContacts.remove(i);
                    mSelectedAdapter.notifyDataSetChanged();
                    // Both adapters are refreshed, so the strip and the result checkmarks agree.
                    mSearchAdapter.notifyDataSetChanged();
                });
                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                mRecyclerViewSelectedContacts.setLayoutManager(horizontalLayoutManager);
                mRecyclerViewSelectedContacts.setAdapter(mSelectedAdapter);
                mRecyclerViewSelectedContacts.setVisibility(View.VISIBLE);
            } else {
                // With no recipients the strip is hidden rather than left showing an empty
                // adapter.
                mRecyclerViewSelectedContacts.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the new group as JSON. Example: ids 7 and 9, text "hi" and no file give name "",
     * members [7,9], message "hi" and fileKey "". The progress dialog is hidden in every outcome,
     * including a failure while building the call.
     */
    private void sendMessage(String message) {
        try {
            Alert.showProgressBar(this, getString(R.string.please_wait));
            List<Integer> id = new ArrayList<>();
            for (UserDetails userDetail : mSelectedContacts) {
                id.add(userDetail.getId());
            }
            JsonObject gsonObject = new JsonObject();
            gsonObject.addProperty("name", "");
            gsonObject.add("members", new Gson().toJsonTree(id));
            gsonObject.addProperty("message", message);
            gsonObject.addProperty("fileKey", mFileUpload);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<GroupDetails> mCall = apiInterface.createGroup(gsonObject);
            mCall.enqueue(new Callback<GroupDetails>() {
                @Override
                public void onResponse(@NonNull Call<GroupDetails> call, @NonNull Response<GroupDetails> response) {
                    Alert.hideProgressDialog();
                    Log.e(TAG, String.valueOf(response.body()));
                    // On success the text is cleared and ConversationActivity opens with the
                    // returned group id. This activity finishes first, so back does not return to
                    // it.
                    if (response.body() != null && response.body().getSuccess()) {
                        GroupDetails groupDetails = response.body();
                        mCommentEditText.setText("");
                        Intent intent = new Intent(getApplicationContext(), ConversationActivity.class);
                        intent.putExtra("groupId", groupDetails.getResult().getId());
                        finish();
                        startActivity(intent);
                    } else {
                        // Uses the server's message when a body exists, otherwise the HTTP status
                        // message.
                        Toast.makeText(getApplicationContext(), response.body() != null ? response.body().getMessage() : response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GroupDetails> call, @NonNull Throwable t) {
                    Log.e(TAG, t.toString());
                    Alert.hideProgressDialog();
                    Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Alert.hideProgressDialog();
        }
    }

    /**
     * Runtime permissions exist from API 23, so older devices pass at once. Otherwise it returns
     * false after requesting, and the answer arrives later in onRequestPermissionsResult.
     */
    public boolean isCameraPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Same pattern as the camera check, reported under WRITE_EXTERNAL_STORAGE_PERMISSION.
     */
    public boolean isWritePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The permission checked is the one requested: media reads from API 33, storage reads before.
            String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, WRITE_EXTERNAL_STORAGE_PERMISSION);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Only the first grant result is read, and no case starts any action. After granting, the
     * attachment tap must be repeated to open the sheet.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case WRITE_EXTERNAL_STORAGE_PERMISSION: return;
                case CAMERA_PERMISSION:
                case RECORD_AUDIO_PERMISSION: break;
            }
        }
    }

    /**
     * A cancelled or empty result shows a toast and returns before any request code is examined.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null || resultCode != RESULT_OK) {
            Toast.makeText(this, "No file selected", Toast.LENGTH_SHORT).show();
            return;
        }

        switch (requestCode) {
            case IMAGE_INTENT:
                try {
                    // Without EXTRA_OUTPUT, the capture intent returns only a small bitmap in the
                    // "data" extra.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    Objects.requireNonNull(bitmap).compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // The bitmap is saved to the media store to get a content Uri, which
                    // FilePathHelper then resolves to a file path for upload. A failure at any
                    // step is caught and logged, and nothing is uploaded.
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                    mFileUri = Uri.parse(path);
                    File file1 = new File(new FilePathHelper().getPathnew(mFileUri, this));
                    fileUploadSettings(file1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case GALLERY_INTENT:
            case PDF_INTENT:
            case VIDEO_INTENT:
                try {
                    // The chosen Uri is resolved to a path the same way for gallery, document and
                    // video results.
                    mFileUri = data.getData();
                    File file = new File(new FilePathHelper().getPathnew(mFileUri, this));
                    fileUploadSettings(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default: break;
        }
    }

    /**
     * Reads the DATA column of the first row as a file path. If the query gives no cursor, it
     * falls back to the Uri's own path.
     */
    private String getRealPath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            @SuppressLint("Range")
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            cursor.close();

            return path;
        }
    }

    /**
     * For content Uris it prefers the provider's display name. Otherwise, or when no row is found,
     * it takes the last path segment: "/docs/report.pdf" gives "report.pdf".
     */
    @SuppressWarnings("ConstantConditions")
    private String getFileNameFromURI(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    @SuppressLint("Range")
                    String name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    result = name;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Hides the keyboard and shows an upload dialog. It then builds the S3 client and starts the
     * transfer, which finishes asynchronously in the listener below.
     */
    private void uploadToS3(final File fileToUpload) {
        try {
            hideKeyboard(getCurrentFocus());
            Alert.showProgressBar(this, getString(R.string.uploading));
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            // Failed requests are retried up to three times, over HTTPS only.
            clientConfiguration.setMaxErrorRetry(3);
            clientConfiguration.setConnectionTimeout(501000);
            clientConfiguration.setSocketTimeout(501000);
            clientConfiguration.setProtocol(com.amazonaws.Protocol.HTTPS);

            // The SDK reads this configuration from the app's bundled AWS configuration resource.
            AWSConfiguration awsConfiguration = new AWSConfiguration(getApplicationContext());

            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(getApplicationContext(), awsConfiguration);
            // An "Endpoint" in the configuration, resolved against the backend the setting names,
            // points the Cognito and S3 clients at that host instead of AWS's own.
            String endpoint = awsConfiguration.optJsonObject("S3TransferUtility").optString("Endpoint");
            if (!endpoint.isEmpty()) {
                // A relative endpoint is resolved against the stored API base URL, and an absolute
                // one replaces it. A base ending "/v1/" with "storage" gives ".../v1/storage".
                endpoint = URI.create(Hawk.get("API_BASE_URL").toString()).resolve(endpoint).toString();
                // The identity client is built with anonymous credentials and pointed at the same
                // host. The rebuilt provider keeps the first provider's pool id but routes
                // identity calls through this client.
                AmazonCognitoIdentityClient identityClient = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials(), new ClientConfiguration());
                identityClient.setRegion(Region.getRegion(Regions.US_WEST_2));
                identityClient.setEndpoint(endpoint);
                credentialsProvider = new CognitoCachingCredentialsProvider(getApplicationContext(), null, credentialsProvider.getIdentityPoolId(), null, null, identityClient, null);
            }


            // Both the identity client and S3 use the US_WEST_2 region.
            AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider, Region.getRegion(Regions.US_WEST_2), clientConfiguration);

            TransferUtility transferUtility = TransferUtility.builder()
                .context(getApplicationContext())
                .awsConfiguration(awsConfiguration)
                .s3Client(s3Client)
                .build();
            // The endpoint override is applied after build, which still reaches uploads because
            // the utility was given this same s3Client object.
            if (!endpoint.isEmpty()) {
                s3Client.setEndpoint(endpoint);
            }

            // The object key is the file's name with a unique prefix, and the same key is later
            // sent to the server as fileKey, so the two must stay equal. Two files with the same
            // name map to different keys.
            final String objectKey = UUID.randomUUID().toString() + "_" + fileToUpload.getName();
            // Uploads the file to the fixed bucket name under objectKey.
            TransferObserver uploadObserver = transferUtility.upload(
                "academies-upload", objectKey,
                fileToUpload);
            uploadObserver.setTransferListener(new TransferListener() {
                // Only CANCELED and COMPLETED act here; other states are ignored. On completion
                // the key is stored before sendDetails runs, so its file branch sends the message
                // with empty text.
                @Override
                public void onStateChanged(int id, TransferState state) {
                    if (state == TransferState.CANCELED) {
                        Alert.hideProgressDialog();
                        Toast.makeText(CreateMessageActivity.this, "Cancelled", Toast.LENGTH_SHORT).show();
                    } else if (state == TransferState.COMPLETED) {
                        Alert.hideProgressDialog();
                        Log.d(TAG, fileToUpload.getName());
                        mFileUpload = objectKey;
                        sendDetails();
                    }

                }

                // Example: 250 of 1000 bytes gives 25.
                @Override
                public void onProgressChanged(int id, long current, long total) {
                    Log.e("onProgressChanged", "onProgressChanged");
                    int percentage = (int) ((float) current / total * 100.0F);
                }

                // Errors hide the dialog and show the exception text, but mFileUpload stays
                // unchanged.
                @Override
                public void onError(int id, Exception ex) {
                    Log.e("onError", "onError");
                    Alert.hideProgressDialog();
                    Toast.makeText(CreateMessageActivity.this, ex.toString(), Toast.LENGTH_SHORT).show();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
