/*
 * On creation it reads the request id, binds the shared comments list to CommentAdapter and loads
 * the comments. Send posts the trimmed text with libraryId 0, then reloads the list. Attach clears
 * selectedVideoPath and starts the video picker. When onActivityResult receives the picker's
 * result, the video is uploaded to the file storage, its key is registered with the labels, and
 * the returned id is posted as a comment with whatever text is in the box. Upload progress appears
 * as a percentage in the comment box's hint.
 */
package com.galtelio.personalrequest.ui.request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.network.BaseCallback;
import com.galtelio.personalrequest.network.BaseResponse;
import com.galtelio.personalrequest.network.FileStorage;
import com.galtelio.personalrequest.network.RequestController;
import com.galtelio.personalrequest.network.request.CommentRequest;
import com.galtelio.personalrequest.network.response.AddCommentResponse;
import com.galtelio.personalrequest.network.response.CommentListData;
import com.galtelio.personalrequest.network.response.CommentListResponse;
import com.galtelio.personalrequest.network.response.UploadVideoResponse;
import com.galtelio.personalrequest.network.retrofit.AuthWebServices;
import com.galtelio.personalrequest.network.retrofit.ProgressRequestBody;
import com.galtelio.personalrequest.util.Utils;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The "Conversation" tab of a request (Bundle "id"): its comments (student/request/comments),
 * a text comment (student/request/comment), and a video attached through
 * SelectVideoCategoryActivity with fromConversation, uploaded with isComment and sent as the
 * comment's libraryId. The host activity forwards that screen's result here.
 */
public class ConversationFragment extends BaseFragment implements ProgressRequestBody.UploadCallbacks {

    /**
     * The host activity has to pass this request code unchanged to onActivityResult here.
     */
    public static final int REQUEST_ATTACH_VIDEO = 401;
    /** The gallery video picked in SelectVideoCategoryActivity for the comment being written. */
    public static String selectedVideoPath;

    /**
     * Stays 0 when no arguments were given.
     */
    private int requestId;
    /**
     * Final and shared with CommentAdapter, so it is only cleared and refilled, never replaced.
     */
    private final ArrayList<CommentListData> comments = new ArrayList<>();
    private CommentAdapter adapter;
    private RecyclerView recyclerView;
    private EditText commentEdit;

    public ConversationFragment() {
    }

    @Override
    public String getFragmentName() {
        return this.getClass().getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_req, container, false);
        if (getArguments() != null) {
            requestId = getArguments().getInt("id");
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommentAdapter(getActivity(), comments);
        recyclerView.setAdapter(adapter);
        commentEdit = view.findViewById(R.id.comment_edit);
        view.findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = commentEdit.getText().toString().trim();
                // Blank or whitespace-only text is not sent.
                if (!TextUtils.isEmpty(text)) {
                    hideKeyboard();
                    // 0 marks a comment with no video; a video comment passes the registered
                    // resource id instead.
                    addComment(text, 0);
                }
            }
        });
        view.findViewById(R.id.attach_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so that a path left from an earlier pick is never reused if this
                // pick sets none.
                selectedVideoPath = null;
                Intent intent = new Intent(getActivity(), SelectVideoCategoryActivity.class);
                intent.putExtra("fromConversation", true);
                // Started from the activity, which hands the result on to this fragment.
                getActivity().startActivityForResult(intent, REQUEST_ATTACH_VIDEO);
            }
        });
        getComments();
        return view;
    }

    void getComments() {
        RequestController.getInstance(getActivity()).createService(AuthWebServices.class)
                .getCommentList(requestId, 1).enqueue(new BaseCallback<CommentListResponse>(getActivity()) {
            @Override
            public void onSuccess(CommentListResponse response) {
                if (!isAdded()) return;
                // A successful reply with a null list leaves the shown comments untouched; a
                // failed one only shows its message.
                if (response.isSuccess() && response.comments != null) {
                    comments.clear();
                    comments.addAll(response.comments);
                    // The adapter's count is set before notifying, so the redraw uses the new
                    // size.
                    adapter.setItemCount(comments.size());
                    adapter.notifyDataSetChanged();
                    // With 5 comments this scrolls to position 4, the last one. With none,
                    // Math.max keeps the target at 0 instead of -1.
                    recyclerView.scrollToPosition(Math.max(0, comments.size() - 1));
                } else if (!response.isSuccess()) {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFail(Call<CommentListResponse> call, Response<CommentListResponse> response) {
                onError(response);
            }
        });
    }

    private void addComment(String text, int libraryId) {
        CommentRequest request = new CommentRequest();
        request.requestId = requestId;
        request.comment = text;
        request.libraryId = libraryId;
        // Both callbacks hide the dialog before the isAdded check, so it is dismissed even if the
        // fragment has gone.
        showProgressBar(getString(R.string.please_wait_text));
        RequestController.getInstance(getActivity()).createService(AuthWebServices.class)
                .addComment(request).enqueue(new BaseCallback<AddCommentResponse>(getActivity()) {
            @Override
            public void onSuccess(AddCommentResponse response) {
                hideProgressDialog();
                if (!isAdded()) return;
                if (response.isSuccess()) {
                    // The box is emptied only after the server accepts the comment, so a failed
                    // send keeps the text for another try.
                    commentEdit.setText("");
                    // The whole list is fetched again instead of appending the new comment
                    // locally.
                    getComments();
                } else {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFail(Call<AddCommentResponse> call, Response<AddCommentResponse> response) {
                hideProgressDialog();
                onError(response);
            }
        });
    }

    @Override
    public void onProgressUpdate1(int percentage) {
        // Progress is shown in the hint, so 42 becomes "42%".
        commentEdit.setHint(percentage + "%");
    }

    @Override
    public void onProgressUpdate2(int percentage) {
        onProgressUpdate1(percentage);
    }

    /** The video goes to the file storage first; its key is then registered as a comment resource. */
    private void uploadVideo(String path, final String[] labels) {
        // The dialog stays up through the storage upload and the registration.
        showProgressBar(getString(R.string.please_wait_text));
        // 1 is the fileNumber handed to ProgressRequestBody for its progress callbacks.
        FileStorage.upload(new File(path), this, 1, new FileStorage.KeyListener() {
            @Override
            public void onKey(String key) {
                // No key means the storage upload failed. The dialog is hidden even when the
                // fragment is gone, but the toast needs it attached.
                if (key == null) {
                    hideProgressDialog();
                    if (isAdded()) showToast(getString(R.string.net_error));
                } else if (isAdded()) {
                    register(key, labels);
                }
            }
        });
    }

    private void register(String key, String[] labels) {
        MediaType text = MediaType.parse("text/plain");
        // Exactly four labels are used by position. Any other count, or null, leaves all four
        // slots null, and part turns each into a null part.
        String[] l = labels != null && labels.length == 4 ? labels : new String[4];
        // The parts are sent in this order: the storage key, a fixed "1", the request id, then the
        // four labels.
        RequestController.getInstance(getActivity()).createService(AuthWebServices.class)
                .uploadVideoFromRequest(RequestBody.create(text, key), RequestBody.create(text, "1"),
                        RequestBody.create(text, String.valueOf(requestId)), part(l[0]), part(l[1]), part(l[2]), part(l[3]))
                .enqueue(new BaseCallback<UploadVideoResponse>(getActivity()) {
                    @Override
                    public void onSuccess(UploadVideoResponse response) {
                        hideProgressDialog();
                        if (!isAdded()) return;
                        if (response.isSuccess()) {
                            // The comment text is read from the box at this moment, so text typed
                            // during the upload goes with the video; response.id becomes the
                            // libraryId.
                            addComment(commentEdit.getText().toString().trim(), response.id);
                        } else {
                            showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Call<UploadVideoResponse> call, Response<UploadVideoResponse> response) {
                        hideProgressDialog();
                        onError(response);
                    }
                });
    }

    /**
     * A null label becomes a null part rather than an empty text part.
     */
    private static RequestBody part(String value) {
        return value == null ? null : RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * A null response gives the network message. Otherwise the error body is parsed: 401 shows its
     * message in a dialog, and any other status gets the generic server error.
     */
    private void onError(Response<?> response) {
        if (!isAdded()) return;
        if (response == null) {
            showToast(getString(R.string.net_error));
            return;
        }
        BaseResponse error = RequestController.getInstance(getActivity()).parseError(response);
        if (error.getStatusCode() == 401) {
            Utils.getAlertDialog(getActivity(), error.getMessage());
        } else {
            showToast(getString(R.string.server_error));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancel or missing data are ignored.
        if (requestCode == REQUEST_ATTACH_VIDEO && resultCode == Activity.RESULT_OK && data != null) {
            String path = data.getStringExtra("videopath");
            // The "videopath" extra wins, and the static path set by the picker is only a
            // fallback. With neither, nothing is uploaded.
            if (path == null) path = selectedVideoPath;
            if (path != null) {
                // labels_key may be null, in which case register sends no labels.
                uploadVideo(path, data.getStringArrayExtra("labels_key"));
            }
        }
    }
}
