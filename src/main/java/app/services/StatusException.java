package app.services;

/**
 * Exception carrying a status code.
 */
public final class StatusException extends Exception {
    public final int statusCode;

    /**
     * The status code is fixed at construction and never changes.
     */
    public StatusException(int statusCode) {
        this.statusCode = statusCode;
    }
}
