/*
 * Runs SQL against a fresh sqlitedatabase in documents and reads results back through rowsets.
 * opendatabase calls createdatabase before returning, so every test starts with an open
 * connection.
 */
package com.privora.android

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.sqlite.database.sqlite.SQLiteCursor

@RunWith(RobolectricTestRunner::class)
class SqliteDatabaseTest {

    private fun opendatabase(): sqlitedatabase {
        val db = sqlitedatabase(specialfolder.documents!!.child("test.sqlite".invoke()))
        db.createdatabase()
        return db
    }

    @Test
    fun writesWithParametersAndReadsBackThroughRowset() {
        val db = opendatabase()
        db.executesql("CREATE TABLE T (ID INTEGER, NAME TEXT)".invoke())
        // Bound through ? parameters, the apostrophe in "it's" stays part of the value.
        db.executesql("INSERT INTO T VALUES (?, ?)".invoke(), xojovariant(7.invoke()), xojovariant("it's".invoke()))

        val rows = db.selectsql("SELECT ID, NAME FROM T WHERE ID = ?".invoke(), xojovariant(7.invoke()))!!
        assertEquals(7L, rows.column("ID".invoke())!!.integervalue.toLong())
        assertEquals("it's", rows.column("NAME".invoke())!!.stringvalue.toString())
        assertEquals("NAME", rows.columnat(1.invoke()).name.toString())
        db.executesql("CREATE INDEX T_NAME ON T (NAME)".invoke())
        // tableindexes lists each index of T, with its name under column "name".
        assertEquals("T_NAME", db.tableindexes("T".invoke())!!.column("name".invoke())!!.stringvalue.toString())
        // A query with no rows gives no rowset at all.
        assertNull(db.selectsql("SELECT ID FROM T WHERE ID = ?".invoke(), xojovariant(8.invoke())))
    }

    @Test
    fun emptyRowsetHasNoRowsToIterate() {
        val db = opendatabase()
        db.executesql("CREATE TABLE E (ID INTEGER)".invoke())
        // The rowset is built straight from a cursor because selectsql gives null when no rows
        // match.
        val empty = rowset(db, db.GetDB()!!.rawQuery("SELECT ID FROM E", null) as SQLiteCursor)
        assertFalse(empty.iterator().hasNext())
    }

    @Test(expected = databaseexception::class)
    fun badSqlRaisesDatabaseException() {
        // The incomplete statement must surface as databaseexception.
        opendatabase().executesql("CREATE TABLE".invoke())
    }
}
