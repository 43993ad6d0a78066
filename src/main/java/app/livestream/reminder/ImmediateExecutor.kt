/*
 * Runs each submitted command at once on the calling thread, skipping null commands.
 */
package app.livestream.reminder

import java.util.concurrent.Executor

object ImmediateExecutor: Executor {
    override fun execute(command: Runnable?) {
        command?.run()
    }
}
