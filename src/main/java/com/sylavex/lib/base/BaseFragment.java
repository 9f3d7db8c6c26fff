package com.sylavex.lib.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments. A subclass inflates its view in onCreateView; the views are then
 * looked up (initView), their listeners set (setListener) and the data loaded (initData).
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        setListener();
        initData();
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void setListener() {
    }

    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
