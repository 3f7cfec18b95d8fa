/*
 * Adds a top gap above every item except the first.
 */
package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps 8dp between the location sections.
 */
class LocationsItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Converts 8dp to pixels and truncates the result; a density of 2.75 gives 22px.
     */
    private val space = (8 * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0, and views with no adapter position (-1), keep the zero top offset that
        // RecyclerView sets before this call.
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = space
    }
}
