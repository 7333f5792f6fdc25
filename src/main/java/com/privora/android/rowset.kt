/*
 * Wraps an SQLite cursor with the database it came from; navigation and counts go straight to the
 * cursor, and column lookups build databasecolumn objects over its current row. Editing is
 * stateful: editrow records the rowid and a databaserow, then saverow updates database.table by
 * that rowid and clears both, while removerow deletes by it.
 */
package com.privora.android

import org.sqlite.database.sqlite.SQLiteCursor

open class rowset(val database : sqlitedatabase, val cursor : SQLiteCursor) : Iterable<xojovariant> {

    /**
     * Set only between editrow and saverow; while set, column() reads through it instead of the
     * cursor.
     */
    var editRow : databaserow? = null
    /**
     * Rowid taken by editrow and used as the sole where argument; -1 means none.
     */
    var rowId = -1L

    fun DebugColumnCount() = cursor.columnCount
    fun DebugDatabaseColumnAt(index : Int) = columnat(xojonumber(index, _integertype))

    override fun iterator(): Iterator<xojovariant> {
        return _RowSetIterator(this)
    }

    @XojoIntrospection(OrigName = "Close")
    open fun close() {
        this.cursor.close()
    }

    fun _GetCursor() : SQLiteCursor { return cursor }

    @XojoIntrospection(OrigName = "Column", OrigType = "DatabaseColumn")
    open fun column(name: xojostring): databasecolumn? {
        try {
            // The name is checked even when editing, and any IllegalArgumentException from the
            // lookups below ends as invalidargumentexception.
            val index = cursor.getColumnIndexOrThrow(name.toString())
            val edit = editRow
            if (edit != null) {
                return edit.column(name)
            }
            return databasecolumn(cursor, index)

        } catch (e: IllegalArgumentException) {

            throw invalidargumentexception("Column " + name + " does not exist.")
        }
    }
    @XojoIntrospection(OrigName = "ColumnAt", OrigType = "DatabaseColumn")
    open fun columnat(index: xojonumber): databasecolumn {
        // Valid indexes run 0 to columnCount - 1, so with 3 columns index 3 throws, and with no
        // columns every index throws.
        if (index < 0L || index > lastcolumnindex) {
            throw outofboundsexception("There is no column at index position ${index.toInt()}.")
        }

        return databasecolumn(cursor, index.toInt())
    }
    @XojoIntrospection(OrigName = "ColumnCount", OrigType = "Integer")
    open fun columncount(): xojonumber = xojonumber( cursor.columnCount, _integertype)

    open fun columntype(index: xojonumber) : xojonumber {
        return columnat(index).type
    }

    @XojoIntrospection(OrigName = "EditRow")
    open fun editrow() {
        if (database.table == "") {
            throw databaseexception(xojostring("Could not identify table for editing."))
        }

        // Column 0 of the current row is read as the rowid, so the query must select the rowid
        // first and the cursor must sit on a row; values of 0 or below are rejected.
        rowId = cursor.getLong(0)

        if (rowId <= 0) {
            throw databaseexception(xojostring("Could not get primary key/rowid for editing."))
        }

        editRow = databaserow(cursor)
    }

    @XojoIntrospection(OrigName = "AfterLastRow", OrigType = "Boolean")
    open val afterlastrow: Boolean
        get() = cursor.isAfterLast

    @XojoIntrospection(OrigName = "BeforeFirstRow", OrigType = "Boolean")
    open val beforefirstrow: Boolean
        get() = cursor.isBeforeFirst

    @XojoIntrospection(OrigName = "LastColumnIndex", OrigType = "Integer")
    open val lastcolumnindex: xojonumber
        get() = xojonumber(cursor.columnCount - 1, _integertype)

    @XojoIntrospection(OrigName = "MoveToFirstRow")
    open fun movetofirstrow() {
        cursor.moveToFirst()
    }

    @XojoIntrospection(OrigName = "MoveToLastRow")
    open fun movetolastrow() {
        cursor.moveToLast()
    }

    @XojoIntrospection(OrigName = "MoveToNextRow")
    open fun movetonextrow() {
        cursor.moveToNext()
    }

    @XojoIntrospection(OrigName = "MoveToPreviousRow")
    open fun movetopreviousrow() {
        cursor.moveToPrevious()
    }

    @XojoIntrospection(OrigName = "RemoveRow")
    open fun removerow() {
        // Does nothing unless editrow has run; the cursor itself is not refreshed afterward.
        editRow?.let {
            val whereClause = "rowid=?"
            val whereArgs = Array<String>(1, { i -> rowId.toString() })
            val db = database.GetDB()!!
            db.delete(database.table, whereClause, whereArgs)
        }
    }

    @XojoIntrospection(OrigName = "RowCount", OrigType = "Integer")
    open fun rowcount(): xojonumber = xojonumber(cursor.count, _integertype)

    @XojoIntrospection(OrigName = "SaveRow")
    open fun saverow() {
        if (editRow == null) {
            throw databaseexception("You must call EditRow in order to save changes.")
        }

        val whereClause = "rowid=?"
        val whereArgs = Array<String>(1, { i -> rowId.toString() })

        // Writes editRow's values to the one row whose rowid matches.
        val values = editRow!!.GetContentValues()
        val db = database.GetDB()!!
        db.update(database.table, values, whereClause, whereArgs)

        // Clearing the state means every further save needs a new editrow call.
        editRow = null
        rowId = -1
    }
}
