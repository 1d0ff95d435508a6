// Stand-in for the Android device that hosts the app: under Robolectric it does the host's part
// only. It starts the manifest's application and launcher activity, lets the main looper and the
// background work settle, writes a screenshot of the screen to target/screen.png and prints what
// the screen shows. stubs/start-app.sh runs it against the meme server stand-in.
package host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // A device names the app's process after its package, where WorkManager runs work.
        app.applicationInfo.processName = app.packageName
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()

        val seconds = System.getProperty("host.settleSeconds", "8").toLong()
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            // The host's clock moves with real time, so frames are laid out and drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }

        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val tabs = views(screen).filterIsInstance<BottomNavigationView>().firstOrNull()
        println("Screenshot: ${file.absolutePath}")
        println("Selected tab: ${tabs?.menu?.findItem(tabs.selectedItemId)?.title}")
        for (list in views(screen).filterIsInstance<RecyclerView>().filter { it.isShown }) {
            val adapter = list.adapter as? EpoxyControllerAdapter ?: continue
            println("Listed (${app.resources.getResourceEntryName(list.id)}):")
            for (model in adapter.copyOfModels) {
                println("  ${model.javaClass.simpleName} ${memeOf(model) ?: ""}")
            }
        }
    }

    private fun memeOf(model: Any): String? {
        val field = generateSequence<Class<*>>(model.javaClass) { it.superclass }
            .flatMap { it.declaredFields.asSequence() }
            .firstOrNull { it.name == "meme" || it.name == "adData" } ?: return null
        field.isAccessible = true
        return field.get(model)?.toString()
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
}
