/*
 * Binds a nullable list of Chinese medicine prescriptions into RecyclerView rows that show the
 * name, the herb count and a joined herb-and-amount summary. The openSelect flag fixes, for the
 * adapter's lifetime, whether rows show an add icon with a hidden divider or an edit icon with a
 * visible divider. Clicks and long clicks go to optional listeners with the holder's current
 * position and the bound prescription. removePrescription and appendData change the same list held
 * in data and send the matching item notifications, so only the affected rows are redrawn.
 */
package cn.ralvonia.hospital.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.ChineseMedicinePrescription
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener
import com.ralvonia.ui.widget.recyclerview.listener.OnItemLongClickListener

/**
 * 中药方收藏列表
 */
class CNCollectionPrescriptionAdapter(context: Context,
                                      data: MutableList<ChineseMedicinePrescription>?,
                                      openSelect: Boolean = false) : RecyclerView.Adapter<CNCollectionPrescriptionAdapter.VH>() {

    val context: Context = context
    var data: MutableList<ChineseMedicinePrescription>? = data
    public val isSelect = openSelect
    var onItemLongClickListener: OnItemLongClickListener? = null
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Inflating with a null root means the item layout's root layout parameters are not
        // resolved against the parent.
        val view: View = View.inflate(context, R.layout.item_cn_prescription, null)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val prescription = data?.get(position)

        prescription?.let {

            holder.nameTV.text = prescription.prescriptionName
            // These defaults are set before the drugList check because holders are recycled, and a
            // reused row would otherwise keep the previous prescription's count and detail text.
            holder.countTV.text = "（共0味药材）"
            holder.detailTV.text = ""

            prescription.drugList?.let {
                holder.countTV.text = "（共${prescription.drugList!!.size}味药材）"
                var content = ""
                prescription.drugList?.forEach {
                    it?.let {
                        // Each non-null drug adds its name, amount, "g" and a full-width comma,
                        // and null entries are skipped.
                        content += "${it.productName}${it.amount}g，"
                    }
                }
                if (content.isNotEmpty()) {
                    // Keeping indices 0 to length-2 drops the trailing comma, so "A10g，B5g，"
                    // (length 10) keeps indices 0 to 8 and becomes "A10g，B5g".
                    content = content.slice(IntRange(0, content.length - 2))
                }
                holder.detailTV.text = content
            }

            if (isSelect) {
                holder.rightIV.setImageResource(R.mipmap.btn_round_blue_add)
                holder.dividerLine.visibility = View.INVISIBLE
            } else {
                holder.rightIV.setImageResource(R.mipmap.btn_write)
                holder.dividerLine.visibility = View.VISIBLE
            }

            holder.itemView.setOnClickListener {
                // adapterPosition is read when the click happens, not captured at bind time, so it
                // still matches the row after earlier rows are removed.
                onItemClickListener?.onItemClick(holder.itemView, it, holder, holder.adapterPosition, prescription)
            }

            holder.itemView.setOnLongClickListener {
                onItemLongClickListener?.onItemLongClick(holder.itemView, it, holder, holder.adapterPosition, prescription)
                // The long click is consumed only when a long-click listener is set.
                return@setOnLongClickListener onItemLongClickListener != null
            }

            holder.nameTV.requestLayout()
        }
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    fun removePrescription(prescription: ChineseMedicinePrescription?) {
        if (prescription != null && data != null) {
            // indexOf matches by equals, and only the first matching element is removed; an absent
            // item gives -1 and leaves the list unchanged.
            val index = data?.indexOf(prescription) ?: -1
            if (index >= 0) {
                data?.removeAt(index)
                notifyItemRemoved(index)
            }
        }
    }

    fun appendData(data: ArrayList<ChineseMedicinePrescription>) {
        // New rows start at the old size, and a null list is replaced by an empty one so insertion
        // starts at 0.
        var position = this.data?.size ?: 0
        if (this.data == null) {
            this.data = ArrayList()
            position = 0
        }
        this.data?.addAll(data)
        // The range length comes from the appended list, so an empty argument notifies zero rows.
        notifyItemRangeInserted(position, data.size)
    }

    /**
     * Looks up each row's child views once when the row is inflated, so binding does not search
     * the view tree again.
     */
    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        public val nameTV: TextView = itemView.findViewById(R.id.nameTV)
        public val countTV: TextView = itemView.findViewById(R.id.countTV)
        public val detailTV: TextView = itemView.findViewById(R.id.detailTV)
        public val rightIV: ImageView = itemView.findViewById(R.id.rightIV)
        public val dividerLine: View = itemView.findViewById(R.id.dividerLine)
    }
}
