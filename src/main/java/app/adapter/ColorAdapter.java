/*
 * Shows a list of ColorBean items, each bound into a PanView, and lifts the item that
 * ColorGradient's singleton holds as selected. A tap makes that item the selection, rebinds the
 * whole list so the lift moves, then tells the optional listener.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarolix.rander.bean.ColorBean;
import com.quarolix.rander.view.PanView;

import java.util.ArrayList;

import app.core.AppUtils;
import app.core.ColorGradient;
import res.LayoutIds;
import res.ViewIds;

/**
 * The colour bar: one gauge-shaped PanView a colour; the picked one stands raised.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.Holder> {

    /**
     * Backing list held by reference; changes to it show only after a notify call.
     */
    public final ArrayList<ColorBean> data;
    public OnItemClickListener<ColorBean> listener;

    public ColorAdapter(ArrayList<ColorBean> data) {
        this.data = data;
    }

    public ArrayList<ColorBean> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener<ColorBean> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.adpater_pan, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ColorBean item = data.get(position);
        holder.pan.setColorBean(item);
        // Identity comparison: only the very same object counts as picked, not an equal one.
        boolean picked = ColorGradient.getInstance().selectedColor == item;
        // A negative translation raises the view; unpicked rows reset to 0 because holders are
        // reused.
        holder.pan.setTranslationY(picked ? -AppUtils.dpToPx(holder.pan.getContext(), 12) : 0);
        holder.itemView.setOnClickListener(v -> {
            ColorGradient.getInstance().setSelectedColor(item);
            // Rebinds every row so the old pick drops and the new one rises.
            notifyDataSetChanged();
            if (listener != null) {
                // The position is read at tap time, since the bound position may have shifted.
                listener.onItemClick(holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final PanView pan;

        public Holder(@NonNull View itemView) {
            super(itemView);
            pan = itemView.findViewById(ViewIds.item_pan);
        }
    }
}
