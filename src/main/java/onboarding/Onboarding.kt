package onboarding

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.galravan.heartrate.onboarding.OnBoardingWelcome
import splash.SplashScreen

/**
 * Hands the onboarding over to its activities (welcome, reason, year of birth, weight, which end
 * back in the main activity) and reports it finished.
 */
@Composable
fun OnboardingScreen(modifier : Modifier = Modifier, onFinish : () -> Unit) {
	val context = LocalContext.current
	LaunchedEffect(Unit) {
		context.startActivity(Intent(context, OnBoardingWelcome::class.java))
		onFinish()
	}
	SplashScreen()
}
