/*
 * Hosts a supplier's pages in a tabbed ViewPager. newInstance stores the supplier ID and the
 * starting page in the arguments. onCreateView finds the tab layout and the pager. onViewCreated
 * then builds a SupplierPagerAdapter on the child fragment manager, keeps every page alive
 * offscreen, selects the starting page and links the tabs. A page-change listener calls onResume
 * on the newly selected page and onPause on the page it replaces, so page-level resume and pause
 * logic follows the visible tab.
 */
package com.selbeto.ascora.suppliers.supplierViewPagerFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.selbeto.ascora.ASCFragment
import com.selbeto.ascora.AscDetailFragment
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.AscViewPager
import com.google.android.material.tabs.TabLayout

class SupplierViewPagerFragment : ASCFragment()
{
	private lateinit var viewPager: AscViewPager
	private lateinit var tabLayout: TabLayout
	private lateinit var adapter: SupplierPagerAdapter

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		setHasOptionsMenu(true)
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater)
	{
		super.onCreateOptionsMenu(menu, inflater)
		// Clearing after super removes every item already in the shared menu, including the
		// host's, so no options show while this screen is up.
		menu.clear()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
	{
		val rootView = inflater.inflate(R.layout.fragment_supplier_pager, container, false)
		tabLayout = rootView.findViewById(R.id.tab_layout)
		viewPager = rootView.findViewById(R.id.view_pager)
		return rootView
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		val fragmentManager = childFragmentManager
		val supplierID = arguments?.getString(SupplierID) ?: ""

		adapter = SupplierPagerAdapter(fragmentManager, supplierID)

		// Setting the limit to the page count keeps every page alive, so switching tabs never
		// destroys a page's view.
		viewPager.setOffscreenPageLimit(adapter.count)
		viewPager.adapter = adapter
		viewPager.setCurrentItem(arguments?.getInt(Position) ?: 0)
		viewPager.addOnPageChangeListener(createOnPageChangeListener())
		tabLayout.setupWithViewPager(viewPager)
	}

	private fun createOnPageChangeListener() = object : ViewPager.OnPageChangeListener
	{
		// Last selected page, -1 until a page has been selected
		private var oldPosition = -1

		override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
		{
		}

		override fun onPageSelected(position: Int)
		{
			if (adapter.count <= position)
				return
			val newFragment = adapter.getItem(position)
			if (newFragment.isResumed)
				newFragment.onResume()
			// The value -1 skips pausing on the first selection. Selecting the current page again
			// pauses nothing.
			if (position != oldPosition && oldPosition != -1)
			{
				val old = adapter.getItem(oldPosition)
				if (old.isResumed)
					old.onPause()
			}
			oldPosition = position
		}

		override fun onPageScrollStateChanged(state: Int)
		{
		}
	}

	companion object
	{
		private const val SupplierID = "SupplierID"
		private const val Position = "Position"

		fun newInstance(supplierID: String, position: Int): SupplierViewPagerFragment
		{
			val supplierViewPagerFragment = SupplierViewPagerFragment()

			val args = Bundle()
			args.putString(SupplierID, supplierID)
			args.putInt(Position, position)
			supplierViewPagerFragment.arguments = args

			return supplierViewPagerFragment
		}
	}
}
