package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.Role
import com.db.entities.RoleDao
import com.db.entities.User

class RoleApi {

    fun getRole(roleID: String?): Role? {
        val daoSession = AscoraApp.getDaoSession()
        return daoSession.roleDao.load(roleID)
    }

    /**
     * Archived roles are excluded and the rest are sorted by name, so the fallback in
     * getRoleForUser is the first role alphabetically.
     */
    fun getRoles(): List<Role> {
        val daoSession = AscoraApp.getDaoSession()
        val qb = daoSession.roleDao.queryBuilder()
        qb.where(RoleDao.Properties.Archived.notEq(true))
        qb.orderAsc(RoleDao.Properties.Name)
        return qb.list()
    }

    /**
     * Loads the user's default role if one is set, otherwise the first non-archived role.
     * If there are no roles, it returns null.
     */
    fun getRoleForUser(user: User?): Role? {
        // First check if the user has a default role
        var role: Role? = null
        // A blank or missing default role ID, or one that no longer loads, falls through to the
        // fallback below.
        if (!AscUtils.isBlank(user?.defaultRoleID)) {
            role = AscoraApp.getRoleApi().getRole(user?.defaultRoleID)
        }

        // Otherwise fall back to the first available role
        if (role == null) {
            val roles = AscoraApp.getRoleApi().getRoles()
            if (roles.isNotEmpty()) {
                role = roles[0]
            }
        }

        return role
    }

    /**
     * Unlike getRoleForUser there is no fallback. It returns null when the user, the default ID or
     * that role is missing.
     */
    fun getDefaultRoleForUser(user: User?): Role? {
        var role: Role? = null
        if (!AscUtils.isBlank(user?.defaultRoleID)) {
            role = AscoraApp.getRoleApi().getRole(user?.defaultRoleID)
        }

        return role
    }

}
