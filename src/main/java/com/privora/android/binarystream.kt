/*
 * Moves primitive values and text between a program and a file as raw bytes, one stream direction
 * per instance: create builds a write stream over an emptied file, and open builds a read stream
 * and refuses read/write. Each multi-byte value passes through order, so littleendian, true by
 * default, decides the byte layout for both reading and writing. A reader must use the same
 * setting and the same widths the writer used, since nothing in the file marks types or lengths.
 * byteposition is worked out from the stream on each access rather than tracked, and setting it
 * only works for read streams.
 */
package com.privora.android

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Wraps either a write stream or a read stream, never both in the shown factories; the file is
 * kept for the length, the read position and a backward seek. Every read and write turns
 * IOException into the runtime's ioexception.
 */
open class binarystream(val output: DataOutputStream?,
                        private var input: DataInputStream?,
                        private val file: File?) {

    /**
     * Reads up to count bytes in one call and decodes them in enc's charset, or as one character
     * per byte through ISO-8859-1 when enc is nil, so asking for 4 bytes with only 2 left yields a
     * two-character string.
     */
    @XojoIntrospection(OrigName = "Read", OrigType = "String")
    open fun read(count: xojonumber, enc: textencoding? = null): xojostring {
        // With no read stream the result is empty text in the asked encoding.
        val input = input ?: return xojostring("", enc)

        // The buffer holds exactly count bytes, and any bytes past bytesRead stay zero and are
        // left out of the text below.
        val bytes = ByteArray(count.toInt())
        // A single read may return fewer bytes than asked, or -1 at end of stream, and only the
        // bytes read go into the result.
        val bytesRead = try {
            input.read(bytes, 0, count.toInt())
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }

        // A zero count still goes through the read above, which returns 0 without consuming
        // anything, and the result is empty text.
        if (count.toInt() == 0)
            return xojostring("", enc)

        val charset = enc?.charset ?: Charsets.ISO_8859_1
        // When no encoding was given, the text is marked with encodings.none.
        val textEnc = enc ?: encodings.none
        return xojostring(String(bytes, 0, maxOf(bytesRead, 0), charset), textEnc)
    }

    /**
     * Reads one byte, and any nonzero value reads as true; with no read stream it answers false
     * without reading.
     */
    @XojoIntrospection(OrigName = "ReadBoolean", OrigType = "Boolean")
    open fun readboolean(): Boolean {
        return try {
            input?.readBoolean() ?: false
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    /**
     * Currency is stored as an Int64 count of ten-thousandths, so a stored 123456 reads back as
     * 12.3456, and writecurrency does the opposite step.
     */
    @XojoIntrospection(OrigName = "ReadCurrency", OrigType = "Currency")
    open fun readcurrency(): xojonumber {
        val number = readint64() / 10000.0
        return xojonumber(number, _currencytype)
    }

    @XojoIntrospection(OrigName = "ReadDouble", OrigType = "Double")
    open fun readdouble(): xojonumber {
        return try {
            // The eight bytes are put in order first and only then reinterpreted as a Double,
            // because the swap must act on the raw bits.
            val number = Double.fromBits(order(input!!.readLong()))
            xojonumber(number, _doubletype)
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "ReadInt16", OrigType = "Int16")
    open fun readint16(): xojonumber {
        return try {
            // Signed, so a stored FF FF reads as -1 here, unlike readuint16.
            val number = order(input!!.readShort()).toFloat()
            xojonumber(number, _doubletype)
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "ReadInt32", OrigType = "Int32")
    open fun readint32(): xojonumber {
        return try {
            val number = order(input!!.readInt())
            xojonumber(number, _doubletype)
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "ReadInt64", OrigType = "Int64")
    open fun readint64(): xojonumber {
        return try {
            val number = order(input!!.readLong())
            xojonumber(number, _integertype)
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "ReadInt", OrigType = "Int8")
    open fun readint8(): xojonumber {
        return try {
            // No byte order applies to a single byte, and a stored 0xFF reads as -1.
            val number = input!!.readByte().toFloat()
            xojonumber(number, _doubletype)
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "ReadSingle", OrigType = "Single")
    open fun readsingle(): xojonumber {
        return try {
            val number = Float.fromBits(order(input!!.readInt()))
            xojonumber(number, _doubletype)
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "ReadUInt16", OrigType = "UInt16")
    open fun readuint16(): xojonumber {
        return try {
            // Widening through UShort gives 0..65535, so a stored 0xFFFF comes back as 65535.
            val number = order(input!!.readShort()).toUShort().toInt()
            xojonumber(number, _integertype)
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "ReadUInt32", OrigType = "UInt32")
    open fun readuint32(): xojonumber {
        return try {
            // Reads four bytes, mirroring writeuint32, and widens them unsigned to 0..4294967295.
            val number = order(input!!.readInt()).toLong() and 0xFFFFFFFFL
            xojonumber(number, _integertype)
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "ReadUInt64", OrigType = "UInt64")
    open fun readuint64(): xojonumber {
        return try {
            val number = order(input!!.readLong())
            xojonumber(number, _integertype)
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "ReadUInt8", OrigType = "UInt8")
    open fun readuint8(): xojonumber {
        return try {
            // readUnsignedByte gives 0..255, so a stored 0xFF comes back as 255.
            val number = input!!.readUnsignedByte()
            xojonumber(number, _integertype)
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    /**
     * Writes only the text's bytes, with no length or terminator, so a reader must know how many
     * bytes to ask read for.
     */
    @XojoIntrospection(OrigName = "Write")
    open fun write(data: xojostring) {
        // The text is written as the bytes of its own encoding, or one byte per character through
        // ISO-8859-1 when it has none.
        val bytes = data.toString().toByteArray(data.encoding()?.charset ?: Charsets.ISO_8859_1)
        try {
            // With no write stream nothing is written and no error is raised.
            output?.write(bytes, 0, bytes.size)
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "WriteBoolean")
    open fun writeboolean(value: Boolean) {
        try {
            output?.writeBoolean(value)
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "WriteCurrency")
    open fun writecurrency(value: xojonumber) {
        // Scales by 10000, so 12.3456 is written as the Int64 123456.
        writeint64(value * 10000)
    }

    @XojoIntrospection(OrigName = "WriteDouble")
    open fun writedouble(value: xojonumber) {
        try {
            // The bits are reordered as a Long, so with littleendian true the least significant
            // byte of the Double comes first.
            output?.writeLong(order(value.toDouble().toBits()))
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "WriteInt16")
    open fun writeint16(value: xojonumber) {
        try {
            // toShort keeps only the low 16 bits, so 70000 is written as 4464.
            output?.writeShort(order(value.toInt().toShort()).toInt())
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "WriteInt32")
    open fun writeint32(value: xojonumber) {
        try {
            output?.writeInt(order(value.toInt()))
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "WriteInt64")
    open fun writeint64(value: xojonumber) {
        try {
            output?.writeLong(order(value.toLong()))
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "WriteInt8")
    open fun writeint8(value: xojonumber) {
        try {
            // toByte keeps the low 8 bits, so 300 is written as 44 and -1 as 0xFF.
            output?.writeByte(value.toInt().toByte().toInt())
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "WriteSingle")
    open fun writesingle(value: xojonumber) {
        try {
            output?.writeInt(order(value.toDouble().toFloat().toBits()))
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "WriteUInt16")
    open fun writeuint16(value: xojonumber) {
        try {
            // Produces the same bits as writeint16: 65535 and -1 both become FF FF and are told
            // apart only by which read method is used.
            output?.writeShort(order(value.toInt().toShort()).toInt())
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "WriteUInt32")
    open fun writeuint32(value: xojonumber) {
        try {
            // Writes the same four bytes as writeint32; readuint32 and readint32 differ only in
            // how they widen them.
            output?.writeInt(order(value.toInt()))
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "WriteUInt64")
    open fun writeuint64(value: xojonumber) {
        try {
            output?.writeLong(order(value.toLong()))
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "WriteUInt8")
    open fun writeuint8(value: xojonumber) {
        try {
            output?.writeByte(value.toInt().toByte().toInt())
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "Close")
    open fun close() {
        // Closing a DataOutputStream flushes it first and then closes the file beneath it.
        output?.close()
        input?.close()
    }

    @XojoIntrospection(OrigName = "Flush")
    open fun flush() {
        try {
            output?.flush()
        }
        catch (iex: IOException) {
            throw ioexception(iex)
        }
    }

    @XojoIntrospection(OrigName = "EndOfFile", OrigType = "Boolean")
    open var endoffile = false
        // A read stream is at its end once no bytes are left in it.
        get() = field || input?.available() == 0

    @XojoIntrospection(OrigName = "LittleEndian", OrigType = "Boolean")
    open var littleendian = true

    // DataInputStream and DataOutputStream are big-endian, so a little-endian value has its bytes
    // swapped on the way in and out.
    private fun order(value: Short) = if (littleendian) java.lang.Short.reverseBytes(value) else value
    /**
     * With littleendian true, the Int 1 becomes 0x01000000, which DataOutputStream writes as 01 00
     * 00 00.
     */
    private fun order(value: Int) = if (littleendian) Integer.reverseBytes(value) else value
    private fun order(value: Long) = if (littleendian) java.lang.Long.reverseBytes(value) else value

    @XojoIntrospection(OrigName = "BytePosition", OrigType = "Integer")
    open var byteposition: xojonumber = invoke(0)

        // When writing, the position follows the number of bytes written so far
        get() {
            if (output != null)
                // size() counts the bytes written through this DataOutputStream, and that matches
                // the file offset because create opens the file without appending.
                field = xojonumber(output.size())
            else if (input != null)
                // When reading, the position is the file length less the bytes left in the stream.
                field = xojonumber(file!!.length() - input!!.available(), _integertype)
            return field
        }

        set(position) {
            // Setting the position on a write stream is ignored.
            if (input == null)
                return

            // The stream only moves forward, so a backward seek reopens the file at its start;
            // skipBytes then moves forward to the position asked, stopping at the end of the file.
            if (position < byteposition) {
                input!!.close()
                input = DataInputStream(FileInputStream(file))
            }
            // A forward move skips only the difference from the freshly read byteposition, and an
            // equal position skips 0 bytes.
            input!!.skipBytes((position - byteposition).toInt())
        }

    @XojoIntrospection(OrigName = "Length", OrigType = "Integer")
    open val length: xojonumber
        get() = xojonumber(file!!.length())

    companion object {
        @XojoIntrospection(OrigName = "Create", OrigType = "BinaryStream")
        fun create(file: folderitem?, overwrite: Boolean): binarystream? {
            file ?: throw nilobjectexception()

            val f = file.File()
            try {
                if (overwrite)
                    f.delete()

                return binarystream(DataOutputStream(FileOutputStream(f, false)), null, f)
            }
            catch (fex: FileNotFoundException) {
                throw ioexception(fex.message)
            }
        }

        @XojoIntrospection(OrigName = "Open", OrigType = "BinaryStream")
        fun open(file: folderitem?, readwrite: Boolean = false): binarystream? {
            file ?: throw nilobjectexception()

            if (readwrite)
                throw androidexception("Android cannot open a file for Read/Write.")

            val f = file.File()
            return try {
                binarystream(null, DataInputStream(FileInputStream(f)), f)
            } catch (fex: FileNotFoundException) {
                throw ioexception(fex.message)
            }
        }
    }
}
