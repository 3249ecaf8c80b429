/*
 * Turns upload results into hints. The parent UploadPresenter is given no view, and
 * onUploadSuccess sends the result code to view2 as text for type 4 or as a dialog for type 43;
 * other types are ignored.
 */
package app.hospital.presenter;

import android.content.Context;

import app.contract.HintContract;

public class ItemActionPresenter extends UploadPresenter implements HintContract.HintPresenter {
    public HintContract.HintView view2;
    public ItemActionPresenter(HintContract.HintView view, Context context) {
        super(null, context);
        view2 = view;
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onUploadSuccess(String restultCode, int type) {
        // the result type decides how the hint is shown
        if(type == 4){
            view2.showHintText(restultCode);
        }else if(type == 43){
            view2.showHintDialog(restultCode);
        }

    }
}
