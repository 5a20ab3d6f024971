/*
 * Shows a feedback screen where the user types a message and presses send. An empty message flags
 * the field as an error. Otherwise the text is joined with the app version, device brand and
 * model, OS release and Android ID, and handed to an email app through an ACTION_SEND intent. The
 * sending flag links the send handler and a lifecycle observer, so the page leaves itself once the
 * activity starts again after the email app.
 */
package com.example.clean2025.ui.pages.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.animation.showLabelWithAction
import app.widget.AppButton
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.Navigator
import androidx.compose.ui.res.stringResource
import com.example.clean2025.R.string as StringIds
import app.theme.accent

/**
 * 意见反馈页：填写反馈内容，并通过邮件发送，附带应用版本与设备信息。
 */
@Composable
fun FeedbackPage(navigator: Navigator) {
    // These states survive recomposition and are passed as MutableState objects to sendFeedback,
    // which writes error and sending directly.
    val content = remember { mutableStateOf("") }
    val error = remember { mutableStateOf(false) }
    val sending = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current

    // 发送邮件后回到本页时，稍作延迟再返回上一页
    DisposableEffect(Unit) {
        val observer = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                // A started lifecycle replays onStart to a newly added observer, but sending is
                // still false then, so only a return after sendFeedback set the flag leads to
                // navigation.
                if (sending.value) {
                    scope.launch {
                        // The coroutine runs in the composition's scope, so if the page leaves
                        // composition during the 300 ms wait it is cancelled and no extra back
                        // navigation happens.
                        delay(300)
                        navigator.navigateBack()
                    }
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose stops it from outliving the page and navigating back
        // while another screen is showing.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        showLabelWithAction(
            text = stringResource(id = StringIds.feedback),
            startAction = { navigator.navigateBack() }
        )
        Text(
            text = stringResource(id = StringIds.feedbackDescription),
            style = MaterialTheme.typography.labelSmall,
            modifier = Modifier.padding(horizontal = 20.dp),
            color = Color.White
        )
        TextField(
            value = content.value,
            onValueChange = {
                content.value = it
                if (content.value.isNotEmpty()) {
                    // The error clears only once text exists; only sendFeedback sets it to true.
                    error.value = false
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 240.dp)
                .padding(horizontal = 20.dp)
                .background(Color.White, RoundedCornerShape(20.dp)),
            isError = error.value,
            label = FeedbackPageContent.placeholderContent,
            shape = RoundedCornerShape(20.dp),
            supportingText = {
                AnimatedVisibility(
                    visible = error.value,
                    content = FeedbackPageContent.animatedContent
                )
            },
            colors = TextFieldDefaults.colors(
                focusedTextColor = Color.Black,
                focusedContainerColor = Color(0xB2FFFFFF),
                unfocusedContainerColor = Color(0xB2FFFFFF),
                cursorColor = accent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent,
            )
        )
        AppButton(
            labelRes = StringIds.send,
            enabled = true,
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 20.dp)
                .clickable {
                    // Every tap runs the check again, and each tap with non-empty text starts
                    // another email intent.
                    sendFeedback(context, content, error, sending)
                }
        )
    }
}

private fun sendFeedback(
    context: Context,
    content: MutableState<String>,
    error: MutableState<Boolean>,
    sending: MutableState<Boolean>,
) {
    // The check uses isEmpty, so text made only of spaces passes and is sent.
    if (content.value.isEmpty()) {
        error.value = true
        return
    }
    val appInfo = "Version name:${getAppVersion(context)}"
    // trimIndent removes the template's shared leading indent, and the blank line separates the
    // user's text from the device details.
    val body = """
                ${content.value}
                
                $appInfo
                Device:${Build.BRAND}${Build.MODEL}
                OS:${Build.VERSION.RELEASE}
                aid:${Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)}
            """.trimIndent()
    // The cast requires LocalContext to be an Activity; any other Context throws
    // ClassCastException here, before sending is set.
    startEmailIntent(
        activity = context as Activity,
        emails = arrayOf("feedback@mail.example"),
        title = context.getString(StringIds.feedback),
        content = body,
        sendEmailCode = SEND_EMAIL_CODE,
    )
    // This activity stops and restarts only after this click handler returns, so the flag is
    // already true when onStart fires on the way back.
    sending.value = true
}

/**
 * Builds a plain-text ACTION_SEND intent that carries the recipients, subject and body in the
 * standard extras, and starts it for a result under sendEmailCode.
 */
fun startEmailIntent(
    activity: Activity,
    emails: Array<String>,
    title: String,
    content: String,
    sendEmailCode: Int,
) {
    val intent = Intent(Intent.ACTION_SEND).also {
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        it.type = "text/plain"
        // EXTRA_EMAIL expects a String array, which is why recipients arrive as an Array rather
        // than as a single address.
        it.putExtra(Intent.EXTRA_EMAIL, emails)
        it.putExtra(Intent.EXTRA_SUBJECT, title)
        it.putExtra(Intent.EXTRA_TEXT, content)
    }
    activity.startActivityForResult(intent, sendEmailCode)
}

/**
 * Request code passed through startEmailIntent to startActivityForResult.
 */
private const val SEND_EMAIL_CODE = 112234
