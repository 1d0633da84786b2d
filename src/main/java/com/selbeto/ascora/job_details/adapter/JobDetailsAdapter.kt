/*
 * Feeds a ViewPager2 from a caller-built list of fragment instances, using each page position as a
 * direct index into that list. The is...Fragment predicates check the runtime type at a position.
 * hasOwnFloatingButton combines seven of those predicates into one answer.
 */
package com.selbeto.ascora.job_details.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.selbeto.ascora.customforms.CompletedFormListFragment
import com.selbeto.ascora.jobs.attachment.AttachmentFragment
import com.selbeto.ascora.jobs.details.sectionsFragment.JobSectionsFragment
import com.selbeto.ascora.jobs.details.stages.StageListFragment
import com.selbeto.ascora.jobs.equipment.JobEquipmentListFragment
import com.selbeto.ascora.jobs.purchaseorders.JobPurchasesFragment
import com.selbeto.ascora.jobs.supplies.EntitySuppliesFragment

class JobDetailsAdapter(
    private val fragmentManager: FragmentManager,
    private val lifecycle: Lifecycle,
    private var list: List<Fragment>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Only replaces the list reference. Nothing here notifies the adapter, so the caller must
     * signal the data change.
     */
    fun reload(flist: List<Fragment>) {
        list = flist
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Hands back the stored instance itself rather than building a new fragment per call.
     */
    override fun createFragment(position: Int): Fragment {
        return list[position]
    }

    /**
     * Position must lie in 0 until itemCount, or the list lookup throws; the first matching type
     * short-circuits the rest.
     */
    fun hasOwnFloatingButton(position: Int): Boolean {
        return isAttachmentFragment(position) ||
                isPurchaseOrderFragment(position) ||
                isCompletedFormFragment(position) ||
                isEquipmentFragment(position) ||
                isSuppliesFragment(position) ||
                isStagesFragment(position) ||
                isSectionsFragment(position)
    }

    fun isAttachmentFragment(position: Int) =
        list[position] is AttachmentFragment || list[position] is AttachmentFragment

    fun isCompletedFormFragment(position: Int) = list[position] is CompletedFormListFragment

    fun isPurchaseOrderFragment(position: Int) = list[position] is JobPurchasesFragment
    fun isSuppliesFragment(position: Int) = list[position] is EntitySuppliesFragment

    fun isSectionsFragment(position: Int) = list[position] is JobSectionsFragment
    fun isEquipmentFragment(position: Int) = list[position] is JobEquipmentListFragment

    fun isStagesFragment(position: Int) = list[position] is StageListFragment
}
