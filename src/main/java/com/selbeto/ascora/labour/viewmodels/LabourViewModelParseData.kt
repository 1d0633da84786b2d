package com.selbeto.ascora.labour.viewmodels

import com.selbeto.ascora.R
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.utils.AscCalc
import com.selbeto.ascora.utils.AscUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds the whole labour screen state in one pass and hands it to finishLoading on the main
 * thread. Every section header takes the entity type's theme colour, with the green background
 * only for quotes. The timesheet header never shows an add item; its check-in/out button shows
 * while the entity is unlocked.
 */
suspend fun LabourViewModel.parseViewState() {

    // withContext suspends until startLoading returns, so it always runs on the main thread
    // before any state below is built.
    withContext(Dispatchers.Main) { startLoading() }

    //prepare headerState for call out
    val callOutHeader = LabourViewModel.ViewState.HeaderState(showHeader = !isTypeOfKit, themeColor = AscUtils.getThemeColour(entityType),
        title = R.string.callout, buttonColor = if (isQuote) R.drawable.button_background_green else R.drawable.button_background,
        canAdd = !userIsTimesheetOnly && entityUnlocked && !isTypeOfKit && canUserEditLabour && !isInvoice,
        canCheckInOut = false)

    //prepare list for call outs
    val callOutViewList = callOutList.map { toCallOutItem(it) }

    //prepare call out state
    val callOutState = LabourViewModel.ViewState.CallOutState(callOutHeader, callOutViewList)

    //prepare header state for labour
    val labourHeader =
        LabourViewModel.ViewState.HeaderState(showHeader = canUserViewLabour, themeColor = AscUtils.getThemeColour(
            entityType
        ),
            title = R.string.labour, buttonColor = if (isQuote) R.drawable.button_background_green else R.drawable.button_background
            , canAdd = !userIsTimesheetOnly && entityUnlocked && (canUserEditSupplies || entityType !in listOf(EntityType.JOB_KIT, EntityType.QUOTATION_KIT)) && canUserEditLabour && !isInvoice
            , canCheckInOut = false)

    //prepare labour row items
    val labourViewList = getAsLabourSortedList(labourList).map { toLabourItem(it) }

    //prepare labour state
    val labourState = LabourViewModel.ViewState.LabourViewState(labourHeader, showLabour = canUserViewLabour, labours = labourViewList)

    //prepare header state for timesheet
    val timesheetHeader = LabourViewModel.ViewState.HeaderState(showHeader = isJob || isQuote, themeColor = AscUtils.getThemeColour(entityType),
        title = R.string.times, buttonColor = if (isQuote) R.drawable.button_background_green else R.drawable.button_background,
        canAdd = false, canCheckInOut = entityUnlocked)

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

    // This is formatted even when pricing is hidden; the footer's showLabour flag decides whether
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
        labourTotalLabel = labourTotalLabel, labourTotalValue = labourTotal,
        callOutTotalLabel = callOutTotalLabel, callOutTotalValue = callOutTotal, showCallOut = !isTypeOfKit && canViewPricing,
        showLabour = canViewPricing, color = AscUtils.getThemeColour(entityType)
    )

    //prepare view state
    val parsedDataList = LabourViewModel.ViewState(callOutState = callOutState, labourViewState = labourState, timeSheetState = timeSheetState, footerViewState = footerViewState)

    //apply data
    withContext(Dispatchers.Main){ finishLoading(parsedDataList) }

}
