/*
 * Shows exercise statistics as swipeable pages, with two buttons choosing a 7- or 28-day range and
 * a spinner choosing the selected entry. onCreateView builds StatData from the database and wires
 * the controls, and onViewCreated loads the data and builds the pager. Every range or selection
 * change goes through updateButtonColors, which recolors the buttons and then reloads the data and
 * rebuilds the pager in a coroutine.
 */
package com.galravan.heartrate.stat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.galravan.heartrate.ExerciseDatabase
import com.galravan.heartrate.R
import kotlinx.coroutines.launch
import statdata.StatData
import statdata.StatPagerAdapter
import java.util.Locale

class StatFragment : BaseStatFragment() {

	private lateinit var dataStat : StatData
	/**
	 * Public and lateinit: it must be assigned before onCreateView runs, because StatData is built
	 * from it there.
	 */
	lateinit var db : ExerciseDatabase
	private var sevenDayButton : Button? = null
	private var twentyEightDayButton : Button? = null
	private var pager : ViewPager2? = null

	override fun onCreateView(
		inflater : LayoutInflater, container : ViewGroup?,
		savedInstanceState : Bundle?
	) : View? {
		val root = inflater.inflate(
			R.layout.stat_layout2,
			container,
			false
		)

		// The label is lowercased with the default locale, the same way spinner selections are
		// stored.
		dataStat = StatData(db)
		dataStat.initialize(requireActivity(), requireActivity().resources.getString(R.string.all_labels)
			.lowercase(Locale.getDefault()))

		sevenDayButton = root.findViewById<View>(R.id.btn_7) as Button
		sevenDayButton!!.setOnClickListener {
			dataStat.days = 7
			updateButtonColors()
		}
		twentyEightDayButton = root.findViewById<View>(R.id.btn_28) as Button
		twentyEightDayButton!!.setOnClickListener {
			dataStat.days = 28
			updateButtonColors()
		}
		// The starting colors mark the 7-day button as active.
		sevenDayButton!!.setTextColor(dataStat.activeColor)
		twentyEightDayButton!!.setTextColor(dataStat.inactiveColor)

		val planetSpinner = root.findViewById<View>(R.id.planets_spinner) as Spinner
		// Filled in a coroutine because getExerciseNames is a suspend call.
		lifecycleScope.launch {
			populateSpinner(planetSpinner)
		}
		return root
	}

	override fun onViewCreated(
		view : View, savedInstanceState : Bundle?
	) {
		pager = view.findViewById(R.id.pager)

		lifecycleScope.launch {
			dataStat.load()
			dataStat.refresh()
			setupPager()
		}
	}

	private suspend fun populateSpinner(spinner : Spinner) {
		val planets = db.getExerciseNames()
		// The current selection is listed first
		planets.add(0, dataStat.selectedPlanet!!)
		// Names are uppercased only for display. onItemSelected lowercases them again before
		// storing, so "Run" is shown as "RUN" and stored as "run".
		for (i in planets.indices) {
			planets[i] = planets[i].uppercase(Locale.getDefault())
		}

		ArrayAdapter(
			requireActivity(),
			R.layout.spinner_item,
			planets
		).also {
			adapter ->
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
			spinner.adapter = adapter
		}
		spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

			override fun onItemSelected(
				parent :
				AdapterView<*>?, arg1 : View, position : Int, id :
				Long
			) {
				dataStat.selectedPlanet = spinner.selectedItem.toString().lowercase(Locale.getDefault())
				updateButtonColors()
			}

			override fun onNothingSelected(parent : AdapterView<*>?) {}
		}
	}

	private fun setupPager() {
		// A new adapter is set on each call, so every reload rebuilds all pages from the refreshed
		// dataStat.
		pager!!.adapter = StatPagerAdapter(this, dataStat)

		// With clipping off and 30 px side padding, the neighbouring pages show at the edges. Two
		// pages on each side stay laid out.
		pager!!.clipToPadding = false
		pager!!.clipChildren = false
		pager!!.offscreenPageLimit = 2
		pager!!.setPadding(
			30,
			0,
			30,
			0
		)

		val pageMarginPx = 20
		val pageTransformer = MarginPageTransformer(pageMarginPx)
		pager!!.setPageTransformer(pageTransformer)
		// Shows the newest page on the first layout pass only, so older pages stay shown once the
		// user swipes to them.
		pager!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				// The listener removes itself first, so the jump runs only once for each
				// setupPager call.
				pager!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
				pager!!.setCurrentItem(100, true)
			}
		})
		}

	fun updateButtonColors() {
		// A days value other than 7 or 28 leaves both colors unchanged but still triggers the
		// reload below.
		if (dataStat.days == 7) {
			sevenDayButton!!.setTextColor(dataStat.activeColor)
			twentyEightDayButton!!.setTextColor(dataStat.inactiveColor)
		} else if (dataStat.days == 28) {
			twentyEightDayButton!!.setTextColor(dataStat.activeColor)
			sevenDayButton!!.setTextColor(dataStat.inactiveColor)
		}

		// load and refresh finish before setupPager, so the new adapter reads the updated data.
		lifecycleScope.launch {
			dataStat.load()
			dataStat.refresh()
			setupPager()
		}
	}
}
