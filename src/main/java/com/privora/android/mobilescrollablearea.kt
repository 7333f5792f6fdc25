/*
 * A NestedScrollView that acts as a mobileuicontrol by passing enabled, positioning, lock flags,
 * accessibility text, visibility, size and lifecycle hooks to a _MobileUIControl built around it.
 * Its own logic is the content setter. Setting a mobilecontainer swaps that fragment into the view
 * with id _resourceID through an immediately committed transaction, and setting null removes the
 * current one. The context must be a mobilescreen, because the setter casts it to reach the
 * fragment manager.
 */
package com.privora.android

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class mobilescrollablearea @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr), mobileuicontrol {

    private val uiControl: _MobileUIControl =
        _MobileUIControl(this)

    /**
     * Id of the layout that fragment replace targets; it must be set before content is given a
     * non-null value.
     */
    var _resourceID = 0

    var content: mobilecontainer? = null
        @Throws(androidexception::class)
        set(value) {

            // Drop the view currently shown as content
            if (childCount > 0) {
                removeViewAt(0)
            }

            // The existing child view has already been dropped at this point; when both the old
            // and new values are null, no transaction runs.
            if (value == null && field == null) {
                // Nothing to remove or replace
                return
            }

            try {
                val activity: mobilescreen =
                    context as mobilescreen
                val mFragmentTransaction =
                    activity.supportFragmentManager.beginTransaction()
                if (value == null) {
                    // field cannot be null here, because the case where both values are null
                    // returned above.
                    mFragmentTransaction.remove(field!!)
                    mFragmentTransaction.commitNow()
                } else {
                    mFragmentTransaction.replace(_resourceID, value)
                    mFragmentTransaction.commitNow()
                }
            } catch (e: IllegalStateException) {
                // An IllegalStateException from the commit becomes androidexception. The message
                // keeps only the part of the value's text before the first brace. field stays
                // unchanged, although the child view has already been removed.
                throw androidexception(
                    "The Content cannot be a container that has been previously " +
                            "added to a screen or control: " +
                            value.toString().split("{")[0]
                )
            }

            field = value

        }

    /**
     * The JvmName gives the setter a name that does not clash with View.setEnabled, which has the
     * same JVM signature.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    override var enabled: Boolean
        get() = uiControl.enabled
        @JvmName("SetEnabled_")
        set(value) {
            uiControl.enabled = value
        }

    override fun _ApplyPositioning() {
        return uiControl._ApplyPositioning()
    }

    override fun _setName(newName: xojostring) {
        return uiControl._setName(newName)
    }

    override var accessibilityhint: xojostring
        get() = uiControl.accessibilityhint
        set(value) {
            uiControl.accessibilityhint = value
        }

    override var accessibilitylabel: xojostring
        get() = uiControl.accessibilitylabel
        set(value) {
            uiControl.accessibilitylabel = value
        }

    override var height: xojonumber
        get() = uiControl.height
        set(value) {
            uiControl.height = value
        }

    override var left: xojonumber
        get() = uiControl.left
        set(value) {
            uiControl.left = value
        }

    override var lockbottom: Boolean
        get() = uiControl.lockbottom
        set(value) {
            uiControl.lockbottom = value
        }

    override var lockleft: Boolean
        get() = uiControl.lockleft
        set(value) {
            uiControl.lockleft = value
        }

    override var lockright: Boolean
        get() = uiControl.lockright
        set(value) {
            uiControl.lockright = value
        }

    override var locktop: Boolean
        get() = uiControl.locktop
        set(value) {
            uiControl.locktop = value
        }

    /**
     * Assignments are ignored; renaming goes through _setName.
     */
    override var name: xojostring
        get() = uiControl.name
        set(value) {}

    override var top: xojonumber
        get() = uiControl.top
        set(value) {
            uiControl.top = value
        }

    override var visible: Boolean
        get() = uiControl.visible
        set(value) {
            uiControl.visible = value
        }

    override var width: xojonumber
        get() = uiControl.width
        set(value) {
            uiControl.width = value
        }

    /**
     * Both hooks are stored by the wrapped control and receive this view as a mobilecontrol.
     */
    override fun hook_closing(func: (control: mobilecontrol) -> Unit) {
        uiControl.hook_closing(func)
    }

    override fun hook_opening(func: (control: mobilecontrol) -> Unit) {
        uiControl.hook_opening(func)
    }

    override fun refresh() {
        return uiControl.refresh()
    }

}
