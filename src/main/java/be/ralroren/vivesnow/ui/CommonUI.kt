/*
 * Shared Compose form controls and dialogs themed from LocalVivesNowColorScheme: each public
 * composable reads the current scheme while composing, the outlined fields share one color mapping
 * through fieldColors, and most dialog buttons take their click handlers and labels from separate
 * small callable objects. Most controls hold no state and are driven by the value and callbacks
 * the caller passes; VivesDropdown keeps its own expanded and selected state, and the date and
 * time pickers keep remembered picker state.
 */
package be.ralroren.vivesnow.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme
import androidx.compose.material3.DatePicker as M3DatePicker

/**
 * Maps the app scheme to outlined-field colors: focus shows primary on border and cursor,
 * unfocused uses textFieldBorder, and text and placeholders keep one color in both states.
 */
@Composable
private fun fieldColors(colors: VivesNowColorScheme) = OutlinedTextFieldDefaults.colors(
    focusedBorderColor = colors.primary,
    unfocusedBorderColor = colors.textFieldBorder,
    focusedTextColor = colors.onBackground,
    unfocusedTextColor = colors.onBackground,
    focusedPlaceholderColor = colors.textFieldPlaceholder,
    unfocusedPlaceholderColor = colors.textFieldPlaceholder,
    cursorColor = colors.primary
)

/**
 * OK passes the picked date on and closes; with no date picked it does nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePicker(onDateChange: (Long?) -> Unit, onDismiss: () -> Unit) {
    val colors = LocalVivesNowColorScheme.current
    // Remembered so the picked date survives recomposition; no date is preselected.
    val state = rememberDatePickerState()
    // The same state object goes to the confirm action and to the picker below, so OK reads what
    // the user picked; Cancel and outside taps call onDismiss directly.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = DatePickerConfirmAction(state, onDateChange, onDismiss)) { DatePickerOkButtonContent(colors)(this) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { DatePickerCancelButtonContent(colors)(this) } },
        colors = DatePickerDefaults.colors(containerColor = colors.background)
    ) {
        // showModeToggle = false keeps the calendar view, with no switch to typed input.
        M3DatePicker(state = state, showModeToggle = false)
    }
}

/**
 * Only displays the value string it is given under a label; any editing happens in the caller's
 * onClick.
 */
@Composable
fun DateTimeField(text: String, value: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val colors = LocalVivesNowColorScheme.current
    Column(modifier) {
        Text(text, color = colors.label, fontSize = 14.sp)
        // Modifier order is border, then clickable, then padding, so the tap area covers the
        // padded text inside the border.
        Text(
            value,
            color = colors.dateTimeText,
            fontSize = 18.sp,
            modifier = Modifier
                .border(BorderStroke(1.dp, colors.textFieldBorder), RoundedCornerShape(8.dp))
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 8.dp)
        )
    }
}

@Composable
fun DeleteDialog(onDismiss: () -> Unit, onConfirm: () -> Unit, title: String, text: String) {
    val colors = LocalVivesNowColorScheme.current
    // Outside taps and back call onDismiss directly, while the two buttons go through
    // DeleteDialogConfirmAction and DeleteDialogDismissAction wrappers.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(text) },
        containerColor = colors.background,
        confirmButton = {
            TextButton(onClick = DeleteDialogConfirmAction(onConfirm)) { DeleteDialogConfirmButtonContent(colors)(this) }
        },
        dismissButton = {
            TextButton(onClick = DeleteDialogDismissAction(onDismiss)) { DeleteDialogCancelButtonContent(colors)(this) }
        }
    )
}

@Composable
fun ErrorMessage(errorMessage: String) {
    // Bold text in the scheme's error color; the caller decides whether to show it at all.
    Text(errorMessage, color = LocalVivesNowColorScheme.current.error, fontWeight = FontWeight.Bold)
}

@Composable
fun MessageDialog(title: String, message: String, onDismiss: () -> Unit) {
    val colors = LocalVivesNowColorScheme.current
    // The only button is wrapped in MessageDialogDismissAction, built from the same onDismiss the
    // dialog uses for outside dismissal.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(message) },
        containerColor = colors.background,
        confirmButton = {
            TextButton(onClick = MessageDialogDismissAction(onDismiss)) { MessageDialogOkButtonContent(colors)(this) }
        }
    )
}

/**
 * Single-line outlined field with a fixed search icon; fillMaxWidth is appended after the caller's
 * modifier, so a weight set in a Row still bounds the width.
 */
@Composable
fun SearchBar(query: String, onSearch: (String) -> Unit, placeholder: String, modifier: Modifier = Modifier) {
    val colors = LocalVivesNowColorScheme.current
    // onSearch is called on every text change, not on a submit key.
    OutlinedTextField(
        value = query,
        onValueChange = onSearch,
        placeholder = { Text(placeholder) },
        singleLine = true,
        leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null, tint = colors.textFieldPlaceholder) },
        trailingIcon = {
            if (query.isNotEmpty()) {
                // The trailing button exists only while the query has text; its action is built
                // from onSearch.
                IconButton(onClick = SearchBarClearAction(onSearch)) { SearchBarClearIcon(colors)() }
            }
        },
        colors = fieldColors(colors),
        modifier = modifier.fillMaxWidth()
    )
}

@Composable
fun SearchBarWithActionButton(
    query: String,
    onQueryChange: (String) -> Unit,
    onActionButtonClicked: () -> Unit,
    onSearchEnable: () -> Boolean,
    placeholder: String
) {
    val colors = LocalVivesNowColorScheme.current
    Row {
        // weight(1f) gives the field whatever width is left after the icon button.
        SearchBar(query, onSearch = onQueryChange, placeholder, Modifier.weight(1f))
        // onSearchEnable is called during composition, not on click, so it sets the enabled state
        // each time this row recomposes; the placeholder doubles as the icon's content
        // description.
        IconButton(onClick = onActionButtonClicked, enabled = onSearchEnable()) {
            Icon(Icons.Filled.Search, contentDescription = placeholder, tint = colors.primary)
        }
    }
}

@Composable
fun SubmitButton(text: String, onClick: () -> Unit, enabled: Boolean = true, modifier: Modifier = Modifier) {
    val colors = LocalVivesNowColorScheme.current
    // Full width by default; with enabled = false Button uses its default disabled colors instead
    // of primary and white.
    Button(
        onClick = onClick,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = colors.primary, contentColor = colors.white),
        modifier = modifier.fillMaxWidth()
    ) {
        Text(text, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun TextArea(value: String, onValueChange: (String) -> Unit, placeholder: String) {
    val colors = LocalVivesNowColorScheme.current
    // Not single-line, so text wraps and the field grows from a 120 dp minimum height; unlike the
    // other fields it takes no caller modifier and always fills the width.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        placeholder = { Text(placeholder) },
        trailingIcon = {
            if (value.isNotEmpty()) {
                // Clear button shows only while there is text; its action is built from
                // onValueChange.
                IconButton(onClick = TextAreaClearAction(onValueChange)) { TextAreaClearIcon(colors)() }
            }
        },
        colors = fieldColors(colors),
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 120.dp)
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> VivesDropdown(
    modifier: Modifier = Modifier,
    options: List<T>,
    defaultOption: T,
    optionText: (T) -> String,
    onOptionSelected: (T) -> Unit
) {
    val colors = LocalVivesNowColorScheme.current
    var expanded by remember { mutableStateOf(false) }
    // defaultOption is read only on first composition; later changes to it from the caller are
    // ignored, because the remembered state keeps the user's pick.
    var selected by remember { mutableStateOf(defaultOption) }
    // expanded follows whatever the box reports, so tapping the field opens and closes the menu.
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }, modifier = modifier) {
        // readOnly blocks typing, so the text changes only through a menu pick; menuAnchor ties
        // the menu's position to this field.
        OutlinedTextField(
            value = optionText(selected),
            onValueChange = VivesDropdownNoOpAction,
            readOnly = true,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            colors = fieldColors(colors),
            modifier = Modifier
                .menuAnchor()
                .fillMaxWidth()
        )
        // Dismissing closes the menu without changing the selection.
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // A pick updates the shown text, closes the menu, then reports the option; picking the
            // current option again still calls onOptionSelected.
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(optionText(option)) },
                    onClick = {
                        selected = option
                        expanded = false
                        onOptionSelected(option)
                    }
                )
            }
        }
    }
}

@Composable
fun VivesSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    val colors = LocalVivesNowColorScheme.current
    // Only the checked track and thumb colors are themed; unchecked colors stay at the library
    // defaults.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        colors = SwitchDefaults.colors(checkedTrackColor = colors.primary, checkedThumbColor = colors.white)
    )
}

@Composable
fun VivesTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String = "",
    keyboardType: KeyboardType = KeyboardType.Text,
    modifier: Modifier = Modifier
) {
    val colors = LocalVivesNowColorScheme.current
    // keyboardType only picks the soft keyboard layout, e.g. KeyboardType.Number for digits; it
    // does not filter what onValueChange receives.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        placeholder = { Text(placeholder) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        colors = fieldColors(colors),
        modifier = modifier.fillMaxWidth()
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VivesTimePicker(
    onConfirm: (TimePickerState) -> Unit,
    onDismiss: () -> Unit,
    initialHour: Int,
    initialMinute: Int
) {
    // is24Hour = true fixes a 24-hour clock, so initialHour is expected in 0..23; remembered state
    // keeps edits across recomposition and ignores later initial values.
    val state = rememberTimePickerState(initialHour, initialMinute, is24Hour = true)
    // The picker sits in the dialog's text slot; confirm wraps a lambda that hands the whole state
    // to onConfirm, so the caller reads hour and minute itself.
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = LocalVivesNowColorScheme.current.background,
        confirmButton = {
            TextButton(onClick = TimePickerConfirmAction { onConfirm(state) }) { with(TimePickerOkButtonContent) { invoke() } }
        },
        dismissButton = {
            TextButton(onClick = TimePickerDismissAction(onDismiss)) { with(TimePickerCancelButtonContent) { invoke() } }
        },
        text = { TimePicker(state = state) }
    )
}
