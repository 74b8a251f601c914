package com.galtelio.groupmessaging.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.orhanobut.hawk.Hawk;
import com.galtelio.groupmessaging.R;
import com.galtelio.groupmessaging.network.model.Member;
import com.galtelio.groupmessaging.network.model.Message;
import com.galtelio.groupmessaging.network.response.GroupData;
import com.galtelio.groupmessaging.widget.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists groups. Each row shows a title, the last message, either a "new" marker or the last date,
 * and either a member picture or a member count. Swipe actions and the selection checkbox report
 * the row position back through MessageInterface.
 */
public class GroupListingAdapter extends RecyclerView.Adapter<GroupListingAdapter.ViewHolder> {

    public interface MessageInterface {
        void onItemDelete(int position);

        void onItemMarkAsRead(int position);

        void onCheckBoxSelected(int position);

        void onItemClick(int position);
    }

    private Context mContext;
    private List<GroupData> mGroupList;
    private MessageInterface mMessageInterface;
    private Boolean isCheckBoxVisible = false;

    public GroupListingAdapter(Context mContext, List<GroupData> mGroupList, Boolean isCheckBoxVisible, MessageInterface mMessageInterface) {
        this.mContext = mContext;
        this.mGroupList = mGroupList;
        this.isCheckBoxVisible = isCheckBoxVisible;
        this.mMessageInterface = mMessageInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        StringBuilder members = new StringBuilder();

        // A non-empty group name is used as the title. Otherwise the title is built from the
        // members.
        if (mGroupList.get(position).getName() != null && !TextUtils.isEmpty(mGroupList.get(position).getName().toString())) {
            holder.mGroupName.setText(mGroupList.get(position).getName().toString());
        } else {
            List<Member> membersList = mGroupList.get(position).getMembers();

            // For more than two members, every name is appended with ", " after it, the last one
            // included.
            if (membersList != null && membersList.size() > 2) {
                for (Member member : membersList) {
                    members.append(member.getName()).append(", ");
                }
            } else if (membersList != null && membersList.size() == 2) {
                // One-to-one chat: show the other member's name and picture
                for (Member member : membersList) {
                    // The value stored under "id" is parsed as an int. The first member whose id
                    // differs from it supplies the title and the picture.
                    if (member.getId() != Integer.parseInt(Hawk.get("id").toString())) {
                        members = new StringBuilder(member.getName());

                        Glide.with(mContext)
                                .load(member.getProfileImageSmall())
                                .into(holder.mMemberImage);

                        break;
                    }
                }
            }

            // With a null member list, or fewer than two members, this sets an empty title.
            holder.mGroupName.setText(members);
        }

        int lastPosition = 0;

        // A null or empty message list throws here, since the last index is -1. The catch then
        // leaves the last-message view as it was.
        try {
            lastPosition = mGroupList.get(position).getMessages().size();

            List<Message> messages = mGroupList.get(position).getMessages();

            int last = lastPosition - 1;

            if (!TextUtils.isEmpty(messages.get(last).getMessage())) {
                holder.mLastMessage.setText(mGroupList.get(position).getMessages().get(last).getMessage());
            } else {
                holder.mLastMessage.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the block above failed, lastPosition is still 0, so get(-1) throws. The date and the
        // unread marker are then skipped too.
        try {
            String StrEndDate = "";

            // The date is read as "yyyy-MM-dd hh:mm:ss" and written as "dd/MM/yyyy", so
            // year-month-day becomes day/month/year.
            SimpleDateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);

            StrEndDate = mGroupList.get(position).getMessages().get(lastPosition - 1).getCreatedAt();

            Date date = readFormat.parse(StrEndDate);

            SimpleDateFormat writeFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

            // A positive unread count replaces the date with the upper-cased "new" string, in the
            // accent colour and bold, and shows the unread frame.
            if (mGroupList.get(position).getMessagesUnreadCount() > 0) {
                holder.mLastDateTime.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                holder.mLastDateTime.setTypeface(null, Typeface.BOLD);
                holder.mLastDateTime.setText(mContext.getResources().getString(R.string.txt_new).toUpperCase());

                holder.mUnreadFrame.setVisibility(View.VISIBLE);
            } else {
                holder.mLastDateTime.setTextColor(ContextCompat.getColor(mContext, R.color.gray_txt_color));
                holder.mLastDateTime.setText(String.valueOf(writeFormat.format(date)));

                holder.mUnreadFrame.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Groups of more than two show the member count in place of the picture.
        if (mGroupList.get(position).getMembers() != null && mGroupList.get(position).getMembers().size() > 2) {
            holder.mMemberImage.setVisibility(View.GONE);
            holder.mMemberCount.setVisibility(View.VISIBLE);
            holder.mMemberCount.setText(String.valueOf(mGroupList.get(position).getMembers().size()));
        } else {
            holder.mMemberImage.setVisibility(View.VISIBLE);
            holder.mMemberCount.setVisibility(View.GONE);
        }

        // In selection mode the checkbox shows and dragging is locked, so the swipe actions cannot
        // be revealed.
        if (isCheckBoxVisible) {
            holder.mSelectCheckBox.setVisibility(View.VISIBLE);
            holder.mSwipeRevealLayout.setLockDrag(true);
        } else {
            holder.mSelectCheckBox.setVisibility(View.GONE);
            holder.mSwipeRevealLayout.setLockDrag(false);
        }

        // These listeners pass the position captured at bind time, not the holder's current
        // adapter position.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMessageInterface.onItemDelete(position);
            }
        });

        holder.mMarkAsRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMessageInterface.onItemMarkAsRead(position);
            }
        });

        // A tap flips the selected flag in the shared list and the checkbox together, then
        // notifies the caller. This happens whether or not selection mode is on.
        holder.mGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGroupList.get(position).isSelected()) {
                    mGroupList.get(position).setSelected(false);
                    holder.mSelectCheckBox.setChecked(false);
                } else {
                    mGroupList.get(position).setSelected(true);
                    holder.mSelectCheckBox.setChecked(true);
                }

                mMessageInterface.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGroupList.size();
    }

    /**
     * Caches the views of group_list_item, so lookups happen once per holder rather than on every
     * bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mGroupLayout;
        private SwipeRevealLayout mSwipeRevealLayout;
        private TextView mDelete;
        private TextView mMarkAsRead;
        private CustomTextView mGroupName;
        private CustomTextView mLastDateTime;
        private CustomTextView mLastMessage;
        private CheckBox mSelectCheckBox;
        private CircleImageView mMemberImage;
        private CustomTextView mMemberCount;
        private FrameLayout mUnreadFrame;

        ViewHolder(final View view) {
            super(view);

            mGroupLayout = view.findViewById(R.id.groupLayout);
            mSwipeRevealLayout = view.findViewById(R.id.swipeRevealLayout);
            mDelete = view.findViewById(R.id.delete);
            mMarkAsRead = view.findViewById(R.id.markAsRead);
            mGroupName = view.findViewById(R.id.groupName);
            mLastDateTime = view.findViewById(R.id.lastDateTime);
            mLastMessage = view.findViewById(R.id.lastMessage);
            mSelectCheckBox = view.findViewById(R.id.selectCheckBox);
            mMemberImage = view.findViewById(R.id.memberImage);
            mMemberCount = view.findViewById(R.id.memberCount);
            mUnreadFrame = view.findViewById(R.id.unreadFrame);
        }
    }
}
