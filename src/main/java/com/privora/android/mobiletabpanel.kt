/*
 * Shows a row of tabs whose pages live in a ViewPager2, with one optional mobilecontainer per tab
 * kept in a list at the same index. Positioning, locking, accessibility, enabled state and the
 * opening and closing hooks are handed to a _MobileUIControl built in init. _setuppager must run
 * before the pager follows the tabs: it builds the fragment adapter, which reads the page count
 * and page content back from this panel, and it adds the listener that turns a tab selection into
 * a page change and a call to the panel-changed hook. Adding, removing or replacing content keeps
 * the list and the tabs in step and refreshes any bound pager.
 */
package com.privora.android

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

open class mobiletabpanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TabLayout(context, attrs, defStyleAttr), mobileuicontrol {
	var _parentLayout: FrameLayout? = null
	/**
	 * Set only in _setuppager, from the fragment manager and lifecycle of the hosting screen or
	 * container.
	 */
	lateinit var _frameAdapter: pageradapter
	var _tabPager: ViewPager2? = null
	/**
	 * Called with this panel each time a tab becomes selected, once _setuppager has added its
	 * listener; set through hook_panelchanged.
	 */
	var changedMethod: ((mobiletabpanel) -> Unit)? = null
	private val uiControl: _MobileUIControl
	open val count: xojonumber
		get() {return xojonumber(this.tabCount, _integertype)}
	/**
	 * One entry per tab, null where a tab has no content; the adapter's page count is the tab
	 * count, so this list has to grow and shrink with the tabs.
	 */
	private val contents  =  xojoarray<mobilecontainer?>()
	open fun addtab(caption: xojostring, icon: picture? = null, content: mobilecontainer? = null) {
		val t = newTab()
		// A caption equal to invoke("") leaves the tab text unset.
		if (caption != invoke("")) {
			t.text = caption.toString()
		}
		if (icon != null) {
			t.icon = icon.getDrawable
		}
		// Stored before addTab, so the entry sits at the new tab's index, which is tabCount - 1
		// once the tab is added; with two tabs present, the third lands at index 2 in both.
		contents.add(content)
		addTab(t)
		// A pager that is already set up is told of the new page.
		_tabPager?.adapter?.notifyItemInserted(tabCount - 1)
	}

	override var accessibilityhint: xojostring
		get() {return uiControl.accessibilityhint}
		set(value) {uiControl.accessibilityhint = value}
	override var accessibilitylabel: xojostring
		get() {return uiControl.accessibilitylabel}
		set(value) {uiControl.accessibilitylabel = value}
	override fun _ApplyPositioning() {
		uiControl._ApplyPositioning()
	}

	override fun _setName(s: xojostring) {
		uiControl._setName(s)
	}
	
	// Accessors get JVM names that do not clash with the View methods of the same name
	@Suppress("INAPPLICABLE_JVM_NAME") @set:JvmName("SetEnabled_") override var enabled: Boolean
		get() {return uiControl.enabled}
		set(value) {uiControl.enabled = value}
	@Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("getHeight_2") override var height: xojonumber
		get() {return uiControl.height}
		set(value) {uiControl.height = value}

	@Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("getLeft_2") override var left: xojonumber
		get() {return uiControl.left}
		set(value) {uiControl.left = value}
	override var lockbottom: Boolean
		get() {return uiControl.lockbottom}
		set(value) {uiControl.lockbottom = value}

	override var lockleft: Boolean
		get() {return uiControl.lockleft}
		set(value) {uiControl.lockleft = value}

	override var lockright: Boolean
		get() {return uiControl.lockright}
		set(value) {uiControl.lockright = value}

	override var locktop: Boolean
		get() {return uiControl.locktop}
		set(value) {uiControl.locktop = value}

	override var name: xojostring
		get() {return uiControl.name}
		set(value) { }
		
	/**
	 * Reads -1 when no tab is selected, as selectedTabPosition gives.
	 */
	open var selectedtabindex: xojonumber
		get() { return xojonumber(invoke(this.selectedTabPosition), _integertype)}
		@Throws(outofboundsexception::class)
		set(value) {
			try {
				// A negative value clears the selection by selecting null; a value of 1 selects
				// the second tab.
				if (value >= invoke(0)){this.selectTab(this.getTabAt(value.toInt()))} else {this.selectTab(null)}
			} catch (e: IndexOutOfBoundsException) {
				throw outofboundsexception()
			}
		}
	
	@Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("getTop_2") override var top: xojonumber
		get() {return uiControl.top}
		set(value) {uiControl.top = value}

	/**
	 * Visibility belongs to the parent FrameLayout, not the tab row; with no parent the getter
	 * reads false and the setter does nothing.
	 */
	override var visible: Boolean
		get() {
			val p = _parentLayout ?: return false
			return p.visibility == VISIBLE
		}
		set(value) {
			val p = _parentLayout ?: return
			if (value) {
				p.visibility = VISIBLE
			} else {
				// INVISIBLE keeps the parent's space in the layout, unlike GONE.
				p.visibility = INVISIBLE
			}
		}

	@Suppress("INAPPLICABLE_JVM_NAME") @get:JvmName("getWidth_2") override var width: xojonumber
		get() {return uiControl.width}
		set(value) {uiControl.width = value}
	
	override fun refresh() {
		uiControl.refresh()
	}

	init {
		uiControl = _MobileUIControl(this)
	}
	
	/**
	 * Throws nilobjectexception when the view's context is neither a mobilescreen nor a
	 * mobilecontainer, since only those two give the FragmentManager and Lifecycle that host the
	 * page fragments.
	 */
	@Throws(nilobjectexception::class)
	fun _setuppager(pager: ViewPager2) {
		_tabPager = pager
		val context = getContext()
		var fm: FragmentManager
		var lifecycle: Lifecycle
		if (context is mobilescreen) {
			fm = context.getSupportFragmentManager()
			lifecycle = context.getLifecycle()
		} else if (context is mobilecontainer) {
			fm = context.getChildFragmentManager()
			lifecycle = context.getLifecycle()
		} else {
			throw nilobjectexception()
		}
		_frameAdapter = pageradapter(fm, lifecycle, this)
		_tabPager!!.setAdapter(_frameAdapter)
		
		addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
			override fun onTabSelected(tab: Tab) {
				// Keeps the pager on the page at the same index as the tab the user chose.
				_tabPager!!.setCurrentItem(tab.position)
				changedMethod?.invoke(this@mobiletabpanel)
			}
			
			override fun onTabUnselected(tab: Tab) { }
			
			override fun onTabReselected(tab: Tab) { }
		})
	}
	
	override fun hook_opening(opening: (mobilecontrol) -> Unit) {
		uiControl.hook_opening(opening)
	}
	override fun hook_closing(closing: (mobilecontrol) -> Unit) {
		uiControl.hook_closing(closing)
	}
	
	fun hook_panelchanged(changed: (mobiletabpanel) -> Unit) {
		changedMethod = changed
	}
	/**
	 * The tab is removed first, so a bad index throws before the content list changes and the two
	 * stay the same length.
	 */
	@Throws(outofboundsexception::class)
	open fun removetabat(index: xojonumber) {
		try {
			removeTabAt(index.toInt())
			// The content goes with its tab. Pages are known by position, so the adapter is bound
			// again to rebuild them, as in contentat, and the selected tab is shown.
			contents.removeAt(index.toInt())
			_tabPager?.let {
				it.adapter = _frameAdapter
				it.setCurrentItem(selectedTabPosition)
			}
		} catch (e: IndexOutOfBoundsException) {
			throw outofboundsexception()
		}
	}

	@Throws(outofboundsexception::class)
	open fun captionat(index: xojonumber): xojostring {
		try {
			val tab = getTabAt(index.toInt())!!
			return xojostring(tab.text.toString())
		} catch (e: IndexOutOfBoundsException) {
			throw outofboundsexception()
		}
	}

	@Throws(outofboundsexception::class)
	open fun captionat(index: xojonumber, caption: xojostring) {
		try {
			val tab = getTabAt(index.toInt())!!
			tab.text = caption.toString()
		} catch (e: IndexOutOfBoundsException) {
			throw outofboundsexception()
		}
	}

	/**
	 * IndexOutOfBoundsException from the list read is rethrown as outofboundsexception; the
	 * adapter calls this for each page it creates.
	 */
	open fun contentat(index: xojonumber): mobilecontainer? {
		try {
			return contents[index.toInt()]
		} catch (e: IndexOutOfBoundsException) {
			throw outofboundsexception()
		}
	}

	/**
	 * Each call wraps the tab's current Drawable in a new picture.
	 */
	@Throws(outofboundsexception::class)
	open fun iconat(index: xojonumber): picture? {
		try {
			val tab = getTabAt(index.toInt())!!
			val icon: Drawable? = tab.icon
			if (icon != null) {
				return picture(icon)
			} else {
				return null
			}

		} catch (e: IndexOutOfBoundsException) {
			throw outofboundsexception()
		}
	}

	@Throws(outofboundsexception::class)
	open fun iconat(index: xojonumber, icon: picture?) {
		try {
			val tab = getTabAt(index.toInt())
			if (icon == null) {
				tab!!.icon = null
			} else {
				tab!!.icon = icon.getDrawable
			}
		} catch (e: IndexOutOfBoundsException) {
			throw outofboundsexception()
		}
	}

	@Throws(outofboundsexception::class)
	open fun contentat(index: xojonumber, content: mobilecontainer?) {
		try {
			// Rebinding the adapter makes the pager build its pages again, so the new container
			// replaces the old page; the pager is then moved back to the selected tab's page.
			contents[index.toInt()] = content
			_tabPager?.let {
				it.adapter = _frameAdapter
				it.setCurrentItem(selectedTabPosition)
			}
		} catch (e: IndexOutOfBoundsException) {
			throw outofboundsexception()
		}
	}
	
	/**
	 * Supplies the pager's pages from the panel's content list, one page per tab.
	 */
	inner class pageradapter(fragmentManager: FragmentManager, lifecycle: Lifecycle, val tabPanel: mobiletabpanel): FragmentStateAdapter(fragmentManager, lifecycle) {
		override fun createFragment(position: Int): Fragment {
			val content = tabPanel.contentat(xojonumber(position, _integertype))
			if (content != null) {
				return content
			} else {
				// A tab with null content still gets a page, an empty container, so every position
				// has a fragment.
				return _EmptyMobileContainer()
			}
		}

		/**
		 * Counts tabs rather than list entries.
		 */
		override fun getItemCount(): Int {
			return tabPanel.count.toInt()
		}
	}
}
