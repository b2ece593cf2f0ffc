package com.yb.common.event

/** A reward video started playing. */
class RewardVideoAdShownEvent

/** A reward video was watched through and its reward granted. */
class RewardVideoAdCompleteEvent
