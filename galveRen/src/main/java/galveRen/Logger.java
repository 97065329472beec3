package galveRen;

/**
 * Writes log lines: INFO to standard output, ERROR to standard error.
 */
public class Logger {

	public enum LogLevel {
		INFO,
		ERROR
	}

	private static Logger _instance = new Logger();

	public static Logger instance() {
		return _instance;
	}

	public void log(Object source, String message) {
		log(LogLevel.INFO, source, message);
	}

	public void log(LogLevel level, Object source, String message) {
		(level == LogLevel.ERROR ? System.err : System.out).println("[" + level + "] " + message);
	}
}
