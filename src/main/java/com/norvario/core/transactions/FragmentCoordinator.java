package com.norvario.core.transactions;

import com.norvario.core.R;
import com.norvario.core.base.BaseFragment;
import com.norvario.core.base.CoordinatorActivity;

/**
 * Shows one screen at a time in R.id.container; each new screen goes on the back stack.
 */
public class FragmentCoordinator {
    CoordinatorActivity mAct;

    public FragmentCoordinator(CoordinatorActivity mAct) {
        this.mAct = mAct;
    }

    public void newFragment(BaseFragment fragment) {
        mAct.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void popBackStack() {
        mAct.getSupportFragmentManager().popBackStack();
    }
}
