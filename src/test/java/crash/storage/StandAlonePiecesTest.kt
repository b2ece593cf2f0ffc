/*
 * Checks three pieces that run on their own: PathBuilder's JSON path strings,
 * IdentityTransformation with SimpleResource, and crash-log storage through LogDbManager and
 * LogTable. The path cases trace how each stack entry type is rendered. The storage cases show
 * that the database is opened lazily under the app's database path, and that a table given no
 * database stores nothing.
 */
package crash.storage

import android.content.Context
import com.bumptech.glide.load.engine.Resource
import engine.resource.IdentityTransformation
import engine.resource.SimpleResource
import entity.LogEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import table.LogTable
import util.path.PathBuilder

@RunWith(RobolectricTestRunner::class)
class StandAlonePiecesTest {
    /**
     * Gives SimpleResource a concrete subclass the tests can build with any data.
     */
    private class StringResource(data: Any?) : SimpleResource(data)

    @Test
    fun buildsJsonPaths() {
        /**
         * With a stack size of 0 only the root "$" is produced.
         */
        assertEquals("$", PathBuilder.buildPath(0, IntArray(0), arrayOf(), IntArray(0)))
        /**
         * The size of 2 renders entries 0 and 1. Type 3 with name "a" gives ".a", and type 1 with
         * index 4 gives "[4]". The index 9 of the field entry is ignored.
         */
        assertEquals("$.a[4]", PathBuilder.buildPath(2, intArrayOf(3, 1), arrayOf("a", "x"), intArrayOf(9, 4)))
        // Type 2 is an index too, 4 and 5 are fields, a null tag keeps its dot, unknown types add nothing.
        assertEquals("$[7].b.c.[1]", PathBuilder.buildPath(6, intArrayOf(2, 4, 5, 3, 9, 1), arrayOf(null, "b", "c", null, "z", null), intArrayOf(7, 0, 0, 0, 0, 1)))
    }

    @Test
    fun identityTransformationAndSimpleResource() {
        val context: Context = RuntimeEnvironment.getApplication()
        val resource: Resource<*> = StringResource("image")
        @Suppress("UNCHECKED_CAST")
        assertSame(resource, IdentityTransformation.getInstance().transform(context, resource as Resource<Any>, 10, 20))
        assertEquals("image", resource.get())
        // The resource class comes from the data's runtime class, here String.
        assertEquals(String::class.java, resource.resourceClass)
        assertEquals(1, resource.size)
        // Null data is rejected at construction with a NullPointerException.
        assertThrows(NullPointerException::class.java) { StringResource(null) }
    }

    @Test
    fun crashLogsAreStoredLazilyWithTheAppContext() {
        // Clears the singleton so getInstance builds a fresh manager in this test's application.
        LogDbManager.instance = null
        val manager = LogDbManager.getInstance()
        assertFalse(manager.contains("crash_1.log"))
        manager.save(LogEntry("crash_1.log", "java", 1L))
        assertTrue(manager.contains("crash_1.log"))
        assertFalse(manager.contains("crash_2.log"))
        // Saving creates the log database file in the application's database path.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("npth_log.db").exists())
    }

    @Test
    fun aDatabaseThatFailedToOpenStoresNothing() {
        val table = LogTable()
        // A null database makes insert do nothing and contains return false, without throwing.
        table.insert(null, LogEntry("a.log", "java", 1L))
        assertFalse(table.contains(null, "a.log"))
    }
}
