package com.yb.adx.constant

enum class AdActionEnum(val action: Int) {
    SHOW(1),
}
