/*
 * Stand-in for the app's task API, which can't be had here: it answers POST /task with the
 * counts of the user in stubs/users.json whose id (mUsr) and key (alter) match, and with
 * ex "01" where none does.
 */
package com.branonia.mark.stub

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

class TaskServer(port: Int) {
    val users = JsonParser().parse(File("stubs/users.json").readText()).asJsonArray.map { it.asJsonObject }
    val requests = AtomicInteger()
    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)

    init {
        server.createContext("/task") { exchange ->
            requests.incrementAndGet()
            val request = JsonParser().parse(exchange.requestBody.reader().readText()).asJsonObject
            val user = users.firstOrNull {
                it["id"] == request["mUsr"] && it["key"] == request["alter"]
            }
            val reply = user?.get("counts") ?: JsonObject().apply { addProperty("ex", "01") }
            val body = reply.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
