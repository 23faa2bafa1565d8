/*
 * Tracks JSON nesting depth in indent: openBlock deepens it and dedent reduces it. closeBlock
 * writes a newline plus one configured indent string per level.
 */
package app.core

class PrettyJsonWriter(writer: JsonCharWriter, val json: JsonFormat) : StreamEncoder(writer) {
    var indent = 0

    override fun openBlock() {
        this.writeNewline(true)
        indent++
    }

    override fun closeBlock() {
        this.writeNewline(false)
        this.write("\n")
        repeat(indent) { this.write(json.configuration.indent) }
    }

    override fun writeSeparator() {
        this.writeChar(' ')
    }

    override fun dedent() {
        indent--
    }
}
