/*
 * Plays Lottie animations from the app assets, where each named folder under "lottie/" holds a
 * data.json file and an images subfolder. Each composable fills the folder name into its path
 * templates, loads the composition, drives its progress and draws it. The folder animation plays
 * once and then notifies the caller, while the scan animation loops with no completion signal.
 */
package app.animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * Animated Lottie asset folders used by the app.
 */
private const val FOLDER_ANIMATION_PATH = "lottie/%s/data.json"
/**
 * The scan templates match the folder templates, so both animations read the same folder layout.
 */
private const val SCAN_ANIMATION_PATH = "lottie/%s/data.json"
private const val FOLDER_IMAGES_PATH = "lottie/%s/images"
private const val SCAN_IMAGES_PATH = "lottie/%s/images"

@Composable
fun showFolderAnimation(
    folderName: String,
    modifier: Modifier = Modifier,
    finishCallback: () -> Unit,
) {
    // The composition stays null until the asset has loaded, and progress stays at 0 until then.
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.Asset(FOLDER_ANIMATION_PATH.format(folderName)),
        imageAssetsFolder = FOLDER_IMAGES_PATH.format(folderName)
    )
    // With the default single iteration, progress runs from 0 to 1 once and then holds at 1.
    val progress by animateLottieCompositionAsState(composition)
    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = modifier
    )
    // The callback runs once when progress reaches exactly 1f, after the single default
    // iteration; later recompositions at 1f don't repeat it.
    if (progress == 1f) {
        LaunchedEffect(Unit) { finishCallback() }
    }
}

@Composable
fun showScanAnimation(scanName: String = "scanning", modifier: Modifier = Modifier) {
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.Asset(SCAN_ANIMATION_PATH.format(scanName)),
        imageAssetsFolder = SCAN_IMAGES_PATH.format(scanName)
    )
    // Int.MAX_VALUE iterations keep the scan repeating, so progress never settles at 1.
    val progress by animateLottieCompositionAsState(composition, iterations = Int.MAX_VALUE)
    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = modifier
    )
}
