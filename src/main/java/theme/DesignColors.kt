package theme

/** The colours the animated icon draws with (ink, card). */
typealias DesignColors = app.torneno.design.MoyuColors
