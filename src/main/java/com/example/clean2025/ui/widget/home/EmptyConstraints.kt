/*
 * Applies no constraints, so ConstraintLayout leaves the child at its top-start corner.
 */
package com.example.clean2025.ui.widget.home

import androidx.constraintlayout.compose.ConstrainScope

class EmptyConstraints:(ConstrainScope)->Unit{

    override fun invoke(p1: ConstrainScope) {

    }
}
