/*
 * Minimal logger: error and fatal dump the current thread's stack and print a prefixed message to
 * standard error. The WithStack methods and their aliases also print the throwable's trace. info,
 * debug, warn, the Silent methods, setLevel and addAppender do nothing, and isEnabled always
 * returns false.
 */
package app.ui;

public class Logger {

	public static Logger forKey(String key) {
		// Ignores the key and returns the CindyLogger instance, which therefore has to be a
		// Logger.
		return CindyLogger.getInstance();
	}

	public final void error(Object message) {
        Thread.dumpStack();
        // message.toString() throws NullPointerException for a null message, after the stack has
        // already been dumped.
        System.err.println("ERROR: " + message.toString());
	}

	public final void info(Object message) {
		// do nothing
	}

	public final void debug(Object message) {
		// do nothing
	}

	public final void fatal(Object message) {
        Thread.dumpStack();
        System.err.println("FATAL: " + message.toString());
	}

	public final boolean isEnabled() {
		return false;
	}

	public final boolean isDebugEnabled() {
		return isEnabled();
	}

	public void addAppender(StaticRefPair appender) {
		// do nothing
	}

	public final void errorWithStack(Object message, Throwable t) {
		error(message);
		t.printStackTrace(System.err);
	}

	public final void fatalWithStack(Object message, Throwable t) {
		fatal(message);
		t.printStackTrace(System.err);
	}

	public final void errorSilent(Object message, Throwable t) {
		// do nothing
	}

	public final void fatalSilent(Object message, Throwable t) {
		// do nothing
	}

	public final void warn(Object message) {
		// do nothing
	}

	public final void error(Object message, Throwable t) {
		errorWithStack(message, t);
	}

	public final void warn(Object message, Throwable t) {
		// do nothing
	}

	public final void e(Object message, Throwable t) {
		errorWithStack(message, t);
	}

	public final void logException(Object message, Throwable t) {
		errorWithStack(message, t);
	}

	public void setLevel(LogLevel level) {
		// do nothing
	}

	public final void warnSilent(Object message, Throwable t) {
		// do nothing
	}
}
