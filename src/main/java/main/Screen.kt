package main

/** What the main activity shows: the splash screen, the onboarding, or the main screen. */
enum class Screen { SPLASH, ONBOARDING, MAIN }
