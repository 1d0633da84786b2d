/*
 * Callbacks through which a job sections view model drives its screen: loader, empty view,
 * buttons, selection icons and dialogs.
 */
package com.selbeto.ascora.jobs.details.sectionsFragment

import com.db.entities.Job

interface JobSectionEventListener {
    fun showLoader()
    fun hideLoader()
    fun updateEmptyList(showEmptyView: Boolean)
    fun showAddSection(showButton: Boolean)
    fun createSectionForParent(jobID: String)
    fun onItemChecked()
    /**
     * Both selection callbacks default to doing nothing, so an implementer may leave them out.
     */
    fun showAllSelected(){}
    fun showNotAllSelected(){}
    fun setRemoveSectionVisible(visible: Boolean)
    fun showRemoveSectionsConfirmation()
    fun showViewSection(section: Job)
}
