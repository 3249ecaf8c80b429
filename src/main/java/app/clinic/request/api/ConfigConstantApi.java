/*
 * Declares typed accessors for named configuration constants, each tagged with a ConstantKey
 * string and returning either a map (string to string, or login error code to message) or a model
 * object.
 */
package app.clinic.request.api;

import cn.ralvonia.hospital.model.PoliceConstant;
import cn.ralvonia.hospital.model.StockTips;
import cn.ralvonia.hospital.model.WithdrawConstant;

import common.network.core.api.constant.ConstantKey;

import java.util.HashMap;

/**
 * All methods take no arguments; the annotated key is the only input each one declares.
 */
public interface ConfigConstantApi {

    /**
     * 本地常量
     *
     * @return
     */
    @ConstantKey("local")
    HashMap<String, String> getLocalConstants();

    /**
     * 登录错误码与错误信息的对应关系
     *
     * @return
     */
    @ConstantKey("loginError")
    HashMap<Integer, String> getLoginErrors();


    /**
     * 库存提示常量
     */
    @ConstantKey("stockTip")
    StockTips getStockTips();

    /**
     * 提现常量
     */
    @ConstantKey("withdraw")
    WithdrawConstant getWithdrawConstant();

    /**
     * police 常量
     */
    @ConstantKey("police")
    PoliceConstant getPoliceConstant();
}
