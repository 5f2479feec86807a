package com.selrorex.chuchu.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A saved host, one row of the host_profiles table.
 */
@Entity(tableName = "host_profiles")
data class HostProfile(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val host: String,
    val username: String,
)
