/*
 * Base class holding connection settings as strings and declaring database operations as open
 * methods. Every method body here is empty or returns null, so a subclass must override them to
 * act; any caller using a base instance gets a null rowset from each query or schema lookup.
 */
package com.privora.android

open class database {
    @XojoIntrospection(OrigName = "DatabaseName", OrigType = "String")
    var databasename: xojostring = invoke("")
    // The name or IP address of the database server
    @XojoIntrospection(OrigName = "Host", OrigType = "String")
    var host: xojostring = invoke("")
    @XojoIntrospection(OrigName = "UserName", OrigType = "String")
    var username: xojostring = invoke("")
    @XojoIntrospection(OrigName = "Password", OrigType = "String")
    var password: xojostring = invoke("")
    /**
     * Adds nothing here; the declared exceptions list what an overriding method may throw.
     */
    @XojoIntrospection(OrigName = "AddRow")
    @Throws(databaseexception::class, invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
    open fun addrow(table: xojostring, row: databaserow){}

    @XojoIntrospection(OrigName = "BeginTransaction")
    open fun begintransaction(){}

    @XojoIntrospection(OrigName = "Close")
    open fun close(){}

    @XojoIntrospection(OrigName = "CommitTransaction")
    @Throws(databaseexception::class)
    open fun committransaction(){}

    @XojoIntrospection(OrigName = "Connect")
    open fun connect(){}

    @XojoIntrospection(OrigName = "ExecuteSQL")
    open fun executesql(sql: xojostring) {}

    /**
     * The array and vararg overloads are separate override points, so a subclass overriding only
     * one leaves the other a no-op.
     */
    @Throws(databaseexception::class)
    open fun executesql(sql: xojostring, values: xojoarray<xojovariant?>) {}

    open fun executesql(sql: xojostring, vararg values: xojovariant?) {}

    @XojoIntrospection(OrigName = "RollbackTransaction")
    open fun rollbacktransaction(){}

    @XojoIntrospection(OrigName = "SelectSQL", OrigType = "RowSet")
    open fun selectsql(sql: xojostring): rowset? { return null }

    /**
     * Same split as executesql: each select overload returns null unless it is overridden.
     */
    @Throws(databaseexception::class)
    open fun selectsql(sql: xojostring, values: xojoarray<xojovariant?>): rowset? { return null }

    @Throws(databaseexception::class)
    open fun selectsql(sql: xojostring, vararg values: xojovariant?): rowset? { return null }

    /**
     * Schema lookups by table name also return null in this base class.
     */
    @XojoIntrospection(OrigName = "TableColumns", OrigType = "RowSet")
    open fun tablecolumns(tableName: xojostring): rowset? { return null }

    @XojoIntrospection(OrigName = "TableIndexes", OrigType = "RowSet")
    open fun tableindexes(tableName: xojostring): rowset? { return null }

    @XojoIntrospection(OrigName = "Tables", OrigType = "RowSet")
    open fun tables(): rowset? { return null }

}
