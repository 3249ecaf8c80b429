/*
 * Shows a dialog that fills four text views with VIP level descriptions taken from items, and
 * closes when its OK button is pressed.
 */
package cn.ralvonia.hospital.widget

import android.content.Context
import android.os.Bundle
import cn.ralvonia.hospital.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import android.widget.TextView
import android.widget.Button

/**
 * VIP等级说明弹窗
 */
class VipLevelAnnotationDialog(context: Context, val items: List<String>?) :
    BaseDialog(context) {
    private val vipLevelAnnotationV0TV get() = findViewById<TextView>(R.id.vipLevelAnnotationV0TV)!!
    private val vipLevelAnnotationV1TV get() = findViewById<TextView>(R.id.vipLevelAnnotationV1TV)!!
    private val vipLevelAnnotationV2TV get() = findViewById<TextView>(R.id.vipLevelAnnotationV2TV)!!
    private val vipLevelAnnotationV3TV get() = findViewById<TextView>(R.id.vipLevelAnnotationV3TV)!!
    private val okBT get() = findViewById<Button>(R.id.okBT)!!

    override fun initViews(savedInstanceState: Bundle?) {
        // The first four items are shown in order, and any entries after the fourth are ignored;
        // with a null list or fewer than four entries, all four views keep their layout text.
        if (!items.isNullOrEmpty() && items.size >= 4) {
            vipLevelAnnotationV0TV?.text = items[0]
            vipLevelAnnotationV1TV?.text = items[1]
            vipLevelAnnotationV2TV?.text = items[2]
            vipLevelAnnotationV3TV?.text = items[3]
        }

        // The click is recorded with analytics after the dialog has been dismissed.
        okBT.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_vip_level_annotation
    }

}
