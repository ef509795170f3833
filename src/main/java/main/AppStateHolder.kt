package main

/** The app's state as the screens read it through LocalAppState. */
class AppStateHolder(val showAds : Boolean)
