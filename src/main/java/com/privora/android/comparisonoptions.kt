/*
 * Selects whether a text comparison matches letter case or ignores it.
 */
package com.privora.android

enum class comparisonoptions {
    casesensitive,
    caseinsensitive
}
