/*
 * Holds one quiz's group id, options and correct answer index, and reports that index back through
 * its handler.
 */
package com.yb.guess.bean

import com.bytedance.sdk.dp.IDPQuizHandler

import java.io.Serializable

data class GuessInfo(
    val groupId: Long,
    val options: List<String>,
    val correctIndex: Int,
    val handler: IDPQuizHandler
) : Serializable {
    fun reportCorrect() {
        handler.reportResult(correctIndex)
    }
}
