// Stand-in for DatabaseUtils of the sqlite.org Android bindings (org.sqlite.database),
// which no package registry serves: it hands on to Android's own
// android.database.DatabaseUtils, which does the same work.
package org.sqlite.database

typealias DatabaseUtils = android.database.DatabaseUtils
