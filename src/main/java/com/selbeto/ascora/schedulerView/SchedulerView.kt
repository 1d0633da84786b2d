/*
 * Draws and drives a scrollable scheduling board: hour labels across the top, one row per user
 * down the left, and each booking as a coloured block placed by its start and end minutes. Every
 * onDraw runs a fixed pipeline: it settles and clamps currentOrigin, draws the header, user column
 * and grid, loads three adjacent periods through eventLoader into eventHelper, computes each
 * block's rectangle and then paints its contents. Scroll and fling gestures move currentOrigin
 * through an OverScroller and snap to whole hour cells. A tap selects a booking or offers creation
 * on an empty cell, while a long press followed by a drag shifts a booking's times or user and
 * saves it. Touch handling reads the rectangles and userRowList left by the last draw.
 */
package com.selbeto.ascora.schedulerView

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SoundEffectConstants
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.OverScroller
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.MainActivity
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.IAscBooking
import com.selbeto.ascora.schedulerView.helpers.DefaultHelper
import com.selbeto.ascora.schedulerView.helpers.EventHelper
import com.selbeto.ascora.schedulerView.helpers.EventPaintHelper
import com.selbeto.ascora.schedulerView.helpers.HeaderHelper
import com.selbeto.ascora.schedulerView.helpers.InfoWindowHelper
import com.selbeto.ascora.schedulerView.helpers.Initializer
import com.selbeto.ascora.schedulerView.helpers.ScrollHelper
import com.selbeto.ascora.schedulerView.helpers.SeparatorHelper
import com.selbeto.ascora.schedulerView.helpers.UserColumnHelper
import com.selbeto.ascora.schedulerView.interfaces.EventLoader
import com.selbeto.ascora.schedulerView.interfaces.PeriodChangeListener
import com.selbeto.ascora.schedulerView.interfaces.ScrollListener
import com.selbeto.ascora.schedulerView.objects.Direction
import com.selbeto.ascora.schedulerView.objects.EventRect
import com.selbeto.ascora.schedulerView.objects.InfoButtonRect
import com.selbeto.ascora.schedulerView.objects.SchedulerEvent
import com.selbeto.ascora.timesheet.timesheetScheduler.TimesheetScheduler
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.Booking
import com.db.entities.Leave
import com.db.entities.User
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt
import org.joda.time.DateTime
import org.joda.time.Hours
import org.joda.time.Minutes

class SchedulerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Icons are picked by position: 0 and 1 per booking through getResourceIDForBooking, and 2 for
     * the drag handles through getBitmapForDrag. The array therefore needs at least three entries
     * before any booking is drawn selected by tap.
     */
    var bitmaps: Array<Bitmap> = arrayOf()

    /**
     * Holds the locked scroll and fling directions, the pending scrollToDate and
     * minimumFlingVelocity, shared by the gesture callbacks, computeScroll and the event loading
     * path.
     */
    val scrollHelper = ScrollHelper()

    /**
     * Supplies bottomMargin and numberOfVisibleHours. The class-level DefaultHelper.today() is the
     * zero point from which every hour offset on the board is counted.
     */
    private val defaultHelper: DefaultHelper = DefaultHelper(resources.displayMetrics)
    /**
     * Owns the event rectangles, the three cached period lists with their fetched period index,
     * the refresh flag and the current selection.
     */
    val eventHelper: EventHelper = EventHelper()
    private val eventPaintHelper: EventPaintHelper = EventPaintHelper(resources.displayMetrics)
    private val headerHelper: HeaderHelper = HeaderHelper(resources.displayMetrics)
    private val userColumnHelper: UserColumnHelper = UserColumnHelper(resources.displayMetrics)
    private val infoWindowHelper: InfoWindowHelper = InfoWindowHelper(resources.displayMetrics)

    /**
     * Maps a user ID to its row index. drawUserText rebuilds it on every frame, and the empty-cell
     * tap and the long-press drag read it afterwards.
     */
    private var userRowList = HashMap<String?, Int>()

    /**
     * Covers the whole view and is rebuilt each frame. isVisibleToUser tests rectangles against
     * it.
     */
    private var sectionOfGridVisibleToUser: RectF? = null
    /**
     * Text views of the last info window drawn, captured by saveInfoWindow.
     */
    var open: TextView? = null
    var action: TextView? = null
    var unschedule: TextView? = null

    /**
     * Labels are switched by onSingleTapConfirmed between the navigation texts and the actions for
     * the selected booking.
     */
    var previousBtn: Button? = null
    var selectUserBtn: Button? = null
    var selectDateBtn: Button? = null
    var nextBtn: Button? = null

    /**
     * Top-left corner of the last info window in view coordinates. The button bounds saved by
     * saveInfoWindow are relative to this point.
     */
    var infoWindowLeft: Float = 0f
    var infoWindowTop: Float = 0f

    private var isTravelStarted: Boolean = false

    /**
     * True while a booking is moved after a long press. Release in onTouchEvent clears it, and so
     * does a confirmed tap. Because it starts true, a release before any tap also runs the
     * deselect branch.
     */
    private var isLongPress: Boolean = true
    private var dragEvent: SchedulerEvent? = null
    private var dragRectF: RectF? = null
    /**
     * Starts as an EventRect holding two nulls. onLongPress replaces it with the pressed booking's
     * rectangle, and release clears its rectF.
     */
    private var dragEventRect: EventRect = EventRect(dragEvent, dragRectF)

    // Current dimension to represent the cell offset when the user flings.
    private val currentOrigin = PointF(0f, 0f)

    // Scrolling
    var scroller: OverScroller? = null

    // Current state of the view
    private var firstVisibleHour: DateTime = DefaultHelper.today()
    /**
     * Copied from firstVisibleHour on the first frame only, and used as the base time when an
     * empty cell is tapped. It is lateinit, so reading it before the first onDraw throws.
     */
    private lateinit var firstDrawVisibleHour: DateTime
    /**
     * Set by onSingleTapConfirmed and cleared by onLongPress, by deselection and by the creation
     * dialog. While it is true and a booking is selected, onTouchEvent tests the drag handles and
     * skips the long-press move and release branches.
     */
    var singleTap: Boolean = false

    // Dimensions for the view.
    private var dimensionsInvalid: Boolean = true

    /**
     * Row order of the board. Index i is row i in drawUserText, drawEvents and the grid, and the
     * list size sets the scrollable height and the vertical fling range.
     */
    private val listOfUsers: ArrayList<User> = arrayListOf()

    /**
     * Null until setPeriodChangeListener runs. While it is null, getMoreEvents uses period index 1
     * and loads nothing.
     */
    private var eventLoader: EventLoader? = null
    /**
     * Told by notifyIfDateChanged when the first visible hour falls on another day of the month.
     */
    var scrollListener: ScrollListener? = null
    /**
     * Read at the top of onDraw, then cleared by updateCurrentOriginForFirstDraw, so both
     * first-frame steps run exactly once.
     */
    private var isFirstDraw: Boolean = true

    /**
     * Pixels of opposite horizontal movement that onScroll needs before it reverses a locked LEFT
     * or RIGHT direction. At 0, any opposite horizontal step reverses it.
     */
    var scaledTouchSlop: Int = 0

    /**
     * Assigned by createGestureListener during init and passed on to the gesture detector.
     */
    lateinit var gestureListener: GestureDetector.SimpleOnGestureListener

    /**
     * Receives every touch in onTouchEvent. While it is null, no gesture callbacks run and no
     * touch is reported as handled.
     */
    var gestureDetector: GestureDetectorCompat? = null

    /**
     * The steps must run in this order. The first-frame shift comes before the clamp, the visible
     * section is set before any isVisibleToUser call, events are loaded before drawEvents assigns
     * rectangles, and drawOnEvents paints over those rectangles. currentOrigin.x places hour zero
     * at origin.x plus the user column width, and origin.y scrolls the rows between a negative
     * limit and 0.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // This runs before updateCurrentOriginForFirstDraw clears isFirstDraw. At this point
        // firstVisibleHour still holds its initial DefaultHelper.today(), because
        // notifyIfDateChanged has not yet run this frame.
        if (isFirstDraw) {
            firstDrawVisibleHour = firstVisibleHour
        }
        updateCurrentOriginForFirstDraw()
        adjustCurrentOriginForBounds()
        updateSectionOfGridVisibleToUser()
        notifyIfDateChanged()
        drawHeaderText(canvas)
        drawHeaderSeparator(canvas)
        drawUserText(canvas)
        drawUserSeparator(canvas)
        drawGrid(canvas)
        drawBottomSeparator(canvas)
        getMoreEventsIfRequired()
        drawEvents(canvas)
        drawOnEvents(canvas)
    }

    /**
     * Only rectangles that intersect the view are painted. Events without a rectangle fail
     * isVisibleToUser and are skipped.
     */
    private fun drawOnEvents(canvas: Canvas) {
        eventHelper.eventRects?.filter {
            isVisibleToUser(it.rectF)
        }?.forEach {
            drawOnEvent(it, canvas)
        }
    }

    private fun drawInfoWindow(canvas: Canvas) {
        val selectedRect: EventRect? = eventHelper.selectedRect
        if (selectedRect != null && eventHelper.isEventSelected()) {
            if (isVisibleToUser(selectedRect.rectF)) {
                drawOnInfoWindow(selectedRect, canvas)
            }
        }
    }

    /**
     * A null rectangle counts as not visible. The section covers the whole view, so rectangles
     * under the header or user column also count as visible. The check depends on onDraw having
     * set the section first.
     */
    private fun isVisibleToUser(rectF: RectF?): Boolean {
        return rectF?.let { RectF.intersects(it, sectionOfGridVisibleToUser) } ?: false
    }

    private fun updateSectionOfGridVisibleToUser() {
        // Rebuilt in view coordinates from (0, 0) to (width, height), so a size change takes
        // effect on the next frame.
        sectionOfGridVisibleToUser = RectF().apply {
            left = 0f
            top = 0f
            right = width.toFloat()
            bottom = height.toFloat()
        }
    }

    /**
     * Paints one booking inside its rectangle in this order: background, darker header band, type
     * icon, title, then either wrapped leave notes or three body lines. A tap-selected booking
     * also gets two drag handles. The first save count is kept so that the handle step and the
     * final line can unwind every nested save and clip at once.
     */
    private fun drawOnEvent(eventRect: EventRect, canvas: Canvas) {
        val rectF: RectF = eventRect.rectF ?: return
        val event: SchedulerEvent = eventRect.event ?: return
        val booking: IAscBooking = event.booking

        val save = canvas.save()
        canvas.clipRect(rectF)
        // When the job-type colour is plain white, the booking's own colour is used instead, so
        // white never reaches the canvas from the job type.
        var colorForJobType = AscoraApp.getJobTypeApi().getColorForJobType(booking)

        if (colorForJobType == Color.parseColor("#ffffff")) {
            colorForJobType = AscoraApp.getBookingApi().getColorForBooking(booking, context)
        }

        // A selected booking is blended 40% toward black. The header band below uses the same
        // blend for every booking, so on a selected booking the band and body share one colour.
        if (event.isSelected) {
            canvas.drawColor(
                ColorUtils.blendARGB(
                    colorForJobType,
                    Color.BLACK,
                    0.4f
                )
            )
        } else {
            canvas.drawColor(colorForJobType)
        }
        canvas.save()
        // The header band spans the full width and is one header text line tall plus padding above
        // and below. The nested save and restore limit the fill to this band.
        canvas.clipRect(
            rectF.left,
            rectF.top,
            rectF.right,
            rectF.top + eventPaintHelper.headerTextHeight + 2 * eventPaintHelper.headerTextPaddingTopBottom
        )
        canvas.drawColor(ColorUtils.blendARGB(colorForJobType, Color.BLACK, 0.4f))
        canvas.restore()

        // Leave bookings get no icon. Others use bitmaps[0] when linked to a job and bitmaps[1]
        // otherwise, drawn as a square of side headerTextHeight inset by iconPadding.
        if (!booking.isLinkedToLeave())
            canvas.drawBitmap(
                bitmaps[getResourceIDForBooking(booking)],
                null,
                RectF(
                    rectF.left + eventPaintHelper.iconPadding,
                    rectF.top + eventPaintHelper.iconPadding,
                    rectF.left + eventPaintHelper.headerTextHeight + eventPaintHelper.iconPadding,
                    rectF.top + eventPaintHelper.headerTextHeight + eventPaintHelper.iconPadding
                ),
                null
            )

        // Leaves use the leave header. Other bookings show their number and then the section. A
        // blank section, a null one or the literal text "null" leaves just the number and a
        // trailing space.
        val title: String = if (booking is Leave) {
            AscoraApp.getLeaveApi().getLeaveHeader(booking)
        } else {
            val sectionText = if (booking.getSectionName().isNullOrBlank() ||
                booking.getSectionName() == "null"
            ) "" else booking.getSectionName()
            booking.getNumber() + " " + sectionText
        }

        canvas.save()
        // The title starts after the icon, whose width has padding on both sides, and is clipped
        // before the right padding, so long titles are cut instead of spilling into the next
        // block. Its baseline sits one padding below the text height.
        canvas.clipRect(
            rectF.left + eventPaintHelper.headerTextHeight + 2 * eventPaintHelper.iconPadding,
            rectF.top,
            rectF.right - eventPaintHelper.iconPadding,
            rectF.bottom
        )
        canvas.drawText(
            title,
            rectF.left + eventPaintHelper.headerTextHeight + 2 * eventPaintHelper.iconPadding,
            rectF.top + eventPaintHelper.headerTextHeight + eventPaintHelper.headerTextPaddingTopBottom,
            eventPaintHelper.headerText
        )
        canvas.restore()

        if (booking is Leave) {
            // Any failure while fetching or laying out the notes is logged, and the block keeps
            // only its header and title.
            try {
                val leaveNotes: String = AscoraApp.getLeaveApi().getLeaveNotes(booking)

                // On API 23 and later, the notes wrap at the block width. The older constructor is
                // given the block's right edge plus padding as its width.
                val leaveNotesLayout: StaticLayout =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        StaticLayout.Builder.obtain(
                            leaveNotes, 0, leaveNotes.length,
                            eventPaintHelper.bodyTextPaint, rectF.width().toInt()
                        )
                            .build()
                    } else
                        @Suppress("DEPRECATION")
                        StaticLayout(
                            leaveNotes,
                            eventPaintHelper.bodyTextPaint,
                            (rectF.right + eventPaintHelper.iconPadding).toInt(),
                            Layout.Alignment.ALIGN_NORMAL,
                            1.0f,
                            0.0f,
                            false
                        )
                canvas.save()
                // The notes start just under the header band, inset by iconPadding. Translating
                // the canvas lets the layout draw from its own origin.
                canvas.translate(
                    rectF.left + eventPaintHelper.iconPadding,
                    rectF.top + eventPaintHelper.headerTextHeight + 2 * eventPaintHelper.headerTextPaddingTopBottom
                )
                leaveNotesLayout.draw(canvas)
                canvas.restore()
            } catch (e: Exception) {
                LogAsc.d(e.message)
            }
        } else {
            // Missing values become empty strings, so drawText always receives text. The three
            // lines sit one bodyTextHeight apart below the header band.
            var siteCustomerName = booking.getSiteCustomerName() ?: ""
            var fullAddress = booking.getFullAddress() ?: ""
            var name: String = booking.getJobType()?.getName() ?: ""

            canvas.save()
            canvas.clipRect(
                rectF.left + eventPaintHelper.iconPadding,
                rectF.top + eventPaintHelper.headerTextHeight,
                rectF.right - eventPaintHelper.iconPadding,
                rectF.bottom
            )
            canvas.drawText(
                siteCustomerName,
                rectF.left + eventPaintHelper.iconPadding,
                rectF.top + eventPaintHelper.headerTextHeight + 2 * eventPaintHelper.headerTextPaddingTopBottom + eventPaintHelper.bodyTextHeight,
                eventPaintHelper.bodyText
            )
            canvas.drawText(
                fullAddress,
                rectF.left + eventPaintHelper.iconPadding,
                rectF.top + eventPaintHelper.headerTextHeight + 2 * eventPaintHelper.headerTextPaddingTopBottom + 2 * eventPaintHelper.bodyTextHeight,
                eventPaintHelper.bodyText
            )
            canvas.drawText(
                name,
                rectF.left + eventPaintHelper.iconPadding,
                rectF.top + eventPaintHelper.headerTextHeight + 2 * eventPaintHelper.headerTextPaddingTopBottom + 3 * eventPaintHelper.bodyTextHeight,
                eventPaintHelper.bodyText
            )
            canvas.restore()
        }
        // Drag handles appear only for a booking selected by tap. A long-press selection leaves
        // isLongPress true and is drawn without them.
        if (event.isSelected && !isLongPress) {
            val bitmap: Bitmap? = getBitmapForDrag()

            if (bitmap != null) {
                // Unwinds the event clip and opens a wider one that reaches dragDimension past
                // each side. The handles are centred on the block edges, so half of each lies
                // outside the block.
                canvas.restoreToCount(save)
                canvas.save()
                canvas.clipRect(
                    rectF.left - eventPaintHelper.dragDimension,
                    rectF.top,
                    rectF.right + eventPaintHelper.dragDimension,
                    rectF.bottom
                )

                // The handle rectangles are stored on the event for dragToRight and dragToLeft to
                // hit-test. Example: a block from x 100 to 300, top 50 and height 100 with
                // dragDimension 20 gives a right handle of (280, 80, 320, 120).
                event.rightDragRectF = (
                    RectF(
                        rectF.right - eventPaintHelper.dragDimension,
                        rectF.top + rectF.height() / 2 - eventPaintHelper.dragDimension,
                        rectF.right + eventPaintHelper.dragDimension,
                        rectF.top + rectF.height() / 2 + eventPaintHelper.dragDimension
                    )
                )

                val rightDragRectF = event.rightDragRectF
                if (rightDragRectF != null) {
                    canvas.drawBitmap(
                        bitmap, null, rightDragRectF,
                        null
                    )
                }

                event.leftDragRectF = (
                    RectF(
                        rectF.left - eventPaintHelper.dragDimension,
                        rectF.top + rectF.height() / 2 - eventPaintHelper.dragDimension,
                        rectF.left + eventPaintHelper.dragDimension,
                        rectF.top + rectF.height() / 2 + eventPaintHelper.dragDimension
                    )
                )
                val leftDragRectF = event.leftDragRectF
                if (leftDragRectF != null) {
                    canvas.drawBitmap(
                        bitmap, null, leftDragRectF,
                        null
                    )
                }
                canvas.restoreToCount(save)
            }
        }
        canvas.restoreToCount(save)
    }

    /**
     * Inflates the info window layout on each call and sizes it exactly to the rectangle from
     * calculateRectFForInfoWindow. It then lays the window out at that position and draws it by
     * translating the canvas to its top-left corner. The offset is kept in infoWindowLeft and
     * infoWindowTop, and saveInfoWindow records the button bounds.
     */
    private fun drawOnInfoWindow(eventRect: EventRect, canvas: Canvas) {
        val rectF: RectF = eventRect.rectF ?: return
        val event: SchedulerEvent = eventRect.event ?: return
        val booking: IAscBooking = event.booking

        val save = canvas.save()

        val drawableRect = calculateRectFForInfoWindow(rectF, canvas)

        // A fresh inflation on every call means each drawn window is a separate view that is never
        // attached to the hierarchy.
        val inflate = LayoutInflater.from(context).inflate(R.layout.scheduler_view_info_window, null)
        setupInfoWindow(inflate, booking)

        val specWidth: Int = View.MeasureSpec.makeMeasureSpec(
            drawableRect.width().toInt(),
            View.MeasureSpec.EXACTLY
        )
        val specHeight: Int = View.MeasureSpec.makeMeasureSpec(
            drawableRect.height().toInt(),
            View.MeasureSpec.EXACTLY
        )

        inflate.measure(specWidth, specHeight)
        inflate.layout(
            drawableRect.left.toInt(),
            drawableRect.top.toInt(),
            drawableRect.right.toInt(),
            drawableRect.bottom.toInt()
        )

        infoWindowLeft = drawableRect.left
        infoWindowTop = drawableRect.top

        canvas.translate(drawableRect.left, drawableRect.top)
        inflate.draw(canvas)

        saveInfoWindow(inflate)

        canvas.restoreToCount(save)
    }


    /**
     * Child bounds come from the layout pass and are relative to the inflated window, not to this
     * view; adding infoWindowLeft and infoWindowTop converts them. The layout must contain the
     * open, action and unschedule views, or the !! reads throw.
     */
    private fun saveInfoWindow(inflate: View) {
        open = inflate.findViewById(R.id.open)
        action = inflate.findViewById(R.id.action)
        unschedule = inflate.findViewById(R.id.unschedule)

        val list = arrayListOf<InfoButtonRect>()

        val openLeft = open?.left!!.toFloat()
        val openTop = open?.top!!.toFloat()
        val openRight = open?.right!!.toFloat()
        val openBottom = open?.bottom!!.toFloat()

        val openRect = InfoButtonRect(R.id.open, RectF(openLeft, openTop, openRight, openBottom))
        list.add(openRect)

        val actionLeft = action?.left!!.toFloat()
        val actionTop = action?.top!!.toFloat()
        val actionRight = action?.right!!.toFloat()
        val actionBottom = action?.bottom!!.toFloat()

        val actionRect = InfoButtonRect(R.id.action, RectF(actionLeft, actionTop, actionRight, actionBottom))
        list.add(actionRect)

        val unscheduleLeft = unschedule?.left!!.toFloat()
        val unscheduleTop = unschedule?.top!!.toFloat()
        val unscheduleRight = unschedule?.right!!.toFloat()
        val unscheduleBottom = unschedule?.bottom!!.toFloat()

        val unscheduleRect = InfoButtonRect(
            R.id.unschedule,
            RectF(unscheduleLeft, unscheduleTop, unscheduleRight, unscheduleBottom)
        )
        list.add(unscheduleRect)

        infoWindowHelper.infoButtonRects = list

    }

    /**
     * Fills the header and the three button labels for the given booking using infoWindowHelper.
     */
    private fun setupInfoWindow(inflate: View, booking: IAscBooking) {
        inflate.findViewById<TextView>(R.id.header).text =
            infoWindowHelper.getHeaderText(booking)

        inflate.findViewById<TextView>(R.id.open).text =
            infoWindowHelper.getOpenText(booking)

        if (isTravelStarted) {
            inflate.findViewById<TextView>(R.id.action).text =
                "Stop travel"
        } else {
            inflate.findViewById<TextView>(R.id.action).text =
                infoWindowHelper.getActionText(booking)
        }

        inflate.findViewById<TextView>(R.id.unschedule).text =
            infoWindowHelper.getUnscheduleText(booking)

    }

    /**
     * Horizontally, the window is either centred on the booking or pinned to the nearer edge of
     * the view. Vertically it is 300 pixels tall: below the booking when the booking's top is in
     * the upper half of the canvas, above it otherwise. Start and end x come from the selected
     * booking's times, using the same formula as drawEvents.
     */
    private fun calculateRectFForInfoWindow(
        positionOfSelectedEvent: RectF,
        canvas: Canvas
    ): RectF {
        val desiredWindowWidth = infoWindowHelper.getDesiredWindowWidth(context, canvas.width)

        val zeroDate: DateTime = DefaultHelper.today()

        val minutesBetween: Minutes = Minutes.minutesBetween(
            zeroDate, DateTime(eventHelper.selectedRect?.event?.booking?.getTime())
        )
        val minutes: Int = minutesBetween.minutes

        val zeroDate1: DateTime = DefaultHelper.today()

        val minutesToEnd: Minutes = Minutes.minutesBetween(
            zeroDate1, DateTime(eventHelper.selectedRect?.event?.booking?.getEndTime())
        )
        val endMinutes: Int = minutesToEnd.minutes

        // colOffset is the booking's left edge measured from the view's left edge. colEndOffset is
        // the space between the booking's right edge and the view's right edge.
        val colOffset: Float =
            currentOrigin.x + (minutes / 60.0 * headerHelper.width + userColumnHelper.width).toFloat()

        val colEndOffset: Float =
            canvas.width.toFloat() - (currentOrigin.x + (endMinutes / 60.0 * headerHelper.width + userColumnHelper.width).toFloat())

        val leftOffset: Float
        val rightOffset: Float

        // Example with canvas width 1000, a block from 700 to 800 and a desired width of 600.
        // colEndOffset is 200, and 200*2+100 = 500 does not exceed 600. Since 200 < 700,
        // rightOffset = 250 and leftOffset = 350, giving left 400 and right 1000, flush with the
        // right edge.
        when {
            colEndOffset * 2 + positionOfSelectedEvent.width() > desiredWindowWidth -> {
                //Center window on the event on the screen
                leftOffset = desiredWindowWidth / 2
                rightOffset = desiredWindowWidth / 2

            }
            colEndOffset < colOffset -> {
                rightOffset = colEndOffset + positionOfSelectedEvent.width() / 2
                leftOffset = desiredWindowWidth - rightOffset
            }
            else -> {
                leftOffset = colOffset + positionOfSelectedEvent.width() / 2
                rightOffset = desiredWindowWidth - leftOffset

            }
        }

        // Both offsets are measured from the booking's centre. In the else case, left works out to
        // positionOfSelectedEvent.left - colOffset, which is 0 when the rectangle matches the
        // computed start x.
        val left = positionOfSelectedEvent.left + positionOfSelectedEvent.width() / 2 - leftOffset
        val right = positionOfSelectedEvent.right - positionOfSelectedEvent.width() / 2 + rightOffset

        val windowHeight: Float

        //Location of grid visible on the screen
        if (positionOfSelectedEvent.top < canvas.height / 2) {
            //Selected Event is in the upper half of the screen
            val possibleHeight = canvas.height - mod(
                currentOrigin.y.toInt(),
                positionOfSelectedEvent.bottom.toInt()
            )
            windowHeight = positionOfSelectedEvent.bottom
            return RectF(left, windowHeight, right, windowHeight + 300)

        } else {
            //Selected Event is in bottom half of the screen
            val possibleHeight = Math.abs(
                currentOrigin.y.toInt() - positionOfSelectedEvent.top.toInt()
            )
            windowHeight = positionOfSelectedEvent.top
            return RectF(left, windowHeight - 300, right, windowHeight)
        }
    }

    /**
     * Remainder that takes the sign of y, so for a positive y the result lies in 0 until y.
     * Example: mod(-7, 5) gives -2 + 5 = 3.
     */
    private fun mod(x: Int, y: Int): Int {
        val result = x % y
        return if (result < 0) result + y else result
    }


    /**
     * Row index under a y coordinate. It uses floor, so points above the first row give negative
     * indices. Example: header 50, row height 100, origin.y -30 and y 200 give (200 + 30 - 50) /
     * 100 = 1.8, which is row 1.
     */
    private fun rowAt(y: Float): Int =
        Math.floor(((y - currentOrigin.y - headerHelper.height) / userColumnHelper.height).toDouble()).toInt()

    /**
     * Index into bitmaps: 0 for bookings linked to a job, 1 for all others.
     */
    private fun getResourceIDForBooking(booking: IAscBooking): Int {
        return if (!booking.isLinkedToJob())
            1
        else
            0
    }

    /**
     * Always the third bitmap, so bitmaps needs at least three entries.
     */
    private fun getBitmapForDrag(): Bitmap? {
        return bitmaps[2]
    }

    /**
     * Assigns each shown booking its rectangle and fills it with the background paint;
     * drawOnEvents paints the content later. Rows are walked in listOfUsers order with one list
     * per user, and top advances one row height per list. A booking whose user is not in
     * listOfUsers gets no rectangle here.
     */
    private fun drawEvents(canvas: Canvas) {
        if (eventHelper.eventRects.isNullOrEmpty()) {
            return
        }
        canvas.save()

        canvas.clipRect(
            userColumnHelper.width,
            headerHelper.height,
            width.toFloat(),
            height.toFloat()
        )

        var top: Float = headerHelper.height + currentOrigin.y

        // Grouping by booking user and then re-keying in listOfUsers order puts each user's
        // bookings in row order. Users without bookings are missing until attachEmptyUserLists
        // fills their rows.
        val groupBy: Map<String?, ArrayList<EventRect>>? = eventHelper.eventRects
            ?.groupBy { event ->
                event.event?.booking?.getUser()
            } as Map<String?, ArrayList<EventRect>>?

        //With this.. we get all users who are in the listOfUsers and have events available
        val groupedByUser = LinkedHashMap<String?, ArrayList<EventRect>>()
        for (listOfUser in listOfUsers) {
            if (groupBy?.contains(listOfUser.userID) == true) {
                groupedByUser[listOfUser.userID] = groupBy[listOfUser.userID]!!
            }
        }

        //We will populate the attachEmptyUserLists, adding those users with no events
        attachEmptyUserLists(groupedByUser.values.toList())?.forEach { listOfBookings ->
            //Iterate on each grid row for each user
            listOfBookings.forEach { event ->

                val zeroDate: DateTime = DefaultHelper.today()
                val minutesBetween: Minutes = Minutes.minutesBetween(
                    zeroDate, DateTime(event.event?.booking?.getTime())
                )
                val minutes: Int = minutesBetween.minutes

                val zeroDate1: DateTime = DefaultHelper.today()

                val minutesToEnd: Minutes = Minutes.minutesBetween(
                    zeroDate1, DateTime(event.event?.booking?.getEndTime())
                )
                val endMinutes: Int = minutesToEnd.minutes

                // x follows the minutes since DefaultHelper.today(). Example: header width 120,
                // user column 200, origin.x -960 and a start 570 minutes in give left -960 +
                // 9.5*120 + 200 = 380. y comes from calculateTop and calculateBottom, which share
                // the row among overlapping bookings.
                event.rectF = (
                    RectF(
                        currentOrigin.x + (minutes / 60.0 * headerHelper.width + userColumnHelper.width).toFloat(),
                        calculateTop(event, listOfBookings, top),
                        currentOrigin.x + (endMinutes / 60.0 * headerHelper.width + userColumnHelper.width).toFloat(),
                        calculateBottom(event, listOfBookings, top)
                    )
                )

                event.rectF?.let { canvas.drawRect(it, eventPaintHelper.background) }
            }
            //Vertical move down for the next user's events
            top += userColumnHelper.height
        }
        canvas.restore()
    }

    /**
     * Overlapping bookings in one row share it as stacked slices of height rowHeight / (overlaps +
     * 1). A booking takes the slice numbered by how many of its overlaps come earlier in
     * eventRects. Example: with row height 90 and three mutually overlapping bookings A, B, C in
     * that order, each slice is 30 high, and C, with two earlier overlaps, starts at row top + 60.
     */
    private fun calculateTop(
        event: EventRect?,
        listOfBookings: List<EventRect>,
        topOfUserRow: Float
    ): Float {
        return if (event != null) {
            val index = eventHelper.eventRects?.indexOf(event) ?: 0
            var numberOfGridRowsAbove = 0f
            // Comparing by booking id keeps a booking out of its own overlap list.
            val overlappingEvents = listOfBookings.filter {
                it.event?.booking?.getId() != event.event
                    ?.booking?.getId()
            }
                .filter {
                    overlapping(event.event?.booking, it.event?.booking)
                }
            val groupedEventCount = overlappingEvents.size
            val height = userColumnHelper.height / (groupedEventCount + 1)
            var top = topOfUserRow
            if (groupedEventCount == 0) {
                topOfUserRow
            } else {
                numberOfGridRowsAbove = overlappingEvents.filter {
                    eventHelper.eventRects?.indexOf(it) ?: 0 < index
                }.count().toFloat()
                top = topOfUserRow + (height * numberOfGridRowsAbove)

                top
            }
        } else {
            topOfUserRow
        }
    }

    /**
     * Returns the bottom of the same slice that calculateTop picks, one slice height below its
     * top. In the A, B, C example, C ends at row top + 30 * (1 + 2) = 90, the row's bottom. A
     * booking with no overlaps fills the whole row.
     */
    private fun calculateBottom(
        event: EventRect?,
        listOfBookings: List<EventRect>,
        topOfUserRow: Float
    ): Float {
        return if (event != null) {
            val index = eventHelper.eventRects?.indexOf(event) ?: 0
            val overlappingEvents = listOfBookings.filter {
                it.event?.booking?.getId() != event.event
                    ?.booking?.getId()
            }
                .filter {
                    overlapping(event.event?.booking, it.event?.booking)
                }
            val groupedEventCount = overlappingEvents.size

            var numberOfEvents = 1f
            val height: Float
            if (groupedEventCount != 0) {
                height = userColumnHelper.height / (groupedEventCount + 1)

                numberOfEvents += overlappingEvents.filter {
                    eventHelper.eventRects?.indexOf(it) ?: 0 < index
                }.count().toFloat()

                topOfUserRow + (height * numberOfEvents)
            } else {
                topOfUserRow + userColumnHelper.height
            }
        } else {
            topOfUserRow + userColumnHelper.height
        }
    }

    /**
     * Both comparisons are strict, so a booking ending at 10:00 and another starting at 10:00 do
     * not overlap. A null booking never overlaps.
     */
    private fun overlapping(booking1: IAscBooking?, booking2: IAscBooking?): Boolean {
        return if (booking1 != null && booking2 != null) {
            booking1.getTime().before(booking2.getEndTime()) &&
                    booking2.getTime().before(booking1.getEndTime())
        } else false
    }

    /**
     * Walks listOfUsers by ascending index and inserts an empty list wherever a user has no
     * bookings, so each list's index ends up equal to its row index. Example: users A, B, C with
     * bookings for A and C turn [A, C] into [A, [], C]. Lists produced by grouping always hold at
     * least one booking, so first() has an element. A null input returns null.
     */
    private fun attachEmptyUserLists(listOfUserEvents: List<List<EventRect>>?): List<List<EventRect>>? {
        //Inserts an empty list at the position of every user in listOfUsers that has no events
        return listOfUserEvents?.run {
            val tempList = ArrayList(this)

            val eventUserIDs: ArrayList<String?> = map { event ->
                event.first().event?.booking?.getUser() ?: "NULL"
            }.toCollection(ArrayList())

            val userIDs = ArrayList<String?>()
            listOfUsers.forEach { user ->
                userIDs.add(user.userID)
            }

            userIDs.forEachIndexed { index, userID ->
                if (!eventUserIDs.contains(userID)) {
                    tempList.add(index, ArrayList())
                }
            }
            tempList.toList()
        }
    }

    /**
     * With no rectangles yet, or with a refresh requested, loads around the pending scrollToDate
     * or today and clears both the flag and the date. Otherwise a pending scrollToDate is turned
     * into a period index and compared with the fetched one, and only a different period triggers
     * a load.
     */
    private fun getMoreEventsIfRequired() {
        if (eventHelper.eventRects == null || eventHelper.refreshEvents) {
            val date: DateTime = scrollHelper.scrollToDate ?: DefaultHelper.today()

            getMoreEvents(date)
            eventHelper.refreshEvents = false
            scrollHelper.scrollToDate = null
            return
        }

        // Check if we're going to cross a boundary to the next page of events.
        scrollHelper.scrollToDate?.let {
            val fetchedPeriod: Double = eventHelper.fetchedPeriod.toDouble()

            if (fetchedPeriod != eventLoader?.toPeriodIndex(it)) {
                getMoreEvents(it)
                eventHelper.refreshEvents = false
            }
        }
    }

    /**
     * Runs once. It shifts origin.x by one header width per hour between startingHourOfDay and the
     * current hour; for example, hour 14 with starting hour 8 and width 120 adds 720.
     */
    private fun updateCurrentOriginForFirstDraw() {
        if (isFirstDraw) {
            isFirstDraw = false
            val today: DateTime = DefaultHelper.today()

            if (today.hourOfDay != DefaultHelper.startingHourOfDay) {
                //Place first visible day on screen on the horizontal axis
                currentOrigin.x += (headerHelper.width) * (today.hourOfDay - DefaultHelper.startingHourOfDay)
            }
        }
    }

    /**
     * Drawn at a fixed y, the rows times row height plus the header, so it does not move with
     * vertical scrolling.
     */
    private fun drawBottomSeparator(canvas: Canvas?) {
        if (listOfUsers.isNotEmpty()) {
            updateInvalidDimensions()
            val regionHeight: Float = ((listOfUsers.size) * userColumnHelper.height) +
                    headerHelper.height
            canvas?.drawLine(
                0f,
                regionHeight, width.toFloat(), regionHeight, SeparatorHelper.separatorPaint
            )
        }
    }

    /**
     * Keeps origin.y between maxY and 0. Example: height 1000, bottom margin 50, 20 rows of 100
     * and header 60 give maxY -1110. With only 5 rows maxY is 390, so the second check pins y to 0
     * and a short board stays at the top. origin.x is not bounded here.
     */
    private fun adjustCurrentOriginForBounds() {
        //Adjust Y Origin
        val maxY = height -
                defaultHelper.bottomMargin -
                ((listOfUsers.size) * userColumnHelper.height) -
                headerHelper.height
        if (currentOrigin.y < maxY) {
            currentOrigin.y = maxY
        }
        if (currentOrigin.y > 0) {
            currentOrigin.y = 0f
        }
    }

    /**
     * Builds one float array for Canvas.drawLines with four values per line. Horizontal row
     * dividers come first, then vertical hour dividers, all clipped to the area right of the user
     * column and below the header.
     */
    private fun drawGrid(canvas: Canvas?) {
        if (listOfUsers.isNotEmpty()) {
            updateInvalidDimensions()

            //Draw horizontal lines. Horizontal lines divide rows
            val lines =
                FloatArray(listOfUsers.size * defaultHelper.numberOfVisibleHours * 4)
            val top: Float =
                currentOrigin.y +
                        headerHelper.height +
                        userColumnHelper.height

            canvas?.save()
            canvas?.clipRect(
                userColumnHelper.width,
                headerHelper.height,
                width.toFloat(),
                height.toFloat()
            )

            var index = 0
            // Horizontal lines start at the bottom of the first row and step down one row height
            // at a time.
            for (i in 0..listOfUsers.size) {
                lines[index * 4 + 0] = userColumnHelper.width
                lines[index * 4 + 1] = top + index * userColumnHelper.height
                lines[index * 4 + 2] = width.toFloat()
                lines[index * 4 + 3] = top + index * userColumnHelper.height
                index++
            }
            //Construct x locations of stop dividers
            val regionHeight: Float =  (listOfUsers.size * userColumnHelper.height) +
                    headerHelper.height + currentOrigin.y
            // headerStartingPoint makes x the rightmost hour boundary at or left of view x = 0.
            // Example: origin.x -500, user column 200 and width 120 give -ceil(-300 / 120) = 2, so
            // x = -500 + 200 + 240 = -60, and the next boundary is 60.
            val headerStartingPoint =
                -Math.ceil(((currentOrigin.x + userColumnHelper.width) / headerHelper.width).toDouble()).toFloat()
            var x: Float =
                currentOrigin.x + userColumnHelper.width + headerHelper.width * headerStartingPoint

            index = listOfUsers.size
            // Draws numberOfVisibleHours - 1 vertical lines, each from the header down to the
            // bottom of the last row, which moves with origin.y.
            for (i in 1 until defaultHelper.numberOfVisibleHours) {
                lines[index * 4 + 0] = x
                lines[index * 4 + 1] = headerHelper.height
                lines[index * 4 + 2] = x
                lines[index * 4 + 3] = regionHeight
                index++
                x += headerHelper.width
            }

            canvas?.drawLines(lines, SeparatorHelper.separatorPaint)
        }
    }

    /**
     * Vertical divider at the user column's right edge, running from the header to the bottom of
     * the last row as currently scrolled.
     */
    private fun drawUserSeparator(canvas: Canvas?) {
        if (listOfUsers.isNotEmpty()) {
            updateInvalidDimensions()
            val startPixel: Float = currentOrigin.y + headerHelper.height
            val regionHeight = ((listOfUsers.size) * userColumnHelper.height) + startPixel
            canvas?.drawLine(
                userColumnHelper.width, headerHelper.height,
                userColumnHelper.width, regionHeight, SeparatorHelper.separatorPaint
            )
        }
    }

    /**
     * Also rebuilds userRowList from listOfUsers on every frame for the tap and drag handling; a
     * user ID listed twice keeps its later index. Each label's baseline sits textPaddingY above
     * the bottom of its row, clipped to the user column below the header.
     */
    private fun drawUserText(canvas: Canvas?) {
        updateInvalidDimensions()
        canvas?.save()
        canvas?.clipRect(0f, headerHelper.height, userColumnHelper.width, height.toFloat())
        val top = currentOrigin.y + headerHelper.height + userColumnHelper.height
        userRowList.clear()

        listOfUsers.forEachIndexed { index, user ->
            userRowList[user.userID] = index

            canvas?.drawText(
                userColumnHelper.userLabel(user), 0f + userColumnHelper.textPaddingX,
                top + userColumnHelper.height * index - userColumnHelper.textPaddingY,
                userColumnHelper.textPaint
            )
        }
        canvas?.restore()
    }

    /**
     * Labels start at the same hour boundary as the vertical grid lines and step one header width
     * at a time, numberOfVisibleHours + 1 labels in all. dayNumber - 1 is the hour offset from
     * DefaultHelper.today(): with headerStartingPoint 2, startX is 3, and the first label, at the
     * boundary of hour 2, shows today plus 2 hours.
     */
    private fun drawHeaderText(canvas: Canvas?) {
        updateInvalidDimensions()
        canvas?.save()
        canvas?.clipRect(
            userColumnHelper.width,
            0f, width.toFloat(), height.toFloat()
        )
        val headerStartingPoint =
            -Math.ceil(((currentOrigin.x + userColumnHelper.width) / headerHelper.width).toDouble()).toFloat()
        var x: Float =
            currentOrigin.x + userColumnHelper.width + headerHelper.width * headerStartingPoint
        val startX: Int = headerStartingPoint.toInt() + 1
        var dayNumber: Int = startX
        while (dayNumber <= startX + defaultHelper.numberOfVisibleHours) {
            //Draw the text horizontally centered

            val date = DefaultHelper.today().plusHours(dayNumber - 1)

            canvas?.drawText(
                headerHelper.toLabel(date.hourOfDay), x,
                headerHelper.height - headerHelper.textBufferFromGrid,
                headerHelper.textPaint
            )
            x += headerHelper.width
            dayNumber++
        }
        canvas?.restore()
    }

    /**
     * Full-width line along the header's bottom edge. It stays fixed while the board scrolls.
     */
    private fun drawHeaderSeparator(canvas: Canvas?) {
        updateInvalidDimensions()

        canvas?.drawLine(
            0f, headerHelper.height, width.toFloat(), headerHelper.height,
            SeparatorHelper.separatorPaint
        )
    }

    /**
     * Keeps three adjacent period lists, previous, current and next, around the period of the
     * given date. When all three are cached and the request is one period away, two lists are
     * reused and only the missing one is loaded. For example, fetched period 5 and request 6 move
     * current to previous and next to current, then load only period 7.
     */
    private fun getMoreEvents(period: DateTime) {
        if (eventHelper.eventRects == null) {
            eventHelper.eventRects = arrayListOf()
        }
        if (eventHelper.refreshEvents) {
            eventHelper.gcEvents()
        }

        // Without an eventLoader, the period index defaults to 1 and every onLoad call yields
        // null.
        val periodToFetch = eventLoader?.toPeriodIndex(period)?.toInt() ?: 1

        // A negative fetchedPeriod means nothing has been fetched yet. A matching period is
        // reloaded only when refreshEvents is set.
        if (eventHelper.fetchedPeriod < 0 ||
            eventHelper.fetchedPeriod != periodToFetch ||
            eventHelper.refreshEvents
        ) {
            var previousPeriodEvents: List<SchedulerEvent>? = null
            var currentPeriodEvents: List<SchedulerEvent>? = null
            var nextPeriodEvents: List<SchedulerEvent>? = null

            if (eventHelper.hasAllPeriodEventLists()) {
                // A request two or more periods away matches no branch, leaves all three lists
                // null and so reloads them all.
                when (periodToFetch) {
                    eventHelper.fetchedPeriod - 1 -> {
                        // We need to shift fetched period down by one period.
                        currentPeriodEvents = eventHelper.previousPeriodEvents
                        nextPeriodEvents = eventHelper.currentPeriodEvents
                    }

                    eventHelper.fetchedPeriod -> {
                        previousPeriodEvents = eventHelper.previousPeriodEvents
                        currentPeriodEvents = eventHelper.currentPeriodEvents
                        nextPeriodEvents = eventHelper.nextPeriodEvents
                    }

                    eventHelper.fetchedPeriod + 1 -> {
                        currentPeriodEvents = eventHelper.nextPeriodEvents
                        previousPeriodEvents = eventHelper.currentPeriodEvents
                    }
                }
            } else {
                // Otherwise, just get all of the periods.
                currentPeriodEvents = null
                nextPeriodEvents = currentPeriodEvents
                previousPeriodEvents = nextPeriodEvents
            }

            // Make sure to fetch the ones we need to fetch.
            if (previousPeriodEvents == null) {
                previousPeriodEvents = eventLoader?.onLoad(periodToFetch - 1)
            }
            if (currentPeriodEvents == null) {
                currentPeriodEvents = eventLoader?.onLoad(periodToFetch)
            }
            if (nextPeriodEvents == null) {
                nextPeriodEvents = eventLoader?.onLoad(periodToFetch + 1)
            }

            // eventRects is emptied, then refilled from the three lists in period order, previous
            // first, before fetchedPeriod is updated.
            eventHelper.eventRects?.clear()

            previousPeriodEvents?.let { eventHelper.sortAndCacheEvents(it) }
            currentPeriodEvents?.let { eventHelper.sortAndCacheEvents(it) }
            nextPeriodEvents?.let { eventHelper.sortAndCacheEvents(it) }

            eventHelper.previousPeriodEvents = previousPeriodEvents
            eventHelper.currentPeriodEvents = currentPeriodEvents
            eventHelper.nextPeriodEvents = nextPeriodEvents
            eventHelper.fetchedPeriod = periodToFetch
        }
    }

    /**
     * Derives the first visible hour by rounding origin.x to whole header widths; origin.x -2880
     * with width 120 gives plusHours(24), the next day. The listener fires only when the day of
     * month differs from the previous frame, not on every hour.
     */
    private fun notifyIfDateChanged() {
        val prevFirstVisibleHour = firstVisibleHour
        firstVisibleHour = DefaultHelper.today()

        firstVisibleHour =
            firstVisibleHour.plusHours(
                -Math.rint((currentOrigin.x / headerHelper.width).toDouble()).toFloat().toInt()
            )

        if (firstVisibleHour.dayOfMonth != prevFirstVisibleHour.dayOfMonth) {
            scrollListener?.onFirstVisibleHourChanged(firstVisibleHour, prevFirstVisibleHour)
        }
    }

    /**
     * The body runs once after each size change. The flag is cleared before goToDate, so the
     * pending date is applied instead of being deferred again; the pending date is dropped
     * afterwards.
     */
    private fun updateInvalidDimensions() {
        if (dimensionsInvalid) {
            dimensionsInvalid = false
            val scrollDate = scrollHelper.scrollToDate

            if (scrollDate != null) {
                goToDate(scrollDate)
            }
            dimensionsInvalid = false
            scrollHelper.scrollToDate = null
        }
    }

    /**
     * Stops any fling, resets the directions and truncates the date to the hour. While dimensions
     * are invalid, the date is only stored for updateInvalidDimensions. Otherwise origin.x moves
     * that hour to the grid's left edge, for example -360 for three hours after today with width
     * 120, and a refresh is requested.
     */
    private fun goToDate(newDate: DateTime) {
        scroller?.forceFinished(true)
        scrollHelper.resetDirections()

        val date: DateTime = newDate.withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)

        if (dimensionsInvalid) {
            scrollHelper.scrollToDate = date
            return
        }

        eventHelper.refreshEvents = true
        scrollHelper.scrollToDate = date

        val duration = Hours.hoursBetween(DefaultHelper.today(), date)

        currentOrigin.x = -duration.hours * headerHelper.width
        invalidate()
    }

    /**
     * createGestureListener runs first, so the lateinit gestureListener is assigned before this
     * view is handed to Initializer.init.
     */
    init {
        createGestureListener()
        Initializer.init(this)
    }

    private fun createGestureListener() {
        gestureListener = object : GestureDetector.SimpleOnGestureListener() {
            // Returning true makes onTouchEvent report ACTION_DOWN as handled, which keeps the
            // rest of the gesture coming to this view. Each new touch also snaps to the nearest
            // cell.
            override fun onDown(e: MotionEvent?): Boolean {
                goToNearestOrigin()
                return true
            }

            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent?,
                velocityX: Float,
                velocityY: Float
            ): Boolean {

                // Flings are ignored while a booking is selected, leaving touch movement to the
                // drag code in onTouchEvent.
                if (!eventHelper.isEventSelected()) {
                    val flingLeft: Boolean = scrollHelper.currentFlingDirection == Direction.LEFT
                    val flingRight: Boolean = scrollHelper.currentFlingDirection == Direction.RIGHT
                    val flingVertical: Boolean = scrollHelper.currentFlingDirection == Direction.VERTICAL

                    scroller?.forceFinished(true)
                    // The fling keeps the axis locked during scrolling. When no direction is
                    // locked, no fling starts.
                    scrollHelper.currentFlingDirection = scrollHelper.currentScrollDirection

                    val startX = currentOrigin.x
                    val startY = currentOrigin.y
                    val minX = Integer.MIN_VALUE
                    val maxX = Integer.MAX_VALUE
                    // The vertical fling range runs from minus the header and all rows up to 0,
                    // and the horizontal range is unbounded. adjustCurrentOriginForBounds clamps y
                    // again on every frame.
                    val minY = -(headerHelper.height + userColumnHelper.height * listOfUsers.size).toInt()
                    val maxY = 0

                    when (scrollHelper.currentFlingDirection) {
                        Direction.LEFT, Direction.RIGHT -> {
                            //Call horizontal scroller
                            scroller?.fling(
                                startX.toInt(),
                                startY.toInt(),
                                (1f * velocityX).toInt(),
                                0,
                                minX,
                                maxX,
                                minY,
                                maxY
                            )
                        }
                        Direction.VERTICAL -> {
                            //Call vertical scroller
                            scroller?.fling(
                                startX.toInt(),
                                startY.toInt(),
                                0,
                                velocityY.toInt(),
                                minX,
                                maxX,
                                minY,
                                maxY
                            )
                        }
                        else -> {
                            /* Not VERTICAL OR HORIZONTAL*/
                        }
                    }
                    // Requests a frame so computeScroll starts copying the scroller position into
                    // currentOrigin.
                    ViewCompat.postInvalidateOnAnimation(this@SchedulerView)
                }
                return true
            }

            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent?,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                if (!eventHelper.isEventSelected()) {
                    // The first scroll step of a gesture locks an axis by its larger component; a
                    // positive distanceX means the finger moved left. A horizontal lock flips
                    // between LEFT and RIGHT only when an opposite horizontal step exceeds
                    // scaledTouchSlop. VERTICAL stays until the direction is reset.
                    when (scrollHelper.currentScrollDirection) {
                        Direction.NONE -> {
                            // Allow scrolling in only one direction
                            scrollHelper.currentScrollDirection = (
                                if (abs(distanceX) > abs(distanceY)) {
                                    if (distanceX > 0) {
                                        Direction.LEFT
                                    } else {
                                        Direction.RIGHT
                                    }
                                } else {
                                    Direction.VERTICAL
                                }
                            )
                        }
                        Direction.LEFT -> {
                            // Change direction if there was enough change.
                            if ((abs(distanceX) > abs(distanceY) && distanceX < -scaledTouchSlop)) {
                                scrollHelper.currentScrollDirection = Direction.RIGHT
                            }
                        }
                        Direction.RIGHT -> {
                            // Change direction if there was enough change.
                            if (abs(distanceX) > abs(distanceY) && distanceX > scaledTouchSlop) {
                                scrollHelper.currentScrollDirection = Direction.LEFT
                            }
                        }
                        else -> {
                        }
                    }

                    // Only the locked axis moves. Subtracting the distance makes the content
                    // follow the finger.
                    when (scrollHelper.currentScrollDirection) {
                        Direction.LEFT, Direction.RIGHT -> {
                            adjustDraggingEvent(-distanceX * 1f)
                            currentOrigin.x -= distanceX * 1f
                            ViewCompat.postInvalidateOnAnimation(this@SchedulerView)
                        }
                        Direction.VERTICAL -> {
                            currentOrigin.y -= distanceY
                            ViewCompat.postInvalidateOnAnimation(this@SchedulerView)
                        }
                        else -> {
                            /* Not VERTICAL OR HORIZONTAL*/

                        }
                    }
                }
                return true
            }

            // GestureDetector passes the down event here, so the flags switch the view into
            // long-press mode. Leaves are skipped. When several bookings contain the point, a
            // later match in eventRects replaces an earlier one, and dragEventRect keeps the
            // chosen rectangle.
            override fun onLongPress(e: MotionEvent) {
                if (e.actionMasked == MotionEvent.ACTION_DOWN) {
                    isLongPress = true
                    singleTap = false
                }

                eventHelper.eventRects?.forEach {
                    if (isVisibleToUser(it.rectF)) {
                        if (it.event?.booking is Leave) return@forEach

                        val rectF = it.rectF ?: return@forEach
                        if (e.x > rectF.left && e.x < rectF.right &&
                            e.y > rectF.top && e.y < rectF.bottom
                        ) {
                            eventHelper.selectEvent(it)
                            dragEventRect = it

                            invalidate()
                        }
                    }
                }
                super.onLongPress(e)
            }

            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                // The confirmed tap is reported with its down event, so this sets singleTap and
                // leaves long-press mode.
                if (e!!.action == MotionEvent.ACTION_DOWN) {
                    singleTap = true
                    isLongPress = false
                }
                // When a booking is already selected, any tap clears the selection and restores
                // the navigation labels.
                if (eventHelper.isEventSelected()) {
                    previousBtn?.text = "Previous"
                    selectUserBtn?.text = context.getString(
                        R.string.select_item,
                        AscoraApp.getTranslationApi().getUserPlural()
                    )
                    selectDateBtn?.text = "Select Date"
                    nextBtn?.text = "Next"

                    eventHelper.clearSelectedEvent()
                    singleTap = false

                    postInvalidate()
                } else {
                    //Select the tapped booking, leaves cannot be selected
                    eventHelper.eventRects?.forEach {
                        // The first visible non-leave booking that contains the tap is selected
                        // and the method returns early. Its travel state, checked against the job
                        // or quotation id, picks the date button's label.
                        if (isVisibleToUser(it.rectF)) {
                            if (it.event?.booking is Leave) return@forEach

                            val rectF = it.rectF ?: return@forEach
                            if (e.x > rectF.left && e.x < rectF.right &&
                                e.y > rectF.top && e.y < rectF.bottom
                            ) {
                                eventHelper.selectEvent(it)
                                singleTap = true

                                val booking = eventHelper.selectedRect?.event?.booking

                                if (booking?.isLinkedToJob() == true) {
                                    if (AscoraApp.getTimeSheetApi()
                                            .isTravelToWork(booking.jobId, AscoraApp.getOrLoadUserId())
                                    ) {
                                        selectDateBtn?.text = "Stop Travelling"
                                    } else {
                                        selectDateBtn?.text = "Start Travelling"
                                    }
                                } else if (booking!!.isLinkedToQuotation()) {
                                    if (AscoraApp.getTimeSheetApi()
                                            .isTravelToWork(booking.quotationID, AscoraApp.getCachedUserId())
                                    ) {
                                        selectDateBtn?.text = "Stop Travelling"
                                    } else {
                                        selectDateBtn?.text = "Start Travelling"
                                    }
                                }

                                previousBtn?.text = booking!!.number
                                selectUserBtn?.text = "Open Job"
                                nextBtn?.text = "Unschedule Job"

                                postInvalidate()
                                playSoundEffect(SoundEffectConstants.CLICK)
                                return super.onSingleTapConfirmed(e)
                            }
                        }
                    }

                    //Tap on an empty grid cell: create a job or quotation
                    if (e.x > userColumnHelper.width &&
                        e.y > headerHelper.height &&
                        e.y < (currentOrigin.y + (listOfUsers.size * userColumnHelper.height) + headerHelper.height)
                    ) {

                        // Reached only for taps inside the grid: right of the user column, below
                        // the header and above the bottom of the last row.
                        val indexOfHourClicked = Math.rint(
                            (e.x - currentOrigin.x).div(headerHelper.width).toDouble()
                        ).toFloat() - 2

                        // Example: a tap at x 500 with origin.x -360 and width 120 gives rint(860
                        // / 120) = 7, minus 2, so the time is firstDrawVisibleHour plus 5 hours.
                        val time = firstDrawVisibleHour.plusHours(indexOfHourClicked.toInt())
                        // The bounds check keeps userIndex between 0 and the last row, so a
                        // matching key exists whenever the last draw filled userRowList.
                        val userIndex: Int = ((e.y - currentOrigin.y - headerHelper.height) / userColumnHelper.height).toInt()
                        val user = userRowList.filter { user ->
                            user.value == userIndex
                        }.keys.elementAt(0)

                        createJobOrQuoteAlert(time.toDate(), user)

                        playSoundEffect(SoundEffectConstants.CLICK)
                    }
                }
                return super.onSingleTapConfirmed(e)
            }

            // The remaining callbacks keep GestureDetector's default behaviour.
            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                return super.onSingleTapUp(e)
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                return super.onDoubleTap(e)
            }

            override fun onContextClick(e: MotionEvent?): Boolean {
                return super.onContextClick(e)
            }

            override fun onShowPress(e: MotionEvent?) {
                super.onShowPress(e)
            }

            override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
                return super.onDoubleTapEvent(e)
            }
        }
    }

    private fun adjustDraggingEvent(dX: Float) {

    }

    /**
     * The detector runs first, so onLongPress and onSingleTapConfirmed update isLongPress and
     * singleTap before the branches below read them. Then, in order: a release ends a long-press
     * drag, a long-press move shifts the selected booking, a tap selection checks its drag
     * handles, and a release after a plain horizontal scroll snaps to a cell.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = gestureDetector?.onTouchEvent(event) ?: false

        //Deselecting the item
        if (event.action == MotionEvent.ACTION_UP &&
            isLongPress && !singleTap
        ) {
            // A release after a long press clears the drag rectangle and the selection.
            isLongPress = false
            dragEventRect.rectF = null
            eventHelper.clearSelectedEvent()
            invalidate()
            eventHelper.selectedRect?.rectF?.right = event.x
            postInvalidate()
        }

        // Each event re-centres the selected block on the finger; the offset between finger x and
        // block centre shifts the rectangle and is converted to minutes. Example: width 120,
        // centre 400 and finger 430 give an offset of 30, which is 0.25 hours, so 15 minutes are
        // added to both start and end.
        run {
            //Moving a long-pressed event
            if (isLongPress && !singleTap && eventHelper.isEventSelected()) {
                val left = eventHelper.selectedRect?.rectF?.left
                val right = eventHelper.selectedRect?.rectF?.right
                val top = eventHelper.selectedRect?.rectF?.top
                val bottom = eventHelper.selectedRect?.rectF?.bottom

                val center = (right!! - left!!) / 2 + eventHelper.selectedRect?.rectF?.left!!

                if (event.x != center || event.y < top!! || event.y > bottom!!) {
                    var adjustRightOffset = 0f
                    if (center != event.x) {
                        adjustRightOffset =
                            event.x - center
                        if (adjustRightOffset < 0) {
                            // Dragging the event towards left.
                            eventHelper.selectedRect?.rectF?.left =
                                eventHelper.selectedRect?.rectF?.left!! + adjustRightOffset
                            eventHelper.selectedRect?.rectF?.right =
                                eventHelper.selectedRect?.rectF?.right!! + adjustRightOffset
                        } else if (adjustRightOffset > 0) {
                            // Dragging the event towards right.
                            eventHelper.selectedRect?.rectF?.left =
                                eventHelper.selectedRect?.rectF?.left!! + adjustRightOffset
                            eventHelper.selectedRect?.rectF?.right =
                                eventHelper.selectedRect?.rectF?.right!! + adjustRightOffset
                        }
                    }
                    // Pixels become minutes truncated toward zero. With width 120, an offset under
                    // 2 pixels moves the rectangle but changes no time.
                    val minutesDifferenceForBooking: Int =
                        ((adjustRightOffset / headerHelper.width).toDouble() * 60.0).toInt()

                    val calendar = Calendar.getInstance()
                    calendar.time =
                        eventHelper.selectedRect?.event?.booking?.getTime()!!
                    calendar.add(Calendar.MINUTE, minutesDifferenceForBooking)

                    eventHelper.selectedRect?.event?.booking
                        ?.setTime(calendar.time)

                    //----------------EndTime-------------------------

                    val endCalendar = Calendar.getInstance()
                    endCalendar.time =
                        eventHelper.selectedRect?.event?.booking?.getEndTime()!!

                    endCalendar.add(
                        Calendar.MINUTE,
                        minutesDifferenceForBooking
                    )
                    eventHelper.selectedRect?.event?.booking
                        ?.setEndTime(endCalendar.time)

                    //------------Vertical Movement---------------------
                    val position =
                        userRowList[eventHelper.selectedRect?.event?.booking?.getUser()]

                    // The target row is the row under the finger. The booking is reassigned only
                    // when a user owns the target row.
                    var currentRow: Int?

                    if (event.y < top!! || event.y > bottom!!) {
                        // Above the block, but still below y 0, the row under the finger comes
                        // from rowAt. If a user owns that row, the booking is reassigned and the
                        // rectangle moves up by the row difference; going from row 3 to row 1
                        // moves it 2 row heights. If the booking's user has no row, position is
                        // null and nothing moves.
                        if (event.y < top && event.y > 0) {
                            //Vertical top
                            currentRow = position?.let { rowAt(event.y) }

                            val userID = userRowList.filterValues {
                                it == currentRow
                            }.keys.firstOrNull()

                            if (userID != null) {
                                eventHelper.selectedRect?.event?.booking?.setAssignedUserID(userID)

                                eventHelper.selectedRect?.rectF?.top = top -
                                        userColumnHelper.height * (position!! - currentRow!!)

                                eventHelper.selectedRect?.rectF?.bottom = bottom!! -
                                        userColumnHelper.height * (position!! - currentRow!!)
                            }

                        } else if (event.y > bottom!!) {
                            //Vertical bottom

                            currentRow = position?.let { rowAt(event.y) }

                            // Below the block, the same lookup moves the rectangle down by
                            // currentRow - position rows.
                            val userID = userRowList.filterValues {
                                it == currentRow
                            }.keys.firstOrNull()

                            if (userID != null) {
                                eventHelper.selectedRect?.event?.booking?.setAssignedUserID(userID)

                                eventHelper.selectedRect?.rectF?.top = top +
                                        userColumnHelper.height * (currentRow!! - position!!)

                                eventHelper.selectedRect?.rectF?.bottom = bottom +
                                        userColumnHelper.height * (currentRow!! - position!!)
                            }
                        }
                    }

                    // The booking is saved on every event that reaches this point, and its
                    // assigned user is then copied to the linked job or quotation.
                    AscoraApp.getBookingApi()
                        .saveBooking(eventHelper.selectedRect?.event?.booking as Booking?)

                    if (eventHelper.selectedRect?.event?.booking?.isLinkedToJob()!!) {
                        updateJob(eventHelper.selectedRect?.event?.booking!!)
                    } else if (eventHelper.selectedRect?.event?.booking?.isLinkedToQuotation()!!) {
                        updateQuotation(eventHelper.selectedRect?.event?.booking!!)
                    }
                    invalidate()
                }
            }
        }

        // A tap-selected booking is tested against both handles on every touch event and saved, so
        // dragging a handle changes the start or end time as the finger moves.
        if (singleTap && eventHelper.isEventSelected()) {
            dragToRight(event)
            dragToLeft(event)
            AscoraApp.getBookingApi()
                .saveBooking(eventHelper.selectedRect?.event?.booking as Booking?)

            invalidate()
        }

        // After a release with no fling running, a horizontal scroll snaps to a cell boundary and
        // the scroll lock is cleared for the next gesture. After a fling, computeScroll does the
        // snapping.
        if (event.action == MotionEvent.ACTION_UP && scrollHelper.currentFlingDirection == Direction.NONE) {
            if (scrollHelper.currentScrollDirection == Direction.RIGHT ||
                scrollHelper.currentScrollDirection == Direction.LEFT
            ) {
                goToNearestOrigin()
            }
            scrollHelper.currentScrollDirection = Direction.NONE
        }

        return handled
    }

    /**
     * Snaps origin.x to a multiple of the header width. A fling or no direction rounds to the
     * nearest multiple, LEFT takes the floor and RIGHT the ceiling. Example: origin.x -290, width
     * 120 and LEFT give floor(-2.42) = -3, so the target is -360 and the scroller moves -70 pixels
     * over 70 / 120 * 500 = 291 ms. Both directions are reset to NONE afterwards, even when no
     * snap is needed.
     */
    private fun goToNearestOrigin() {
        val leftDays: Double = currentOrigin.x.toDouble() / headerHelper.width

        val nearestOrigin: Double = leftDays.let {
            if (scrollHelper.currentFlingDirection != Direction.NONE) {
                // snap to nearest day (cell width)
                it.roundToInt().toDouble()
            } else if (scrollHelper.currentScrollDirection == Direction.LEFT) {
                // snap to last day (cell width)
                Math.floor(it)
            } else if (scrollHelper.currentScrollDirection == Direction.RIGHT) {
                // snap to next day (cell width)
                Math.ceil(it)
            } else {
                // snap to nearest day (cell width)
                it.roundToInt().toDouble()
            }
        }

        val nearestSelectedPosition: Int =
            (currentOrigin.x - nearestOrigin * headerHelper.width).toInt()

        if (nearestSelectedPosition != 0) {
            // Stop current animation.
            scroller?.forceFinished(true)

            scroller?.startScroll(
                currentOrigin.x.toInt(),
                currentOrigin.y.toInt(),
                -nearestSelectedPosition,
                0,
                (abs(nearestSelectedPosition) / headerHelper.width * 500).toInt()
            )
            ViewCompat.postInvalidateOnAnimation(this)
        }

        // Reset scrolling and fling direction.
        scrollHelper.currentFlingDirection = Direction.NONE
        scrollHelper.currentScrollDirection = scrollHelper.currentFlingDirection


    }

    /**
     * Called during drawing. When a fling ends, or once its velocity falls to
     * minimumFlingVelocity, goToNearestOrigin starts a snap scroll and sets the fling direction to
     * NONE. Later calls then step that snap through the last branch, copying the scroller position
     * into currentOrigin and requesting frames until it finishes.
     */
    override fun computeScroll() {
        super.computeScroll()

        if (scroller?.isFinished == true) {
            if (scrollHelper.currentFlingDirection != Direction.NONE) {
                // Snap to day after fling is finished.
                goToNearestOrigin()
            }
        } else {
            if (scrollHelper.currentFlingDirection != Direction.NONE && forceFinishScroll()) {
                goToNearestOrigin()
            } else {
                if (scroller?.computeScrollOffset() == true) {
                    scroller?.let {
                        currentOrigin.y = it.currY.toFloat()
                        currentOrigin.x = it.currX.toFloat()
                    }
                    ViewCompat.postInvalidateOnAnimation(this)
                }
            }
        }
    }

    /**
     * Check if scrolling should be stopped.
     *
     * @return true if scrolling should be stopped before reaching the end of animation.
     */
    private fun forceFinishScroll(): Boolean {
        return scroller?.let { it.currVelocity <= scrollHelper.minimumFlingVelocity } ?: false
    }

    /**
     * Marks dimensions invalid, so goToDate defers until the next draw runs
     * updateInvalidDimensions.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        dimensionsInvalid = true
    }

    /**
     * A null date only triggers a redraw.
     */
    fun updateDate(newDateTime: DateTime?) {
        if (newDateTime != null) {
            goToDate(newDateTime)
        }
        invalidate()
    }

    /**
     * Replaces the rows and forces the next draw to reload events through getMoreEvents.
     */
    fun updateUsers(newUsers: Array<User>) {
        listOfUsers.clear()
        listOfUsers.addAll(newUsers)
        eventHelper.refreshEvents = true
        invalidate()
    }

    fun setPeriodChangeListener(periodChangeListener: PeriodChangeListener) {
        // getMoreEvents calls the wrapper's toPeriodIndex and onLoad. Until this runs, eventLoader
        // is null and no events load.
        eventLoader = com.selbeto.ascora.schedulerView.objects.EventLoader(periodChangeListener)
    }

    /**
     * Used in order to link job changes to scheduler changes
     */
    private fun updateJob(currentBooking: IAscBooking) {
        // Only the assigned user is copied. A failure to set it is logged and the update still
        // runs, while a failing update is swallowed. A missing job changes nothing.
        val job = AscoraApp.getJobApi().getJob(currentBooking.getJobId())
        if (job != null) {
            try {
                try {
                    job.setAssignedUserID(currentBooking.getAssignedUserID())
                } catch (ex: Exception) {
                    LogAsc.d(ex.message)
                }

                AscoraApp.getJobApi().updateJob(job)
            } catch (ex: Exception) {
                // Saving failures are ignored
            }
        }
    }

    /**
     * Used in order to link quotation changes to scheduler changes
     */
    private fun updateQuotation(currentBooking: IAscBooking) {
        // Only the assigned user is copied. A failure to set it is logged and the update still
        // runs, while a failing update is swallowed. A missing quotation changes nothing.
        val quotation = AscoraApp.getQuotationApi().getQuotation(currentBooking.getQuotationID())
        if (quotation != null) {
            try {
                try {
                    quotation.setAssignedToUserID(currentBooking.getAssignedUserID())
                } catch (ex: Exception) {
                    LogAsc.d(ex.message)
                }

                AscoraApp.getQuotationApi().updateQuotation(quotation)
            } catch (ex: Exception) {
                // Saving failures are ignored
            }
        }
    }

    /**
     * Needs leftDragRectF from drawOnEvent, which exists only while the booking is drawn selected
     * by tap. A touch in the hit area moves the handle centre to the finger and shifts only the
     * start time. Example: width 120, handle centre 400 and finger 370 give offset -30, so the
     * booking starts 15 minutes earlier, and the next draw rebuilds the block from the new start.
     */
    private fun dragToLeft(event: MotionEvent) {
        //Drag To Left

    if (eventHelper.selectedRect == null || eventHelper.selectedRect?.event == null)
        return

    var adjustLeftOffset: Float
    val leftDragRect: RectF = eventHelper.selectedRect?.event?.leftDragRectF ?: return

    val offset = 50.0f

    // The hit area is 100 pixels wide, centred on the handle's left edge, and reaches from 50
    // pixels above the handle's top to 135 below it.
    val eventEditRect = RectF(
        leftDragRect.left - offset,
        leftDragRect.top - offset,
        leftDragRect.left + offset,
        leftDragRect.top + 135f
    )

    if (eventEditRect.contains(event.x, event.y)) {

        val dX = event.x

        adjustLeftOffset = dX - leftDragRect.centerX()
        leftDragRect.offset(adjustLeftOffset, 0f)


        val minutesDifferenceForBooking =
            ((adjustLeftOffset / headerHelper.width).toDouble() * 60.0).toInt()

        val calendar = Calendar.getInstance()
        calendar.time = eventHelper.selectedRect?.event?.booking?.getTime()!!
        calendar.add(Calendar.MINUTE, minutesDifferenceForBooking)

        val formatter = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
        val formatterDate: String = formatter.format(calendar.time)

        eventHelper.selectedRect?.event?.booking?.setTime(calendar.time)

        eventHelper.isDraggingLeftRect = false
    }
}

    /**
     * Mirrors dragToLeft for the right handle: the hit area is measured around its right edge and
     * the shift applies to the end time. Example: width 120, handle centre 600 and finger 660 give
     * offset 60, half an hour, so the booking ends 30 minutes later.
     */
    private fun dragToRight(event: MotionEvent) {
        //Drag To Right

    if (eventHelper.selectedRect == null || eventHelper.selectedRect?.event == null)
        return

    var adjustRightOffset: Float
    val rightDragRect: RectF = eventHelper.selectedRect?.event?.rightDragRectF ?: return

    val offset = 50.0f

    val eventEditRect = RectF(
        rightDragRect.right - offset,
        rightDragRect.top - offset,
        rightDragRect.right + offset,
        rightDragRect.top + 135f
    )

    if (eventEditRect.contains(event.x, event.y)) {

        val dX = event.x

        adjustRightOffset = dX - rightDragRect.centerX()
        rightDragRect.offset(adjustRightOffset, 0f)


        val minutesDifferenceForBooking =
            ((adjustRightOffset / headerHelper.width).toDouble() * 60.0).toInt()

        val calendar = Calendar.getInstance()
        calendar.time = eventHelper.selectedRect?.event?.booking?.getEndTime()!!
        calendar.add(Calendar.MINUTE, minutesDifferenceForBooking)

        val formatter = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
        val formatterDate: String = formatter.format(calendar.time)

        eventHelper.selectedRect?.event?.booking?.setEndTime(calendar.time)

        eventHelper.isDraggingRightRect = false
    }
    }

    /**
     * Offers one button per creation type the current user may use, plus one for booking on
     * existing jobs or quotes. The context must be a MainActivity, since every action casts to it.
     * With no permissions only that last button is shown.
     */
    private fun createJobOrQuoteAlert(time: Date, userID: String?) {
        val currentUser = AscoraApp.getUserApi().getCurrentUser()

        val sharedWithJobs = currentUser != null && currentUser.canCreateJobs()
        // Quotes need both the create and the see permission, while jobs need only the create
        // permission.
        val sharedWithQuotes = currentUser != null && currentUser.canCreateQuotations() && currentUser.canSeeQuotes()

        val list = arrayListOf<String>()
        if (sharedWithJobs)
            list.add(AscoraApp.getTranslationApi().getJobSingle())
        if (sharedWithQuotes) {
            list.add(AscoraApp.getTranslationApi().getQuoteSingle())
        }
        var options: Array<String> = list.toTypedArray()
        // The existing-jobs option is always appended last, so options is never empty.
        val existingJobsOrQuotesOption: String = "Create Booking On Existing Jobs/Quotes"
        options = options.plus(existingJobsOrQuotesOption)

        // A one-element holder lets each click listener, built before the dialog exists, dismiss
        // the dialog created afterwards.
        val dialogs = arrayOfNulls<AlertDialog>(1)

        val layout = LinearLayout(context)
        layout.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The options sit side by side with weight 1 each, so they share the width equally.
        layout.orientation = LinearLayout.HORIZONTAL
        layout.setPadding(15, 15, 15, 55)

        for (item in options) {
            val textView = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f
                )
                text = item
                gravity = Gravity.CENTER_HORIZONTAL
                typeface = Typeface.DEFAULT_BOLD
                textSize = 25f
                setPadding(0, 15, 0, 15)
            }

            textView.setOnClickListener {
                /*If all==1 presumption is that job is preferred, fall back to quoting if no perms on jobs*/
                if (options.size == 1 && item != existingJobsOrQuotesOption) {
                    if (sharedWithJobs)
                        (context as MainActivity).createJob(null, time, userID)
                    else
                        (context as MainActivity).createQuotation(null, time,userID, null)
                }
                else{
                    // Choices are matched by their translated labels. Any other choice opens the
                    // picker of existing jobs and quotes, with the tapped user and time passed as
                    // arguments under CreateBookingUserID and CreateBookingTime.
                    if (AscUtils.equals(item, AscoraApp.getTranslationApi().getJobSingle())) {
                        (context as MainActivity).createJob(null, time, userID)
                    } else if (AscUtils.equals(item, AscoraApp.getTranslationApi().getQuoteSingle())) {
                        (context as MainActivity).createQuotation(null, time, userID, null)
                    } else {
                        val printableBookingFragment =
                            TimesheetScheduler.newInstance(
                                getAllJobsAndQuotes(),
                                "Create bookings on existing jobs or quotes"
                            )
                        val bundle = Bundle()
                        bundle.putString("CreateBookingUserID", userID)
                        bundle.putSerializable("CreateBookingTime", time)
                        printableBookingFragment.arguments = bundle
                        printableBookingFragment.show(
                            (context as MainActivity).getSupportFragmentManager(),
                            ""
                        )
                    }
                }

                if (dialogs[0] != null) {
                    dialogs[0]?.dismiss()
                }
            }
            layout.addView(textView)
        }
        dialogs[0] = AlertDialog.Builder(
            context as MainActivity
        )
            .setTitle("Select Scheduler Event")
            .setMessage("")
            .setCancelable(true)
            .setView(layout)
            .create()
        dialogs[0]?.show()
        // Clears singleTap so the following touch events do not treat this tap as a booking
        // selection.
        singleTap = false
    }

    private fun getTitleForType(): String {
        return  "Select " + AscoraApp.getTranslationApi().getJobSingle() + " or " + AscoraApp.getTranslationApi().getQuoteSingle();
    }

    /**
     * Jobs come first, then quotations, each in the order its API returns them.
     */
    private fun getAllJobsAndQuotes(): ArrayList<IAscBooking> {
        val out = arrayListOf<IAscBooking>()

        out.addAll(AscoraApp.getJobApi().getAllJobs())
        out.addAll(AscoraApp.getQuotationApi().getAllQuotes())
        return out
    }



}
