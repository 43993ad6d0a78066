package app.livestream

class CameraStarter(val manager: LivestreamManager) : () -> Unit {
    override fun invoke() {
        // Does nothing unless streaming or on preview. Picks the front camera when the back one is
        // open, otherwise the back one; the library logs a CameraAccessException, not rethrows it.
        manager.livestream.switchCamera()
    }
}
