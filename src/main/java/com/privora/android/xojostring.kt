/*
 * A mutable string wrapper that pairs a Kotlin String with an optional textencoding and offers
 * comparison, search, slicing, splitting, trimming and number parsing, most of them ignoring case
 * by default. Nearly every operation reads the private text and returns a new xojostring built
 * with the single-String constructor, so results are tagged utf8 whatever the source encoding. The
 * byte variants first pass the text through memoryblock and stringvalue, then search or slice that
 * string. Equality and ordering compare directly when both encodings match; otherwise each
 * non-utf8 side goes through convertencoding first. Among the methods, only remAssign, setString,
 * defineencoding and RemoveEncoding change an instance in place.
 */
package com.privora.android

import java.nio.charset.Charset
import java.util.Locale

/**
 * The primary constructor leaves text empty and the encoding utf8, and every other constructor
 * starts from that state.
 */
class xojostring()
{
    /**
     * Returns the same instance, not a copy, so changes made through the result show up in the
     * original.
     */
    operator fun invoke(): xojostring = this
    private var text: String = ""

    // Null means the text carries no encoding
    var _encoding: textencoding? = encodings.utf8

    var _SortWithIndex: Int = -1

    /**
     * A null value gives empty text, and the encoding is utf8 in both branches.
     */
    constructor(value: String?) : this()
    {
        if (value == null)
        {
            text = "".encodeToByteArray().toString(Charset.forName("UTF-8"))
        }
        else
        {
            text = value.encodeToByteArray().toString(Charset.forName("UTF-8"))
        }
        _encoding = encodings.utf8
    }

    /**
     * Round-trips the text through the charset (UTF-8 when enc is null), so characters the charset
     * cannot hold are lost; "é" with US-ASCII becomes "?". The encoding is set to enc, so null
     * gives a string with no encoding.
     */
    constructor(value: String, enc: textencoding?) : this()
    {
        val charset = enc?.charset ?: Charsets.UTF_8
        text = value.toByteArray(charset).toString(charset)
        _encoding = enc
    }

    constructor(value: xojostring, enc: textencoding?) : this()
    {

        // Reads each char of the source as one ISO-8859-1 byte and decodes those bytes with enc's
        // charset; for example, source "Ã©" (bytes C3 A9) with utf8 becomes "é".
        text = value.toString().toByteArray(Charsets.ISO_8859_1).toString(enc?.charset ?: Charsets.UTF_8)
        _encoding = enc
    }

    constructor(value: xojostring) : this()
    {
        // Copies the text and encoding of another xojostring
        text = value.toString()
        _encoding = value._encoding
    }

    companion object
    {
        // joinToString calls toString on each element and joins them with the delimiter's text;
        // the result is tagged utf8.
        fun fromarray(arr: xojoarray<*>, delimiter: xojostring = " "()): xojostring
        {

            return xojostring(arr.joinToString(delimiter.text))
        }

        fun chr(value : xojonumber) = encodings.utf8.chr(value)
        // The number is cut to an Int and then to one 16-bit char, so 65 gives "A".
        fun chrbyte(value: xojonumber) : xojostring
        {
            return xojostring(value.toInt().toChar().toString())
        }
        fun endofline() : xojostring = com.privora.android.endofline()
    }

    fun DebugValue() : String
    {
        return toString()
    }
    fun RemoveEncoding()
    {
        _encoding = null
    }

    fun _val() : xojonumber = todouble()

    /**
     * Returns the first UTF-16 char's code, so "A" gives 65 and empty text gives 0.
     */
    fun asc(): xojonumber
    {
        if(length() > 0())
        {
            return xojonumber(text.take(1).toCharArray()[0].toInt(), _integertype)
        }
        else
        {
            return 0()
        }
    }
    @Throws(outofboundsexception::class)
    fun ascbyte() : xojonumber
    {
        // Takes the first byte as memoryblock stores the text; an empty block gives 0.
        val mb = memoryblock(this)
        if(mb.size > 0())
        {
            return mb.byte_(0())
        }
        else
        {
            return 0()
        }
    }

    fun beginswith
    (
        value : xojostring,
        comparison : comparisonoptions = comparisonoptions.caseinsensitive
    ) : Boolean
    {

        // Only caseinsensitive ignores case; any other option compares case-sensitively.
        return when(comparison)
        {
            comparisonoptions.caseinsensitive -> text.startsWith(value.text, true)
            else -> text.startsWith(value.text)
        }
    }
    fun bytes() : xojonumber
    {
        // Counts bytes in the text's charset, or in ISO-8859-1 when there is no encoding; "é" is 2
        // bytes in UTF-8 but 1 in ISO-8859-1.
        val bytes = when(val e= this._encoding)
        {
            null -> text.toByteArray(Charsets.ISO_8859_1)
            else -> text.toByteArray(e.charset)
        }
        return xojonumber(bytes.size, _integertype)
    }
    fun cdbl() : xojonumber
    {
        return cdbl(this)

    }

    fun characters() : xojoarray<xojovariant>
    {
        val a = xojoarray<xojovariant>()
        // Iterates UTF-16 chars, so a character outside the BMP yields two entries here but one in
        // codepoints.
        for (item in text)
        {
            a.add(xojovariant(xojostring(item.toString())))
        }
        return a
    }
    fun codepoints() : xojoarray<xojovariant>
    {
        val a = xojoarray<xojovariant>()
        for (index in 0..(text.codePointCount(0, text.length)-1))
        {
            // index counts code points, so find its char offset first
            val cp = xojonumber(text.codePointAt(text.offsetByCodePoints(0, index)), _integertype)
            a.add(xojovariant(cp))
        }
        return a
    }
    /**
     * The result is Kotlin's raw compareTo value, so only its sign matters; "a" against "c"
     * case-sensitively gives -2.
     */
    fun compare(other: xojostring, comparison: comparisonoptions = comparisonoptions.caseinsensitive) : xojonumber
    {
        val result = when(comparison)
        {
            comparisonoptions.caseinsensitive ->
            {
                text.compareTo(other.toString(), true)
            }
            else ->
            {
                text.compareTo(other.toString(), false)
            }
        }
        return xojonumber(result, _integertype)
    }


    /**
     * Unlike compare, this always ignores case. A side with no encoding stays as it is, because
     * convertencoding returns it unchanged.
     */
    operator fun compareTo(value : xojostring): Int
    {
        val a : xojostring
        val b : xojostring
        if (_encoding == value._encoding) return text.compareTo(value.text, true)

        // Convert them both to UTF8 and try again

        if (_encoding != encodings.utf8)
        {
            a = convertencoding(encodings.utf8)
        }
        else
        {
            a = this
        }
        if (value._encoding != encodings.utf8)
        {
            b = value.convertencoding(encodings.utf8)
        }
        else
        {
            b = value
        }
        return a.text.compareTo(b.text, true)
    }
    fun contains(
        searchString : xojostring,
        options : comparisonoptions = comparisonoptions.caseinsensitive,
        loc : locale? = null
    ): Boolean
    {
        // Kotlin's search gives -1 when there is no match, so any non-negative index means the
        // text was found.
        return indexof(0(), searchString, options) >= 0()
    }
    /**
     * Text with no encoding returns this same instance. Otherwise the text is encoded with its own
     * charset and decoded with the target's (ISO-8859-1 when enc is null, tagged encodings.none).
     */
    fun convertencoding(enc : textencoding?) : xojostring
    {
        val encoding = this._encoding

        if (encoding == null)
        {
            return this

        }

        // This reinterprets bytes and does not transcode characters: "é" in utf8 converted to an
        // ISO-8859-1 encoding becomes "Ã©".
        val s : String = text.toByteArray(encoding.charset).toString(enc?.charset ?: Charsets.ISO_8859_1)
        val e: textencoding = enc ?: encodings.none
        return xojostring(s, e)

    }
    fun countfields(delimeter : xojostring) : xojonumber
    {
        // Kotlin split keeps empty fields, so "a,,b" with "," counts 3 and empty text counts 1.
        val a = text.split(delimeter.text)

        return xojonumber(a.count(), _integertype)
    }

    /**
     * Changes this instance's encoding and also returns a new instance built by the round-tripping
     * constructor.
     */
    fun defineencoding(enc: textencoding?): xojostring
    {

        _encoding = enc
        return xojostring(text, enc)
    }

    fun encoding() : textencoding? = _encoding

    fun endswith
    (
        value : xojostring,
        comparison : comparisonoptions = comparisonoptions.caseinsensitive
    ) : Boolean
    {
        return when(comparison)
        {
            comparisonoptions.caseinsensitive ->
            {
                text.endsWith(value.text, true)
            }
            else ->
            {
                text.endsWith(value.text)
            }

        }
    }

    override fun equals(other: Any?): Boolean
    {
        if(other is xojostring)
        {
            val a : xojostring
            val b : xojostring
            // Equality ignores case, so "ABC" equals "abc"; hashCode folds case the same way.
            if (this._encoding == other._encoding) return text.equals(other.text, true)

            // Convert them both to UTF8 and try again

            if (this._encoding != encodings.utf8)
            {
                // A side without an encoding is compared as is, since convertencoding returns it
                // unchanged.
                a = this.convertencoding(encodings.utf8)
            }
            else
            {
                a = this
            }
            if (other._encoding != encodings.utf8)
            {
                b = other.convertencoding(encodings.utf8)
            }
            else
            {
                b = other
            }
            return a.text.equals(b.text, true)
        }
        else
        {
            return false
        }
    }

    // Each char is folded as equals compares it, so values that are equal ignoring case hash alike.
    override fun hashCode(): Int = text.fold(0) { h, c -> 31 * h + c.uppercaseChar().lowercaseChar().code }

    /**
     * start is a UTF-16 index, and the -1 that Kotlin returns when nothing matches is passed
     * through.
     */
    fun indexof
            (
        start : xojonumber,
        value : xojostring,
        comparison : comparisonoptions = comparisonoptions.caseinsensitive
    ) : xojonumber
    {
        val result = when (comparison)
        {
            comparisonoptions.caseinsensitive ->
            {
                text.indexOf(value.text, start.toInt(), true)
            }
            else ->
            {
                text.indexOf(value.text, start.toInt(), false)
            }
        }
        return result()
    }
    fun indexof
            (
        value : xojostring,
        comparison : comparisonoptions = comparisonoptions.caseinsensitive
        )
            : xojonumber
    {
        // The search starts at index 0 and ignores case only for caseinsensitive.
        val result = text.indexOf(value.text, 0, comparison == comparisonoptions.caseinsensitive)
        return result()
    }

    @Throws(outofboundsexception::class)
    fun indexofbytes(value: xojostring): xojonumber
    {
        // Searches case-sensitively in the text as read back from memoryblock, and returns an
        // index into that string.
        val s = memoryblock(this).stringvalue().toString()
        return s.indexOf(value.text)()
    }
    @Throws(outofboundsexception::class)
    fun indexofbytes(start: xojonumber, value: xojostring): xojonumber
    {
        val s = memoryblock(this).stringvalue().toString()
        return s.indexOf(value.text, start.toInt(), false)()
    }
    fun isempty() : Boolean = text == ""
    fun isnumeric() : Boolean = xojovariant(this).isnumeric()
    /**
     * Returns the text after the last delimiter; "a.b.c" with "." gives "c", and text with no
     * delimiter comes back whole.
     */
    fun lastfield(delimeter : xojostring) : xojostring
    {
        val a = text.split(delimeter.text)

        return xojostring(a[a.count()-1])
    }

    /**
     * take stops at the end of the text when count is larger than the text.
     */
    fun left(count: xojonumber): xojostring = xojostring(text.take(count.toInt()))
    @Throws(outofboundsexception::class)
    fun leftbytes(count: xojonumber): xojostring = (memoryblock(this).leftb(count).stringvalue())

    /**
     * Counts code points, while left, middle and right index UTF-16 chars; an emoji has length 1
     * but takes two chars.
     */
    fun length() : xojonumber
    {
        return xojonumber(text.codePointCount(0, text.length), _integertype)
    }

    fun lowercase() : xojostring
    {
        return xojostring(text.lowercase(Locale.getDefault()))
    }
    /**
     * Zero-based: "hello" with index 1 gives "ello". A Java range error is rethrown as
     * outofboundsexception.
     */
    @Throws(outofboundsexception::class)
    fun middle(index : xojonumber) : xojostring
    {
        try
        {
            val b = text.substring(index.toInt())
            return xojostring(b)
        }
        catch (e : StringIndexOutOfBoundsException)
        {
            throw  outofboundsexception()
        }
    }
    @Throws(outofboundsexception::class)
    fun middle(index: xojonumber, length: xojonumber) : xojostring
    {
        try
        {
            // The second argument is a length, not an end index: index 1 and length 3 on "hello"
            // give substring(1, 4), which is "ell".
            val b = text.substring(index.toInt(), index.toInt() + length.toInt())
            return xojostring(b)
        }
        catch (e : StringIndexOutOfBoundsException)
        {
            throw  outofboundsexception()
        }
    }
    /**
     * Only StringIndexOutOfBoundsException is turned into outofboundsexception; other exception
     * types propagate unchanged.
     */
    @Throws(outofboundsexception::class)
    fun middlebytes(index : xojonumber) : xojostring
    {
        try
        {
            return memoryblock(this).midb(index).stringvalue()
        }
        catch (e : StringIndexOutOfBoundsException)
        {
            throw  outofboundsexception()
        }
    }
    @Throws(outofboundsexception::class)
    fun middlebytes
            (
        index: xojonumber,
        length: xojonumber
        ): xojostring
    {
        try
        {
            return memoryblock(this).midb(index, length).stringvalue()
        }
        catch (e : StringIndexOutOfBoundsException)
        {
            throw  outofboundsexception()
        }
    }
    /**
     * The argument is not read, and the same instance is returned.
     */
    operator fun invoke(lang: xojostring): xojostring
    {
        return this
    }

    @Throws(outofboundsexception::class)
    fun nthfield(delimiter: xojostring, fieldNumber : xojonumber) : xojostring
    {
        val a = this.toarray(delimiter)
        // Field numbers start at 1: "a,b,c" with "," and field 2 gives "b", while 0 or 4 gives an
        // empty string.
        if (fieldNumber >= 1L && fieldNumber <= a.count)
        {
            return a(fieldNumber - 1())
        }
        return ""()
    }

    /**
     * The result is a new string tagged utf8, whatever the operands' encodings.
     */
    operator fun plus(value : xojostring) : xojostring = xojostring(text + value.text)

    /**
     * Replaces the text in place but keeps this instance's encoding.
     */
    operator fun remAssign(value : xojostring)
    {
        this.text = value.text
    }
    operator fun plus(value : xojovariant) : xojostring = xojostring(text + value.stringvalue())

    operator fun remAssign(value : xojovariant)
    {
        this.text = value.stringvalue().toString()
    }
    fun replace(old : xojostring, new : xojostring) : xojostring
    {
        // Replaces only the first match and always ignores case: "aXbx" with "x" to "-" gives
        // "a-bx".
        return xojostring(text.replaceFirst(old.toString(), new.toString(), true))
    }

    fun replaceall(old: xojostring, new: xojostring): xojostring
    {
        return xojostring(text.replace(old.toString(), new.toString(), true))
    }

    @Throws(outofboundsexception::class)
    fun replaceallbytes(old: xojostring, new: xojostring): xojostring
    {
        // Like replaceall, but works on the text as read back through a memoryblock

        val s = memoryblock(this).stringvalue().toString()
        return xojostring(s.replace(old.toString(), new.toString(), true))
    }

    @Throws(outofboundsexception::class)
    fun replacebytes(old: xojostring, new: xojostring): xojostring
    {
        // Like replace, but works on the text as read back through a memoryblock
        val s = memoryblock(this).stringvalue().toString()
        return xojostring(s.replaceFirst(old.toString(), new.toString(), true))
    }

    /**
     * CRLF is folded to LF before a lone CR is, so "\r\n" becomes one LF and not two. For example,
     * "a\r\nb\rc" with " " becomes "a b c".
     */
    fun replacelineendings(replacement: xojostring): xojostring
    {
        val encoding = encoding()
        val crlf = "\r\n" ().convertencoding(encoding)
        val cr = "\r" ().convertencoding(encoding)
        val lf = "\n" ().convertencoding(encoding)
        var theText = this.replaceall(crlf, lf)
        theText = theText.replaceall(cr, lf)
        // When the replacement is LF, the text is already normalized, so the last pass is skipped.
        if (replacement != lf)
        {
            theText = theText.replaceall(lf, replacement)
        }
        return theText
    }

    /**
     * takeLast stops at the start of the text when count is larger than the text.
     */
    fun right(count: xojonumber): xojostring = xojostring(text.takeLast(count.toInt()))
    @Throws(outofboundsexception::class)
    fun rightbytes(count: xojonumber): xojostring = memoryblock(this).rightb(count).stringvalue()
    /**
     * Sets the text directly, with no charset round trip and no change to the encoding.
     */
    fun setString(s: String)
    {
        text = s
    }

    fun split(delimiter: xojostring = " "()): xojoarray<xojostring>
    {
        return this.toarray(delimiter)
    }

    @Throws(outofboundsexception::class)
    fun splitbytes(delimiter: xojostring = " "()): xojoarray<xojostring>
    {
        return memoryblock(this).stringvalue().toarray(delimiter)
    }

    /**
     * Words are split on single spaces only, and just the first char of each word changes: "hello
     * WORLD" gives "Hello WORLD".
     */
    fun titlecase(): xojostring
    {
        val words = text.split(" ")
        return xojostring(words.joinToString(" ") { it.capitalize(Locale.getDefault()) })
    }

    /**
     * Uses the same charset choice as bytes(), so the array's size matches that count.
     */
    fun toByteArray() : ByteArray = text.toByteArray(encoding()?.charset ?: Charsets.ISO_8859_1)
    override fun toString(): String = text

    /**
     * Empty fields are kept: "a  b" with " " gives "a", "", "b".
     */
    fun toarray(delimiter : xojostring = " "()): xojoarray<xojostring>
    {
        val result = xojoarray<xojostring>()
        text.split(delimiter.text).forEach {
            result.add(xojostring(it))
        }
        return result
    }

    fun todouble() : xojonumber
    {
        try
        {
            val d = text.toDouble()
            return xojonumber(d, _doubletype)
        }
        catch(e : NumberFormatException)
        {
            return xojonumber(0.0, _doubletype)
        }
    }

    fun toint64() : xojonumber = tointeger()

    fun tointeger() : xojonumber
    {
        try
        {
            // The text is parsed as a double and then truncated toward zero, so "3.9" gives 3 and
            // "-3.9" gives -3; out-of-range values clamp to the Long limits.
            val d = this.text.toDouble().toLong()
            return xojonumber(d, _integertype)
        }
        catch(e : NumberFormatException)
        {
            return xojonumber(0, _integertype)
        }
    }
    fun trim() : xojostring
    {
        val s = text.trim()
        return xojostring(s)
    }

    fun trimleft(): xojostring
    {
        val result = text.trimStart()
        return xojostring(result)
    }

    fun trimright(): xojostring
    {
        val result = text.trimEnd()
        return xojostring(result)
    }

    fun uppercase(): xojostring
    {
        // Uses the device's default locale, so the result can differ between locales.
        return xojostring(text.uppercase(Locale.getDefault()))
    }
}
