/*
 * Reads text from a file through two readers opened on it separately: input serves readall, while
 * bufInput serves read, readline and seeking through byteposition. Both decode UTF-8, and the
 * encoding property or the enc argument is only attached to the returned strings. bytePosition
 * counts characters taken from bufInput by read and by seeks, while readline takes from the same
 * reader without advancing it. endoffile is set when read or readline reaches the end, and within
 * this class only a backward seek clears it.
 */
package com.privora.android

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

open class textinputstream {
    @XojoIntrospection(OrigName = "EndOfFile", OrigType = "Boolean") open var endoffile : Boolean = false
    @XojoIntrospection(OrigName = "Encoding", OrigType = "TextEncoding") open var encoding : textencoding? = encodings.utf8

    /**
     * This is a position in characters, not bytes, since every step counts one decoded char.
     */
    private var bytePosition : Long
    val input : InputStreamReader
    /**
     * It is a var because a backward seek replaces it with a reader on a freshly opened stream.
     */
    var bufInput : BufferedReader
    private val file : File?

    constructor( input : InputStreamReader, bufInput : BufferedReader, file : File? = null)
    {
        bytePosition = 0

        this.input = input
        this.bufInput = bufInput
        this.file = file
    }

    companion object {
        @XojoIntrospection(OrigName = "Open", OrigType = "TextInputStream")
        fun open( file : folderitem?) :  textinputstream
        {
            // A null folderitem is reported as a nilobjectexception before any file is opened.
            if (file == null) {
                throw nilobjectexception()
            }

            try {
                // one reader for ReadAll, a separate buffered one for Read and ReadLine
                return textinputstream(FileInputStream(file.File()).reader(Charsets.UTF_8), FileInputStream(file.File()).reader(Charsets.UTF_8).buffered(), file.File())
            }
            catch ( ioe : IOException) {
                // FileNotFoundException is an IOException, so a missing file also surfaces as
                // ioexception.
                throw ioexception(ioe)
            }
        }
    }

    @XojoIntrospection(OrigName = "Close")
    open fun close()
    {
        // Each reader holds its own file handle, so both must be closed.
        input.close()
        bufInput.close()
    }

    @XojoIntrospection(OrigName = "BytePosition", OrigType = "Integer")
    open var byteposition : xojonumber
    get() { return xojonumber(bytePosition, _integertype) }
    set(value) {
        // skip moves forward from the current buffered position and counts chars rather than
        // bytes, so an earlier position reopens the file first and the reader skips the difference.
        if (value.toLong() < bytePosition) {
            bufInput.close()
            bufInput = FileInputStream(file).reader(Charsets.UTF_8).buffered()
            bytePosition = 0
            endoffile = false
        }
        // An equal value skips zero and changes nothing, and a forward move skips only the gap
        // from the current point.
        bufInput.skip(value.toLong() - bytePosition)
        bytePosition = value.toLong()
    }

    @XojoIntrospection(OrigName = "Read", OrigType = "String")
    open fun read(count : xojonumber, enc : textencoding? = null) : xojostring
    {

        try {
            var ret : xojostring = invoke("")
            // end is inclusive. From position 10 with count 3, end is 12 and the loop reads at 10,
            // 11 and 12, leaving bytePosition at 13. A count of 0 or less reads nothing.
            var end = byteposition.toLong() + count.toLong() - 1
            var cur = byteposition.toLong()
            while (cur <= end) {
                // Each read returns one UTF-16 char, or -1 at end of input. At the end the loop
                // stops early and bytePosition records how far it got.
                var n : Int = bufInput.read()
                if (n == -1){
                    endoffile = true
                    break
                }
                ret += xojostring(n.toChar().toString())
                cur += 1
            }
            bytePosition = cur
            // enc takes precedence over the encoding property when it is given.
            ret.defineencoding(enc ?: encoding)
            return ret
        }
        catch ( ioe : IOException ) {
            throw ioexception(ioe)
        }
    }

    @XojoIntrospection(OrigName = "ReadAll", OrigType = "String")
    open fun readall(enc : textencoding? = null) : xojostring
    {
        try {
            var t = enc ?: encoding
            // readText consumes the rest of input from wherever that reader stands, which is the
            // start of the file on the first call, regardless of byteposition. endoffile is left
            // unchanged.
            return xojostring(input.readText(), t)
        }
        catch ( ioe : IOException) {
            throw ioexception(ioe)
        }
    }

    @XojoIntrospection(OrigName = "ReadLine", OrigType = "String")
    open fun readline(enc : textencoding? = null) : xojostring
    {
        try {
            var t = enc ?: encoding
            // readLine strips the line terminator and returns null at end of input, which sets
            // endoffile and gives an empty string.
            val line = bufInput.readLine()
            if (line == null) endoffile = true
            return xojostring(line ?: "", t)
        }
        catch ( ioe : IOException) {
            throw ioexception(ioe)
        }
    }
}
