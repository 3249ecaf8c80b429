/*
 * Landscape live button fragment, registered with ARouter, that sets its header view to the
 * followed state after the parent's data setup.
 */
package live.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralvonia.live.fragment.LiveFloatButtonLandScapeFragment;

@Route(group = "hospital", path = "/landscape/liveButtonFragment")
public class LandscapeLiveButtonFragment extends LiveFloatButtonLandScapeFragment {

    @Override
    public void initData() {
        super.initData();
        liveHeaderView.followSuccess();
    }
}
