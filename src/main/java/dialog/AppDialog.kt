package dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.galravan.heartrate.R

/** Why the camera permission is needed; its action (or dismissing it) asks again. */
@Composable
fun AppDialog(onAction : () -> Unit, modifier : Modifier = Modifier) {
	AlertDialog(
		onDismissRequest = onAction,
		confirmButton = { TextButton(onClick = onAction) { Text(stringResource(R.string.ok)) } },
		text = { Text(stringResource(R.string.camera_permission)) },
		modifier = modifier,
	)
}
