package app.livestream

import android.content.Context
import android.hardware.SensorManager
import android.view.OrientationEventListener
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * The device's rotation from the orientation sensor, as one of the four areas of RotationAngle
 * (0 degrees is the natural portrait position). Emits only when the area changes; the sensor is
 * listened to while at least one subscriber remains.
 */
class OrientationSource(context: Context) {

    private val appContext = context.applicationContext

    val orientationFlow: Flowable<RotationAngle> = Flowable.create<RotationAngle>({ emitter ->
        val listener = object : OrientationEventListener(appContext, SensorManager.SENSOR_DELAY_NORMAL) {
            override fun onOrientationChanged(orientation: Int) {
                if (orientation != ORIENTATION_UNKNOWN) {
                    emitter.onNext(areaOf(orientation))
                }
            }
        }
        emitter.setCancellable { listener.disable() }
        if (listener.canDetectOrientation()) {
            listener.enable()
        }
    }, BackpressureStrategy.LATEST)
            .distinctUntilChanged()
            .share()

    private fun areaOf(degrees: Int): RotationAngle = when (degrees % 360) {
        in 45 until 135 -> RotationAngle.ANGLE_45_135
        in 135 until 225 -> RotationAngle.ANGLE_135_225
        in 225 until 315 -> RotationAngle.ANGLE_225_315
        else -> RotationAngle.ANGLE_315_45
    }
}
