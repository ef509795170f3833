package app.remote;

/**
 * Marks DefaultExecutorFactory's constructor as one for this package's own use; it carries nothing.
 */
final class ExecutorFactoryAccess {
}
