package by.alrevex.app.ui.components

import android.content.Context
import android.content.Intent

/** Код приглашения (друга или семьи) так, как его показывают и вводят: без пробелов по краям, заглавными. */
fun formatInviteCode(code: String): String = code.trim().uppercase()

/** Отправляет [text] через системное меню «Поделиться». */
fun shareInviteText(context: Context, text: String) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
