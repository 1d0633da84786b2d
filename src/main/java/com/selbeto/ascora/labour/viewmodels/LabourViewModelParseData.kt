package com.selbeto.ascora.labour.viewmodels

import com.selbeto.ascora.R
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.utils.AscCalc
import com.selbeto.ascora.utils.AscUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds the whole labour screen state in one pass and hands it to parseDataApply on the main
 * thread. Every section header takes the entity type's theme colour, with the green background
 * only for quotes. The timesheet header never shows an add item and is hidden while the entity is
 * unlocked.
 */
suspend fun LabourViewModel.parseData() {

    // withContext suspends until parseDataPrepare returns, so preparation on the main thread
    // always finishes before any state below is built.
    withContext(Dispatchers.Main) { parseDataPrepare(this@parseData) }

    //prepare headerState for call out
    val callOutHeader = LabourViewModel.ViewState.HeaderState(showVerticalDivider = !isTypeOfKit, themeColour = AscUtils.getThemeColour(entityType),
        headerString = R.string.callout, billable = if (isQuote) R.drawable.button_background_green else R.drawable.button_background,
        addHeaderItemVisible = !userIsTimesheetOnly && entityUnlocked && !isTypeOfKit && canUserEditLabour && !isInvoice,
        hideHeaderItem = false)

    //prepare list for call outs
    val callOutViewList = callOutList.map { toCallOutItem(it) }

    //prepare call out state
    val callOutState = LabourViewModel.ViewState.CallOutState(callOutHeader, callOutViewList)

    //prepare header state for labour
    val labourHeader =
        LabourViewModel.ViewState.HeaderState(showVerticalDivider = canUserViewLabour, themeColour = AscUtils.getThemeColour(
            entityType
        ),
            headerString = R.string.labour, billable = if (isQuote) R.drawable.button_background_green else R.drawable.button_background
            , addHeaderItemVisible = !userIsTimesheetOnly && entityUnlocked && (canUserEditSupplies || entityType !in listOf(EntityType.JOB_KIT, EntityType.QUOTATION_KIT)) && canUserEditLabour && !isInvoice
            , hideHeaderItem = false)

    //prepare labour row items
    val labourViewList = getAsLabourSortedList(labourList).map { toLabourItem(it) }

    //prepare labour state
    val labourState = LabourViewModel.ViewState.LabourViewState(labourHeader, canViewLabour = canUserViewLabour, labourList = labourViewList)

    //prepare header state for timesheet
    val timesheetHeader = LabourViewModel.ViewState.HeaderState(showVerticalDivider = isJob || isQuote, themeColour = AscUtils.getThemeColour(entityType),
        headerString = R.string.times, billable = if (isQuote) R.drawable.button_background_green else R.drawable.button_background,
        addHeaderItemVisible = false, hideHeaderItem = entityUnlocked)

    //prepare list for TimeSheetState
    val timeSheetViewList = getAsTimeSheetSortedList(timeSheetList).map { toTimesheetItem(it) }

    //prepare time sheet state
    val timeSheetState = LabourViewModel.ViewState.TimeSheetState(timesheetHeader, timeSheetViewList)

    //obtain footer values
    val labourTotalLabel = if (includeTax) {
        R.string.total_labour_inc_tax
    } else {
        R.string.total_labour_ex_tax
    }

    // This is formatted even when pricing is hidden; the footer's viewPricing flag decides whether
    // it is shown.
    val labourTotal = AscCalc.toDisplayCurrancy(totalLabourValue)

    val callOutTotalLabel = if (includeTax) {
        R.string.total_callout_inc_tax
    } else {
        R.string.total_callout_ex_tax
    }

    // Kits get no call-out total, and showCallOut is false for kits as well, so that row is not
    // shown for them.
    val callOutTotal = if (!isTypeOfKit) AscCalc.toDisplayCurrancy(totalCallOutValue) else ""

    //prepare footerViewState
    val footerViewState = LabourViewModel.ViewState.FooterViewState(
        labourTotalLabelStringResource = labourTotalLabel, labourTotal = labourTotal,
        callOutTotalLabelStringResource = callOutTotalLabel, callOutTotal = callOutTotal, showCallOut = !isTypeOfKit && canViewPricing,
        viewPricing = canViewPricing, themeColour = AscUtils.getThemeColour(entityType)
    )

    //prepare view state
    val parsedDataList = LabourViewModel.ViewState(callOutState = callOutState, labourState = labourState, timeSheetState = timeSheetState, footerViewState = footerViewState)

    //apply data
    withContext(Dispatchers.Main){ parseDataApply(this@parseData, parsedDataList) }

}
