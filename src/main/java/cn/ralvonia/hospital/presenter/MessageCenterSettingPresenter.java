/*
 * Reads and updates the message notification switches through the base API. Each request shows a
 * loading indicator; on success the loading is dismissed and the result passed to the view, and on
 * failure ErrorAction's errorMsg dismisses loading and shows the message as a toast.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.MessageCenterSettingContract;
import cn.ralvonia.hospital.network.extra.ErrorAction;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import com.ralvonia.bj.network.impl.Pretreat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * 描 述 : 消息中心设置页面业务逻辑
 */
public class MessageCenterSettingPresenter implements MessageCenterSettingContract.IPresenter {
    private MessageCenterSettingContract.IView view;
    private CompositeSubscription subscriptions;

    public MessageCenterSettingPresenter(MessageCenterSettingContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getSwitchs() {
        view.showLoading("正在加载");
        subscriptions.add(
                ExtraApiClient.getBaseApi()
                .getSwitchs()
                .map(Pretreat::pretreat)
                .subscribe(this::handleSwitchs, new ErrorAction<Throwable>() {
                    @Override
                    public void errorMsg(String msg) {
                        view.dismissLoading();
                        view.showToast(msg);
                    }
                })
        );
    }

    /**
     * A raw List, so whatever Pretreat yields is passed to the view without an element type.
     */
    private void handleSwitchs(List messageSwitchList) {
        view.dismissLoading();
        view.viewGetSwitchsSuccess(messageSwitchList);
    }

    @Override
    public void updateSwitchs(String bizType) {
        view.showLoading("正在加载");
        Map<String, Object> param = new HashMap<>();
        // The request body is {"list":[{"bizType":"0","status":<argument>}]}. The method's
        // argument becomes status, while bizType is always "0"; updateSwitchs("1") sends status
        // "1".
        Map<String, Object> pojoMap = new HashMap<>();
        pojoMap.put("bizType", "0");
        pojoMap.put("status", bizType);
        // Arrays.asList gives a fixed-size, single-element list holding the one switch change.
        param.put("list", Arrays.asList(pojoMap));
        subscriptions.add(
                ExtraApiClient.getBaseApi()
                        .updateSwitchs(param)
                        .map(Pretreat::pretreat)
                        .subscribe(s -> handleUpdateSwitchs(bizType, s), new ErrorAction<Throwable>() {
                            @Override
                            public void errorMsg(String msg) {
                                view.dismissLoading();
                                view.showToast(msg);
                            }
                        })
        );
    }

    private void handleUpdateSwitchs(String bizType, String s) {
        view.dismissLoading();
        view.viewupdateSwitchsSuccess(s, bizType);
    }

    @Override
    public void onUnSubscribe() {
        // After unsubscribe the composite cancels any later addition, so neither request delivers
        // results on this presenter afterwards.
        subscriptions.unsubscribe();
    }
}
