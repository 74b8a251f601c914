/*
 * Shows a list of instructor responses as rows and opens the matching viewer when a row is tapped.
 * getView fills each row with the category title, either a drill comment or the instructor's
 * photo, name and time, a preview image chosen by the response type, and a NEW label driven by
 * isNew. A tap on a row whose isNew is "1" goes through viewResponse, which first reports the item
 * as viewed to the server. Only on success does it clear the flag, send the remaining new count to
 * the host activity and open the content. Other rows open their content at once through the same
 * type checks.
 */
package com.galtelio.personalrequest.ui.request;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.thunder413.datetimeutils.DateTimeStyle;
import com.github.thunder413.datetimeutils.DateTimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.network.BaseCallback;
import com.galtelio.personalrequest.network.BaseResponse;
import com.galtelio.personalrequest.network.RequestController;
import com.galtelio.personalrequest.network.request.ViewVideoRequest;
import com.galtelio.personalrequest.network.response.InstructorResponse;
import com.galtelio.personalrequest.network.retrofit.AuthWebServices;
import com.galtelio.personalvideo.util.Alert;
import com.galtelio.personalrequest.util.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Adapter for the list of responses; the same list object is kept in listInstructorResponse so the
 * click handler and the new-count loop read the items passed to the constructor.
 */
public class LearningResponseAdapter extends ArrayAdapter<InstructorResponse> {
    /**
     * Kept for resources, the time-ago text and the activity casts in viewResponse, so it must be
     * the hosting RequestLearningDeatialsActivity.
     */
    Context context;
    private final boolean isFirstVideoResponse;
    private final ArrayList<InstructorResponse> listInstructorResponse;

    public LearningResponseAdapter(Context context,  ArrayList<InstructorResponse> images,boolean isFirstVideoResponse) {
        super(context, 0, images);
        this.context=context;
        this.isFirstVideoResponse = isFirstVideoResponse;
        listInstructorResponse = images;
    }

    /**
     * Binds one row, reusing convertView when given; since rows are recycled, every visibility and
     * image must be set on each call or an old row's state would show through.
     */
    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        // Get the data item for this position
        final InstructorResponse instructorResponse = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        View rowView = convertView;
        if (convertView == null) {
            // Inflated with attachToRoot false because the ListView attaches the returned row
            // itself.
            rowView = LayoutInflater.from(getContext()).inflate(R.layout.row_response, parent, false);
        }

        TextView titleText = rowView.findViewById(R.id.titleText);
        TextView newText = rowView.findViewById(R.id.newText);
        TextView instructorName = rowView.findViewById(R.id.instructorName);
        TextView date = rowView.findViewById(R.id.date);
        TextView comment = rowView.findViewById(R.id.comment);

        RoundedImageView imagePreviewVideo = rowView.findViewById(R.id.imagePreviewVideo);
        ImageView playIcon = rowView.findViewById(R.id.playIcon);
        CircleImageView instructorProfileImage = rowView.findViewById(R.id.instructorProfileImage);
        RelativeLayout instructorLayout = rowView.findViewById(R.id.instructorLayout);
        RelativeLayout responseMessageLayout = rowView.findViewById(R.id.responseMessageLayout);
        RelativeLayout newLayout = rowView.findViewById(R.id.newLayout);

        // Loading null through Picasso sets the placeholder and starts no request, which clears
        // any image left on a recycled row before the new one is chosen.
        setImage(null,imagePreviewVideo);

        if (instructorResponse != null) {
            if (instructorResponse.category != null){
                titleText.setText(instructorResponse.category);
                // A category of "Drill", in any letter case, shows only the comment block with
                // responseUrlTitle; every other category shows the instructor block.
                if (instructorResponse.category.equalsIgnoreCase("Drill")){
                    responseMessageLayout.setVisibility(View.VISIBLE);
                    instructorLayout.setVisibility(View.GONE);
                    comment.setText(instructorResponse.responseUrlTitle);
                }else {
                    instructorLayout.setVisibility(View.VISIBLE);
                    responseMessageLayout.setVisibility(View.GONE);
                    // isEmpty covers null and "", and the trim check also rejects a value made
                    // only of spaces, for example "  ", which then falls back to the app icon.
                    if (!TextUtils.isEmpty(instructorResponse.instructorProfileImage) && instructorResponse.instructorProfileImage.trim().length() > 0) {
                        setImage(instructorResponse.instructorProfileImage, instructorProfileImage);
                    } else {
                        instructorProfileImage.setImageResource(R.mipmap.icon);
                    }

                    if (instructorResponse.instructorName != null){
                        instructorName.setText(instructorResponse.instructorName);
                    }else{
                        instructorName.setText("");
                    }

                    if (instructorResponse.time != null){
                        String simpleFormatTime = Utils.getTime(instructorResponse.time);
                        String gmtTime = Utils.DateTimeGMT(instructorResponse.time);
                        Date convertedDate = Utils.getDate(gmtTime);
                        // Shows the relative age from the GMT-converted date, then " at " and the
                        // clock time from Utils.getTime.
                        date.setText(DateTimeUtils.getTimeAgo(context,convertedDate, DateTimeStyle.AGO_SHORT_STRING)+" at "+simpleFormatTime);
                    }else{
                        date.setText("");
                    }
                }
            }else {
                titleText.setText("");
            }

            // With a thumbnail, a PDF shows the PDF icon and type 4 hides the play icon. The
            // thumbnail is then loaded over that icon for every case.
            if (!TextUtils.isEmpty(instructorResponse.thumb)){

                if (isPdfDocument(instructorResponse)){
                    imagePreviewVideo.setImageResource(R.drawable.pdf_icon);
                    imagePreviewVideo.setBackgroundColor(context.getResources().getColor(R.color.white));
                    playIcon.setVisibility(View.INVISIBLE);
                }else if (instructorResponse.type == 4){
                    playIcon.setVisibility(View.INVISIBLE);
                }else {
                    playIcon.setVisibility(View.VISIBLE);
                }
                setImage(instructorResponse.thumb,imagePreviewVideo);
                imagePreviewVideo.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                // Without a thumbnail, a PDF shows the PDF icon and type 4 loads the resource
                // itself as the preview. Any other type shows a fixed drawable on the weblink
                // background, and playIcon keeps whatever visibility it had.
                if (isPdfDocument(instructorResponse)){
                    imagePreviewVideo.setImageResource(R.drawable.pdf_icon);
                    imagePreviewVideo.setBackgroundColor(context.getResources().getColor(R.color.white));
                    playIcon.setVisibility(View.INVISIBLE);
                }else if (instructorResponse.type == 4){
                    setImage(instructorResponse.resource,imagePreviewVideo);
                    imagePreviewVideo.setBackgroundColor(context.getResources().getColor(R.color.white));
                    playIcon.setVisibility(View.INVISIBLE);
                }else {
                    imagePreviewVideo.setImageResource(R.drawable.ic_down_the_line);
                    imagePreviewVideo.setBackgroundColor(context.getResources().getColor(R.color.weblink_background));
                }
            }

            // Only an isNew of "1" shows the NEW label; both branches leave a white background.
            if (instructorResponse.isNew != null && instructorResponse.isNew.equalsIgnoreCase("1")){
                newLayout.setBackground(getContext().getResources().getDrawable(R.color.white));
                newText.setVisibility(View.VISIBLE);
            }else{
                newLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                newText.setVisibility(View.INVISIBLE);

            }
        }

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Items still marked new are first reported as viewed; viewResponse then opens the
                // content itself, so the branch below runs only for items already seen.
                if ("1".equalsIgnoreCase(listInstructorResponse.get(position).isNew)){
                    viewResponse(""+listInstructorResponse.get(position).id,listInstructorResponse.get(position),newLayout,newText);

                }else {
                // Type 2 is opened as a web address in an external app; the resource is passed
                // through Utils.getHtmlText and all spaces are removed before parsing.
                if (instructorResponse.type == 2) {
                    String url = Utils.getHtmlText(instructorResponse.resource);
                    Uri uri = null;
                    if(url != null && url.length() > 0) {
                        url.trim();
                        url = url.replaceAll(" ","");
                        uri = Uri.parse(url);
                    }

                    if(url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                        uri = Uri.parse("http://"+url);
                    }

                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    // Starting the intent only when some activity resolves it avoids an
                    // ActivityNotFoundException on devices with no handler.
                    if (i.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(i);
                    }
                } else {
                    // Type 4 plays the resource in VideoPlayerActivity, a PDF goes to PdfActivity,
                    // and every other type opens PreviewCanvasActivity with the resource, canvas
                    // and thumbnail.
                    if(instructorResponse.type == 4) {
                        Intent i = new Intent(getContext(), VideoPlayerActivity.class);
                        i.putExtra("thumb",instructorResponse.resource);
                        i.putExtra("key_msg","");
                        i.putExtra("path", "");
                        getContext().startActivity(i);

                    } else if (isPdfDocument(instructorResponse)){
                        openPdfActivity(instructorResponse.resource);
                    } else {
                        Intent i = new Intent(getContext(), PreviewCanvasActivity.class);
                        i.putExtra("key_msg","response");
                        i.putExtra("path", instructorResponse.resource);
                        i.putExtra("canvas", instructorResponse.resourceCanvas);
                        i.putExtra("thumb", instructorResponse.thumb);
                        getContext().startActivity(i);
                    }
                }
            }
            }
        });
        // Return the completed view to render on screen
        return rowView;
    }

    /**
     * True only when type is 7 and resource contains the lowercase text "pdf" anywhere, so a
     * resource ending in ".PDF" is not matched.
     */
    private boolean isPdfDocument(final InstructorResponse instructorResponse){
        boolean isPdf = false;
        if(instructorResponse.type == 7){
            if(instructorResponse.resource != null && instructorResponse.resource.contains("pdf")){
                return true;
            }
        }
        return isPdf;
    }


    /**
     * Loads the image scaled to fill and cropped to the view, showing the placeholder until it
     * arrives or when imageUrl is null.
     */
    private void setImage(String imageUrl, ImageView imageView) {
        Picasso.with(getContext())
                .load(imageUrl)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.dummy_placeholder)
                .into(imageView);
    }
    /**
     * Posts the id to the server's view endpoint behind a progress dialog; the row views are
     * passed in so the label can be cleared once the server confirms.
     */
    private void viewResponse(String id, InstructorResponse instructorResponse, RelativeLayout newLayout, TextView newText){
        ViewVideoRequest viewVideoRequest = new ViewVideoRequest();
        viewVideoRequest.id=id;
        Alert.showProgressBar(getContext(), "Please Wait...");
        final AuthWebServices service = RequestController.getInstance(context).createService(AuthWebServices.class);
        Call<BaseResponse> getDeviceDetailsCall = service.viewItem(viewVideoRequest);
        // The callback is built with the context cast to BaseActivity, so the adapter must live in
        // such an activity.
        getDeviceDetailsCall.enqueue(new BaseCallback<BaseResponse>((BaseActivity) context) {
            @Override
            public void onSuccess(BaseResponse responseBody) {
                try {
                    if (responseBody != null && responseBody.isSuccess()) {
                        // The flag is cleared before counting so this item is excluded; with three
                        // new items, tapping one sends "2" to the host.
                        instructorResponse.isNew="0";
                        int count=0;
                        for(int i=0;i<listInstructorResponse.size();i++){
                            if ("1".equalsIgnoreCase(listInstructorResponse.get(i).isNew)){
                                count++;
                            }
                        }
                        ((RequestLearningDeatialsActivity)context).showNotification(true, ""+count);

                        newLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                        newText.setVisibility(View.INVISIBLE);
                        // Opens the content with the same type rules as a direct tap on a row that
                        // is not new.
                        if (instructorResponse.type == 2) {
                            String url = Utils.getHtmlText(instructorResponse.resource);
                            Uri uri = null;
                            if(url != null && url.length() > 0) {
                                url.trim();
                                url = url.replaceAll(" ","");
                                uri = Uri.parse(url);
                            }

                            if(!url.startsWith("http://") && !url.startsWith("https://")) {
                                uri = Uri.parse("http://"+url);
                            }



                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            if (i.resolveActivity(getContext().getPackageManager()) != null) {
                                getContext().startActivity(i);
                            }
                        } else {
                            if(instructorResponse.type == 4) {
                                Intent i = new Intent(getContext(), VideoPlayerActivity.class);
                                 i.putExtra("thumb",instructorResponse.resource);
                                i.putExtra("key_msg","");
                                i.putExtra("path", "");
                                getContext().startActivity(i);
                            } else if (isPdfDocument(instructorResponse)){
                                openPdfActivity(instructorResponse.resource);
                            } else {
                                Intent i = new Intent(getContext(), PreviewCanvasActivity.class);
                                i.putExtra("key_msg","response");
                                i.putExtra("path", instructorResponse.resource);
                                i.putExtra("canvas", instructorResponse.resourceCanvas);
                                i.putExtra("thumb", instructorResponse.thumb);
                                getContext().startActivity(i);
                            }
                        }

                    } else {
                        // Falls back to the network_error string when the server gives no message.
                        Alert.showToast(getContext(), TextUtils.isEmpty(responseBody.getMessage()) ?context.getString(R.string.network_error) : responseBody.getMessage());
                    }
                    // The dialog is hidden after either outcome of the success branch.
                    Alert.hideProgressDialog();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(Call<BaseResponse> call, Response<BaseResponse> response) {
                try {
                    if (response != null) {
                        // Error bodies are parsed by RequestController and shown with a "Server
                        // Error :" prefix; a null response means no reply and shows the net_error
                        // snackbar.
                        BaseResponse responseBody = RequestController.getInstance(context).parseError(response);
                        Alert.showToast(getContext(),"Server Error :"+ responseBody.getMessage());
                    } else {
                        Alert.showSnackBar(context, context.getString(R.string.net_error));
                    }
                    Alert.hideProgressDialog();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens PdfActivity with the link under the "pdf" extra.
     */
    private void openPdfActivity(final String pdfLink){
        Intent intent = new Intent(getContext(), PdfActivity.class);
        intent.putExtra("pdf", pdfLink);
        getContext().startActivity(intent);
    }
}
