/*
 * Wraps a java.util.Calendar in a date-and-time value that can be built from fields, epoch
 * seconds, a java.util.Date, another datetime or text, and that reports its fields, SQL strings
 * and locale-formatted text. Each instance pairs the calendar, which holds the instant and the
 * zone its fields are read in, with a separate timezone value that the add, subtract and
 * difference methods read. Adding or subtracting an interval works on a clone of the calendar and
 * returns a new object in the same zone, so an existing instance is not changed by that
 * arithmetic. Text is parsed either with locale styles or with fixed year/month/day patterns, and
 * parse failures come out as unsupportedoperationexception.
 */
package com.privora.android

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.Period
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Date
import java.util.Locale

open class datetime() {

    /**
     * Style names for tostring; none drops the date or time part, and if both are none the output
     * falls back to a short date.
     */
    enum class formatstyles {
        short_, medium, long_, full, none
    }

    companion object {
        /**
         * Parses date text into a new datetime, turning each "-" into "/" first, so "2020-01-02"
         * and "2020/01/02" parse the same way. With a locale it tries the locale's styles; without
         * one it uses fixed year-first patterns in English.
         */
        @Throws(unsupportedoperationexception::class)
        @XojoIntrospection(OrigName = "FromString", OrigType = "DateTime")
        fun fromstring(dateValue: xojostring, loc: locale? = null, tz: timezone? = null): datetime? {
            val dt_value = dateValue.replaceall(invoke("-"), invoke("/"))
            // Any ":" in the text means a time is present, and that picks the date-time formats
            // over the date-only ones.
            val timePart = dt_value.toString().split(":").size > 1
            try {
                val cal = Calendar.getInstance()
                // The zone the text is read in; with no zone given, the current zone is used both
                // for parsing and for the result.
                val zone = tz ?: timezone.current()
                if (loc != null) {
                    var parseSuccess = false
                    var errorMessage = ""
                    if (timePart) {
                        // datetime
                        val formatArray = arrayOf(DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG)
                        val timeFormatArray = arrayOf(DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG)
                        // Need to try them in every combination
                        for (i in formatArray.indices) {
                            val format = formatArray[i]
                            for (j in timeFormatArray.indices) {
                                try {
                                    val timeFormat = timeFormatArray[j]
                                    val mformatter: DateFormat = DateFormat.getDateTimeInstance(format, timeFormat, loc.GetLocale())
                                    // Lenient parsing lets out-of-range fields roll over, for
                                    // example a day of 32 moving into the next month, rather than
                                    // failing.
                                    mformatter.setLenient(true)
                                    mformatter.setTimeZone(zone.GetTimeZone())
                                    val date = mformatter.parse(dt_value.toString())
                                    cal.time = date!!
                                    parseSuccess = true
                                }
                                catch (err: ParseException) {
                                    errorMessage = err.message!!
                                }
                            }
                        }

                    }
                    else {
                        // Date only
                        val formatArray = arrayOf(DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG)
                        for (format in formatArray) {
                            try {
                                val mformatter: DateFormat = DateFormat.getDateInstance(format, loc.GetLocale())
                                mformatter.setLenient(true)
                                mformatter.setTimeZone(zone.GetTimeZone())
                                val date = mformatter.parse(dt_value.toString())
                                cal.setTime(date!!)
                                parseSuccess = true
                            } catch (err: ParseException) {
                                errorMessage = err.message!!
                            }
                        }
                    }
                    // Only when no format at all parsed does this throw, using the last
                    // ParseException message; any single success counts as parsed.
                    if (!parseSuccess ) {
                        throw unsupportedoperationexception(errorMessage)
                    }

                    // The text was parsed in this zone, and the result keeps it.
                    if (tz != null) {
                        cal.setTimeZone(tz.GetTimeZone())
                    }
                    else {
                        cal.setTimeZone(timezone.current().GetTimeZone())
                    }
                    // The parsed instant is copied into a new object built for the parsing zone,
                    // so its fields read in that zone.
                    val o = datetime(zone)
                    o._getCal().time = cal.time
                    return o
                }
                val formatter: SimpleDateFormat
                formatter = if (timePart) {
                    // Takes the pattern without seconds when countfields by ":" returns 2, and the
                    // pattern with seconds for any other count.
                    val formatStr = if ((dt_value.countfields(invoke(":")) != invoke(2))) "yyyy/MM/dd HH:mm:ss" else "yyyy/MM/dd HH:mm"
                    SimpleDateFormat(formatStr, Locale.ENGLISH)
                }
                else {
                    SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH)
                }
                // The parsed text is taken as wall-clock time in this zone, so the same text in
                // two zones gives two different instants.
                formatter.setTimeZone(zone.GetTimeZone())
                val date = formatter.parse(dt_value.toString())
                cal.time = date!!
                val o = datetime(zone)
                o._getCal().time = cal.time
                return o
            }
            catch (err: ParseException) {
                // Only ParseException is converted here; other exceptions raised during parsing
                // pass through unchanged.
                throw unsupportedoperationexception(err.message!!)
            }
        }

        @Throws(illegalcastexception::class)
        fun fromvariant(value: xojovariant): datetime? {
            // A variant holding no value gives null rather than an exception; any non-datetime
            // value throws illegalcastexception naming its class.
            val v = value.variantvalue ?: return null
            if (v is datetime) {
                return v
            }
            throw illegalcastexception(invoke(value.classname() + " cannot be cast to DateTime."))
        }

        @XojoIntrospection(OrigName = "Now", OrigType = "DateTime")
        fun now(tz: timezone?=null): datetime? {
            // With no zone given, the no-argument constructor is used, so the result has the
            // default-zone calendar and a default timezone().
            return if (tz != null) datetime(tz) else datetime()
        }
    }

    /**
     * Holds the instant. Its own time zone decides what the year, month, hour and other getters
     * return, and it is replaced by constructors that are given a zone.
     */
    private var calendar: Calendar = Calendar.getInstance()
    /**
     * Kept apart from calendar and read by isdaylightsavingstime, subtractdate, the timezone
     * getter and the zone of add and subtract results; the Int and Date constructors leave it as
     * the default.
     */
    private var zone = timezone()

    fun _getCal(): Calendar {
        return calendar
    }

    private fun padTwoDigits(number: xojonumber): String {
        val int_number = number.toInt()
        // Left-pads single digits only: 5 gives "05", while 12 and any larger value stay as they
        // are.
        return if (int_number < 10) "0$int_number" else int_number.toString()
    }

    // Constructors
    constructor(tz: timezone) : this() {
        // Builds a new calendar in the given zone, so the current instant's fields read in that
        // zone.
        calendar = Calendar.getInstance(tz.GetTimeZone())
        zone = tz
    }

    // Constructor for specifying all elements of a date. Nanosecond is kept with millisecond precision.
    constructor(
        year: xojonumber,
        month: xojonumber,
        day: xojonumber,
        hour: xojonumber = invoke(0),
        minute: xojonumber = invoke(0),
        second: xojonumber = invoke(0),
        nanosecond: xojonumber = invoke(0),
        tz: timezone?=null
    ) : this() {
        // The secondary constructor calls the member function below after this() has run, so
        // calendar and zone start at their defaults before fields are set.
        constructor(year, month, day, hour, minute, second, nanosecond, tz)
    }

    fun constructor(
        year: xojonumber,
        month: xojonumber,
        day: xojonumber,
        hour: xojonumber = invoke(0),
        minute: xojonumber = invoke(0),
        second: xojonumber = invoke(0),
        nanosecond: xojonumber = invoke(0),
        tz: timezone?=null
    ) {
        // With no zone, the calendar from this() is kept, so the fields are read as wall-clock
        // time in the default zone.
        if (tz != null) {
            calendar = Calendar.getInstance(tz.GetTimeZone())
            zone = tz
            calendar.setTimeZone(tz.GetTimeZone())
        }
        // Calendar months are zero-based, so month 1 becomes index 0.
        calendar.set(year.toInt(), month.toInt() - 1, day.toInt(), hour.toInt(), minute.toInt(), second.toInt())
        // set() with six fields leaves MILLISECOND as getInstance left it, so this line sets it on
        // purpose. The division truncates: 1,999,999 ns gives 1 ms.
        calendar.set(Calendar.MILLISECOND, nanosecond.toInt().div(1000000))
    }

    constructor(secondsFrom1970: xojonumber, tz: timezone?=null) : this() {
        constructor(secondsFrom1970, tz)
    }

    fun constructor(secondsFrom1970: xojonumber, tz: timezone?) {
        if (tz != null) {
            calendar = Calendar.getInstance(tz.GetTimeZone())
            zone = tz
        }

        // Seconds become milliseconds for Date, so 90 gives 90000 ms; fractions are dropped by
        // toLong first.
        val d = Date(secondsFrom1970.toLong() * 1000)
        calendar.time = d
    }

    /** Constructor that takes the seconds since 1970 as a Long. */
    internal constructor(secondsFrom1970: Long) : this() {
        // Same seconds-to-milliseconds step as above, but in the default zone with the default
        // timezone().
        val milliseconds = secondsFrom1970 * 1000
        val d = Date(milliseconds)
        calendar.time = d
    }

    /** Constructor that takes a system date */
    constructor(d: Date) : this() {
        calendar.time = d
    }

    /** Constructor that duplicates another datetime */
    @Throws(nilobjectexception::class)
    constructor(origDate: datetime) : this() {
        constructor(origDate)
    }

    @Throws(nilobjectexception::class)
    fun constructor(origDate: datetime?) {
        // A null source is rejected before any field is read.
        if (origDate == null) throw nilobjectexception()
        val tz = origDate.zone
        if (tz != null) {
            this.calendar = Calendar.getInstance(tz.GetTimeZone())
            this.zone = origDate.zone
        }
        // Copies the source's field values as its own calendar reads them, then stores them in a
        // calendar built for the source's zone.
        this.calendar.set(
            origDate.year.toInt(),
            origDate.month.toInt() - 1,
            origDate.day.toInt(),
            origDate.hour.toInt(),
            origDate.minute.toInt(),
            origDate.second.toInt()
        )
        this.calendar.timeZone = origDate.zone?.GetTimeZone()
    }

    /** Constructor that initializes a datetime with integers */
    constructor(
        year: Int,
        month: Int,
        day: Int,
        hour: Int = 0,
        minute: Int = 0,
        second: Int = 0,
        nanosecond: Int = 0
    ) : this() {
        calendar.set(year, month - 1, day, hour, minute, second)
        calendar.set(Calendar.MILLISECOND, nanosecond.div(1000000))
    }

    @XojoIntrospection(OrigName = "Year", OrigType = "Integer")
    open val year: xojonumber get() {
        return xojonumber(calendar.get(Calendar.YEAR), _integertype)
    }

    @XojoIntrospection(OrigName = "Month", OrigType = "Integer")
    open val month: xojonumber get() {
        // Calendar months run from 0, so one is added to give 1 for January through 12 for
        // December.
        return xojonumber(calendar.get(Calendar.MONTH) + 1, _integertype)
    }

    @XojoIntrospection(OrigName = "Day", OrigType = "Integer")
    open val day: xojonumber get() {
        return xojonumber(calendar.get(Calendar.DAY_OF_MONTH), _integertype)
    }

    @XojoIntrospection(OrigName = "WeekOfYear", OrigType = "Integer")
    open val weekofyear: xojonumber get() {
        return xojonumber(calendar.get(Calendar.WEEK_OF_YEAR), _integertype)
    }

    @XojoIntrospection(OrigName = "DayOfYear", OrigType = "Integer")
    open val dayofyear: xojonumber get() {
        return xojonumber(calendar.get(Calendar.DAY_OF_YEAR), _integertype)
    }

    @XojoIntrospection(OrigName = "DayOfWeek", OrigType = "Integer")
    open val dayofweek: xojonumber get() {
        // Uses Calendar numbering: 1 is Sunday and 7 is Saturday.
        return xojonumber(calendar.get(Calendar.DAY_OF_WEEK), _integertype)
    }

    @XojoIntrospection(OrigName = "Hour", OrigType = "Integer")
    open val hour: xojonumber get() {
        return xojonumber(calendar.get(Calendar.HOUR_OF_DAY), _integertype)
    }

    @XojoIntrospection(OrigName = "Minute", OrigType = "Integer")
    open val minute: xojonumber get() {
        return xojonumber(calendar.get(Calendar.MINUTE), _integertype)
    }

    @XojoIntrospection(OrigName = "Nanosecond", OrigType = "Integer")
    open val nanosecond: xojonumber get() {
        // Only milliseconds are stored, so this is always a multiple of 1,000,000: 7 ms reads as
        // 7,000,000.
        return xojonumber(calendar.get(Calendar.MILLISECOND) * 1000000, _integertype)
    }

    @XojoIntrospection(OrigName = "Second", OrigType = "Integer")
    open val second: xojonumber get() {
        return xojonumber(calendar.get(Calendar.SECOND), _integertype)
    }

    @XojoIntrospection(OrigName = "IsDaylightSavingsTime", OrigType = "Boolean")
    open val isdaylightsavingstime : Boolean get() {
        // Checks the instant against the zone field, not against the calendar's own time zone.
        val tz = zone.GetTimeZone()
        return tz.inDaylightTime(this.calendar.time)
    }

    /** Subtracts a DateInterval from this object. */
    @Throws(nilobjectexception::class)
    operator fun minus(interval: dateinterval?) : datetime? {
        if (interval == null) throw nilobjectexception()
        return subtractinterval(interval)
    }

    /** Adds a DateInterval to this object. */
    @Throws(nilobjectexception::class)
    operator fun plus(interval: dateinterval?) : datetime? {
        if (interval == null) throw nilobjectexception()
        return addinterval(interval)
    }

    @XojoIntrospection(OrigName = "SecondsFrom1970", OrigType = "Integer")
    open val secondsfrom1970: xojonumber get() {
        // Integer division truncates toward zero, so 1999 ms gives 1 and -1500 ms gives -1.
        val mTime = this.calendar.time.time / 1000
        return xojonumber(mTime, _integertype)
    }

    @XojoIntrospection(OrigName = "SQLDate", OrigType = "String")
    open val sqldate: xojostring get() {return invoke(padTwoDigits(year) + "-" + padTwoDigits(month) + "-" + padTwoDigits(day))}

    @XojoIntrospection(OrigName = "SQLDateTime", OrigType = "String")
    open val sqldatetime: xojostring
        get() {
            // Adds 24-hour time to sqldate, with each part padded to two digits.
            return invoke(sqldate.toString() + " " + padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second))
        }

    @XojoIntrospection(OrigName = "TimeZone", OrigType = "TimeZone")
    open val timezone: timezone get() {
        return zone
    }

    /** Adds an interval to and returns a new datetime. */
    @Throws(nilobjectexception::class)
    @XojoIntrospection(OrigName = "AddInterval", OrigType = "DateTime")
    open fun addinterval(interval: dateinterval?) : datetime? {
        if (interval == null) throw nilobjectexception()
        // The clone keeps this object unchanged. Amounts are added from smallest to largest unit,
        // and each add normalises the result, so a month step from day 31 into a 30-day month ends
        // on day 30.
        val c = calendar.clone() as Calendar
        // Sub-millisecond parts of the interval are truncated, so 999,999 ns adds nothing.
        c.add(Calendar.MILLISECOND, interval.nanoseconds.toInt().div(1000000))
        c.add(Calendar.SECOND, interval.seconds.toInt())
        c.add(Calendar.MINUTE, interval.minutes.toInt())
        c.add(Calendar.HOUR, interval.hours.toInt())
        c.add(Calendar.DATE, interval.days.toInt())
        c.add(Calendar.MONTH, interval.months.toInt())
        c.add(Calendar.YEAR, interval.years.toInt())
        val d = c.time
        // The result keeps this object's zone, so its fields read in the same zone.
        return datetime(zone).also { it._getCal().time = d }
    }

    /** Adds the given amounts to and returns a new datetime. */
    @Throws(nilobjectexception::class)
    @XojoIntrospection(OrigName = "AddInterval", OrigType = "DateTime")
    open fun addinterval(
        years: xojonumber = invoke(0),
        months: xojonumber = invoke(0),
        days: xojonumber = invoke(0),
        hours: xojonumber = invoke(0),
        minutes: xojonumber = invoke(0),
        seconds: xojonumber = invoke(0),
        nanoseconds: xojonumber = invoke(0)
    ) : datetime? {
        // Builds an interval from the separate amounts and hands it to the method above.
        return addinterval(dateinterval(years, months, days, hours, minutes, seconds, nanoseconds))
    }

    @Throws(nilobjectexception::class)
    @XojoIntrospection(OrigName = "SubtractInterval", OrigType = "DateTime")
    open fun subtractinterval(interval: dateinterval?) : datetime? {
        if (interval == null) throw nilobjectexception()
        val dint = interval
        // Same order and cloning as addinterval, with each amount negated. Because month steps
        // clamp the day, subtracting an interval after adding it can land on a different day from
        // the start.
        val c = calendar.clone() as Calendar
        c.add(Calendar.MILLISECOND, -dint.nanoseconds.toInt().div(1000000))
        c.add(Calendar.SECOND, -dint.seconds.toInt())
        c.add(Calendar.MINUTE, -dint.minutes.toInt())
        c.add(Calendar.HOUR, -dint.hours.toInt())
        c.add(Calendar.DATE, -dint.days.toInt())
        c.add(Calendar.MONTH, -dint.months.toInt())
        c.add(Calendar.YEAR, -dint.years.toInt())
        val d = c.time
        // Like addinterval, the result is a new object in this object's zone.
        return datetime(zone).also { it._getCal().time = d }
    }

    /** Subtracts the given amounts and returns a new datetime. */
    @Throws(nilobjectexception::class)
    @XojoIntrospection(OrigName = "SubtractInterval", OrigType = "DateTime")
    open fun subtractinterval(
        years: xojonumber = invoke(0),
        months: xojonumber = invoke(0),
        days: xojonumber = invoke(0),
        hours: xojonumber = invoke(0),
        minutes: xojonumber = invoke(0),
        seconds: xojonumber = invoke(0),
        nanoseconds: xojonumber = invoke(0)
    ) : datetime? {
        return subtractinterval(dateinterval(years, months, days, hours, minutes, seconds, nanoseconds))
    }

    /** Returns a new DateInterval for the interval between this date and another date. */
    @Throws(nilobjectexception::class)
    fun minus(dt2: datetime?) : dateinterval? {
        // Equivalent to subtractdate, with the same null check.
        if (dt2 == null) throw nilobjectexception()
        return subtractdate(dt2)
    }

    /** Returns a new DateInterval for the interval between this date and another date. */
    @Throws(nilobjectexception::class)
    @XojoIntrospection(OrigName = "SubtractDate", OrigType = "DateInterval")
    open fun subtractdate(dt2: datetime?) : dateinterval? {
        if (dt2 == null) throw nilobjectexception()
        // The date part comes from Period.between on the local dates, and the time part comes
        // separately from Duration.between on the local times, each read in its own object's zone.
        val interval = dateinterval()

        // The zone abbreviation is the zone's id; ZoneId.SHORT_IDS maps the old three-letter ids,
        // such as "PST", that ZoneId.of does not know by themselves.
        val firstZone = ZoneId.of(this.zone.abbreviation.toString(), ZoneId.SHORT_IDS)
        val secondZone = ZoneId.of(dt2.zone.abbreviation.toString(), ZoneId.SHORT_IDS)
        val diffFrom = ZonedDateTime.ofInstant(this.calendar.toInstant(), firstZone)
        val diffTo = ZonedDateTime.ofInstant(dt2.calendar.toInstant(), secondZone)
        val period : Period
        // The period runs from dt2 to this, so a later this gives positive years, months and days.
        period = Period.between(diffTo.toLocalDate(), diffFrom.toLocalDate())
        interval.years = xojonumber(period.years, _integertype)
        interval.months = xojonumber(period.months, _integertype)
        interval.days = xojonumber(period.days, _integertype)

        // The time difference can be negative, for example when this time is earlier in the day,
        // while the date part stays positive.
        val duration = Duration.between(diffTo.toLocalTime(), diffFrom.toLocalTime())
        // Breaks the duration into parts: from 08:15:05 to 10:30:15 the duration is 8110 s, giving
        // 2 hours, 135 - 120 = 15 minutes and 8110 - 8100 = 10 seconds.
        interval.hours = xojonumber(duration.toHours(), _integertype)
        interval.minutes = xojonumber(duration.toMinutes() - (duration.toHours() * 60), _integertype)
        interval.seconds = xojonumber(duration.seconds - (duration.toMinutes() * 60), _integertype)
        // The nanoseconds left over after whole seconds are removed.
        interval.nanoseconds = xojonumber(duration.toNanos() - (duration.seconds * 1000000000), _integertype)
        return interval
    }

    /** The datetime Converted to a string, in the current locale.*/
    @XojoIntrospection(OrigName = "ToString", OrigType = "String")
    fun tostring(dateStyle: formatstyles = formatstyles.medium, timeStyle: formatstyles = formatstyles.medium) : xojostring {
        // Uses locale.current() rather than the JVM default that the overload below falls back to
        // for null.
        return tostring(locale.current(), dateStyle, timeStyle)
    }

    /** The datetime Converted to a string, in the given locale (the default one when null), with optional date and time styles.*/
    @XojoIntrospection(OrigName = "ToString", OrigType = "String")
    open fun tostring(loc: locale?=null, dateStyle: formatstyles = formatstyles.medium, timeStyle: formatstyles = formatstyles.medium) : xojostring {
        var p_locale: java.util.Locale
        if (loc != null) {
            p_locale = loc.GetLocale()
        }
        else {
            p_locale = java.util.Locale.getDefault()
        }
        // -1 marks a style that is none, so that part is left out of the format chosen below.
        var dFormat = -1
        var tFormat = -1

        when (dateStyle) {
            formatstyles.full -> dFormat = DateFormat.FULL
            formatstyles.long_ -> dFormat = DateFormat.LONG
            formatstyles.medium -> dFormat = DateFormat.MEDIUM
            formatstyles.short_ -> dFormat = DateFormat.SHORT
            else -> {}
        }
        when (timeStyle) {
            formatstyles.full -> tFormat = DateFormat.FULL
            formatstyles.long_ -> tFormat = DateFormat.LONG
            formatstyles.medium -> tFormat = DateFormat.MEDIUM
            formatstyles.short_ -> tFormat = DateFormat.SHORT
            else -> {}
        }

        // The fallback, used only when both styles are none.
        var f = DateFormat.getDateInstance(DateFormat.SHORT, p_locale)

        if (dFormat >= 0 && tFormat >= 0) {
            f = DateFormat.getDateTimeInstance(dFormat, tFormat, p_locale)
        }
        else {
            if (dFormat >= 0) {
                f = DateFormat.getDateInstance(dFormat, p_locale)
            }
            else if (tFormat >= 0) {
                f = DateFormat.getTimeInstance(tFormat, p_locale)
            }
        }
        // Giving the formatter this calendar makes the text come out in the calendar's time zone.
        f.setCalendar(this.calendar)
        return xojostring(f.format(this.calendar.time))
    }

    operator fun compareTo(value: datetime): Int {
        // Compares whole epoch seconds, so two instants less than a second apart can compare as
        // equal.
        return this.secondsfrom1970.compareTo(value.secondsfrom1970)
    }
}
