/*
 * Composable pieces for a battery screen: white rounded cards that show labelled readings, and a
 * large percentage readout drawn over a background from app.widget. textTile is the shared
 * "label:value" line that statusCard and progressTile stack under a title. iconStat is the icon,
 * value and caption column that temperatureTile places three times in a row. Callers pass readings
 * as ready-made strings, or an Int for the percent; this code only lays them out and appends unit
 * suffixes to two captions.
 */
package app.battery

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.clean2025.R
import app.widget.percentageBackground

@Composable
fun statusCard(status: String, design: String, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .background(Color.White, RoundedCornerShape(16.dp))
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.status_title),
            style = MaterialTheme.typography.bodyLarge
        )
        // The status row is always shown, whatever string arrives, unlike the design row below it.
        textTile(stringResource(R.string.status_label), status)
        // "--" stands for an unknown design value; that row is left out
        if (design != "--") {
            textTile(stringResource(R.string.design_label), design)
        }
    }
}

/**
 * The icon is a drawable resource id for painterResource. A null contentDescription leaves the
 * image out of accessibility, so only the value and caption text are read aloud.
 */
@Composable
fun iconStat(icon: Int, value: String, desc: String, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .background(Color.White, RoundedCornerShape(16.dp))
            .padding(start = 12.dp, top = 18.dp, end = 2.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = null
        )
        Spacer(
            modifier = Modifier.height(6.dp)
        )
        Text(
            text = value,
            fontWeight = FontWeight.Medium
        )
        Spacer(
            modifier = Modifier.height(2.dp)
        )
        Text(
            text = desc,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * The size comes from the caller's modifier or from the Column. matchParentSize lets the
 * background fill the Box without adding to the measured size.
 */
@Composable
fun percentage(percent: Int, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        percentageBackground(
            modifier = Modifier.matchParentSize()
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The percent is not clamped or checked, so any Int, including a negative one or one
            // above 100, is shown as given.
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                // alignByBaseline on both texts puts the 42sp number and the 22sp "%" on one text
                // baseline, which overrides the Row's Top alignment. For percent = 85, the large
                // "85" and the smaller "%" sit on the same line foot rather than sharing a top
                // edge.
                Text(
                    text = percent.toString(),
                    modifier = Modifier.alignByBaseline(),
                    color = Color.White,
                    fontSize = 42.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "%",
                    modifier = Modifier.alignByBaseline(),
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            Text(
                text = stringResource(R.string.percentage_label),
                color = Color.White,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

/**
 * The name is drawn in black at alpha 0x66 and followed by a colon with no space; the text keeps
 * the default colour. For example, textTile("A", "B") shows a dimmed "A:" and then "B". An empty
 * text leaves just the label and colon.
 */
@Composable
fun textTile(name: String, text: String) {
    val annotatedString = buildAnnotatedString {
        withStyle(style = SpanStyle(color = Color(0x66000000))) {
            append("$name:")
        }
        append(text)
    }
    Text(
        text = annotatedString,
        fontSize = 14.sp
    )
}

@Composable
fun progressTile(current: String, speed: String, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .background(Color.White, RoundedCornerShape(16.dp))
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.current_title),
            style = MaterialTheme.typography.bodyLarge
        )
        // Current comes first and speed second, each under the shared title.
        textTile(stringResource(R.string.current_label), current)
        textTile(stringResource(R.string.speed_label), speed)
    }
}

@Composable
fun temperatureTile(voltage: String, temperature: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Each of the three stats gets weight 1f, so they split the width left after the two 12dp
        // gaps equally. fillMaxHeight stretches each card to the height the row is given, so the
        // cards line up.
        iconStat(
            icon = R.drawable.ic_voltage,
            value = voltage,
            desc = stringResource(R.string.voltage_label) + "(mv)",
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
        )
        // The middle stat takes no parameters; its value and caption come only from fixed string
        // resources.
        iconStat(
            icon = R.drawable.ic_middle_tile,
            value = stringResource(R.string.middle_tile_value),
            desc = stringResource(R.string.middle_tile_desc),
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
        )
        // As with voltage, "(℃)" is appended to the caption and not to the value.
        iconStat(
            icon = R.drawable.ic_temperature,
            value = temperature,
            desc = stringResource(R.string.temperature_label) + "(℃)",
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
        )
    }
}
