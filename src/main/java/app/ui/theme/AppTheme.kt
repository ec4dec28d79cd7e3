package app.ui.theme

/** The contact rows read the design set under these names. */
typealias AppTheme = app.torneno.design.AppTheme

object Dimens {
    /** Base grid step in dp, as a plain number. */
    const val spacing = app.torneno.design.Dimensions.base
}
