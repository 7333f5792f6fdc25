/*
 * Keeps a toolbar's button list and its menu in step. Each button added goes into items and is
 * turned into a menu entry by addMenuItem, which records the entry's id and MenuItem back on the
 * button. A menu id is the entry count at the moment of adding. So removebuttonat finds an entry
 * through the id stored on its button, not by position, and addbuttonat clears the menu and
 * re-adds every entry so the menu order follows items.
 */
package com.privora.android

import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar

/**
 * The buttons of a toolbar and their menu entries; mobilebottomtoolbar and mobilenavigationtoolbar
 * both keep theirs here.
 */
internal class _MobileToolbar(private val toolbar: Toolbar) {
    /**
     * Buttons in the order they were added or inserted; addbuttonat rebuilds the menu from this
     * order.
     */
    var items: xojoarray<mobiletoolbarbutton>

    init {
        items = xojoarray<mobiletoolbarbutton>()
    }

    fun addMenuItem(_item: mobiletoolbarbutton) {
        // Adding any button makes the toolbar visible.
        toolbar.setVisibility(View.VISIBLE)
        // The id is the current entry count, e.g. 0 for the first button and 2 for the third; the
        // entry just added is then read back as the last one.
        toolbar.menu.add(Menu.NONE, toolbar.menu.size(), Menu.NONE, _item.title.toString())
        val item: MenuItem = toolbar.menu.getItem(toolbar.menu.size() - 1)
        // Stored on the button so removebuttonat can remove this exact entry later.
        _item._itemID = item.getItemId()
        _item._menu = item
        val icon = _item.icon
        if (icon != null) {
            item.setIcon(icon.getDrawable)
        }
        item.setEnabled(_item.enabled)
        // Menu-only buttons stay in the overflow menu; the others show as actions when there is
        // room.
        if (_item.menuonly) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        } else {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
    }

    @Throws(nilobjectexception::class)
    fun addbutton(item: mobiletoolbarbutton?) {
        // A null button is rejected before items or the menu change.
        if (item == null) {
            throw (nilobjectexception())
        }
        items.add(item)
        addMenuItem(item)
    }

    @Throws(nilobjectexception::class)
    fun addbuttonat(index: xojonumber, item: mobiletoolbarbutton?) {
        if (item == null) {
            throw (nilobjectexception())
        }
        // The insert comes before the rebuild so the new button also takes its place in the menu;
        // rebuilding reassigns ids by position, e.g. inserting at 0 ahead of two buttons gives ids
        // 0, 1 and 2.
        items.add(index.toInt(), item)
        // Rebuild the whole menu so the item order matches the array
        toolbar.menu.clear()
        for (button in items) {
            addMenuItem(button)
        }
    }

    @Throws(outofboundsexception::class)
    fun buttonat(index: xojonumber): mobiletoolbarbutton {
        try {
            return items[index.toInt()]
        } catch (e0: ArrayIndexOutOfBoundsException) {
            throw (outofboundsexception())
        }
    }

    val count: xojonumber
        get() {
            return xojonumber(toolbar.getChildCount(), _integertype)
        }

    fun removeallbuttons() {
        toolbar.menu.clear()
    }

    @Throws(outofboundsexception::class)
    fun removebuttonat(index: xojonumber) {
        try {
            // The id is read before removeat, because afterwards the same index names the next
            // button.
            val id: Int = items(index)._itemID
            items.removeat(index)
            toolbar.menu.removeItem(id)
        } catch (e0: ArrayIndexOutOfBoundsException) {
            throw (outofboundsexception())
        }
    }
}
