/*
 * A Func2 that casts its second argument to CheckIsSubAssistantInfo, passes both arguments to
 * SubAssistantPresenter.passSubAssistantInfo, and returns that info.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.CheckIsSubAssistantInfo;

import rx.functions.Func2;

public final class SubAssistantInfoCombiner implements Func2 {
    public static final SubAssistantInfoCombiner INSTANCE = new SubAssistantInfoCombiner();

    @Override
    public final Object call(Object one, Object two) {
        CheckIsSubAssistantInfo info = (CheckIsSubAssistantInfo) two;
        SubAssistantPresenter.passSubAssistantInfo(one, info);
        return info;
    }
}
