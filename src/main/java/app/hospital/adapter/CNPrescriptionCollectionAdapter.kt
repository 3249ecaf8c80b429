/*
 * Shows saved herbal prescriptions in a RecyclerView, with each row giving the name, the herb
 * count and a comma-joined list of herbs with gram amounts. The backing list may start out null:
 * appendPrescriptions creates it on first use, and removePrescription deletes an entry by
 * equality. Both send the matching range notification, so rows update one by one instead of the
 * whole list reloading. The isSelect flag picks between two row styles. Row taps and long presses
 * go to the optional listeners with the row's current adapter position and its prescription.
 */
package app.hospital.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.ChineseMedicinePrescription
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener
import com.ralvonia.ui.widget.recyclerview.listener.OnItemLongClickListener

class CNPrescriptionCollectionAdapter(val context: Context,
                           var prescriptions: MutableList<ChineseMedicinePrescription>?,
                           val isSelect: Boolean = false) : RecyclerView.Adapter<CNPrescriptionCollectionAdapter.PrescriptionViewHolder>() {

    /**
     * Set from outside; when it is null, a tap does nothing beyond the analytics call.
     */
    var clickListener: OnItemClickListener? = null
    var longClickListener: OnItemLongClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrescriptionViewHolder {
        val itemView = View.inflate(context, R.layout.item_cn_prescription, null)
        return PrescriptionViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PrescriptionViewHolder, position: Int) {
        val prescription = prescriptions?.get(position)

        if (prescription != null) {
            holder.nameView.text = prescription.prescriptionName
            // Both texts are reset first because holders are recycled; without this, a
            // prescription with a null drug list would show the previous row's values.
            holder.countView.text = "（共0味药材）"
            holder.detailView.text = ""
            prescription.drugList?.apply {
                holder.countView.text = "（共${this.size}味药材）"
                var drugs = ""

                for (drug in this) {
                    drug?.apply {
                        // Null entries are skipped here but are still counted in the size shown
                        // above.
                        drugs += "${this.productName}${this.amount}g，"
                    }
                }
                // Drops the trailing full-width comma: drugs A at 10 and B at 5 give "A10g，B5g，",
                // which is shown as "A10g，B5g".
                val st = if (drugs.isNotEmpty()) drugs.slice(0..(drugs.length - 2)) else drugs

                holder.detailView.text = st
            }
            if (isSelect) {
                holder.arrowView.setImageResource(R.mipmap.btn_round_blue_add)
                holder.dividerView.visibility = View.INVISIBLE
            } else {
                holder.arrowView.setImageResource(R.mipmap.btn_write)
                holder.dividerView.visibility = View.VISIBLE
            }

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View) {
                    // adapterPosition is read at tap time rather than captured at bind time, so it
                    // stays correct after items are inserted or removed without a rebind.
                    clickListener?.onItemClick(holder.itemView, v, holder, holder.adapterPosition, prescription)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
            holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View): Boolean {
                    longClickListener?.onItemLongClick(holder.itemView, v, holder, holder.adapterPosition, prescription)
                    // The long press is consumed only when a long-click listener is set.
                    return longClickListener != null
                }
            })

            holder.nameView.requestLayout()
        }
    }

    override fun getItemCount(): Int {
        if (prescriptions != null) {
            return prescriptions!!.size
        }
        return 0
    }

    /**
     * When the list is null it is created empty, so the new rows are inserted from position 0;
     * otherwise they start at the old size.
     */
    fun appendPrescriptions(data: ArrayList<ChineseMedicinePrescription>) {
        var start = prescriptions?.size
        if (start == null) {
            prescriptions = mutableListOf()
            start = 0
        }

        prescriptions!!.addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    fun removePrescription(p: ChineseMedicinePrescription?) {
        if (p != null && prescriptions != null) {
            // indexOf relies on the model's equals, and only the first matching entry is removed.
            val index = prescriptions!!.indexOf(p)
            if (index >= 0) {
                prescriptions!!.removeAt(index)
                notifyItemRemoved(index)
            }
        }
    }

    class PrescriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.nameTV)
        val countView: TextView = itemView.findViewById(R.id.countTV)
        val detailView: TextView = itemView.findViewById(R.id.detailTV)
        val arrowView: ImageView = itemView.findViewById(R.id.rightIV)

        val dividerView: View = itemView.findViewById(R.id.dividerLine)
    }
}
