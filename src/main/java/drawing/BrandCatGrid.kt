package drawing

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import brand.BrandCatPaths

/** The cat in its own 87-unit grid, as brand draws it. */
fun DrawScope.drawBrandCatInGrid(paths: BrandCatPaths, color: Color) = brand.drawBrandCatInGrid(this, paths, color)
