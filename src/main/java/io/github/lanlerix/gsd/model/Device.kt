/*
 * Immutable record of four device name strings, converted to and from JSON through Moshi.
 */
package io.github.lanlerix.gsd.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Device(
        val manufacturer: String,
        val marketName: String,
        val codename: String,
        val model: String
)
