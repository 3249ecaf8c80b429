/*
 * Shows drug feedback options as selectable flow-layout tags, with each tag's selection state held
 * in its DrugFeedback's select field. Tapping a tag flips that field and the title's selected
 * state together. getSelectedItems later collects every item with select set, in list order.
 */
package app.hospital.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.DrugFeedback
import com.ralvonia.ui.widget.taglayout.FlowLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import lib.core.widget.adapter.flow.FlowLayoutBaseAdapter

class DrugFeedbackAdapter(var context: Context, val data: MutableList<DrugFeedback>?)
    : FlowLayoutBaseAdapter<DrugFeedback>(data) {

    /**
     * Returns a new list, which is empty when data is null or nothing is selected.
     */
    fun getSelectedItems(): MutableList<DrugFeedback> {
        val selectedItems = mutableListOf<DrugFeedback>()
        data?.apply {
            for (item in this) {
                if (item.select) {
                    selectedItems.add(item)
                }
            }
        }
        return selectedItems
    }

    override fun getView(parent: FlowLayout?, position: Int, feedback: DrugFeedback?): View {
        val itemView = View.inflate(context, R.layout.item_drug_feedback, null)

        var titleView: TextView = itemView.findViewById(R.id.titleTV)
        // A null item gets the bare view, with no title text and no click handler.
        if (feedback == null) return itemView

        titleView.text = feedback.feedbackRemark
        titleView.isSelected = feedback.select

        itemView?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                // Changing the model, not only the view, is what makes the choice visible to
                // getSelectedItems.
                feedback.select = !feedback.select
                titleView.isSelected = feedback.select
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        return itemView
    }
}
