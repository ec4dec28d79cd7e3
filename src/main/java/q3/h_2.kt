/*
 * Builds a k_2 from the given Long and previous k_2, with 0 as the third argument.
 */
package q3

class h_2 : Function2<Long, k_2?, k_2?> {
    override fun invoke(high: Long, prev: k_2?): k_2? = k_2(high, prev, 0)

    companion object {
        @JvmField
        val f: h_2 = h_2()
    }
}
