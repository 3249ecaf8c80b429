/*
 * The presenter saves a tag list together with a tag and an asker string. The view reports load
 * completion or an error.
 */
package app.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public interface TagSelectionContract {

    interface TagSelectionView extends BaseView {

        void showTagsLoaded();

        void showTagError(String error);
    }

    interface TagSelectionPresenter extends BasePresenter {

        void saveTags(List<String> tags,String tag,String articleAsker);

    }
}
