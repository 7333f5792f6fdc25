package com.syvotix.heparinheuristics

import com.privora.android.XojoIntrospection
import com.privora.android._doublefromstring
import com.privora.android._doubletype
import com.privora.android._integertype
import com.privora.android.databaseexception
import com.privora.android.folderitem
import com.privora.android.invoke
import com.privora.android.messagebox
import com.privora.android.mobilescreen
import com.privora.android.nilobjectexception
import com.privora.android.specialfolder
import com.privora.android.sqlitedatabase
import com.privora.android.xojonumber
import com.privora.android.xojostring
import com.privora.android.xojovariant

class heparindoseview : mobilescreen() {
    /**
     *
     * Adds the default values to the database.
     *
     */
    @XojoIntrospection(OrigName = "AddDefaults", OrigType = "", Scope = "Private")
    fun adddefaults() {
        var sql = invoke("")
        // ID is left out on purpose. It is declared INTEGER with PRIMARY KEY(ID), which SQLite
        // treats as the rowid, so it is filled in automatically.
        sql = invoke("INSERT INTO DEFAULTS ( ")
        sql += invoke("iStatNoOACDEFAULT , iStatObsNoOAC , ")
        sql += invoke("iStatASPIRINDEFAULT , iStatObsASPIRIN , ")
        sql += invoke("iStatAPIXABANDEFAULT ,  iStatObsAPIXABAN , ")
        sql += invoke("iStatDABIGATRANDEFAULT , iStatObsDABIGATRAN ,  ")
        sql += invoke("iStatEdoxabanDEFAULT , iStatObsEdoxaban ,  ")
        sql += invoke("iStatRIVAROXABANDEFAULT , iStatObsRIVAROXABAN ,  ")
        sql += invoke("iStatWARFARINDEFAULT , iStatObsWARFARIN ,  ")
        sql += invoke("H_NoOACDEFAULT , H_ObsNoOAC , ")
        sql += invoke("H_ASPIRINDEFAULT , H_ObsASPIRIN , ")
        sql += invoke("H_APIXABANDEFAULT ,  H_ObsAPIXABAN , ")
        sql += invoke("H_DABIGATRANDEFAULT , H_ObsDABIGATRAN ,  ")
        sql += invoke("H_EdoxabanDEFAULT , H_ObsEdoxaban ,  ")
        sql += invoke("H_RIVAROXABANDEFAULT , H_ObsRIVAROXABAN ,  ")
        sql += invoke("H_WARFARINDEFAULT , H_ObsWARFARIN, ")
        sql += invoke("M_NoOACDEFAULT , M_ObsNoOAC , ")
        sql += invoke("M_ASPIRINDEFAULT , M_ObsASPIRIN , ")
        sql += invoke("M_APIXABANDEFAULT ,  M_ObsAPIXABAN , ")
        sql += invoke("M_EdoxabanDEFAULT , M_ObsEdoxaban ,  ")
        sql += invoke("M_DABIGATRANDEFAULT , M_ObsDABIGATRAN ,  ")
        sql += invoke("M_RIVAROXABANDEFAULT , M_ObsRIVAROXABAN ,  ")
        sql += invoke("M_WARFARINDEFAULT , M_ObsWARFARIN  ) ")
        sql += invoke( "VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10, ?11, ?12, ?13, ?14, ?15, ?16, ?17, ?18, ?19, ?20, ?21, ?22,")
        sql += invoke( "?23, ?24, ?25, ?26, ?27, ?28, ?29, ?30, ?31, ?32, ?33, ?34, ?35, ?36,")
        sql += invoke("?37, ?38,?39,?40,?41,?42);")

        try {
            // Values bind by position to ?1..?42 in the column order written above, not the CREATE
            // TABLE order. The M_ columns list Edoxaban before DABIGATRAN, so any reordering must
            // move the column name and its value together. There are 3 prefixes × 7 drugs × 2
            // columns = 42.
            db!!.executesql(sql,
                // iSTAT
                xojovariant(invoke ("69.23")), // iStatNoOACDEFAULT,
                xojovariant(invoke (1)),  // iStatObsNoOAC,
                xojovariant(invoke("70.56")), // iStatASPIRINDEFAULT,
                xojovariant(invoke (1)),  // iStatObsASPIRIN
                xojovariant(invoke("80.85")),  // iStatAPIXABANDEFAULT,
                xojovariant(invoke (1)),  // iStatObsAPIXABAN,
                xojovariant(invoke("90.03")),  // iStatDABIGATRANDEFAULT,
                xojovariant(invoke (1)),  // iStatObsDABIGATRAN,
                xojovariant(invoke("80")),  // iStatEdoxabanDEFAULT,
                xojovariant(invoke (1)),  // iStatObsEdoxaban,
                xojovariant(invoke("84.18")),  // iStatRIVAROXABANDEFAULT,
                xojovariant(invoke (1)),  // iStatObsRIVAROXABAN,
                xojovariant(invoke("88.35")),  // iStatWARFARINDEFAULT,
                xojovariant(invoke (1)),  // iStatObsWARFARIN,

                xojovariant(invoke("85.17")),  // H_NoOACDEFAULT,
                xojovariant(invoke (1)),  // H_ObsNoOAC,
                xojovariant(invoke("81.85")),  // H_ASPIRINDEFAULT,
                xojovariant(invoke (1)),  // H_ObsASPIRIN,
                xojovariant(invoke("98.07")),  // H_APIXABANDEFAULT,
                xojovariant(invoke (1)),  // H_ObsAPIXABAN,
                xojovariant(invoke("88.28")),  // H_DABIGATRANDEFAULT,
                xojovariant(invoke (1)),  // H_ObsDABIGATRAN
                xojovariant(invoke("80.0")),  // H_EdoxabanDEFAULT,
                xojovariant(invoke (1)),  // H_ObsEdoxaban,
                xojovariant(invoke("100.95")),  // H_RIVAROXABANDEFAULT,
                xojovariant(invoke (1)),  // H_ObsRIVAROXABAN,
                xojovariant(invoke("160.58")),  // H_WARFARINDEFAULT,
                xojovariant(invoke (1)),  // H_ObsWARFARIN,


                xojovariant(invoke("96.83")), // M_NoOACDEFAULT,
                xojovariant(invoke (1)),  // M_ObsNoOAC,
                xojovariant(invoke("87.32")),  // M_ASPIRINDEFAULT,
                xojovariant(invoke (1)), // M_ObsASPIRIN
                xojovariant(invoke("83.03")), // M_APIXABANDEFAULT,
                xojovariant(invoke (1)), // M_ObsAPIXABAN ,
                xojovariant(invoke("80")), // M_EdoxabanDEFAULT,
                xojovariant(invoke (1)), // M_ObsEdoxaban ,
                xojovariant(invoke("80")), // M_DABIGATRANDEFAULT,
                xojovariant(invoke (1)), // M_ObsDABIGATRAN,
                xojovariant(invoke("80")), // M_RIVAROXABANDEFAULT,
                xojovariant(invoke (1)), // M_ObsRIVAROXABAN,
                xojovariant(invoke("101.915")), // M_WARFARINDEFAULT,
                xojovariant(invoke (1))  // M_ObsWARFARIN,



            )
        } catch (e: NullPointerException) {
          // Null dereferences from !! are rethrown as the Xojo nil-object exception so callers
          // only need to handle the Xojo type. The same pattern appears in the other methods.
          throw   nilobjectexception()
        }
    }
    /**
     *
     * Calculates the initial heparin dose from the desired ACT, the pre-heparin ACT,
     * the estimated blood volume and the divisor given in oacvalue. The stored dose
     * is left unchanged when any of the three settings is zero.
     *
     */
    @XojoIntrospection(OrigName = "CalculateHeparinDose", OrigType = "Integer", Scope = "Public")
    fun calculateheparindose(oacvalue: xojostring): xojonumber {
        // The divisor comes from the text in oacvalue, such as a stored DEFAULT value like "80".
        val divisor = xojonumber(_doublefromstring(oacvalue), _doubletype)

        // The stored initialheparindose is returned unchanged when any of the three inputs is
        // zero. Before the first successful calculation, that means whatever initial value it
        // holds.
        if ((actdesired != invoke (0)) && (actpreheparin != invoke (0)) && (estimatedbloodvolume != invoke(0))) {
            // Example: desired 400, pre-heparin 120, blood volume 5000 and oacvalue "80" give (400
            // − 120) × 5000 / 80 = 17500, stored as an integer.
            initialheparindose = xojonumber(
                (((actdesired - (actpreheparin)) * (estimatedbloodvolume)) / (divisor)),
                _integertype
            )

        }

        return initialheparindose
    }

    /**
     *
     * Connects to the database, or creates it and fills it with the defaults
     * if it doesn't exist yet.
     *
     */
    @XojoIntrospection(OrigName = "CreateDatabase", OrigType = "", Scope = "Public")
    fun createdatabase() {
        val databaseFile: folderitem?
        try {
            databaseFile = specialfolder.documents!!.child(
                invoke("ACTDefaults.sqlite")
            )
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        val database = sqlitedatabase()
        // db is assigned before the file is checked, so the connect and create calls below both
        // use this instance.
        db = database
        database.databasefile = databaseFile!!

        val exists: Boolean
        try {
            exists = databaseFile.exists
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        // An existing file is only connected. Its table and defaults are assumed to be present
        // already.
        if (exists) {
            try {
                try {
                    db!!.connect()
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            } catch (error: databaseexception) {
                try {
                    messagebox(
                        invoke("Error connecting to database: ")
                            .plus(error.message())
                    )
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            }
        } else {
            try {
                /* Create the database */
                try {
                    db!!.createdatabase()
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
                // This flag must be set before createdatatable, because that method only runs its
                // SQL when isconnected is true.
                isconnected = true
                // The table must exist before adddefaults inserts into it. A databaseexception
                // raised by adddefaults reaches the catch below and clears isconnected.
                createdatatable()
                adddefaults()
            } catch (error: databaseexception) {
                isconnected = false
                try {
                    messagebox(
                        invoke("Error creating database: ")
                            .plus(error.message())
                    )
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            }
        }
    }

    /**
     *
     * Creates the data table in the database.
     *
     */
    @XojoIntrospection(OrigName = "CreateDataTable", OrigType = "", Scope = "Public")
    fun createdatatable() {
        var sql = invoke("")

        /* Set up the SQL statemnt. */
        sql = invoke("CREATE TABLE DEFAULTS (ID INTEGER NOT NULL,  ")
        // DEFAULT columns are TEXT and hold decimal strings, such as "69.23". Obs columns are
        // INTEGER counts, seeded to 1 by adddefaults.
        sql += invoke("iStatNoOACDEFAULT TEXT, iStatObsNoOAC INTEGER, ")
        sql += invoke("iStatASPIRINDEFAULT TEXT, iStatObsASPIRIN INTEGER, ")
        sql += invoke("iStatAPIXABANDEFAULT TEXT,  iStatObsAPIXABAN INTEGER, ")
        sql += invoke("iStatDABIGATRANDEFAULT TEXT, iStatObsDABIGATRAN INTEGER,  ")
        sql += invoke("iStatEdoxabanDEFAULT TEXT, iStatObsEdoxaban INTEGER,  ")
        sql += invoke("iStatRIVAROXABANDEFAULT TEXT, iStatObsRIVAROXABAN INTEGER,  ")
        sql += invoke("iStatWARFARINDEFAULT TEXT, iStatObsWARFARIN INTEGER,  ")


        sql += invoke("H_NoOACDEFAULT TEXT, H_ObsNoOAC INTEGER, ")
        sql += invoke("H_ASPIRINDEFAULT TEXT, H_ObsASPIRIN INTEGER, ")
        sql += invoke("H_APIXABANDEFAULT TEXT,  H_ObsAPIXABAN INTEGER, ")
        sql += invoke("H_DABIGATRANDEFAULT TEXT, H_ObsDABIGATRAN INTEGER,  ")
        sql += invoke("H_EdoxabanDEFAULT TEXT, H_ObsEdoxaban INTEGER,  ")
        sql += invoke("H_RIVAROXABANDEFAULT TEXT, H_ObsRIVAROXABAN INTEGER,  ")
        sql += invoke("H_WARFARINDEFAULT TEXT, H_ObsWARFARIN INTEGER,  ")


        sql += invoke("M_NoOACDEFAULT TEXT, M_ObsNoOAC INTEGER, ")
        sql += invoke("M_ASPIRINDEFAULT TEXT, M_ObsASPIRIN INTEGER, ")
        sql += invoke("M_APIXABANDEFAULT TEXT,  M_ObsAPIXABAN INTEGER, ")
        sql += invoke("M_DABIGATRANDEFAULT TEXT, M_ObsDABIGATRAN INTEGER,  ")
        sql += invoke("M_EdoxabanDEFAULT TEXT, M_ObsEdoxaban INTEGER,  ")
        sql += invoke("M_RIVAROXABANDEFAULT TEXT, M_ObsRIVAROXABAN INTEGER,  ")
        sql += invoke("M_WARFARINDEFAULT TEXT, M_ObsWARFARIN INTEGER,  ")

        // The final line closes the list that the trailing commas above leave open. Declaring ID
        // as INTEGER here makes it SQLite's rowid alias.
        sql += invoke("PRIMARY KEY(ID));")

        /* Does the user have a database connected yet? */
        if (isconnected) {
            /* Run the SQL */
            try {
                try {
                    // A SQL failure is shown in a message box and not rethrown, so the caller
                    // continues.
                    db!!.executesql(sql)
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            } catch (error: databaseexception) {
                try {
                    messagebox(
                        invoke("Error executing SQL sataement: ")
                            .plus(error.message())
                    )
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            }
        } else {
            // This is reached when createdatatable is called on a database that createdatabase did
            // not just create.
            messagebox(invoke("Create the database first."))
        }
    }

}
