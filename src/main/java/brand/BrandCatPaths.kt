/*
 * Holds the cat's shapes as Compose paths parsed from SVG path strings in the grid that
 * drawBrandCat scales. Each instance parses its own set once.
 */
package brand

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.vector.PathParser

/** נתיבים של הקיטי מ־SVG: אוזניים, זנב, ראש ו־EvenOdd ל"הפוך" עם עינים. */
class BrandCatPaths {
    companion object {
        @JvmStatic
        fun parsePath(s: String): Path = PathParser().parsePathString(s).toPath()
    }

    val ears = parsePath("M19 48 L23 13 L47 31 Z M81 48 L77 13 L53 31 Z")

    val tail = parsePath("M24 76 C22 88 16 93 7 95 C22 97 34 92 42 82 Z")

    /**
     * With EvenOdd, the two inner lens-shaped subpaths cut holes in the rounded head outline.
     */
    val head: Path = parsePath(
        "M36 28 H64 A24 24 0 0 1 88 52 V60 A24 24 0 0 1 64 84 H36 A24 24 0 0 1 12 60 V52 A24 24 0 0 1 36 28 Z " +
            "M25 52 Q37 41 47 55 Q35 68 25 52 Z " +
            "M75 52 Q63 41 53 55 Q65 68 75 52 Z",
    ).apply { fillType = PathFillType.EvenOdd }

    /**
     * Drawn after the head as separate filled shapes.
     */
    val eyes = parsePath(
        "M36.5 46 Q39 54.5 36.5 63 Q34 54.5 36.5 46 Z M63.5 46 Q66 54.5 63.5 63 Q61 54.5 63.5 46 Z",
    )
}
