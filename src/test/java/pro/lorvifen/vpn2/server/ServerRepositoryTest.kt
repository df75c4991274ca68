/*
 * Checks that the first read seeds one server and selects it. It also checks that saving an empty
 * list stays empty instead of reseeding, and that the stored selection id survives while
 * selectedServer returns null because no server matches it.
 */
package pro.lorvifen.vpn2.server

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerRepositoryTest {
    @Test
    fun savedEmptyListStaysEmptyAndAStaleSelectionGivesNoServer() {
        val repository = ServerRepository(RuntimeEnvironment.getApplication())
        val seeded = repository.list().single()
        assertEquals(seeded, repository.selectedServer())

        repository.saveAll(emptyList())
        assertEquals(emptyList<Any>(), repository.list())
        // The selection id is not cleared when its server disappears from the list.
        assertEquals(seeded.id, repository.selectedId())
        assertNull(repository.selectedServer())
    }
}
