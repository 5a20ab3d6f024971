/*
 * Supplies an indication whose nodes only draw the content, so pressed, focused or hovered states
 * show no visual feedback.
 */
package app.theme

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DrawModifierNode

// Indication that only draws the content, with no visual feedback for interactions.
object NoIndication : IndicationNodeFactory {

    /**
     * Identity equality and a constant hash make every use of this singleton compare equal to
     * itself.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun hashCode(): Int {
        return -1
    }

    /**
     * The interaction source is ignored, and each call returns a new node with no state.
     */
    override fun create(interactionSource: InteractionSource): DelegatableNode {
        return NoIndicationNode()
    }

    class NoIndicationNode : Modifier.Node(), DrawModifierNode {
        override fun ContentDrawScope.draw() {
            drawContent()
        }
    }
}
