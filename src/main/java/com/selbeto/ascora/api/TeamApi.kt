/*
 * Answers team questions about users: whether two user IDs belong to the same team, and which
 * non-archived users belong to a given team.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.User
import com.db.entities.UserDao

class TeamApi {

    fun isOnSameTeam(firstUser: String, secondUser: String): Boolean {
        val firstUser = AscoraApp.getUserApi().getUser(firstUser)
        val secondUser = AscoraApp.getUserApi().getUser(secondUser)
        // An unknown user on either side yields false before the team IDs are compared.
        if (firstUser == null || secondUser == null) return false
        return AscUtils.equals(firstUser.teamID, secondUser.teamID)
    }

    fun teamList(teamID: String): List<User> {
        val dao = AscoraApp.getDaoSession()
        return dao.userDao.queryBuilder()
                .where(UserDao.Properties.Archived.eq(false),
                        UserDao.Properties.TeamID.eq(teamID)).list()
    }
}
