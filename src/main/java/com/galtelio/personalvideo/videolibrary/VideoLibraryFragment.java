/*
 * Library pages are loaded through the authenticated service into libraryList, which the adapter
 * renders; a null entry stands in for the loading row while the next page is fetched. A filter
 * returned from FilterActivity rewrites the request fields and reloads from page 1. Adding a clip
 * is a chain of activity results: the picked content is copied to the cache on a worker thread,
 * previewed, trimmed only when too long, labelled, then PUT to file storage with progress shown,
 * and the returned key is registered through the service before page 1 is reloaded. Network
 * callbacks check isAdded before touching views.
 */
package com.galtelio.personalvideo.videolibrary;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galtelio.personalvideo.R;
import com.galtelio.personalvideo.interfaces.OnLoadMoreListener;
import com.galtelio.personalvideo.network.BaseCallback;
import com.galtelio.personalvideo.network.BaseResponse;
import com.galtelio.personalvideo.network.RequestController;
import com.galtelio.personalvideo.network.request.DeleteRequest;
import com.galtelio.personalvideo.network.request.VideoLibraryListRequest;
import com.galtelio.personalvideo.network.response.DeleteResponse;
import com.galtelio.personalvideo.network.response.LibraryData;
import com.galtelio.personalvideo.network.response.UploadVideoResponse;
import com.galtelio.personalvideo.network.response.VideoLibraryListResponse;
import com.galtelio.personalvideo.network.retrofit.AuthWebServices;
import com.galtelio.personalvideo.network.retrofit.ProgressRequestBody;
import com.galtelio.personalvideo.util.Utils;
import com.galtelio.swingbyswing.Constants;
import com.galtelio.swingbyswing.VideoPlayerActivity;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Call;

/**
 * The swing-video library: a paged list from student/library, filtered by FilterActivity, with
 * play and delete per video and the upload of a new clip (pick, preview, trim when
 * longer than the trim limit, label, upload). Opened with "selectVid" it returns the tapped
 * video instead of playing it.
 */
public class VideoLibraryFragment extends Fragment implements ProgressRequestBody.UploadCallbacks {

    /**
     * Set by HomeActivityLib. It joins setBackMenuOption in deciding whether the back button
     * shows.
     */
    static final String ARG_IN_ACTIVITY = "in_activity";
    /**
     * Request codes told apart in onActivityResult. Each must differ from the others and from the
     * Constants codes that are checked in the same method.
     */
    private static final int REQUEST_PICK_VIDEO = 1990;
    private static final int REQUEST_PREVIEW = 1991;
    private static final int REQUEST_TRIM = 1987;

    private RecyclerView videoList;
    private TextView emptyText, uploadProgressText;
    private ProgressBar progressBar;
    private VideoLibraryAdapter adapter;
    /**
     * The adapter is given this same list, so changes here show after a notify call. A null
     * element is the loading row.
     */
    private final ArrayList<LibraryData> libraryList = new ArrayList<>();
    /**
     * Last page that loaded successfully; loadMore asks for page + 1.
     */
    private int page = 1;
    /**
     * Item count the server reported. Paging stops once the list holds this many, and a delete
     * lowers it by one.
     */
    private int total;
    private boolean selectMode;

    /** The filter as FilterActivity returned it; null slots and placeholders mean "any". */
    private String[] filterLabels = new String[4];
    /**
     * Null means no bound on that side; dateOrNull turns the filter screen's placeholders into
     * null.
     */
    private String dateFrom, dateTo;
    /**
     * State handed to FilterActivity when it opens and taken back when it returns, so the filter
     * screen can restore its last choices.
     */
    private String filterSaveData = "";

    /** The clip being added, between the label screen and the upload. */
    private String pendingVideoPath;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_library, container, false);
        Bundle args = getArguments();
        // Missing arguments mean normal mode: a tap plays the video and upload is offered.
        selectMode = args != null && args.getBoolean("selectVid", false);
        boolean inActivity = args != null && args.getBoolean(ARG_IN_ACTIVITY, false);

        view.findViewById(R.id.headerLayout).setVisibility(BaseActivity.isLibraryHeaderVisible() ? View.VISIBLE : View.GONE);
        ImageView backBtn = view.findViewById(R.id.backBtn);
        // Shown when the app asked for a back button or when the fragment is hosted by
        // HomeActivityLib.
        backBtn.setVisibility(BaseActivity.isBackMenuOption() || inActivity ? View.VISIBLE : View.GONE);
        backBtn.setOnClickListener(v -> getActivity().onBackPressed());
        View filterBtn = view.findViewById(R.id.filterBtn);
        filterBtn.setVisibility(BaseActivity.isLibraryFilterVisible() ? View.VISIBLE : View.GONE);
        filterBtn.setOnClickListener(v -> openFilter());
        View uploadBtn = view.findViewById(R.id.uploadBtn);
        // Hidden while picking, so selection mode cannot start an upload.
        uploadBtn.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        uploadBtn.setOnClickListener(v -> pickVideo());

        emptyText = view.findViewById(R.id.emptyText);
        uploadProgressText = view.findViewById(R.id.uploadProgressText);
        progressBar = view.findViewById(R.id.progressBar);
        videoList = view.findViewById(R.id.videoList);
        videoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoLibraryAdapter(videoList, getActivity(), libraryList, selectMode);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        adapter.setOnItemClickListener(new VideoLibraryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(LibraryData data, boolean isFromMyLibrary) {
                if (selectMode) {
                    returnSelection(data);
                } else {
                    play(data);
                }
            }

            @Override
            public void onVideoClick(LibraryData data, String url) {
                play(data);
            }

            @Override
            public void onEditDelete(LibraryData data, int pos) {
                confirmDelete(data);
            }
        });
        videoList.setAdapter(adapter);
        // The first load runs as soon as the view exists, with an empty filter.
        loadPage(1);
        return view;
    }

    /**
     * A service is created on each call from the shared RequestController.
     */
    private AuthWebServices service() {
        return RequestController.getInstance(getActivity()).createService(AuthWebServices.class);
    }

    /** Page 1 replaces the list; later pages are appended after the loading row goes. */
    void loadPage(final int pageNo) {
        // Only the first page shows the full-screen spinner; later pages show the null loading row
        // that loadMore adds.
        if (pageNo == 1) {
            progressBar.setVisibility(View.VISIBLE);
        }
        VideoLibraryListRequest request = new VideoLibraryListRequest();
        request.page = pageNo;
        // The four label slots go in order to camera view, club, ball flight and trajectory,
        // passed as they are, nulls included.
        request.cameraView = filterLabels[0];
        request.clubUsed = filterLabels[1];
        request.ballFlight = filterLabels[2];
        request.ballTrajectory = filterLabels[3];
        request.dateFrom = dateFrom;
        request.dateTo = dateTo;
        request.sort = "desc";
        // The device's zone id; a phone set to Paris time sends Europe/Paris.
        request.timzone = TimeZone.getDefault().getID();
        service().getVideoLibraryList(request).enqueue(new BaseCallback<VideoLibraryListResponse>(getActivity()) {
            @Override
            public void onSuccess(VideoLibraryListResponse response) {
                // The reply can arrive after the fragment has left its activity, when its views
                // and getString can no longer be used, so nothing is touched.
                if (!isAdded()) {
                    return;
                }
                // The loading row is dropped before new items are added, so it never ends up in
                // the middle of the list.
                removeLoadingRow();
                if (pageNo == 1) {
                    libraryList.clear();
                }
                if (response.library != null) {
                    libraryList.addAll(response.library);
                }
                // page advances only on success, so a page that failed is requested again on the
                // next load-more.
                page = pageNo;
                total = response.total;
                adapter.notifyDataSetChanged();
                adapter.setLoaded(false);
                showState();
            }

            @Override
            public void onFail(Call<VideoLibraryListResponse> call, retrofit2.Response<VideoLibraryListResponse> response) {
                if (!isAdded()) {
                    return;
                }
                // The loading row must go on failure too. Otherwise loadMore would keep returning
                // early while the list still contains null.
                removeLoadingRow();
                adapter.notifyDataSetChanged();
                adapter.setLoaded(false);
                showState();
                failed(response);
            }
        });
    }

    private void loadMore() {
        // With total 25 and 20 items loaded, the next page is requested; at 25 paging stops. A
        // null already present means a page is in flight, so repeated scroll events send only one
        // request.
        if (libraryList.size() >= total || libraryList.contains(null)) {
            return;
        }
        // The adapter shows this null entry as the loading item.
        libraryList.add(null);
        // Posted so that the insert notice reaches RecyclerView after the current callback, which
        // may run during a scroll, has finished.
        videoList.post(() -> adapter.notifyItemInserted(libraryList.size() - 1));
        loadPage(page + 1);
    }

    private void removeLoadingRow() {
        // remove(null) drops one null per call and returns false once none is left, so the loop
        // clears them all.
        while (libraryList.remove(null)) {
            // the loading row is a null entry
        }
    }

    private void showState() {
        progressBar.setVisibility(View.GONE);
        emptyText.setVisibility(libraryList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A null response means no HTTP reply at all. A 401 goes to an alert dialog; any other code
     * shows a toast with the server message, or a generic text when that message is empty.
     */
    private void failed(retrofit2.Response<?> response) {
        if (response == null) {
            toast(getString(R.string.net_error));
            return;
        }
        BaseResponse error = RequestController.getInstance(getActivity()).parseError(response);
        if (response.code() == 401) {
            Utils.getAlertDialog(getActivity(), error.getMessage());
        } else {
            toast(TextUtils.isEmpty(error.getMessage()) ? getString(R.string.network_error) : error.getMessage());
        }
    }

    private void toast(String text) {
        // The activity may be gone when a late step reports, and the toast is then skipped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    private void returnSelection(LibraryData data) {
        Intent result = new Intent();
        // The caller reads these Constants keys; id, media, thumbnail and both names are copied as
        // the row holds them.
        result.putExtra(Constants.SELECTED_VIDEO_ID, data.id);
        result.putExtra(Constants.SELECTED_VIDEO_URL, data.media);
        result.putExtra(Constants.SELECTED_VIDEO_THUMB, data.mediaThumb);
        result.putExtra(Constants.SELECTED_VIDEO_URL_NAME, data.madiaName);
        result.putExtra(Constants.SELECTED_VIDEO_THUMB_NAME, data.mediaThumbName);
        // The result is set on the host activity, which then finishes and closes the library.
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    private void play(LibraryData data) {
        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        intent.putExtra(Constants.PATH_VIDEO, data.media);
        intent.putExtra(Constants.PATH_THUMB, data.mediaThumb);
        startActivity(intent);
    }

    /**
     * Nothing is sent until the user confirms; the negative button only closes the dialog.
     */
    private void confirmDelete(final LibraryData data) {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.delete_video)
                .setPositiveButton(R.string.text_proceed_yes, (dialog, which) -> delete(data))
                .setNegativeButton(R.string.text_proceed_no, null)
                .show();
    }

    void delete(final LibraryData data) {
        DeleteRequest request = new DeleteRequest();
        request.libraryId = data.id;
        service().deleteItem(request).enqueue(new BaseCallback<DeleteResponse>(getActivity()) {
            @Override
            public void onSuccess(DeleteResponse response) {
                if (!isAdded()) {
                    return;
                }
                // remove(Object) finds the row by equals. Math.max keeps total from going below
                // zero, so paging still stops at the right count.
                libraryList.remove(data);
                total = Math.max(0, total - 1);
                adapter.notifyDataSetChanged();
                showState();
            }

            @Override
            public void onFail(Call<DeleteResponse> call, retrofit2.Response<DeleteResponse> response) {
                if (isAdded()) {
                    failed(response);
                }
            }
        });
    }

    private void openFilter() {
        // The saved filter state travels out and back, so reopening the filter shows the last
        // choices.
        Intent intent = new Intent(getActivity(), FilterActivity.class);
        intent.putExtra(Constants.FILTER_SAVE_DATA, filterSaveData);
        startActivityForResult(intent, Constants.FILTER_ACTIVITY);
    }

    private void pickVideo() {
        // ACTION_GET_CONTENT returns a content Uri rather than a file path, which is why the clip
        // is copied to the cache before the preview.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        startActivityForResult(intent, REQUEST_PICK_VIDEO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch handles the filter or one step of the upload chain. A cancelled or empty
        // step matches no branch and ends the chain.
        if (requestCode == Constants.FILTER_ACTIVITY && resultCode == Activity.RESULT_OK && data != null) {
            applyFilter(data);
        } else if (requestCode == REQUEST_PICK_VIDEO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // Captured on the UI thread, so the worker and its UI callback use the activity that
            // was current when the pick came back.
            final Activity activity = getActivity();
            final Uri uri = data.getData();
            // A large clip takes a while to copy, so the copy runs off the UI thread.
            new Thread(() -> {
                String path = copyToCache(activity, uri);
                activity.runOnUiThread(() -> {
                    // A failed copy has already shown a toast. If the fragment left in the
                    // meantime, the preview is not started.
                    if (path != null && isAdded()) {
                        Intent intent = new Intent(getActivity(), PreviewActivity.class);
                        intent.putExtra(Constants.PREVIEW_VIDEO_PATH, path);
                        startActivityForResult(intent, REQUEST_PREVIEW);
                    }
                });
            }).start();
        } else if (requestCode == REQUEST_PREVIEW) {
            // Retake goes straight back to the picker; a cancel or a missing path ends the chain.
            if (resultCode == PreviewActivity.RESULT_RETAKE) {
                pickVideo();
            } else if (resultCode == PreviewActivity.RESULT_DONE && data != null && data.getStringExtra("path") != null) {
                // Duration in milliseconds from the preview. When it is missing it reads as 0,
                // which skips trimming.
                clipChosen(data.getStringExtra("path"), data.getLongExtra("duration", 0));
            }
        } else if (requestCode == REQUEST_TRIM && resultCode == Activity.RESULT_OK && data != null) {
            chooseLabels(data.getStringExtra("videopath"));
        } else if (requestCode == Constants.SELECT_CATEGORY_ACTIVITY && resultCode == Activity.RESULT_OK && data != null) {
            // chooseLabels stored pendingVideoPath before opening the label screen, so the clip
            // and its labels meet here.
            upload(pendingVideoPath, data.getStringArrayExtra(Constants.LABELS_KEY));
        }
    }

    /** A clip longer than the trim limit is trimmed first. */
    void clipChosen(String path, long durationMs) {
        // With the default limit of 25 s the bound is 25000 ms: a 30000 ms clip goes to the
        // trimmer and a 20000 ms one straight to labelling. The long multiply keeps a large limit
        // from overflowing int.
        if (durationMs > BaseActivity.getTrimVideoLength() * 1000L) {
            Intent intent = new Intent(getActivity(), TrimmerActivity.class);
            intent.putExtra("EXTRA_VIDEO_PATH", path);
            startActivityForResult(intent, REQUEST_TRIM);
        } else {
            chooseLabels(path);
        }
    }

    private void chooseLabels(String path) {
        pendingVideoPath = path;
        Intent intent = new Intent(getActivity(), SelectVideoCategoryActivity.class);
        // An empty four-slot array, so a new clip starts with no labels chosen.
        intent.putExtra(Constants.FOR_EDIT_CATEGORY_ARRAY, new String[4]);
        startActivityForResult(intent, Constants.SELECT_CATEGORY_ACTIVITY);
    }

    void applyFilter(Intent data) {
        // Reset clears the labels and both dates. Otherwise, labels missing from the result also
        // fall back to an empty filter.
        if (data.getBooleanExtra(Constants.FILTER_RESET, false)) {
            filterLabels = new String[4];
            dateFrom = null;
            dateTo = null;
        } else {
            String[] labels = data.getStringArrayExtra(Constants.LABELS_KEY);
            filterLabels = labels != null ? labels : new String[4];
            dateFrom = dateOrNull(data.getStringExtra(Constants.DATE_FROM));
            dateTo = dateOrNull(data.getStringExtra(Constants.DATE_TO));
        }
        String saved = data.getStringExtra(Constants.FILTER_SAVE_DATA);
        // The saved state is taken even on reset, so the filter screen decides what a reset looks
        // like next time.
        filterSaveData = saved == null ? "" : saved;
        // Any filter change restarts from page 1, which clears the list once the reply succeeds.
        loadPage(1);
    }

    /** "From"/"To" are the placeholders of a date not chosen. */
    private static String dateOrNull(String date) {
        // Any other string, null aside, is passed on unchanged.
        return date == null || date.equals("From") || date.equals("To") ? null : date;
    }

    /** Copies the picked clip into the app's cache, where the preview and trimmer read files. */
    private String copyToCache(Activity activity, Uri uri) {
        // Used when the provider gives no display name.
        String name = "clip.mp4";
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0 && cursor.getString(index) != null) {
                    name = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // keep the default name
        }
        // The millisecond prefix keeps two picks of the same file apart. Every character outside
        // letters, digits, dot, underscore and dash becomes an underscore, so "my clip(1).mp4" is
        // stored as "my_clip_1_.mp4".
        File out = new File(activity.getCacheDir(), System.currentTimeMillis() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_"));
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // A null stream leaves nothing to copy, so no path is returned.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks, so a large clip is never held in memory whole.
            while ((read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            // This runs on the worker thread, so the toast is posted to the UI thread.
            activity.runOnUiThread(() -> toast(activity.getString(R.string.network_error)));
            return null;
        }
    }

    /**
     * Sends the clip to the file storage beside the API (answering its key), then registers it in
     * the library with its labels.
     */
    void upload(final String path, final String[] labels) {
        // With no path there is nothing to send.
        if (path == null) {
            return;
        }
        uploadProgressText.setVisibility(View.VISIBLE);
        // Shows 0% at once, before the first progress callback.
        onProgressUpdate1(0);
        final File file = new File(path);
        // A base ending in "api" or "api/" loses that suffix, then "storage/library/" and the file
        // name are appended; for example ".../api/" becomes ".../storage/library/" plus the name.
        final String storageUrl = Hawk.get("API_BASE_URL").toString().replaceFirst("api/?$", "") + "storage/library/" + file.getName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String key = null;
                try {
                    // The access token stored in Hawk goes as a header, and the body reports
                    // progress back through this fragment's callbacks.
                    Request request = new Request.Builder().url(storageUrl)
                            .header("accessToken", String.valueOf((Object) Hawk.get("accessToken")))
                            .put(new ProgressRequestBody(file, VideoLibraryFragment.this, 1)).build();
                    // execute() blocks until the reply arrives, which is why this runs on its own
                    // thread; try-with-resources closes the response.
                    try (Response response = new OkHttpClient().newCall(request).execute()) {
                        if (response.isSuccessful() && response.body() != null) {
                            JsonNode node = new ObjectMapper().readTree(response.body().string());
                            // A reply without a "key" field gives null, which is handled like a
                            // failed upload.
                            key = node.path("key").asText(null);
                        }
                    }
                } catch (IOException e) {
                    key = null;
                }
                final String fileKey = key;
                // If the fragment was detached during the upload, there is no UI left to update.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    if (!isAdded()) {
                        return;
                    }
                    if (fileKey == null) {
                        uploadProgressText.setVisibility(View.GONE);
                        toast(getString(R.string.net_error));
                    } else {
                        saveResource(fileKey, labels);
                    }
                });
            }
        }).start();
    }

    /** student/request-resource: the stored clip joins the library with its labels. */
    private void saveResource(String fileKey, String[] labels) {
        // Missing labels are sent as four empty slots; text turns each null slot into a null part.
        String[] l = labels != null ? labels : new String[4];
        service().uploadVideoLibrary(text(fileKey), text("1"), text(l[0]), text(l[1]), text(l[2]), text(l[3]), null)
                .enqueue(new BaseCallback<UploadVideoResponse>(getActivity()) {
                    @Override
                    public void onSuccess(UploadVideoResponse response) {
                        if (!isAdded()) {
                            return;
                        }
                        uploadProgressText.setVisibility(View.GONE);
                        // Cleared only on success, so a failed registration still holds the clip's
                        // path.
                        pendingVideoPath = null;
                        loadPage(1);
                    }

                    @Override
                    public void onFail(Call<UploadVideoResponse> call, retrofit2.Response<UploadVideoResponse> response) {
                        if (isAdded()) {
                            uploadProgressText.setVisibility(View.GONE);
                            failed(response);
                        }
                    }
                });
    }

    private static RequestBody text(String value) {
        // Each value goes as a text part typed multipart/form-data; a null value yields no body at
        // all.
        return value == null ? null : RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    @Override
    public void onProgressUpdate1(int percentage) {
        // Null until onCreateView has bound the views.
        if (uploadProgressText != null) {
            uploadProgressText.setText(getString(R.string.upload_video) + " " + percentage + "%");
        }
    }

    @Override
    public void onProgressUpdate2(int percentage) {
        // Both progress channels drive the same label.
        onProgressUpdate1(percentage);
    }
}
