/*
 * Supplies the views for a flow tag layout of drug search results, one tag per CNDrug showing its
 * product name, each with small top and right margins.
 */
package cn.ralvonia.hospital.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import cn.ralvonia.api.utils.DensityUtil
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.CNDrug
import com.ralvonia.ui.widget.taglayout.FlowLayout
import com.ralvonia.ui.widget.taglayout.TagAdapter

class SearchCNDrugTagAdapter(context: Context, data: List<CNDrug>) : TagAdapter<CNDrug>(data) {
    val context: Context = context
    val data: List<CNDrug> = data

    /**
     * A new view is inflated on every call, and the text is set only when the drug is non-null and
     * the layout root is a TextView.
     */
    override fun getView(parent: FlowLayout?, position: Int, t: CNDrug?): View {
        val view = View.inflate(context, R.layout.item_cn_drug_search, null)
        t?.let {
            if (view is TextView) {
                view.text = t.productName
            }
        }
        val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The 5dp margins are converted to pixels for the device density, which spaces the tags
        // apart in the flow layout.
        layoutParams.topMargin = DensityUtil.dip2px(context, 5f)
        layoutParams.rightMargin = DensityUtil.dip2px(context, 5f)
        view.layoutParams = layoutParams
        return view
    }


}
