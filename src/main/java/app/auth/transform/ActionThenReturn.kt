/*
 * Runs a side effect on each value, then returns that value unchanged.
 */
package app.auth.transform

class ActionThenReturn(private val action: (Any?) -> Unit) : (Any?) -> Any? {

  override fun invoke(result: Any?): Any? {
    action(result)
    return result
  }
}
