package ext

/** A flag as the server's reports take it: 1 or 0. */
fun Boolean.toReportValue(): Int = if (this) 1 else 0
