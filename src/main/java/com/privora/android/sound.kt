/*
 * Plays audio through a MediaPlayer built from a folderitem or a resource id. Each volume or pan
 * change recomputes separate left and right channel volumes, and clone builds a fresh player from
 * the same source. play and playlooping set looping before starting; stop only pauses.
 */
package com.privora.android

import android.media.MediaPlayer
import android.net.Uri

open class sound {

    @XojoIntrospection(OrigName = "Pan", OrigType = "Integer")
    var pan: xojonumber = xojonumber(0)
        set (value) {
            field = value
            // Assigning volume to itself reruns its setter so the channel volumes follow the new
            // pan.
            this.volume = this.volume
        }

    @XojoIntrospection(OrigName = "Volume", OrigType = "Integer")
    var volume: xojonumber = xojonumber(100)
        set(value) {
            field = value

            var l : xojonumber = xojonumber(100)
            var r : xojonumber = xojonumber(100)

            // Negative pan lowers the right channel, positive pan the left: pan -30 with volume 80
            // gives left 80*1.0/100 = 0.8 and right 80*0.7/100 = 0.56.
            if (pan < 0L) {
                r = xojonumber(100) + pan
            } else {
                l = xojonumber(100) - pan
            }


            val leftScale = l.toDouble()/100.00
            val leftVolume = (value.toDouble() * leftScale / 100.00).toFloat()
            val rightScale = r.toDouble()/100.00
            val rightVolume = (value.toDouble() * rightScale / 100.00).toFloat()


            player.setVolume(leftVolume, rightVolume)
        }

    var file : folderitem? = null
    lateinit var player : MediaPlayer
    var resourceId = -1

    companion object {
        @XojoIntrospection(OrigName = "Open", OrigType = "Sound")
        fun open(file: folderitem?): sound {
            return sound(file)
        }
    }

    constructor(file: folderitem?) {
        constructor(file)
    }

    fun constructor(file: folderitem?) {
        // A null or missing file fails before any player is created.
        if (file == null) {
            throw nilobjectexception()
        }

        if (!file.exists) {
            throw unsupportedoperationexception()
        }
        this.file = file
        val ctx = mobileapplication.appContext()
        val uri = Uri.fromFile(file.File())
        this.player = MediaPlayer.create(ctx, uri)
    }

    constructor(id: Int) {
        this.resourceId = id
        this.player = MediaPlayer.create(mobileapplication.appContext(), id)
    }

    @XojoIntrospection(OrigName = "Clone", OrigType = "Sound")
    open fun clone(): sound {

        val current = this.file
        if (current != null) {
            return sound(current)
        } else {
            // File-based sounds always keep their file, so only resource-based sounds reach here.
            return sound(this.resourceId)
        }

    }

    @XojoIntrospection(OrigName = "IsPlaying", OrigType = "Boolean")
    open val isplaying: Boolean
        get() = this.player.isPlaying

    @XojoIntrospection(OrigName = "Play")
    open fun play() {
        this.player.isLooping = false
        this.player.start()
    }

    @XojoIntrospection(OrigName = "PlayLooping")
    open fun playlooping() {
        this.player.isLooping = true
        this.player.start()
    }

    @XojoIntrospection(OrigName = "Stop")
    open fun stop() {
        // pause keeps the playback position, so a later play resumes instead of restarting.
        this.player.pause()
    }
}
