/*
 * A class holding a presenter that loads contribution info by a long id and a view that shows it
 * or an empty state.
 */
package app.contract;

import cn.ralvonia.hospital.model.MyContributionInfo;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public class MyContributionContract {

    public interface MyContributionView extends BaseView {

        void showContribution(MyContributionInfo data);

        void showContributionEmpty();


    }

    public interface MyContributionPresenter extends BasePresenter {

        void loadContribution(long id);

    }
}
