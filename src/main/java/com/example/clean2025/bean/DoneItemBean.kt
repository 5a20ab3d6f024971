/*
 * Serializable data holder for one item: a type code, integer icon, title, description and
 * button-text fields, and two button colors.
 */
package com.example.clean2025.bean

import androidx.compose.ui.graphics.Color
import java.io.Serializable

data class DoneItemBean(
    val type: Int,
    val iconRes: Int,
    val titleRes: Int,
    val descRes: Int,
    val btnTextRes: Int,
    val btnBgColor: Color,
    val btnTextColor: Color
) : Serializable
