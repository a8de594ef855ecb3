package com.norvario.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvario.core.utility.OCVArgs;

/**
 * A BaseFragment whose OCVArgs come from the "args" entry that each newInstance writes. The "title"
 * argument becomes the screen's title.
 */
public abstract class OCVFragment extends BaseFragment {
    public OCVArgs arguments;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        arguments = (OCVArgs) getArguments().getSerializable("args");
        if (arguments.get("title") != null) {
            mAct.setTitle((String) arguments.get("title"));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
