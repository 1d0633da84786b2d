/*
 * Holds the choices of a supply filter (two category and subcategory pairs, a supplier and the
 * entity type being filtered). set() prefills them by turning id strings into list elements
 * through the app's category and supplier lookups, and clear() resets them. Subcategory lists are
 * cached per category number: generateSubCategoryList must run for a parent before
 * getSubCategoryList returns anything but an empty list.
 */
package com.selbeto.ascora.supply.filter

import androidx.lifecycle.ViewModel

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.IAscListElement
import com.selbeto.ascora.db_helpers.EntityType
import com.db.entities.SupplyCategory

class SupplyFilterViewModel : ViewModel() {
    /**
     * Despite the Id suffix, these five fields hold the looked-up list elements, not id strings;
     * null means nothing is chosen.
     */
    var selectedCategoryOneId: IAscListElement? = null
    var selectedCategoryTwoId: IAscListElement? = null
    var selectedSubCategoryOneId: IAscListElement? = null
    var selectedSubCategoryTwoId: IAscListElement? = null
    var selectedSupplierId: IAscListElement? = null

    /**
     * Children of a parent category for pair one and pair two; these stay empty until
     * generateSubCategoryList fills them.
     */
    private var subCategoryOneList: MutableList<SupplyCategory> = mutableListOf()
    private var subCategoryTwoList: MutableList<SupplyCategory> = mutableListOf()

    var entityType: EntityType = EntityType.SUPPLY

    /**
     * Drops every selection and cached list, but entityType keeps its current value.
     */
    fun clear() {
        subCategoryOneList = mutableListOf()
        subCategoryTwoList = mutableListOf()

        selectedCategoryOneId = null
        selectedCategoryTwoId = null
        selectedSubCategoryOneId = null
        selectedSubCategoryTwoId = null
        selectedSupplierId = null
    }

    /**
     * Each non-null id is looked up and stored. A null id leaves that field as it was, so clear()
     * must run first to start from nothing. entityType is always overwritten.
     */
    fun set(
        categoryOneId: String?,
        subCategoryOneId: String?,
        categoryTwoId: String?,
        subCategoryTwoId: String?,
        supplierId: String?,
        entityType: EntityType) {
        categoryOneId?.let {
            this.selectedCategoryOneId = AscoraApp.getSupplyCategoryApi().getSupplyCategory(it)
        }

        categoryTwoId?.let {
            this.selectedCategoryTwoId = AscoraApp.getSupplyCategoryApi().getSupplyCategory(it)
        }

        subCategoryOneId?.let {
            this.selectedSubCategoryOneId = AscoraApp.getSupplyCategoryApi().getSupplyCategory(it)
        }

        subCategoryTwoId?.let {
            this.selectedSubCategoryTwoId = AscoraApp.getSupplyCategoryApi().getSupplyCategory(it)
        }

        supplierId?.let {
            this.selectedSupplierId = AscoraApp.getSupplierApi().getSupplier(it)
        }
        this.entityType = entityType
    }

    /**
     * Number 1 gives the first title; any other number, such as 2 or 0, gives the second.
     */
    fun getCategoryTitle(categoryNumber: Int) : String{
        return when(categoryNumber){
            1 -> AscoraApp.getTranslationApi().supplyCategory
            else -> AscoraApp.getTranslationApi().supplyCategoryTwo
        }
    }

    fun getSubCategoryTitle(categoryNumber: Int) : String{
        return when(categoryNumber){
            1 -> AscoraApp.getTranslationApi().supplySubCategory
            else -> AscoraApp.getTranslationApi().supplySubCategoryTwo
        }
    }

    fun getCategoryList(categoryNumber: Int) : MutableList<SupplyCategory> {
        return AscoraApp.getSupplyCategoryApi().getSupplyCategories(categoryNumber)
    }

    /**
     * Only numbers 1 and 2 store the fetched list; for any other number the list is fetched and
     * then dropped.
     */
    fun generateSubCategoryList(categoryNumber: Int, parentCategoryId: String){
        val list = AscoraApp.getSupplyCategoryApi().getSubSupplyCategories(categoryNumber, parentCategoryId)

        when(categoryNumber){
            1 -> subCategoryOneList = list
            2 -> subCategoryTwoList = list
        }
    }

    fun getSubCategoryList(categoryNumber: Int) : MutableList<SupplyCategory>{
        return when(categoryNumber){
            1 -> subCategoryOneList
            else -> subCategoryTwoList
        }
    }

    fun getSuppliers() : MutableList<IAscListElement>{
        return AscoraApp.getSupplierApi().suppliersWriteIns
    }
}
