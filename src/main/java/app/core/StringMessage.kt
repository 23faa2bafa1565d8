/*
 * Holds one optional string that it writes to and reads from a binary stream, and counts as having
 * a value only when that string is non-empty.
 */
package app.core

import android.text.TextUtils

class StringMessage : JsonSerializable2 {
    private var text: String? = null

    companion object Factory {
        fun create(json: String): StringMessage {
            val message = StringMessage()
            // The argument is stored as it is, with no parsing.
            message.setText(json)
            return message
        }
    }

    override fun writeTo(output: DataWriter) {
        val value = text
        // A null text writes nothing.
        if (value != null) {
            output.writeString(value)
        }
    }

    override fun readFrom(input: BinaryReader) {
        this.text = input.readString()
    }

    override fun hasValue(): Boolean {
        return !TextUtils.isEmpty(this.text)
    }

    fun getText(): String? {
        return text
    }

    fun setText(value: String?) {
        this.text = value
    }
}
