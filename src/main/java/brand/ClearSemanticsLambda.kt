package brand

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** לא מגדיר שום מאפיין, כך ש־clearAndSetSemantics מוחק את כל הסמנטיקה. */
internal object ClearSemanticsLambda : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Stays empty so the drawing exposes nothing to accessibility services.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {}
}
