/*
 * Shows a request's comment thread in a RecyclerView, picking one of two row layouts per comment
 * from its userType: codes 1, 2 and 4 get the instructor row and 3 gets the user row.
 * getItemViewType and onBindViewHolder test the same userType codes, so each bind finds the holder
 * fields its branch needs. Text, images and video thumbnails come from each CommentListData, with
 * images loaded through Picasso. Taps open the instructor profile, a link found in the comment, or
 * VideoPlayerActivity. The row count is not taken from the list; the caller sets it through
 * setItemCount.
 */
package com.galtelio.personalrequest.ui.request;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.thunder413.datetimeutils.DateTimeStyle;
import com.github.thunder413.datetimeutils.DateTimeUtils;
import com.squareup.picasso.Picasso;
import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.network.response.CommentListData;
import com.galtelio.personalrequest.ui.profile.InstructorProfileActivity;
import com.galtelio.personalrequest.util.Utils;
import com.galtelio.swingbyswing.widget.ImageTrans_CircleTransform;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds a reference to the caller's list, not a copy, so later changes to that list show up on the
 * next bind.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {

    boolean isVideo;
    private Context context;
    private ArrayList<CommentListData> commentList;
    private static final int INSTRUCTOR_VIEW = 0;
    private static final int USER_VIEW = 1;
    /**
     * Number of rows reported to RecyclerView. It starts at 0, so no rows appear until
     * setItemCount is called.
     */
    private int count;

    public CommentAdapter(Context context, ArrayList<CommentListData> jsonArray) {
        this.context = context;
        this.commentList = jsonArray;

    }


    /**
     * viewType comes from getItemViewType. Only 0 and 1 inflate a layout; any other value would
     * pass a null view to the holder.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = null;

        if (viewType == INSTRUCTOR_VIEW) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.comment_list_item1_req, parent, false);

        }
        if (viewType == USER_VIEW) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.comment_list_item2_req, parent, false);

        }

        return new MyViewHolder(itemView, viewType);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Positions run up to count - 1, so count must not exceed commentList.size() or this get
        // throws.
        final CommentListData commentData = commentList.get(position);

        if (commentData != null) {
            // Must stay in step with getItemViewType: these codes get a holder whose instructor
            // fields are set and whose user fields are null.
            if (commentData.userType == 2 || commentData.userType==4 || commentData.userType==1) {

                // The trim check sends a URL made only of spaces to the placeholder instead of
                // Picasso. An empty or null URL goes the same way.
                if (!TextUtils.isEmpty(commentData.profilePic) && commentData.profilePic.trim().length()>0) {
                    setImage(commentData.profilePic, holder.profileImageInstructor);
                } else {
                    holder.profileImageInstructor.setImageDrawable(context.getDrawable(R.drawable.profile_placeholder));
                }

                // When the name is empty the TextView is not cleared, so a recycled row keeps the
                // text it last showed.
                if (commentData.name != null && commentData.name.length() > 0) {
                    holder.name.setText(commentData.name);

                }

                // The label joins DateTimeUtils' short "ago" text, computed from the GMT-converted
                // date, with Utils.getTime's output, separated by ", ".
                if (commentData.updatedAt != null && commentData.updatedAt.length() > 0) {
                    String formatted_time = Utils.getTime(commentData.updatedAt);
                    Date past = Utils.getDate(Utils.DateTimeGMT(commentData.updatedAt));
                    String str = DateTimeUtils.getTimeAgo(context, past, DateTimeStyle.AGO_SHORT_STRING);
                    holder.textDateTimeInstructor.setText(str+", "+formatted_time);
                }

                if (commentData.commentType == 0) {
                    //text
                    if (commentData.comment != null && commentData.comment.length() > 0) {
                        // Comment HTML is shown with JavaScript off. DOM storage is enabled
                        // separately.
                        holder.commentTextInstructor.getSettings().setJavaScriptEnabled(false);
                        holder.commentTextInstructor.getSettings().setDomStorageEnabled(true);
                        holder.commentTextInstructor.setBackgroundColor(Color.TRANSPARENT);
                        Resources resources = context.getResources();
                        final float scale = resources.getDimension(R.dimen.dim_4);

                        // The @font-face url is relative. It only resolves because of the asset
                        // base URL passed below.
                        String htmlData = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url('roboto_condensed.ttf')}"
                                + "body {font-family: MyFont; font-size: " + "16px" + "; color: " + "black" + "}</style></head>"
                                + "<body>"
                                + Utils.getHtmlTextToString(commentData.comment)
                                + "</body></html>";

                        holder.commentTextInstructor.loadDataWithBaseURL("file:///android_asset/", htmlData, null, "UTF-8", null);

                        holder.mediaLayoutInstructor.setVisibility(View.GONE);
                        holder.commentTextInstructor.setVisibility(View.VISIBLE);
                    } else {
                        // Only the content is cleared; the WebView and media visibility stay as
                        // the recycled row left them.
                        holder.commentTextInstructor.loadData("", "text/html", null);
                    }

                } else if (commentData.commentType == 1) {
                    //image
                    holder.mediaLayoutInstructor.setVisibility(View.VISIBLE);
                    // Images hide the play overlay; the video branch below shows it over the same
                    // ImageView.
                    holder.imageOverlayInstructor.setVisibility(View.GONE);
                    holder.imageVideoInstructor.setVisibility(View.VISIBLE);
                    holder.commentTextInstructor.setVisibility(View.GONE);
                    //Load image
                    if (!TextUtils.isEmpty(commentData.comment) && commentData.comment.trim().length()>0) {
                        setImageView(commentData.comment, holder.imageVideoInstructor);
                    }
                } else if (commentData.commentType == 2) {
                    //video
                    holder.mediaLayoutInstructor.setVisibility(View.VISIBLE);
                    holder.imageOverlayInstructor.setVisibility(View.VISIBLE);
                    holder.imageVideoInstructor.setVisibility(View.VISIBLE);
                    holder.commentTextInstructor.setVisibility(View.GONE);
                    //Load thumbnail
                    if (!TextUtils.isEmpty(commentData.comment) && commentData.comment.trim().length()>0
                            && !TextUtils.isEmpty(commentData.commentThumb) && commentData.commentThumb.trim().length()>0) {
                        // The thumbnail loads only when both the video path in comment and
                        // commentThumb are non-blank. Otherwise the ImageView keeps its previous
                        // image.
                        setImageView(commentData.commentThumb, holder.imageVideoInstructor);
                    }
                }

                // A new listener is attached on every bind, replacing the one from the row's
                // previous item, so it always reads the current commentData.
                holder.profileImageInstructor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Intent to instructor profile page
                        Intent intent = new Intent(context, InstructorProfileActivity.class);
                        intent.putExtra(Constants.PROFILE_PIC, commentData.profilePic);
                        intent.putExtra(Constants.INSTRUCTOR_NAME, commentData.name);
                        intent.putExtra(Constants.INSTRUCTOR_ACCOMP, commentData.accomplishments);
                        intent.putExtra(Constants.INSTRUCTOR_PHYL, commentData.teachingPhilosophy);
                        // NEW_TASK lets startActivity work when the adapter's context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }

                });


                // Tapping the instructor comment area tries to open a link pulled out of the
                // comment HTML in an outside app.
                holder.webviewLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!TextUtils.isEmpty(commentData.comment)) {
                            try {
                                Uri extractedUrl = null;

                                String getLink = Utils.getHtmlText(commentData.comment);

                                if (getLink != null && getLink.length() > 0) {

                                    getLink = getLink.trim();

                                    extractedUrl = Uri.parse(getLink.replaceAll(" ", ""));
                                }

                                // If no link was found, extractedUrl stays null and String.valueOf
                                // gives "null". isValidUrl rejects that, so nothing opens.
                                if (URLUtil.isValidUrl(String.valueOf(extractedUrl))) {

                                    Intent intent = new Intent(Intent.ACTION_VIEW, extractedUrl);
                                    // The intent is only started when some installed app can
                                    // handle it. This avoids ActivityNotFoundException.
                                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                                        context.startActivity(intent);
                                    }
                                }

                            } catch (Exception e) {
                                // Any parse or start failure is only logged; the tap does nothing.
                                e.printStackTrace();
                            }

                        }

                    }
                });




            }
        }

        if (commentData != null) {
            // userType 3 is the only code bound into the user layout. Other codes outside 1, 2 and
            // 4 also get USER_VIEW but match neither branch, so their row is left unbound.
            if (commentData.userType == 3) {

                if (!TextUtils.isEmpty(commentData.profilePic) && commentData.profilePic.trim().length()>0) {
                    setImage(commentData.profilePic, holder.profileImage);

                } else {
                    holder.profileImage.setImageDrawable(context.getDrawable(R.drawable.profile_placeholder));
                }

                //user name
                if (commentData.name != null && commentData.name.length() > 0) {
                    holder.nameUserView.setText(commentData.name);

                }

                if (commentData.updatedAt != null && commentData.updatedAt.length() > 0) {
                    String formatted_time = Utils.getTime(commentData.updatedAt);
                    Date past = Utils.getDate(Utils.DateTimeGMT(commentData.updatedAt));
                    String str = DateTimeUtils.getTimeAgo(context, past, DateTimeStyle.AGO_SHORT_STRING);
                    holder.textDateTime.setText(str+", "+formatted_time);
                }

                if (commentData.commentType == 0) {
                    //text
                    if (commentData.comment != null && commentData.comment.length() > 0) {
                        // The user row shows plain text in a TextView, not the instructor row's
                        // WebView.
                        holder.commentText.setText(Utils.getHtmlTextToString(commentData.comment));
                        holder.mediaLayout.setVisibility(View.GONE);
                        holder.lableLayout.setVisibility(View.GONE);
                        holder.commentText.setVisibility(View.VISIBLE);
                    }

                } else if (commentData.commentType == 1) {
                    //image
                    holder.mediaLayout.setVisibility(View.VISIBLE);
                    holder.imageOverlay.setVisibility(View.GONE);
                    holder.imageVideo.setVisibility(View.VISIBLE);
                    holder.commentText.setVisibility(View.GONE);
                    holder.lableLayout.setVisibility(View.GONE);
                    //Load image
                    if (!TextUtils.isEmpty(commentData.comment) && commentData.comment.trim().length()>0) {
                        setImageView(commentData.comment, holder.imageVideo);
                    }

                } else if (commentData.commentType == 2) {
                    //video
                    holder.mediaLayout.setVisibility(View.VISIBLE);
                    holder.imageOverlay.setVisibility(View.VISIBLE);
                    holder.imageVideo.setVisibility(View.VISIBLE);
                    holder.commentText.setVisibility(View.GONE);
                    holder.lableLayout.setVisibility(View.GONE);

                    //Load label
                    {
                        // Each golf label is set only when present. Missing values leave the
                        // recycled TextView's old text.
                        if (commentData.cameraView != null && commentData.cameraView.length() > 0) {
                            holder.cameraLabelText.setText(commentData.cameraView);
                        }

                        if (commentData.clubUsed != null && commentData.clubUsed.length() > 0) {
                            holder.clubLabelText.setText(commentData.clubUsed);
                        }

                        if (commentData.ballFlight != null && commentData.ballFlight.length() > 0) {
                            holder.ballLabelText.setText(commentData.ballFlight);
                        }

                        if (commentData.ballTrajectory != null && commentData.ballTrajectory.length() > 0) {
                            holder.trajectoryLabelText.setText(commentData.ballTrajectory);
                        } else {
                            holder.lableLayout.setVisibility(View.GONE);
                        }
                    }


                    //Load thumbnail
                    if (!TextUtils.isEmpty(commentData.comment) && commentData.comment.trim().length()>0
                            && !TextUtils.isEmpty(commentData.commentThumb) && commentData.commentThumb.trim().length()>0) {
                        setImageView(commentData.commentThumb, holder.imageVideo);
                    }
                }


                //profile image

                holder.profileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                    }
                });

                // The listener lives on the media container, so taps reach it only for image or
                // video comments, the cases where that container is visible.
                holder.mediaLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commentData.commentType == 2) {

                            // For video, VideoPlayerActivity receives the thumbnail and the video
                            // path. The KEY_MSG value tells it the call comes from the details
                            // screen.
                            Intent intent = new Intent(context, VideoPlayerActivity.class);
                            intent.putExtra(Constants.KEY_MSG, Constants.FROM_DETAILS_SCREEN);
                            intent.putExtra(Constants.PATH_THUMB, commentData.commentThumb);
                            intent.putExtra(Constants.PATH_VIDEO, commentData.comment);
                            context.startActivity(intent);


                        } else if (commentData.commentType==1) {
                            // Images reuse the same player screen: the image URL goes in
                            // PATH_THUMB, PATH_VIDEO is empty, and KEY_MSG marks an image preview.
                            Intent intent = new Intent(context, VideoPlayerActivity.class);
                            intent.putExtra(Constants.KEY_MSG, Constants.IMAGE_PREVIEW_DETAILS);
                            intent.putExtra(Constants.PATH_THUMB, commentData.comment);
                            intent.putExtra(Constants.PATH_VIDEO, "");
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns the externally set count, not commentList.size().
        return count;
    }

    /**
     * No notify call is made here; the caller must refresh the adapter after changing the count.
     */
    public void setItemCount(int count) {
        this.count = count;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list falls through to USER_VIEW. A non-null list must hold an element at every
        // position below count.
        if (commentList != null) {
            if (commentList.get(position).userType == 2 || commentList.get(position).userType == 4 || commentList.get(position).userType == 1) {
                return INSTRUCTOR_VIEW;
            }
        }
        return USER_VIEW;
    }

    /**
     * Load Profile Picture / Instructor Picture
     * @param url
     * @param imageView
     */

    private void setImage(String url, ImageView imageView) {
        // Circle-cropped avatar, scaled to fit 480x480. comment_profile shows while loading; this
        // is a different drawable from the one used when the URL is blank.
        Picasso.with(context)
                .load(url)
                .centerInside()
                .resize(480, 480)
                .transform(new ImageTrans_CircleTransform())
                .placeholder(R.drawable.comment_profile)
                .into(imageView);
    }


    /**
     * Load an image or video thumbnail into the given view
     */
    private void setImageView(String pathString, ImageView imageView) {

        // Same 480x480 fit as the avatar but without the circle crop, with dummy_placeholder shown
        // while loading.
        Picasso.with(context)
                .load(pathString)
                .centerInside()
                .resize(480, 480)
                .placeholder(R.drawable.dummy_placeholder)
                .into(imageView);

    }


    /**
     * Only the fields for the holder's own view type are looked up. The others stay null, so the
     * bind branches must match the view type.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        // inner user view
        private RelativeLayout mediaLayout;
        private ImageView imageVideo;
        private ImageView imageOverlay;
        private ImageView profileImage;
        private TextView commentText;
        private TextView textDateTime;
        //camera label
        private TextView cameraLabelText;
        private TextView clubLabelText;
        private TextView ballLabelText;
        private TextView trajectoryLabelText;
        private LinearLayout lableLayout;
        //user name
        private TextView nameUserView;


        // inner instructor view
        private RelativeLayout mediaLayoutInstructor;
        private ImageView imageVideoInstructor;
        private ImageView imageOverlayInstructor;
        private ImageView profileImageInstructor;
        private WebView commentTextInstructor;
        private TextView textDateTimeInstructor;

        // generic
        private TextView name;
        private LinearLayout webviewLayout;


        public MyViewHolder(View view, int viewType) {
            super(view);

            // For Instructor View
            if (viewType == INSTRUCTOR_VIEW) {
                // Both layouts use the same ids, such as media_layout and comment_text. Which
                // field gets them depends only on viewType; in the instructor layout comment_text
                // must be a WebView.
                mediaLayoutInstructor = view.findViewById(R.id.media_layout);
                imageVideoInstructor = view.findViewById(R.id.image_video);
                imageOverlayInstructor = view.findViewById(R.id.image_overlay);
                profileImageInstructor = view.findViewById(R.id.profile_image);
                commentTextInstructor = view.findViewById(R.id.comment_text);
                textDateTimeInstructor = view.findViewById(R.id.text_date_time);
                name = view.findViewById(R.id.name);
                webviewLayout = view.findViewById(R.id.webviewLayout);
            }
            // For User View
            if (viewType == USER_VIEW) {
                mediaLayout = view.findViewById(R.id.media_layout);
                imageVideo = view.findViewById(R.id.image_video);
                imageOverlay = view.findViewById(R.id.image_overlay);
                profileImage = view.findViewById(R.id.profile_image);
                commentText = view.findViewById(R.id.comment_text);
                textDateTime = view.findViewById(R.id.text_date_time);

                // camera label
                cameraLabelText = view.findViewById(R.id.cameraLabelText);
                clubLabelText = view.findViewById(R.id.clubLabelText);
                ballLabelText = view.findViewById(R.id.ballLabelText);
                trajectoryLabelText = view.findViewById(R.id.trajectoryLabelText);
                lableLayout = view.findViewById(R.id.lableLayout);

                //user name
                nameUserView = view.findViewById(R.id.name_user_view);
            }
        }
    }
}
