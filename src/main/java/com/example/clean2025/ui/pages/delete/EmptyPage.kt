/*
 * Shows a full-screen empty-state page with an image, a message picked by contentId, and a
 * full-width button that goes back through the navigator. ConstraintLayout places the parts
 * relative to one another: the image is centred, the text hangs below it, and the button sits in
 * the space under the image.
 */
package com.example.clean2025.ui.pages.delete

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.widget.AppButton
import app.scan.StringResourceArgs
import navigation.Navigator
import com.example.clean2025.R.drawable as ScreenStrings
import com.example.clean2025.R.string as StringIds

@Composable
fun EmptyPage(
    navigator: Navigator,
    contentId: Int
) {
    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        // Each of the three references is bound to one child through constrainAs, which is how the
        // constraints below can refer to image as an anchor.
        val (text, image, button) = createRefs()
        Image(
            painter = painterResource(id = ScreenStrings.emptyImage),
            contentDescription = null,
            modifier = Modifier.constrainAs(image) {
                centerHorizontallyTo(parent)
                // A bias of 0.36 leaves 36% of the free vertical space above the image and 64%
                // below it, so the image sits above the middle.
                centerVerticallyTo(parent, bias = 0.36f)
            }
        )
        // The string id comes from StringResourceArgs.label(contentId), so the caller's contentId
        // decides which message appears.
        Text(
            text = stringResource(id = StringResourceArgs.label(contentId)),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .constrainAs(text) {
                    // Only the top edge is linked, so the text moves with the image and stays 40dp
                    // below its bottom edge.
                    top.linkTo(image.bottom, 40.dp)
                },
            color = Color.White,
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = 30.sp
        )
        // The button is tied to the image rather than to the text; a bias of 0.3 puts 30% of the
        // leftover span above it.
        AppButton(
            StringIds.buttonLabel,
            enabled = true,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .height(62.dp)
                .constrainAs(button) {
                    // Placed between the image and the bottom of the page
                    linkTo(top = image.bottom, bottom = parent.bottom, bias = 0.3f)
                }
                .clickable {
                    // Going back is the page's only action.
                    navigator.navigateBack()
                }
        )
    }
}
