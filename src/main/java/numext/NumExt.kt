package numext

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * At most two decimals, without trailing zeros: 1.5f gives "1.5", 2f gives "2".
 */
fun Float.formatAmount(): String =
    BigDecimal(toString()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
