package entity;

/**
 * One crash-log record: the log file's name, its type and when it was written.
 */
public class LogEntry {
    public final String fileName;
    public final String type;
    public final long time;

    public LogEntry(String fileName, String type, long time) {
        this.fileName = fileName;
        this.type = type;
        this.time = time;
    }
}
