/*
 * Room database whose only table is host_profiles, at schema version 1; getInstance builds one
 * shared instance per process on the first call.
 */
package com.selrorex.chuchu.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.selrorex.chuchu.model.HostProfile

@Database(entities = [HostProfile::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun hostProfileDao(): HostProfileDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * One database for the whole process, opened on first use.
         */
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                // Checking again inside the lock stops two threads that both saw null from
                // building two databases; the application context keeps an Activity from being
                // held.
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "chuchu.db")
                    .build()
                    .also { instance = it }
            }
    }
}
