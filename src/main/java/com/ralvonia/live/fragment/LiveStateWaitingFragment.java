/*
 * Shows the not-yet-started screen for one live. newInstance stores the model serialized in the
 * arguments, initData reads it back into the inherited liveModel field, and onViewCreated fills
 * the title, the formatted start time and the cover. Without arguments or a model, the views keep
 * whatever the layout gives them.
 */
package com.ralvonia.live.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvonia.live.R;
import com.ralvonia.live.model.LiveModel;

import cn.ralvonia.api.utils.DateUtils;
import lib.common.image.ImageLoader;

/**
 * Screen shown before the live starts: cover, title and start time of the live passed to newInstance.
 */
public class LiveStateWaitingFragment extends BaseLiveFragment {
    /**
     * Same key text as LiveListFragment.KEY_LIVE_MODEL, but declared separately, so the two must
     * be kept equal by hand if either changes.
     */
    private static final String EXTRA_LIVE_MODEL = "extra_live_model";

    public static LiveStateWaitingFragment newInstance(LiveModel liveModel) {
        LiveStateWaitingFragment fragment = new LiveStateWaitingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_LIVE_MODEL, liveModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_live_waiting;
    }

    @Override
    protected void initData() {
        // No arguments leaves liveModel as inherited, and onViewCreated then returns before
        // touching any view.
        if (getArguments() != null) {
            liveModel = (LiveModel) getArguments().getSerializable(EXTRA_LIVE_MODEL);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (liveModel == null) {
            return;
        }
        TextView titleTV = view.findViewById(R.id.waitingTitleTV);
        TextView startTimeTV = view.findViewById(R.id.waitingStartTimeTV);
        ImageView coverIV = view.findViewById(R.id.waitingCoverIV);
        titleTV.setText(liveModel.getLiveTitle());
        // startTime is formatted with the YMDHM pattern of DateUtils and inserted into the
        // live_waiting_start_time string resource.
        startTimeTV.setText(getString(R.string.live_waiting_start_time, DateUtils.formatDate(liveModel.getStartTime(), DateUtils.YMDHM)));
        ImageLoader.with(view.getContext()).load(liveModel.getCoverImg()).into(coverIV);
    }
}
