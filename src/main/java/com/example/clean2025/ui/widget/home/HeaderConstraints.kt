/*
 * Pins a child near the parent's top-end corner, with its end 20dp from the parent's end and its
 * top 80dp down.
 */
package com.example.clean2025.ui.widget.home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

class HeaderConstraints:(ConstrainScope)->Unit {

    override fun invoke(p1: ConstrainScope) {

        p1.apply {
            end.linkTo(parent.end, margin = 20.dp)
            top.linkTo(parent.top, margin = 80.dp)
        }


    }
}
