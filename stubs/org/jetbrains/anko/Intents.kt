// Stand-in for anko-commons' Intents.kt (org.jetbrains.anko): startActivity with extras given as pairs.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(createIntent(this, T::class.java, params))

/** Puts each value the way the receiver's getter reads it back. */
fun createIntent(context: Context, target: Class<out Activity>, params: Array<out Pair<String, Any?>>): Intent {
    val intent = Intent(context, target)
    for ((key, value) in params) {
        when {
            value == null -> intent.putExtra(key, null as Serializable?)
            value is String -> intent.putExtra(key, value)
            // Unlike anko, where an ArrayList goes in as a Serializable and other lists throw,
            // lists become array-list extras here; an empty list passes this Parcelable test
            // first.
            value is List<*> && value.all { it is Parcelable } ->
                intent.putParcelableArrayListExtra(key, ArrayList(value.map { it as Parcelable }))
            value is List<*> && value.all { it is String } ->
                intent.putStringArrayListExtra(key, ArrayList(value.map { it as String }))
            value is Parcelable -> intent.putExtra(key, value)
            value is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
    }
    return intent
}
