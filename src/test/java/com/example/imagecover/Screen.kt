/*
 * Finds the Compose root among the activity's views and works on its merged semantics tree. texts
 * lists every text on screen. click and type run a node's OnClick or SetText action and then call
 * idle, which pumps the main looper until a condition holds.
 */
package com.example.imagecover

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.children
import org.robolectric.Shadows.shadowOf

/** Reads and drives the activity's Compose screen through its semantics, as accessibility does. */
class Screen(private val activity: Activity) {
    /**
     * Depth-first search of the view tree for the first view that is a Compose root.
     */
    private fun root(view: View): RootForTest? =
        view as? RootForTest ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull(::root)

    /**
     * Merging folds a button's label into the clickable node, so finding "Convert" yields the node
     * that carries OnClick.
     */
    private fun nodes(): List<SemanticsNode> =
        root(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    fun texts(): List<String> = nodes().flatMap { it.texts() }

    /**
     * The first node with that text wins. If no node has it, first throws NoSuchElementException.
     */
    private fun node(text: String) = nodes().first { text in it.texts() }

    fun click(text: String) {
        node(text).config[SemanticsActions.OnClick].action!!()
        idle()
    }

    /** Types into the text field labelled [label]. */
    fun type(label: String, value: String) {
        node(label).config[SemanticsActions.SetText].action!!(AnnotatedString(value))
        idle()
    }

    /** Lets the main looper and background work (Room, coroutines) run until [done] holds. */
    fun idle(done: () -> Boolean = { true }) {
        // 500 rounds with a 10 ms sleep each give background threads at least five seconds before
        // the test fails.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out; the screen shows ${texts()}")
    }
}
