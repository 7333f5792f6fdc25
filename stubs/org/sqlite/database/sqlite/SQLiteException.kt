// Stand-in for SQLiteException of the sqlite.org Android bindings (org.sqlite.database),
// which no package registry serves: it hands on to Android's own
// android.database.sqlite.SQLiteException, which does the same work.
package org.sqlite.database.sqlite

typealias SQLiteException = android.database.sqlite.SQLiteException
