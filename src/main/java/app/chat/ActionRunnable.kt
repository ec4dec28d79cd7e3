/*
 * Binds a row to an ActionLambda so a no-argument call runs it.
 */
package app.chat

private class ActionRunnable(
    private val action: ActionLambda,
    private val msg: ThreadRow,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        action.invoke(msg)
    }
}
