/*
 * Declares starting a visit for a user and a consult. The caller passes an
 * IVisiterOperationListener whose operation receives a before flag, the consult id, the latest
 * interrogation and a save response. The view declares only a failure message.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.SaveAskResponse;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;
import com.jk.imlib.net.entity.LatestInterrogation;

public interface VisitContract {
    /**
     * 就诊P层接口
     */
    interface IPresenter extends BasePresenter {
        /**
         * @param userId      用户ID
         * @param consultId   问诊ID
         * @param operateType 操作类型
         */
        void visit(String userId, String consultId, String operateType, String interrogationId, IVisiterOperationListener operationListener);//就诊
    }

    /**
     * 就诊V层接口
     */
    interface IView extends IBaseView {

        //就诊失败信息
        void viewVisitFailure(String errorMsg);
    }

    /**
     * Members of an interface are implicitly public, so the public modifier here changes nothing.
     */
    public interface IVisiterOperationListener {
        void operation(boolean isBefore, String consultId, LatestInterrogation interrogation, SaveAskResponse saveAskResponse);
    }

    public interface IViewShowTextListener {
        void showText(boolean isFirstLoad);
    }
}
