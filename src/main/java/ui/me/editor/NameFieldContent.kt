/*
 * Renders the single-line name text field bound to a shared TextFieldValue state: the field
 * displays textState.value and sends each edit back through a ValueSetterLambda built over that
 * same state.
 */
package ui.me.editor

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.TextFieldValue
import app.actions.ValueSetterLambda
import app.torneno.design.ShapeDefaults

@Composable
fun NameFieldContent(textState: MutableState<TextFieldValue>) {
    val shape = RoundedCornerShape(ShapeDefaults.cornerRadius)
    val modifier = Modifier.fillMaxWidth().testTag("me-name-field")
    // Remembered without keys, so the setter stays bound to the first textState passed in, even if
    // a later recomposition passes a different one.
    val onValueChange = remember { ValueSetterLambda(2, textState as MutableState<Any?>) }
    OutlinedTextField(
        value = textState.value,
        onValueChange = onValueChange,
        modifier = modifier,
        supportingText = NameEditorTexts.nameFieldSupportingText,
        singleLine = true,
        shape = shape,
    )
}
