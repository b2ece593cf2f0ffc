/*
 * Builds a dialog that lists cash tasks as one tappable text row each, with the row text combining
 * the task's answer target, its amount and a status label.
 */
package com.yb.answer.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.yb.answer.R
import com.yb.answer.bean.CashTaskVo

/**
 * The cash tasks, one row each; a tap on a row hands its task on, and an available one closes the dialog.
 */
class CashTaskDialog(
    activity: FragmentActivity,
    private val tasks: List<CashTaskVo>,
    private val onItemClick: (CashTaskVo) -> Unit,
) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.cash_task)
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        tasks.forEach { task ->
            val status = when {
                // Received is checked first, so a claimed task reads as received even when
                // isAvailable would still be true.
                task.isReceived -> R.string.cash_task_received
                task.isAvailable -> R.string.cash_task_available
                else -> R.string.cash_task_locked
            }
            list.addView(TextView(context).apply {
                text = context.getString(R.string.cash_task_item, task.requireRightAnswer, task.amountText) +
                    "  " + context.getString(status)
                setPadding(32, 24, 32, 24)
                setOnClickListener {
                    // The dialog is dismissed before the callback runs, and only for an available
                    // task; a tap on a received or locked task leaves the dialog open, but the
                    // callback still gets the task.
                    if (task.isAvailable) dismiss()
                    onItemClick(task)
                }
            })
        }
        setContentView(list)
    }
}
