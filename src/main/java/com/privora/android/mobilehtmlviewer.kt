/*
 * Provides a WebView-based HTML viewer with JavaScript turned on that keeps link navigation inside
 * itself, and that can load an HTML string, a folder item's URL path or a plain URL. Positioning,
 * visibility, accessibility, naming and lifecycle hooks are delegated to a shared _MobileUIControl
 * that holds that state. Both constructors perform the same client and settings setup, so any
 * change to that setup has to be made in each of them.
 */
package com.privora.android

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient
import java.net.MalformedURLException

open class mobilehtmlviewer : WebView, mobileuicontrol {

    private val control = _MobileUIControl(this)

    /**
     * These properties hold no state of their own; each read and write passes through to the
     * shared control.
     */
    override var left: xojonumber
        get() = control.left
        set(value) { control.left = value }
    override var top: xojonumber
        get() = control.top
        set(value) { control.top = value }
    override var width: xojonumber
        get() = control.width
        set(value) { control.width = value }
    override var height: xojonumber
        get() = control.height
        set(value) { control.height = value }

    override var locktop: Boolean
        get() = control.locktop
        set(value) { control.locktop = value }
    override var lockleft: Boolean
        get() = control.lockleft
        set(value) { control.lockleft = value }
    override var lockright: Boolean
        get() = control.lockright
        set(value) { control.lockright = value }
    override var lockbottom: Boolean
        get() = control.lockbottom
        set(value) { control.lockbottom = value }

    override var visible: Boolean
        get() = control.visible
        set(value) { control.visible = value }

    // The name is read from the underlying control; a value assigned here is only stored locally.
    override var name: xojostring = "".invoke()
        get() = control.name
    override var accessibilitylabel: xojostring
        get() = control.accessibilitylabel
        set(value) { control.accessibilitylabel = value }
    override var accessibilityhint: xojostring
        get() = control.accessibilityhint
        set(value) { control.accessibilityhint = value }

    override fun _setName(s: com.privora.android.xojostring) { control._setName(s) }
    override fun refresh() { control.refresh() }

    // The setter is renamed so it does not clash with View.setEnabled.
    @Suppress("INAPPLICABLE_JVM_NAME")
    override var enabled: Boolean
        get() = control.enabled
        @JvmName("SetEnabled_")
        set(value) { control.enabled = value }

    override fun hook_closing(closing: (mobilecontrol) -> Unit) { control.hook_closing(closing) }
    override fun hook_opening(opening: (mobilecontrol) -> Unit) { control.hook_opening(opening) }
    override fun _ApplyPositioning() { control._ApplyPositioning() }

    /**
     * The overloads cover code that creates the view and XML inflation, which supplies a context
     * and attributes.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // The client loads each requested URL into this same view and returns false, so followed
        // links stay here instead of going to another app.
        this.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: kotlin.String?): Boolean {
                view?.loadUrl(url.toString())
                return false
            }
        })
        settings.javaScriptEnabled = true
    }

    /**
     * The four-argument WebView constructor exists only from Lollipop on, so this overload is
     * marked for that API level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: kotlin.String?): Boolean {
                view?.loadUrl(url.toString())
                return false
            }
        })
        settings.javaScriptEnabled = true
    }


    /**
     * The HTML is passed as raw data with a UTF-8 mime type, so no base URL is set for relative
     * links.
     */
    open fun loadpage(html: xojostring) = this.loadData(html.toString(), "text/html; charset=utf-8", "UTF-8")

    @Throws(nilobjectexception::class, MalformedURLException::class)
    open fun loadpage(file: folderitem?) {
        // A missing file is reported as a nilobjectexception rather than loading an empty address.
        if (file == null) throw nilobjectexception()
        this.loadUrl(file.urlpath.toString())
    }

    /**
     * The text is handed to WebView unchanged, without any scheme added or validation.
     */
    open fun loadurl(url: xojostring) = this.loadUrl(url.toString())
}
