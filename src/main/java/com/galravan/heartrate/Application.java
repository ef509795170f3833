package com.galravan.heartrate;

import app.BaseApplication;

/**
 * All behaviour comes from BaseApplication; being final, it cannot be subclassed.
 */
public final class Application extends BaseApplication {
}
