/*
 * Exercises Device's JSON adapter, as obtained from Moshi, for both directions of conversion.
 * Reading must skip unknown keys of any shape, and missing or null fields must fail with a message
 * naming the field and its path. Writing has to match an exact compact string, so key order and
 * spacing are fixed. Duplicate keys resolve to the last value, and the bare adapter must reject a
 * null value to write.
 */
package io.github.lanlerix.gsd.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class DeviceJsonAdapterTest {
    private val moshi = Moshi.Builder().build()

    /** The adapter as a caller gets it: Moshi finds DeviceJsonAdapter through @JsonClass. */
    private val adapter = moshi.adapter(Device::class.java)

    /**
     * JSON key names, also used as each field's value by json() and as the names expected in error
     * messages.
     */
    private val fields = listOf("manufacturer", "marketName", "codename", "model")

    /** A JSON object with each field set to its own name, less [omit] and with [nulled] as null. */
    private fun json(omit: String? = null, nulled: String? = null) = fields
            .filter { it != omit }
            .joinToString(prefix = "{", postfix = "}") { if (it == nulled) "\"$it\":null" else "\"$it\":\"$it\"" }

    @Test
    fun readsDevice() {
        // The unknown keys hold nested objects, arrays, booleans and null, so the reader has to
        // skip whole values, not single tokens.
        val device = adapter.fromJson(
                """{"manufacturer":"Google","extra":{"a":[1,{"b":null}]},"marketName":"Pixel 8",""" +
                        """"codename":"shiba","tags":[true,"x"],"model":"GKWS6"}"""
        )!!

        assertEquals("Google", device.manufacturer)
        assertEquals("Pixel 8", device.marketName)
        assertEquals("shiba", device.codename)
        assertEquals("GKWS6", device.model)
    }

    @Test
    fun writesDevice() {
        val device = Device(manufacturer = "Google", marketName = "Pixel 8", codename = "shiba", model = "GKWS6")

        assertEquals(
                """{"manufacturer":"Google","marketName":"Pixel 8","codename":"shiba","model":"GKWS6"}""",
                adapter.toJson(device)
        )
    }

    @Test
    fun explicitNullFailsNamingField() {
        for (field in fields) {
            val error = assertFailsWith<JsonDataException> { adapter.fromJson(json(nulled = field)) }
            // The path ends in the field's key because the null is met while that key is being
            // read.
            assertEquals("Non-null value '$field' was null at $.$field", error.message)
        }
    }

    @Test
    fun missingKeyFailsNamingField() {
        for (field in fields) {
            val error = assertFailsWith<JsonDataException> { adapter.fromJson(json(omit = field)) }
            // The path stays at the object itself, since a missing key is only found once the
            // whole object has been read.
            assertEquals("Required value '$field' missing at $", error.message)
        }
    }

    @Test
    fun repeatedKeyKeepsLastValue() {
        // Prepends "model":"first","codename":"first"; the later values "model" and "codename"
        // from json() must replace them.
        val device = adapter.fromJson(json().replace("{", """{"model":"first","codename":"first","""))!!

        assertEquals("model", device.model)
        assertEquals("codename", device.codename)
    }

    @Test
    fun toJsonOfNullWithoutNullSafeThrows() {
        // Built directly rather than through Moshi, so the adapter has no null-safe wrapper and
        // sees the null itself.
        assertFailsWith<NullPointerException> { DeviceJsonAdapter(moshi).toJson(null) }
    }
}
