/*
 * Loads one drawable as a shared picture and returns the running application instance cast to app.
 */
package com.syvotix.heparinheuristics

import com.privora.android.mobileapplication
import com.privora.android.picture

val heparin3d1024 = picture(R.drawable.heparin3d1024)

fun _app(): app = mobileapplication.appInstance() as app
