/*
 * Holds a video location as a Uri: open turns a folderitem into a file Uri and rejects null with
 * nilobjectexception, while openurl parses text. Width and height start at -1.
 */
package com.privora.android

import android.net.Uri

class movie(uri: Uri) {
    var height: xojonumber = -invoke(1)
    var width: xojonumber = -invoke(1)
    var movieUri: Uri

    public companion object {
        @Throws(nilobjectexception::class)
        fun open(file: folderitem?): movie {
            file ?: throw nilobjectexception()
            val vidUri = Uri.fromFile(file.File())
            return movie(vidUri)
        }

        fun openurl(url: xojostring): movie {
            val vidUri = Uri.parse(url.toString())
            return movie(vidUri)
        }
    }

    init {
        movieUri = uri
    }
}
