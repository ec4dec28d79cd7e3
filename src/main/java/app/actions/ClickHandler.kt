package app.actions

/**
 * [ClickActionRunner] as a `() -> Unit`, for the slots (onClick) that take one; [kind] selects the
 * same branch there.
 */
class ClickHandler(kind: Int, target: Any?, payload: Any?) : () -> Unit {
    private val runner = ClickActionRunner(kind, target, payload)

    override fun invoke() {
        runner()
    }
}
