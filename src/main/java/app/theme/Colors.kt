package app.theme

import androidx.compose.ui.graphics.Color

// The app draws light text on a dark blue page; cards on it are white or translucent white.
val surface = Color(0xFF0B1B3F)
val onSurface = Color.White
val statusBar = surface
val navigationBar = surface

// Blue of the progress indicators, sliders and primary buttons.
val accent = Color(0xFF2A7BF5)
val HighlightColor = accent
val secondaryButton = Color(0x1F2A7BF5)
val icon = accent

// Sizes and notes under a title on the translucent white cards.
val SecondaryTextColor = Color(0xFF8A93A6)

// IconLabel tiles: 10% white, or the accent blue when selected.
val background = Color(0x1AFFFFFF)
val selectedBackground = accent

// Button pills of the task cards on the done page, one pair per task type.
val doneBtnBgColor0 = Color(0xFFE3EEFF)
val doneBtnTextColor0 = Color(0xFF2A7BF5)
val doneBtnBgColor1 = Color(0xFFFFF1E0)
val doneBtnTextColor1 = Color(0xFFF08A00)
val doneBtnBgColor2 = Color(0xFFE2F8EA)
val doneBtnTextColor2 = Color(0xFF1AA34A)
val doneBtnBgColor3 = Color(0xFFF0E6FF)
val doneBtnTextColor3 = Color(0xFF8B45F5)
val doneBtnBgColor4 = Color(0xFFFFE6EA)
val doneBtnTextColor4 = Color(0xFFE8364E)
val doneBtnBgColor5 = Color(0xFFE0F6F8)
val doneBtnTextColor5 = Color(0xFF0F9AA5)
