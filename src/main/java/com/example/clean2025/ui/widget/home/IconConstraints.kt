/*
 * Centers a child vertically on the given reference and puts the child's end 24dp inside the
 * reference's end, so the child sits over the reference's end side.
 */
package com.example.clean2025.ui.widget.home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class IconConstraints(private val ref: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(p1: ConstrainScope) {

        p1.apply {
                        centerVerticallyTo(ref)
                        end.linkTo(ref.end, margin = 24.dp)

        }
    }
}
