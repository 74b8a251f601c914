/*
 * Fetches one learning request by the integer id in the fragment's arguments and lays out up to
 * two media slots from its video list. Each slot is an image or video preview with its own list of
 * instructor responses. The response callback hands the parsed request to setDetailsData, which
 * fills the slots and records per-slot flags. onClick later reads those flags to choose what
 * VideoPlayerActivity opens. Header text and the new-response badge are written straight into the
 * host activity through casts, so the fragment works only inside RequestLearningDeatialsActivity.
 * A local broadcast is sent after each non-null request is rendered.
 */
package com.galtelio.personalrequest.ui.request;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.network.BaseCallback;
import com.galtelio.personalrequest.network.BaseResponse;
import com.galtelio.personalrequest.network.RequestController;
import com.galtelio.personalrequest.network.response.InstructorResponse;
import com.galtelio.personalrequest.network.response.LearningListDetailsReasponse;
import com.galtelio.personalrequest.network.response.RequestDetails;
import com.galtelio.personalrequest.network.retrofit.AuthWebServices;
import com.galtelio.personalrequest.util.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class VideosFragment extends BaseFragment implements View.OnClickListener {
    private ExpandableHeightListView mListView1, mListView2;
    /**
     * Flags set only by setDetailsData; fields start false, so a slot that never matched a branch
     * keeps false. The preview flags decide what onClick launches and whether the fallback layout
     * at the end of setDetailsData runs. The response flags decide whether the no-responses text
     * is forced visible.
     */
    private boolean isResponseavail1, isResponseavail2, isImagePreview1, isVideoPreview2, isImagePreview2, isText;
    private boolean isVideoPreview1;
    private LinearLayout labelsLayout1, labelsLayout2;
    private TextView cameraLabelText1, clubLabelText1, ballLabelText1, cameraLabelText2, clubLabelText2, ballLabelText2, trajectoryLabelText1, trajectoryLabelText2, clubtxt1, datetimevideo1, clubtxt2, datetimevideo2, text1, text2, didntuploadText, noresponsestxt;
    private RoundedImageView imagePreviewVideo1, imagePreviewVideo2;
    /**
     * Playable URLs for slot one and two; set only on the video branch of each slot.
     */
    private String urlVideo1, urlVideo2;
    private CardView previewVideo1, previewVideo2;
    private LearningResponseAdapter adapter;
    private ImageView playIcon1, playIcon2;
    /**
     * Thumbnail or image URLs start as "" so onClick still passes a non-null string when a slot
     * was never filled. For image slots they hold the image URL itself rather than a video
     * thumbnail.
     */
    private String urlVideo2Thumb = "", urlVideo1Thumb = "";
    private NestedScrollView scrlView;
    /**
     * newResCount accumulates the number of responses flagged new across both slot lists, and
     * drives the badge text; requestId is the id read from arguments.
     */
    boolean isNewVisible = false;
    int newResCount = 0, requestId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos, container, false);

        // Installs a VM policy built with no detections enabled, which replaces any VM policy
        // already set for the whole process, not just this fragment.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        scrlView = view.findViewById(R.id.scroll_view);
        playIcon2 = view.findViewById(R.id.play_icon2);
        mListView1 = view.findViewById(R.id.listView1);
        mListView2 = view.findViewById(R.id.listView2);
        previewVideo1 = view.findViewById(R.id.preview_video1);
        imagePreviewVideo1 = view.findViewById(R.id.image_preview_video1);
        playIcon1 = view.findViewById(R.id.play_icon1);
        previewVideo2 = view.findViewById(R.id.preview_video2);
        imagePreviewVideo2 = view.findViewById(R.id.image_preview_video2);
        text1 = view.findViewById(R.id.text1);
        text2 = view.findViewById(R.id.text2);
        labelsLayout1 = view.findViewById(R.id.labels_layout1);
        cameraLabelText1 = view.findViewById(R.id.cameraLabelText1);
        clubLabelText1 = view.findViewById(R.id.clubLabelText1);
        ballLabelText1 = view.findViewById(R.id.ballLabelText1);
        trajectoryLabelText1 = view.findViewById(R.id.trajectoryLabelText1);
        clubtxt1 = view.findViewById(R.id.clubtxt1);
        datetimevideo1 = view.findViewById(R.id.datetimevideo1);
        clubtxt2 = view.findViewById(R.id.clubtxt2);
        datetimevideo2 = view.findViewById(R.id.datetimevideo2);
        labelsLayout2 = view.findViewById(R.id.labels_layout2);
        cameraLabelText2 = view.findViewById(R.id.cameraLabelText2);
        clubLabelText2 = view.findViewById(R.id.clubLabelText2);
        ballLabelText2 = view.findViewById(R.id.ballLabelText2);
        trajectoryLabelText2 = view.findViewById(R.id.trajectoryLabelText2);
        previewVideo1.setOnClickListener(this);
        previewVideo2.setOnClickListener(this);

        didntuploadText = view.findViewById(R.id.didntuploadvideoText);
        noresponsestxt = view.findViewById(R.id.noresponsestxt);

        // getArguments() must be non-null here or this throws; getInt returns 0 when the "id" key
        // is absent, and the id is sent to the service as a decimal string.
        requestId = getArguments().getInt("id");
        learningRequestList(requestId + "");

        return view;
    }

    /**
     * Any tap first clears the badge through showNotificationCount(null), and resets the counter
     * only when it is exactly 1. So with newResCount at 3 the badge hides but the field stays 3,
     * and later additions continue from there.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (newResCount == 1) {
            newResCount = 0;
        }
        showNotificationCount(null);
        // With a video flag set, the player gets mode "details" plus both thumb and path.
        // Otherwise it gets "image_preview_details" with an empty path and the image URL as thumb.
        // For example, an image slot whose video field is "a.jpg" launches with thumb "a.jpg" and
        // path "". A slot with no flags also takes this branch, with whatever thumb value remains.
        if (id == R.id.preview_video1) {
            if (isVideoPreview1) {
                Intent i = new Intent(getActivity(), VideoPlayerActivity.class);
                i.putExtra("key_msg", "details");
                i.putExtra("thumb", urlVideo1Thumb);
                i.putExtra("path", urlVideo1);
                startActivity(i);

            } else {
                Intent i = new Intent(getActivity(), VideoPlayerActivity.class);
                i.putExtra("key_msg", "image_preview_details");
                i.putExtra("thumb", urlVideo1Thumb);
                i.putExtra("path", "");
                startActivity(i);
            }
        } else if (id == R.id.preview_video2) {
            if (isVideoPreview2) {
                Intent i = new Intent(getActivity(), VideoPlayerActivity.class);
                i.putExtra("key_msg", "details");
                i.putExtra("thumb", urlVideo2Thumb);
                i.putExtra("path", urlVideo2);
                startActivity(i);

            } else {
                Intent i = new Intent(getActivity(), VideoPlayerActivity.class);
                i.putExtra("key_msg", "image_preview_details");
                i.putExtra("thumb", urlVideo2Thumb);
                i.putExtra("path", "");
                startActivity(i);
            }
        }
    }

    /**
     * Enqueues the details call asynchronously; the view is only populated when onSuccess runs,
     * and any exception inside either callback is caught and printed rather than propagated.
     */
    private void learningRequestList(String id) {
        RequestController.getInstance(getActivity()).createService(AuthWebServices.class).getLearningRequestDetails(id)
                .enqueue(new BaseCallback<LearningListDetailsReasponse>(getActivity()) {
                    @Override
                    public void onSuccess(final LearningListDetailsReasponse learningList) {
                        try {
                            hideProgressDialog();
                            // Only a non-null body reporting success is rendered; otherwise the
                            // server message is toasted, falling back to the generic network error
                            // string when the message is empty.
                            if (learningList != null && learningList.isSuccess()) {
                                setDetailsData(learningList.requests);

                            } else {
                                showToast(TextUtils.isEmpty(learningList.getMessage()) ?
                                        getString(R.string.network_error) : learningList.getMessage());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Call<LearningListDetailsReasponse> call, Response<LearningListDetailsReasponse> response) {
                        try {
                            hideProgressDialog();

                            // A non-null response carries an error body that parseError turns into
                            // a BaseResponse for the toast. A null response means no HTTP reply
                            // was received, so a snackbar with the connection error is shown
                            // instead.
                            if (response != null) {
                                BaseResponse br = RequestController.getInstance(getActivity()).parseError(response);
                                showToast("Server Error :" + br.getMessage());
                            } else {
                                showSnackBar(getString(R.string.net_error));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Makes the scroll view visible even when requests is null, but only fills content for a
     * non-null request. The goal, topic and lesson go into the host activity's header views. The
     * topic and lesson are written only when both are present. Then the video list is walked and
     * the empty-state views are settled.
     */
    private void setDetailsData(RequestDetails requests) {
        scrlView.setVisibility(View.VISIBLE);
        if (requests != null) {
            if (requests.goal != null && requests.goal.length() > 0) {
                ((RequestLearningDeatialsActivity) getActivity()).headerText.setText(Utils.getHtmlTextToString(requests.goal));
            }
            if (requests.topic != null && requests.lesson != null) {
                ((RequestLearningDeatialsActivity) getActivity()).textTopicLesson.setText(Utils.getHtmlTextToString(requests.topic));
                ((RequestLearningDeatialsActivity) getActivity()).subTopic.setText(requests.lesson);
                ((RequestLearningDeatialsActivity) getActivity()).linearLay.setVisibility(View.VISIBLE);
            }
            // Both slots are hidden before the loop so a slot becomes visible only when its item
            // sets it. The loop visits every item, but only indexes 0 and 1 are acted on. A third
            // or later item is ignored.
            if (requests.requestVideos != null && requests.requestVideos.size() > 0) {
                didntuploadText.setVisibility(View.GONE);
                playIcon1.setVisibility(View.INVISIBLE);
                previewVideo1.setVisibility(View.INVISIBLE);
                labelsLayout1.setVisibility(View.GONE);
                playIcon2.setVisibility(View.INVISIBLE);
                previewVideo2.setVisibility(View.INVISIBLE);
                labelsLayout2.setVisibility(View.GONE);
                for (int i = 0; i < requests.requestVideos.size(); i++) {
                    if (i == 0) {
                        // Media type 0 shows the first card with no image, play icon or labels,
                        // and hides the second card. Both preview flags stay untouched. A later
                        // second item can still make the second card visible again at index 1.
                        if (requests.requestVideos.get(0).mediaType == 0) {
                            previewVideo1.setVisibility(View.VISIBLE);
                            previewVideo2.setVisibility(View.GONE);
                            playIcon1.setVisibility(View.GONE);
                            labelsLayout1.setVisibility(View.GONE);
                            imagePreviewVideo1.setVisibility(View.GONE);
                        } else if (requests.requestVideos.get(0).mediaType == 1) {
                            isVideoPreview1 = false;
                            isImagePreview1 = true;
                            urlVideo1Thumb = requests.requestVideos.get(0).video;
                            if (!TextUtils.isEmpty(requests.requestVideos.get(0).video) && requests.requestVideos.get(0).video.trim().length() > 0) {
                                setImage(requests.requestVideos.get(0).video, imagePreviewVideo1, clubtxt1, datetimevideo1);
                            }
                            playIcon1.setVisibility(View.GONE);
                            previewVideo1.setVisibility(View.VISIBLE);
                            labelsLayout1.setVisibility(View.GONE);

                        } else {
                            if (requests.requestVideos.get(0).video != null && requests.requestVideos.get(0).video.length() > 0) {
                                isVideoPreview1 = true;
                                isImagePreview1 = false;
                                urlVideo1 = requests.requestVideos.get(0).video;
                                urlVideo1Thumb = requests.requestVideos.get(0).videoThumb;
                                if (!TextUtils.isEmpty(requests.requestVideos.get(0).videoThumb) && requests.requestVideos.get(0).videoThumb.trim().length() > 0) {
                                    setImage(requests.requestVideos.get(0).videoThumb, imagePreviewVideo1, clubtxt1, datetimevideo1);
                                }
                                // labelsLayout1 is set GONE here and again on the empty-trajectory
                                // branch, so the label texts filled below are not displayed by
                                // this method.
                                labelsLayout1.setVisibility(View.GONE);
                                playIcon1.setVisibility(View.VISIBLE);
                                // requests.createdAt is dereferenced without a null check, so a
                                // video slot requires it; the date shown comes from the request,
                                // not from the item, so both slots show the same time.
                                if (requests.createdAt.date != null && requests.createdAt.date.length() > 0) {
                                    datetimevideo1.setText(Utils.getDateTimeOfVideo(requests.createdAt.date));
                                }
                                if (requests.requestVideos.get(0).cameraView != null && requests.requestVideos.get(0).cameraView.length() > 0) {
                                    cameraLabelText1.setText(requests.requestVideos.get(0).cameraView);
                                }
                                if (requests.requestVideos.get(0).clubUsed != null && requests.requestVideos.get(0).clubUsed.length() > 0) {
                                    clubtxt1.setText(requests.requestVideos.get(0).clubUsed);
                                }
                                if (requests.requestVideos.get(0).ballFlight != null && requests.requestVideos.get(0).ballFlight.length() > 0) {
                                    ballLabelText1.setText(requests.requestVideos.get(0).ballFlight);
                                }
                                if (requests.requestVideos.get(0).ballTrajectory != null && requests.requestVideos.get(0).ballTrajectory.length() > 0) {
                                    trajectoryLabelText1.setText(requests.requestVideos.get(0).ballTrajectory);
                                } else {
                                    labelsLayout1.setVisibility(View.GONE);
                                }
                                previewVideo1.setVisibility(View.VISIBLE);
                            } else {
                                previewVideo1.setVisibility(View.INVISIBLE);
                            }
                        }

                        // Responses for the first slot go into the first list with the adapter
                        // flag true. setExpanded lets the list grow to its full height inside the
                        // scroll view. Each new response also raises the badge count. With no
                        // responses the list and its caption are made invisible rather than gone,
                        // so they keep their space.
                        final ArrayList<InstructorResponse> instructorResponse = requests.requestVideos.get(0).instructorResponse;
                        if (instructorResponse != null && instructorResponse.size() > 0) {
                            mListView1.setVisibility(View.VISIBLE);
                            adapter = new LearningResponseAdapter(getActivity(), instructorResponse, true);
                            mListView1.setAdapter(adapter);
                            mListView1.setExpanded(true);
                            isResponseavail1 = true;
                            showNotificationCount(instructorResponse);
                        } else {
                            mListView1.setVisibility(View.INVISIBLE);
                            text1.setVisibility(View.INVISIBLE);
                            isResponseavail1 = false;
                        }

                    }
                    // The second slot mirrors the first except that it has no media type 0 branch,
                    // so type 0 here is handled as a video and needs a non-empty URL.
                    if (i == 1) {
                        if (requests.requestVideos.get(1).mediaType == 1) {
                            isVideoPreview2 = false;
                            isImagePreview2 = true;
                            urlVideo2Thumb = requests.requestVideos.get(1).video;
                            if (!TextUtils.isEmpty(requests.requestVideos.get(1).video) && requests.requestVideos.get(1).video.trim().length() > 0) {
                                setImage(requests.requestVideos.get(1).video, imagePreviewVideo2, clubtxt2, datetimevideo2);
                            }
                            playIcon2.setVisibility(View.GONE);
                            labelsLayout2.setVisibility(View.GONE);
                            previewVideo2.setVisibility(View.VISIBLE);
                        } else {
                            if (requests.requestVideos.get(1).video != null && requests.requestVideos.get(1).video.length() > 0) {
                                urlVideo2 = requests.requestVideos.get(1).video;
                                urlVideo2Thumb = requests.requestVideos.get(1).videoThumb;
                                isVideoPreview2 = true;
                                isImagePreview2 = false;
                                if (!TextUtils.isEmpty(requests.requestVideos.get(1).videoThumb) && requests.requestVideos.get(1).videoThumb.trim().length() > 0) {
                                    setImage(requests.requestVideos.get(1).videoThumb, imagePreviewVideo2, clubtxt2, datetimevideo2);
                                }
                                // As in the first slot, labelsLayout2 ends GONE on every path, so
                                // these texts are filled but stay hidden.
                                labelsLayout2.setVisibility(View.GONE);
                                playIcon2.setVisibility(View.VISIBLE);
                                if (requests.createdAt.date != null && requests.createdAt.date.length() > 0) {
                                    datetimevideo2.setText(Utils.getDateTimeOfVideo(requests.createdAt.date));
                                }
                                if (requests.requestVideos.get(1).cameraView != null && requests.requestVideos.get(1).cameraView.length() > 0) {
                                    cameraLabelText2.setText(requests.requestVideos.get(1).cameraView);
                                }
                                if (requests.requestVideos.get(1).clubUsed != null && requests.requestVideos.get(1).clubUsed.length() > 0) {
                                    clubtxt2.setText(requests.requestVideos.get(1).clubUsed);
                                }
                                if (requests.requestVideos.get(1).ballFlight != null && requests.requestVideos.get(1).ballFlight.length() > 0) {
                                    ballLabelText2.setText(requests.requestVideos.get(1).ballFlight);
                                }
                                if (requests.requestVideos.get(1).ballTrajectory != null && requests.requestVideos.get(1).ballTrajectory.length() > 0) {
                                    trajectoryLabelText2.setText(requests.requestVideos.get(1).ballTrajectory);
                                } else {
                                    labelsLayout2.setVisibility(View.GONE);
                                }
                                previewVideo2.setVisibility(View.VISIBLE);
                            } else {
                                previewVideo2.setVisibility(View.INVISIBLE);
                            }

                        }

                        // The adapter field is overwritten with the second list's adapter, passing
                        // false; both adapters remain attached to their own lists.
                        final ArrayList<InstructorResponse> instructorResponse = requests.requestVideos.get(1).instructorResponse;
                        if (instructorResponse != null && instructorResponse.size() > 0) {
                            mListView2.setVisibility(View.VISIBLE);
                            adapter = new LearningResponseAdapter(getActivity(), instructorResponse, false);
                            mListView2.setAdapter(adapter);
                            mListView2.setExpanded(true);
                            isResponseavail2 = true;
                            showNotificationCount(instructorResponse);
                        } else {
                            mListView2.setVisibility(View.INVISIBLE);
                            text2.setVisibility(View.INVISIBLE);
                            isResponseavail2 = false;
                        }
                    }
                }
            } else {
                previewVideo1.setVisibility(View.INVISIBLE);
                previewVideo2.setVisibility(View.INVISIBLE);
                labelsLayout1.setVisibility(View.GONE);
                labelsLayout2.setVisibility(View.GONE);
                didntuploadText.setVisibility(View.VISIBLE);
            }

            // Runs when neither slot produced an image or video preview, for example an empty
            // list, or a single item of media type 0. If the first item still has responses, only
            // the first list is shown, centred at half the display width: on a 1080-pixel-wide
            // display that is 540 pixels. Otherwise both lists are gone and the no-responses text
            // spans the full width.
            if (!isVideoPreview1 && !isVideoPreview2 && !isImagePreview1 && !isImagePreview2) {
                didntuploadText.setVisibility(View.VISIBLE);
                if (requests.requestVideos != null && requests.requestVideos.size() > 0
                        && requests.requestVideos.get(0).instructorResponse != null
                        && requests.requestVideos.get(0).instructorResponse.size() > 0) {
                    mListView1.setVisibility(View.VISIBLE);
                    mListView2.setVisibility(View.GONE);
                    noresponsestxt.setVisibility(View.GONE);

                    int width = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2;

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER_HORIZONTAL;
                    mListView1.setLayoutParams(lp);
                } else {
                    mListView1.setVisibility(View.GONE);
                    mListView2.setVisibility(View.GONE);

                    noresponsestxt.setVisibility(View.VISIBLE);

                    int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER_HORIZONTAL;
                    noresponsestxt.setLayoutParams(lp);
                }
            }
            // The no-responses text is forced visible whenever neither slot had responses, even
            // when previews exist; it is never hidden here, so an earlier GONE holds only if a
            // slot had responses.
            if (!isResponseavail1 && !isResponseavail2) {
                noresponsestxt.setVisibility(View.VISIBLE);
            }
            // Sent once per rendered non-null request, after all views and the badge are updated.
            sendSeeDetailsBroadcast();
        }
    }

    /**
     * A null list hides the badge with empty text. Otherwise each item whose isNew equals "1",
     * ignoring case, bumps the shared counter and pushes the new total to the badge. With two new
     * responses in the first list and one in the second, the badge goes 1, 2, then 3. Items with
     * any other value, including null, are skipped.
     */
    private void showNotificationCount(ArrayList<InstructorResponse> list) {
        if (list == null) {
            ((RequestLearningDeatialsActivity) getActivity()).showNotification(false, "");
        } else {
            for (int j = 0; j < list.size(); j++) {
                if ("1".equalsIgnoreCase(list.get(j).isNew)) {
                    isNewVisible = true;
                    newResCount = newResCount + 1;
                    ((RequestLearningDeatialsActivity) getActivity()).showNotification(true, newResCount + "");
                }
            }
        }
    }

    /**
     * Loads url into imageView, scaled to fill and cropped, with a placeholder while it loads. The
     * category and date labels turn white once loading ends, whether it succeeds or fails, unless
     * the fragment is no longer added by then.
     */
    private void setImage(String url, ImageView imageView, TextView category, TextView dateText) {
        int currentWidth = getResources().getDisplayMetrics().widthPixels;
        Picasso.with(getActivity())
                .load(url).fit().centerCrop()
                .placeholder(R.drawable.dummy_placeholder)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // getResources() needs the fragment attached to a context and throws
                        // otherwise, so the callback returns early once the fragment is no longer
                        // added.
                        if (!isAdded()) return;
                        category.setTextColor(getResources().getColor(R.color.white));
                        dateText.setTextColor(getResources().getColor(R.color.white));
                    }

                    @Override
                    public void onError() {
                        if (!isAdded()) return;
                        category.setTextColor(getResources().getColor(R.color.white));
                        dateText.setTextColor(getResources().getColor(R.color.white));
                    }
                });
    }

    @Override
    public String getFragmentName() {
        // Fixed label for this fragment, returned to callers of the BaseFragment contract.
        return "video fragment";
    }

    /**
     * Broadcast with action "notification_count" and no extras; LocalBroadcastManager delivers it
     * only to receivers registered in this app process for that action.
     */
    private void sendSeeDetailsBroadcast() {
        Intent intent = new Intent("notification_count");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
}
