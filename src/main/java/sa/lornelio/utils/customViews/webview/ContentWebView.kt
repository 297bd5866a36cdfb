/*
 * Renders an HTML fragment in a WebView, with font, size, color and text direction applied by an
 * injected stylesheet. Layout attributes read in init seed the styling fields; showText waits 500
 * ms, wraps the text with buildHtml and loads it. The view stays invisible until the page finishes
 * loading, and tapped links go to an ACTION_VIEW intent instead of loading here.
 */
package sa.lornelio.utils.customViews.webview

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient
import sa.talviro.ids.R
import java.util.Locale

class ContentWebView(
    context: Context, attrs: AttributeSet?
) : WebView(context, attrs) {
    lateinit var fontPath: String

    var fontSize = 16
    var fontColor = "#666666"
    var contentDirectionId = 2

    private fun loadFontHtml(html: String) {
        loadDataWithBaseURL(
            "",
            buildHtml(html, fontPath, fontSize, fontColor), "text/html", "utf-8", null
        )
    }

    // 0 = rtl, 1 = ltr, anything else follows the device language
    private val contentDirection: String
        get() {
            return when (contentDirectionId) {
                0 -> "rtl"

                1 -> "ltr"

                else -> directionFromLocal
            }
        }

    /**
     * Read on each buildHtml call, so the default locale at load time decides: language "ar" gives
     * rtl, anything else gives ltr.
     */
    private val directionFromLocal: String
        get() {
            val locale = Locale.getDefault()
            return if (locale.language == "ar") "rtl" else "ltr"
        }

    private fun buildHtml(content: String, fontPath: String, fontSize: Int, fontColor: String): String {
        // Applies customFont, the px size and the color to every element; fontSize 16 and
        // fontColor "#666666" yield "font-size: 16px !important" and "color:#666666".
        return "<html><head><style type=\"text/css\">@font-face { font-family: 'customFont'; " +
                "src: url($fontPath)}* {font-family: 'customFont' !important;}* " +
                "{font-size: $fontSize" + "px !important;}" +
                "* {color:$fontColor;}" +
                "</style></head><body style='margin:0;padding:0;line-height:22px;' dir= $contentDirection> " +
                content + "</body></html>"
    }

    fun showText(text: String?) {
        // Each call posts its own delayed run; when calls overlap, the last run to execute decides
        // what is shown.
        Runnable {
            this.visibility = INVISIBLE
            if (text != null && !TextUtils.isEmpty(text)) {
                this.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        this@ContentWebView.visibility = VISIBLE
                        super.onPageFinished(view, url)
                    }

                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        // Links are opened outside of this view
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        view?.context?.startActivity(i)
                        // Returning true keeps the WebView from navigating away from the loaded
                        // text.
                        return true
                    }
                }
                this.loadFontHtml(text)
            } else {
                // Null or empty text removes the view from layout rather than leaving blank space.
                this.visibility = GONE
            }
        }.let { new_runnable ->
            postDelayed(
                new_runnable,
                500
            )
        }
    }


    init {
        setBackgroundColor(Color.TRANSPARENT)
        // Only attributes actually set in the layout are listed by indexCount, so fields not set
        // there keep their declared defaults.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ContentWebView)
        if (typedArray != null) {
            val varsCount = typedArray.indexCount
            for (i in 0 until varsCount) {
                val index = typedArray.getIndex(i)
                if (index == 1) {
                    fontPath = typedArray.getString(index).toString()
                }
                if (index == 2) {
                    fontSize = typedArray.getInteger(index, 16)
                }
                if (index == 0) {
                    fontColor = typedArray.getString(index).toString()
                }
            }
            if (typedArray.hasValue(3)) {
                contentDirectionId = typedArray.getInt(3, 2)
            }
            typedArray.recycle()
        }
    }
    companion object ContentWebViewCompanion
}
