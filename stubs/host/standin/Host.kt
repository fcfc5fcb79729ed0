package standin

import android.app.Activity
import android.os.Looper
import com.bumptech.glide.Glide
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melsario.android.room.AppDatabase
import com.melsario.android.utils.AppHelper
import com.melsario.android.utils.AppSettings
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/**
 * The host's part of running the app under Robolectric, shared by the tests and the start command
 * (StartApp). Nothing here is the app's: it does what a device and a fresh process would do.
 */
object Host {
    /**
     * Starts the stand-in server and lets Retrofit deliver callbacks on the main thread as it does
     * on a device: Retrofit picks its Android platform only when java.vm.name is "Dalvik", so the
     * name is set while its platform initialises and restored before OkHttp reads it.
     */
    fun prepare(): StandInServer {
        val vmName = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Retrofit.Builder()
        } finally {
            System.setProperty("java.vm.name", vmName)
        }
        return StandInServer.start()
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(activityClass, intent).setup().get()
    }

    /** Runs the main looper until done() holds, as the device would while network replies come in. */
    fun idleUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // A main looper still unsettled after timeoutMs fails the run here, where a device
            // would keep waiting.
            check(System.currentTimeMillis() < end) { "timed out waiting on the main looper" }
            Thread.sleep(20)
        }
    }

    /**
     * Robolectric keeps static fields between tests, where a device would start a new process:
     * drop the app's singletons and Firebase's apps so the next test starts like a fresh process.
     * Glide is torn down too: that waits for its background loads, whose results would otherwise
     * reach the main looper after Robolectric has cleared it and lay out a window of this test in
     * the next one's set-up.
     */
    fun endProcess() {
        Glide.tearDown()
        FirebaseApp.clearInstancesForTest()
        for ((owner, field) in listOf(AppDatabase::class.java to "INSTANCE", AppHelper::class.java to "appHelper",
                AppSettings::class.java to "appSettings", FirebaseRemoteConfig::class.java to "instance")) {
            owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }
}
