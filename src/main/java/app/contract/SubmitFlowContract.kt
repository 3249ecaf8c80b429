/*
 * Extends the diagnosis select presenter and list view with a step that submits the flow and
 * reports success or an error.
 */
package app.contract

interface SubmitFlowContract {
    interface SubmitFlowPresenter : DiagnosisContract.DiagnosisSelectPresenter {
        fun submitFlow()
    }

    interface SubmitFlowView : DiagnosisContract.DiagnosisListView {
        fun onSubmitSuccess()
        fun showSubmitError(error: String)
    }
}
