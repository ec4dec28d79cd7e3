package app.torneno.design

import app.torneno.design.NameEditorActions

/** Fallback colors used when no theme provides [LocalMoyuColors]. */
internal object DefaultMoyuColors { operator fun invoke() = NameEditorActions.light }
