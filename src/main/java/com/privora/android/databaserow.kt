/*
 * Represents one result row, either reading columns live from a SQLite cursor or collecting named
 * columns and values to be written. Column objects are cached in columns in insertion order.
 * GetContentValues merges their stored values with directly put ones into one shared
 * ContentValues.
 */
package com.privora.android

import android.content.ContentValues
import org.sqlite.database.sqlite.SQLiteCursor

open class databaserow{
    val columns = LinkedHashMap<xojostring, databasecolumn>()
    private var cursor: SQLiteCursor? = null
    /**
     * Shared across calls and never cleared, so keys from earlier putValue or GetContentValues
     * calls remain.
     */
    val contentValues = ContentValues()
    fun DebugColumnCount(): Int {
        return columncount().toInt()
    }

    fun DebugColumnNameAt(index: Int): String {
        val column = columnat(xojonumber(index, _integertype))
        return column!!.name.toString()
    }

    fun DebugColumnValueAt(index: Int): String {
        val column = columnat(xojonumber(index, _integertype))
        return column!!.stringvalue.toString()
    }

    /**
     * Copies each cached column's stored variant into contentValues and returns that same object
     * rather than a copy.
     */
    fun GetContentValues():ContentValues{
        for ((key, value) in columns) {
            putValue(key, value.colValue)
        }
        return contentValues
    }
    /**
     * Only strings, booleans and numbers are written, and values of any other type are skipped; a
     * number with the integer type goes in as a Long, and any other number goes in as a Double.
     */
    fun putValue(key: xojostring, variant: xojovariant){
        val obj = variant.variantvalue
        if (obj is xojostring){
            contentValues.put(key.toString(),variant.stringvalue().toString())

        }else if (obj is Boolean){
            contentValues.put(key.toString(),variant.booleanvalue())
        }else if (obj is xojonumber) {
            if (obj.numType == _integertype) {
                contentValues.put(key.toString(), variant.integervalue().toLong())
            }
            else {
                contentValues.put(key.toString(), variant.doublevalue().toDouble())
            }

        }
    }

    constructor(){}
    constructor(c: SQLiteCursor){
        cursor = c
    }

    @XojoIntrospection(OrigName="Column", OrigType="DatabaseColumn") open fun column( name: xojostring) : databasecolumn? {
        var c: databasecolumn? = null
        // Without a cursor, this reuses a cached column or makes a new named one; with a cursor,
        // each call builds a fresh column at the looked-up index and replaces the cached entry.
        if (cursor == null){
            c = columns.get(name)
            if (c == null) {
                c = databasecolumn(name)
            }
        }
        else {
            try {
                val index = cursor!!.getColumnIndexOrThrow(name.toString())
                c = databasecolumn(cursor, index)
            } catch (e: IllegalArgumentException) {
                // An unknown column name surfaces as a databaseexception carrying the cursor's
                // message.
                throw databaseexception(e.message)
            }
        }

        columns.put(name, c)
        return c
    }

    @XojoIntrospection(OrigName="Column") open fun column(name: xojostring , value: xojovariant?) : Unit{
        // Writes straight into contentValues, bypassing columns; value must be non-null.
        putValue(name, value!!)
    }

    @XojoIntrospection(OrigName="ColumnAt", OrigType="DatabaseColumn") open fun columnat( index: xojonumber) : databasecolumn? {
        var key: xojostring
        var column: databasecolumn
        if (cursor == null){
            try {
                // The index follows insertion order in columns; an out-of-range or negative index
                // becomes an outofboundsexception.
                key = columns.keys.elementAt(index.toInt())
                column = columns.get(key)!!
            }catch (e: IndexOutOfBoundsException){
                throw outofboundsexception()
            }
        }else {
            key = xojostring(cursor!!.getColumnName(index.toInt()))
            column = databasecolumn(cursor, index.toInt())
        }
        columns.put(key,column)
        return column
    }

    @XojoIntrospection(OrigName="ColumnCount", OrigType="Integer") open fun columncount() : xojonumber {
                if (cursor == null) {
                    // Counts distinct keys after syncing the cached columns: columns a and b
                    // holding a string and a number, plus c put via column(name, value), give 3.
                    return xojonumber(GetContentValues().size(),_integertype)
                }
                return xojonumber(cursor!!.getColumnCount(), _integertype)
            }



}
