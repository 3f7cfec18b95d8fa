/*
 * Describes one navigation action that passes an index, 0 by default, and a nullable Tag to its
 * destination.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dortatra.ricevpn.R
import com.dortatra.ricevpn.data.model.Tag

data class TagDirections(
    val index: Int = 0,
    val tag: Tag?,
) : NavDirections {

    override val actionId: Int = R.id.action_tagLocationDialogFragment_to_bestLocationDialogFragment

    override val arguments: Bundle
        get() {
            // A new Bundle is built on each read, under the keys "index" and "tag", and the tag
            // may be null.
            val result = Bundle()
            result.putInt("index", this.index)
            result.putParcelable("tag", this.tag)
            return result
        }
}
