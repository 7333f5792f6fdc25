/*
 * Sends HTTP requests with HttpURLConnection, either in the background through an AsyncTask that
 * reports back through registered callbacks, or on the calling thread with sendsync. Callers set
 * request headers and body, register handlers with the hook_ methods, then call send or sendsync;
 * each of these opens a new connection into urlConnection, which later status and header queries
 * read. The background task copies headers and body onto that connection and retries once with
 * basic authentication on a 401. It streams the response into a temp file while publishing
 * progress, then on the main thread hands the body to the content or file handler or reports an
 * error. A 2xx response's headers are copied into responseHeaders, so main-thread header queries
 * never touch the connection.
 */
package com.privora.android

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.util.Base64
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.Charset
import java.util.Locale

open class urlconnection {
    /**
     * One update passed from the background thread to onProgressUpdate. A receiving message
     * carries the running byte count and the chunk as text, a sending message carries bytesSent
     * and bytesLeft, and a message with a non-empty url marks the arrival of headers.
     */
    public inner class progressMessage(
        var receiving: Boolean = true,  // If false, sending
        var bytesReceived: Long = 0L,
        var bytesSent: Long = 0L,
        var bytesLeft: Long = 0L,
        var totalBytes: Long = 0L,
        var Data: String = "",
        var url: String = "",
        var statusCode: Int = 0
    )

    /**
     * Outcome of doInBackground. file stays null when no body was read, and onPostExecute turns
     * that into an "is not valid" error.
     */
    public inner class postResult(
        var url: String = "",
        var statusCode: Int = 0,
        var file: File? = null
    )

    /**
     * Assigned by every send and sendsync. disconnect, httpstatuscode and the off-main-thread
     * header queries throw if they are reached before any send has run.
     */
    private lateinit var urlConnection: HttpURLConnection
    /**
     * Target of the async send. A null value means the body is delivered as a string, and send
     * without a file resets it to null.
     */
    private var downloadFile: folderitem? = null
    /**
     * The handlers below are set by the hook_ methods. Each one is optional and is invoked with
     * ?., so a handler that was never registered is simply skipped.
     */
    private var contentReceivedMethod: ((urlconnection, xojostring, xojonumber, xojostring) -> Unit)? = null
    private var errorMethod: ((urlconnection, runtimeexception) -> Unit)? = null
    private var fileReceivedMethod: ((urlconnection, xojostring, xojonumber, folderitem) -> Unit)? = null
    private var receivingProgressedMethod: ((urlconnection, xojonumber, xojonumber, xojostring) -> Unit)? = null
    private var sendingProgressedMethod: ((urlconnection, xojonumber, xojonumber) -> Unit)? = null
    private var headersReceivedMethod: ((urlconnection, xojostring, xojonumber) -> Unit)? = null
    /**
     * Body and MIME type are kept across sends until they are replaced. Either one being non-empty
     * makes a send set doOutput, set Content-Type and write the body as ISO-8859-1, one byte per
     * char.
     */
    private var requestContent = ""
    private var requestContentMimeType = ""
    /**
     * Snapshot of the headers of the last 2xx async response, read by the header queries on the
     * main thread.
     */
    private var responseHeaders = mutableMapOf<String, List<String>>()
    /**
     * Insertion order is kept, so headers are applied in the order they were first set. Setting a
     * name again replaces its value but keeps its position.
     */
    private val requestHeaderMap = linkedMapOf<String, String>()
    /**
     * A non-empty username enables the single basic-authentication retry after a 401.
     */
    var username: xojostring = ""()
    var password: xojostring = ""()


    @XojoIntrospection(OrigName = "ClearRequestHeaders")
    open fun clearrequestheaders() {
        requestHeaderMap.clear()
    }

    /**
     * One task per send, executed with the connection object as its only argument. doInBackground
     * runs off the main thread, while onProgressUpdate and onPostExecute run on it.
     */
    inner class ConnectTask : AsyncTask<urlconnection, progressMessage, Any?>() {
        /**
         * Makes the headers handler fire at most once per task.
         */
        private var headersNotified = false
        lateinit var owner: urlconnection

        /**
         * Copies the stream into a new temp file through a 10000-byte buffer and publishes a
         * receiving message after each read. For example, a 25000-byte body read in full chunks
         * reports totals of 10000, 20000 and 25000. total is contentLengthLong, which is -1 when
         * the server sent no length. The loop ends when read returns 0 or -1, and both streams are
         * closed.
         */
        private fun readToTempFile(stream: InputStream): File {
            val tempfile = createTempFile()
            val writer: OutputStream = FileOutputStream(tempfile)
            val data = ByteArray(10000)
            var totalread: Long = 0
            val total = owner.urlConnection.contentLengthLong
            while (true) {
                val i: Int = stream.read(data)
                if (i > 0) {
                    writer.write(data, 0, i)
                    totalread += i.toLong()
                    // Only the first i bytes are decoded, because the rest of the buffer still
                    // holds bytes from earlier reads. ISO-8859-1 maps each byte to one char, so
                    // the chunk keeps the raw bytes.
                    publishProgress(progressMessage(true, totalread, 0L, 0L, total, String(data, 0, i, Charsets.ISO_8859_1), "", 0))
                } else {
                    break
                }
            }
            writer.flush()
            writer.close()
            stream.close()
            return tempfile
        }

        /**
         * Opens a new connection to the same URL and copies the method, timeouts and doInput,
         * because a connection that has already connected cannot take new request properties.
         * Headers and body are not copied here, so the caller applies them again.
         */
        private fun openRedirectConnection(): HttpURLConnection {
            val url = owner.urlConnection.url.toURI().toString()
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.setRequestMethod(urlConnection.requestMethod)
            connection.connectTimeout = urlConnection.connectTimeout
            connection.readTimeout = urlConnection.readTimeout
            connection.doInput = urlConnection.doInput
            return connection
        }

        private fun captureResponseHeaders() {
            // toMutableMap copies the map, so the snapshot stays readable after the connection is
            // replaced or closed.
            responseHeaders = owner.urlConnection.headerFields.toMutableMap()
        }

        /**
         * Returns a postResult holding the URL, the status code (-1 when none was read) and the
         * temp file if a body was read. The only exception is the IllegalStateException path,
         * which cancels the task and returns null.
         */
        override fun doInBackground(vararg urlconn: urlconnection): Any? {
            owner = urlconn[0]
            // Captured before any retry, so every message and result reports the URL of the first
            // request.
            val url = owner.urlConnection.url.toURI().toString()
            var tempfile: File? = null
            var result: Any? = null
            var responseCode = -1
            try {
                // Request properties have to be set before the connection opens, so headers go
                // first and the body comes next.
                for (each in owner.requestHeaderMap) {
                    val name = each.key
                    val value = each.value
                    owner.urlConnection.setRequestProperty(name, value)
                }
                // Opening the output stream already starts the connection, so the body is written
                // before connect().
                writeRequestContent()
                owner.urlConnection.connect()
                // Error handlers are posted to the main thread, where handlers may touch the UI.
                try {
                    responseCode = owner.urlConnection.responseCode
                } catch (e: IllegalStateException) {
                    Handler(Looper.getMainLooper()).post { owner.errorMethod?.invoke(this@urlconnection, networkexception(xojostring(e.localizedMessage), -1())) }
                    // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so no
                    // content, file or invalid-URL handler runs for this task.
                    this.cancel(true)
                    return result
                } catch (e: IOException) {
                    Handler(Looper.getMainLooper()).post { owner.errorMethod?.invoke(this@urlconnection, networkexception(xojostring(e.localizedMessage), -1())) }
                    // Execution continues with -1 so that the branch below can still return an
                    // error body if the server sent one.
                    responseCode = -1
                }
                // Retry once with basic authentication when a user name is set
                if (responseCode == 401) {
                    if (owner.username != ""()) {
                        // Replaces owner.urlConnection, so later status and header queries read
                        // the retried request.
                        owner.urlConnection = openRedirectConnection()
                        for (each in owner.requestHeaderMap) {
                            val name = each.key
                            val value = each.value
                            owner.urlConnection.setRequestProperty(name, value)
                        }
                        // Encodes the credentials as "user:password" in UTF-8 and then as Base64
                        // without line breaks. For example, "a:b" becomes "Basic YTpi".
                        val authToEncode = (username.toString() + ":" + password.toString()).toByteArray(Charsets.UTF_8)
                        val base64Encoded = Base64.encodeToString(authToEncode, Base64.NO_WRAP)
                        owner.urlConnection.setRequestProperty("Authorization", "Basic $base64Encoded")
                        writeRequestContent()
                        owner.urlConnection.connect()
                        try {
                            // If this read fails, responseCode stays 401, no branch below matches,
                            // and the file stays null.
                            responseCode = owner.urlConnection.responseCode
                        } catch (e: IOException) {
                            Handler(Looper.getMainLooper()).post { owner.errorMethod?.invoke(this@urlconnection, networkexception(xojostring(e.localizedMessage), -1())) }
                        }
                    }
                }
                // Every 2xx code reads the normal body. A 404 or -1 keeps the error body when one
                // exists. Any other code leaves the file null, so onPostExecute reports the URL as
                // not valid.
                when (responseCode) {
                    -1 -> if (owner.urlConnection.errorStream != null) {
                        // The error body becomes the result, just as a normal body would.
                        tempfile = readToTempFile(owner.urlConnection.errorStream)
                        result = tempfile
                    }
                    in HttpURLConnection.HTTP_OK until HttpURLConnection.HTTP_MULT_CHOICE -> {
                        // Taken before the headers message is published, so a headers handler on
                        // the main thread can already read them through responseheader.
                        captureResponseHeaders()
                        // Carries the url and status code but no bytes. onProgressUpdate uses it
                        // to fire the headers handler.
                        publishProgress(progressMessage(true, 0L, 0L, 0L, 0L, "", url, responseCode))
                        // HTTP_OK until HTTP_MULT_CHOICE covers 200 to 299.
                        tempfile = readToTempFile(owner.urlConnection.inputStream)
                        result = tempfile
                    }
                    HttpURLConnection.HTTP_NOT_FOUND -> if (owner.urlConnection.errorStream != null) {
                        // A 404 with an error body still reaches the content or file handler,
                        // carrying status 404.
                        tempfile = readToTempFile(owner.urlConnection.errorStream)
                        result = tempfile
                    }
                }
            } catch (e: IOException) {
                // Keep whatever the server sent on the error stream
                if (owner.urlConnection.errorStream != null) {
                    // Covers failures from header setup, connect and the reads above. The response
                    // code stays as it was, or -1 if it was never read.
                    tempfile = readToTempFile(owner.urlConnection.errorStream)
                    result = tempfile
                }
            }
            return postResult(url, responseCode, tempfile)
        }

        /**
         * Runs on the main thread, so the handlers it calls may touch the UI.
         */
        override fun onPostExecute(result: Any?) {
            super.onPostExecute(result)
            val result2 = result as postResult?
            if (result2 != null) {
                val statusCode = result2.statusCode
                val url = result2.url
                try {
                    // When no body was read, !! throws NullPointerException, which the catch below
                    // reports as an "is not valid" URL.
                    val temp = result2.file!!
                    if (downloadFile == null) {  // No download target file, return string data
                        // ISO-8859-1 turns each byte into one char, so binary bodies pass through
                        // the string unchanged.
                        val contentstring = String(FileInputStream(temp).readBytes(), Charsets.ISO_8859_1)
                        owner.contentReceivedMethod?.invoke(this@urlconnection, xojostring(url), xojonumber(statusCode, _integertype), xojostring(contentstring, null))
                    } else {  // Copy temp file to download target
                        // overwrite is true, so an existing target file is replaced.
                        temp.copyTo(downloadFile!!.File(), true)
                        owner.fileReceivedMethod?.invoke(this@urlconnection, xojostring(url), xojonumber(statusCode, _integertype), downloadFile!!)
                    }
                } catch (e: IOException) {
                    // A failure while reading or copying the temp file goes to the error handler.
                    owner.errorMethod?.invoke(this@urlconnection, networkexception(xojostring(e.localizedMessage), -1()))
                } catch (e: NullPointerException) {
                    val invalid = networkexception("$url is not valid."(), -1())
                    owner.errorMethod?.invoke(this@urlconnection, networkexception(xojostring(invalid.localizedMessage), -1()))
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Each publishProgress call passes a single message, so only the first element is read.
         */
        override fun onProgressUpdate(vararg progress: progressMessage?) {
            if (progress.isNotEmpty()) {
                val message = progress[0]!!
                // Only the 2xx branch publishes a message with a non-empty url, and it does so
                // before any body bytes. That first message fires the headers handler once per
                // task; every later message is routed by its receiving flag.
                if (headersNotified == false && message.url != "") {
                    owner.headersReceivedMethod?.invoke(this@urlconnection, xojostring(message.url), xojonumber(message.statusCode, _integertype))
                    headersNotified = true
                } else if (message.receiving) {
                    val bytesReceived = message.bytesReceived
                    val bytesTotal = message.totalBytes
                    val chunk = message.Data
                    owner.receivingProgressedMethod?.invoke(this@urlconnection, xojonumber(bytesReceived), xojonumber(bytesTotal), xojostring(chunk))
                } else {
                    val bytesSent = message.bytesSent
                    val bytesLeft = message.bytesLeft
                    owner.sendingProgressedMethod?.invoke(this@urlconnection, xojonumber(bytesSent), xojonumber(bytesLeft))
                }
            }
        }

        /**
         * Writes the body in chunks of up to 10000 chars and publishes a sending message after
         * each one. A 25000-char body goes out as 10000, 10000 and 5000, leaving 15000, 5000 and
         * 0. A MIME type with empty content still runs the loop once, writing nothing and
         * reporting 0 and 0. An IOException while writing is caught here, and the caller goes on
         * to read the response.
         */
        fun writeRequestContent() {
            if (owner.requestContent != "" || owner.requestContentMimeType != "") {
                owner.urlConnection.doOutput = true
                owner.urlConnection.setRequestProperty("Content-Type", owner.requestContentMimeType)
                try {
                    val content = owner.requestContent.toByteArray(charset("ISO_8859_1"))
                    val writer = owner.urlConnection.outputStream
                    var remaining = content.size.toLong()
                    var index = 0
                    var written = 0L
                    do {
                        val chunkLength = Math.min(10000, content.size - index)
                        val chunk = owner.requestContent.substring(index, index + chunkLength).toByteArray(Charsets.ISO_8859_1)
                        writer.write(chunk)
                        written += chunk.size
                        remaining -= chunk.size
                        publishProgress(progressMessage(false, 0L, written, remaining, 0L, "", "", 0))
                        index += chunkLength
                    } while (remaining > 0L)
                    writer.flush()
                    writer.close()
                } catch (e: IOException) {
                }
            }
        }
    }

    @XojoIntrospection(OrigName = "Disconnect")
    open fun disconnect() {
        // Closes the current connection. A task that is still reading from it will then fail with
        // an IOException.
        urlConnection.disconnect()
    }

    @XojoIntrospection(OrigName = "HTTPStatusCode", OrigType = "Integer")
    open val httpstatuscode: xojonumber
        get() {
            return try {
                // Reads the status of the current connection on the calling thread, which may wait
                // for the network. It returns -1 on IOException.
                xojonumber(urlConnection.responseCode, _integertype)
            } catch (e: IOException) {
                -1()
            }
        }

    /**
     * Each hook_ method replaces the previous handler of its kind. Only the async send calls these
     * handlers.
     */
    fun hook_contentreceived(contentReceived: (urlconnection, xojostring, xojonumber, xojostring) -> Unit) {
        contentReceivedMethod = contentReceived
    }

    /**
     * The error handler receives connection failures, failed reads and invalid-URL reports from
     * the async send.
     */
    fun hook_error(error: (urlconnection, runtimeexception) -> Unit) {
        errorMethod = error
    }

    fun hook_filereceived(fileReceived: (urlconnection, xojostring, xojonumber, folderitem) -> Unit) {
        fileReceivedMethod = fileReceived
    }

    fun hook_headersreceived(headersReceived: (urlconnection, xojostring, xojonumber) -> Unit) {
        headersReceivedMethod = headersReceived
    }

    fun hook_receivingprogressed(receivingProgressed: (urlconnection, xojonumber, xojonumber, xojostring) -> Unit) {
        receivingProgressedMethod = receivingProgressed
    }

    fun hook_sendingprogressed(sendingProgressed: (urlconnection, xojonumber, xojonumber) -> Unit) {
        sendingProgressedMethod = sendingProgressed
    }

    @XojoIntrospection(OrigName = "RequestHeader", OrigType = "String")
    open fun requestheader(name: xojostring): xojostring {
        // Answered from the headers set here, which the next send copies onto its connection.
        return xojostring(requestHeaderMap[name.toString()])
    }

    @XojoIntrospection(OrigName = "ResponseHeader", OrigType = "String")
    open fun responseheader(name: xojostring): xojostring {
        // On the main thread, answer from the headers stored when the response arrived
        // instead of querying the connection. Empty if the header is not there.
        var value = ""
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Keys are compared exactly, so the header name has to match the case stored in the
            // snapshot.
            for (each in responseHeaders) {
                if (each.key == name.toString()) {
                    // When a header has several values, the last one is used.
                    value = responseHeaders[each.key]!!.last()
                }
            }
            return xojostring(value)
        }
        // Off the main thread, the live connection is queried. This can wait for the network and
        // throws if no send has run.
        val headerField = urlConnection.getHeaderField(name.toString())
        return if (headerField == null) ""() else xojostring(headerField)
    }

    @XojoIntrospection(OrigName = "ResponseHeaders", OrigType = "String()")
    open fun responseheaders(): xojoarray<xojovariant> {
        val xojoResponseHeaders = xojoarray<xojovariant>()
        val headerMap: Map<String, List<String>>

        // On the main thread, answer from the headers stored when the response arrived
        // instead of querying the connection.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            headerMap = responseHeaders
        } else {
            // sendsync never fills responseHeaders, so on the main thread its headers can only be
            // seen through this live path when called off the main thread.
            headerMap = urlConnection.headerFields
        }
        for (each in headerMap) {
            val s = xojovariant(xojostring(each.key))
            val t = xojovariant(xojostring(each.value[0]))
            xojoResponseHeaders.add(xojovariant(pair(s, t)))
        }

        return xojoResponseHeaders
    }

    @XojoIntrospection(OrigName = "Send")
    open fun send(method: xojostring, url: xojostring) {
        try {
            urlConnection = URL(url.toString()).openConnection() as HttpURLConnection
            urlConnection.requestMethod = method.toString().uppercase(Locale.US)
            urlConnection.connectTimeout = 60000
            urlConnection.readTimeout = 60000
            urlConnection.doInput = true
            downloadFile = null
            ConnectTask().execute(this)
        } catch (e: MalformedURLException) {
            throw networkexception (e.message)
        } catch (e: IOException) {
            throw networkexception (e.message)
        }

    }

    @XojoIntrospection(OrigName = "SendSync", OrigType = "String")
    open fun sendsync(method: xojostring, url: xojostring, timeout: xojonumber = 0(), charset: Charset = Charsets.UTF_8): xojostring {
        // Relaxes StrictMode for the current thread, so network access is allowed even when
        // sendsync runs on the main thread.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
        urlConnection = URL(url.toString()).openConnection() as HttpURLConnection
        urlConnection.requestMethod = method.toString().uppercase(Locale.US)
        // timeout is given in seconds: 5 becomes 5000 ms. A timeout of 0 means HttpURLConnection
        // waits without limit.
        urlConnection.connectTimeout = timeout.toInt() * 1000
        urlConnection.readTimeout  = timeout.toInt() * 1000
        urlConnection.doInput = true
        // Unlike the async send, no basic-authentication retry is made here, so a 401 comes back
        // as an error body.
        for (each in requestHeaderMap) {
            urlConnection.setRequestProperty(each.key, each.value)
        }
        if (requestContent != "" || requestContentMimeType != "") {
            urlConnection.doOutput = true
            urlConnection.setRequestProperty("Content-Type", requestContentMimeType)
            try {
                // The whole body goes out in a single write, with no progress messages.
                val content = requestContent.toByteArray(charset("ISO_8859_1"))
                val writer = urlConnection.outputStream
                writer.write(content)
                writer.flush()
                writer.close()
            } catch (e: IOException) {
                throw networkexception (e.message)
            }
        }

        // A failing input stream usually means an HTTP error status, so the error body is returned
        // as the result instead. A missing error stream becomes the "is not valid" exception. The
        // body is decoded with charset, UTF-8 unless a caller asks for another.
        val inputText = try {
            val fullStream = urlConnection.inputStream
            fullStream.bufferedReader(charset).readText()
        } catch (e: IOException) {
            try {
                val errorStream = urlConnection.errorStream
                errorStream.bufferedReader(charset).readText()
            } catch (e: IOException) {
                throw networkexception (e.message)
            } catch (e: NullPointerException) {
                throw networkexception ("$url is not valid.")
            }
        } finally {
            // Disconnects in every case, including after a throw. The main-thread responseHeaders
            // snapshot is not updated, so it still shows the last async 2xx response.
            urlConnection.disconnect()
        }
        return xojostring(inputText)
    }

    @XojoIntrospection(OrigName = "SetRequestContent")
    open fun setrequestcontent(content: xojostring, mimeType: xojostring) {
        requestContent = content.toString()
        requestContentMimeType = mimeType.toString()
    }

    @XojoIntrospection(OrigName = "RequestHeader")
    open fun requestheader(name: xojostring, value: xojostring) {
        requestHeaderMap.put(name.toString(), value.toString())
    }

    @XojoIntrospection(OrigName = "Send")
    open fun send(method: xojostring, url: xojostring, file: folderitem?) {
        if (file == null) throw nilobjectexception()
        try {
            urlConnection = URL(url.toString()).openConnection() as HttpURLConnection
            urlConnection.requestMethod = method.toString().uppercase(Locale.US)
            urlConnection.connectTimeout = 60000
            urlConnection.readTimeout = 60000
            urlConnection.doInput = true
            // Makes onPostExecute copy the temp file to this target and call the file handler
            // instead of the content handler.
            downloadFile = file
            ConnectTask().execute(this)
        } catch (e: MalformedURLException) {
            throw networkexception (e.message)
        } catch (e: IOException) {
            throw networkexception (e.message)
        }
    }

    @XojoIntrospection(OrigName = "SendSync")
    open fun sendsync(method: xojostring, url: xojostring, file: folderitem?, timeout: xojonumber = 0()) {
        // A null file throws before any request is sent.
        if (file == null) throw nilobjectexception()
        // The response is fetched as ISO-8859-1 text, one char per byte, tagged as such, and then
        // written to the file byte for byte. The file gets the content only after the whole body
        // has been read.
        val content = sendsync(method, url, timeout, Charsets.ISO_8859_1).defineencoding(encodings.none)
        // The file is opened only after the request has finished, so a failed request leaves it
        // untouched.
        val stream = binarystream.create(file, true)!!
        stream.write(content)
        stream.close()
    }
}
