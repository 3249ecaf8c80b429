/*
 * Dialog that shows caller-supplied text, the customer-service number and a bracketed remark taken
 * from ConfigHelper. Tapping the number or the contact button closes the dialog and passes the
 * number to the subclass's dialPhone. The acknowledge button only closes it.
 */
package cn.ralvonia.hospital.widget

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import cn.ralvonia.hospital.R

import app.hospital.common.ConfigHelper

abstract class ContactCustomDialog(context: Context, val content: String) :
    BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.pop_personalinfo_doctor
    }

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_phone).text = ConfigHelper.getCustomerService()
        findViewById<TextView>(R.id.contactTimeTV).text = ConfigHelper.getBracketedRemark()

        findViewById<TextView>(R.id.tv_phone).setOnClickListener {
            dismiss()
            // Reads the number again at click time instead of reusing the displayed text.
            dialPhone(ConfigHelper.getCustomerService())
        }
        findViewById<TextView>(R.id.contactTV).setOnClickListener {
            dismiss()
            dialPhone(ConfigHelper.getCustomerService())
        }
        findViewById<TextView>(R.id.tv_iknow).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Receives a possibly null number, so implementations must handle null.
     */
    abstract fun dialPhone(customerPhone: String?)
}
