/*
 * Collects up to two videos for a lesson request and hands them to the submit form. Tapping a slot
 * stores its index in currentSlot and opens a chooser. The chosen source comes back through
 * onActivityResult, which fills slots[currentSlot] and redraws it with showSlot. On Next, onNext
 * uploads the first local video that has no server name yet: upload stores the file, register
 * turns its key into a resource name, and register's success calls onNext again. The videos
 * therefore go up one at a time until openSubmit runs, and the submit form's result closes this
 * screen.
 */
package com.galtelio.personalrequest.ui.request;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.network.BaseCallback;
import com.galtelio.personalrequest.network.BaseResponse;
import com.galtelio.personalrequest.network.FileStorage;
import com.galtelio.personalrequest.network.RequestController;
import com.galtelio.personalrequest.network.response.UploadVideoResponse;
import com.galtelio.personalrequest.network.retrofit.AuthWebServices;
import com.galtelio.personalrequest.network.retrofit.ProgressRequestBody;
import com.galtelio.personalrequest.util.Utils;
import com.galtelio.personalvideo.util.Alert;
import com.galtelio.personalvideo.videolibrary.HomeActivityLib;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.File;

import life.knowledge4.videotrimmer.utils.FileUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * New lesson request, first step: up to two videos, each picked from the swing library, the
 * gallery or the camera. Gallery and camera videos are labelled in SelectVideoCategoryActivity and
 * uploaded (student/request-resource) on Next; then SubmitDataActivity takes the goal. When the
 * request is sent, the list is told to reload ("finish") and this screen closes with RESULT_OK.
 */
public class CreateRequestActivity extends BaseActivity implements View.OnClickListener, ProgressRequestBody.UploadCallbacks {

    /**
     * Request codes tell onActivityResult which child activity is answering, so each one must stay
     * distinct.
     */
    private static final int REQUEST_LIBRARY = 301;
    private static final int REQUEST_GALLERY = 302;
    private static final int REQUEST_RECORD = 303;
    private static final int REQUEST_LABELS = 304;
    private static final int REQUEST_SUBMIT = 305;

    /** One video slot: a local file to upload, or a library video (already on the server). */
    static class Slot {
        String path;
        /**
         * Four empty entries by default; the whole array is replaced when
         * SelectVideoCategoryActivity returns a labels array.
         */
        String[] labels = new String[4];
        int libraryId;
        String name, thumb, thumbUrl;
        String type;

        /**
         * A slot counts as filled with a local path, a nonzero library id or a server name; a
         * library pick with id 0 and no name stays empty.
         */
        boolean isFilled() {
            return path != null || libraryId != 0 || name != null;
        }
    }

    /**
     * Index 0 and 1 line up with thumbs, labels and the onProgressUpdate1/2 callbacks.
     */
    final Slot[] slots = {new Slot(), new Slot()};
    private final RoundedImageView[] thumbs = new RoundedImageView[2];
    private final TextView[] labels = new TextView[2];
    /**
     * Set by showChooser before any child activity starts; every result handler writes to the slot
     * at this index.
     */
    private int currentSlot;
    private BottomSheetDialog mBottomSheetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_request_req);
        thumbs[0] = findViewById(R.id.video_thumb1);
        thumbs[1] = findViewById(R.id.video_thumb2);
        labels[0] = findViewById(R.id.video_label1);
        labels[1] = findViewById(R.id.video_label2);
        findViewById(R.id.video_slot1).setOnClickListener(this);
        findViewById(R.id.video_slot2).setOnClickListener(this);
        findViewById(R.id.txt_next_button).setOnClickListener(this);
        ((ImageView) findViewById(R.id.btn_cross)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_slot1) {
            showChooser(0);
        } else if (id == R.id.video_slot2) {
            showChooser(1);
        } else if (id == R.id.txt_next_button) {
            onNext();
        } else if (id == R.id.btn_cross) {
            finish();
        }
    }

    private void showChooser(int slot) {
        currentSlot = slot;
        final String[] items = {getString(R.string.upload_from_my_library),
                getString(R.string.upload_from_gallery), getString(R.string.record_video)};
        // A new dialog is built on every tap, and the item listener dismisses it through this
        // field.
        mBottomSheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_req, null);
        RecyclerView choices = view.findViewById(R.id.recyclerView);
        choices.setLayoutManager(new LinearLayoutManager(this));
        choices.setAdapter(new BottomSheetAdapter(this, items, new BottomSheetAdapter.ItemListener() {
            @Override
            public void onItemClick(int position) {
                mBottomSheetDialog.dismiss();
                // Positions follow the items array: 0 is the library, 1 the gallery, anything else
                // the recorder.
                if (position == 0) {
                    Intent intent = new Intent(CreateRequestActivity.this, HomeActivityLib.class);
                    intent.putExtra("selectVid", true);
                    intent.putExtra("isLessonSelected", true);
                    startActivityForResult(intent, REQUEST_LIBRARY);
                } else if (position == 1) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
                } else {
                    startActivityForResult(new Intent(CreateRequestActivity.this, VideoRecordingActivity.class), REQUEST_RECORD);
                }
            }
        }));
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
    }

    private void openLabels(String path) {
        // A gallery pick whose Uri FileUtils can't turn into a path also ends here with the
        // snackbar.
        if (TextUtils.isEmpty(path)) {
            Alert.showSnackBar(this, getString(R.string.file_invalid_text));
            return;
        }
        Intent intent = new Intent(this, SelectVideoCategoryActivity.class);
        intent.putExtra("videopath", path);
        startActivityForResult(intent, REQUEST_LABELS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recorder answers with result code 102 rather than RESULT_OK, so it is checked before
        // the generic guard below; any other result from it does nothing.
        if (requestCode == REQUEST_RECORD && resultCode == 102 && data != null) {
            openLabels(data.getStringExtra("path"));
        } else if (resultCode != RESULT_OK || data == null) {
            return;
        } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
            Uri uri = data.getData();
            openLabels(FileUtils.getPath(this, uri));
        } else if (requestCode == REQUEST_LIBRARY) {
            setLibraryVideo(data);
        } else if (requestCode == REQUEST_LABELS) {
            // The labels screen can also answer with a library pick, recognised by the
            // item_selected extra equalling the swing_library string, and that case is handled
            // like REQUEST_LIBRARY.
            if (getString(R.string.swing_library).equals(data.getStringExtra(getString(R.string.item_selected)))) {
                setLibraryVideo(data);
            } else {
                // A fresh Slot replaces the old one, so any earlier server name or library id is
                // dropped and the new file is uploaded on Next.
                Slot slot = new Slot();
                slot.path = data.getStringExtra("videopath");
                String[] chosen = data.getStringArrayExtra("labels_key");
                if (chosen != null) slot.labels = chosen;
                slot.type = getString(R.string.video);
                slots[currentSlot] = slot;
                showSlot(currentSlot);
            }
        } else if (requestCode == REQUEST_SUBMIT) {
            // The "finish" broadcast asks the list to reload before this screen closes with
            // RESULT_OK.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish"));
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Library videos already carry a server name, so onNext never uploads them; a missing id extra
     * becomes 0.
     */
    private void setLibraryVideo(Intent data) {
        Slot slot = new Slot();
        slot.libraryId = data.getIntExtra(Constants.SELECTED_VIDEO_ID, 0);
        slot.name = data.getStringExtra(Constants.SELECTED_VIDEO_URL_NAME);
        slot.thumb = data.getStringExtra(Constants.SELECTED_VIDEO_THUMB_NAME);
        slot.thumbUrl = data.getStringExtra(Constants.SELECTED_VIDEO_THUMB);
        slot.type = getString(R.string.video);
        slots[currentSlot] = slot;
        showSlot(currentSlot);
    }

    private void showSlot(int index) {
        Slot slot = slots[index];
        // Local files show their file name and library videos the server name; a local slot has no
        // thumbUrl, so it shows the placeholder.
        labels[index].setText(slot.path != null ? new File(slot.path).getName() : slot.name);
        if (!TextUtils.isEmpty(slot.thumbUrl)) {
            Picasso.with(this).load(slot.thumbUrl).placeholder(R.drawable.dummy_placeholder).fit().centerCrop().into(thumbs[index]);
        } else {
            thumbs[index].setImageResource(R.drawable.dummy_placeholder);
        }
    }

    /** Uploads the local videos one after the other, then opens the form. */
    private void onNext() {
        // With nothing picked, Next stops with the same invalid-file snackbar.
        if (!slots[0].isFilled() && !slots[1].isFilled()) {
            Alert.showSnackBar(this, getString(R.string.file_invalid_text));
            return;
        }
        for (int i = 0; i < slots.length; i++) {
            // Only one upload starts per call. Register's success sets the name and calls onNext
            // again, and the loop then skips that slot. Example: with both slots local, the calls
            // run upload(0), onNext, upload(1), onNext, openSubmit. A failed upload leaves name
            // null, so the next tap retries the same slot.
            if (slots[i].path != null && slots[i].name == null) {
                upload(i);
                return;
            }
        }
        openSubmit();
    }

    @Override
    public void onProgressUpdate1(int percentage) {
        // Overwrites slot 0's label text with the upload percentage.
        labels[0].setText(percentage + "%");
    }

    @Override
    public void onProgressUpdate2(int percentage) {
        labels[1].setText(percentage + "%");
    }

    /** The video goes to the file storage first; its key is then registered as a request resource. */
    private void upload(final int index) {
        // The dialog stays up across both steps; it is hidden only on a null key or in register's
        // callbacks.
        Alert.showProgressDialog(this, null, getString(R.string.please_wait_text), null);
        FileStorage.upload(new File(slots[index].path), this, index + 1, new FileStorage.KeyListener() {
            @Override
            public void onKey(String key) {
                // A null key is treated as a failed upload and shown as a timeout.
                if (key == null) {
                    Alert.hideProgressDialog();
                    Alert.showSnackBar(CreateRequestActivity.this, getString(R.string.connection_time_out));
                } else {
                    register(index, key);
                }
            }
        });
    }

    private void register(final int index, String key) {
        // The storage key is sent as a text/plain part. On success, the returned resource name and
        // thumb mark the slot as uploaded for onNext.
        RequestBody fileKey = RequestBody.create(MediaType.parse("text/plain"), key);
        RequestController.getInstance(this).createService(AuthWebServices.class).uploadVideo(fileKey)
                .enqueue(new BaseCallback<UploadVideoResponse>(this) {
                    @Override
                    public void onSuccess(UploadVideoResponse response) {
                        Alert.hideProgressDialog();
                        if (response.isSuccess()) {
                            slots[index].name = response.resource;
                            slots[index].thumb = response.resourceThumb;
                            onNext();
                        } else {
                            // On a refused upload the slot keeps a null name, so Next will upload
                            // it again.
                            Alert.showSnackBar(CreateRequestActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Call<UploadVideoResponse> call, Response<UploadVideoResponse> response) {
                        Alert.hideProgressDialog();
                        if (response == null) {
                            Alert.showSnackBar(CreateRequestActivity.this, getString(R.string.connection_time_out));
                            return;
                        }
                        BaseResponse error = RequestController.getInstance(CreateRequestActivity.this).parseError(response);
                        // A 401 opens the session-expired dialog; any other error shows only the
                        // generic server-error snackbar.
                        if (error.getStatusCode() == 401) {
                            Utils.getAlertDialog(CreateRequestActivity.this, error.getMessage());
                        } else {
                            Alert.showSnackBar(CreateRequestActivity.this, getString(R.string.server_error));
                        }
                    }
                });
    }

    private void openSubmit() {
        // When slot 0 is empty, slot 1 is sent as the first video. Example: only slot 1 filled
        // gives first = slots[1] and second = a new empty Slot, so the second-video extras are
        // left out.
        Slot first = slots[0].isFilled() ? slots[0] : slots[1];
        Slot second = first == slots[0] ? slots[1] : new Slot();
        Intent intent = new Intent(this, SubmitDataActivity.class);
        intent.putExtra(Constants.LIBRARYVIDID1, first.libraryId);
        intent.putExtra(Constants.VIDEONAME1, first.name);
        intent.putExtra(Constants.VIDEOTHUMB1, first.thumb);
        intent.putExtra(Constants.FIRSTVIDEOTYPE, first.type);
        // Without chosen labels this is still the default four-element array.
        intent.putExtra(Constants.LABELS1, first.labels);
        if (second.isFilled()) {
            intent.putExtra(Constants.LIBRARYVIDID2, second.libraryId);
            intent.putExtra(Constants.VIDEONAME2, second.name);
            intent.putExtra(Constants.VIDEOTHUMB2, second.thumb);
            intent.putExtra(Constants.SECONDVIDEOTYPE, second.type);
            intent.putExtra(Constants.LABELS2, second.labels);
        }
        startActivityForResult(intent, REQUEST_SUBMIT);
    }
}
