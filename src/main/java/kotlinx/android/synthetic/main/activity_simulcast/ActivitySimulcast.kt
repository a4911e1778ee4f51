// What the Kotlin Android Extensions plugin would generate for layout activity_simulcast: one view
// property per id (the plugin's caching is left out; each read looks the view up).
package kotlinx.android.synthetic.main.activity_simulcast

import android.app.Activity
import br.com.alsavel.android.philos.R

/**
 * The type argument sets the view class returned. If the layout holds another class under this id,
 * the failure shows up where the value is used, not here.
 */
val Activity.toolbar get() = findViewById<android.support.v7.widget.Toolbar>(R.id.toolbar)
val Activity.full_schedule get() = findViewById<android.widget.TextView>(R.id.full_schedule)
val Activity.consumo_simulcast_serie_title get() = findViewById<android.widget.TextView>(R.id.consumo_simulcast_serie_title)
/**
 * Three ids here are ImageViews: thumb_image_next, content_rating and player_tapume_card.
 */
val Activity.thumb_image_next get() = findViewById<android.widget.ImageView>(R.id.thumb_image_next)
val Activity.subscribe get() = findViewById<android.widget.Button>(R.id.subscribe)
/**
 * Before setContentView, or in an activity whose layout lacks this id, the read gives null, which
 * the platform type lets through unchecked.
 */
val Activity.login get() = findViewById<android.widget.TextView>(R.id.login)
val Activity.exibithion_hour get() = findViewById<android.widget.TextView>(R.id.exibithion_hour)
val Activity.consumo_simulcast_metadata_title get() = findViewById<android.widget.TextView>(R.id.consumo_simulcast_metadata_title)
/**
 * Since these are extensions on every Activity, each property compiles in any activity, not only
 * the one showing this layout.
 */
val Activity.metadata get() = findViewById<android.widget.TextView>(R.id.metadata)
val Activity.content_rating get() = findViewById<android.widget.ImageView>(R.id.content_rating)
val Activity.description get() = findViewById<android.widget.TextView>(R.id.description)
val Activity.exibithion get() = findViewById<android.widget.TextView>(R.id.exibithion)
val Activity.title_next get() = findViewById<android.widget.TextView>(R.id.title_next)
val Activity.subtitle_next get() = findViewById<android.widget.TextView>(R.id.subtitle_next)
val Activity.content_description get() = findViewById<android.widget.TextView>(R.id.content_description)
/**
 * content_description_layout and content_description are separate ids: one is a LinearLayout and
 * the other a TextView.
 */
val Activity.content_description_layout get() = findViewById<android.widget.LinearLayout>(R.id.content_description_layout)
val Activity.player_tapume_card get() = findViewById<android.widget.ImageView>(R.id.player_tapume_card)
/**
 * This class comes from the support constraint library, so that dependency must be on the
 * classpath.
 */
val Activity.player_tapume get() = findViewById<android.support.constraint.ConstraintLayout>(R.id.player_tapume)
val Activity.player_tapume_subscribe get() = findViewById<android.widget.LinearLayout>(R.id.player_tapume_subscribe)
val Activity.already_have_an_account get() = findViewById<android.widget.TextView>(R.id.already_have_an_account)
val Activity.associe_operadora get() = findViewById<android.widget.TextView>(R.id.associe_operadora)
val Activity.already_subscribed get() = findViewById<android.widget.TextView>(R.id.already_subscribed)
/**
 * Ids resolve through the app's R class imported above, so renaming an id in the layout breaks
 * compilation here.
 */
val Activity.consumo_simulcast_parent get() = findViewById<android.support.constraint.ConstraintLayout>(R.id.consumo_simulcast_parent)
val Activity.player_container get() = findViewById<android.widget.FrameLayout>(R.id.player_container)
val Activity.next_container get() = findViewById<android.widget.LinearLayout>(R.id.next_container)
val Activity.consumo_simulcast_content get() = findViewById<android.widget.LinearLayout>(R.id.consumo_simulcast_content)
