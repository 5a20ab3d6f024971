/*
 * Stacks a child under the given reference, with its top 20dp below the reference's bottom and its
 * end 20dp from the parent's end.
 */
package com.example.clean2025.ui.widget.home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class StartConstraints(private val ref: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(p1: ConstrainScope) {

        p1.apply {
            end.linkTo(parent.end, margin = 20.dp)
            top.linkTo(ref.bottom, margin = 20.dp)
        }


    }


}
