// Stand-in for the Toro library's RecyclerView adapter (im.ene.toro.ToroAdapter), which no
// registry serves. Written from the vod adapters and holders that extend it: the adapter binds
// each row with getItem(position) and passes window attach/detach on to the holder.
package im.ene.toro;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ToroAdapter<VH extends ToroAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected abstract Object getItem(int position);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(this, getItem(position));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        holder.onDetachedFromWindow();
        super.onViewDetachedFromWindow(holder);
    }

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(RecyclerView.Adapter adapter, Object item);

        public void onAttachedToWindow() {
        }

        public void onDetachedFromWindow() {
        }

        /** The row's position in the adapter that bound it, or RecyclerView.NO_POSITION. */
        public int getItemPosition() {
            return getBindingAdapterPosition();
        }
    }
}
