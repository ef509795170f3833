package nav

/** A place of the main screen's navigation bar: its icon and label resources. */
interface TopLevelDestination {
	val icon : Int
	val label : Int
}
