/*
 * Writes text to a file through a single OutputStreamWriter. create opens the file for overwriting
 * and open opens it for appending, both over a UTF-8 writer. write converts a xojostring to Java
 * text, and writeline appends delimiter before handing the result to write. The writer buffers, so
 * flush or close is needed before written text reaches the file.
 */
package com.privora.android

import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter

/**
 * Writes always go through a UTF-8 writer; the encoding property only steers the decoding of
 * text without an encoding in write.
 */
open class textoutputstream {

    val output : OutputStreamWriter

    var encoding : textencoding?
    @XojoIntrospection(OrigName = "Delimiter", OrigType = "String") var delimiter : xojostring

    constructor(output : OutputStreamWriter)
    {
        encoding = encodings.utf8
        // The delimiter defaults to a single line feed and can be replaced before calling
        // writeline.
        delimiter = invoke("\n")

        this.output = output
    }

    companion object {
        @XojoIntrospection(OrigName = "Create", OrigType = "TextOutputStream")
        fun create( file : folderitem?) :  textoutputstream
        {
            if (file == null) {
                throw nilobjectexception()
            }

            try {
                // append false empties an existing file or creates a new one.
                return textoutputstream(FileOutputStream(file.File(), false).writer(Charsets.UTF_8))
            }
            catch ( fnfe : FileNotFoundException) {
                // Only the message is passed on, not the exception itself.
                throw ioexception(fnfe.message)
            }
        }

        @XojoIntrospection(OrigName = "Open", OrigType = "TextOutputStream")
        fun open( file : folderitem?) :  textoutputstream
        {
            if (file == null) {
                throw nilobjectexception()
            }

            try {
                // append true keeps the existing content and writes after it.
                return textoutputstream(FileOutputStream(file.File(), true).writer(Charsets.UTF_8))
            }
            catch ( fnfe : FileNotFoundException) {
                throw ioexception(fnfe.message)
            }
        }
    }

    @XojoIntrospection(OrigName = "Close")
    open fun close()
    {
        // Closing the writer flushes any buffered text first.
        output.close()
    }

    @XojoIntrospection(OrigName = "Flush")
    open fun flush()
    {
        try {
            output.flush()
        }
        catch ( ioe : IOException ){
            throw ioexception(ioe)
        }
    }

    /**
     * For example, a string without an encoding whose chars are U+00C3 U+00A9 becomes the bytes C3
     * A9 through ISO-8859-1, and with the default UTF-8 encoding those decode to é. With encoding
     * set to null, the bytes decode as ISO-8859-1 and the chars stay unchanged.
     */
    @XojoIntrospection(OrigName = "Write")
    open fun write( data : xojostring) {
        // Text with an encoding is written as its characters; text without one holds raw bytes,
        // which are decoded with the stream's encoding.
        var text = if (data.encoding() != null) data.toString()
                else String(data.toString().toByteArray(Charsets.ISO_8859_1), encoding?.charset ?: Charsets.ISO_8859_1)
        try {
            output.write(text)
        }
        catch ( ioe : IOException ) {
            throw ioexception(ioe)
        }
    }

    @XojoIntrospection(OrigName = "WriteLine")
    open fun writeline( data : xojostring) {
        // The delimiter is joined first, so the line and its terminator go through a single write
        // and a single conversion.
        write(data.plus(delimiter))
    }
}
