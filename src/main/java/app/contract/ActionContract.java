/*
 * Declares a simple view that is told which member id was selected.
 */
package app.contract;

import lib.base.mvp.view.simple.BaseSimpleView;

public interface ActionContract {
    interface DoctorPagerView extends BaseSimpleView {
        void onDoctorSelected(String memberId);

    }
}
