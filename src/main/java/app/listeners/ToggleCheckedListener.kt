/*
 * Adapts a lambda to MaterialButtonToggleGroup's checked-state listener, passing each event's
 * group, button id and checked flag to it unchanged.
 */
package app.listeners

import androidx.annotation.IdRes
import com.google.android.material.button.MaterialButtonToggleGroup

class ToggleCheckedListener(val callback: (group: MaterialButtonToggleGroup?, checkedId:Int, isChecked:Boolean  ) -> Unit):MaterialButtonToggleGroup.OnButtonCheckedListener {
    override fun onButtonChecked(group: MaterialButtonToggleGroup?, @IdRes checkedId:Int, isChecked: Boolean) {
        callback.invoke(group, checkedId, isChecked)
    }
}
