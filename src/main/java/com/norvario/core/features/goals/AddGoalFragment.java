/*
 * Edits one goal, new or passed in, and writes it into the "active" or "archived" list that the
 * transaction coordinator caches under "mygoals". When the view is built, the goal is taken out of
 * both stored lists. Save puts it into the list chosen by the archive buttons, and the first back
 * press puts the passed-in goal back into the list it came from. The text fields, date picker and
 * progress spinner write straight into the goal as the user edits, so save only has to store it.
 */
package com.norvario.core.features.goals;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.norvario.core.R;
import com.norvario.core.base.BaseFragment;
import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.base.OCVFragment;
import com.norvario.core.base.QuickTextWatcher;
import com.norvario.core.utility.OCVArgs;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

public class AddGoalFragment extends OCVFragment {
    /**
     * Goal being edited; taken from the "goal" argument, or created empty when that argument is
     * absent.
     */
    Goal goal = null;
    Calendar calendar = null;
    /**
     * Chooses the list save writes to: true means "archived", false means "active". It is set by
     * finding the goal in the archived list, by an "active" argument of false, and by the archive
     * and unarchive buttons.
     */
    boolean archived = false;
    /**
     * Makes onBackPressed restore the original goal at most once.
     */
    boolean back = false;

    @Override
    public void onViewInflated() {
        mAct.updateBGToAppColor(findViewById(R.id.goal_root));
        if(arguments.get("goal")==null) {
            goal = new Goal();
        }else{
            goal = (Goal) arguments.get("goal");
        }


        // Removes the goal from both stored lists up front; Vector.remove drops only the first
        // element equal to it. Until save or back adds it again, the goal is in neither list.
        Vector all = (Vector) mAct.transactionCoordinator.load("mygoals", "active");
        if(all != null) {
            all.remove(goal);
        }
        mAct.transactionCoordinator.cache("mygoals", "active", all);

        all = (Vector) mAct.transactionCoordinator.load("mygoals", "archived");
        // Finding the goal among the archived goals marks an edited goal as archived even when no
        // "active" argument says so.
        if(all != null && all.contains(goal)) {
            all.remove(goal);
            archived = true;
        }
        mAct.transactionCoordinator.cache("mygoals", "archived", all);

        final Button unarchive = (Button) findViewById(R.id.goalUnarchive);
        final Button archive = (Button) findViewById(R.id.goalArchive);
        // The two buttons swap visibility so only one shows, and each press only flips archived;
        // nothing is stored until save.
        archive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                archive.setVisibility(View.GONE);
                archived = true;
                unarchive.setVisibility(View.VISIBLE);
            }
        });

        unarchive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                archive.setVisibility(View.VISIBLE);
                archived = false;
                unarchive.setVisibility(View.GONE);
            }
        });

        // "active" is passed only when a goal is opened from the list. True offers archiving and
        // false offers unarchiving. When it is absent, as for a new goal, both buttons keep their
        // layout visibility.
        if(arguments.get("active")!=null&&(boolean)arguments.get("active")) {
            archive.setVisibility(View.VISIBLE);
        }else if(arguments.get("active")!=null&&!(boolean)arguments.get("active")){
            unarchive.setVisibility(View.VISIBLE);
            archived = true;
        }

        calendar = Calendar.getInstance();
        // -1 marks a goal with no date, so a new goal starts at the current time.
        if(goal.getDate()==-1){
            goal.setDate(System.currentTimeMillis());
        }
        calendar.setTimeInMillis(goal.getDate());
        final EditText title = (EditText)findViewById(R.id.goalTitle);
        final Button date = (Button)findViewById(R.id.goalDate);
        mAct.updateBGToAppColor(date);
        final Spinner progress = (Spinner)findViewById(R.id.goalProgress);
        final EditText notes = (EditText)findViewById(R.id.goalNotes);

        if(!mAct.isNullOrEmpty(goal.getTask())){
            title.setText(goal.getTask());
        }

        title.addTextChangedListener(new QuickTextWatcher() {
            @Override
            public void onTextUpdated(String t) {
                goal.setTask(t);
            }
        });

        final SimpleDateFormat format = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
        date.setText(format.format(calendar.getTime()));
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's month index is zero-based, as Calendar.set expects. The fresh
                // Calendar keeps the current time of day, so the stored millis are the picked day
                // at the moment of picking, not midnight. setMinDate below blocks days before
                // today.
                DatePickerDialog d = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar c = Calendar.getInstance();
                        c.set(year, monthOfYear, dayOfMonth);
                        calendar.set(year, monthOfYear, dayOfMonth);
                        date.setText(format.format(c.getTime()));
                        goal.setDate(c.getTime().getTime());
                    }
                });
                Calendar min = Calendar.getInstance();
                min.setTime(new Date());
                d.setAccentColor(CoordinatorActivity.appColor);
                d.setMinDate(min);
                d.show(mAct.getFragmentManager(), "DatePicker");
            }
        });

        progress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                goal.setProgress(parent.getItemAtPosition(pos).toString());


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Maps the stored progress text to a spinner position; any text other than the three known
        // values shows position 0.
        switch (goal.getProgress()) {
            case "Not Started":
                progress.setSelection(0);
                break;
            case "Still Improving":
                progress.setSelection(1);
                break;
            case "Finished":
                progress.setSelection(2);
                break;
            default:
                progress.setSelection(0);
                break;
        }

        notes.setText(goal.getNotes());


        notes.addTextChangedListener(new QuickTextWatcher() {
            @Override
            public void onTextUpdated(String t) {
                goal.setNotes(t);
            }
        });

        mAct.updateBGToAppColor(findViewById(R.id.goalSave));

        findViewById(R.id.goalSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing path: the goal goes into the list picked by archived. Exceptions from
                // loading, casting or a missing original list are swallowed, so the goal is still
                // added.
                if(arguments.get("goal")!=null) {
                    Vector all = null;
                    try {
                        if(!archived) {
                            all = (Vector) mAct.transactionCoordinator.load("mygoals", "active");
                        }else if(archived){
                            all = (Vector) mAct.transactionCoordinator.load("mygoals", "archived");
                        }
                        if (arguments.get("active")!=null) {
                            // Removes any copy of the goal still in the list named by the "active"
                            // argument before the add below, then stores that list back.
                            Vector delete = (Vector) mAct.transactionCoordinator.load("mygoals", (boolean)arguments.get("active") ? "active" : "archived");
                            delete.remove(goal);
                            mAct.transactionCoordinator.cache("mygoals", (boolean)arguments.get("active") ? "active" : "archived", delete);
                        }
                    } catch (Exception ee) {
                    }
                    // A missing list is replaced by an empty one, so the first goal of a list can
                    // still be saved.
                    if (all == null) {
                        all = new Vector();
                    }
                    all.add(goal);
                    if(!archived) {
                        mAct.transactionCoordinator.cache("mygoals", "active", all);
                    }else{
                        mAct.transactionCoordinator.cache("mygoals", "archived", all);
                    }
                }else{
                    // A new goal is always appended to the active list, whatever the archive
                    // buttons show.
                    Vector all = null;
                    try {
                        all = (Vector) mAct.transactionCoordinator.load("mygoals", "active");
                    } catch (Exception e) {
                    }
                    if (all == null) {
                        all = new Vector();
                    }
                    all.add(goal);
                    mAct.transactionCoordinator.cache("mygoals", "active", all);
                }
                mAct.fragmentCoordinator.popBackStack();
            }
        });

    }

    @Override
    public boolean onBackPressed() {
        if(!back) {
            back = true;
            // Leaving without saving puts the passed-in goal back into the list named by "active",
            // unless it is already there. A new goal has no "goal" argument and is not restored.
            if (arguments.get("goal") != null && arguments.get("active") != null) {
                Vector all = (Vector) mAct.transactionCoordinator.load("mygoals", (boolean) arguments.get("active") ? "active" : "archived");
                if (all != null && !all.contains(arguments.get("goal"))) {
                    all.add(arguments.get("goal"));
                }
                mAct.transactionCoordinator.cache("mygoals", (boolean) arguments.get("active") ? "active" : "archived", all);
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void setLayoutID() {
        layoutID = R.layout.add_goal;
    }

    /**
     * Builds the fragment with the activity attached and the OCVArgs stored as a serializable
     * under "args". Callers pass "title" and, when editing, also "goal" and "active".
     */
    public static BaseFragment newInstance(CoordinatorActivity mAct, OCVArgs args) {
        BaseFragment fragment = new AddGoalFragment();
        fragment.setCoordinatorAct(mAct);
        Bundle arguments = new Bundle();
        arguments.putSerializable("args", args);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
