package navargs

import androidx.navigation.NavType

val StringNavType: NavType<String?> = NavType.StringType
