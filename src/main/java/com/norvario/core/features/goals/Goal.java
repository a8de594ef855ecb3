package com.norvario.core.features.goals;

import java.io.Serializable;
import java.util.Objects;

/**
 * A goal of My Goals. A date of -1 means none was set. Goals are equal when all their fields are,
 * so a stored copy is found and removed by value.
 */
public class Goal implements Serializable {
    String task = "";
    long date = -1;
    String progress = "Not Started";
    String notes = "";

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Goal)) {
            return false;
        }
        Goal goal = (Goal) o;
        return date == goal.date && Objects.equals(task, goal.task) && Objects.equals(progress, goal.progress) && Objects.equals(notes, goal.notes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(task, date, progress, notes);
    }
}
