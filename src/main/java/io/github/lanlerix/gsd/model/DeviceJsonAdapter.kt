/*
 * Converts Device to and from a JSON object with four required string keys. fromJson gathers each
 * known key into a nullable local, skips unknown keys, and builds the Device only once all four
 * have been seen. toJson writes the same keys in a fixed order.
 */
package io.github.lanlerix.gsd.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceJsonAdapter(moshi: Moshi) : JsonAdapter<Device>() {
    /**
     * The position of each name in this list is the value selectName returns, so this order must
     * match branches 0 to 3 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("manufacturer", "marketName", "codename", "model")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(),
            "manufacturer"
    )

    override fun toString() = "GeneratedJsonAdapter(Device)"

    override fun fromJson(reader: JsonReader): Device {
        var manufacturer: String? = null
        var marketName: String? = null
        var codename: String? = null
        var model: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a known key fails at once instead of being treated as missing.
                0 -> manufacturer = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("manufacturer", "manufacturer", reader)
                1 -> marketName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("marketName", "marketName", reader)
                2 -> codename = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("codename", "codename", reader)
                3 -> model = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("model", "model", reader)
                -1 -> {
                    // Unknown keys give -1, and skipping both the name and the value keeps the
                    // reader positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An absent key leaves its local null, so construction throws for the first missing field
        // in this order, for example manufacturer when only model was sent.
        return Device(
                manufacturer = manufacturer ?: throw Util.missingProperty("manufacturer", "manufacturer", reader),
                marketName = marketName ?: throw Util.missingProperty("marketName", "marketName", reader),
                codename = codename ?: throw Util.missingProperty("codename", "codename", reader),
                model = model ?: throw Util.missingProperty("model", "model", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Device?) {
        // Null values are rejected here, so writing a nullable Device needs the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("manufacturer")
        stringAdapter.toJson(writer, value_.manufacturer)
        writer.name("marketName")
        stringAdapter.toJson(writer, value_.marketName)
        writer.name("codename")
        stringAdapter.toJson(writer, value_.codename)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.endObject()
    }
}
