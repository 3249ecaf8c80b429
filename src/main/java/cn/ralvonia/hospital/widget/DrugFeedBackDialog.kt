/*
 * Lets the user pick preset drug feedback tags, type free text, or both, about one product, and
 * then submit it. The tag list is read once, at construction, from a remote constant and given to
 * DrugFeedbackAdapter. The TagFlowLayout shows the tags, and the adapter later reports which ones
 * are selected. Tapping OK posts the product, session and device details through the user API, and
 * the dialog closes only on success.
 */
package cn.ralvonia.hospital.widget

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.DrugFeedback
import cn.ralvonia.hospital.model.Product
import cn.ralvonia.hospital.Session
import app.clinic.request.api.ApiFactory
import cn.ralvonia.hospital.network.extra.ConstantApi
import app.hospital.adapter.DrugFeedbackAdapter
import com.ralvonia.rx.RxProgress
import com.ralvonia.ui.widget.taglayout.TagFlowLayout
import app.core.common.util.ToastUtils
import lib.common.network.support.callback.RequestCallback
import lib.common.network.support.callback.ResponseMapper
import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory
import lib.base.core.context.AppContextHolder
import lib.common.utils.app.AppUtils

/**
 * 描述：药品反馈
 */
class DrugFeedBackDialog(mContext: Context, val product: Product) : BaseDialog(mContext) {


    /**
     * Created in init after feedbacks is settled, so it wraps the final list.
     */
    private val adapter: DrugFeedbackAdapter
    private var feedbacks: MutableList<DrugFeedback> = ArrayList()

    init {
        // If the remote constant is null, the adapter gets the empty ArrayList. Otherwise each
        // item's select flag is set to false before use.
        RemoteConstantFactory.getInstance().create(ConstantApi::class.java).drugFeedback?.let {
            it.forEach { feedback -> feedback.select = false }
            feedbacks = it
        }
        adapter = DrugFeedbackAdapter(mContext, feedbacks)
    }

    override fun getLayoutId(): Int = R.layout.dialog_drug_feedback

    override fun initViews(savedInstanceState: Bundle?) {

        val flowLASC = findViewById<TagFlowLayout>(R.id.feedbackTFL)
        flowLASC.adapter = adapter

        val cancelBT = findViewById<Button>(R.id.cancelBT)
        cancelBT.setOnClickListener { dismiss() }

        val okBT = findViewById<Button>(R.id.okBT)
        okBT.setOnClickListener {
            // 提交反馈
            onSubmitClick()
        }

    }

    private fun onSubmitClick() {
        val contentET = findViewById<EditText>(R.id.contentET)
        val content = contentET.text?.toString()

        val selectedItems = adapter.getSelectedItems()
        // Submission is refused only when both are missing. Blank text with at least one tag still
        // passes.
        if ((content.isNullOrBlank()) && (selectedItems.isEmpty())) {
            ToastUtils.show(AppContextHolder.getContext(), R.string.drug_feedback_empty)
            return
        }

        // Typed text is sent as an extra DrugFeedback built from 0 and the text, and only when the
        // adapter returned an ArrayList. For example, one tag plus text sends two entries.
        if (!content.isNullOrEmpty() && selectedItems is ArrayList) {
            selectedItems.add(DrugFeedback(0, content))
        }

        //请求参数
        val params = HashMap<String, Any?>()
        params["appVersion"] = AppUtils.getVersionName(context)
        // The key is left out, rather than sent empty, when there are no items.
        if (selectedItems.isNotEmpty()) {
            params["doctorFeedbackExt"] = selectedItems
        }
        params["drugName"] = product.productName
        params["drugPrice"] = product.ourPrice
        params["drugSpecification"] = product.packing
        params["feedbackBiz"] = 1
        params["bizId"] = product.productCode
        params["osVersion"] = Build.VERSION.RELEASE
        params["sourceType"] = 1
        params["userId"] = Session.getUserId()
        params["userName"] = Session.getSession().userName

        // Responses pass through ResponseMapper.pretreat before reaching the callback. A failure
        // only shows a toast and leaves the dialog open with its input intact.
        ApiFactory.getUserApi().submitDrugFeedback(params)
                .map(ResponseMapper::pretreat)
                .compose(RxProgress.bindCancelable<Any>())
                .subscribe(object : RequestCallback<Any>() {

                    override fun onFailure(e: Throwable?) {
                        ToastUtils.show(AppContextHolder.getContext(), R.string.drug_feedback_error)
                    }


                    override fun onSuccess(r: Any?) {
                        ToastUtils.show(AppContextHolder.getContext(), R.string.drug_feedback_success)
                        dismiss()
                    }
                })

    }
}
