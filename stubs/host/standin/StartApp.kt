package standin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import com.google.android.gms.maps.model.Marker
import com.melsario.android.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): starts the app from its manifest under Robolectric, lets the main
 * looper settle until the listings are on the map (the loading overlay is gone and the map
 * fragment's view shows a marker, which the ClusterManager renders only after the overlay is
 * hidden), prints the texts the screen shows and writes a PNG of it to target/app-start.png.
 * Run with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        Host.prepare()
        val activity = Host.launch()
        val overlay = activity.findViewById<View>(R.id.map_overlay)
        val map = (activity as AppCompatActivity).supportFragmentManager.findFragmentById(R.id.map)!!
        Host.idleUntil {
            (overlay == null || overlay.visibility == View.GONE) &&
                    (map.requireView() as ViewGroup).children.any { it.tag is Marker && it.isShown }
        }
        val screen = activity.window.decorView
        println("== ${activity.javaClass.simpleName}")
        printTexts(screen)
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val png = File("target/app-start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen written to ${png.absolutePath}")
    }

    private fun printTexts(view: View) {
        // Hidden views are skipped with all their children, and a ViewGroup's own
        // contentDescription is never printed.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        else if (view !is ViewGroup && view.contentDescription != null) println("[${view.contentDescription}]")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
