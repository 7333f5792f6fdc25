// Stand-in for SQLiteCursor of the sqlite.org Android bindings (org.sqlite.database),
// which no package registry serves: it hands on to Android's own
// android.database.sqlite.SQLiteCursor, which does the same work.
package org.sqlite.database.sqlite

typealias SQLiteCursor = android.database.sqlite.SQLiteCursor
