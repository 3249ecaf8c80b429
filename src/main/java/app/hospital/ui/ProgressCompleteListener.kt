/*
 * Adapts a lambda to ProgressBarView.RepeatLoadListener and runs it on every onRepeatLoad call.
 */
package app.hospital.ui

import cn.ralvonia.hospital.widget.ProgressBarView

class ProgressCompleteListener(private val callback: () -> Unit) : ProgressBarView.RepeatLoadListener {
    override fun onRepeatLoad() {
        callback.invoke()
    }
}
