/*
 * Shows a result screen for a DoneItemBean with an image, a description and a button arranged in a
 * ConstraintLayout. When bean.type is 1, it starts a ScanViewModel scan on first composition and
 * puts the formatted total size into the description once status becomes 1. The button passes
 * navigation to jumpToTask.
 */
package com.example.clean2025.ui.pages.delete

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import app.done.jumpToTask
import app.device.FileSizeFormatter
import com.example.clean2025.bean.DoneItemBean
import com.example.clean2025.vm.ScanViewModel
import app.widget.AppButton
import navigation.Navigator
import app.navigation.RetainRoute
import com.example.clean2025.R.drawable as ScreenStrings
import androidx.compose.ui.text.style.TextAlign

@Composable
fun RetainPage(navigator: Navigator, bean:DoneItemBean){
    var thisModel:ScanViewModel=viewModel()
    // Keyed on Unit, so the scan starts once when the page enters composition and does not restart
    // on recomposition.
    LaunchedEffect (Unit){
        if (bean.type==1){
            thisModel.scan(1)
        }
    }

    // Remembered across recompositions, so the text shows "0B" until status reaches 1; only the
    // type 1 text reads it.
    var sizeValue by remember {mutableStateOf("0B")}
    // Delegating to thisModel.status makes a status change recompose this page and restart the
    // effect keyed on stateValue.
    val stateValue by thisModel.status
    // Once the scan reports status 1, show the formatted total size
    LaunchedEffect (stateValue){
        if (stateValue==1){
            // totalSize is read only when status changes, so a later change to totalSize while
            // status stays 1 leaves the text unchanged.
            sizeValue= FileSizeFormatter.convertFileSizeToStr(thisModel.totalSize.longValue)
        }
    }
    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        val (desc,icon,button)= createRefs()
        Image(
            painterResource(id = ScreenStrings.retainImage),
            contentDescription = null,
            modifier = Modifier.constrainAs(icon){
                centerHorizontallyTo(parent)
                // A bias of 0.36 places the image above the vertical centre.
                centerVerticallyTo(parent, 0.36f)
            }
        )
        Text(
            text = if (bean.type==1) stringResource(bean.descRes, sizeValue)
            else stringResource(bean.descRes),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp).constrainAs(desc){
                    top.linkTo(icon.bottom, margin = 40.dp)
                },
            color = Color.White,
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = 30.sp
        )

        AppButton(labelRes =bean.btnTextRes, enabled = true, modifier= Modifier.fillMaxWidth().padding(horizontal = 20.dp).height(62.dp)
            .constrainAs(button){
                // Bias 0.3 places the button 30% of the way down the space between the image's
                // bottom and the parent's bottom.
                linkTo(top = icon.bottom, bottom = parent.bottom, bias = 0.3f)
            }
            .clickable { jumpToTask(navigator, bean) { popUpTo(RetainRoute) { inclusive = true } } } )
    }

}
