package util

/**
 * The receiver of BleScanService's debug logging block; it holds nothing.
 */
object Trace
