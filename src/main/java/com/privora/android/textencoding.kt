/*
 * Wraps a Java Charset and reports numeric identifiers for it, along with building characters and
 * checking whether text can be encoded. The base, code and format getters compare this object
 * against the encodings constants in order. That comparison goes through equals, which matches on
 * charset alone, so the first constant with the same charset decides the number. code has its own
 * values for ASCII and the Unicode forms and otherwise returns base. chr and isvaliddata work
 * directly on charset, which is mutable, so reassigning it changes every reported value.
 */
package com.privora.android

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.nio.charset.CharsetEncoder

open class textencoding(charset : Charset = Charsets.UTF_8) {
    var charset : Charset = charset

    /**
     * An instance matching none of the constants gets -1, for example one built with a charset
     * that no encodings constant holds.
     */
    @XojoIntrospection(OrigName = "Base", OrigType = "Integer")
    open val base : xojonumber
        get() {
            return xojonumber(when {
                this == encodings.macroman -> 0
                this == encodings.machebrew -> 5
                this == encodings.macgreek -> 6
                this == encodings.maccyrillic -> 7
                this == encodings.macthai -> 21
                this == encodings.maccentraleurroman -> 29
                this == encodings.macsymbol -> 33
                this == encodings.macdingbat -> 34
                this == encodings.macturkish -> 35
                this == encodings.maccroatian -> 36
                this == encodings.macicelandic -> 37
                this == encodings.macromania -> 38
                this == encodings.macukraine -> 152
                this == encodings.utf8 -> 256
                this == encodings.utf16 ->  256
                this == encodings.utf32 ->  256
                this == encodings.utf16be -> 256
                this == encodings.utf16le -> 256
                this == encodings.utf32be -> 256
                this == encodings.utf32le ->  256
                this == encodings.isolatin1 ->  513
                this == encodings.isolatin2 ->  514
                this == encodings.isolatin3 ->  515
                this == encodings.isolatin4 ->  516
                this == encodings.isolatincyrillic ->  517
                this == encodings.isolatinarabic ->  518
                this == encodings.isolatingreek ->  519
                this == encodings.isolatinhebrew ->  520
                this == encodings.isolatin5 ->  521
                this == encodings.doslatinus ->  1024
                this == encodings.dosgreek ->  1029
                this == encodings.dosbalticrim ->  1029
                this == encodings.doslatin1 ->  1040
                this == encodings.doslatin2 ->  1042
                this == encodings.doscyrillic ->  1043
                this == encodings.dosturkish ->  1044
                this == encodings.dosportuguese ->  1045
                this == encodings.dosicelandic ->  1046
                this == encodings.doscanadianfrench ->  1048
                this == encodings.dosarabic ->  1049
                this == encodings.dosnordic ->  1050
                this == encodings.dosrussian ->  1051
                this == encodings.dosthai ->  1053
                this == encodings.dosjapanese ->  1056
                this == encodings.doschinesesimplif ->  1057
                this == encodings.doskorean ->  1058
                this == encodings.doschinesetrad ->  1059
                this == encodings.windowslatin1->  1280
                this == encodings.windowsansi ->  1280
                this == encodings.windowslatin2 ->  1281
                this == encodings.windowscyrillic ->  1282
                this == encodings.windowsgreek ->  1283
                this == encodings.windowslatin5 ->  1284
                this == encodings.windowshebrew ->  1285
                this == encodings.windowsarabic ->  1286
                this == encodings.windowsbalticrim ->  1287
                this == encodings.windowsvietnamese ->  1288
                this == encodings.ascii ->  1536
                this == encodings.shiftjis ->  2561
                this == encodings.koi8_r  ->  2562
                this == encodings.macsymbol ->  8
                this == encodings.utf8 ->  255
                else -> -1
            }, _integertype)
        }

    /**
     * For ASCII and the listed Unicode forms the value equals base plus format shifted left by 26
     * bits. For utf8, base is 256 and format is 2, so 256 + 2 × 67108864 = 134217984. For utf16le,
     * 256 + 5 × 67108864 = 335544576.
     */
    @XojoIntrospection(OrigName = "Code", OrigType = "Integer")
    open val code : xojonumber
        get() {
            return xojonumber(when {
                this == encodings.ascii ->  1536
                this == encodings.utf8 -> 134217984
                this == encodings.utf16 ->  256
                this == encodings.utf16be ->  268435712
                this == encodings.utf16le ->  335544576
                this == encodings.utf32 ->  201326848
                this == encodings.utf32be ->  402653440
                this == encodings.utf32le ->  469762304
                // all other encodings report their base value
                else -> return base
            }, _integertype)
        }

    /**
     * ASCII, UTF-16 and every encoding not listed all report 0, so format alone does not tell them
     * apart.
     */
    @XojoIntrospection(OrigName = "Format", OrigType = "Integer")
    open val format : xojonumber
        get() {
            return xojonumber(when {
                this == encodings.ascii || this == encodings.utf16 -> 0
                this == encodings.utf8 -> 2
                this == encodings.utf32 ->  3
                this == encodings.utf16be ->  4
                this == encodings.utf16le ->  5
                this == encodings.utf32be ->  6
                this == encodings.utf32le ->  7
                else -> 0
            }, _integertype)
        }

    @XojoIntrospection(OrigName = "InternetName", OrigType = "String")
    open val internetname : xojostring
    get() {
        // This is the canonical name Java reports for the charset, not one of its aliases.
        return xojostring(charset.name())
    }

    /**
     * Fixed when the object is built rather than derived from charset.
     */
    @XojoIntrospection(OrigName = "Variant", OrigType = "Integer")
    open val variant : xojonumber = invoke(0)

    @XojoIntrospection(OrigName = "Chr", OrigType = "String")
    open fun chr( codepoint : xojonumber ) : xojostring {
        // toChars gives one char for a code point in the Basic Multilingual Plane and a surrogate
        // pair above it, for example two chars for 0x1F600. An invalid code point makes it throw
        // IllegalArgumentException.
        val charbuffer : CharBuffer = CharBuffer.wrap(Character.toChars(codepoint.toInt()))
        // Charset.encode substitutes the charset's replacement bytes for characters it cannot map
        // instead of throwing, so an unmappable code point comes back as the replacement rather
        // than as an error.
        val bytebuffer : ByteBuffer = charset.encode(charbuffer)
        // The backing array can be longer than the encoded bytes, so it is trimmed to limit.
        val bytes : ByteArray = bytebuffer.array().copyOf(bytebuffer.limit())
        // Decoding the bytes through the same charset yields the character as this encoding can
        // represent it, tagged with this encoding.
        return xojostring(String(bytes, charset), this);
    }

    override fun equals( otherEncoding : Any? ) : Boolean {
        // Any non-textencoding argument, including null, is not equal.
        return otherEncoding is textencoding && charset.equals(otherEncoding.charset)
    }

    @XojoIntrospection(OrigName = "IsValidData", OrigType = "Boolean")
    open fun isvaliddata( txt : xojostring ) : Boolean {
        // A new encoder is made on each call because encoders keep state between operations.
        // canEncode returns false if any character of the text cannot be mapped.
        val charsetenc : CharsetEncoder = charset.newEncoder()
        return  charsetenc.canEncode(txt.toString())
    }
}
