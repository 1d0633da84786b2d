/*
 * Builds compound greenDAO where-conditions one step at a time. Each method takes the condition
 * built so far, which may be null on the first step, and joins a new filter to it with OR or AND,
 * on either a query builder or a join. Callers pass the returned condition back in as the next
 * accumulated value.
 */
package com.selbeto.ascora.api

import org.greenrobot.greendao.query.Join
import org.greenrobot.greendao.query.QueryBuilder
import org.greenrobot.greendao.query.WhereCondition

class FilterApi {
    fun combineFilter(queryBuilder: QueryBuilder<*>, where: WhereCondition?, filter: WhereCondition): WhereCondition {
        var res = filter
        // With no earlier condition the filter alone is returned, so the first call starts the
        // chain.
        if (where != null) {
            res = queryBuilder.or(where, filter)
        }
        return res
    }


    fun combineFilter(join: Join<*, *>, where: WhereCondition?, filter: WhereCondition): WhereCondition {
        var res = filter
        if (where != null) {
            res = join.or(where, filter)
        }
        return res
    }

    fun combineAndFilter(join: Join<*, *>, where: WhereCondition?, filter: WhereCondition): WhereCondition {
        var res = filter
        if (where != null) {
            res = join.and(where, filter)
        }
        return res
    }

    fun combineOrFilter(queryBuilder: QueryBuilder<*>, where: WhereCondition?, filter: WhereCondition): WhereCondition {
        var res = filter
        if (where != null) {
            res = queryBuilder.or(where, filter)
        }
        return res
    }

    fun combineOrFilter(join: Join<*, *>, where: WhereCondition?, filter: WhereCondition): WhereCondition {
        var res = filter
        if (where != null) {
            res = join.or(where, filter)
        }
        return res
    }

    fun combineAndFilter(queryBuilder: QueryBuilder<*>, where: WhereCondition?, filter: WhereCondition): WhereCondition {
        var res = filter
        if (where != null) {
            // Joins both with AND, so a row must match every filter added so far.
            res = queryBuilder.and(where, filter)
        }
        return res
    }
}
