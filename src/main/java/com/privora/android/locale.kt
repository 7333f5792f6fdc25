/*
 * Wraps a java.util.Locale and returns its currency symbol, number separators and language tag as
 * xojostring values. Instances come from the default or root locale through the companion, from a
 * Java Locale directly, or from a "language-country" string that the member function constructor
 * parses.
 */
package com.privora.android

import java.util.Currency
import java.util.Locale

open class locale {

  private lateinit var loc: Locale

  companion object {
    @XojoIntrospection(OrigName = "Current", OrigType = "Locale")
    fun current(): locale {
      return locale(java.util.Locale.getDefault())
    }

    @XojoIntrospection(OrigName = "Raw", OrigType = "Locale")
    fun raw(): locale {
      // The root locale has no country, so currencysymbol throws for it.
      return locale(java.util.Locale.ROOT)
    }
  }

  /*
   * The constructor for the Locale class. Instantiates a locale object
   * with the specified LocaleIdentifier, in the form "language-country".
   * For example "en-US".
  */
  @Throws(invalidargumentexception::class)
  constructor(localeIdentifier: xojostring) {
    // Calls the member function named constructor, which parses the identifier and sets loc.
    this.constructor(localeIdentifier)
  }

  constructor(loc: java.util.Locale) {
    this.loc = loc
  }

  fun GetLocale(): Locale {
    return loc
  }

  @Throws(invalidargumentexception::class)
  fun constructor(localeIdentifier: xojostring) {
    val locs = localeIdentifier.toString().split("-")
    // "en-US" splits into ["en", "US"] and is accepted, while "en" or "zh-Hant-TW" give one or
    // three parts and are rejected.
    if (locs.size != 2) {
      throw invalidargumentexception("both language and country are required, such as en-US")
    }
    loc = Locale(locs[0], locs[1])
  }

  @XojoIntrospection(OrigName = "CurrencySymbol", OrigType = "String")
  val currencysymbol: xojostring
    @Throws(invalidargumentexception::class)
    get() {
      // Currency.getInstance throws IllegalArgumentException when the locale's country has no ISO
      // currency, and that is rethrown as invalidargumentexception.
      return try {
        val curr = Currency.getInstance(loc)
        xojostring(curr.symbol)
      } catch (e: IllegalArgumentException) {
        val msg = e.message!!
        throw invalidargumentexception(msg)
      }
    }

  @XojoIntrospection(OrigName = "DecimalSeparator", OrigType = "String")
  val decimalseparator: xojostring
    get() = xojostring(java.text.DecimalFormatSymbols.getInstance(loc).decimalSeparator.toString())

  @XojoIntrospection(OrigName = "GroupingSeparator", OrigType = "String")
  val groupingseparator: xojostring
    get() = xojostring(java.text.DecimalFormatSymbols.getInstance(loc).groupingSeparator.toString())

  @XojoIntrospection(OrigName = "Identifier", OrigType = "String")
  val identifier: xojostring
    get() = xojostring(loc.toLanguageTag())

}
