/*
 * Queries unarchived supply categories from the greenDAO session, sorted by name, either as
 * top-level categories with no parent or as child categories under a category number. The category
 * number selects the group, and the parent ID narrows the children to one parent.
 */
package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.db.entities.SupplyCategory;
import com.db.entities.SupplyCategoryDao;

import java.util.List;

public class SupplyCategoryApi {
    public SupplyCategory getSupplyCategory(String supplyCategoryID) {
        return AscoraApp.getDaoSession().getSupplyCategoryDao().load(supplyCategoryID);
    }

    /**
     * Top-level categories have no parent, and the category number must equal the argument or be
     * null, so for 2 the rows numbered 2 or unnumbered are kept and rows numbered 1 are dropped.
     */
    public List<SupplyCategory> getSupplyCategories(int categoryNumber) {
        return AscoraApp.getDaoSession().getSupplyCategoryDao().queryBuilder().where(
                SupplyCategoryDao.Properties.Archived.eq(false),
                SupplyCategoryDao.Properties.ParentCategoryID.isNull())
                .whereOr(SupplyCategoryDao.Properties.CategoryNumber.eq(categoryNumber),
                        SupplyCategoryDao.Properties.CategoryNumber.isNull())
                .orderAsc(SupplyCategoryDao.Properties.Name).list();
    }

    /**
     * Returns every child category with exactly this number, whatever its parent; unlike the
     * top-level query, unnumbered rows are left out.
     */
    public List<SupplyCategory> getSubSupplyCategories(int categoryNumber) {
        return AscoraApp.getDaoSession().getSupplyCategoryDao().queryBuilder().where(
                SupplyCategoryDao.Properties.Archived.eq(false),
                SupplyCategoryDao.Properties.CategoryNumber.eq(categoryNumber),
                SupplyCategoryDao.Properties.ParentCategoryID.isNotNull())
                .orderAsc(SupplyCategoryDao.Properties.Name).list();
    }

    /**
     * Restricts children to a single parent, still requiring the same category number.
     */
    public List<SupplyCategory> getSubSupplyCategories(int categoryNumber, String parentCategoryID) {
        return AscoraApp.getDaoSession().getSupplyCategoryDao().queryBuilder().where(
                SupplyCategoryDao.Properties.Archived.eq(false),
                SupplyCategoryDao.Properties.CategoryNumber.eq(categoryNumber),
                SupplyCategoryDao.Properties.ParentCategoryID.eq(parentCategoryID))
                .orderAsc(SupplyCategoryDao.Properties.Name).list();
    }
}
