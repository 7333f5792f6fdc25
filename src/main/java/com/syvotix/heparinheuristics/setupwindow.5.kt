package com.syvotix.heparinheuristics

import com.privora.android.XojoIntrospection
import com.privora.android.databaseexception
import com.privora.android.folderitem
import com.privora.android.invoke
import com.privora.android.messagebox
import com.privora.android.mobilescreen
import com.privora.android.nilobjectexception
import com.privora.android.specialfolder
import com.privora.android.sqlitedatabase
import com.privora.android.xojostring
import com.privora.android.xojovariant

// Setup screen. The updatedefaults method writes the default values for the selected
// anticoagulant and ACT device into the defaults database.
class setupwindow : mobilescreen() {
    
    // ============================================ 
    // Public Methods
    // ============================================ 
    
    @XojoIntrospection(OrigName = "UpdateDefaults", OrigType = "", Scope = "Public")
    fun updatedefaults() {
        
        var sql: xojostring = "".invoke()
        
        var dbFile: folderitem?
        try {
            // The database file is looked up as ACTDefaults.sqlite in the documents folder. If
            // that folder is null, the NullPointerException is turned into the framework's
            // nilobjectexception.
            dbFile = specialfolder.documents!!.child("ACTDefaults.sqlite".invoke())
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        // this is a test to see if we can connect to the database
        if (dbFile != null) {
            // connect to the database
            val defaultsDb = sqlitedatabase()
            // This database object is used only for the connection test and is never closed here.
            defaultsDb.databasefile = dbFile
            // A failed connect only shows a message and the method goes on to the update. The
            // "Connected to" message appears only when connect returns normally.
            try {
                try {
                    defaultsDb.connect()
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
                
                try {
                    messagebox("Connected to ".invoke() + dbFile.name)
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            } catch (ex: databaseexception) {
                try {
                    messagebox("Error: ".invoke() + ex.message())
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            }
        }
        
        // Only the first set flag is written, in the order no-OAC, aspirin, apixaban, dabigatran,
        // edoxaban, rivaroxaban, warfarin; if several flags are set, the later ones are ignored.
        // If no flag is set, nothing is written.
        if (nooacflag) {
            // Device names are matched exactly, case included. If actdevice matches none of the
            // three names, sql stays empty and executesql is still called with it.
            if (actdevice == "iStat".invoke()) {
                // ?1 holds the default value and ?2 holds the matching Obs value. Only the row
                // with ID = 1 is changed, so if that row is missing the update changes nothing and
                // raises no error.
                sql = xojostring("UPDATE DEFAULTS Set iStatNoOACDEFAULT = ?1, iStatObsNoOAC  = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Hemochron".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set H_NoOACDEFAULT = ?1, H_ObsNoOAC = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Medtronic".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set M_NoOACDEFAULT = ?1, M_ObsNoOAC = ?2 WHERE ID = 1".invoke())
            }
            
            try {
                try {
                    // The update goes through db, not the defaultsDb connection opened above, so
                    // the connection test does not prove that this write has an open database. A
                    // null db becomes a nilobjectexception, which this block does not catch.
                    db!!.executesql(sql,
                            try {
                                // The value is sent as the text of nooac, not as a number. If
                                // nooac or n_nooac is null, the caller gets a nilobjectexception
                                // instead of the database error message.
                                xojovariant(nooac!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            },
                            try {
                                xojovariant(n_nooac!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            }
                    )
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            } catch (ex: databaseexception) {
                try {
                    messagebox("Database error: ".invoke() + ex.message())
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
                // After a failed write the screen shows the error and returns. Because only one
                // branch ever runs, this return ends the method the same way falling through
                // would.
                return
            }
            
            
        }
        else if (aspirinflag) {
            if (actdevice == "iStat".invoke()) {
                // Every drug branch follows the no-OAC pattern. iStat columns take the iStat
                // prefix, Hemochron columns take H_, and Medtronic columns take M_, with the drug
                // name in the middle. A new device or drug needs a matching column pair in
                // DEFAULTS.
                sql = xojostring("UPDATE DEFAULTS Set iStatASPIRINDEFAULT = ?1, iStatObsASPIRIN  = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Hemochron".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set H_ASPIRINDEFAULT = ?1, H_ObsASPIRIN = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Medtronic".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set M_ASPIRINDEFAULT = ?1, M_ObsASPIRIN = ?2 WHERE ID = 1".invoke())
            }
            
            try {
                try {
                    db!!.executesql(sql,
                            try {
                                // Same binding as no-OAC: aspirin fills ?1 and n_aspirin fills ?2,
                                // both as text.
                                xojovariant(aspirin!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            },
                            try {
                                xojovariant(n_aspirin!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            }
                    )
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            } catch (ex: databaseexception) {
                try {
                    messagebox("Database error: ".invoke() + ex.message())
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
                return
            }
            
        }
        else if (apixabanflag) {
            if (actdevice == "iStat".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set iStatAPIXABANDEFAULT = ?1, iStatObsAPIXABAN  = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Hemochron".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set H_APIXABANDEFAULT = ?1, H_ObsAPIXABAN = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Medtronic".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set M_APIXABANDEFAULT = ?1, M_ObsAPIXABAN = ?2 WHERE ID = 1".invoke())
            }
            
            try {
                try {
                    db!!.executesql(sql,
                            try {
                                // apixaban fills ?1 and n_apixaban fills ?2, both as text.
                                xojovariant(apixaban!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            },
                            try {
                                xojovariant(n_apixaban!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            }
                    )
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            } catch (ex: databaseexception) {
                try {
                    messagebox("Database error: ".invoke() + ex.message())
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
                return
            }
            
            
        }
        else if (dabigatranflag) {
            if (actdevice == "iStat".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set iStatDABIGATRANDEFAULT = ?1, iStatObsDABIGATRAN  = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Hemochron".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set H_DABIGATRANDEFAULT = ?1, H_ObsDABIGATRAN = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Medtronic".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set M_DABIGATRANDEFAULT = ?1, M_ObsDABIGATRAN = ?2 WHERE ID = 1".invoke())
            }
            
            try {
                try {
                    db!!.executesql(sql,
                            try {
                                // dabigatran fills ?1 and n_dabigatran fills ?2, both as text.
                                xojovariant(dabigatran!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            },
                            try {
                                xojovariant(n_dabigatran!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            }
                    )
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            } catch (ex: databaseexception) {
                try {
                    messagebox("Database error: ".invoke() + ex.message())
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
                return
            }
            
            
        }
        else if (edoxabanflag) {
            if (actdevice == "iStat".invoke()) {
                // The edoxaban column names use mixed case, unlike the other drugs. SQLite column
                // names are case-insensitive, so this still matches.
                sql = xojostring("UPDATE DEFAULTS Set iStatEdoxabanDEFAULT = ?1, iStatObsEdoxaban  = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Hemochron".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set H_EdoxabanDEFAULT = ?1, H_ObsEdoxaban = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Medtronic".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set M_EdoxabanDEFAULT = ?1, M_ObsEdoxaban = ?2 WHERE ID = 1".invoke())
            }
            
            try {
                try {
                    db!!.executesql(sql,
                            try {
                                // edoxaban fills ?1 and n_edoxaban fills ?2, both as text.
                                xojovariant(edoxaban!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            },
                            try {
                                xojovariant(n_edoxaban!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            }
                    )
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            } catch (ex: databaseexception) {
                try {
                    messagebox("Database error: ".invoke() + ex.message())
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
                return
            }
            
            
        }
        else if (rivaroxabanflag) {
            if (actdevice == "iStat".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set iStatRIVAROXABANDEFAULT = ?1, iStatObsRIVAROXABAN  = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Hemochron".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set H_RIVAROXABANDEFAULT = ?1, H_ObsRIVAROXABAN = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Medtronic".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set M_RIVAROXABANDEFAULT = ?1, M_ObsRIVAROXABAN = ?2 WHERE ID = 1".invoke())
            }
            
            try {
                try {
                    db!!.executesql(sql,
                            try {
                                // rivaroxaban fills ?1 and n_rivaroxaban fills ?2, both as text.
                                xojovariant(rivaroxaban!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            },
                            try {
                                xojovariant(n_rivaroxaban!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            }
                    )
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            } catch (ex: databaseexception) {
                try {
                    messagebox("Database error: ".invoke() + ex.message())
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
                return
            }
            
            
        }
        else if (warfarinflag) {
            if (actdevice == "iStat".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set iStatWARFARINDEFAULT = ?1, iStatObsWARFARIN  = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Hemochron".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set H_WARFARINDEFAULT = ?1, H_ObsWARFARIN = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Medtronic".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set M_WARFARINDEFAULT = ?1, M_ObsWARFARIN = ?2 WHERE ID = 1".invoke())
            }
            
            try {
                try {
                    db!!.executesql(sql,
                            try {
                                // warfarin fills ?1 and n_warfarin fills ?2, both as text.
                                xojovariant(warfarin!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            },
                            try {
                                xojovariant(n_warfarin!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            }
                    )
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            } catch (ex: databaseexception) {
                try {
                    messagebox("Database error: ".invoke() + ex.message())
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
                return
            }
            
        }
        
    }
    
}
