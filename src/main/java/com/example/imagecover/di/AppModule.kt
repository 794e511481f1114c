/*
 * Wires one Room database, its DAO and the repository binding into Hilt's application-wide graph,
 * so every consumer shares the same instances.
 */
package com.example.imagecover.di

import android.content.Context
import androidx.room.Room
import com.example.imagecover.data.database.ImageDao
import com.example.imagecover.data.database.ImageDatabase
import com.example.imagecover.data.repository.ImageRepositoryImpl
import com.example.imagecover.domain.repository.ImageRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    /**
     * When the schema version changes and no migration is defined, Room drops and rebuilds the
     * tables, so stored data is lost.
     */
    @Provides @Singleton
    fun provideDatabase(@ApplicationContext context: Context): ImageDatabase =
        Room.databaseBuilder(context, ImageDatabase::class.java, "imagecover_db")
            .fallbackToDestructiveMigration()
            .build()

    @Provides @Singleton
    fun provideDao(db: ImageDatabase): ImageDao = db.imageDao()

    /**
     * Hands out the ImageRepositoryImpl that Hilt builds, so callers depend only on the interface.
     */
    @Provides @Singleton
    fun provideRepository(impl: ImageRepositoryImpl): ImageRepository = impl
}
