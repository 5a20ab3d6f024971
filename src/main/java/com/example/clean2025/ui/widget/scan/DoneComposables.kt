/*
 * Renders a white rounded card for a finished item, with an icon, a title, a description and a
 * full-width button label. For items of type 1, the card starts a scan through the shared
 * ScanViewModel when it first enters composition. It then watches the view model's status. Once
 * the status equals 1, it formats totalSize and passes the result into the description string as a
 * format argument. Other types show the description resource as it is.
 */
package com.example.clean2025.ui.widget.scan

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.lifecycle.viewmodel.compose.viewModel
import app.animation.BackgroundLabel
import app.device.FileSizeFormatter
import com.example.clean2025.bean.DoneItemBean
import com.example.clean2025.vm.ScanViewModel

@Composable
fun DoneItemComposable(bean: DoneItemBean, modifier: Modifier = Modifier ) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this card
    // reads the same status and totalSize that scan(1) updates.
    val viewModel : ScanViewModel  = viewModel()

    // Keyed on Unit, so scan(1) runs once each time the card enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        if (bean.type == 1)
            viewModel.scan(1)
    }
    // The text starts as "0B", so a type 1 description shows a zero size until the scan reports
    // completion.
    var text by remember { mutableStateOf("0B") }
    val progress by viewModel.status
    // Once the scan has finished, show the formatted total size
    LaunchedEffect(progress) {
        // This re-runs whenever status changes, but only the value 1 updates the text. Any other
        // status leaves the last shown size in place.
        if (progress == 1) {
            text = FileSizeFormatter.convertFileSizeToStr(viewModel.totalSize.longValue)
        }
    }
    Column(modifier = modifier.background(Color.White, RoundedCornerShape(20.dp))
        .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)) {

        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Image(painter = painterResource(id = bean.iconRes),
                modifier = Modifier.size(54.dp),
                contentDescription = null)

            // weight(1f) gives this column the width left after the 54dp icon and 12dp gap, so
            // long titles are cut to one line instead of squeezing the icon.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(1.dp)) {
                Text(text = stringResource(bean.titleRes),
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.16.em,
                    maxLines = 1)

                // For type 1, descRes must hold a format placeholder that receives the size text.
                // Other types use the resource with no arguments.
                Text(text = if (bean.type == 1) stringResource(bean.descRes,text) else stringResource(bean.descRes),
                    letterSpacing = 0.12.em,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2)
            }

        }

        BackgroundLabel(
            bean.btnTextRes,
            bean.btnBgColor,
            bean.btnTextColor,
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
        )

    }
}
