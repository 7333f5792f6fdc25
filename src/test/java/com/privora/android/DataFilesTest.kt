/*
 * Round-trips data through the file, memory, dictionary, JSON and HTTP helpers: one object writes
 * and another reads back, and the test compares the results. Files live under
 * specialfolder.documents, and each stream is closed before its file is reopened. The HTTP tests
 * point a urlconnection at a one-shot loopback server from serveOnce and close that server once
 * the response is in.
 */
package com.privora.android

import android.os.Looper
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicReference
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataFilesTest {

    @Test
    fun binaryStreamReadsBackWhatItWroteAndSeeks() {
        val f = specialfolder.documents!!.child("data.bin".invoke())
        val out = binarystream.create(f, true)!!
        out.write("ab".invoke())
        // 4000000000 is above the largest signed 32-bit value, so it reads back intact only if the
        // unsigned write and read keep all 32 bits; 65535 and 255 are the top of 16 and 8 bits.
        out.writeuint32(xojonumber(4000000000L))
        out.writeuint16(xojonumber(65535L))
        out.writeuint8(xojonumber(255L))
        // Two text bytes plus 4, 2 and 1 bytes of integers make 9, so each write advances the
        // position by exactly its width.
        assertEquals(9L, out.byteposition.toLong())
        out.close()

        val inp = binarystream.open(f)!!
        assertEquals("ab", inp.read(2.invoke()).toString())
        assertEquals(4000000000L, inp.readuint32().toLong())
        assertEquals(65535L, inp.readuint16().toLong())
        assertEquals(255L, inp.readuint8().toLong())
        assertTrue(inp.endoffile)
        inp.byteposition = xojonumber(2L)
        // All 9 bytes were consumed; seeking back to 2 must clear the end flag, and the 32-bit
        // value right after the two text bytes reads again.
        assertFalse(inp.endoffile)
        assertEquals(4000000000L, inp.readuint32().toLong())
        inp.byteposition = xojonumber(8L)
        // A read past the end gives only the bytes that were there, and leaves the position at the end.
        assertEquals("\u00FF", inp.read(4.invoke()).toString())
        // Once at the end, a further read yields empty text rather than failing.
        assertEquals("", inp.read(1.invoke()).toString())
        assertEquals(9L, inp.byteposition.toLong())
        inp.close()
    }

    @Test
    fun binaryStreamKeepsItsByteOrderAndTheTextsEncoding() {
        val f = specialfolder.documents!!.child("order.bin".invoke())!!
        val out = binarystream.create(f, true)!!
        out.writeint32(1.invoke())
        out.write("\u20AC".invoke())
        out.close()
        // The int 1 is written low byte first as 1,0,0,0, and the euro sign follows as its three
        // UTF-8 bytes.
        assertArrayEquals(byteArrayOf(1, 0, 0, 0, 0xE2.toByte(), 0x82.toByte(), 0xAC.toByte()), f.File().readBytes())
        val inp = binarystream.open(f)!!
        inp.littleendian = false
        // Read high byte first, 01 00 00 00 becomes 0x01000000, that is 16777216.
        assertEquals(16777216L, inp.readint32().toLong())
        assertEquals("\u20AC", inp.read(3.invoke(), encodings.utf8).toString())
        inp.close()
    }

    @Test
    fun textStreamsWriteEncodedTextSeekAndReadLinesToTheEnd() {
        val f = specialfolder.documents!!.child("lines.txt".invoke())
        val out = textoutputstream.create(f)
        out.write(xojostring("\u00E9a\n", encodings.utf16))
        out.writeline("b".invoke())
        out.close()
        val inp = textinputstream.open(f)
        assertEquals("\u00E9", inp.read(1.invoke()).toString())
        // The test expects line "b" to start at byte 3, and the next read starts wherever the
        // position was set.
        inp.byteposition = 3.invoke()
        assertEquals("b", inp.read(1.invoke()).toString())
        inp.byteposition = 0.invoke()
        assertEquals("\u00E9a", inp.readline().toString())
        assertEquals("b", inp.readline().toString())
        // Past the last line, readline gives empty text and the end flag is set.
        assertEquals("", inp.readline().toString())
        assertTrue(inp.endoffile)
        inp.close()
    }

    @Test
    @OptIn(ExperimentalUnsignedTypes::class)
    fun memoryBlockReadsCStringsAndUnsignedValues() {
        // Layout: "AB", a NUL, then 0xE9, 'A' and another NUL, then four 0xFF bytes at offsets 6
        // to 9.
        val mb = memoryblock(byteArrayOf(65, 66, 0, 0xE9.toByte(), 65, 0, -1, -1, -1, -1))
        // cstring(3) reads from offset 3 up to the next NUL, and the lone byte 0xE9 comes back as
        // é.
        assertEquals("\u00E9A", mb.cstring(3.invoke()).toString())
        assertEquals("AB", mb.leftb(2.invoke()).stringvalue().toString())
        // Read unsigned, four 0xFF bytes give 4294967295 rather than -1.
        assertEquals(4294967295L, mb.uint32value(6.invoke()).toLong())
        val grown = memoryblock(4.invoke())
        grown.int32value(0.invoke(), 1.invoke())
        // Growing from 4 to 8 bytes must keep the 1 at offset 0, and midb copies those first 4
        // bytes into a block that reads the same.
        grown.size = 8.invoke()
        assertEquals(1L, grown.int32value(0.invoke()).toLong())
        assertEquals(1L, grown.midb(0.invoke(), 4.invoke()).int32value(0.invoke()).toLong())
    }

    @Test
    fun dictionaryCastsAndValuesAt() {
        val d = dictionary()
        d.value(xojovariant("k".invoke()), null)
        // Storing null keeps the key, so ValueAt(0) exists and reports null.
        assertTrue(d.ValueAt(0).isnull())
        assertThrows(illegalcastexception::class.java) { dictionary.fromvariant(xojovariant(5.invoke())) }
    }

    @Test
    fun folderItemsCountAndCopy() {
        val dir = specialfolder.documents!!.child("counted".invoke())!!
        dir.createfolder()
        val a = dir.child("a".invoke())!!
        binarystream.create(a, true)!!.close()
        binarystream.create(dir.child("b".invoke()), true)!!.close()
        // Only the two files exist here; the folder "into" is made after the count.
        assertEquals(2L, dir.count.toLong())
        val into = dir.child("into".invoke())!!
        into.createfolder()
        a.copyto(into)
        assertTrue(into.child("a".invoke())!!.exists)
        assertEquals(a.nativepath.toString(), folderitem(a).nativepath.toString())
        assertTrue(folderitem(a.nativepath, folderitem.pathmodes.shell).exists)
        // The folder "missing" is never created, so moving into it must raise ioexception.
        assertThrows(ioexception::class.java) { a.moveto(folderitem(File(dir.File(), "missing/a"))) }
    }

    @Test
    fun jsonParsesAndGenerates() {
        assertEquals("[[1,2],[3]]", jsonitem.generatejson(jsonitem.parsejson("[[1,2],[3]]".invoke())).toString())

        val parent = jsonitem()
        parent.child("c".invoke(), jsonitem("{\"k\":1}".invoke()))
        assertEquals("{\"c\":{\"k\":1}}", parent.tostring().toString())
        assertNotNull(parent.child("c".invoke()))

        assertEquals("\"a\\\"b\\n\"", jsonitem.generatejson("a\"b\n".invoke()).toString())

        val d = dictionary()
        d.value(xojovariant("k".invoke()), xojovariant(1.invoke()))
        val nums = xojoarray<Any>()
        nums.add(1.invoke())
        val arr = xojoarray<Any>()
        arr.add(d)
        arr.add(xojovariant(d))
        arr.add(xojovariant(nums))
        // A dictionary, that dictionary in a variant, and a variant holding an array all
        // serialize, so generatejson looks inside variants.
        assertEquals("[{\"k\":1},{\"k\":1},[1]]", jsonitem.generatejson(arr).toString())
        assertEquals("{\"k\":1}", jsonitem(d).tostring().toString())
        val withArray = jsonitem.parsejson("{\"a\":[1,2]}".invoke())
        assertEquals("{\"a\":[1,2]}", jsonitem.generatejson(withArray).toString())
        val withNil = dictionary()
        withNil.value(xojovariant("n".invoke()), null)
        // A key whose value is null is written as JSON null, not dropped.
        assertEquals("{\"n\":null}", jsonitem.generatejson(withNil).toString())

        val loaded = jsonitem("{\"a\":1}".invoke())
        // load replaces what the item held before.
        loaded.load("[1]".invoke())
        assertEquals("[1]", loaded.tostring().toString())
    }

    // A loopback server that answers one request with the given response.
    private fun serveOnce(response: ByteArray): ServerSocket {
        // Port 0 lets the system pick a free port, read back later through localPort; the socket
        // listens only on loopback with a backlog of one.
        val server = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        // A daemon thread cannot keep the test JVM alive if no client connects.
        thread(isDaemon = true) {
            server.accept().use { s ->
                val request = s.getInputStream().bufferedReader(Charsets.ISO_8859_1)
                // Header lines are skipped up to the blank line that ends them; a closed stream
                // gives null and also ends the loop.
                while (!request.readLine().isNullOrEmpty()) {}
                // Leaving use closes the socket, which ends the response.
                s.getOutputStream().write(response)
            }
        }
        return server
    }

    @Test
    fun sendSyncSavesBinaryBodyUnchanged() {
        // 0x80 and 0xFF are not valid UTF-8 on their own, so any text decoding on the way to disk
        // would change these bytes.
        val body = byteArrayOf(0, 0x80.toByte(), 0xFF.toByte(), 0x41)
        val server = serveOnce("HTTP/1.0 200 OK\r\nContent-Length: 4\r\n\r\n".toByteArray() + body)
        val target = specialfolder.documents!!.child("download.bin".invoke())!!
        urlconnection().sendsync("GET".invoke(), "http://127.0.0.1:${server.localPort}/".invoke(), target, 10.invoke())
        server.close()
        assertArrayEquals(body, target.File().readBytes())
    }

    @Test
    fun sendDeliversEverySuccessCodeAndKeepsItsRequestHeaders() {
        // 201 checks that a success code other than 200 still reaches the callback.
        val server = serveOnce("HTTP/1.0 201 Created\r\nContent-Length: 2\r\n\r\nok".toByteArray())
        val connection = urlconnection()
        connection.requestheader("X-Test".invoke(), "1".invoke())
        assertEquals("1", connection.requestheader("X-Test".invoke()).toString())
        val received = AtomicReference<String>()
        connection.hook_contentreceived { _, _, status, content -> received.set("${status.toLong()} $content") }
        connection.send("GET".invoke(), "http://127.0.0.1:${server.localPort}/".invoke())
        // Work posted to the Robolectric main looper runs only when it is idled, so the loop pumps
        // it every 10 ms until the callback fires or five seconds pass.
        val deadline = System.currentTimeMillis() + 5000
        while (received.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        server.close()
        assertEquals("201 ok", received.get())
    }
}
