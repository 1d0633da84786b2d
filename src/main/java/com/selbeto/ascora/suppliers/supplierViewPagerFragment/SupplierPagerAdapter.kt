/*
 * Feeds supplier pages to a ViewPager: a details page always, and an attachments page only for a
 * non-blank supplier ID. The fragment list built in init is the single source for titles, items
 * and page count.
 */
package com.selbeto.ascora.suppliers.supplierViewPagerFragment

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.selbeto.ascora.AscDetailFragment
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.jobs.attachment.AttachmentFragment
import com.selbeto.ascora.suppliers.SupplierDetailsFragment
import com.selbeto.ascora.utils.AscUtils

class SupplierPagerAdapter(fragmentManager: FragmentManager, supplierID: String) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
{

	private val fragments = mutableListOf<AscDetailFragment>()

	init
	{
		fragments.add(SupplierDetailsFragment.newInstance(supplierID))
		if (!AscUtils.isBlank(supplierID))
			fragments.add((AttachmentFragment.newInstance(supplierID, EntityType.SUPPLIER.ordinal)))
	}

	override fun getPageTitle(position: Int): CharSequence = fragments[position].getTabFragmentName()

	override fun getItem(position: Int): AscDetailFragment = fragments[position]

	override fun getCount(): Int = fragments.size

	override fun instantiateItem(container: ViewGroup, position: Int): Any
	{
		val fragment = super.instantiateItem(container, position) as AscDetailFragment
		// When the fragment is recreated, the FragmentManager may return a restored fragment
		// instead of the one built in init; storing that instance keeps getItem and getPageTitle
		// pointing at the live page.
		fragments[position] = fragment
		return fragment
	}
}
