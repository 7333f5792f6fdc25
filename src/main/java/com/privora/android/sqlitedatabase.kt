/*
 * Wraps an SQLite connection from the org.sqlite.database bindings behind the database API. A
 * caller sets databasefile, and optionally encryptionkey, readonly and writeaheadlogging, then
 * calls connect() or createdatabase(); with no file, connect() opens an in-memory database. Most
 * other members dereference sqliteDatabase with !!, so they need a connection first. SQLite errors
 * surface as databaseexception, and selectsql records the queried table and returns a rowset on
 * its first row, or null when nothing matched.
 */
package com.privora.android

import org.sqlite.database.DatabaseUtils
import org.sqlite.database.sqlite.SQLiteCursor
import org.sqlite.database.sqlite.SQLiteDatabase
import org.sqlite.database.sqlite.SQLiteException

open class sqlitedatabase : database {
    var table = ""

    constructor() : super() {
        `constructor`(null)
    }

    constructor(file: folderitem?) : super() {
        `constructor`(file)
    }

    /**
     * Runs after the property initializers, so a file assigned here is not reset by databasefile's
     * null default.
     */
    fun `constructor`(file: folderitem?) {
        if (file != null) {
            databasefile = file
        }
    }

    private var sqliteDatabase: SQLiteDatabase? = null

    fun GetDB(): SQLiteDatabase? { return sqliteDatabase }

    // Remembers the first word after "FROM " as the current table
    fun parseTableName(sql: xojostring) {
        // Case-sensitive: "SELECT * FROM users WHERE id=1" splits into "SELECT * " and "users
        // WHERE id=1", giving "users"; a lowercase "from" leaves table as it was.
        val words = sql.toString().split("FROM ")
        if (words.size > 1) {
            table = words[1].split(" ")[0]
        }
    }

    @XojoIntrospection(OrigName = "AddDatabase")
    open fun adddatabase(file: folderitem?, databaseName: xojostring, password: xojostring = "".invoke()) {
        // The path has single quotes doubled so it stays one SQL literal, while databaseName is
        // inserted bare and must be a valid identifier; a null file throws on !!.
        var q = "ATTACH DATABASE '${file!!.File().path.replace("'", "''")}' AS $databaseName"
        if (password != "".invoke()) {
            q += " KEY '${password.toString().replace("'", "''")}'"
        }
        executesql(xojostring(q))
    }

    @XojoIntrospection(OrigName = "AddRow")
    @Throws(databaseexception::class, invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
    override fun addrow(table: xojostring, row: databaserow) {
        val r = sqliteDatabase!!.insert(table.toString(), null, row.GetContentValues())
        // insert returns -1 on failure instead of throwing, so that value becomes the error code
        // of a databaseexception.
        if (r == -1L) {
            throw databaseexception("".invoke(), xojonumber(r, _integertype))
        }
    }

    @XojoIntrospection(OrigName = "BeginTransaction")
    override fun begintransaction() { sqliteDatabase!!.beginTransaction() }

    @XojoIntrospection(OrigName = "Close")
    override fun close() { sqliteDatabase!!.close() }

    @XojoIntrospection(OrigName = "CommitTransaction")
    @Throws(databaseexception::class)
    override fun committransaction() {
        // Marking the transaction successful before ending it makes endTransaction commit; the
        // IllegalStateException raised when no transaction is open becomes a databaseexception.
        try {
            val db = sqliteDatabase!!
            db.setTransactionSuccessful()
            db.endTransaction()
        } catch (e:IllegalStateException) {
            throw databaseexception(e.message)
        }
    }

    @XojoIntrospection(OrigName = "Connect")
    override fun connect() {
        // Calls are no-ops while a connection is open; a closed connection is replaced by a new
        // one.
        if (sqliteDatabase != null) {
            if (sqliteDatabase!!.isOpen) { return }
        }

        val file = databasefile
        if (file != null) {
            // Starting from 0 adds no create flag, so only an existing file is opened;
            // createdatabase() is the path that makes a new one.
            var flags = 0
            if (writeaheadlogging) {flags = flags or SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING}
            if (readonly) {flags = flags or SQLiteDatabase.OPEN_READONLY}

            try {
                val path = file.File().path

                // With a key, the path becomes a file: URI carrying the URL-encoded key as a query
                // parameter, so characters such as & or ? in the key cannot break the URI.
                val dbName = if (encryptionkey == "".invoke()) path else
                    "file:" + path + "?key=" + encodeurlcomponent(encryptionkey).toString()
                sqliteDatabase = SQLiteDatabase.openDatabase(dbName, null, flags,
                    _DatabaseErrorHandler())
            } catch (e: SQLiteException) {
                throw databaseexception(e.message)
            }
        } else {
            try {
                // A null path creates an in-memory database that is lost when closed.
                sqliteDatabase = SQLiteDatabase.create(null)
            } catch (e: SQLiteException) {
                throw databaseexception(e.message)
            }
        }
    }

    @XojoIntrospection(OrigName = "CreateDatabase")
    open fun createdatabase() {
        val file = databasefile
        // An existing file goes through connect() and keeps its flags; a new one is created
        // ignoring readonly and writeaheadlogging. A null databasefile reaches the else branch and
        // throws on !!.
        if ((file != null) && (file.exists)) {
            connect()
        } else {
            try {
                sqliteDatabase = SQLiteDatabase.openOrCreateDatabase(file!!.File().path,
                    null)
                if (encryptionkey != "".invoke()) {
                    val q = encryptionkey.toString()
                    sqliteDatabase!!.execSQL("PRAGMA key='${q.replace("'", "''")}'")
                }
            } catch (e: SQLiteException) {
                throw databaseexception(e.message)
            }
        }
    }

    @XojoIntrospection(OrigName = "Decrypt")
    open fun decrypt() {
        // Does nothing when no key is set; otherwise rekeys to an empty key and clears
        // encryptionkey so later connects use the plain path.
        if (encryptionkey != "".invoke()) {
            sqliteDatabase!!.execSQL("PRAGMA rekey=''")
            encryptionkey = "".invoke()
        }
    }

    @XojoIntrospection(OrigName = "Encrypt")
    open fun encrypt(password: xojostring) {
        // An empty password is ignored. The key is stored only after rekey and VACUUM both
        // succeed, since a thrown SQLiteException skips the assignment.
        if (password != "".invoke()) {
            val q = password.toString()
            sqliteDatabase!!.execSQL("PRAGMA rekey='${q.replace("'", "''")}'")
            sqliteDatabase!!.execSQL("VACUUM")
            encryptionkey = password
        }
    }

    @XojoIntrospection(OrigName = "ExecuteSQL")
    override fun executesql(sql: xojostring) {
        try {
            sqliteDatabase!!.execSQL(sql.toString())
        } catch (e: SQLiteException) {
            throw databaseexception(e.message)
        }
    }

    @XojoIntrospection(OrigName = "LibraryVersion",OrigType = "String")
    open val libraryversion:xojostring
        get() {
            // Opens a connection first if none was ever made, so reading the version alone can
            // open the file or an in-memory database.
            if (sqliteDatabase == null) {
                connect()
            }
            val q = DatabaseUtils.stringForQuery(sqliteDatabase!!,
                "SELECT sqlite_version() AS sqlite_version",null)
            return xojostring(q)
        }

    @XojoIntrospection(OrigName = "LastRowID",OrigType = "Integer")
    open fun lastrowid():xojonumber{
        val q = "SELECT last_insert_rowid() AS last_rowid"
        val r = DatabaseUtils.longForQuery(sqliteDatabase!!, q,null)
        return xojonumber(r, _integertype)
    }

    @XojoIntrospection(OrigName = "ReadOnly",OrigType = "Boolean")
    open var readonly = false

    @XojoIntrospection(OrigName = "TimeOut",OrigType = "Integer")
    open var timeout:xojonumber
        get() {
            val q = "PRAGMA busy_timeout"
            val r = DatabaseUtils.longForQuery(sqliteDatabase!!, q,null)
            return xojonumber(r, _integertype)
        }
        set(value){
            // value is truncated to Int, and errors come back as databaseexception through
            // executesql.
            val q = "PRAGMA busy_timeout=" + value.toInt()
            executesql(xojostring(q))
        }

    @XojoIntrospection(OrigName = "RemoveDatabase")
    open fun removedatabase(databaseName: xojostring) {
        val q = "DETACH DATABASE '${databaseName.toString().replace("'", "''")}'"
        executesql(xojostring(q))
    }

    @XojoIntrospection(OrigName = "RollbackTransaction")
    override fun rollbacktransaction() {
        // Ending without setTransactionSuccessful rolls the transaction back.
        sqliteDatabase!!.endTransaction()
    }

    @XojoIntrospection(OrigName = "SelectSQL",OrigType = "RowSet")
    override fun selectsql(sql: xojostring): rowset? {
        // The table name is recorded before the query runs, so it changes even when the query then
        // fails.
        parseTableName(sql)
        try {
            val cursor = sqliteDatabase!!.rawQuery(sql.toString(), null)
            val rset = cursor as SQLiteCursor
            // The cursor is moved onto the first row before it is handed to rowset, and an empty
            // result closes it and gives null rather than an empty rowset.
            rset.moveToNext()
            return if (rset.count > 0) rowset(this, rset) else { rset.close(); null }
        } catch (e: SQLiteException) {
            throw databaseexception(e.message)
        }
    }

    @XojoIntrospection(OrigName = "TableColumns",OrigType = "RowSet")
    override fun tablecolumns(tableName: xojostring): rowset? {
        val q = "PRAGMA table_info(${tableName})"
        return selectsql(xojostring(q))
    }

    @XojoIntrospection(OrigName = "TableIndexes",OrigType = "RowSet")
    override fun tableindexes(tableName: xojostring): rowset? {
        val q = "PRAGMA index_list(${tableName})"
        return selectsql(xojostring(q))
    }

    @XojoIntrospection(OrigName = "Tables",OrigType = "RowSet")
    override fun tables(): rowset? {
        // Runs through selectsql, so table becomes "sqlite_master"; null comes back when the
        // database has no tables.
        val q = "SELECT name FROM sqlite_master WHERE type='table'"
        return selectsql(xojostring(q))
    }

    @XojoIntrospection(OrigName = "WriteAheadLogging",OrigType = "Boolean")
    open var writeaheadlogging:Boolean = false
        get() {
            // Before a connection exists the value is only stored, and connect() reads it to add
            // ENABLE_WRITE_AHEAD_LOGGING; afterwards get and set act on the live connection and
            // bypass the field.
            if (sqliteDatabase == null) {return field}
            return sqliteDatabase!!.isWriteAheadLoggingEnabled
        }
        set(value) {
            if (sqliteDatabase == null) {
                field = value
            } else {
                if (value) {
                    sqliteDatabase!!.enableWriteAheadLogging()
                } else {
                    sqliteDatabase!!.disableWriteAheadLogging()
                }
            }
        }

    @XojoIntrospection(OrigName = "DatabaseFile",OrigType = "FolderItem")
    open var databasefile:folderitem? = null

    @XojoIntrospection(OrigName = "EncryptionKey",OrigType = "String")
    open var encryptionkey = "".invoke()

    @XojoIntrospection(OrigName = "ExecuteSQL")
    @Throws(databaseexception::class)
    override fun executesql(sql: xojostring, values: xojoarray<xojovariant?>) {
        try {
            // Each value is bound as text from stringvalue(), so SQLite's column affinity decides
            // the stored type; a null element throws on !!.
            val args = Array<Any>(values.size) {
                values[it]!!.stringvalue().toString()
            }
            val db = sqliteDatabase!!
            db.execSQL(sql.toString(),args)
        } catch (e: SQLiteException) {
            throw databaseexception(e.message)
        }
    }

    @XojoIntrospection(OrigName = "ExecuteSQL")
    override fun executesql(sql: xojostring, vararg values: xojovariant?) {
        // A single array argument is unpacked and passed to the array overload; at least one value
        // is needed since values[0] is read unconditionally.
        if (values[0]!!.variantvalue is xojoarray<*>) {
            val vals = values[0]!!.variantvalue as xojoarray<xojovariant?>
            executesql(sql, vals)
            return
        }

        try {
            val args = Array<Any>(values.size)  {
                values[it]!!.stringvalue().toString()
            }
            val db = sqliteDatabase!!
            db.execSQL(sql.toString(),args)
        } catch (e: SQLiteException) {
            throw databaseexception(e.message)
        }
    }

    @XojoIntrospection(OrigName = "SelectSQL",OrigType = "RowSet")
    @Throws(databaseexception::class)
    override fun selectsql(sql: xojostring, values: xojoarray<xojovariant?>): rowset? {
        parseTableName(sql)
        try {
            val args = Array(values.size, {values[it]!!.stringvalue().toString()} )
            val db = sqliteDatabase!!
            val cursor = db.rawQuery(sql.toString(),args)
            val rset = cursor as SQLiteCursor
            rset.moveToNext()
            return if (rset.count > 0) rowset(this, rset) else { rset.close(); null }
        } catch (e: SQLiteException) {
            throw databaseexception(e.message)
        }
    }

    @XojoIntrospection(OrigName = "SelectSQL",OrigType = "RowSet")
    @Throws(databaseexception::class)
    override fun selectsql(sql: xojostring, vararg values: xojovariant?): rowset? {
        // As in the vararg executesql, a lone array argument is forwarded to the array overload;
        // other arguments are bound as strings.
        if (values[0]!!.variantvalue is xojoarray<*>) {
            val vals = values[0]!!.variantvalue as xojoarray<xojovariant?>
            return selectsql(sql, vals)
        }

        parseTableName(sql)
        try {
            val args = Array(values.size)  {
                values[it]!!.stringvalue().toString()
            }
            val db = sqliteDatabase!!
            val cursor = db.rawQuery(sql.toString(),args)
            val rset = cursor as SQLiteCursor
            rset.moveToNext()
            return if (rset.count > 0) rowset(this, rset) else { rset.close(); null }
        } catch (e: SQLiteException) {
            throw databaseexception(e.message)
        }
    }
}
