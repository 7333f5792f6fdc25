/*
 * Closes the database that reports corruption, and does nothing when it is null.
 */
package com.privora.android

import org.sqlite.database.DatabaseErrorHandler
import org.sqlite.database.sqlite.SQLiteDatabase

internal class _DatabaseErrorHandler : DatabaseErrorHandler {
    override fun onCorruption(dbObj: SQLiteDatabase?) {
        dbObj?.close()
    }
}
