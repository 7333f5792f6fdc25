/*
 * Holds one toolbar button's title, icon, enabled state and tag. Once _menu holds a platform
 * MenuItem, each title, icon or enabled assignment is also copied to it; before that the values
 * are only stored.
 */
package com.privora.android

import android.view.MenuItem

class mobiletoolbarbutton {

    var title: xojostring = invoke("")
        set(value) {
            field = value
            _menu?.title = value.toString()
        }


    var icon: picture? = null
        set(value) {
            field = value

            if (value != null) {
                _menu?.icon = value.getDrawable
            } else {
                _menu?.icon = null
            }
        }

    var tag: xojovariant? = xojovariant()

    var enabled: Boolean = true
        set(value) {
            field = value
            _menu?.isEnabled = value
        }

    var menuonly: Boolean = false


    var _itemID: Int = -1
    var _menu: MenuItem? = null

    constructor()

    /**
     * Assignments go through the setters, but _menu is still null here, so nothing reaches a
     * MenuItem yet.
     */
    constructor(itemTitle: xojostring, itemIcon: picture? = null) : this() {
        title = itemTitle
        icon = itemIcon
    }

}
