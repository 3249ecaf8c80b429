/*
 * Shows one row per discovery entry in a RecyclerView and reports taps by position. Each row's
 * view is a plain full-width TextView built in code, and the click handler looks up the row's
 * position only when it is tapped.
 */
package com.ralvonia.live.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.live.model.LiveModel;

import java.util.List;

/**
 * Rows of the live config (discovery) popup; a tap reports the row position to the config item listener.
 */
public class LiveConfigAdapter extends RecyclerView.Adapter<LiveConfigAdapter.ConfigHolder> {

    public interface ConfigItemListener {
        void onConfigItemClick(int position);
    }

    /**
     * May be null, which shows as an empty list.
     */
    private final List<LiveModel.LiveDiscovery> discoveryList;
    private ConfigItemListener configItemListener;

    public LiveConfigAdapter(List<LiveModel.LiveDiscovery> discoveryList) {
        this.discoveryList = discoveryList;
    }

    public void setConfigItemListener(ConfigItemListener configItemListener) {
        this.configItemListener = configItemListener;
    }

    @NonNull
    @Override
    public ConfigHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView itemView = new TextView(parent.getContext());
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ConfigHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ConfigHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than taken from the bind position, so a
            // row that has moved reports where it is now. NO_POSITION, given for a row being
            // removed or waiting for layout, is ignored.
            int adapterPosition = holder.getAdapterPosition();
            if (configItemListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                configItemListener.onConfigItemClick(adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return discoveryList == null ? 0 : discoveryList.size();
    }

    static class ConfigHolder extends RecyclerView.ViewHolder {
        ConfigHolder(@NonNull TextView itemView) {
            super(itemView);
        }
    }
}
