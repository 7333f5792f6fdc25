// Stand-in for DatabaseErrorHandler of the sqlite.org Android bindings (org.sqlite.database),
// which no package registry serves: it hands on to Android's own
// android.database.DatabaseErrorHandler, which does the same work.
package org.sqlite.database

typealias DatabaseErrorHandler = android.database.DatabaseErrorHandler
