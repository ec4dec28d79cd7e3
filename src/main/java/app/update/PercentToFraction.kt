/*
 * Returns the stored percent as a fraction: 50 gives 0.5f.
 */
package app.update

class PercentToFraction(private val percent: Int) : () -> Float { override fun invoke(): Float = percent / 100f }
