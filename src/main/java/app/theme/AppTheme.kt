/*
 * Re-exports the design module's theme and reads the current colours from its composition local.
 */
package app.theme

import androidx.compose.runtime.Composable
import app.torneno.design.LocalMoyuColors
import app.torneno.design.MoyuColors

typealias AppTheme = app.torneno.design.AppTheme

@Composable
fun appColors(): MoyuColors = LocalMoyuColors.current
