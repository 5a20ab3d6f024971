package navargs

import androidx.navigation.NavType

val IntNavType: NavType<Int> = NavType.IntType
