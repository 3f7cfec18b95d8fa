/*
 * A custom toolbar view that inflates its own layout and reads XML attributes for a left icon, a
 * title and a right icon. The right button starts hidden when no right icon is given. The public
 * setters and click hooks can later replace what the attributes set.
 */
package com.dortatra.ricevpn.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.dortatra.ricevpn.R
import com.dortatra.ricevpn.databinding.AppToolbarBinding

class AppToolbar(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    val binding: AppToolbarBinding

    init {
        val inflater = LayoutInflater.from(this.context)
        // Passing this as the parent attaches the inflated views to the toolbar; binding must
        // exist before setupAttrs touches its views.
        binding = AppToolbarBinding.inflate(inflater, this)

        setupAttrs(attrs)
    }

    fun setTitleToolbar(titleId: Int) {
        binding.tvToolbar.setText(titleId)
    }

    fun setTitleToolbar(title: String) {
        binding.tvToolbar.text = title
    }

    private fun setupAttrs(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppToolbar)

        typedArray.getDrawable(R.styleable.AppToolbar_tb_left)?.let {
            binding.btnLeft.setImageDrawable(it)
        }

        binding.tvToolbar.text = typedArray.getText(R.styleable.AppToolbar_tb_title)

        // Unlike the left icon, a null right drawable is still applied, clearing the image and
        // collapsing the button with GONE.
        typedArray.getDrawable(R.styleable.AppToolbar_tb_right).also {
            binding.btnRight.setImageDrawable(it)
            binding.btnRight.visibility = if (it != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // The TypedArray must be recycled once every attribute has been read.
        typedArray.recycle()
    }

    fun setOnLeftButtonClick(callback: OnClickListener) {
        binding.btnLeft.setOnClickListener(callback)
    }

    fun setOnRightButtonClick(callback: OnClickListener) {
        binding.btnRight.also {
            // Attaching a listener forces the right button visible even when no tb_right icon hid
            // it.
            it.visibility = View.VISIBLE
            it.setOnClickListener(callback)
        }
    }
}
