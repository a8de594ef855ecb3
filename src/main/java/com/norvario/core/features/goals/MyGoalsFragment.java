/*
 * Lists the user's goals from the "mygoals" cache in a RecyclerView, with a toggle switch that
 * shows the active list at position 0 or the archived list at position 1. The stored lists live in
 * active and archived. The adapter shows current, a copy refilled from one of them on each toggle
 * change. Swiping a row left deletes the goal from current and from the stored list for the shown
 * tab, saves both lists and offers an undo. Tapping a row or the add menu item opens
 * AddGoalFragment to edit or create a goal. The lists are reloaded on resume and written back on
 * pause.
 */
package com.norvario.core.features.goals;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.llollox.androidtoggleswitch.widgets.ToggleSwitch;
import com.norvario.core.R;
import com.norvario.core.base.BaseFragment;
import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.base.OCVFragment;
import com.norvario.core.base.recycler.BaseAdapter;
import com.norvario.core.base.recycler.BaseViewHolder;
import com.norvario.core.features.weather.OCVToggleSwitch;
import com.norvario.core.transactions.Delegate;
import com.norvario.core.utility.OCVArgs;
import com.norvario.core.utility.OCVSnackbarPackage;
import com.norvario.core.utility.SerialPair;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import net.steamcrafted.materialiconlib.MaterialMenuInflater;

public class MyGoalsFragment extends OCVFragment {

    RecyclerView recyclerView;
    /**
     * Stored lists, loaded from the coordinator and written back by cache(). Each is replaced by
     * an empty Vector when loading yields null or throws.
     */
    Vector<Goal> active;
    Vector<Goal> archived;
    /**
     * The adapter's backing list; created in the constructor so it is not null before the view is
     * built.
     */
    Vector<Goal> current;
    public MyGoalsFragment(){
        current  = new Vector<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The add item created in onCreateOptionsMenu appears only because options-menu handling
        // is turned on here.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reloading here picks up goals that AddGoalFragment stored while this fragment was
            // paused. current is not rebuilt, so the rows show what it held until the tab is
            // switched.
            active = (Vector<Goal>) mAct.transactionCoordinator.load("mygoals", "active");
        }catch (Exception e){}
        if(active ==null){
            active = new Vector<>();
        }
        try {
            archived = (Vector<Goal>) mAct.transactionCoordinator.load("mygoals", "archived");
        }catch (Exception e){}
        if(archived ==null){
            archived = new Vector<>();
        }
        if(recyclerView!=null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Writes both stored lists back under "mygoals". A failure of one write is ignored, so the
     * other is still tried.
     */
    public void cache() {
        try {
            mAct.transactionCoordinator.cache("mygoals", "active", active);
        }catch (Exception e){
        }
        try {
            mAct.transactionCoordinator.cache("mygoals", "archived", archived);
        }catch (Exception e){
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause keeps swipe deletions and undos stored even when the user leaves without
        // switching tabs.
        cache();
    }

    @Override
    public void onViewInflated() {
        try {
            active = (Vector<Goal>) mAct.transactionCoordinator.load("mygoals", "active");
        }catch (Exception e){}
        if(active ==null){
            active = new Vector<>();
        }
        try {
            archived = (Vector<Goal>) mAct.transactionCoordinator.load("mygoals", "archived");
        }catch (Exception e){}
        if(archived ==null){
            archived = new Vector<>();
        }
        recyclerView = (RecyclerView) findViewById(R.id.goals);
        final OCVToggleSwitch toggleSwitch = (OCVToggleSwitch) findViewById(R.id.goals_options);
        // The displayed list is a separate copy so clearing it never empties the stored lists
        current = new Vector<>(active);
        final BaseAdapter adapter = new BaseAdapter<GoalViewHolder, Goal>(mAct, recyclerView, current, R.layout.goal) {
            @Override
            protected GoalViewHolder instantiateViewHolder(ViewGroup parent, int viewType) {
                return new GoalViewHolder(getView(parent));
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBind(GoalViewHolder view, final Goal data, int position) {
                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                // Opening the editor passes the goal and whether the active tab is shown.
                // AddGoalFragment uses that flag to pick the list it restores the goal to on back.
                view.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAct.fragmentCoordinator.newFragment(AddGoalFragment
                                .newInstance(
                                        mAct,
                                        new OCVArgs(
                                                new SerialPair("title", "Edit Goal"),
                                                new SerialPair("goal", data),
                                                new SerialPair("active", toggleSwitch.checkedPosition == 0),
                                        new SerialPair("list", toggleSwitch.checkedPosition == 0 ? active : archived))
                                ));
                    }
                });

                view.title.setText(data.getTask());
                view.progress.setText("Progress: " + data.getProgress());
                view.date.setText("Date: " + format.format(new Date(data.getDate())));

                // The status compares calendar fields, not millis. Same day of year and same year
                // gives "Today". With now on day 10 and the goal on day 13 of the same month, it
                // gives "3 days from now". A later month of the same year counts only the month
                // difference, so the 30th of one month to the 1st of the next reads "1 month from
                // now". Anything not matched, such as a past day, is "Overdue".
                Calendar date = Calendar.getInstance();
                date.setTimeInMillis(data.getDate());
                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(System.currentTimeMillis());

                if(now.get(Calendar.DAY_OF_YEAR)==date.get(Calendar.DAY_OF_YEAR)&&now.get(Calendar.YEAR)==date.get(Calendar.YEAR)){
                    view.status.setText("Today");
                    view.status.setTextColor(Color.WHITE);
                    updateBG(view.status, Color.parseColor("#567D46"));
                }else if(now.get(Calendar.DATE)<date.get(Calendar.DATE)&&now.get(Calendar.MONTH)==date.get(Calendar.MONTH)&&now.get(Calendar.YEAR)==date.get(Calendar.YEAR)){
                    view.status.setTextColor(Color.BLACK);
                    view.status.setText((date.get(Calendar.DATE)-now.get(Calendar.DATE)) + " day" + (date.get(Calendar.DATE)-now.get(Calendar.DATE)==1?"":"s") + " from now");
                    updateBG(view.status, Color.YELLOW);
                }else if(now.get(Calendar.MONTH)<date.get(Calendar.MONTH)&&now.get(Calendar.YEAR)==date.get(Calendar.YEAR)){
                    view.status.setTextColor(Color.WHITE);
                    view.status.setText((date.get(Calendar.MONTH)-now.get(Calendar.MONTH)) + " month" + (date.get(Calendar.MONTH)-now.get(Calendar.MONTH)==1?"":"s") + " from now");
                    updateBG(view.status, Color.parseColor("#567D46"));
                }else if(now.get(Calendar.YEAR)<date.get(Calendar.YEAR)){
                    view.status.setTextColor(Color.WHITE);
                    view.status.setText((date.get(Calendar.YEAR)-now.get(Calendar.YEAR)) + " year" + (date.get(Calendar.YEAR)-now.get(Calendar.YEAR)==1?"":"s") + " from now");
                    updateBG(view.status, Color.parseColor("#567D46"));
                }else{
                    view.status.setTextColor(Color.WHITE);
                    view.status.setText("Overdue");
                    updateBG(view.status, Color.RED);
                }

            }

            // mutate gives this view its own drawable state, so the color filter does not tint
            // other views that share the same background.
            public void updateBG(View view, int color) {

                Drawable drawable = view.getBackground().mutate();
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                view.setBackground(drawable);
            }
        };

        // Only left swipes are handled, and onMove returning false turns off dragging.
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT){
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                final int position = viewHolder.getAdapterPosition();
                // The goal is found in current by adapter position, then removed from the stored
                // list that matches the tab shown at swipe time.
                final Goal goal = current.get(position);
                final int tab = toggleSwitch.checkedPosition;

                current.remove(goal);
                if(toggleSwitch.checkedPosition==1){
                    archived.remove(goal);
                }else{
                    active.remove(goal);
                }
                recyclerView.getAdapter().notifyItemRemoved(position);
                // Rebinds the rows after the removed one so their positions stay in step with
                // current.
                recyclerView.getAdapter().notifyItemRangeChanged(position, current.size());

                cache();

                // tab is captured, so undo returns the goal to the list it was swiped from even if
                // the user has switched tabs since.
                mAct.displaySnackbar("Removed " + goal.getTask() + " from the list.", new OCVSnackbarPackage("Undo", new Delegate() {
                    @Override
                    public void execute() {
                        if(toggleSwitch.checkedPosition==tab){
                            current.add(position, goal);
                        }
                        // Undo picks the stored list by the tab the goal was swiped on and appends
                        // the goal at the end of it. current gets the goal back at its old position
                        // only while that tab is still shown.
                        if(tab==0){
                            active.add(goal);
                        }else{
                            archived.add(goal);
                        }

                        if(toggleSwitch.checkedPosition==tab){
                            recyclerView.getAdapter().notifyItemInserted(position);
                        }

                        cache();

                    }
                }));

            }
        };
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);

        toggleSwitch.setOnChangeListener(new ToggleSwitch.OnChangeListener() {
            @Override
            public void onToggleSwitchChanged(int position) {
                // current is refilled from scratch. The cache() call stores active and archived,
                // which clearing current leaves untouched.
                current.clear();
                cache();
                if(position==0){
                    // Each empty-state view shows only on its own tab, and only when that list has
                    // no goals.
                    findViewById(R.id.no_cur_goals).setVisibility(active==null||active.size()==0?View.VISIBLE:View.GONE);
                    findViewById(R.id.no_arc_goals).setVisibility(View.GONE);
                    current.addAll(active);

                }else{
                    findViewById(R.id.no_cur_goals).setVisibility(View.GONE);
                    findViewById(R.id.no_arc_goals).setVisibility(archived==null||archived.size()==0?View.VISIBLE:View.GONE);
                    current.addAll(archived);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Sets the empty-state views for the active tab before position 0 is selected.
        findViewById(R.id.no_cur_goals).setVisibility(active==null||active.size()==0?View.VISIBLE:View.GONE);
        findViewById(R.id.no_arc_goals).setVisibility(View.GONE);
        toggleSwitch.setCheckedPosition(0);
    }

    /**
     * Row holder; bindViews looks up the title, date, progress and status text views of the goal
     * row layout.
     */
    class GoalViewHolder extends BaseViewHolder {
        TextView title;
        TextView date;
        TextView progress;
        TextView status;

        public GoalViewHolder(View view){
            super(view);
        }

        @Override
        public void bindViews() {
            title = (TextView) findViewById(R.id.goal_title);
            date = (TextView) findViewById(R.id.goal_date);
            progress = (TextView) findViewById(R.id.goal_progress);
            status = (TextView) findViewById(R.id.goal_status);
        }
    }

    @Override
    public void setLayoutID() {
        layoutID = R.layout.my_goals;
    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        TypedValue typedValue = new TypedValue();
        // Resolves the theme's foregroundColor attribute so the menu icons are tinted to match the
        // theme.
        mAct.getTheme().resolveAttribute(R.attr.foregroundColor, typedValue, true);
        final int color = typedValue.data;

        MaterialMenuInflater.with(getContext())
                .setDefaultColor(color)
                .inflate(R.menu.menu_add, menu);

        MenuItem item = menu.findItem(R.id.menu_add);

        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only a title is passed, so AddGoalFragment creates a new goal and saves it to
                // the active list.
                mAct.fragmentCoordinator.newFragment(AddGoalFragment
                        .newInstance(
                                mAct,
                                new OCVArgs("title", "Add Goal")
                        ));
                return false;
            }
        });

    }

    /**
     * Built the same way as AddGoalFragment.newInstance: the activity is attached and the OCVArgs
     * are stored under "args".
     */
    public static BaseFragment newInstance(CoordinatorActivity mAct, OCVArgs args) {
        BaseFragment fragment = new MyGoalsFragment();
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
