/*
 * Exposes saved hosts by handing out the DAO's name-ordered flow unchanged, which emits again on
 * every table change.
 */
package com.selrorex.chuchu.data.repository

import com.selrorex.chuchu.data.db.HostProfileDao
import com.selrorex.chuchu.model.HostProfile
import kotlinx.coroutines.flow.Flow

class HostRepository(private val hostProfileDao: HostProfileDao) {
    fun observeAll(): Flow<List<HostProfile>> = hostProfileDao.observeAll()
}
