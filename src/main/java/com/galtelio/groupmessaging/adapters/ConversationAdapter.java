/*
 * Renders a chat transcript held as one flat list that mixes date headers (type 0) and messages
 * (type 1), so each list position maps to exactly one row. The constructor only scans that list to
 * count the messages under each header and log the counts; it neither reorders nor copies it.
 * Binding a header replaces its dd-MM-yyyy text with "today" or "yesterday" where it matches.
 * Binding a message shows the outgoing or incoming half of one shared row layout by comparing the
 * sender id with the id stored in Hawk. Tapping a media thumbnail opens FileViewActivity.
 */
package com.galtelio.groupmessaging.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.galtelio.groupmessaging.R;
import com.galtelio.groupmessaging.network.model.MessageContentItem;
import com.galtelio.groupmessaging.network.model.MessageHeaderItem;
import com.galtelio.groupmessaging.network.model.MessageListItemType;
import com.galtelio.groupmessaging.ui.FileViewActivity;
import com.galtelio.groupmessaging.widget.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's own list reference, so the
     * caller's later edits to that list are what the next bind or count sees.
     */
    private List<MessageListItemType> consolidatedMessagesList = new ArrayList<>();
    private Context mContext;
    private ItemClickListener mItemClickListener;
    /**
     * viewFile puts the URL under "media_url" and the kind under "file_type", using one of the
     * three kind values below.
     */
    private final String MEDIA_URL = "media_url";
    private final String FILE_TYPE = "file_type";
    private final String PDF = "pdf";
    private final String IMAGE = "image";
    private final String VIDEO = "video";

    public ConversationAdapter(Context context, List<MessageListItemType> consolidatedMessagesList, ItemClickListener itemClickInterface) {
        mContext = context;
        this.consolidatedMessagesList = consolidatedMessagesList;
        mItemClickListener = itemClickInterface;

        // First pass: indices records 0 for a message and headerCount + 1 for a header, so the
        // first header gets 1, the second 2 and so on. sectionIndices records a running position
        // that restarts after each header.
        int sectionsIndex = 0;
        int headerCount=0,contentCount=0;

        List<Integer> sectionIndices = new ArrayList<>();
        List<Integer> indices = new ArrayList<>();

        for (int i=0;i<consolidatedMessagesList.size();i++) {
            List<Integer> mSectionIndices = new ArrayList<>();
            if (consolidatedMessagesList.get(i).getType() == 1) {
                List<MessageContentItem> sections = new ArrayList<>();
                sections.add((MessageContentItem) consolidatedMessagesList.get(i));
                sectionIndices.add(contentCount);
                indices.add(0);
                contentCount = contentCount + 1;
                mSectionIndices.add(contentCount);
            }else{
                List<MessageHeaderItem> sections = new ArrayList<>();
                sections.add((MessageHeaderItem) consolidatedMessagesList.get(i));
                sectionIndices.add(headerCount);
                indices.add(headerCount + 1);
                mSectionIndices.add(0);
                headerCount = headerCount + 1;
                contentCount = 0;
            }
        }
        // Count the messages under each date header and log the counts
        int y=0;
        // y counts messages since the last header. Marker 1, the first header, is skipped because
        // nothing comes before it, and each later header pushes y and resets it. For [header, msg,
        // msg, header, msg] the markers are [1, 0, 0, 2, 0] and the log shows [2, 1].
        List<Integer> intArray = new ArrayList<>();
        for(int i=0; i< sectionIndices.size(); i++){
            if(indices.get(i) == 0){
                y++;
            }else if(indices.get(i) == 1){
                continue;
            }else{
                intArray.add(y);
                y=0;
            }

        }
        // Pushes the count for the last section. An empty list logs [0], and a list with no
        // headers logs the total message count.
        intArray.add(y);
        Log.d("TAG", intArray.toString());
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type picks the layout: 0 for a date header and 1 for a message. These are
        // the two values onCreateViewHolder and onBindViewHolder switch on.
        return consolidatedMessagesList.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.conversation_date_header, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.conversation_item_message, parent, false);
                viewHolder = new ContentViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The holder's view type came from getItemViewType for this same position, so the casts
        // below match the kind of item at that index.
        switch (holder.getItemViewType()) {
            case 0:
                final MessageHeaderItem messageHeaderItem = (MessageHeaderItem) consolidatedMessagesList.get(position);
                final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

                // The raw date is set first so that a header whose text fails to parse still shows
                // it. It also stops a recycled row from keeping an earlier "today" or "yesterday"
                // label.
                headerViewHolder.dateHeaderDate.setText(messageHeaderItem.getDate());

                try {
                    // Header dates are read as dd-MM-yyyy in the device locale. Text that can't be
                    // read throws ParseException, which leaves the raw text showing.
                    Date date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(messageHeaderItem.getDate());
                    if (isToday(Objects.requireNonNull(date))){
                        headerViewHolder.dateHeaderDate.setText(mContext.getString(R.string.today));
                    }else {
                        date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(messageHeaderItem.getDate());
                        if (isYesterday(Objects.requireNonNull(date))) {
                            headerViewHolder.dateHeaderDate.setText(mContext.getString(R.string.yesterday));
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                final MessageContentItem messageContentItem = (MessageContentItem) consolidatedMessagesList.get(position);
                final ContentViewHolder contentViewHolder = (ContentViewHolder) holder;

                // A message is outgoing when its sender id equals the integer form of the value
                // stored under the Hawk key "id". Every other sender takes the incoming branch.
                if (Integer.parseInt(Hawk.get("id").toString()) == messageContentItem.getMessageDataModel().getSentUser().getId()) {
                    // Both halves live in the same row, so each bind sets both visibilities.
                    // Otherwise a recycled row could keep the side used by the previous message.
                    contentViewHolder.messageInView.setVisibility(View.GONE);
                    contentViewHolder.messageOutView.setVisibility(View.VISIBLE);
                    contentViewHolder.messageOut.setText(messageContentItem.getMessageDataModel().getMessage());

                    // TextUtils.isEmpty is true for null as well as "", so a message without text
                    // hides its text bubble and shows only media and time.
                    if (TextUtils.isEmpty(messageContentItem.getMessageDataModel().getMessage())){
                        contentViewHolder.messageOut.setVisibility(View.GONE);
                    }else{
                        contentViewHolder.messageOut.setVisibility(View.VISIBLE);
                    }

                    // The thumbnail area shows only for a URL that URLUtil accepts. The play icon
                    // is hidden first so that a recycled row that showed a video does not keep it.
                    if (URLUtil.isValidUrl(messageContentItem.getMessageDataModel().getMediaUrl())){
                        contentViewHolder.messageOutImageThumbLayout.setVisibility(View.VISIBLE);
                        contentViewHolder.messageOutImageThumb.setVisibility(View.VISIBLE);
                        contentViewHolder.messageOutImageThumbPlay.setVisibility(View.GONE);

                        // The URL's ending picks the thumbnail. .jpg, .jpeg and .png load the
                        // image itself; .mp4 loads a frame through Glide and adds the play icon;
                        // .pdf shows a fixed PDF icon; any other ending clears the view so no
                        // earlier image stays. The match is case sensitive, so ".JPG" takes the
                        // last case.
                        if (messageContentItem.getMessageDataModel().getMediaUrl().endsWith(".jpg") || messageContentItem.getMessageDataModel().getMediaUrl().endsWith(".jpeg") || messageContentItem.getMessageDataModel().getMediaUrl().endsWith(".png")){
                            Glide.with(mContext).load(messageContentItem.getMessageDataModel().getMediaUrl()).placeholder(R.drawable.ic_photo_thumbnail).into(contentViewHolder.messageOutImageThumb);
                        }else if (messageContentItem.getMessageDataModel().getMediaUrl().endsWith(".mp4")){
                            Glide.with(mContext).load(messageContentItem.getMessageDataModel().getMediaUrl()).placeholder(R.drawable.ic_photo_thumbnail).into(contentViewHolder.messageOutImageThumb);
                            contentViewHolder.messageOutImageThumbPlay.setVisibility(View.VISIBLE);
                        }else if (messageContentItem.getMessageDataModel().getMediaUrl().endsWith(".pdf")){
                            Glide.with(mContext).load(R.drawable.ic_pdf).into(contentViewHolder.messageOutImageThumb);
                        }else{
                            Glide.with(mContext).clear(contentViewHolder.messageOutImageThumb);
                        }
                    }else{
                        contentViewHolder.messageOutImageThumbLayout.setVisibility(View.GONE);
                    }

                    // Repeats the ending check from binding and passes IMAGE, VIDEO or PDF to
                    // viewFile. A URL with any other ending opens nothing on tap.
                    contentViewHolder.messageOutImageThumbLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (messageContentItem.getMessageDataModel().getMediaUrl().endsWith(".jpg") || messageContentItem.getMessageDataModel().getMediaUrl().endsWith(".jpeg") || messageContentItem.getMessageDataModel().getMediaUrl().endsWith(".png")){
                                viewFile(messageContentItem.getMessageDataModel().getMediaUrl(), IMAGE);
                            }else if (messageContentItem.getMessageDataModel().getMediaUrl().endsWith(".mp4")){
                                viewFile(messageContentItem.getMessageDataModel().getMediaUrl(), VIDEO);
                            }else if (messageContentItem.getMessageDataModel().getMediaUrl().endsWith(".pdf")){
                                viewFile(messageContentItem.getMessageDataModel().getMediaUrl(), PDF);
                            }
                        }
                    });

                    try {
                        // createdAt must match yyyy-MM-dd HH:mm:ss, and it is shown as hh:mm a. If
                        // parsing fails, the time text is not set on this bind.
                        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(messageContentItem.getMessageDataModel().getCreatedAt());
                        contentViewHolder.messageOutTime.setText(String.valueOf(new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(date)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else {
                    // Mirrors the outgoing branch using the "in" views, and adds the sender's
                    // small profile image, which shows the placeholder until Glide finishes
                    // loading.
                    contentViewHolder.messageInView.setVisibility(View.VISIBLE);
                    contentViewHolder.messageOutView.setVisibility(View.GONE);
                    contentViewHolder.messageIn.setText(messageContentItem.getMessageDataModel().getMessage());
                    Glide.with(mContext).load(messageContentItem.getMessageDataModel().getSentUser().getProfileImageSmall()).placeholder(R.drawable.profile_placeholder).into(contentViewHolder.messageInUserPic);

                    if (TextUtils.isEmpty(messageContentItem.getMessageDataModel().getMessage())){
                        contentViewHolder.messageIn.setVisibility(View.GONE);
                    }else{
                        contentViewHolder.messageIn.setVisibility(View.VISIBLE);
                    }

                    // Same rules as the outgoing branch: a valid URL shows the thumbnail area, the
                    // ending picks the thumbnail, and only .mp4 shows the play icon.
                    if (URLUtil.isValidUrl(messageContentItem.getMessageDataModel().getMediaUrl())){
                        contentViewHolder.messageInImageThumbLayout.setVisibility(View.VISIBLE);
                        contentViewHolder.messageInImageThumb.setVisibility(View.VISIBLE);
                        contentViewHolder.messageInImageThumbPlay.setVisibility(View.GONE);

                        if (messageContentItem.getMessageDataModel().getMediaUrl().endsWith(".jpg") || messageContentItem.getMessageDataModel().getMediaUrl().endsWith(".jpeg") || messageContentItem.getMessageDataModel().getMediaUrl().endsWith(".png")){
                            Glide.with(mContext).load(messageContentItem.getMessageDataModel().getMediaUrl()).placeholder(R.drawable.ic_photo_thumbnail).into(contentViewHolder.messageInImageThumb);
                        }else if (messageContentItem.getMessageDataModel().getMediaUrl().endsWith(".mp4")){
                            Glide.with(mContext).load(messageContentItem.getMessageDataModel().getMediaUrl()).placeholder(R.drawable.ic_photo_thumbnail).into(contentViewHolder.messageInImageThumb);
                            contentViewHolder.messageInImageThumbPlay.setVisibility(View.VISIBLE);
                        }else if (messageContentItem.getMessageDataModel().getMediaUrl().endsWith(".pdf")){
                            Glide.with(mContext).load(R.drawable.ic_pdf).into(contentViewHolder.messageInImageThumb);
                        }else{
                            Glide.with(mContext).clear(contentViewHolder.messageInImageThumb);
                        }
                    }else{
                        contentViewHolder.messageInImageThumbLayout.setVisibility(View.GONE);
                    }

                    contentViewHolder.messageInImageThumbLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (messageContentItem.getMessageDataModel().getMediaUrl().endsWith(".jpg") || messageContentItem.getMessageDataModel().getMediaUrl().endsWith(".jpeg") || messageContentItem.getMessageDataModel().getMediaUrl().endsWith(".png")){
                                viewFile(messageContentItem.getMessageDataModel().getMediaUrl(), IMAGE);
                            }else if (messageContentItem.getMessageDataModel().getMediaUrl().endsWith(".mp4")){
                                viewFile(messageContentItem.getMessageDataModel().getMediaUrl(), VIDEO);
                            }else if (messageContentItem.getMessageDataModel().getMediaUrl().endsWith(".pdf")){
                                viewFile(messageContentItem.getMessageDataModel().getMediaUrl(), PDF);
                            }
                        }
                    });

                    // Parses createdAt and displays it exactly as the outgoing branch does. When
                    // parsing fails, setText is skipped, so the time view keeps the text it last
                    // had.
                    try {
                        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(messageContentItem.getMessageDataModel().getCreatedAt());
                        contentViewHolder.messageInTime.setText(String.valueOf(new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(date)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Starts FileViewActivity from the adapter's Context. The Intent carries the URL under
     * "media_url" and one of "image", "video" or "pdf" under "file_type".
     */
    private void viewFile(String mediaUrl, String fileType){
        Intent viewFileIntent = new Intent(mContext, FileViewActivity.class);
        viewFileIntent.putExtra(MEDIA_URL, mediaUrl);
        viewFileIntent.putExtra(FILE_TYPE, fileType);
        mContext.startActivity(viewFileIntent);
    }

    /**
     * Moves the date forward one day and asks DateUtils.isToday. A header parsed to midnight of
     * the day before lands on midnight today and returns true; a header for today lands on
     * tomorrow and returns false.
     */
    private boolean isYesterday(@NonNull final Date date) {
        return DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Parsed header dates carry midnight, and DateUtils.isToday compares calendar days in the
     * device time zone, so the missing time of day does not change the result.
     */
    private boolean isToday(@NonNull final Date date) {
        return DateUtils.isToday(date.getTime());
    }

    private boolean isTomorrow(@NonNull final Date date) {
        return DateUtils.isToday(date.getTime() - DateUtils.DAY_IN_MILLIS);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView shows nothing rather than calling
        // size on null.
        if (consolidatedMessagesList != null){
            return consolidatedMessagesList.size();
        }else{
            return 0;
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView dateHeaderDate;

        private HeaderViewHolder(View view) {
            super(view);
            dateHeaderDate = view.findViewById(R.id.dateHeaderDate);
        }

    }

    /**
     * Holds the outgoing and incoming view sets of one row layout. onBindViewHolder shows one set
     * and hides the other on every bind.
     */
    private static class ContentViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout messageOutView;
        private CustomTextView messageOut;
        private RelativeLayout messageOutImageThumbLayout;
        private ImageView messageOutImageThumb;
        private ImageView messageOutImageThumbPlay;
        private CustomTextView messageOutTime;

        private RelativeLayout messageInView;
        private CustomTextView messageIn;
        private RelativeLayout messageInImageThumbLayout;
        private ImageView messageInImageThumb;
        private ImageView messageInImageThumbPlay;
        private CircleImageView messageInUserPic;
        private CustomTextView messageInTime;

        private ContentViewHolder(View view) {
            super(view);
            messageOutView = itemView.findViewById(R.id.message_out_view);
            messageOut = itemView.findViewById(R.id.messageOut);
            messageOutImageThumbLayout = itemView.findViewById(R.id.messageOutImageThumbLayout);
            messageOutImageThumb = itemView.findViewById(R.id.messageOutImageThumb);
            messageOutImageThumbPlay = itemView.findViewById(R.id.messageOutImageThumbPlay);
            messageOutTime = itemView.findViewById(R.id.messageOutTime);


            messageInView = itemView.findViewById(R.id.message_in_view);
            messageIn = itemView.findViewById(R.id.messageIn);
            messageInImageThumbLayout = itemView.findViewById(R.id.messageInImageThumbLayout);
            messageInImageThumb = itemView.findViewById(R.id.messageInImageThumb);
            messageInImageThumbPlay = itemView.findViewById(R.id.messageInImageThumbPlay);
            messageInUserPic = itemView.findViewById(R.id.messageInUserPic);
            messageInTime = itemView.findViewById(R.id.messageInTime);
        }
    }

    public interface ItemClickListener{
        void onClick(int position);
    }
}
