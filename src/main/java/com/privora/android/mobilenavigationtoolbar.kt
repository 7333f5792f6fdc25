package com.privora.android

import android.content.Context
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar

/**
 * The screen's top bar: its title and the buttons added to it, kept the same way as
 * mobilebottomtoolbar keeps its own.
 */
public class mobilenavigationtoolbar @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.toolbarStyle) : Toolbar(context, attrs, defStyleAttr), mobiletoolbar {
    var items: xojoarray<mobiletoolbarbutton>

    init {
        items = xojoarray<mobiletoolbarbutton>()
    }

    fun addMenuItem(_item: mobiletoolbarbutton) {
        // Adding any button makes the bar visible, even if it was hidden.
        setVisibility(View.VISIBLE)
        // The item ID is the menu size at the moment of adding, so IDs run 0, 1, 2… in add order.
        // A rebuild after an insert gives them out again from zero.
        menu.add(Menu.NONE, menu.size(), Menu.NONE, _item.title.toString())
        val item: MenuItem = menu.getItem(menu.size() - 1)
        // The menu ID is kept on the button so that removebuttonat can find its menu entry later.
        _item._itemID = item.getItemId()
        _item._menu = item
        val icon = _item.icon
        if (icon != null) {
            item.setIcon(icon.getDrawable)
        }
        item.setEnabled(_item.enabled)
        // Buttons marked menuonly always go to the overflow menu. The others show on the bar only
        // while there is room.
        if (_item.menuonly) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        } else {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
    }

    @Throws(nilobjectexception::class)
    public override fun addbutton(item: mobiletoolbarbutton?) {
        if (item == null) {
            throw (nilobjectexception())
        }
        items.add(item)
        addMenuItem(item)
    }

    @Throws(nilobjectexception::class)
    public override fun addbuttonat(index: xojonumber, item: mobiletoolbarbutton?) {
        if (item == null) {
            throw (nilobjectexception())
        }
        items.add(index.toInt(), item)
        // Rebuild the whole menu so the item order matches the array
        menu.clear()
        for (button_loopVariable in items) {
            addMenuItem(button_loopVariable)
        }
    }

    @Throws(outofboundsexception::class)
    public override fun buttonat(index: xojonumber): mobiletoolbarbutton {
        // Only ArrayIndexOutOfBoundsException is turned into outofboundsexception. Any other
        // exception passes through unchanged.
        try {
            return items[index.toInt()]
        } catch (e0: ArrayIndexOutOfBoundsException) {
            throw (outofboundsexception())
        }
    }

    public override val count: xojonumber
        get() {
            return xojonumber(getChildCount(), _integertype)
        }

    public override fun removeallbuttons() {
        menu.clear()
    }

    @Throws(outofboundsexception::class)
    public override fun removebuttonat(index: xojonumber) {
        try {
            // The ID is read before removeat, because the array entry is gone afterwards. A bad
            // index throws before the menu is touched.
            val id: Int = items(index)._itemID
            items.removeat(index)
            menu.removeItem(id)
        } catch (e0: ArrayIndexOutOfBoundsException) {
            throw (outofboundsexception())
        }
    }
}
