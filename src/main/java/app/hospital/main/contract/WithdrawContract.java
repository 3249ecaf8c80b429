package app.hospital.main.contract;

import cn.ralvonia.hospital.model.FindWithdrawQualificationInfo;
import cn.ralvonia.hospital.model.TipStateModel;

import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * The account page: withdraw prompts with the bank card state, and the withdraw qualification.
 */
public interface WithdrawContract {

    interface Presenter extends BasePresenter {
        void loadWithdrawPrompts();

        void queryWithdrawQualification(String hospitalId);
    }

    interface View {
        void showTipState(TipStateModel tipStateModel);

        void showQualificationInfo(FindWithdrawQualificationInfo info);
    }
}
