/*
 * Shows one group conversation picked by the "groupId" extra: it fetches the group's members and
 * messages, draws an avatar header and a date-grouped message list, shows either the chat bar or a
 * lock panel, and then marks the group read. Sending goes from sendDetails to sendMessage, which
 * posts text or an uploaded file key and then calls getGroupInfo again so the list refreshes.
 * Attachments start in the bottom sheet and come back through onActivityResult. uploadToS3 then
 * uploads them, and on completion stores the key in mFileUpload so that sendDetails sends a
 * message carrying it. A progress dialog opened before each network step is closed by the callback
 * that ends that chain.
 */
package com.galtelio.groupmessaging.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.legacy.app.ActivityCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.galtelio.groupmessaging.R;
import com.galtelio.swingbyswing.BaseActivity;
import com.galtelio.groupmessaging.adapters.BottomSheetAdapter;
import com.galtelio.groupmessaging.adapters.ConversationAdapter;
import com.galtelio.groupmessaging.network.ApiClient;
import com.galtelio.groupmessaging.network.ApiInterface;
import com.galtelio.groupmessaging.network.model.BaseResponse;
import com.galtelio.groupmessaging.network.model.Member;
import com.galtelio.groupmessaging.network.model.Message;
import com.galtelio.groupmessaging.network.model.MessageContentItem;
import com.galtelio.groupmessaging.network.model.MessageHeaderItem;
import com.galtelio.groupmessaging.network.model.MessageListItemType;
import com.galtelio.groupmessaging.network.response.GroupData;
import com.galtelio.groupmessaging.network.response.GroupDetails;
import com.galtelio.groupmessaging.util.Alert;
import com.galtelio.groupmessaging.util.FilePathHelper;
import com.galtelio.groupmessaging.widget.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConversationActivity extends BaseActivity {
    private final String TAG = "MessageDetailsActivity";
    private CustomTextView mHeaderText, mLockHeaderText;
    private ImageView mBackMenu;
    private RelativeLayout mHeaderMembersImageLayout, mMessageLockLayout;
    private RecyclerView mMessageRecyclerView;
    private ConversationAdapter mMessageAdapter = null;
    private CustomTextView mIgnore, mReplay;
    private LinearLayout mReplayLayout;
    private RelativeLayout mChatLayout;

    private EditText mCommentEditText;
    private CustomTextView mSend;
    private CustomTextView mAttachment;
    /**
     * Stays 0 until getBundledValues reads the "groupId" extra; the group fetch, send and
     * mark-as-read requests all use this value.
     */
    private int userGroupId = 0;
    /**
     * Both lists are replaced as a whole on each successful getGroupInfo; updateViews and
     * createCircleImageView read them, so they are null until the first load succeeds.
     */
    private List<Member> mMemberList = null;
    private List<Message> mMessagesList = null;
    /**
     * Non-null only while the attachment sheet is open; the sheet's dismiss listener sets it back
     * to null.
     */
    private BottomSheetDialog mBottomSheetDialog = null;

    /**
     * Request codes: the permission codes go to requestPermissions, and the intent codes let
     * onActivityResult tell the sheet's four choices apart.
     */
    private final int CAMERA_PERMISSION = 1001;
    private final int WRITE_EXTERNAL_STORAGE_PERMISSION = 1002;
    private final int RECORD_AUDIO_PERMISSION = 1003;
    private final int GALLERY_INTENT = 2001;
    private final int IMAGE_INTENT = 2002;
    private final int VIDEO_INTENT = 2003;
    private final int PDF_INTENT = 2004;

    /**
     * Content URI of the last picked or captured attachment, set in onActivityResult before it is
     * turned into a file path.
     */
    private Uri mFileUri = null;
    /**
     * S3 key of an uploaded attachment that is waiting to be sent; empty means a plain text send,
     * and sendMessage resets it to "" once the request is queued.
     */
    private String mFileUpload = "";
    /**
     * Flat list of date headers, each followed by that day's messages; updateViews rebuilds it in
     * place and hands it to the adapter.
     */
    private List<MessageListItemType> consolidatedMessagesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.conversation_page);
        // Keeps the soft keyboard closed on entry even though the comment field can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mHeaderText = findViewById(R.id.headerTitleText);
        mBackMenu = findViewById(R.id.backImageIcon);
        mHeaderMembersImageLayout = findViewById(R.id.headerMembersImageLayout);
        mMessageRecyclerView = findViewById(R.id.messageRecyclerView);

        mIgnore = findViewById(R.id.ignore);
        mReplay = findViewById(R.id.replay);
        mReplayLayout = findViewById(R.id.replayLayout);
        mMessageLockLayout = findViewById(R.id.messageLockLayout);
        mLockHeaderText = findViewById(R.id.lock_header_text);
        mChatLayout = findViewById(R.id.chatLayout);

        mCommentEditText = findViewById(R.id.commentEditText);
        mSend = findViewById(R.id.send);
        mAttachment = findViewById(R.id.attachment);

        // getBundledValues must run before getGroupInfo so the fetch uses the real group id;
        // initEvents hides both bottom layouts until updateViews picks one.
        getBundledValues();
        initEvents();
        // This dialog is closed in getGroupInfo's callbacks, or in setMarkAsRead's callbacks,
        // which run after a successful load.
        Alert.showProgressBar(ConversationActivity.this, getString(R.string.please_wait));
        getGroupInfo();
    }

    private void getBundledValues() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("groupId")) {
                userGroupId = getIntent().getExtras().getInt("groupId");
            }
        }
    }

    private void initEvents() {
        // Neither the chat bar nor the lock panel shows until the group data arrives and
        // updateViews decides between them.
        mMessageLockLayout.setVisibility(View.GONE);
        mChatLayout.setVisibility(View.GONE);
        mHeaderMembersImageLayout.setVisibility(View.VISIBLE);
        mBackMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Unlocking here only changes visibility; the next updateViews locks the chat again if the
        // user still has no message in the group.
        mReplayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMessageLockLayout.setVisibility(View.GONE);
                mChatLayout.setVisibility(View.VISIBLE);
            }
        });
        mCommentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Send is enabled only while the field holds text, so clearing the field after a
                // successful send disables it again.
                if (TextUtils.isEmpty(mCommentEditText.getText().toString())) {
                    mSend.setTextColor(ContextCompat.getColor(ConversationActivity.this, R.color.gray_txt_color));
                    mSend.setEnabled(false);
                } else {
                    mSend.setTextColor(ContextCompat.getColor(ConversationActivity.this, R.color.colorAccent));
                    mSend.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendDetails();
            }
        });
        mAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The && short-circuits: if the storage check fails and asks for permission, the
                // camera check is skipped on that tap. The sheet opens only on a tap where both
                // are already granted.
                if (isWritePermissionGranted() && isCameraPermissionGranted())
                    showBottomSheetDialog();
            }
        });
    }

    /**
     * Takes children off from last to first and adds them back in that order, so A,B,C becomes
     * C,B,A. Each view keeps its own margins, so positions stay the same and only the drawing
     * order flips. In a RelativeLayout later children draw on top, so the first member's avatar
     * ends up uppermost.
     */
    private void reverseLayout(ViewGroup vg) {
        try {
            ArrayList<View> v = new ArrayList<>();

            int childsInLayout = vg.getChildCount();

            for (int i = (childsInLayout - 1); i >= 0; i--) {
                View ch = vg.getChildAt(i);
                vg.removeViewAt(i);
                v.add(ch);
            }
            for (int i = 0; i < v.size(); i++) {
                vg.addView(v.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showBottomSheetDialog() {
        try {
            // The order of these labels must match the switch below, because the adapter reports
            // the tapped row's index.
            String[] bottomSheetItems = new String[]{getString(R.string.camera_library), getString(R.string.take_photo), getString(R.string.record_video), getString(R.string.document)};
            mBottomSheetDialog = new BottomSheetDialog(this, R.style.SheetDialog);
            mBottomSheetDialog.setCanceledOnTouchOutside(true);
            View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_messaging, null);
            RecyclerView chooseTypeRecyclerView = sheetView.findViewById(R.id.chooseTypeRecyclerView);
            CustomTextView cancel = sheetView.findViewById(R.id.cancel);
            chooseTypeRecyclerView.setHasFixedSize(true);
            chooseTypeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            chooseTypeRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            chooseTypeRecyclerView.setAdapter(new BottomSheetAdapter(this, bottomSheetItems, new BottomSheetAdapter.ItemClickInterface() {
                @Override
                public void onClick(int itemClicked) {
                    switch (itemClicked) {
                        case 0:
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("*/*");
                            String[] mimetypes = {"image/*", "video/*"};
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(intent, GALLERY_INTENT);
                            break;
                        case 1:
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(cameraIntent, IMAGE_INTENT);
                            break;
                        case 2:
                            Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            // Recording is capped at 300 seconds, and quality 0 asks the camera
                            // app for low-quality video.
                            videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 300);
                            videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                            startActivityForResult(videoIntent, VIDEO_INTENT);
                            break;
                        case 3:
                            Intent filesIntent = new Intent();
                            filesIntent.setType("application/pdf");
                            filesIntent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(filesIntent, PDF_INTENT);
                            break;
                    }
                    // The sheet closes after any row, including an index the switch does not
                    // handle.
                    mBottomSheetDialog.dismiss();
                }
            }));
            mBottomSheetDialog.setContentView(sheetView);
            mBottomSheetDialog.show();
            // The listener is set after show(), and it clears the field however the sheet is
            // closed: by row, Cancel or outside touch.
            mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mBottomSheetDialog = null;
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mBottomSheetDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the Send button and again when an S3 upload completes. A pending file key wins:
     * the message goes out with empty text and any typed text stays in the field. Without a key,
     * empty text only shows a toast.
     */
    private void sendDetails() {
        if (TextUtils.isEmpty(mFileUpload)) {
            if (TextUtils.isEmpty(mCommentEditText.getText().toString())) {
                Toast.makeText(getApplicationContext(), getString(R.string.txt_write_message), Toast.LENGTH_SHORT).show();
            } else {
                sendMessage(mCommentEditText.getText().toString());
            }
        } else {
            sendMessage("");
        }
    }

    private void fileUploadSettings(File file) {
        uploadToS3(file);
    }

    private void sendMessage(String message) {
        try {
            Alert.showProgressBar(ConversationActivity.this, getString(R.string.please_wait));
            JsonObject jsonObject = new JsonObject();
            // The body always carries all three fields; for a text-only message "fileKey" is the
            // empty string.
            jsonObject.addProperty("userGroupId", userGroupId);
            jsonObject.addProperty("message", message);
            jsonObject.addProperty("fileKey", mFileUpload);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<BaseResponse> request = apiInterface.sendMessage(jsonObject);
            request.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // On success the field is cleared, which disables Send through the watcher,
                    // and the group is fetched again. That fetch closes the progress dialog opened
                    // above.
                    if (response.body() != null && response.body().getSuccess()) {
                        mCommentEditText.setText("");
                        getGroupInfo();
                    } else {
                        Alert.hideProgressDialog();
                        // Falls back to the HTTP status message when there is no parsed body, as
                        // happens for error responses.
                        Toast.makeText(getApplicationContext(), response.body() != null ? response.body().getMessage() : response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    Log.e(TAG, t.toString());
                    Alert.hideProgressDialog();
                    Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Alert.hideProgressDialog();
        }
        // Runs right after enqueue, before any response, so a pending file key is used by this one
        // request whatever its outcome.
        mFileUpload = "";
    }

    private void getGroupInfo() {
        try {
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<GroupDetails> request = apiInterface.getGroupInfo(userGroupId);
            request.enqueue(new Callback<GroupDetails>() {
                @Override
                public void onResponse(Call<GroupDetails> call, Response<GroupDetails> response) {
                    // The dialog closes on any response; a null body, as for an HTTP error,
                    // otherwise does nothing.
                    Alert.hideProgressDialog();
                    if (response.body() != null) {
                        GroupDetails groupDetails = response.body();
                        if (groupDetails.getSuccess()) {
                            GroupData groupData = groupDetails.getResult();
                            mMemberList = groupData.getMembers();
                            mMessagesList = groupData.getMessages();
                            updateViews(groupData);
                            // Mark-as-read is sent only after a successful load, and so again
                            // after every successful send.
                            setMarkAsRead();
                        } else {
                            Toast.makeText(getApplicationContext(), groupDetails.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<GroupDetails> call, Throwable t) {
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

    private void updateViews(GroupData groupData) {
        try {
            // Shows the first member's name and the count of the others; for example, four members
            // give "Name, +3". An empty member list throws here, and the outer catch leaves the
            // views as they were.
            mHeaderText.setText(String.valueOf(mMemberList.get(0).getName() + ", +" + (mMemberList.size() - 1)));
            mHeaderMembersImageLayout.removeAllViews();
            // Avatar count: more than three members gives three, exactly three gives two, two
            // gives one, and fewer gives none. Avatars are taken from the start of the member
            // list, and the order is reversed only when there is more than one.
            if (mMemberList.size() > 3) {
                createCircleImageView(3);
                reverseLayout(mHeaderMembersImageLayout);
            } else if (mMemberList.size() == 3) {
                createCircleImageView(2);
                reverseLayout(mHeaderMembersImageLayout);
            } else if (mMemberList.size() == 2) {
                createCircleImageView(1);
            }
            boolean isUserExistsWithMessage = false;
            // Looks for any message sent by the id saved in Hawk, which with the creator check
            // below decides whether the chat is open.
            for (Message item : mMessagesList) {
                if (item.getSentUserId() == (int) Hawk.get("id")) {
                    isUserExistsWithMessage = true;
                    break;
                }
            }
            // The chat stays locked until the user replies, unless they created the group or already sent a message
            if ((int) Hawk.get("id") != groupData.getCreatedUser().getId() && !isUserExistsWithMessage) {
                try {
                    mChatLayout.setVisibility(View.GONE);
                    mMessageLockLayout.setVisibility(View.VISIBLE);
                    // The lock text is set only when "user_data" is stored; otherwise the panel
                    // shows whatever text the layout already has.
                    JSONObject data = Hawk.get("user_data");
                    if (data != null) {
                        String senderName = data.getString("name");
                        // With more than two members the message also counts the members other
                        // than the sender and the creator; for example, five members give 3.
                        if (mMemberList.size() > 2) {
                            mLockHeaderText.setText(String.format((getResources().getString(R.string.new_group_lock_message)), senderName, groupData.getCreatedUser().getName(), (mMemberList.size() - 2)));
                        } else {
                            mLockHeaderText.setText(String.format((getResources().getString(R.string.new_group_lock_message_2)), senderName, groupData.getCreatedUser().getName()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mChatLayout.setVisibility(View.VISIBLE);
                mMessageLockLayout.setVisibility(View.GONE);
            }
            // Cleared and rebuilt on each load, so the list always mirrors the latest fetch.
            consolidatedMessagesList.clear();
            LinkedHashMap<String, List<Message>> messagesGroupByDate = groupDataIntoHashMap(mMessagesList);
            for (String date : messagesGroupByDate.keySet()) {
                MessageHeaderItem header = new MessageHeaderItem();
                header.setDate(date);
                consolidatedMessagesList.add(header);
                // Inside each date, messages keep the server's order; headers come in the order
                // each date first appears.
                for (Message modelMessage : Objects.requireNonNull(messagesGroupByDate.get(date))) {
                    MessageContentItem messageContentItem = new MessageContentItem();
                    messageContentItem.setMessageDataModel(modelMessage);
                    consolidatedMessagesList.add(messageContentItem);
                }
            }
            // A new adapter is built on every refresh; the item click handler does nothing.
            ConversationAdapter messageAdapter = new ConversationAdapter(ConversationActivity.this, consolidatedMessagesList, new ConversationAdapter.ItemClickListener() {
                @Override
                public void onClick(int position) {

                }
            });
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(ConversationActivity.this);
            mLayoutManager.setOrientation(RecyclerView.VERTICAL);
            mMessageRecyclerView.setLayoutManager(mLayoutManager);
            mMessageRecyclerView.setAdapter(messageAdapter);
            // Scrolls to the last row, the newest message, after each refresh.
            mMessageRecyclerView.scrollToPosition(mMessageRecyclerView.getAdapter().getItemCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Groups messages by day, keyed as day-month-year text; LinkedHashMap keeps keys in the order
     * first seen, so two messages from the same day share one list under one header.
     */
    private LinkedHashMap<String, List<Message>> groupDataIntoHashMap(List<Message> mMessagesList) {
        LinkedHashMap<String, List<Message>> groupedHashMap = new LinkedHashMap<>();
        for (Message message : mMessagesList) {
            Date date = null;
            try {
                // If parsing fails, date stays null. format(null) below then throws, which is not
                // a ParseException, so it escapes to updateViews' catch and the list is not
                // redrawn.
                date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH).parse(message.getCreatedAt());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String hashMapKey = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(date);
            if (groupedHashMap.containsKey(hashMapKey)) {
                List<Message> list = groupedHashMap.get(hashMapKey);
                list.add(message);
            } else {
                List<Message> list = new ArrayList<>();
                list.add(message);
                groupedHashMap.put(hashMapKey, list);
            }
        }
        return groupedHashMap;
    }

    private void createCircleImageView(int circleImageViewsCount) {
        // Each avatar's left margin grows by 20 px (0, 20, 40), so the 50 px circles overlap in a
        // row.
        int marginCount = 0;
        for (int i = 0; i < circleImageViewsCount; ++i) {
            try {
                CircleImageView imageView = new CircleImageView(this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(marginCount, 0, 0, 0);
                // Height and width are raw pixels, not density-independent units.
                layoutParams.height = 50;
                layoutParams.width = 50;
                imageView.setLayoutParams(layoutParams);
                imageView.setBorderColor(ContextCompat.getColor(ConversationActivity.this, R.color.colorAccent));
                imageView.setBorderWidth(1);
                // The placeholder shows until Glide loads member i's small profile image with a
                // circle crop.
                imageView.setImageResource(R.drawable.profile_placeholder);
                Glide.with(ConversationActivity.this).load(mMemberList.get(i).getProfileImageSmall()).circleCrop().into(imageView);
                mHeaderMembersImageLayout.addView(imageView);
                marginCount = marginCount + 20;
            } catch (Exception e) {
                e.printStackTrace();
                // The first failure stops the loop, so the avatars already added stay and no more
                // are tried.
                break;
            }
        }
    }

    private void setMarkAsRead() {
        try {
            List<Integer> userGroupIds = new ArrayList<>();
            userGroupIds.add(userGroupId);
            JsonObject jsonObject = new JsonObject();
            // The id is sent as a one-element JSON array, for example {"userGroupId":[12]}.
            jsonObject.add("userGroupId", new Gson().toJsonTree(userGroupIds));
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<BaseResponse> request = apiInterface.markAsRead(jsonObject);
            request.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Only the dialog is closed; the response content is not checked.
                    Alert.hideProgressDialog();
                    response.body();
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing result intent only shows the toast, and nothing is
        // uploaded.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == GALLERY_INTENT || requestCode == VIDEO_INTENT || requestCode == PDF_INTENT) {
                try {
                    // Gallery, video and PDF results give a content URI, which FilePathHelper
                    // turns into a file path for upload.
                    mFileUri = data.getData();
                    fileUploadSettings(new File(new FilePathHelper().getPathnew(mFileUri, ConversationActivity.this)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == IMAGE_INTENT) {
                try {
                    // Without an output URI, the camera returns a thumbnail Bitmap in the "data"
                    // extra.
                    Bitmap mCapturedBitmap = (Bitmap) Objects.requireNonNull(data.getExtras()).get("data");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    Objects.requireNonNull(mCapturedBitmap).compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // insertImage saves the bitmap to the media store and returns its URI string,
                    // which then goes through the same path lookup as picked files. Any failure in
                    // either branch is only logged, so no upload or message follows.
                    mFileUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), mCapturedBitmap, null, null));
                    fileUploadSettings(new File(new FilePathHelper().getPathnew(mFileUri, ConversationActivity.this)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(this, "No file selected", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This method uploads the data to S3 server
     *
     * @param mUploadedFile - File Object
     */
    private void uploadToS3(final File mUploadedFile) {
        try {
            // The "uploading" dialog opened here is closed by the transfer listener on cancel,
            // completion or error.
            hideKeyboard(this.getCurrentFocus());
            Alert.showProgressBar(ConversationActivity.this, getString(R.string.uploading));
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            // Up to three retries, with connect and socket timeouts of 501 × 1000 = 501000 ms
            // each.
            clientConfiguration.setMaxErrorRetry(3);
            clientConfiguration.setConnectionTimeout(501 * 1000);
            clientConfiguration.setSocketTimeout(501 * 1000);
            clientConfiguration.setProtocol(Protocol.HTTPS);
            AWSConfiguration configuration = new AWSConfiguration(getApplicationContext());
            CognitoCachingCredentialsProvider credentialsProvider;
            // The default credentials provider comes from the app's AWS configuration file.
            credentialsProvider = new CognitoCachingCredentialsProvider(getApplicationContext(), configuration);
            // An "Endpoint" in the configuration, resolved against the backend the setting names,
            // points the Cognito and S3 clients at that host instead of AWS's own.
            String endpoint = configuration.optJsonObject("S3TransferUtility").optString("Endpoint");
            if (!endpoint.isEmpty()) {
                // URI.resolve joins a relative path onto API_BASE_URL, while an absolute URL in
                // the setting is kept as it is.
                endpoint = URI.create(Hawk.get("API_BASE_URL").toString()).resolve(endpoint).toString();
                AmazonCognitoIdentityClient identityClient = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials(), new ClientConfiguration());
                identityClient.setRegion(Region.getRegion(com.amazonaws.regions.Regions.US_WEST_2));
                identityClient.setEndpoint(endpoint);
                // The new provider keeps the first provider's identity pool id but gets its
                // identities through the identity client pinned to us-west-2 and the resolved
                // endpoint.
                credentialsProvider = new CognitoCachingCredentialsProvider(getApplicationContext(), null, credentialsProvider.getIdentityPoolId(), null, null, identityClient, null);
            }
            AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider, Region.getRegion(com.amazonaws.regions.Regions.US_WEST_2), clientConfiguration);
            TransferUtility transferUtility = TransferUtility.builder().context(getApplicationContext()).awsConfiguration(configuration).s3Client(s3Client).build();
            if (!endpoint.isEmpty()) {
                s3Client.setEndpoint(endpoint);
            }
            // A random UUID prefix keeps two uploads of the same file name from sharing a key, for
            // example "<uuid>_photo.jpg".
            final String fileKey = UUID.randomUUID().toString() + "_" + mUploadedFile.getName();
            TransferObserver transferObserver = transferUtility.upload("academies-upload", fileKey, mUploadedFile);
            transferObserver.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // Only CANCELED and COMPLETED are handled here; failures arrive through
                    // onError.
                    if (state == TransferState.CANCELED) {
                        Alert.hideProgressDialog();
                        Toast.makeText(ConversationActivity.this, "Cancelled", Toast.LENGTH_SHORT).show();
                    } else if (state == TransferState.COMPLETED) {
                        Alert.hideProgressDialog();
                        Log.d(TAG, mUploadedFile.getName());
                        // Storing the key first makes sendDetails take the file branch and post a
                        // message with empty text and this key.
                        mFileUpload = fileKey;
                        sendDetails();
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    Log.e("onProgressChanged", "onProgressChanged");
                    int percentage = (int) ((float) bytesCurrent / bytesTotal * 100);
                }

                @Override
                public void onError(int id, Exception e) {
                    // The dialog closes and the exception shows in a toast; mFileUpload is not
                    // set, so no message is sent.
                    Log.e("onError", "onError");
                    Alert.hideProgressDialog();
                    Toast.makeText(ConversationActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below API 23 permissions are granted at install, so it returns true. Otherwise a missing
     * permission triggers a request and returns false, and the attachment tap must be repeated
     * after the user answers.
     */
    public boolean isCameraPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(ConversationActivity.this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(ConversationActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
                return false;
            }
        } else {
            return true;
        }
    }

    public boolean isWritePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            // The permission checked is the one requested: media reads from API 33, storage reads before.
            String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
            if (ContextCompat.checkSelfPermission(ConversationActivity.this, permission)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // The request code reuses the storage constant whichever media permission is being
                // asked for.
                ActivityCompat.requestPermissions(ConversationActivity.this, new String[]{permission}, WRITE_EXTERNAL_STORAGE_PERMISSION);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns early on denial or an empty result; when the permission is granted nothing runs
        // here either, so the sheet opens only on the next attachment tap.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
    }
}
