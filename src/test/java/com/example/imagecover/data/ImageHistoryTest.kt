/*
 * Checks the history path from the repository down to Room, using the database and DAO built by
 * AppModule. It covers ordering, replacement by id, change emissions and clearing.
 */
package com.example.imagecover.data

import com.example.imagecover.data.repository.ImageRepositoryImpl
import com.example.imagecover.di.AppModule
import com.example.imagecover.domain.model.ImageJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The history, through the database as AppModule builds it and the repository over it. */
@RunWith(RobolectricTestRunner::class)
class ImageHistoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val dao = AppModule.provideDao(AppModule.provideDatabase(context))
    private val repository = ImageRepositoryImpl(dao, context)

    private fun job(id: String, timestamp: Long, status: String = "COMPLETED") =
        ImageJob(id, "$id.png", "PNG", 80, status, timestamp)

    private suspend fun ids() = repository.getHistory().first().map { it.id to it.status }

    @Test
    fun keepsJobsNewestFirstReplacingBySameIdAndEmitsOnChange() = runBlocking {
        repository.saveJob(job("old", 1))
        repository.saveJob(job("new", 2))
        assertEquals(listOf("new" to "COMPLETED", "old" to "COMPLETED"), ids())

        // The same id with a later timestamp replaces the old row and moves it to the top.
        repository.saveJob(job("old", 3, "FAILED: gone"))
        assertEquals(listOf("old" to "FAILED: gone", "new" to "COMPLETED"), ids())

        val sizes = mutableListOf<Int>()
        // A missing second emission fails after five seconds instead of hanging the test.
        withTimeout(5000) {
            // The first emission holds the two current rows. Saving inside the collector makes
            // Room re-query and emit the three-row list as the second emission.
            repository.getHistory().take(2).collect {
                sizes += it.size
                if (sizes.size == 1) repository.saveJob(job("third", 4))
            }
        }
        assertEquals(listOf(2, 3), sizes)

        // Cleared through the DAO, after which the repository's flow reads an empty list.
        dao.clearHistory()
        assertEquals(emptyList<Pair<String, String>>(), ids())
    }
}
