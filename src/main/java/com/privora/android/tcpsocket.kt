package com.privora.android

import android.os.AsyncTask
import java.io.File
import java.io.PrintWriter
import java.net.Socket

open class tcpsocket : socketcore() {
    /*Host name or IP address that connect() opens a socket to.*/
    var address: xojostring = invoke("")

    /*	Returns the number of bytes in the TCP receive buffer.
	Not supported; always returns 0.*/
    val bytesavailable: xojonumber = invoke(0)

    /*	Returns the number of bytes in the TCP send buffer.
	Not supported; always returns 0.*/
    val byteslefttosend: xojonumber = invoke(0)

    //IP address of the remote host. Not supported; always empty.
    val remoteaddress: xojostring = invoke("")

    // Output writer of the connection; nothing assigns it, so write() sends nothing
    private val mSocketBufferOut: PrintWriter? = null

    // Socket opened by the last connect(); disconnect() closes it
    private var mSocket: Socket? = null

    override fun connect() {
        // Each call starts a new background task; the socket opened there replaces the one kept
        // on this object, which is closed.
        async().execute(this)
    }


    fun write(data: xojostring) {
        // The write runs on a new thread so no network I/O happens on the caller's thread.
        var r : Runnable = Runnable {
            // The null check holds because the writer is never assigned, so no data is sent.
            if (mSocketBufferOut != null) {
                mSocketBufferOut.println(data.toString())
                mSocketBufferOut.flush()
            }
        }
        var t: Thread = Thread(r)
        t.start()
    }
    inner class progressMessage constructor(var receiving:Boolean = true, var bytesReceived:Long=0,var bytesSent:Long=0,var bytesLeft:Long=0,var totalBytes:Long = 0, var Data: String = "", var url: String = "", var statusCode:Int = 0)
{

}
    inner class postResult constructor(var url: String = "", var statusCode: Int = 0, var file: File?=null)
    {

    }
    inner class async : AsyncTask<tcpsocket,progressMessage, postResult>() {
        override fun doInBackground(vararg sockets: tcpsocket): postResult? {
            val tcpconn = sockets[0]

                try {
                    // The port is truncated to an Int; an unknown, refusing or unreachable host
                    // raises IOException, which the catch below handles.
                    var s : Socket = Socket(tcpconn.address.toString(), tcpconn.port.toInt())
                    tcpconn.mSocket?.close()
                    tcpconn.mSocket = s

                } catch (e: java.io.IOException) {
                    // Connection failure and success both return null, so onPostExecute always
                    // receives null.
                    return null;
                }

                return null;
            }

        override fun onProgressUpdate(vararg progress: progressMessage) {
        }

        override fun onPostExecute(result: postResult?) {
            super.onPostExecute(result)
        }
    }

    fun listen() {}
    fun lookahead() {}
    fun read() {}
    fun disconnect() {
        mSocket?.close()
    }

}
