package com.privora.android

import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataFilesTest {

    @Test
    fun binaryStreamReadsBackWhatItWroteAndSeeks() {
        val f = specialfolder.documents!!.child("data.bin".invoke())
        val out = binarystream.create(f, true)!!
        out.write("ab".invoke())
        out.writeuint32(xojonumber(4000000000L))
        out.writeuint16(xojonumber(65535L))
        out.writeuint8(xojonumber(255L))
        // The bytes written are 2 + 4 + 2 + 1 = 9.
        assertEquals(9L, out.byteposition.toLong())
        out.close()

        val inp = binarystream.open(f)!!
        assertEquals("ab", inp.read(2.invoke()).toString())
        // 4000000000 is above the Int range, so readuint32 must return it unsigned.
        assertEquals(4000000000L, inp.readuint32().toLong())
        assertEquals(65535L, inp.readuint16().toLong())
        assertEquals(255L, inp.readuint8().toLong())
        assertTrue(inp.endoffile)
        // Moving back to 2 clears endoffile. The uint32 starts right after "ab".
        inp.byteposition = xojonumber(2L)
        assertFalse(inp.endoffile)
        assertEquals(4000000000L, inp.readuint32().toLong())
        inp.byteposition = xojonumber(8L)
        // A read past the end gives only the bytes that were there, and leaves the position at the end.
        assertEquals("\u00FF", inp.read(4.invoke()).toString())
        // At the end, a read gives an empty string rather than an error.
        assertEquals("", inp.read(1.invoke()).toString())
        assertEquals(9L, inp.byteposition.toLong())
        inp.close()
    }

    @Test
    @OptIn(ExperimentalUnsignedTypes::class)
    fun memoryBlockReadsCStringsAndUnsignedValues() {
        val mb = memoryblock(byteArrayOf(65, 66, 0, 0xE9.toByte(), 65, 0, -1, -1, -1, -1))
        // From offset 3, bytes E9 and 41 are read one character per byte until the zero at offset
        // 5.
        assertEquals("\u00E9A", mb.cstring(3.invoke()).toString())
        assertEquals("AB", mb.leftb(2.invoke()).stringvalue().toString())
        // Four 0xFF bytes at offset 6 read as unsigned 4294967295, not -1.
        assertEquals(4294967295L, mb.uint32value(6.invoke()).toLong())
        val grown = memoryblock(4.invoke())
        grown.int32value(0.invoke(), 1.invoke())
        // Growing from 4 to 8 bytes keeps the int32 already stored at offset 0.
        grown.size = 8.invoke()
        assertEquals(1L, grown.int32value(0.invoke()).toLong())
    }

    @Test
    fun dictionaryCastsAndValuesAt() {
        val d = dictionary()
        d.value(xojovariant("k".invoke()), null)
        // A nil value is kept as an entry and reads back as null by index.
        assertTrue(d.ValueAt(0).isnull())
        // A variant holding a number is not a dictionary.
        assertThrows(illegalcastexception::class.java) { dictionary.fromvariant(xojovariant(5.invoke())) }
    }

    @Test
    fun folderItemsCountAndCopy() {
        val dir = specialfolder.documents!!.child("counted".invoke())!!
        dir.createfolder()
        val a = dir.child("a".invoke())!!
        binarystream.create(a, true)!!.close()
        binarystream.create(dir.child("b".invoke()), true)!!.close()
        assertEquals(2L, dir.count.toLong())
        assertEquals(a.nativepath.toString(), folderitem(a).nativepath.toString())
        assertTrue(folderitem(a.nativepath, folderitem.pathmodes.shell).exists)
        // Moving into a folder that does not exist throws ioexception.
        assertThrows(ioexception::class.java) { a.moveto(folderitem(File(dir.File(), "missing/a"))) }
    }

    @Test
    fun jsonParsesAndGenerates() {
        assertEquals("[[1,2],[3]]", jsonitem.generatejson(jsonitem.parsejson("[[1,2],[3]]".invoke())).toString())

        val parent = jsonitem()
        parent.child("c".invoke(), jsonitem("{\"k\":1}".invoke()))
        assertEquals("{\"c\":{\"k\":1}}", parent.tostring().toString())
        assertNotNull(parent.child("c".invoke()))

        // The quote and the newline are escaped in the output.
        assertEquals("\"a\\\"b\\n\"", jsonitem.generatejson("a\"b\n".invoke()).toString())

        val d = dictionary()
        d.value(xojovariant("k".invoke()), xojovariant(1.invoke()))
        val nums = xojoarray<Any>()
        nums.add(1.invoke())
        val arr = xojoarray<Any>()
        arr.add(d)
        arr.add(xojovariant(d))
        arr.add(xojovariant(nums))
        // A dictionary gives the same JSON whether it is bare or inside a variant, and a variant
        // holding an array becomes a JSON array.
        assertEquals("[{\"k\":1},{\"k\":1},[1]]", jsonitem.generatejson(arr).toString())
        assertEquals("{\"k\":1}", jsonitem(d).tostring().toString())
        val withArray = jsonitem.parsejson("{\"a\":[1,2]}".invoke())
        assertEquals("{\"a\":[1,2]}", jsonitem.generatejson(withArray).toString())
        val withNil = dictionary()
        withNil.value(xojovariant("n".invoke()), null)
        assertEquals("{\"n\":null}", jsonitem.generatejson(withNil).toString())

        val loaded = jsonitem("{\"a\":1}".invoke())
        // load replaces the earlier object, it does not merge with it.
        loaded.load("[1]".invoke())
        assertEquals("[1]", loaded.tostring().toString())
    }

    @Test
    fun sendSyncSavesBinaryBodyUnchanged() {
        val body = byteArrayOf(0, 0x80.toByte(), 0xFF.toByte(), 0x41)
        // Port 0 picks a free port, with a backlog of 1, on loopback only.
        val server = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        thread(isDaemon = true) {
            server.accept().use { s ->
                val request = s.getInputStream().bufferedReader(Charsets.ISO_8859_1)
                while (!request.readLine().isNullOrEmpty()) {}
                // Content-Length 4 matches the body, so exactly these bytes are the download.
                s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 4\r\n\r\n".toByteArray() + body)
            }
        }
        val target = specialfolder.documents!!.child("download.bin".invoke())!!
        urlconnection().sendsync("GET".invoke(), "http://127.0.0.1:${server.localPort}/".invoke(), target, 10.invoke())
        server.close()
        // Bytes 0x00, 0x80 and 0xFF must be saved unchanged, with no text conversion.
        assertArrayEquals(body, target.File().readBytes())
    }
}
