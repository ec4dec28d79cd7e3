/*
 * Carries the active step index, all step titles and the current stage.
 */
package app.pairing

data class WizardUi(
    val stepIndex: Int,
    val stepTitles: List<String>,
    val stage: WizardStage,
)
