/*
 * Decodes Device objects from JSON text with one Moshi adapter, prints four fields of each as a
 * line, then encodes the same decoded list back to JSON with that adapter.
 */
package io.github.lanlerix.gsd.example

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.github.lanlerix.gsd.model.Device
import java.io.File

/**
 * Example: reads a JSON array of devices from the file named in [args], or from standard input,
 * prints one line per device, then the list written back as JSON.
 */
fun main(args: Array<String>) {
    // With no path argument, all of standard input is read before any parsing begins.
    val json = args.firstOrNull()?.let { File(it).readText() } ?: System.`in`.bufferedReader().readText()
    // The parameterized type carries the element type, which List::class.java alone would not.
    val adapter: JsonAdapter<List<Device>> = Moshi.Builder().build().adapter(
            Types.newParameterizedType(List::class.java, Device::class.java)
    )

    // Input that is the JSON literal null decodes to null, so the assertion throws there.
    val devices = adapter.fromJson(json)!!
    for (device in devices) {
        println("${device.manufacturer} | ${device.marketName} | ${device.codename} | ${device.model}")
    }
    println(adapter.toJson(devices))
}
