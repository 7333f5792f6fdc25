/*
 * Wraps a java.nio ByteBuffer and reads or writes typed values at byte offsets, turning each
 * offset into an Int with toInt() and rethrowing any IndexOutOfBoundsException as
 * outofboundsexception. The absolute get and put calls leave the buffer position alone. cstring,
 * leftb, midb, rightb and the string writer move the position, so they share that state. The
 * helper constructors set little-endian order, littleendian can switch it, and all multi-byte
 * values and sliced blocks follow it. Resizing through size replaces the buffer object, so
 * anything holding the old buffer no longer sees this block's bytes.
 */
package com.privora.android

import android.util.Base64

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset

import kotlin.text.Charsets

open class memoryblock {
    /**
     * Holds every byte of the block. The helper constructors and the size setter assign a new
     * buffer rather than resizing this one.
     */
    lateinit var buffer: ByteBuffer

    constructor(size: xojonumber) {
        // The one-byte placeholder sets the lateinit field before the helper replaces it with size
        // zeroed bytes in little-endian order.
        buffer = ByteBuffer.allocate(1)
        `constructor`(size)
    }

    constructor(data: xojostring) {
        // The placeholder is dropped once the helper wraps the encoded bytes of data.
        buffer = ByteBuffer.allocate(1)
        `constructor`(data)
    }

    constructor(data: ByteArray) {
        // wrap does not copy, so writes through this block change the caller's array. The order
        // stays big endian, the default ByteBuffer.wrap sets.
        buffer = ByteBuffer.wrap(data)
    }

    constructor(data: ByteBuffer) {
        // The given buffer is shared as is, including its position, limit and byte order.
        buffer = data
    }

    /**
     * Returns the backing array itself, not a copy, so changes to it reach the block. A buffer
     * with no accessible array gives a single zero byte instead.
     */
    fun Bytes(): ByteArray {
        if (buffer.hasArray()) {
            return buffer.array()
        } else {
            return byteArrayOf(0x00)
        }
    }

    fun DebugValue(): String {
        // Slicing to capacity keeps the text to the block's size, e.g. a 4-byte block gives 8
        // Base64 characters.
        return Base64.encodeToString(Bytes().sliceArray(0..buffer.capacity()-1), Base64.NO_WRAP)
    }

    @XojoIntrospection(OrigName = "BooleanValue", OrigType = "Boolean")
    open fun booleanvalue(offset: xojonumber): Boolean {
        return try {
            // Any nonzero byte reads as true, e.g. 0x02 gives true.
            buffer.get(offset.toInt()) != 0.toByte()
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "BooleanValue")
    open fun booleanvalue(offset: xojonumber, value: Boolean) {
        try {
            // Stores 1 or 0, so a later read of that byte gives back the same Boolean.
            buffer.put(offset.toInt(), if(value) 1 else 0)
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "Byte", OrigType = "Integer")
    @ExperimentalUnsignedTypes
    open fun byte_(offset: xojonumber): xojonumber {
        // Delegates to uint8value, so the byte reads as 0..255 rather than signed.
        return uint8value(offset)
    }

    @XojoIntrospection(OrigName = "Byte")
    @ExperimentalUnsignedTypes
    open fun writeByte(offset: xojonumber, data: xojonumber) {
        return uint8value(offset, data)
    }

    @XojoIntrospection(OrigName = "ColorValue", OrigType = "Color")
    open fun colorvalue(offset: xojonumber): Int {
        return try {
            // Reads four bytes in the current order, e.g. little-endian bytes 00 00 FF 00 give
            // 0x00FF0000.
            buffer.getInt(offset.toInt())
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "ColorValue")
    open fun colorvalue(offset: xojonumber, value: Int) {
        try {
            buffer.putInt(offset.toInt(), value)
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    fun `constructor`(size: xojonumber) {
        // allocate zero-fills the new bytes and sets big endian, so the order call that follows is
        // needed for little-endian reads.
        buffer = ByteBuffer.allocate(size.toInt())
        buffer.order(ByteOrder.LITTLE_ENDIAN)
    }

    fun `constructor`(data: xojostring) {
        // With no encoding on the string it falls back to ISO-8859-1, which maps each char 0..255
        // to one byte.
        val charset: Charset = data.encoding()?.charset ?: Charsets.ISO_8859_1
        val ba = data.toString().toByteArray(charset)
        // The block's size equals the encoded byte count, e.g. "é" in UTF-8 gives a 2-byte block.
        buffer = ByteBuffer.wrap(ba)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
    }

    @XojoIntrospection(OrigName = "CString", OrigType = "String")
    open fun cstring(offset: xojonumber): xojostring {
        return try {
            // Reading starts at the offset and advances the position past the terminator.
            buffer.position(offset.toInt())
            val s = StringBuilder()
            do {
                val b = buffer.get()
                if (b == 0.toByte()) {
                    break
                }
                // Bytes map one to one to chars 0..255, as in ISO-8859-1.
                s.append((b.toInt() and 0xFF).toChar())
            } while (true)
            // The terminator is left out of the result, e.g. bytes 41 42 00 at offset 0 give "AB"
            // and leave the position at 3.
            xojostring(s.toString())
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "CurrencyValue", OrigType = "Currency")
    open fun currencyvalue(offset: xojonumber): xojonumber {
        return try {
            // TODO: Not sure if this is right...
            xojonumber(0, _currencytype)
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "DoubleValue", OrigType = "Double")
    open fun doublevalue(offset: xojonumber): xojonumber {
        return try {
            // Reads eight bytes from offset in the current order, so offset must be at most
            // capacity minus 8.
            xojonumber(buffer.getDouble(offset.toInt()), _doubletype)  // TODO: Not sure if this is right
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "DoubleValue")
    open fun doublevalue(offset: xojonumber, value: xojonumber) {
        try {
            buffer.putDouble(offset.toInt(), value.toDouble())
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "Int16Value", OrigType = "Integer")
    open fun int16value(offset: xojonumber): xojonumber {
        return try {
            // getShort gives -32768..32767, e.g. little-endian bytes FF 7F read as 32767.
            xojonumber(buffer.getShort(offset.toInt()).toInt(), _int16type) // TODO: Not sure if this is right
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "Int16Value")
    open fun int16value(offset: xojonumber, value: xojonumber) {
        try {
            // toShort keeps only the low 16 bits, e.g. 65535 is stored as FF FF and reads back
            // here as -1.
            buffer.putShort(offset.toInt(), value.toInt().toShort())
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "Int32Value", OrigType = "Integer")
    open fun int32value(offset: xojonumber): xojonumber {
        return try {
            // Four bytes, signed, e.g. little-endian FF FF FF FF reads as -1, where uint32value
            // gives 4294967295.
            xojonumber(buffer.getInt(offset.toInt()), _int32type) // TODO: Not sure if this is right
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "Int32Value")
    open fun int32value(offset: xojonumber, value: xojonumber) {
        try {
            buffer.putInt(offset.toInt(), value.toInt())
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "Int64Value", OrigType = "Integer")
    open fun int64value(offset: xojonumber): xojonumber {
        return try {
            // Eight bytes in the current order, so offset must be at most capacity minus 8.
            xojonumber(buffer.getLong(offset.toInt()), _int64type) // TODO: Not sure if this is right
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "Int64Value")
    open fun int64value(offset: xojonumber, value: xojonumber) {
        try {
            buffer.putLong(offset.toInt(), value.toLong())
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "Int8Value", OrigType = "Integer")
    open fun int8value(offset: xojonumber): xojonumber {
        return try {
            // The byte is sign-extended, e.g. 0xFF reads as -1, where uint8value gives 255.
            xojonumber(buffer.get(offset.toInt()).toInt(), _int8type) // TODO: Not sure if this is right
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "Int8Value")
    open fun int8value(offset: xojonumber, value: xojonumber) {
        try {
            // toByte keeps the low 8 bits, e.g. 200 is stored as 0xC8 and reads back as -56 here,
            // or as 200 through uint8value.
            buffer.put(offset.toInt(), value.toInt().toByte())
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "LeftB", OrigType = "MemoryBlock")
    open fun leftb(cnt: xojonumber): memoryblock {
        return try {
            val data = ByteArray(cnt.toInt())
            // The read starts at the first byte, whatever earlier relative calls did to the
            // position, and advances it by cnt.
            buffer.position(0)
            buffer.get(data, 0, cnt.toInt())

            // The slice is a copy, so later writes to either block do not reach the other. It
            // keeps this block's byte order.
            memoryblock(ByteBuffer.wrap(data).order(buffer.order()))
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "MidB", OrigType = "MemoryBlock")
    open fun midb(offset: xojonumber, cnt: xojonumber = invoke(0)): memoryblock {
        return try {
            val length: Int
            if (cnt == invoke(0)) {
                // A count of zero takes everything from the offset to the end
                length = Bytes().size - offset.toInt()
            } else {
                length = cnt.toInt()
            }

            // After the read the position stands at offset + length.
            buffer.position(offset.toInt())
            val data = ByteArray(length)
            buffer.get(data, 0, length)

            memoryblock(ByteBuffer.wrap(data).order(buffer.order()))
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "RightB", OrigType = "MemoryBlock")
    open fun rightb(cnt: xojonumber): memoryblock {
        return try {
            val len = cnt.toInt()
            // The start counts back from the end, e.g. 10 bytes with cnt 3 reads bytes 7..9.
            val index = (Bytes().count() - len)
            buffer.position(index)
            val data = ByteArray(len)
            buffer.get(data, 0, len)

            memoryblock(ByteBuffer.wrap(data).order(buffer.order()))
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    /**
     * Only the order flag changes and the stored bytes stay the same. A value written in one order
     * therefore reads differently in the other, e.g. Int16 1 written little endian as 01 00 reads
     * as 256 big endian.
     */
    @XojoIntrospection(OrigName = "LittleEndian", OrigType = "Boolean")
    open var littleendian: Boolean
        get() = buffer.order() == ByteOrder.LITTLE_ENDIAN
        set(value) {
            if(value) {
                buffer.order(ByteOrder.LITTLE_ENDIAN)
            } else {
                buffer.order(ByteOrder.BIG_ENDIAN)
            }
        }

    @XojoIntrospection(OrigName = "SingleValue", OrigType = "Single")
    open fun singlevalue(offset: xojonumber): xojonumber {
        return try {
            // Reads four bytes as an IEEE float in the current order.
            xojonumber(buffer.getFloat(offset.toInt()), _singletype) // TODO: Not sure if this is right
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "SingleValue")
    open fun singlevalue(offset: xojonumber, value: xojonumber) {
        try {
            // The value passes through Double and then Float, so it is rounded to float precision,
            // e.g. 0.1 is stored as the nearest float.
            buffer.putFloat(offset.toInt(), value.toDouble().toFloat())
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "Size", OrigType = "Integer")
    open var size: xojonumber
        get() = xojonumber(buffer.capacity(), _integertype)
        set(value) {
            // Shrinking copies the first value bytes into a new array, e.g. size 8 to 4 keeps
            // bytes 0..3. The new buffer is given the earlier byte order in both cases.
            val order = buffer.order()
            if(value <= this.size) {
                buffer = ByteBuffer.wrap(Bytes().sliceArray(0..value.toInt()-1))
            } else {
                // Growing allocates zeroed bytes, e.g. 4 to 8 copies 4 bytes and leaves 4 zeros.
                // The new buffer's position ends at the old size.
                val newBuffer = ByteBuffer.allocate(value.toInt())
                // Rewinding first makes put copy every old byte, not just those after a position
                // left by an earlier relative read.
                buffer.position(0)
                newBuffer.put(buffer)
                buffer = newBuffer
            }
            buffer.order(order)
        }

    @XojoIntrospection(OrigName = "StringValue", OrigType = "String")
    fun stringvalue(): xojostring {
        // Covers the whole block from offset 0 for size bytes, with no encoding, so each byte
        // decodes as one char.
        return stringvalue(invoke(0), this.size)
    }

    @XojoIntrospection(OrigName = "StringValue", OrigType = "String")
    open fun stringvalue(offset: xojonumber, length: xojonumber, encoding: textencoding? = null): xojostring {
        return try {
            // The slice is offset..offset+length-1 inclusive, e.g. offset 2 with length 3 takes
            // bytes 2..4. The result is tagged encodings.none whichever charset decoded it.
            if (encoding != null) {
                xojostring(String(Bytes().sliceArray(offset.toInt()..(offset.toInt()+length.toInt()-1)), encoding.charset), encodings.none)
            } else {
                // Without an encoding each byte becomes the char with the same value, 0..255.
                xojostring(String(Bytes().sliceArray(offset.toInt()..(offset.toInt()+length.toInt()-1)), Charsets.ISO_8859_1), encodings.none)
            }
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "StringValue")
    open fun stringvalue(offset: xojonumber, length: xojonumber, value: xojostring) {
        try {
            // The string is encoded with its own charset, or with ISO-8859-1 when it has none.
            val b = if (value.encoding() != null) {
                value.toString().toByteArray(value.encoding()!!.charset)
            } else {
                value.toString().toByteArray(Charsets.ISO_8859_1)
            }
            // Writes the first length bytes of the encoded form, and the position ends at offset +
            // length.
            buffer.position(offset.toInt())
            // length must not exceed the encoded byte count, e.g. "ABC" with length 5 makes put
            // throw, which surfaces as outofboundsexception.
            buffer.put(b, 0, length.toInt())
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "UInt16Value", OrigType = "Integer")
    @ExperimentalUnsignedTypes
    open fun uint16value(offset: xojonumber): xojonumber {
        return try {
            // toUShort maps the signed short to 0..65535, e.g. bytes FF FF read as 65535.
            xojonumber(buffer.getShort(offset.toInt()).toUShort().toInt(), _uint16type) // TODO: Not sure if this is right
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "UInt16Value")
    @ExperimentalUnsignedTypes
    open fun uint16value(offset: xojonumber, value: xojonumber) {
        try {
            // Keeps the low 16 bits, e.g. 65536 is stored as 00 00.
            buffer.putShort(offset.toInt(), value.toInt().toUShort().toShort())
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "UInt32Value", OrigType = "Integer")
    @ExperimentalUnsignedTypes
    open fun uint32value(offset: xojonumber): xojonumber {
        return try {
            // Widening through UInt gives 0..4294967295, e.g. bytes FF FF FF FF read as 4294967295.
            xojonumber(buffer.getInt(offset.toInt()).toUInt().toLong(), _uint32type) // TODO: Not sure if this is right
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "UInt32Value")
    @ExperimentalUnsignedTypes
    open fun uint32value(offset: xojonumber, value: xojonumber) {
        try {
            // Stores the same four bytes as int32value, so the two readers differ only in signed
            // or unsigned view.
            buffer.putInt(offset.toInt(), value.toInt())
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "UInt64Value", OrigType = "Integer")
    @ExperimentalUnsignedTypes
    open fun uint64value(offset: xojonumber): xojonumber {
        return try {
            xojonumber(buffer.getLong(offset.toInt()), _integertype) // TODO: Not sure if this is right
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "UInt64Value")
    @ExperimentalUnsignedTypes
    open fun uint64value(offset: xojonumber, value: xojonumber) {
        try {
            // Stores eight bytes in the current order, the same as int64value.
            buffer.putLong(offset.toInt(), value.toLong())
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "UInt8Value", OrigType = "Integer")
    @ExperimentalUnsignedTypes
    open fun uint8value(offset: xojonumber): xojonumber {
        return try {
            // Zero-extends, e.g. byte 0xFF reads as 255.
            xojonumber(buffer.get(offset.toInt()).toUByte().toInt(), _uint8type)
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    @XojoIntrospection(OrigName = "UInt8Value")
    @ExperimentalUnsignedTypes
    open fun uint8value(offset: xojonumber, value: xojonumber) {
        try {
            // Keeps the low 8 bits, e.g. 256 is stored as 0 and 300 as 44.
            buffer.put(offset.toInt(), value.toInt().toUByte().toByte())
        } catch (outofbounds: IndexOutOfBoundsException) {
            throw outofboundsexception(outofbounds.message!!)
        }
    }

    companion object {
        // Size value used when the size is not known (-1)
        val sizeunknown: xojonumber = invoke(1).unaryMinus()
    }
}
