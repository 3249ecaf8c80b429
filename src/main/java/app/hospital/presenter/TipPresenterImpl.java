/*
 * Adapts the upload presenter's success callback to a tip view, routing the uploaded link to a tip
 * display chosen by type code.
 */
package app.hospital.presenter;

import android.content.Context;

import app.contract.TipContract;

public class TipPresenterImpl extends UploadPresenter implements TipContract.TipPresenter {
    public TipContract.TipView view3;

    public TipPresenterImpl(TipContract.TipView view, Context context) {
        // The parent receives null as its view; the tip view is kept in view3 instead, which
        // ChatMessagePresenter also reads.
        super(null, context);
        this.view3=view;
        this.context=context;
    }

    // the type decides whether the tip is shown as text, link or dialog
    @Override
    public void onUploadSuccess(String link, int type) {
        // Types other than 41, 42 and 43 show nothing.
        if (type == 41) {
            view3.showTipText(link);
        } else if (type == 42) {
            view3.showTipLink(link);
        } else if(type == 43) {
            view3.showTipDialog(link);
        }
    }

    @Override
    public void detach() {

    }
}
