/*
 * Maps remote constant keys to typed values. Each method is tagged with a ConfigKey name and,
 * unlike the Retrofit interfaces, returns its value directly rather than an Observable.
 */
package cn.ralvonia.hospital.network.extra;

import cn.ralvonia.hospital.model.PoliceConstant;
import cn.ralvonia.hospital.model.StockTips;
import cn.ralvonia.hospital.model.WithdrawConstant;

import com.ralvonia.bj.network.remoteconstant.ConfigKey;

import java.util.HashMap;

public interface PoliceConstantApi {
    @ConfigKey("withdraw")
    WithdrawConstant getWithdrawData();

    @ConfigKey("loginError")
    HashMap<Integer, String> getLoginError();

    @ConfigKey("police")
    PoliceConstant getPoliceData();

    @ConfigKey("local")
    HashMap<String, String> getLocal();

    @ConfigKey("stockTip")
    StockTips getStock();

}
