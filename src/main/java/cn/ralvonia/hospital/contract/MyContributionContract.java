/*
 * Nests interfaces in a class to load a doctor's contribution info by a long doctor id, with a
 * success callback and a no-argument failure callback.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.MyContributionInfo;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public class MyContributionContract {
    public interface IView extends IBaseView {
        void getMyContributionSuccess(MyContributionInfo myContributionInfo);

        void getMyContributionFail();
    }

    public interface IPresenter extends BasePresenter {
        void getMyContribution(long doctorId);
    }
}
