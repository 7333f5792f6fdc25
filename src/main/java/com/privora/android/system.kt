/*
 * Gives app code device details, OS version numbers, logging, timing, speech and map or URL
 * launching through one singleton object, reading Android services through
 * mobileapplication.appContext() or currentActivity(). device() and version() build fresh
 * devicedata and versiondata objects, whose getters query the system on each read instead of
 * caching. One random generator and one TextToSpeech engine are created when the object first
 * initialises and are shared by all callers; nothing here waits for the engine to finish starting.
 * gotomap and gotourl turn a missing handler activity into androidexception.
 */
package com.privora.android

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.view.Surface
import android.view.WindowManager

object system {
    class devicedata() {
        enum class batterystates {
            unknown, unplugged, charging,full
        }

        enum class orientations {
            unknown, portrait, portraitupsidedown, landscapeleft, landscaperight, faceup,facedown
        }
        enum class userinterfacetypes {
            unspecified, phone, tablet
        }
        var batterymonitoringenabled = true
        val batterylevel : xojonumber
            get() {
                val bm = mobileapplication.appContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                // BATTERY_PROPERTY_CAPACITY is a whole percentage, so 85 becomes 0.85.
                return xojonumber(bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)/100.0, _doubletype)
            }
        val batterystate : batterystates
            get () = run {
                val bm = mobileapplication.appContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                var ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                // Passing a null receiver returns the last sticky battery-changed intent without
                // subscribing; if none comes back, status falls to -1 and the state is decided by
                // isCharging alone.
                var batteryStatus = mobileapplication.appContext().registerReceiver(null, ifilter);

                val status: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
                var isFull: Boolean = (status == BatteryManager.BATTERY_STATUS_FULL)
                // Full is tested before charging, so a full battery still on the charger reports
                // full, not charging.
                when {
                    isFull -> batterystates.full
                    bm.isCharging -> batterystates.charging
                    else -> batterystates.unplugged
                }
            }
        val identifier : xojostring
            get() {
                val id: String = Settings.Secure.getString(mobileapplication.appContext().getContentResolver(), Settings.Secure.ANDROID_ID)
                return xojostring(id)
                }
        val localizedmodel : xojostring
            get() {
                return model
            }
        val model : xojostring
            get() {
                val manu = Build.MANUFACTURER
                val model = Build.MODEL
                return xojostring(manu+" "+model)
            }
        val name : xojostring
            get() {
                val deviceName : kotlin.String? = Settings.System.getString(mobileapplication.appContext().contentResolver, "device_name");
                return xojostring(deviceName)
            }
        val orientation : orientations
            get() {
                // The display rotation is mapped so that ROTATION_90 gives landscapeleft and
                // ROTATION_270 gives landscaperight; any other value gives unknown.
                return when ((mobileapplication.appContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).getDefaultDisplay().getOrientation()) {
                    Surface.ROTATION_0 -> orientations.portrait
                    Surface.ROTATION_90 -> orientations.landscapeleft
                    Surface.ROTATION_180 -> orientations.portraitupsidedown
                    Surface.ROTATION_270 -> orientations.landscaperight
                    else -> orientations.unknown
                }
            }
        val userinterfacetype : userinterfacetypes
            get() = userinterfacetypes.unspecified
        val isproximitynear : Boolean
            get(){
                return false
            }
        var proximitymonitoringenabled = true
    }
    class versiondata {
        val sdkversion: xojonumber = xojonumber(Build.VERSION.SDK_INT, _integertype)
        /**
         * Computed once when the object is built, by calling the tostring() function below.
         */
        val tostring: xojostring = tostring()
        val majorversion: xojonumber
            get() {
                // The first dot-separated part of RELEASE, e.g. 4 from "4.4.2" or 13 from "13"; a
                // non-numeric part gives 0.
                return xojonumber(Build.VERSION.RELEASE.split(".")?.get(0)?.toIntOrNull() ?: 0, _integertype)
            }
        val minorversion: xojonumber
            get() {
                val x = Build.VERSION.RELEASE.split(".");
                // A release with no minor part, such as "13", yields 0; "4.4.2" yields 4.
                if (x.size > 1) {
                    return xojonumber(x[1]?.toIntOrNull() ?: 0, _integertype)
                } else {
                    return invoke(0)
                }

            }
        val patchversion: xojonumber
            get() {
                val x = Build.VERSION.RELEASE.split(".");
                // Needs three parts: "4.4.2" yields 2, while "10" or "8.1" yields 0.
                if (x.size > 2) {
                    return xojonumber(x[2]?.toIntOrNull() ?: 0, _integertype)
                } else {
                    return invoke(0)
                }
            }


        fun tostring(): xojostring {
            return xojostring("Android ${Build.VERSION.RELEASE}");
        }

    }
    private val randomGenerator = com.privora.android.random();
    private val textToSpeech : TextToSpeech = TextToSpeech(mobileapplication.appContext(), null)
    fun debuglog(msg : xojostring)
    {
        android.util.Log.d(mobileapplication.appContext().packageName, msg.toString())
    }
    fun device() : devicedata {
        // A new instance per call, so batterymonitoringenabled and proximitymonitoringenabled set
        // on one are not seen by the next.
        return devicedata();
    }
    @Throws(androidexception::class)
    fun gotomap(address: xojostring){
        try {
            // The address is URI-encoded into the query of a geo URI centred at 0,0.
            val u = Uri.parse("geo:0,0?q="+ Uri.encode(address.toString()))
            val i = Intent(Intent.ACTION_VIEW, u)
            // Limited to the Maps app, so without it startActivity throws
            // ActivityNotFoundException, which is rethrown as androidexception.
            i.setPackage("com.google.android.apps.maps")
            mobileapplication.currentActivity().startActivity(i);
        } catch (e: android.content.ActivityNotFoundException) {
            throw androidexception(e.message)
        }
    }
    @Throws(androidexception::class)
    fun gotourl(url: xojostring) {
        try {
            val intent = Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url.toString()));
            mobileapplication.currentActivity().startActivity(intent)
        } catch (exception: android.content.ActivityNotFoundException) {
            throw androidexception(exception.message);
        }
    }
    fun microseconds() : xojonumber {
        // Long division truncates to whole microseconds; nanoTime has no fixed origin, so only
        // differences between readings mean anything.
        return xojonumber(System.nanoTime()/1000, _doubletype);
    }
    fun random(): random {
        return randomGenerator;
    }
    fun speak(value: xojostring) {
        // QUEUE_FLUSH drops any speech still queued or playing before this text.
        textToSpeech.speak(value.toString(), TextToSpeech.QUEUE_FLUSH, null, "");
    }
    fun ticks(): xojonumber {
        // 0.06 ticks per millisecond is 60 per second counted from the epoch, so 1000 ms gives 60;
        // this wall clock can jump if the device time changes.
        return xojonumber(System.currentTimeMillis().toDouble().times(0.06), _doubletype)

    }
    fun version(): versiondata {
        return versiondata();
    }
}
