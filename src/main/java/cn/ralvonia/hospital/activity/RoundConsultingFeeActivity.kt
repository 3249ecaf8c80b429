/*
 * Lets a user edit a consultation fee and the number of communication rounds it covers, within a
 * minimum and maximum passed in by the launching screen. startForResult packs the current fee,
 * round and bounds into extras, and initViews copies them into fields. initData then fills the
 * inputs and wires up the clicks and a watcher that caps the round field at the maximum. Saving
 * validates both inputs, asks for confirmation only when something changed, and hands the values
 * to the presenter through setRange. When the presenter reports success through showRange, the new
 * values go back to the caller as RESULT_OK and the screen closes.
 */
package cn.ralvonia.hospital.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View

import app.core.common.util.ToastUtils
import app.hospital.common.ClickListenerBinder
import app.hospital.common.ConfigHelper
import app.hospital.common.FeeInputUtils
import app.hospital.common.TextViewBinder
import app.hospital.common.UrlJumper
import app.contract.GenericContract
import app.hospital.presenter.AskFeePresenter

import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.widget.ConfirmDialog

import com.ralvonia.ui.window.JKConfigurableDialog

import android.widget.TextView
import android.widget.RelativeLayout
import android.widget.EditText
import android.widget.ImageView

import lib.ui.config.ConfigurableText

class RoundConsultingFeeActivity : BaseMVPActivity<GenericContract.Presenter>(), GenericContract.View,
    View.OnClickListener {
    private val titleTV by lazy { findViewById<TextView>(R.id.titleTV)!! }
    private val backRL by lazy { findViewById<RelativeLayout>(R.id.backRL)!! }
    private val saveTV by lazy { findViewById<TextView>(R.id.saveTV)!! }
    private val roundET by lazy { findViewById<EditText>(R.id.roundET)!! }
    private val roundTipsIV by lazy { findViewById<ImageView>(R.id.roundTipsIV)!! }
    private val askFreeET by lazy { findViewById<EditText>(R.id.askFreeET)!! }
    private val tipsTV by lazy { findViewById<TextView>(R.id.tipsTV)!! }

    /**
     * Starting values from the intent; isFeeUnchanged compares the inputs against these to decide
     * whether a save is needed.
     */
    private var askFee: Int = DEFAULT_ASK_FEE
    private var askRound: Int = DEFAULT_ASK_ROUND
    /**
     * If the bounds are missing from the intent, both default to DEFAULT_ASK_ROUND, so 5 is then
     * the only round count that passes the range checks in save.
     */
    private var minRound: Int = DEFAULT_ASK_ROUND
    private var maxRound: Int = DEFAULT_ASK_ROUND

    override fun getLayoutId2(): Int {
        return R.layout.activity_round_consulting_fee
    }

    override fun createPresenter(): GenericContract.Presenter = AskFeePresenter(this, 2)


    /**
     * Compares text, not numbers, so the trimmed input must read exactly as Int.toString writes
     * the value; e.g. askFee 10 and input "10" count as unchanged.
     */
    private fun isFeeUnchanged(): Boolean {
        return askFee.toString() == askFreeET.text.toString().trim() &&
                askRound.toString() == roundET.text.toString().trim()
    }

    /**
     * Does nothing when no alert text is configured; links in the dialog open through UrlJumper,
     * and the click is reported as handled.
     */
    private fun showFeeRoundAlert() {
        ConfigHelper.getConfigurableStrings()?.receivingFeeRoundAlert?.let {
            JKConfigurableDialog(activity, it, object : ConfigurableText.OnLinkClickListener {
                override fun onLinkClick(v: View?, title: String?): Boolean {
                    UrlJumper.openUrlOrFallback(activity, title, null)
                    return true
                }
            }).show()
        }
    }

    private fun save() {
        var round = roundET.text.toString().trim()
        var fee = askFreeET.text.toString().trim()

        // Checks run in order and stop at the first failure with a toast, so the fee is converted
        // to Int only after FeeInputUtils has accepted it.
        if (TextUtils.isEmpty(round)) {
            ToastUtils.show(activity, "请您填写沟通回合")
            return
        }
        if (TextUtils.isEmpty(fee)) {
            ToastUtils.show(activity, "请您填写限次问诊价格")
            return
        }
        if (!FeeInputUtils.isValidFee(activity, fee, "限次问诊价格")) {
            return
        }
        var round2 = round.toInt()
        var newFee = fee.toInt()

        // The text watcher already pulls typed values above maxRound down to it, so this mostly
        // catches values below minRound; e.g. with minRound 3, an input of 2 shows a toast and
        // nothing is saved.
        if (round2 < minRound) {
            ToastUtils.show(activity, "沟通回合不能小于" + minRound)
            return
        }
        if (round2 > maxRound) {
            ToastUtils.show(activity, "沟通回合不能大于" + maxRound)
            return
        }
        // With nothing changed, the screen stays open and no request is sent.
        if (isFeeUnchanged()) {
            hideNotice()
            return
        }

        // The presenter is called only from onOk, so nothing is saved unless the user confirms.
        var dialog = object : ConfirmDialog(activity, "患者咨询费价格已修改，是否保存", "取消", "保存") {

            override fun onOk(dialog: Dialog) {
                dialog.dismiss()
                presenter.setRange(round2, newFee)
            }
        }
        dialog.show()
        dialog.titleTV.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
    }

    /**
     * 设置限次问诊范围成功
     */
    override fun showRange(round: Int, feeInfo: Int) {
        // The result uses the same extra keys as the launch intent, so the caller reads
        // EXTRA_ASK_FEE and EXTRA_ASK_ROUND in onActivityResult.
        var intent = Intent()
        intent.putExtra(EXTRA_ASK_FEE, feeInfo)
        intent.putExtra(EXTRA_ASK_ROUND, round)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun showDetail(msg: String?) {
        ToastUtils.show(this, msg)
    }

    override fun hideNotice() {}

    override fun initViews() {
        // initData builds the hint from minRound and maxRound and fills the inputs from askFee and
        // askRound, so these fields must be read first.
        askFee = intent.getIntExtra(EXTRA_ASK_FEE, DEFAULT_ASK_FEE)
        askRound = intent.getIntExtra(EXTRA_ASK_ROUND, DEFAULT_ASK_ROUND)
        minRound = intent.getIntExtra(EXTRA_MIN_ROUND, DEFAULT_ASK_ROUND)
        maxRound = intent.getIntExtra(EXTRA_MAX_ROUND, DEFAULT_ASK_ROUND)
        presenter.reload()
    }

    override fun initData() {
        titleTV.text = "接诊费用"
        roundET.hint = "$minRound-$maxRound"

        FeeInputUtils.bindFeeInput(askFreeET)

        ClickListenerBinder.setOnClickListeners(
            arrayOf<View>(
                backRL,
                roundTipsIV,
                saveTV
            ),
            this
        )

        // The watcher is added before the initial setText calls below, so a starting round above
        // the maximum is also capped; e.g. askRound 8 with maxRound 6 shows 6. Its own setText
        // re-enters onTextChanged with "6", which is not above the maximum, so it stops there.
        roundET.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    // Text that does not parse as an Int, such as a number too large for Int, is
                    // treated as 0 and so is not capped here.
                    var roundInt = try {
                        s.toString().toInt()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        0
                    }
                    if (roundInt > maxRound) {
                        roundET.setText(maxRound.toString())
                        // Puts the cursor after the replaced digits so typing continues at the
                        // end.
                        roundET.setSelection(roundET.text.toString().length)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        roundET.setText(askRound.toString())
        askFreeET.setText(askFee.toString())
    }

    override fun showNotice(notice: String?) {
        // An empty or null notice leaves tipsTV with the text it already has.
        if (!TextUtils.isEmpty(notice)) {
            TextViewBinder.setLinkableText(tipsTV, notice)
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.backRL -> {
                    finish()
                }
                R.id.roundTipsIV -> {
                    showFeeRoundAlert()
                }

                R.id.saveTV -> {
                    save()
                }
            }
        }
    }

    companion object Launcher {

        /**
         * 打开价格及回合范围修改界面
         * askFee      问诊价格
         * round       回合
         * minRound    最小沟通回合
         * maxRound    最大沟通回合
         */
        @JvmStatic
        fun startForResult(
            from: Activity,
            reqCode: Int,
            askFee: Int,
            round: Int,
            minRound: Int,
            maxRound: Int
        ) {
            // The bounds travel only one way; the result sends back just the fee and the round.
            var intent = Intent(from, RoundConsultingFeeActivity::class.java)
            intent.putExtra(EXTRA_ASK_FEE, askFee)
            intent.putExtra(EXTRA_ASK_ROUND, round)
            intent.putExtra(EXTRA_MIN_ROUND, minRound)
            intent.putExtra(EXTRA_MAX_ROUND, maxRound)
            from.startActivityForResult(intent, reqCode)
        }

        const val EXTRA_ASK_FEE = "EXTRA_ASK_FEE"
        const val EXTRA_ASK_ROUND = "EXTRA_ASK_ROUND"
        const val EXTRA_MIN_ROUND = "EXTRA_MIN_ROUND"
        const val EXTRA_MAX_ROUND = "EXTRA_MAX_ROUND"

        const val DEFAULT_ASK_FEE = 10 // 默认问诊价格 10
        const val DEFAULT_ASK_ROUND = 5
    }
}
