/*
 * Reuses ItemActionPresenter for a hint screen and forwards an upload result to the hint view as
 * text only when its picture type is 26.
 */
package app.hospital.presenter;

import android.content.Context;

import app.contract.HintContract;

public class SpecialConsultPresenter extends ItemActionPresenter implements HintContract.HintPresenter {

    public SpecialConsultPresenter(HintContract.HintView view, Context context) {
        super(view, context);
    }

    @Override
    public void onUploadSuccess(String path, int picType) {
        // 只处理类型 26 的上传结果
        if (picType == 26) {
            view2.showHintText(path);
        }
    }
}
