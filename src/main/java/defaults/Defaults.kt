package defaults

import com.yb.answer.bean.TopicVo

/**
 * The placeholder topic, meaning none is loaded.
 */
fun emptyTopicVo(): TopicVo = TopicVo()
