package com.syvotix.heparinheuristics

import com.privora.android.databaseexception
import com.privora.android.folderitem
import com.privora.android.mobilebutton
import com.privora.android.mobilelabel
import com.privora.android.mobilescreen
import com.privora.android.mobilesegmentedbutton
import com.privora.android.mobileswitch
import com.privora.android.mobiletextfield
import com.privora.android.nilobjectexception
import com.privora.android.rowset
import com.privora.android.specialfolder
import com.privora.android.sqlitedatabase
import com.privora.android.xojonumber
import com.privora.android.xojostring
import com.privora.android.invoke
import com.privora.android.messagebox
import com.privora.android.get_doubletype
import com.privora.android.get_integertype
import com.privora.android._doublefromstring

/**
 * Screen that gathers the per-drug inputs for the heparin dose. Its controls live in the companion
 * object, so they are shared by every instance of the screen rather than held per instance.
 */
class heparindoseview : mobilescreen() {
    companion object {
        private var _hasnavigationbarset: Boolean = false
        private var _isModal: Boolean = false
        private var _viewinitialized: Boolean = false
        public var actdevicesegmentedcontrol: mobilesegmentedbutton? = null
        public var apixabanlabel: mobilelabel? = null
        public var apixabanswitch: mobileswitch? = null
        public var apixabantextfield: mobiletextfield? = null
        public var aspirinlabel: mobilelabel? = null
        public var aspirinswitch: mobileswitch? = null
        public var aspirintextfield: mobiletextfield? = null
        public var calcheparindosebutton: mobilebutton? = null
        public var dabigatranlabel: mobilelabel? = null
        public var dabigatranswitch: mobileswitch? = null
        public var dabigatrantextfield: mobiletextfield? = null
        public var edoxabanlabel: mobilelabel? = null
        public var edoxabanswitch: mobileswitch? = null
        public var edoxabantextfield: mobiletextfield? = null
        private var hasnavigationbar: Boolean = false
        public var heparindoselabel: mobilelabel? = null
        public var initialheparindosetextfield: mobiletextfield? = null
        private var modal: Boolean = false
        public var n_apixabantextfield: mobiletextfield? = null
        public var n_aspirintextfield: mobiletextfield? = null
        public var n_dabigatrantextfield: mobiletextfield? = null
        public var n_edoxabantextfield: mobiletextfield? = null
        public var n_nooactextfield: mobiletextfield? = null
        public var n_rivaroxabantextfield: mobiletextfield? = null
        public var n_warfarintextfield: mobiletextfield? = null
        public var nooaclabel: mobilelabel? = null
        public var nooacswitch: mobileswitch? = null
        public var nooactextfield: mobiletextfield? = null
        public var obslabel: mobilelabel? = null
        public var resetdatabasebutton: mobilebutton? = null
        public var rivaroxabanlabel: mobilelabel? = null
        public var rivaroxabanswitch: mobileswitch? = null
        public var rivaroxabantextfield: mobiletextfield? = null
        public var self: heparindoseview? = null
        public var slopelabel: mobilelabel? = null
        public var warfarinlabel: mobilelabel? = null
        public var warfarinswitch: mobileswitch? = null
        public var warfarintextfield: mobiletextfield? = null
        private var title: xojostring = invoke("")
        private val _deferredmethodlist: MutableList<() -> Unit> = ArrayList()
    }

    /**
     * Handles a press on the ACT device control. It reloads the stored defaults for the chosen
     * device from ACTDefaults.sqlite into the drug and n_ fields. It then copies every field into
     * the shared values and records the device title. Steps run in that order, so the shared
     * values always reflect the fields after loading.
     */
    private fun actdevicesegmentedcontrol_pressed(me: Any?, segmentindex: xojonumber) {
        try {
            // The sender must be a mobilesegmentedbutton. Any other sender throws
            // ClassCastException, which none of the NPE handlers below catch.
            val pressedcontrol = me as mobilesegmentedbutton
            val defaultsfile: folderitem?
            try {
                // The defaults file is looked up in the documents special folder. A null folder
                // ends up as nilobjectexception, like every other null here.
                defaultsfile = specialfolder.documents!!.child(invoke("ACTDefaults.sqlite"))
            } catch (npe: NullPointerException) {
                // Every NullPointerException from a !! in this handler is rethrown as
                // nilobjectexception, so callers see the framework's nil error instead of a Kotlin
                // NPE.
                throw nilobjectexception()
            }
            // db is replaced by a fresh sqlitedatabase on every press, so each press rereads the
            // file from disk.
            db = sqlitedatabase()
            run {
                val db = db
                // databasefile has to be set before connect is called. The local val copy lets the
                // mutable property be dereferenced with !!.
                db!!.databasefile = defaultsfile!!
            }
            val fileexists: Boolean
            try {
                fileexists = defaultsfile!!.exists
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            // connect is attempted only when ACTDefaults.sqlite already exists in the documents
            // folder. Nothing in this handler creates the file or the DEFAULTS table, so when the
            // file is absent the query below runs on a database that was never connected.
            if (fileexists) {
                try {
                    try {
                        val db = db
                        db!!.connect()
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                } catch (e: databaseexception) {
                    // A failed connect is shown in a message box and then absorbed, not rethrown.
                    // Execution continues to the query.
                    try {
                        messagebox(invoke("Error connecting to database: ").plus(e.message()))
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                }
            }
            invoke("")
            // Only the row with ID 1 is read. Every device's defaults are separate columns of that
            // one row, told apart by the prefix "iStat", "H_" or "M_".
            val sql: xojostring? = xojostring(invoke("SELECT * FROM DEFAULTS WHERE ID = 1"))
            val myrowset: rowset?
            try {
                val db = db
                myrowset = db!!.selectsql(sql)
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            // Load the stored defaults of the selected ACT device into the fields
            if (myrowset != null) {
                // This local holds the resource id and shadows the companion field of the same
                // name. The control is looked up by this id rather than through me.
                val actdevicesegmentedcontrol = R.id.actdevicesegmentedcontrol
                val isistat: Boolean
                try {
                    val devicecontrol = findViewById<mobilesegmentedbutton>(actdevicesegmentedcontrol)!!
                    // The branch is chosen by comparing the selected segment's title with a
                    // literal, so renaming a segment in the layout sends it to a different branch
                    // or to none. With no segment selected, selectedsegment!! fails and surfaces
                    // as nilobjectexception.
                    isistat = devicecontrol.selectedsegment!!.title == invoke("iStat")
                } catch (npe: NullPointerException) {
                    throw nilobjectexception()
                }
                if (isistat) {
                    val nooacfield = findViewById<mobiletextfield>(R.id.nooactextfield)!!
                    // Each drug pair takes a ...DEFAULT column into the drug field and an ...Obs
                    // column into its n_ field. A column that comes back null aborts the whole
                    // handler with nilobjectexception. Fields written before it keep their new
                    // text, and the shared values below are not updated.
                    val nooacvalue = try {
                        myrowset.column(invoke("iStatNoOACDEFAULT"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    nooacfield.text = xojostring(nooacvalue)
                    val n_nooacfield = findViewById<mobiletextfield>(R.id.n_nooactextfield)!!
                    val n_nooacvalue = try {
                        myrowset.column(invoke("iStatObsNoOAC"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    n_nooacfield.text = xojostring(n_nooacvalue)
                    val aspirinfield = findViewById<mobiletextfield>(R.id.aspirintextfield)!!
                    val aspirinvalue = try {
                        myrowset.column(invoke("iStatASPIRINDEFAULT"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    aspirinfield.text = xojostring(aspirinvalue)
                    val n_aspirinfield = findViewById<mobiletextfield>(R.id.n_aspirintextfield)!!
                    val n_aspirinvalue = try {
                        myrowset.column(invoke("iStatObsASPIRIN"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    n_aspirinfield.text = xojostring(n_aspirinvalue)
                    val apixabanfield = findViewById<mobiletextfield>(R.id.apixabantextfield)!!
                    val apixabanvalue = try {
                        myrowset.column(invoke("iStatAPIXABANDEFAULT"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    apixabanfield.text = xojostring(apixabanvalue)
                    val n_apixabanfield = findViewById<mobiletextfield>(R.id.n_apixabantextfield)!!
                    val n_apixabanvalue = try {
                        myrowset.column(invoke("iStatObsAPIXABAN"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    n_apixabanfield.text = xojostring(n_apixabanvalue)
                    val dabigatranfield = findViewById<mobiletextfield>(R.id.dabigatrantextfield)!!
                    val dabigatranvalue = try {
                        myrowset.column(invoke("iStatDABIGATRANDEFAULT"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    dabigatranfield.text = xojostring(dabigatranvalue)
                    val n_dabigatranfield = findViewById<mobiletextfield>(R.id.n_dabigatrantextfield)!!
                    val n_dabigatranvalue = try {
                        myrowset.column(invoke("iStatObsDABIGATRAN"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    n_dabigatranfield.text = xojostring(n_dabigatranvalue)
                    val edoxabanfield = findViewById<mobiletextfield>(R.id.edoxabantextfield)!!
                    val edoxabanvalue = try {
                        myrowset.column(invoke("iStatEdoxabanDEFAULT"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    edoxabanfield.text = xojostring(edoxabanvalue)
                    val n_edoxabanfield = findViewById<mobiletextfield>(R.id.n_edoxabantextfield)!!
                    val n_edoxabanvalue = try {
                        myrowset.column(invoke("iStatObsEdoxaban"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    n_edoxabanfield.text = xojostring(n_edoxabanvalue)
                    val rivaroxabanfield = findViewById<mobiletextfield>(R.id.rivaroxabantextfield)!!
                    val rivaroxabanvalue = try {
                        myrowset.column(invoke("iStatRIVAROXABANDEFAULT"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    rivaroxabanfield.text = xojostring(rivaroxabanvalue)
                    val n_rivaroxabanfield = findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield)!!
                    val n_rivaroxabanvalue = try {
                        myrowset.column(invoke("iStatObsRIVAROXABAN"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    n_rivaroxabanfield.text = xojostring(n_rivaroxabanvalue)
                    val warfarinfield = findViewById<mobiletextfield>(R.id.warfarintextfield)!!
                    val warfarinvalue = try {
                        myrowset.column(invoke("iStatWARFARINDEFAULT"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    warfarinfield.text = xojostring(warfarinvalue)
                    val n_warfarinfield = findViewById<mobiletextfield>(R.id.n_warfarintextfield)!!
                    val n_warfarinvalue = try {
                        myrowset.column(invoke("iStatObsWARFARIN"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    n_warfarinfield.text = xojostring(n_warfarinvalue)
                } else {
                    // Same title test as the iStat check, repeated with a fresh lookup of the
                    // control.
                    val ishemochron: Boolean
                    try {
                        val devicecontrol = findViewById<mobilesegmentedbutton>(actdevicesegmentedcontrol)!!
                        ishemochron = devicecontrol.selectedsegment!!.title == invoke("Hemochron")
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    if (ishemochron) {
                        val nooacfield = findViewById<mobiletextfield>(R.id.nooactextfield)!!
                        val nooacvalue = try {
                            myrowset.column(invoke("H_NoOACDEFAULT"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        nooacfield.text = xojostring(nooacvalue)
                        val n_nooacfield = findViewById<mobiletextfield>(R.id.n_nooactextfield)!!
                        val n_nooacvalue = try {
                            myrowset.column(invoke("H_ObsNoOAC"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        n_nooacfield.text = xojostring(n_nooacvalue)
                        val aspirinfield = findViewById<mobiletextfield>(R.id.aspirintextfield)!!
                        val aspirinvalue = try {
                            myrowset.column(invoke("H_ASPIRINDEFAULT"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        aspirinfield.text = xojostring(aspirinvalue)
                        val n_aspirinfield = findViewById<mobiletextfield>(R.id.n_aspirintextfield)!!
                        val n_aspirinvalue = try {
                            myrowset.column(invoke("H_ObsASPIRIN"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        n_aspirinfield.text = xojostring(n_aspirinvalue)
                        val apixabanfield = findViewById<mobiletextfield>(R.id.apixabantextfield)!!
                        val apixabanvalue = try {
                            myrowset.column(invoke("H_APIXABANDEFAULT"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        apixabanfield.text = xojostring(apixabanvalue)
                        val n_apixabanfield = findViewById<mobiletextfield>(R.id.n_apixabantextfield)!!
                        val n_apixabanvalue = try {
                            myrowset.column(invoke("H_ObsAPIXABAN"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        n_apixabanfield.text = xojostring(n_apixabanvalue)
                        val dabigatranfield = findViewById<mobiletextfield>(R.id.dabigatrantextfield)!!
                        val dabigatranvalue = try {
                            myrowset.column(invoke("H_DABIGATRANDEFAULT"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        dabigatranfield.text = xojostring(dabigatranvalue)
                        val n_dabigatranfield = findViewById<mobiletextfield>(R.id.n_dabigatrantextfield)!!
                        val n_dabigatranvalue = try {
                            myrowset.column(invoke("H_ObsDABIGATRAN"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        n_dabigatranfield.text = xojostring(n_dabigatranvalue)
                        val edoxabanfield = findViewById<mobiletextfield>(R.id.edoxabantextfield)!!
                        val edoxabanvalue = try {
                            myrowset.column(invoke("H_EdoxabanDEFAULT"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        edoxabanfield.text = xojostring(edoxabanvalue)
                        val n_edoxabanfield = findViewById<mobiletextfield>(R.id.n_edoxabantextfield)!!
                        val n_edoxabanvalue = try {
                            myrowset.column(invoke("H_ObsEdoxaban"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        n_edoxabanfield.text = xojostring(n_edoxabanvalue)
                        val rivaroxabanfield = findViewById<mobiletextfield>(R.id.rivaroxabantextfield)!!
                        val rivaroxabanvalue = try {
                            myrowset.column(invoke("H_RIVAROXABANDEFAULT"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        rivaroxabanfield.text = xojostring(rivaroxabanvalue)
                        val n_rivaroxabanfield = findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield)!!
                        val n_rivaroxabanvalue = try {
                            myrowset.column(invoke("H_ObsRIVAROXABAN"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        n_rivaroxabanfield.text = xojostring(n_rivaroxabanvalue)
                        val warfarinfield = findViewById<mobiletextfield>(R.id.warfarintextfield)!!
                        val warfarinvalue = try {
                            myrowset.column(invoke("H_WARFARINDEFAULT"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        warfarinfield.text = xojostring(warfarinvalue)
                        val n_warfarinfield = findViewById<mobiletextfield>(R.id.n_warfarintextfield)!!
                        val n_warfarinvalue = try {
                            myrowset.column(invoke("H_ObsWARFARIN"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        n_warfarinfield.text = xojostring(n_warfarinvalue)
                    } else {
                        // Third and last recognised title. Its columns use the "M_" prefix.
                        val ismedtronic: Boolean
                        try {
                            val devicecontrol = findViewById<mobilesegmentedbutton>(actdevicesegmentedcontrol)!!
                            ismedtronic = devicecontrol.selectedsegment!!.title == invoke("Medtronic")
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        // If the selected title matches none of "iStat", "Hemochron" or
                        // "Medtronic", no field is changed. The shared values below are then
                        // filled from whatever text the fields already hold, including anything
                        // the user typed.
                        if (ismedtronic) {
                            val nooacfield = findViewById<mobiletextfield>(R.id.nooactextfield)!!
                            val nooacvalue = try {
                                myrowset.column(invoke("M_NoOACDEFAULT"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            nooacfield.text = xojostring(nooacvalue)
                            val n_nooacfield = findViewById<mobiletextfield>(R.id.n_nooactextfield)!!
                            val n_nooacvalue = try {
                                myrowset.column(invoke("M_ObsNoOAC"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            n_nooacfield.text = xojostring(n_nooacvalue)
                            val aspirinfield = findViewById<mobiletextfield>(R.id.aspirintextfield)!!
                            val aspirinvalue = try {
                                myrowset.column(invoke("M_ASPIRINDEFAULT"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            aspirinfield.text = xojostring(aspirinvalue)
                            val n_aspirinfield = findViewById<mobiletextfield>(R.id.n_aspirintextfield)!!
                            val n_aspirinvalue = try {
                                myrowset.column(invoke("M_ObsASPIRIN"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            n_aspirinfield.text = xojostring(n_aspirinvalue)
                            val apixabanfield = findViewById<mobiletextfield>(R.id.apixabantextfield)!!
                            val apixabanvalue = try {
                                myrowset.column(invoke("M_APIXABANDEFAULT"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            apixabanfield.text = xojostring(apixabanvalue)
                            val n_apixabanfield = findViewById<mobiletextfield>(R.id.n_apixabantextfield)!!
                            val n_apixabanvalue = try {
                                myrowset.column(invoke("M_ObsAPIXABAN"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            n_apixabanfield.text = xojostring(n_apixabanvalue)
                            val dabigatranfield = findViewById<mobiletextfield>(R.id.dabigatrantextfield)!!
                            val dabigatranvalue = try {
                                myrowset.column(invoke("M_DABIGATRANDEFAULT"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            dabigatranfield.text = xojostring(dabigatranvalue)
                            val n_dabigatranfield = findViewById<mobiletextfield>(R.id.n_dabigatrantextfield)!!
                            val n_dabigatranvalue = try {
                                myrowset.column(invoke("M_ObsDABIGATRAN"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            n_dabigatranfield.text = xojostring(n_dabigatranvalue)
                            val edoxabanfield = findViewById<mobiletextfield>(R.id.edoxabantextfield)!!
                            val edoxabanvalue = try {
                                myrowset.column(invoke("M_EdoxabanDEFAULT"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            edoxabanfield.text = xojostring(edoxabanvalue)
                            val n_edoxabanfield = findViewById<mobiletextfield>(R.id.n_edoxabantextfield)!!
                            val n_edoxabanvalue = try {
                                myrowset.column(invoke("M_ObsEdoxaban"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            n_edoxabanfield.text = xojostring(n_edoxabanvalue)
                            val rivaroxabanfield = findViewById<mobiletextfield>(R.id.rivaroxabantextfield)!!
                            val rivaroxabanvalue = try {
                                myrowset.column(invoke("M_RIVAROXABANDEFAULT"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            rivaroxabanfield.text = xojostring(rivaroxabanvalue)
                            val n_rivaroxabanfield = findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield)!!
                            val n_rivaroxabanvalue = try {
                                myrowset.column(invoke("M_ObsRIVAROXABAN"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            n_rivaroxabanfield.text = xojostring(n_rivaroxabanvalue)
                            val warfarinfield = findViewById<mobiletextfield>(R.id.warfarintextfield)!!
                            val warfarinvalue = try {
                                myrowset.column(invoke("M_WARFARINDEFAULT"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            warfarinfield.text = xojostring(warfarinvalue)
                            val n_warfarinfield = findViewById<mobiletextfield>(R.id.n_warfarintextfield)!!
                            val n_warfarinvalue = try {
                                myrowset.column(invoke("M_ObsWARFARIN"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            n_warfarinfield.text = xojostring(n_warfarinvalue)
                        }
                    }
                }
            }
            // Copy the field values into the global settings
            val nooacnumber = try {
                // The shared values are read back from the fields, not from the rowset. Each value
                // passes through its text field first.
                _doublefromstring(findViewById<mobiletextfield>(R.id.nooactextfield)!!.text)
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            // Drug values are stored as double-typed xojonumbers, and the n_ counterparts as
            // integer-typed ones. Changing a column's meaning means keeping both the parse and the
            // type tag in step.
            nooac = xojonumber(nooacnumber, get_doubletype())
            val n_nooacnumber = try {
                // n_ fields go through tointeger rather than _doublefromstring, so these values
                // are kept as whole numbers.
                findViewById<mobiletextfield>(R.id.n_nooactextfield)!!.text.tointeger()
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            n_nooac = xojonumber(n_nooacnumber, get_integertype())
            val aspirinnumber = try {
                _doublefromstring(findViewById<mobiletextfield>(R.id.aspirintextfield)!!.text)
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            aspirin = xojonumber(aspirinnumber, get_doubletype())
            val n_aspirinnumber = try {
                findViewById<mobiletextfield>(R.id.n_aspirintextfield)!!.text.tointeger()
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            n_aspirin = xojonumber(n_aspirinnumber, get_integertype())
            val apixabannumber = try {
                _doublefromstring(findViewById<mobiletextfield>(R.id.apixabantextfield)!!.text)
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            apixaban = xojonumber(apixabannumber, get_doubletype())
            val n_apixabannumber = try {
                findViewById<mobiletextfield>(R.id.n_apixabantextfield)!!.text.tointeger()
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            n_apixaban = xojonumber(n_apixabannumber, get_integertype())
            val dabigatrannumber = try {
                _doublefromstring(findViewById<mobiletextfield>(R.id.dabigatrantextfield)!!.text)
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            dabigatran = xojonumber(dabigatrannumber, get_doubletype())
            val n_dabigatrannumber = try {
                findViewById<mobiletextfield>(R.id.n_dabigatrantextfield)!!.text.tointeger()
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            n_dabigatran = xojonumber(n_dabigatrannumber, get_integertype())
            val edoxabannumber = try {
                _doublefromstring(findViewById<mobiletextfield>(R.id.edoxabantextfield)!!.text)
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            edoxaban = xojonumber(edoxabannumber, get_doubletype())
            val n_edoxabannumber = try {
                findViewById<mobiletextfield>(R.id.n_edoxabantextfield)!!.text.tointeger()
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            n_edoxaban = xojonumber(n_edoxabannumber, get_integertype())
            val rivaroxabannumber = try {
                _doublefromstring(findViewById<mobiletextfield>(R.id.rivaroxabantextfield)!!.text)
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            rivaroxaban = xojonumber(rivaroxabannumber, get_doubletype())
            val n_rivaroxabannumber = try {
                findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield)!!.text.tointeger()
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            n_rivaroxaban = xojonumber(n_rivaroxabannumber, get_integertype())
            val warfarinnumber = try {
                _doublefromstring(findViewById<mobiletextfield>(R.id.warfarintextfield)!!.text)
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            warfarin = xojonumber(warfarinnumber, get_doubletype())
            val n_warfarinnumber = try {
                findViewById<mobiletextfield>(R.id.n_warfarintextfield)!!.text.tointeger()
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            n_warfarin = xojonumber(n_warfarinnumber, get_integertype())
            val devicetitle = try {
                findViewById<mobilesegmentedbutton>(R.id.actdevicesegmentedcontrol)!!.selectedsegment!!.title
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            // actdevice is written last. If any lookup above throws, actdevice keeps the previous
            // device title while some of the numeric values have already been replaced.
            actdevice = xojostring(devicetitle)
        } catch (saved: Throwable) {
            throw saved
        }
    }
}
