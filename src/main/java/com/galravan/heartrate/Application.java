package com.galravan.heartrate;

import dagger.hilt.android.HiltAndroidApp;

/**
 * All behaviour comes from Hilt_Application, which Hilt generates; being final, it cannot be subclassed.
 */
@HiltAndroidApp(android.app.Application.class)
public final class Application extends Hilt_Application {
}
