// Stand-in for SQLiteDatabase of the sqlite.org Android bindings (org.sqlite.database),
// which no package registry serves: it hands on to Android's own
// android.database.sqlite.SQLiteDatabase, which does the same work.
package org.sqlite.database.sqlite

typealias SQLiteDatabase = android.database.sqlite.SQLiteDatabase
