/*
 * Shows a list of text rows in an Android ListView, each with an optional detail line and its own
 * bold flag, colors and tags. The rows live in ListValues, which is also the backing list of an
 * ArrayAdapter built in init. So every method that changes what is drawn edits ListValues and then
 * calls notifyRowsChanged. Row accessors read or write one tableData entry by index and turn
 * IndexOutOfBoundsException into outofboundsexception. A header view can be added or removed
 * through hasheader, which shifts click positions by one, while sizing, placement, accessibility
 * and lifecycle hooks are passed on to a _MobileUIControl.
 */
package com.privora.android

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import kotlin.jvm.JvmOverloads

open class androidmobiletable : ListView, mobileuicontrol {
    /**
     * Keeps addHeaderView from running twice for the same header view when hasheader is set true
     * repeatedly.
     */
    private var headerAdded = false

    private val control = _MobileUIControl(this)
    /**
     * State for one row; the adapter reads value, detail, bold and both colors when drawing, while
     * tag and celltag are only stored and returned.
     */
    inner class tableData(var value: String = "", var detail: String = "", var bold: Boolean = false, var textColor: Int = Int.black, var backgroundColor: Int = Int.white, var tag: xojovariant? = xojovariant(), var celltag: xojovariant? = xojovariant())


    /**
     * The same list object the adapter draws from, so edits here show on screen only after
     * notifyRowsChanged.
     */
    var ListValues: xojoarray<tableData>

    private var rowAdapter: ArrayAdapter<tableData>? = null
    var headerView: View
    open var header: xojostring
        get() = _header
        set(value) {
            _header = value
            // The header text view is updated at once, even while the header is not added to the
            // list.
            headerView.findViewById<TextView>(R.id.header).text = value.toString()

        }

    open val lastaddedrowindex: xojonumber
        get() = _lastaddedrowindex

    val tableAdapter: ArrayAdapter<tableData>?
        get() = rowAdapter

    open val rowcount: xojonumber
        get() = xojonumber(ListValues.size, _integertype)


    /**
     * The false initializer writes the backing field directly without running this setter, which
     * matters because headerView is only assigned later in init.
     */
    open var hasheader = false
        set(value) {
            field = value
            if (value) {
                if (!headerAdded) {
                    addHeaderView(headerView)
                    headerAdded = true
                }
            } else {
                // Runs even if the header was never added; ListView.removeHeaderView then just
                // reports false.
                removeHeaderView(headerView)
                headerAdded = false
            }
        }

    /**
     * JvmOverloads yields the one-, two- and three-argument constructors that Java callers and XML
     * layout inflation look for.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            super(context, attrs, defStyleAttr)

      init {

    ListValues = xojoarray<tableData>()

        // super.getView inflates or reuses mobiletable_row and fills mobiletable_rowtext with the
        // item's toString; the code below then sets every drawn attribute from the row's
        // tableData.
        rowAdapter = object : ArrayAdapter<tableData>(context, R.layout.mobiletable_row, R.id.mobiletable_rowtext, ListValues) {

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val data = ListValues.get(position)
                val view = super.getView(position, convertView, parent)

                val text: TextView = view.findViewById(R.id.mobiletable_rowtext)
                val detail: TextView = view.findViewById(R.id.mobiletable_detailtext)

                text.text = data.value
                detail.text = data.detail

                // Views are recycled through convertView, so each attribute is set on both
                // branches; otherwise a row could keep the hidden detail, bold font or colors of
                // the row last shown in that view.
                if (data.detail == "") {
                    detail.visibility = android.view.View.GONE
                } else {
                    detail.visibility = android.view.View.VISIBLE
                }


                if (data.bold) {
                    text.setTypeface(Typeface.DEFAULT_BOLD);
                    detail.setTypeface(Typeface.DEFAULT_BOLD);

                } else {
                    text.setTypeface(Typeface.DEFAULT);
                    detail.setTypeface(Typeface.DEFAULT)

                }
                if (data.backgroundColor != Int.white) {
                    view.setBackgroundColor(data.backgroundColor)
                } else {
                    view.setBackgroundColor(Int.white)
                }

                if (data.textColor != Int.black) {
                    text.setTextColor(data.textColor)
                    detail.setTextColor(data.textColor)

                } else {
                    text.setTextColor(Int.black)
                    detail.setTextColor(Int.black)

                }

                return view

            }

        }


        // The ListAdapter cast picks ListView.setAdapter; without it the call would resolve to the
        // local setAdapter overload, which only stores the field.
        setAdapter(rowAdapter as ListAdapter?)
        setOnScrollListener(object : OnScrollListener {
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // firstVisibleItem counts ListView positions, which include the header view when
                // one is added.
                _lastscrollposition = xojonumber(firstVisibleItem, _integertype)
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            }
        })

        val inflater = mobileapplication.currentActivity().getLayoutInflater()
        // Inflated with this as parent for layout params but not attached; hasheader decides when
        // it enters the list.
        headerView = inflater.inflate(R.layout.mobiletable_header, this, false)
    }

    // Declared after the init block so these start out reset once the listeners are in place.
    var _header: xojostring = "".invoke()

    /**
     * Stays at minus one until addrow or addrowat succeeds.
     */
    var _lastaddedrowindex: xojonumber = 1.invoke().unaryMinus()

    var _lastscrollposition: xojonumber = 1.invoke().unaryMinus()

    private var _selectedrowindex: xojonumber = 1.invoke().unaryMinus()

    fun notifyRowsChanged() {
        // rowAdapter is set in init, so the !! fails only after setAdapter(null).
        rowAdapter!!.notifyDataSetChanged()
    }

    override fun refresh() {
        control.refresh()
    }

    open fun addrow(item: xojostring, detail: xojostring = "".invoke()) {
        ListValues.add(tableData(item.toString(), detail.toString()))
        // Example: with three rows the new row lands at index 3, size becomes 4, and 4-1 gives 3.
        _lastaddedrowindex = xojonumber(ListValues.size-1, _integertype)
        notifyRowsChanged()
    }

    @Throws(outofboundsexception::class)
    open fun addrowat(row: xojonumber, item: xojostring, detail: xojostring = "".invoke()) {
        try {
            // If the list rejects the index, the exception escapes before _lastaddedrowindex or
            // the adapter are touched.
            ListValues.add(row.toInt(), tableData(item.toString(), detail.toString()))
            _lastaddedrowindex = xojonumber(row.toInt(), _integertype)
            notifyRowsChanged()
        } catch (e: IndexOutOfBoundsException) {
            throw outofboundsexception()
        }
    }

    @Throws(outofboundsexception::class)
    open fun celltagat(row: xojonumber): xojovariant? {
        try {
            return ListValues.get(row.toInt()).celltag
        } catch (e: IndexOutOfBoundsException) {
            throw outofboundsexception()
        }

    }

    @Throws(outofboundsexception::class)
    open fun celltagat(row: xojonumber, value: xojovariant?) {
        try {
            // Tags are not drawn, so the tag setters skip notifyRowsChanged; a null value is
            // stored as is here.
            ListValues.get(row.toInt()).celltag = value
        } catch (e: IndexOutOfBoundsException) {
            throw outofboundsexception()
        }

    }

    @Throws(outofboundsexception::class)
    open fun celltextat(row: xojonumber): xojostring {
        try {
            return xojostring(ListValues.get(row.toInt()).value)
        } catch (e: IndexOutOfBoundsException) {
            throw outofboundsexception()
        }

    }

    @Throws(outofboundsexception::class)
    open fun celltextat(row: xojonumber, value: xojostring) {
        try {
            ListValues.get(row.toInt()).value = value.toString()
            notifyRowsChanged()
        } catch (e: IndexOutOfBoundsException) {
            throw outofboundsexception()
        }

    }



    /**
     * ListView's four-argument constructor exists only from API 21, hence TargetApi.
     */
    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)



    /**
     * Colors are plain Int values as used by Android, compared against Int.white and Int.black
     * when drawn.
     */
    @Throws(outofboundsexception::class)
    open fun rowbackgroundcolorat(row: xojonumber): Int {

        try {
            return ListValues.get(row.toInt()).backgroundColor
        } catch (e: IndexOutOfBoundsException) {
            throw outofboundsexception()
        }

    }

    @Throws(outofboundsexception::class)
    open fun rowbackgroundcolorat(row: xojonumber, value: Int) {
        try {
            ListValues.get(row.toInt()).backgroundColor = value
            notifyRowsChanged()
        } catch (e: IndexOutOfBoundsException) {
            throw outofboundsexception()
        }

    }

    @Throws(outofboundsexception::class)
    open fun rowboldat(row: xojonumber): Boolean {
        try {
            return ListValues.get(row.toInt()).bold
        } catch (e: IndexOutOfBoundsException) {
            throw outofboundsexception()
        }
    }

    @Throws(outofboundsexception::class)
    open fun rowboldat(row: xojonumber, value: Boolean) {
        try {
            ListValues.get(row.toInt()).bold = value
            notifyRowsChanged()
        } catch (e: IndexOutOfBoundsException) {
            throw outofboundsexception()
        }
    }

    override fun hook_closing(closing: (mobilecontrol) -> Unit) {
        control.hook_closing(closing)
    }

    override fun hook_opening(opening: (mobilecontrol) -> Unit) {
        control.hook_opening(opening)
    }

    fun hook_selectionchanged(selectionchanged: (androidmobiletable) -> Unit) {
        // Assigning the listener replaces any earlier one, so only the last callback passed here
        // is called.
        this.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // With a header, position 0 is the header itself, so tapping the first data row
                // gives position 1, stored as index 0.
                if (hasheader) {
                    _selectedrowindex.remAssign(xojonumber(position.minus(1), _integertype))

                } else {
                    _selectedrowindex.remAssign(xojonumber(position, _integertype))
                }
                selectionchanged(this@androidmobiletable)

            }

        }
    }

    @Throws(outofboundsexception::class)
    open fun rowtagat(row: xojonumber): xojovariant? {
        try {
            return ListValues.get(row.toInt()).tag
        } catch (e: IndexOutOfBoundsException) {
            throw outofboundsexception()
        }
    }

    @Throws(outofboundsexception::class)
    open fun rowtagat(row: xojonumber, value: xojovariant) {
        try {
            // Unlike celltagat, the value is wrapped in a new xojovariant before it is stored.
            ListValues.get(row.toInt()).tag = xojovariant(value)
        } catch (e: IndexOutOfBoundsException) {
            throw outofboundsexception()
        }
    }

    @Throws(outofboundsexception::class)
    open fun rowtextcolorat(row: xojonumber): Int {
        try {
            return ListValues.get(row.toInt()).textColor
        } catch (e: IndexOutOfBoundsException) {
            throw outofboundsexception()
        }
    }

    @Throws(outofboundsexception::class)
    open fun rowtextcolorat(row: xojonumber, value: Int) {
        try {
            ListValues.get(row.toInt()).textColor = value
            notifyRowsChanged()
        } catch (e: IndexOutOfBoundsException) {
            throw outofboundsexception()
        }
    }

    open fun removeallrows() {
        // Clearing leaves _lastaddedrowindex and _selectedrowindex as they were.
        ListValues.clear()
        notifyRowsChanged()

    }



    @Throws(outofboundsexception::class)
    open fun removerowat(row: xojonumber) {
        try {
            ListValues.removeAt(row.toInt())
            notifyRowsChanged()
        } catch (e: IndexOutOfBoundsException) {
            throw outofboundsexception()
        }
    }

    /**
     * Changes only the adapter that notifyRowsChanged and tableAdapter use; the ListView keeps the
     * adapter attached in init.
     */
    fun setAdapter(adapter: ArrayAdapter<androidmobiletable.tableData>?) {
        rowAdapter = adapter
    }

    open fun getScrollposition(): xojonumber {
        return _lastscrollposition
    }

    open fun setScrollposition(value: xojonumber) {
        // Scrolling is animated, so getScrollposition follows along as onScroll reports new
        // positions rather than changing at once.
        this.smoothScrollToPosition(value.toInt())
    }

    open fun getSelectedrowindex(): xojonumber {
        return _selectedrowindex
    }

    @Throws(outofboundsexception::class)
    open fun setSelectedrowindex(value: xojonumber) {
        // Valid indexes run from 0 to size-1; with five rows, 5 is rejected and the selection is
        // left unchanged.
        if (value.toInt() < 0 || value.toInt() > ListValues.size - 1) {
            throw outofboundsexception()
        } else {
            this.setSelection(value.toInt())
            _selectedrowindex.remAssign(value)
        }
    }

    /**
     * This and the members below forward to control, which holds their state.
     */
    override fun _ApplyPositioning() {
        control._ApplyPositioning()
    }

    override fun _setName(s: xojostring) {
        control._setName(s)
    }

    override var accessibilityhint: xojostring
        get() = control.accessibilityhint
        set(value) { control.accessibilityhint = value }

    override var accessibilitylabel: xojostring
        get() = control.accessibilitylabel
        set(value) { control.accessibilitylabel = value }

    /**
     * JvmName gives the setter a name that does not collide with View.setEnabled(Boolean), and the
     * Suppress lets JvmName sit on an overriding member.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    override var enabled: Boolean
        get() = control.enabled
        @JvmName("SetEnabled_") set(value) { control.enabled = value }

    override var height: xojonumber
        get() = control.height
        set(value) { control.height = value }

    override var left: xojonumber
        get() = control.left
        set(value) { control.left = value }

    override var lockbottom: Boolean
        get() = control.lockbottom
        set(value) { control.lockbottom = value }

    override var lockleft: Boolean
        get() = control.lockleft
        set(value) { control.lockleft = value }

    override var lockright: Boolean
        get() = control.lockright
        set(value) { control.lockright = value }

    override var locktop: Boolean
        get() = control.locktop
        set(value) { control.locktop = value }

    /**
     * Assignments are ignored; the name is only set through _setName.
     */
    override var name: xojostring
        get() = control.name
        set(value) { }

    override var top: xojonumber
        get() = control.top
        set(value) { control.top = value }

    override var visible: Boolean
        get() = control.visible
        set(value) { control.visible = value }

    override var width: xojonumber
        get() = control.width
        set(value) { control.width = value }
}
