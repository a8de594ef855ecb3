/*
 * Robolectric tests of My Goals, opened from the home screen's button, with the clock pinned at
 * NOW before each activity starts. Goals are kept through transactionCoordinator under "mygoals"
 * in two lists, "active" and "archived". Tests write to these lists with store() and read them
 * back with stored(). The other helpers drive the UI: openAdd and save go through the add/edit
 * form, tab switches lists, and list, row and tapRow work on the laid-out RecyclerView. Because
 * the screen writes its lists back when it leaves, store() must back out first, or the screen
 * would overwrite what was cached.
 */
package com.norvario.core;

import static com.norvario.core.Harness.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.features.goals.Goal;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My Goals from the home's button; the goals package reads the test's clock (March 15, 2030, noon). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.norvario.core.features.goals")
public class MyGoalsTest {
    /**
     * Every date the tests build is at noon, so the gap between any two is a whole number of days.
     */
    static final long NOW = at(2030, Calendar.MARCH, 15);
    CoordinatorActivity a;

    @Before
    public void start() {
        // The clock is set before the activity starts, so everything it creates already sees NOW.
        SystemClock.setCurrentTimeMillis(NOW);
        a = Harness.start();
        // Every test therefore begins on My Goals, on the active tab.
        open();
    }

    void open() {
        a.findViewById(R.id.home_goals).performClick();
        idle();
    }

    /** Stores goals while My Goals is not shown (it writes its own lists back when it leaves). */
    void store(String list, Goal... goals) {
        a.onBackPressed();
        idle();
        a.transactionCoordinator.cache("mygoals", list, new Vector<>(List.of(goals)));
        // Reopening makes the screen read back the list just cached.
        open();
    }

    void add(String title, String notes) {
        openAdd();
        save(title, notes);
    }

    void openAdd() {
        // The add action is run through the shadow's options menu, as a tap on the toolbar item
        // would.
        shadowOf(a).getOptionsMenu().performIdentifierAction(R.id.menu_add, 0);
        idle();
        assertEquals("Add Goal", a.getTitle());
    }

    void save(String title, String notes) {
        ((TextView) a.findViewById(R.id.goalTitle)).setText(title);
        ((TextView) a.findViewById(R.id.goalNotes)).setText(notes);
        ((Spinner) a.findViewById(R.id.goalProgress)).setSelection(1);
        a.findViewById(R.id.goalSave).performClick();
        idle();
    }

    RecyclerView list() {
        return Harness.laidOut(a.findViewById(R.id.goals));
    }

    String row(int position, int id) {
        return Harness.text(list().getChildAt(position), id);
    }

    void tapRow(int position) {
        list().getChildAt(position).performClick();
        idle();
    }

    void tab(int position) {
        ((ViewGroup) a.findViewById(R.id.goals_options)).getChildAt(position).performClick();
        idle();
    }

    List<String> stored(String list) {
        List<String> tasks = new ArrayList<>();
        // Gives the task titles in the order the cached Vector holds them.
        for (Object goal : (Vector<?>) a.transactionCoordinator.load("mygoals", list)) {
            tasks.add(((Goal) goal).getTask());
        }
        return tasks;
    }

    static long at(int year, int month, int day) {
        // Calendar.Builder takes 0-based months, which is why callers pass Calendar month
        // constants.
        return new Calendar.Builder().setDate(year, month, day).setTimeOfDay(12, 0, 0).build().getTimeInMillis();
    }

    /**
     * Only the task and date are set, so progress is left unset and the row shows "Not Started".
     */
    static Goal goal(String task, long date) {
        Goal goal = new Goal();
        goal.setTask(task);
        goal.setDate(date);
        return goal;
    }

    @Test
    public void listsEachTabWithItsEmptyView() {
        assertEquals("My Goals", a.getTitle());
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_cur_goals).getVisibility());
        tab(1);
        assertEquals(View.GONE, a.findViewById(R.id.no_cur_goals).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_arc_goals).getVisibility());
        store("archived", goal("Read", NOW));
        // store() reopens the screen each time, and it comes back on the active tab, so row 0
        // below is "Run".
        store("active", goal("Run", NOW));

        assertEquals(View.GONE, a.findViewById(R.id.no_cur_goals).getVisibility());
        assertEquals("Run", row(0, R.id.goal_title));
        assertEquals("Progress: Not Started", row(0, R.id.goal_progress));
        assertEquals("Date: 03/15/2030", row(0, R.id.goal_date));
        tab(1);
        assertEquals(1, list().getChildCount());
        assertEquals("Read", row(0, R.id.goal_title));
        assertEquals(View.GONE, a.findViewById(R.id.no_arc_goals).getVisibility());
    }

    @Test
    public void addsGoalsToTheActiveList() {
        // A goal with an empty title is still saved, which is why the list has two rows later.
        add("", "");
        openAdd();
        a.findViewById(R.id.goalDate).performClick();
        // The picker is shown through the platform FragmentManager under the tag "DatePicker", so
        // pending transactions must run before it can be found.
        a.getFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) a.getFragmentManager().findFragmentByTag("DatePicker");
        picker.onDayOfMonthSelected(2030, Calendar.APRIL, 2);
        // Choosing a day changes nothing until OK confirms it.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        save("Run", "every morning");

        // New goals go to the end of the list: the untitled one first, then "Run".
        assertEquals(2, list().getChildCount());
        // no date picked: today's
        assertEquals("Date: 03/15/2030", row(0, R.id.goal_date));
        assertEquals("Date: 04/02/2030", row(1, R.id.goal_date));
        // Index 1 of the cached active list is "Run", matching the row order.
        Goal run = (Goal) ((Vector<?>) a.transactionCoordinator.load("mygoals", "active")).get(1);
        assertEquals("every morning", run.getNotes());
        assertEquals("Still Improving", run.getProgress());
    }

    @Test
    public void editsArchivesAndRestoresOnBack() {
        add("Run", "");
        add("Read", "");

        tapRow(0);
        assertEquals("Edit Goal", a.getTitle());
        assertEquals("Run", ((TextView) a.findViewById(R.id.goalTitle)).getText().toString());
        ((TextView) a.findViewById(R.id.goalTitle)).setText("Run 5k");
        a.findViewById(R.id.goalSave).performClick();
        idle();
        // Saving an edit moves the goal to the end: [Run, Read] becomes [Read, Run 5k].
        assertEquals(List.of("Read", "Run 5k"), stored("active"));

        // Row 0 is now "Read". Archive swaps in the unarchive button, and saving moves "Read" to
        // the archived list.
        tapRow(0);
        a.findViewById(R.id.goalArchive).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.goalUnarchive).getVisibility());
        a.findViewById(R.id.goalSave).performClick();
        idle();
        assertEquals(List.of("Run 5k"), stored("active"));
        assertEquals(List.of("Read"), stored("archived"));

        tab(1);
        tapRow(0);
        // Opening an archived goal takes it out of its list while the editor is open.
        assertEquals(List.of(), stored("archived"));
        a.onBackPressed();
        idle();
        // Backing out without saving puts it back where it was.
        assertEquals(List.of("Run 5k"), stored("active"));
        assertEquals(List.of("Read"), stored("archived"));
        assertEquals("My Goals", a.getTitle());
    }

    @Test
    public void swipeRemovesAndUndoPutsBack() throws Exception {
        add("Run", "");
        add("Read", "");
        RecyclerView goals = list();
        // ItemTouchHelper is the list's first item decoration, and its callback is private, so it
        // is read by reflection so that onSwiped can be called directly.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper.Callback swipe = (ItemTouchHelper.Callback) callback.get(goals.getItemDecorationAt(0));
        // A left swipe on row 0 ("Run") removes it from the cache at once.
        swipe.onSwiped(goals.getChildViewHolder(goals.getChildAt(0)), ItemTouchHelper.LEFT);
        idle();
        assertEquals(List.of("Read"), stored("active"));
        assertEquals(1, list().getChildCount());

        View decor = a.getWindow().getDecorView();
        assertEquals("Removed Run from the list.", Harness.text(decor, android.support.design.R.id.snackbar_text));
        assertEquals("Undo", Harness.text(decor, android.support.design.R.id.snackbar_action));
        decor.findViewById(android.support.design.R.id.snackbar_action).performClick();
        idle();
        // Undo appends "Run" to the cache, giving [Read, Run], yet the list shows it back at row
        // 0, so the two orders differ.
        assertEquals(List.of("Read", "Run"), stored("active"));
        assertEquals("Run", row(0, R.id.goal_title));

        // undo after a change of tab puts the goal back in the list it was swiped from
        swipe.onSwiped(goals.getChildViewHolder(list().getChildAt(1)), ItemTouchHelper.LEFT);
        idle();
        tab(1);
        decor.findViewById(android.support.design.R.id.snackbar_action).performClick();
        idle();
        // After switching to the archived tab, undo still returns "Read" to the active list,
        // appended after "Run", and the archived tab stays empty.
        assertEquals(List.of("Run", "Read"), stored("active"));
        assertEquals(List.of(), stored("archived"));
        assertEquals(0, list().getChildCount());
    }

    @Test
    public void goalsAreThereAfterANewStart() {
        add("Run", "");
        a.finish();
        // start() pins the clock again and builds a new activity, so the goal must have been kept
        // outside the old one.
        start();
        assertEquals("Run", row(0, R.id.goal_title));
    }

    @Test
    public void statusBadgeRules() {
        // Relative to NOW: same day, one day on, two days on, about two and a half months on,
        // about one year nine months on, and one day back.
        store("active", goal("a", NOW), goal("b", at(2030, Calendar.MARCH, 16)), goal("c", at(2030, Calendar.MARCH, 17)),
                goal("d", at(2030, Calendar.JUNE, 1)), goal("e", at(2032, Calendar.JANUARY, 1)), goal("f", at(2030, Calendar.MARCH, 14)));

        // Rows keep the stored order rather than sorting by date, so the overdue goal stays last.
        // The month and year counts come out as 3 and 2, so neither is cut down to whole units
        // elapsed.
        String[] expected = {"Today", "1 day from now", "2 days from now", "3 months from now", "2 years from now", "Overdue"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], row(i, R.id.goal_status));
        }
    }
}
