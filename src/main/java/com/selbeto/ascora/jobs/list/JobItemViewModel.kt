/*
 * Holds the job list's filter choices (status, custom state ID and user) and runs two use cases
 * whose results are published through LiveData. The filter fragment writes the selection fields
 * directly and builds its pickers from getSecondaryStatusList and getFilteredUsersList.
 * getFilterListForJobs then passes the current selections to the filter use case.
 * getSecondaryStatusList also reloads customStates, so a position in the returned names maps back
 * to the same position in that list.
 */
package com.selbeto.ascora.jobs.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.maiway.mvvm.common.SingleWrapper
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora._core.BaseViewModel
import com.selbeto.ascora._core.RequestResponse
import com.selbeto.ascora._usecase.GetBookingsForJobUseCase
import com.selbeto.ascora._usecase.GetFilterListForJobUseCase
import com.selbeto.ascora.ascobjects.IAscBooking
import com.selbeto.ascora.ascobjects.IAscListElement
import com.selbeto.ascora.db_helpers.JobStatusEnum
import com.selbeto.ascora.entityOwner.EntityOwnerType
import com.db.entities.CustomState
import com.db.entities.User
import javax.inject.Inject

class JobItemViewModel @Inject constructor(
    private val getBookingsForJobUseCase: GetBookingsForJobUseCase,
    private val getFilterListForJobUseCase: GetFilterListForJobUseCase
) : BaseViewModel() {

    /**
     * The mutable backing streams are handed to subscribe as targets; outside code only sees the
     * read-only bookingResponse and filterListResponse.
     */
    private var _bookingsResponse = MutableLiveData<RequestResponse<List<IAscBooking>>>()
    private  var _filterListResponse = MutableLiveData<RequestResponse<List<IAscBooking>>>()

    /**
     * This list is replaced on every getSecondaryStatusList call, and its order matches the names
     * returned. Name index 2 therefore belongs to customStates[2].
     */
    var customStates : List<CustomState> = ArrayList()
    var selectedStatus: JobStatusEnum?= null
    var selectedCustomStateID : String?= null
    var selectedUser: User? = null

    val bookingResponse: LiveData<RequestResponse<List<IAscBooking>>>
        get() = _bookingsResponse

    val filterListResponse: LiveData<RequestResponse<List<IAscBooking>>>
        get() = _filterListResponse

    /**
     * This resets only the three selections; customStates keeps whatever was last loaded.
     */
    fun clearData(){
       selectedStatus = null
       selectedCustomStateID = null
       selectedUser = null
    }

    fun getSecondaryStatusList(): MutableList<String> {
        customStates = AscoraApp.getCustomStateApi().getCustomStatesFor(EntityOwnerType.Job)

        val secondaryStatuses = ArrayList<String>()
        for (customState in customStates) {
            secondaryStatuses.add(customState.name)
        }

        return secondaryStatuses
    }

    /**
     * The first element is a placeholder whose id and label are both "--All--", and the fragment
     * reads that id as "no user". After it comes one element per entry of filterUserList, in that
     * order.
     */
    fun getFilteredUsersList(): ArrayList<IAscListElement> {
        var elementList: ArrayList<IAscListElement> = ArrayList()

        elementList.add(object: IAscListElement{
            override fun getId(): String = "--All--"

            override fun getLabel(): String = "--All--"

        })

        for (user in AscoraApp.getUserApi().filterUserList) {
            val ascListElementUser = object : IAscListElement {
                override fun getId(): String {
                    return user.id
                }

                override fun getLabel(): String {
                    return  user.label
                }
            }
            elementList.add(ascListElementUser)
        }
        return elementList
    }

     /**
      * The selections are read at call time, so they must be set before this runs. A null
      * selectedUser sends a null user id.
      */
     fun getFilterListForJobs(filterText : String){
        getFilterListForJobUseCase.invoke(filterText, selectedStatus, selectedCustomStateID, selectedUser?.id).subscribe(
            this,
            _filterListResponse,
        )
    }
    /**
     * The result arrives through bookingResponse, separate from the filter results.
     */
    fun getBookingsForJobs(filterForMyUnscheduled : Boolean){
        getBookingsForJobUseCase.invoke(filterForMyUnscheduled).subscribe(
            this,
            _bookingsResponse
        )
    }
}
