package app.torneno.design

import app.torneno.design.MoyuPalettes

/** Fallback colors used when no theme provides [LocalMoyuColors]. */
internal object DefaultMoyuColors { operator fun invoke() = MoyuPalettes.light }
