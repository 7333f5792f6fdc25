package com.privora.android

/**
 * Panel for sharing content with other apps; a screen creates it and gives it its name.
 */
class mobilesharingpanel {
    // Reads come from the value given to _setName, as in the other controls
    var name: xojostring = invoke("")
        /**
         * Outside this class, only _setName changes the name.
         */
        private set

    fun _setName(s: xojostring) {
        name = s
    }
}
