/*
 * Supplies an empty layout for a mobilecontainer and, after the base view setup, records that
 * layout's owner view id in _OwnerLayoutID.
 */
package com.privora.android

import android.os.Bundle
import android.view.View

/**
 * A placeholder for an empty mobile container.
 */
class _EmptyMobileContainer : mobilecontainer() {

    override fun _GetLayoutResource():Int {
        return R.layout.fragment__emptymobilecontainer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _OwnerLayoutID = R.id._ownerLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
