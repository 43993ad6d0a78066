package app.livestream

import android.hardware.camera2.CameraAccessException
import android.util.Log

class CameraStarter(val controller: LivestreamManager) : () -> Unit {
    override fun invoke() {
        val livestream = controller.livestream
        // Does nothing unless f_3 or i is set.
        if (livestream.f_3 || livestream.i) {
            val cameraManager = livestream.b_4
            try {
                // Picks the front camera when one is known and not overridden, otherwise the back one
                val cameraId = if (cameraManager.a_4 != null && !cameraManager.j) {
                    cameraManager.d(cameraManager.e_4, e.j.a.f.c.d.a.FRONT)
                } else {
                    cameraManager.d(cameraManager.e_4, e.j.a.f.c.d.a.BACK)
                }
                // A null id falls back to camera 0; a non-numeric id throws NumberFormatException,
                // which this catch does not handle.
                cameraManager.k(Integer.parseInt(cameraId ?: "0"))
            } catch (e: CameraAccessException) {
                Log.e("Camera2ApiManager", "Error", e)
            }
        }
    }
}
