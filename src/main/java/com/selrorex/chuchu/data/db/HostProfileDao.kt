package com.selrorex.chuchu.data.db

import androidx.room.Dao
import androidx.room.Query
import com.selrorex.chuchu.model.HostProfile
import kotlinx.coroutines.flow.Flow

@Dao
interface HostProfileDao {
    /**
     * Every saved host by name; emits again whenever the table changes.
     */
    @Query("SELECT * FROM host_profiles ORDER BY name")
    fun observeAll(): Flow<List<HostProfile>>
}
