package app.hospital.presenter;

import cn.ralvonia.hospital.database.entity.MessageGroup;

import app.contract.MessageGroupContract;
import app.clinic.message.MessageRepository;

import lib.common.network.support.callback.RequestCallback;

import java.util.List;

import s.a0.b_2;
import s.o_2;
import s.p.e.a_2;
import s.x.c_2;

/**
 * message group presenter; the chained load goes into subscriptions, which detach hands to l
 */
public class MessageGroupPresenterImpl implements MessageGroupContract.MessageGroupPresenter {

    private MessageGroupContract.MessageGroupView view;
    private b_2 subscriptions;

    public MessageGroupPresenterImpl(MessageGroupContract.MessageGroupView view) {
        this.view = view;
        subscriptions = new b_2();
    }

    @Override
    public void setNotifyEnabled(boolean enable) {
        if (enable) {
            // the dialog is shown only when enable is true, yet onCompleted always dismisses it,
            // so the view must accept a dismiss with no dialog open
            view.showLoadingDialog("正在同步数据");
        }
        // groups are loaded and shown first, then other messages are pulled and the groups are
        // loaded again and shown again
        o_2 subscription = MessageRepository.loadMessageGroups()
                .O3(a_2.a())
                .S1(view::showGroups)
                .O3(c_2.e())
                .i2(groups -> MessageRepository.pullOtherMessages())
                .i2(otherMessages -> MessageRepository.loadMessageGroups())
                .O3(a_2.a())
                .w5(new RequestCallback<List<MessageGroup>>() {
                    @Override
                    public void onSuccess(List<MessageGroup> groups) {
                        view.showGroups(groups);
                    }

                    @Override
                    public void onCompleted() {
                        view.dismissLoadingDialog();
                        view.finishRefresh();
                    }
                });
        subscriptions.a(subscription);
    }

    @Override
    public void detach() {
        subscriptions.l();
    }
}
