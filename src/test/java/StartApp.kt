/*
 * Boots the app on a 360x720 dp Robolectric screen with native graphics rendering, gives it three
 * seconds to settle, then dumps what a user would read and a full-window image. Start-up order
 * matters: AppServer must answer before the androidx startup initializers and MainActivity run.
 */
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import com.prinotro.cgblt.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.AppServer
import testutil.awaitMain

/**
 * The app's start under Robolectric: the server stand-in, the start-up provider, then the launcher.
 * Prints the visible texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class StartApp {
    @Test
    fun start() {
        AppServer.start()
        // Registering InitializationProvider under the app's authority runs the androidx startup
        // initializers, as on a real launch, before the activity is built.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.prinotro.cgblt.androidx-startup")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The wait is a fixed wall-clock deadline, not a UI condition, so the screen is captured
        // after 3000 ms whatever state it has reached.
        val settle = System.currentTimeMillis() + 3000
        awaitMain { System.currentTimeMillis() > settle }
        // The walk prunes any subtree whose view is not shown, since isShown is false when the
        // view or any ancestor is not visible, and keeps only non-blank TextView texts.
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        val root = activity.window.decorView
        texts(root).forEach { println("screen: $it") }
        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws if either
        // dimension is zero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
