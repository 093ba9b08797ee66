/*
 * Binds each SourceListBean into a grid cell: its cropped preview image, its 1-based position as a
 * label, a lock icon shown unless UserManager reports the uid unlocked, and a saved work's image
 * when one exists. Taps on the card go to the optional listener with the bound item and the
 * position read at tap time.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarolix.rander.bean.SourceListBean;
import com.quarolix.rander.bean.User;

import java.util.ArrayList;

import app.core.AppUtils;
import app.core.ImageLoader;
import app.core.UserManager;
import res.LayoutIds;
import res.ViewIds;

/**
 * The library grid: each level's small picture, its number, a lock while locked, and the saved
 * work once there is one.
 */
public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.Holder> {

    /**
     * Backing list held by reference; the adapter itself never modifies it.
     */
    public final ArrayList<SourceListBean> data;
    public OnItemClickListener<SourceListBean> listener;

    public LibraryAdapter(ArrayList<SourceListBean> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener<SourceListBean> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.adpater_lib, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SourceListBean item = data.get(position);
        ImageLoader.loadCroppedImage(holder.itemView.getContext(),
                AppUtils.getMinAssetUrl(holder.itemView.getContext(), item), holder.picture);
        // The label is the position plus one, so the first cell reads 1; it follows list order,
        // not uid.
        holder.number.setText(String.valueOf(position + 1));
        // Visibility is set in both cases because recycled holders keep their last state.
        holder.lock.setVisibility(UserManager.getInstance().isUnlocked(item.uid) ? View.GONE : View.VISIBLE);
        if (UserManager.getInstance().hasWorks(item.uid)) {
            // Only the work at index 0 of the user's list is shown.
            User.Work work = UserManager.getInstance().getWorks(item.uid).get(0);
            holder.work.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(holder.itemView.getContext(),
                    AppUtils.getWorkPath(item.uid, work.workId), holder.work);
        } else {
            // Hidden explicitly so a recycled cell does not keep another level's work image.
            holder.work.setVisibility(View.GONE);
        }
        holder.card.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final View card;
        public final ImageView picture;
        public final ImageView work;
        public final View lock;
        public final TextView number;

        /**
         * Looks up the five child views once per holder, so each bind reuses them.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(ViewIds.lib_item_card);
            picture = itemView.findViewById(ViewIds.lib_item_iv);
            work = itemView.findViewById(ViewIds.lib_item_iv_work);
            lock = itemView.findViewById(ViewIds.lib_item_lock);
            number = itemView.findViewById(ViewIds.lib_item_tv);
        }
    }
}
