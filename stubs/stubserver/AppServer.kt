/*
 * Stand-in for the app's own server, which can't be had here: a plain HTTP server on this machine
 * (JDK HttpServer), bound to the port of the "app.server.url" setting. It serves the endpoints the
 * app calls and keeps one user's state in memory; every reply is worked out from the requests.
 */
package stubserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.Collections

object AppServer {
    class User {
        var coinBalance = 0L
        var moneyCents = 0L
        var todayVideoNum = 0
        var rightAnswerCount = 0
        var validUser = true
        var superRedEnabled = true
    }

    class CashTask(val cashTaskId: Long, val requireRightAnswer: Int, val rewardCents: Int, var isReceived: Boolean = false)

    val user = User()
    val globalConfig: MutableMap<String, String> = Collections.synchronizedMap(linkedMapOf("unfreeze_amount" to "8.8"))
    val cashTasks = mutableListOf(CashTask(1, 3, 30), CashTask(2, 10, 100))
    val userBehaviors: MutableList<Pair<Int, String>> = Collections.synchronizedList(mutableListOf())
    val advertBehaviors: MutableList<Triple<Int, Int, String>> = Collections.synchronizedList(mutableListOf())
    val watchedVideos: MutableList<Triple<Int, String, String>> = Collections.synchronizedList(mutableListOf())
    val foregroundSeconds: MutableList<Int> = Collections.synchronizedList(mutableListOf())
    val uploads: MutableMap<String, ByteArray> = Collections.synchronizedMap(linkedMapOf())
    val answers: MutableList<String> = Collections.synchronizedList(mutableListOf())
    val superRedWithdrawals: MutableList<Map<String, String>> = Collections.synchronizedList(mutableListOf())

    /** Paths (such as "video/watch") answered with HTTP 500. */
    val failing: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())

    /** Money tip threshold in cents and coin tip threshold in coins. */
    var moneyThresholdCents = 30L
    var coinThreshold = 1000L

    /** The current topic; every third one asks for a video before a right answer is rewarded. */
    var topicId = 1L
    var topicLoads = 0

    private var server: HttpServer? = null
    private val gson = Gson()

    /** Starts the server once, on the setting's port, and gives its base URL. */
    @Synchronized
    fun start(): String {
        val url = System.getProperty("app.server.url", "http://localhost:8080/")
        if (server == null) {
            server = HttpServer.create(InetSocketAddress("localhost", URI(url).port), 0).apply {
                createContext("/") { exchange -> exchange.use { handle(it) } }
                start()
            }
        }
        return url
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body = exchange.requestBody.readBytes()
        val data = synchronized(this) { if (path in failing) null else reply(path, query, exchange, body) }
        val bytes = if (data == null) ByteArray(0) else gson.toJson(mapOf("code" to 0, "msg" to "ok", "data" to data.value)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (data == null) 500 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private class Data(val value: Any?)

    private fun reply(path: String, q: Map<String, String>, exchange: HttpExchange, body: ByteArray): Data? = when (path) {
        "app/global" -> Data(mapOf("globalConfigDtoList" to globalConfig.map { mapOf("configKey" to it.key, "configValue" to it.value) }))
        "user/info" -> Data(userJson())
        "withdraw/config" -> Data(mapOf(
            "money" to mapOf("amountText" to formatCents(moneyThresholdCents), "threshold" to moneyThresholdCents),
            "coin" to mapOf("amountText" to "$coinThreshold", "threshold" to coinThreshold),
        ))
        "file/upload" -> Data(upload(exchange.requestHeaders.getFirst("Content-Type"), body))
        "video/watch" -> {
            watchedVideos += Triple(q.getValue("type").toInt(), q.getValue("ecpm"), q["remark"].orEmpty())
            user.todayVideoNum++
            // A forced-video answer (type 1) carries the answer in its remark and counts as that answer.
            if (q["type"] == "1") answer(q["remark"].orEmpty())
            // Coins follow the ad's eCPM; money is a tenth of it, in cents.
            val ecpm = q.getValue("ecpm").toDouble().toInt()
            Data(reward(maxOf(ecpm, 10), ecpm / 10))
        }
        "app/exit" -> { foregroundSeconds += q.getValue("seconds").toInt(); Data(null) }
        "report/advert" -> { advertBehaviors += Triple(q.getValue("adType").toInt(), q.getValue("action").toInt(), q.getValue("ecpm")); Data(null) }
        "report/user" -> { userBehaviors += q.getValue("behavior").toInt() to q["remark"].orEmpty(); Data(null) }
        "answer/topic" -> { topicLoads++; Data(mapOf("topicId" to topicId, "isForceVideoAd" to (topicId % 3 == 0L))) }
        // A right answer ("1") earns coins and money; a wrong one earns nothing.
        "answer/submit" -> Data(if (answer(q.getValue("answer"))) reward(20, 5) else reward(0, 0))
        "answer/cashTasks" -> Data(cashTasks.map {
            mapOf("cashTaskId" to it.cashTaskId, "requireRightAnswer" to it.requireRightAnswer, "amountText" to formatCents(it.rewardCents.toLong()),
                "isReceived" to it.isReceived, "isAvailable" to (!it.isReceived && user.rightAnswerCount >= it.requireRightAnswer))
        })
        "superRed/withdraw" -> {
            superRedWithdrawals += q
            val task = cashTasks.find { it.cashTaskId.toString() == q["code"] }
            when {
                task == null -> Data(reward(0, 50))
                task.isReceived || user.rightAnswerCount < task.requireRightAnswer -> null
                else -> { task.isReceived = true; Data(reward(0, task.rewardCents)) }
            }
        }
        else -> null
    }

    /** Records an answer and turns to the next topic; true for a right one. */
    private fun answer(answer: String): Boolean {
        answers += answer
        topicId++
        if (answer == "1") user.rightAnswerCount++
        return answer == "1"
    }

    private fun reward(goldCoin: Int, moneyCents: Int): Map<String, Any> {
        user.coinBalance += goldCoin
        user.moneyCents += moneyCents
        return mapOf("goldCoin" to goldCoin, "money" to moneyCents, "userInfo" to userJson())
    }

    private fun userJson() = mapOf(
        "userId" to "u1", "coinBalance" to user.coinBalance, "moneyCents" to user.moneyCents,
        "todayVideoNum" to user.todayVideoNum, "rightAnswerCount" to user.rightAnswerCount,
        "validUser" to user.validUser, "superRedEnabled" to user.superRedEnabled,
    )

    private fun formatCents(cents: Long) = "%d.%02d元".format(cents / 100, cents % 100)

    /** Stores each file part of a multipart body under a new name; the reply names them. */
    private fun upload(contentType: String?, body: ByteArray): String {
        val boundary = "--" + contentType.orEmpty().substringAfter("boundary=", "").ifEmpty { return "" }
        val text = String(body, Charsets.ISO_8859_1)
        val names = text.split(boundary).filter { "filename=\"" in it }.map { part ->
            val fileName = String(part.substringAfter("filename=\"").substringBefore('"').toByteArray(Charsets.ISO_8859_1))
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val name = "${uploads.size + 1}_$fileName"
            uploads[name] = content.toByteArray(Charsets.ISO_8859_1)
            "/files/$name"
        }
        return names.joinToString(",")
    }
}
