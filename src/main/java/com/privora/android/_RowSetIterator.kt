package com.privora.android

class _RowSetIterator(val rs: com.privora.android.rowset): Iterator<com.privora.android.xojovariant> {
    
    private val cursor = rs._GetCursor()
    
    init {
        // Position -1 sits before the first row, so the first next() lands on row 0.
        cursor.moveToPosition(-1)
    }

    override fun hasNext(): Boolean {
        // An empty cursor has no last row, so its count ends the iteration too.
        if (cursor.isLast || cursor.count == 0) {
            cursor.close()
            return false
        } else {
            return true
        }
    }

    override fun next(): xojovariant {
        cursor.moveToNext()
        return xojovariant(databaserow(cursor))
    }
}
