/*
 * Binds a fixed array of labels to bottom-sheet rows inflated from bottom_sheet_item_req, each
 * with an icon and a plain TextView. onBindViewHolder passes each label and its index to
 * ViewHolder.setData. setData chooses the icon from both the position and a case-insensitive match
 * against string resources. A tap reports the bound position to the ItemListener given to the
 * constructor.
 */
package com.galtelio.personalrequest.ui.request;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.personalrequest.R;

public class BottomSheetAdapter extends RecyclerView.Adapter<BottomSheetAdapter.ViewHolder>{

  /**
   * Indexed by adapter position, so its order decides which position rules each label meets. It
   * must be non-null, because getItemCount reads its length.
   */
  private String[] items;
  private Context context;
  private ItemListener mListener;

  public BottomSheetAdapter(
      Context context,String[] items, ItemListener listener) {
    this.items = items;
    this.context=context;
    this.mListener = listener;
  }


  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private String items;
    public ImageView imageView;
    public TextView textView;
    /**
     * Set on each bind and read by onClick.
     */
    private int position;

    public ViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      imageView = (ImageView)itemView.findViewById(R.id.imageView);
      textView = (TextView) itemView.findViewById(R.id.textView);
    }

    /**
     * For example, record_video gets image_video_record at position 1 or 2, but at position 0 it
     * falls through to image_upload_icon. Only positions 0 to 3 have rules.
     */
    public void setData(String item,int position) {
      this.position=position;

      if(position==0) {
        // An edit_video_text label sets the text and icon and then hides both views.
        if (item != null && item.equalsIgnoreCase(context.getString(R.string.edit_video_text))) {
          textView.setText(item);
          imageView.setImageResource(R.drawable.ic_edit_video);
          textView.setVisibility(View.GONE);
          imageView.setVisibility(View.GONE);
        }
        else{
          // Labels are tested in order: library, then gallery, then the image_upload_icon default.
          if (item != null && item.equalsIgnoreCase(context.getString(R.string.upload_from_library))) {
            imageView.setImageResource(R.drawable.image_upload_library_icon);
          }
          else if (item != null && item.equalsIgnoreCase(context.getString(R.string.upload_from_gallery))) {
            imageView.setImageResource(R.drawable.image_uploading_video);
          }
          else{
            imageView.setImageResource(R.drawable.image_upload_icon);
          }
          textView.setText(item);
        }
      }
      else if(position==1) {
        if (item != null && item.equalsIgnoreCase(context.getString(R.string.edit_labels_text))) {
          textView.setText(item);
          imageView.setImageResource(R.drawable.ic_edit_categories);
        }
        else{
          // Here the default for an unmatched label is image_camera_icon.
          if (item != null && item.equalsIgnoreCase(context.getString(R.string.upload_from_gallery))) {
            imageView.setImageResource(R.drawable.image_uploading_video);
          }
          else if (item != null && item.equalsIgnoreCase(context.getString(R.string.record_video))) {
            imageView.setImageResource(R.drawable.image_video_record);
          }
          else{
            imageView.setImageResource(R.drawable.image_camera_icon);
          }
          textView.setText(item);
        }
      }
      // A label that matches neither record_video nor take_photo only has its text set in this
      // branch.
      if(position==2) {
        if (item != null && item.equalsIgnoreCase(context.getString(R.string.delete_text))) {
          textView.setText(item);
          imageView.setImageResource(R.drawable.ic_delete_video);
        }
        else{
          if (item != null && item.equalsIgnoreCase(context.getString(R.string.record_video))) {
            imageView.setImageResource(R.drawable.image_video_record);
          }
          else if (item != null && item.equalsIgnoreCase(context.getString(R.string.take_photo))) {
            imageView.setImageResource(R.drawable.image_camera_icon);
          }
          textView.setText(item);
        }
      }
      if(position==3) {
        if (item != null && item.equalsIgnoreCase(context.getString(R.string.take_photo))) {
          imageView.setImageResource(R.drawable.image_camera_icon);
        }
        textView.setText(item);
      }
    }

    @Override
    public void onClick(View view) {
      // Without a listener, taps are ignored.
      if(mListener != null)
        mListener.onItemClick(position);
    }
  }

  public interface ItemListener {
    void onItemClick(int position);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the row itself.
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_sheet_item_req, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    holder.setData(items[position],position);
  }

  @Override
  public int getItemCount() {
    return items.length;
  }
}
