/*
 * Inflates every view binding under both the light and the dark theme, so a binding that no longer
 * matches its layout fails here. A layout that breaks under only one theme fails too. Each theme
 * gets a fresh activity and an inflater cloned into a ContextThemeWrapper, so theme attributes
 * resolve against that theme.
 */
package com.talvelor.app.binding

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.kek_feed.app.R
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BindingsTest {

    @Test
    fun everyBindingInflatesItsLayoutUnderBothThemesAndFindsItsViews() {
        for (theme in listOf(R.style.Theme_Kek_Light, R.style.Theme_Kek_Dark)) {
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
            activity.setTheme(theme)
            // setTheme covers the activity's own content view, while the cloned inflater carries
            // the theme into every other layout inflated below.
            val inflater = activity.layoutInflater.cloneInContext(ContextThemeWrapper(activity, theme))
            val parent = FrameLayout(activity)

            // Each inflate or bind throws when a view the binding needs is missing or of another type.
            ActivityMainBinding.inflate(inflater).also { activity.setContentView(it.root) }
            // With attachToRoot false, parent only supplies layout parameters and stays empty, so
            // it can be reused for every inflate.
            DialogSendFeedbackBinding.inflate(inflater, parent, false)
            FragmentGalleryFeedBinding.inflate(inflater, parent, false)
            FragmentGalleryFullscreenBinding.inflate(inflater, parent, false)
            FragmentSettingsBinding.inflate(inflater, parent, false)
            FragmentTalvelorBinding.inflate(inflater, parent, false)
            FragmentTalvelorHorizontalBinding.inflate(inflater, parent, false)
            SendMemeBinding.inflate(inflater, parent, false)
            // This inflate takes a parent without an attach flag, so it is handed a fresh
            // FrameLayout instead of the shared parent.
            OverlayGalleryTabBinding.inflate(inflater, FrameLayout(activity))
            // bind is given a view inflated by hand from the matching layout resource, so the
            // pairing of layout and binding class is written out here.
            ViewFakeGalleryTabBinding.bind(inflater.inflate(R.layout.view_fake_gallery_tab, parent, false))
            val panel = ButtonsPanelBinding.bind(inflater.inflate(R.layout.buttons_panel, parent, false))
            // panel.retryBtn is itself a binding, and its retryBtn view must be the very view that
            // findViewById returns from the root frame.
            assertSame(panel.retryBtn.retryBtn, panel.rootFrame.findViewById(R.id.retryBtn))
            MemeAttachmentBinding.bind(inflater.inflate(R.layout.view_meme_attachment, parent, false))
            RetryButtonBinding.bind(inflater.inflate(R.layout.retry_button, parent, false))
        }
    }
}
