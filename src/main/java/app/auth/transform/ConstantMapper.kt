package app.auth.transform

import io.reactivex.functions.Function
import y.a.j

class ConstantMapper(private val result: j) : Function<Unit, j> {

  /**
   * Ignores its input and returns the instance given at construction every time.
   */
  override fun apply(ignored: Unit): j = result
}
