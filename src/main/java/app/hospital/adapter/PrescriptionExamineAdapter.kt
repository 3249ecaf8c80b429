/*
 * Lists prescriptions awaiting review, each row showing the customer's name with sex and age, plus
 * the formatted apply time. The base class supplies the layout and view-holder factory; bindItem
 * fills a row and routes clicks to the registered listener.
 */
package app.hospital.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.ralvonia.api.utils.DateUtils
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.PrescriptionExamineBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class PrescriptionExamineAdapter : BaseViewHolderAdapter<PrescriptionExamineAdapter.PrescriptionExamineViewHolder, PrescriptionExamineBean>() {
    interface OnItemClickListener {
        fun onItemClick(data: PrescriptionExamineBean, position: Int)
    }

    private var itemClickListener: OnItemClickListener? = null

    fun setItemClickListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_prescription_examine
    }

    override fun createViewHolder(view: View): PrescriptionExamineViewHolder {
        return PrescriptionExamineViewHolder(view)
    }

    /**
     * Null data returns before any binding, so the row keeps whatever a previous bind put there.
     */
    override fun bindItem(vh: PrescriptionExamineViewHolder?, data: PrescriptionExamineBean?, position: Int) {
        if (data == null) {
            return
        }

        // sex: 1 = male, 2 = female, anything else is not shown
        val stringBuilder: StringBuilder = StringBuilder()
        if (!TextUtils.isEmpty(data.customerName)) {
            stringBuilder.append(data.customerName)
        }
        // The parenthesis opens only if sex or age will be shown, and the closing check matches
        // it: name "Li", sex 1, age "30" gives "Li(男, 30)"; sex 0 with age "30" gives "Li(30)";
        // sex 2 with no age gives "Li(女)"; sex 0 with no age gives "Li".
        if (data.sex == 1 || data.sex == 2 || !TextUtils.isEmpty(data.age)) {
            stringBuilder.append("(")
        }
        when (data.sex) {
            1 -> stringBuilder.append("男")
            2 -> stringBuilder.append("女")
        }
        // The separator goes in only when both parts are present.
        if ((data.sex == 1 || data.sex == 2) && !TextUtils.isEmpty(data.age)) {
            stringBuilder.append(", ")
        }
        if (!TextUtils.isEmpty(data.age)) {
            stringBuilder.append(data.age)
        }
        if (data.sex == 1 || data.sex == 2 || !TextUtils.isEmpty(data.age)) {
            stringBuilder.append(")")
        }
        vh?.nameView?.text = stringBuilder.toString()

        // Pattern gives month-day and 24-hour time, such as "03-07 14:05".
        vh?.timeView?.text = DateUtils.format(data.applyTime, "MM-dd HH:mm")

        // The listener is replaced on every bind, so a recycled row reports the item and position
        // it was last bound to.
        vh?.itemView?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                itemClickListener?.onItemClick(data, position)
                // Analytics tracking runs after the listener callback.
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }

    /**
     * Views are looked up once per holder and reused when the row is recycled.
     */
    class PrescriptionExamineViewHolder : RecyclerView.ViewHolder {
        var nameView: TextView
        var timeView: TextView
        var examView: TextView
        constructor(itemView: View) : super(itemView) {
            nameView = itemView.findViewById(R.id.nameTV)
            timeView = itemView.findViewById(R.id.timeTV)
            examView = itemView.findViewById(R.id.examTV)
        }
    }
}
