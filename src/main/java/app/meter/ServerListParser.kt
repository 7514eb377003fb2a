/*
 * Builds a ServerListResult from the server-list response. A missing servers array, host or port
 * throws JSONException. Every other field falls back to org.json's defaults of empty text, 0 or
 * false.
 */
package app.meter

import app.speedtest.ServerEntry
import app.speedtest.ServerListResult
import org.json.JSONObject

/**
 * Reads the server list's JSON answer:
 * {"ip":..,"city":..,"country":..,"https":bool,"servers":[{"host","port","httpsPort","name","city","country"}]}
 */
internal fun String.parseServerList(): ServerListResult {
    val json = JSONObject(this)
    val list = json.getJSONArray("servers")
    val servers = (0 until list.length()).map {
        val s = list.getJSONObject(it)
        ServerEntry(s.getString("host"), s.getInt("port"), s.optInt("httpsPort"), s.optString("name"),
            s.optString("city"), s.optString("country"))
    }
    return ServerListResult(json.optString("ip"), servers, json.optString("city"), json.optString("country"),
        json.optBoolean("https"))
}
