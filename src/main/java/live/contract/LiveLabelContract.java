/*
 * Callbacks for live labels: show label ids or an empty state, and react once a label is selected.
 */
package live.contract;

import java.util.List;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface LiveLabelContract {
    interface LabelOptionsView {
        void showLabelEmpty();

        void showLabels(List<Integer> labelIds);
    }

    interface LiveFinishView extends BasePresenter {
        void onLabelSelected();
    }
}
