package com.norvario.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A screen shown by the FragmentCoordinator. Subclasses name their layout in setLayoutID() and
 * find their views in onViewInflated(), which runs before the fragment's view is set.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    public CoordinatorActivity mAct;
    public int layoutID;
    View root;

    public void setCoordinatorAct(CoordinatorActivity mAct) {
        this.mAct = mAct;
    }

    public abstract void setLayoutID();

    public abstract void onViewInflated();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setLayoutID();
        root = inflater.inflate(layoutID, container, false);
        onViewInflated();
        return root;
    }

    public View findViewById(int id) {
        return root.findViewById(id);
    }

    /**
     * Returns true when the fragment handled back itself; false lets the back stack pop.
     */
    public boolean onBackPressed() {
        return false;
    }
}
