/*
 * Base for handlers that act on a Task, each tagged with a code and level.
 */
package app.handler;

import app.task.Task;

public abstract class ResponseHandler {
    public final int level;
    public final int code;

    public ResponseHandler(int code, int level) {
        this.code = code;
        this.level = level;
    }

    public abstract void handle(Task task);
}
