package withdraw

import com.yb.common.constant.RewardTypeEnum
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The reward type the withdraw tab shows.
 */
object RewardType {
    private val selected = MutableStateFlow(RewardTypeEnum.MONEY)

    fun selectedType(): MutableStateFlow<RewardTypeEnum> = selected
}
