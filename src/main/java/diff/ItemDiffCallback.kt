package diff

import androidx.recyclerview.widget.DiffUtil

abstract class ItemDiffCallback<T : Any> : DiffUtil.ItemCallback<T>()
