/*
 * Overrides the inherited upload callback so type 27 shows the returned link as tip text and type
 * 28 as a tip link, while other types show nothing.
 */
package app.hospital.presenter;

import android.content.Context;

import app.contract.TipContract;

public class ChatMessagePresenter extends TipPresenterImpl implements TipContract.TipPresenter {
	public ChatMessagePresenter(TipContract.TipView view, Context context) {
		super(view, context);
	}

	@Override
	public void onUploadSuccess(String link, int type) {
		if (type == 27) {
			view3.showTipText(link);
		} else if (type == 28) {
			view3.showTipLink(link);
		}
	}
}
