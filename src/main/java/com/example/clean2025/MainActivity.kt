/*
 * Sets up the Compose content under AppThemeContent, with one NavHost that starts at the splash
 * route and registers each entry of appDestinations.
 */
package com.example.clean2025

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.navigation.SplashRoute
import app.navigation.appDestinations
import app.navigation.composable
import app.theme.AppThemeContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppThemeContent {
                // Remembered, so the same controller and back stack survive recomposition.
                val navController = rememberNavController()
                NavHost(navController, startDestination = SplashRoute.routePattern) {
                    // Each destination gets the shared controller, so its screen can navigate.
                    appDestinations.forEach { composable(it, navController) }
                }
            }
        }
    }
}
