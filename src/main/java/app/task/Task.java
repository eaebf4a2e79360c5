package app.task;

/** A unit of work whose response a ResponseHandler handles. */
public interface Task {
}
