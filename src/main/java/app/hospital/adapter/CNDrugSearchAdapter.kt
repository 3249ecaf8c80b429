/*
 * Builds one flow-layout tag view per searched drug. Each view is inflated from the item layout
 * and shows the drug's product name when the inflated root is a TextView. It gets wrap-content
 * size with top and right margins so the tags are spaced apart.
 */
package app.hospital.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.core.common.util.DensityUtils
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.CNDrug
import com.ralvonia.ui.widget.taglayout.FlowLayout
import lib.core.widget.adapter.flow.FlowLayoutBaseAdapter

/**
 * 搜索药品的流式标签adapter
 */
class CNDrugSearchAdapter(val context: Context, val data: List<CNDrug>) : FlowLayoutBaseAdapter<CNDrug>(data) {
    override fun getView(parent: FlowLayout?, position: Int, drug: CNDrug?): View {
        val itemView = View.inflate(context, R.layout.item_cn_drug_search, null)

        if (drug != null && itemView is TextView) {
            itemView.text = drug.productName
        }

        // The 5f values are in dp and are converted to pixels for the current screen density.
        val p = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        p.topMargin = DensityUtils.dip2px(context, 5f)
        p.rightMargin = DensityUtils.dip2px(context, 5f)
        itemView.layoutParams = p

        return itemView
    }
}
