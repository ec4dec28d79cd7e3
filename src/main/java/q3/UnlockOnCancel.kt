package q3

/**
 * 协程取消时的回调：形态 0 直接释放互斥锁；其余形态先清空持有者，再释放锁。
 */
class UnlockOnCancel(
    val mutex: d_2,
    val h: c_2,
    val kind: Int
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // kind selects the form; only form 0 skips resetting through d_2.h.
        when (kind) {
            0 -> {
                mutex.f(null)
            }

            else -> {
                d_2.h.set(mutex, null)
                mutex.f(null)
            }
        }
    }
}
