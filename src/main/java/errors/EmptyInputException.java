package errors;

/** Thrown when a signal or kernel to process has no samples. */
public class EmptyInputException extends RuntimeException {
    public EmptyInputException() {
        super("empty input");
    }
}
