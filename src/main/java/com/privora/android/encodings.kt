/*
 * Maps named text encodings to Java Charset objects wrapped in textencoding, and offers an indexed
 * list of every charset the runtime reports. The named values are built once, when the object is
 * first touched. The indexed list stays empty until count or item calls ensureLoaded, which fills
 * allEncodings from Charset.availableCharsets(). getfromcode turns a numeric code into one of the
 * named values, and several names share one charset, such as windowsansi and windowslatin1.
 */
package com.privora.android

import java.nio.charset.Charset

object encodings {
    /**
     * Fills allEncodings only while it is still empty, so repeated calls add nothing. Entries
     * follow the sorted order of Charset.availableCharsets(), which fixes the indices that item
     * uses.
     */
    fun ensureLoaded() {
        if (allEncodings.size>0) return
        for ((_, item) in Charset.availableCharsets()) {
            allEncodings.add(textencoding(item))
        }
    }

    fun count(): xojonumber {
        // Loads first so the size reflects all available charsets rather than an empty list.
        ensureLoaded()
        return xojonumber(allEncodings.size, _integertype)
    }

    fun fromname(name: xojostring): textencoding? {
        // Wraps the charset found through Kotlin's charset(), which accepts Java charset names and
        // aliases, in a newly constructed textencoding.
        return textencoding(charset(name.toString()))
    }

    fun getfromcode(code: xojonumber): textencoding? {
        // Codes not listed fall back to utf8, so getfromcode(42) returns utf8, the same result as
        // code 134217984.
        return when (code.toInt()) {
            513 -> isolatin1
            1536 -> ascii
            268435712 -> utf16be
            335544576 -> utf16le
            134217984 -> utf8
            256 -> utf16
            402653440 -> utf32be
            469762304 -> utf32le
            201326848 -> utf32
            else -> utf8
        }
    }

    fun item(index: xojonumber): textencoding? {
        ensureLoaded()
        return try {
            // The index is zero-based, in the order ensureLoaded produced. An
            // ArrayIndexOutOfBoundsException from this lookup is rethrown as outofboundsexception.
            allEncodings[index.toInt()]
        } catch (e: ArrayIndexOutOfBoundsException) {
            throw outofboundsexception()
        }
    }

    /**
     * Captured once when the object initializes. Every charset name in these initializers must be
     * supported by the runtime, because a missing one makes object initialization fail.
     */
    val systemdefault = textencoding(Charset.defaultCharset())
    /**
     * ISO-8859-1 maps every byte value to exactly one character, so none wraps the same charset as
     * isolatin1.
     */
    val none = textencoding(charset("ISO-8859-1"))

    val ascii = textencoding(charset("US-ASCII"))

    val isolatin1 = textencoding(charset("ISO-8859-1"))
    val isolatin2 = textencoding(charset("ISO-8859-2"))
    val isolatin3 = textencoding(charset("ISO-8859-3"))
    val isolatin4 = textencoding(charset("ISO-8859-4"))
    val isolatin5 = textencoding(charset("ISO-8859-5"))
    val isolatin6 = textencoding(charset("ISO-8859-6"))
    val isolatin7 = textencoding(charset("ISO-8859-7"))
    val isolatin8 = textencoding(charset("ISO-8859-8"))
    val isolatin9 = textencoding(charset("ISO-8859-9"))
    /**
     * These four names wrap the same charsets as isolatin6, isolatin5, isolatin7 and isolatin8.
     */
    val isolatinarabic = textencoding(charset("ISO-8859-6"))
    val isolatincyrillic = textencoding(charset("ISO-8859-5"))
    val isolatingreek = textencoding(charset("ISO-8859-7"))
    val isolatinhebrew = textencoding(charset("ISO-8859-8"))
    val maccentraleurroman = textencoding(charset("MacCentralEurope"))

    val macroman = textencoding(charset("MacRoman"))
    val maccyrillic = textencoding(charset("MacCyrillic"))
    val shiftjis = textencoding(charset("Shift_JIS"))

    val utf8 = textencoding(charset("utf-8"))


    val utf16 = textencoding(charset("UTF-16"))

    val utf16be = textencoding(charset("UTF-16BE"))

    val utf16le = textencoding(charset("UTF-16LE"))
    val utf32 = textencoding(charset("UTF-32"))

    val utf32be = textencoding(charset("UTF-32BE"))

    val utf32le = textencoding(charset("UTF-32LE"))

    // Windows
    val windowsansi = textencoding(charset("windows-1252"))
    val windowsarabic = textencoding(charset("windows-1256"))
    val windowsbalticrim = textencoding(charset("windows-1257"))
    val windowscyrillic = textencoding(charset("windows-1251"))
    val windowsgreek = textencoding(charset("windows-1253"))
    val windowshebrew = textencoding(charset("windows-1255"))
    /**
     * Same charset as windowsansi.
     */
    val windowslatin1 = textencoding(charset("windows-1252"))
    val windowslatin2 = textencoding(charset("windows-1250"))
    val windowslatin5 = textencoding(charset("windows-1254"))
    val windowsvietnamese = textencoding(charset("windows-1258"))

    // DOS
    val dosarabic = textencoding(charset("cp864"))
    val dosbalticrim = textencoding(charset("cp775"))
    val doscanadianfrench = textencoding(charset("cp863"))
    val doschinesesimplif = textencoding(charset("GBK"))
    val doschinesetrad = textencoding(charset("Big5"))
    val doscyrillic = textencoding(charset("cp855"))
    val dosgreek = textencoding(charset("cp737"))
    /**
     * These getters run on each access and always return null, so callers must handle a missing
     * encoding.
     */
    val dosgreek1: textencoding? get() = null
    val dosgreek2: textencoding? get() = null
    val doshebrew: textencoding? get() = null
    val dosicelandic = textencoding(charset("cp861"))
    /**
     * Shares Shift_JIS with shiftjis.
     */
    val dosjapanese = textencoding(charset("Shift_JIS"))
    val doskorean = textencoding(charset("EUC-KR"))
    val doslatin1 = textencoding(charset("cp850"))
    val doslatin2 = textencoding(charset("cp852"))
    val doslatinus = textencoding(charset("cp437"))
    val dosnordic = textencoding(charset("cp865"))
    val dosportuguese = textencoding(charset("cp860"))
    val dosrussian = textencoding(charset("cp866"))
    val dosthai = textencoding(charset("TIS-620"))
    val dosturkish = textencoding(charset("cp857"))

    // Not provided; always null
    val macarabic: textencoding? get() = null
    val macarmenian: textencoding? get() = null
    val macbengali: textencoding? get() = null
    val macburmese: textencoding? get() = null
    val macceltic: textencoding? get() = null
    val macchinesesimp: textencoding? get() = null
    val macchinesetrad: textencoding? get() = null
    val maccroatian: textencoding? get() = null
    val macdevangari: textencoding? get() = null
    val macdingbat: textencoding? get() = null
    val macethiopoic: textencoding? get() = null
    val macextarabic: textencoding? get() = null
    val macgaelic: textencoding? get() = null
    val macgeorgian: textencoding? get() = null
    val macgreek: textencoding? get() = null
    val macgujarati: textencoding? get() = null
    val macgurmukhi: textencoding? get() = null
    val machebrew: textencoding? get() = null
    val macicelandic: textencoding? get() = null
    val macjapanese: textencoding? get() = null
    val mackannada: textencoding? get() = null
    val mackhmer: textencoding? get() = null
    val mackorean: textencoding? get() = null
    val maclaotian: textencoding? get() = null
    val macmalayalam: textencoding? get() = null
    val macmongolian: textencoding? get() = null
    val macoriya: textencoding? get() = null
    val macromania: textencoding? get() = null
    val macromanlatin1: textencoding? get() = null
    val macsinhalese: textencoding? get() = null
    val macsymbol: textencoding? get() = null
    val mactamil: textencoding? get() = null
    val mactelugu: textencoding? get() = null
    val macthai: textencoding? get() = null
    val mactibetan: textencoding? get() = null
    val macturkish: textencoding? get() = null
    val macukraine: textencoding? get() = null
    val macvietnamese: textencoding? get() = null
    val windowskoreanjohab: textencoding? get() = null

    val koi8_r = textencoding(charset("KOI8-R"))

    @JvmField
    internal val allEncodings = xojoarray<textencoding>()
}
