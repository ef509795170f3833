package com.galravan.heartrate.stat

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.galravan.heartrate.MainActivity

/**
 * Gives StatFragment the app's database before its view is created (it is not injected).
 */
abstract class BaseStatFragment : Fragment() {

	override fun onCreate(savedInstanceState : Bundle?) {
		super.onCreate(savedInstanceState)
		(this as StatFragment).db = MainActivity.database
	}
}
