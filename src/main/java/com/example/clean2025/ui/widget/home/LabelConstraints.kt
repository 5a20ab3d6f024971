/*
 * Lines a child up with the given reference: centered on it vertically, with the child's end
 * placed 24dp before the reference's end.
 */
package com.example.clean2025.ui.widget.home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class LabelConstraints(private val ref:ConstrainedLayoutReference):(ConstrainScope)->Unit {
    override fun invoke(p1: ConstrainScope) {

        p1.apply {
            centerVerticallyTo(ref)
            end.linkTo(ref.end, margin = 24.dp)
        }

    }
}
