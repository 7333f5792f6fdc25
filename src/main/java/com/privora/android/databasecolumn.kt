/*
 * Exposes one database column, either read live from a SQLite cursor row or held locally as a
 * variant. When a cursor is set, each typed getter reads the cursor at the stored column index.
 * Otherwise it converts storedValue, and every setter writes only to storedValue. databaserow
 * builds cursor-backed columns by name or by index, while cursor-less columns carry a fallback
 * name and pass their stored value on through colValue.
 */
package com.privora.android

import android.database.Cursor
import java.nio.charset.Charset
import org.sqlite.database.sqlite.SQLiteCursor

open class databasecolumn{
    /**
     * Holds whatever the setters assign; getters fall back to it only when cursor is null, and
     * databaserow reads it through colValue when building ContentValues.
     */
    var storedValue : xojovariant = xojovariant()
    /**
     * Name reported by name when no cursor is set; it stays empty for the no-argument constructor.
     */
    var fallbackName : xojostring = xojostring("")
    var cursor: SQLiteCursor? = null
    /**
     * Only read while cursor is non-null, so cursor-less columns leave the -1 default unused.
     */
    private var columnIndex = -1

    /**
     * Cursor-less column named colName, whose value comes from later setter calls.
     */
    constructor(colName: xojostring){
        fallbackName.remAssign(colName)
    }
    fun DebugName():String {
        return name.toString()
    }

    fun DebugValue():String {
        return stringvalue.toString()
    }

    constructor(){
    }
    /**
     * Cursor-backed column; index must be a valid column index in the cursor's current row.
     */
    constructor(cursor: SQLiteCursor?, index: Int){
        this.cursor = cursor
        columnIndex = index
    }

    @XojoIntrospection(OrigName="BooleanValue", OrigType="Boolean") open var booleanvalue : Boolean
        get() {
            if (cursor != null) {
                // Only an integer of exactly 1 counts as true, so a stored 2 or -1 reads as false.
                return cursor!!.getInt(columnIndex) == 1
            }

            return storedValue.booleanvalue()
        }
        set(value) {
            storedValue.remAssign(value)
        }

    /**
     * Raw stored variant, ignoring any cursor; databaserow.GetContentValues reads it.
     */
    val colValue:xojovariant get() {
        return storedValue
    }

    @XojoIntrospection(OrigName="CurrencyValue", OrigType="Currency") open var currencyvalue : xojonumber
        get() {
            if (cursor != null) {
                return xojonumber(cursor!!.getDouble(columnIndex), _currencytype)
            }

            return storedValue.currencyvalue()
        }
        set(value) {
            storedValue.remAssign(value)
        }

    @XojoIntrospection(OrigName="DateTimeValue", OrigType="DateTime") open val datetimevalue : datetime?
        get() {
            if (cursor != null) {
                return datetime(cursor!!.getLong(columnIndex))
            }

            return storedValue.datetimevalue()
        }

    @XojoIntrospection(OrigName="DoubleValue", OrigType="Double") open var doublevalue : xojonumber
        get() {
            if (cursor != null) {
                return xojonumber(cursor!!.getDouble(columnIndex), _doubletype)
            }

            return storedValue.doublevalue()
        }
        set(value) {
            storedValue.remAssign(value)
        }

    @XojoIntrospection(OrigName="Int64Value", OrigType="Int64") open var int64value : xojonumber
        get() {
            if (cursor != null) {
                // Int64Value and IntegerValue read the same long and tag it with the same integer
                // type.
                return xojonumber(cursor!!.getLong(columnIndex), _integertype)
            }

            return storedValue.int64value()
        }
        set(value) {
            storedValue.remAssign(value)
        }

    @XojoIntrospection(OrigName="IntegerValue", OrigType="Integer") open var integervalue : xojonumber
        get() {
            if (cursor != null) {
                return xojonumber(cursor!!.getLong(columnIndex), _integertype)
            }

            return storedValue.integervalue()
        }
        set(value) {
            storedValue.remAssign(value)
        }

    @XojoIntrospection(OrigName="Name", OrigType="String") open val name: xojostring
        get() {
            if (cursor != null) {
                return xojostring(cursor!!.getColumnName(columnIndex))
            }
            else {
                return fallbackName
            }
        }

    @XojoIntrospection(OrigName="NativeValue", OrigType="String") open val nativevalue: xojostring
        get() {
            if (cursor != null) {
                val blob = cursor!!.getBlob(columnIndex)
                // ISO-8859-1 maps each byte to exactly one character, so the blob's bytes pass
                // into the string unchanged.
                val s = String(blob, Charset.forName("ISO_8859_1"))
                return xojostring(s, null)
            }

            return storedValue.stringvalue()
        }

    @XojoIntrospection(OrigName="StringValue", OrigType="String") open var stringvalue : xojostring
        get() {
            if (cursor != null) {
                return xojostring(cursor!!.getString(columnIndex))
            }

            return storedValue.stringvalue()
        }
        set(value) {
            storedValue.remAssign(value)
        }

    /**
     * Maps the cursor's field type to a fixed number per type and returns 255 for anything else; a
     * cursor must be set, since cursor!! throws otherwise.
     */
    open var type: xojonumber
         get() {
            when (cursor!!.getType(columnIndex)) {
                Cursor.FIELD_TYPE_BLOB -> return xojonumber(15)
                Cursor.FIELD_TYPE_FLOAT -> return xojonumber(6)
                Cursor.FIELD_TYPE_INTEGER -> return xojonumber(3)
                Cursor.FIELD_TYPE_STRING -> return xojonumber(18)
                Cursor.FIELD_TYPE_NULL -> return xojonumber(0)
            }
            return xojonumber(255)
        }
        set(type) {
            // the type comes from the cursor; assignments are ignored
        }

    @XojoIntrospection(OrigName="Value", OrigType="Variant") open var value : xojovariant
        get() {
        // Dispatches to the typed getter matching the cursor's field type, so a BLOB comes back
        // through nativevalue and NULL as an empty variant; like type, it needs a cursor.
        when (cursor!!.getType(columnIndex)) {
            Cursor.FIELD_TYPE_BLOB -> return xojovariant(nativevalue)
            Cursor.FIELD_TYPE_FLOAT -> return xojovariant(doublevalue)
            Cursor.FIELD_TYPE_INTEGER -> return xojovariant(integervalue)
            Cursor.FIELD_TYPE_STRING -> return xojovariant(stringvalue)
            Cursor.FIELD_TYPE_NULL -> return xojovariant()
        }

        return xojovariant()
    }
        set(value) {
            storedValue.remAssign(value)
        }

    /**
     * Encodes value in the given format and quality and stores the resulting memory block through
     * the value setter.
     */
    open fun picturevalue(format: picture.formats , quality: xojonumber = picture.qualitydefault, value: picture){
        val memoryblock = value.todata(format, quality)
            this.value = xojovariant(memoryblock)
    }

    /**
     * Decodes the column's bytes, read through nativevalue, back into a picture.
     */
    open fun picturevalue():picture?{
        val data = nativevalue
        return picture.fromdata(data)
    }
}
